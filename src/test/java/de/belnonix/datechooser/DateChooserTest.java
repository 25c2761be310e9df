/*
 * Shows a DateChooser for March 2026 in a frame and checks cell clicks, the keys that move, step
 * and select, the optional weekday header and week column, the following of replaced models, and
 * the renderer's colours. The last test works on the models without showing anything. Action
 * events gather in actions so each test can count them.
 */
package de.belnonix.datechooser;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import de.belnonix.datechooser.event.DateEvent;
import de.belnonix.datechooser.renderer.DateCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.RepaintManager;

import org.junit.After;
import org.junit.Test;

public class DateChooserTest {
	JFrame frame;
	DateChooser chooser;
	List<ActionEvent> actions = new ArrayList<ActionEvent>();

	/** March 2026 starts on a Sunday, so its 1st is cell 0 and its 31st cell 30. */
	void showMarch2026() throws Exception {
		onEdt(() -> {
			chooser = new DateChooser();
			chooser.getModel().setDate(date(2026, Calendar.MARCH, 10));
			chooser.addActionListener(actions::add);
			frame = show(chooser);
		});
	}

	@After
	public void dispose() throws Exception {
		if (frame != null)
			onEdt(() -> frame.dispose());
	}

	@Test
	public void clickSelectsADayAndAGreyedDayShowsItsMonth() throws Exception {
		showMarch2026();
		// Row 2, column 3 is cell 2 × 7 + 3 = 17, that is 18 March.
		onEdt(() -> clickCell(chooser, 2, 3));
		assertEquals(date(2026, Calendar.MARCH, 18).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(1, actions.size());
		assertEquals("Date choosen", actions.get(0).getActionCommand());
		assertSame(chooser, actions.get(0).getSource());

		// Row 5, column 6 is cell 41, ten cells past 31 March, so 11 April. This greyed day of the
		// next month only brings April into view; the selection stays and no action fires.
		onEdt(() -> clickCell(chooser, 5, 6));
		assertEquals(Calendar.APRIL, chooser.getMonth());
		assertEquals(2026, chooser.getYear());
		assertEquals(date(2026, Calendar.MARCH, 18).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(1, actions.size());
	}

	@Test
	public void keysMoveTheHighlightStepMonthsAndSelect() throws Exception {
		showMarch2026();
		// no highlight yet: the arrows start from the middle cell, 18 March
		onEdt(() -> {
			// Right, then down twice, moves the highlight from 18 March to 19, 26 and 2 April;
			// Space selects that day and the view moves to April.
			key(chooser, KeyEvent.VK_RIGHT, 0);
			key(chooser, KeyEvent.VK_DOWN, 0);
			key(chooser, KeyEvent.VK_DOWN, 0);
			key(chooser, KeyEvent.VK_SPACE, 0);
		});
		assertEquals(date(2026, Calendar.APRIL, 2).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(Calendar.APRIL, chooser.getMonth());
		assertEquals(1, actions.size());

		onEdt(() -> {
			// Left twice and Up move by a day, a day and a week: 1 April, 31 March, 24 March;
			// Enter selects it.
			key(chooser, KeyEvent.VK_LEFT, 0);
			key(chooser, KeyEvent.VK_LEFT, 0);
			key(chooser, KeyEvent.VK_UP, 0);
			key(chooser, KeyEvent.VK_ENTER, 0);
		});
		assertEquals(date(2026, Calendar.MARCH, 24).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(2, actions.size());

		// Selecting 24 March showed March, so Page Down gives April and two Page Up give February.
		onEdt(() -> key(chooser, KeyEvent.VK_PAGE_DOWN, 0));
		assertEquals(Calendar.APRIL, chooser.getMonth());
		onEdt(() -> {
			key(chooser, KeyEvent.VK_PAGE_UP, 0);
			key(chooser, KeyEvent.VK_PAGE_UP, 0);
		});
		assertEquals(Calendar.FEBRUARY, chooser.getMonth());

		onEdt(() -> {
			key(chooser, KeyEvent.VK_ESCAPE, 0);
			key(chooser, KeyEvent.VK_SPACE, 0);
		});
		assertEquals(2, actions.size());

		onEdt(() -> key(chooser, KeyEvent.VK_HOME, 0));
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.MONTH), chooser.getMonth());
		assertEquals(today.get(Calendar.YEAR), chooser.getYear());
	}

	@Test
	public void headerAndWeekColumnCanBeSwitchedOff() throws Exception {
		showMarch2026();
		Dimension full = chooser.getPreferredSize();
		chooser.setDisplayWeekdays(false);
		// Hiding the weekday header takes its height and one row spacing off the preferred height.
		// Hiding the week column takes its width, one column spacing and the week spacing off the
		// preferred width.
		assertEquals(full.height - chooser.getWeekdayHeight() - chooser.getRowSpacing(), chooser.getPreferredSize().height);
		chooser.setDisplayWeekOfYear(false);
		assertEquals(full.width - chooser.getWeekOfYearWidth() - chooser.getColumnSpacing() - chooser.getWeekOfYearSpacing(),
				chooser.getPreferredSize().width);
		// the grid now starts at the left and top edge: the first cell is 1 March
		onEdt(() -> clickCell(chooser, 0, 0));
		assertEquals(date(2026, Calendar.MARCH, 1).getTime(), chooser.getSelectedDate().getTime());
	}

	/** True when the chooser has asked to be painted since it was last marked clean. */
	boolean repaints(Swing.Job change) throws Exception {
		// Callers run this inside onEdt, so the dirty region is read before any queued painting
		// could clear it.
		RepaintManager manager = RepaintManager.currentManager(chooser);
		manager.markCompletelyClean(chooser);
		change.run();
		return !manager.getDirtyRegion(chooser).isEmpty();
	}

	@Test
	public void replacedModelsAreFollowedAndAnUninstalledUiLetsGo() throws Exception {
		showMarch2026();
		DateModel oldModel = chooser.getModel();
		DateSelectionModel oldSelection = chooser.getSelectionModel();
		DefaultDateModel model = new DefaultDateModel();
		DefaultDateSelectionModel selection = new DefaultDateSelectionModel();
		onEdt(() -> {
			// After setModel and setSelectionModel, changes to the new models make the chooser
			// repaint and changes to the old ones do not.
			chooser.setModel(model);
			chooser.setSelectionModel(selection);
			assertTrue(repaints(() -> model.incrementMonth(1)));
			assertTrue(repaints(() -> selection.setSelection(date(2026, Calendar.MAY, 1))));
			assertFalse(repaints(() -> oldModel.incrementMonth(1)));
			assertFalse(repaints(() -> oldSelection.setSelection(date(2026, Calendar.MAY, 1))));

			// updateUI and removal from the frame run with the listeners in place; the test only
			// requires that neither throws.
			chooser.updateUI();
			frame.remove(chooser);
		});
	}

	@Test
	public void rendererMarksTodayGreysOtherMonthsAndFramesTheSelection() throws Exception {
		showMarch2026();
		DateCellRenderer renderer = chooser.getDateCellRenderer();
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		// With all flags false, today's background is green in the centre.
		renderer.paintBackground(image.getGraphics(), 20, 20, chooser, Calendar.getInstance(), false, false, false, false, 0, 0);
		assertEquals(Color.green.getRGB(), image.getRGB(10, 10));

		// With the second flag set, for 18 March at row 2, column 3, the corner pixel differs from
		// the centre.
		renderer.paintBackground(image.getGraphics(), 20, 20, chooser, date(2026, Calendar.MARCH, 18), false, true, false, false, 2, 3);
		assertNotEquals(image.getRGB(10, 10), image.getRGB(0, 0));

		Color normal = renderer.getComponent(chooser, date(2026, Calendar.MARCH, 18), false, false, false, false, 2, 3).getForeground();
		// Row 4, column 3 is cell 31, which is 1 April; drawn with the first flag set, its
		// foreground differs from that of an ordinary March day.
		Color greyed = renderer.getComponent(chooser, date(2026, Calendar.APRIL, 1), true, false, false, false, 4, 3).getForeground();
		assertNotEquals(normal, greyed);
	}

	@Test
	public void modelCopiesTheDateItIsGivenAndReportsTheOldValue() {
		chooser = new DateChooser();
		List<DateEvent> events = new ArrayList<DateEvent>();
		chooser.getModel().addDateListener(events::add);
		Calendar selection = date(2026, Calendar.JANUARY, 31);
		// Making the selection visible moves the model to 31 January. One month on, Calendar.add
		// clamps to 28 February 2026, and a year back gives 28 February 2025: three events in all,
		// the last with 28 February 2026 as old value, while the selection keeps 31 January.
		chooser.setSelectedDate(selection);
		chooser.ensureSelectedDateIsVisible();
		chooser.getModel().incrementMonth(1);
		chooser.getModel().incrementYear(-1);

		assertEquals(date(2026, Calendar.JANUARY, 31).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(date(2025, Calendar.FEBRUARY, 28).getTime(), chooser.getModel().getDate().getTime());
		assertEquals(3, events.size());
		assertEquals(date(2026, Calendar.FEBRUARY, 28).getTime(), events.get(2).getOldValue().getTime());

		chooser.setMonth(Calendar.JUNE);
		chooser.setYear(2030);
		assertEquals(Calendar.JUNE, chooser.getMonth());
		assertEquals(2030, chooser.getYear());
	}
}
