/*
 * Shows a DateChooserPanel in a frame and checks how a date reaches it from the calendar popup,
 * the relative-date popup and setDate, and what action events and history result. It also checks
 * how enabling, disabling and replacing the chooser change the triggers and popups. Each test
 * builds the panel on the event dispatch thread through showPanel, records panel.getDate() at
 * every action event in notified, and has its frame disposed afterwards.
 */
package de.belnonix.datechooser;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import de.belnonix.datechooser.util.RelativeDate;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class DateChooserPanelTest {
	JFrame frame;
	DateChooserPanel panel;
	List<Date> notified = new ArrayList<Date>();

	/**
	 * Either argument may be null: the first tests pass both as null and then take the chooser
	 * from getDateChooser.
	 */
	void showPanel(DateChooser chooser, UniversalDatePopup popup) throws Exception {
		onEdt(() -> {
			panel = new DateChooserPanel(chooser, popup);
			panel.addActionListener(e -> notified.add(panel.getDate()));
			frame = show(panel);
		});
	}

	JTextField field() {
		return (JTextField)panel.getDateComboBox().getEditor().getEditorComponent();
	}

	@After
	public void dispose() throws Exception {
		if (frame != null)
			onEdt(() -> frame.dispose());
	}

	@Test
	public void dayChosenInTheCalendarPopupIsSelectedShownAndNotifiedOnce() throws Exception {
		showPanel(null, null);
		Calendar day = date(2026, Calendar.DECEMBER, 21);
		DateChooser chooser = panel.getDateChooser();
		onEdt(() -> {
			chooser.getModel().setDate(day);
			// A mouse release on sheetTrigger opens sheetPopup.
			mouse(panel.sheetTrigger, MouseEvent.MOUSE_RELEASED, 2, 2);
		});
		assertTrue(panel.sheetPopup.isVisible());

		Point cell = chooser.getPositionForDate(day);
		// getPositionForDate gives the column as x and the row as y, so they reach clickCell
		// swapped, as row then column.
		onEdt(() -> clickCell(chooser, cell.y, cell.x));
		assertFalse(panel.sheetPopup.isVisible());
		assertEquals(Arrays.asList(day.getTime()), notified);
		// The field shows the day in short month/day/year form.
		assertEquals("12/21/26", field().getText());
		assertEquals(90, panel.getDateComboBox().getWidth());
		assertEquals(day.getTime(), panel.getDate());
		assertEquals(day.getTime(), panel.getCalendar().getTime());
		assertArrayEquals(new Date[] {day.getTime()}, panel.getHistoryArray());

		// Alt+M in the field opens the sheet again; choosing the same day a second time still
		// leaves one history entry.
		onEdt(() -> key(field(), KeyEvent.VK_M, KeyEvent.ALT_DOWN_MASK));
		assertTrue(panel.sheetPopup.isVisible());
		onEdt(() -> clickCell(chooser, cell.y, cell.x));
		assertArrayEquals(new Date[] {day.getTime()}, panel.getHistoryArray());
	}

	@Test
	public void relativeDateChosenInThePopupIsSelectedAsAnAbsoluteDate() throws Exception {
		showPanel(null, null);
		onEdt(() -> {
			panel.setDatePopupEnabled(true);
			panel.addDateToPopup(RelativeDate.parse("+1"));
			panel.addDateToPopup(RelativeDate.parse("+7"));
			mouse(panel.relativeTrigger, MouseEvent.MOUSE_RELEASED, 2, 2);
		});
		// Menu items follow the order of addDateToPopup, so index 1 is the +7 entry.
		JMenuItem weekAhead = (JMenuItem)panel.relativePopup.getPopup().getComponent(1);
		assertTrue(panel.relativePopup.getPopup().isVisible());
		assertEquals("+7", weekAhead.getText());

		onEdt(() -> weekAhead.doClick());
		// The relative date reaches listeners and history as the absolute day seven days from
		// today.
		assertEquals(Arrays.asList(daysFromToday(7)), notified);
		assertArrayEquals(new Date[] {daysFromToday(7)}, panel.getHistoryArray());

		onEdt(() -> key(field(), KeyEvent.VK_R, KeyEvent.ALT_DOWN_MASK));
		assertTrue(panel.relativePopup.getPopup().isVisible());

		onEdt(() -> panel.clearDatePopup());
		assertEquals(0, panel.relativePopup.getPopup().getComponentCount());
	}

	@Test
	public void popupOnItsOwnFiresAndKeepsTheChosenDate() throws Exception {
		UniversalDatePopup popup = new UniversalDatePopup();
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		popup.addActionListener(events::add);
		onEdt(() -> {
			popup.add(RelativeDate.parse("-1"));
			((JMenuItem)popup.getPopup().getComponent(0)).doClick();
		});
		assertEquals(1, events.size());
		assertEquals("Date choosen", events.get(0).getActionCommand());
		assertEquals(daysFromToday(-1), popup.getDate().getDate());
	}

	@Test
	public void settingsSelectDatesAndSwitchTheTriggers() throws Exception {
		DateChooser chooser = new DateChooser();
		UniversalDatePopup popup = new UniversalDatePopup();
		showPanel(chooser, popup);
		assertSame(chooser, panel.getDateChooser());

		onEdt(() -> panel.setDate(date(2027, Calendar.MAY, 3).getTime()));
		assertEquals(date(2027, Calendar.MAY, 3).getTime(), panel.getDate());
		assertEquals("5/3/27", field().getText());
		assertEquals(date(2027, Calendar.MAY, 3).getTime(), chooser.getSelectedDate().getTime());
		assertEquals(Calendar.MAY, chooser.getMonth());

		// A null Date or a null Calendar leaves the date at 3 May 2027.
		onEdt(() -> {
			panel.setDate((Date)null);
			panel.setDate((Calendar)null);
		});
		assertEquals(date(2027, Calendar.MAY, 3).getTime(), panel.getDate());
		onEdt(() -> panel.setDate(date(2027, Calendar.JUNE, 1)));
		assertEquals(date(2027, Calendar.JUNE, 1).getTime(), panel.getDate());

		onEdt(() -> {
			popup.add(RelativeDate.parse("+1"));
			((JMenuItem)popup.getPopup().getComponent(0)).doClick();
		});
		assertEquals(daysFromToday(1), panel.getDate());

		onEdt(() -> {
			panel.setEnabled(true);
			// While the panel is disabled neither trigger opens its popup; enabling it again lets
			// the sheet trigger work.
			panel.setEnabled(false);
			mouse(panel.sheetTrigger, MouseEvent.MOUSE_RELEASED, 2, 2);
			mouse(panel.relativeTrigger, MouseEvent.MOUSE_RELEASED, 2, 2);
		});
		assertFalse(panel.sheetPopup.isVisible());
		assertFalse(popup.getPopup().isVisible());
		onEdt(() -> {
			panel.setEnabled(true);
			mouse(panel.sheetTrigger, MouseEvent.MOUSE_RELEASED, 2, 2);
		});
		assertTrue(panel.sheetPopup.isVisible());

		// a chooser set later is shown in the sheet, follows its arrows and reports its day
		DateChooser other = new DateChooser();
		onEdt(() -> {
			other.getModel().setDate(date(2026, Calendar.MARCH, 10));
			// The year arrow of the panel's sheet steps the new chooser from March 2026 to March
			// 2027, which starts on a Monday, so row 2, column 3 is 17 March.
			panel.setDateChooser(other);
			mouse(panel.sheet.yearRightArrow, MouseEvent.MOUSE_CLICKED, 1, 1);
		});
		// Packing lays out the popup with the new chooser so that isShowing holds.
		onEdt(() -> panel.sheetPopup.pack());
		assertTrue(other.isShowing());
		assertEquals("2027", panel.sheet.yearLabel.getText());
		assertEquals(2027, other.getYear());
		onEdt(() -> clickCell(other, 2, 3));
		assertEquals(date(2027, Calendar.MARCH, 17).getTime(), panel.getDate());

		// The relative trigger starts hidden; disabling the chooser and enabling the popup swaps
		// which trigger is visible.
		assertFalse(panel.relativeTrigger.isVisible());
		onEdt(() -> {
			panel.setDateChooserEnabled(false);
			panel.setDatePopupEnabled(true);
		});
		assertFalse(panel.sheetTrigger.isVisible());
		assertTrue(panel.relativeTrigger.isVisible());
		// The combo box holds the chosen day as a UniversalDate.
		UniversalDate chosen = (UniversalDate)panel.getDateComboBox().getSelectedItem();
		assertEquals(date(2027, Calendar.MARCH, 17).getTime(), chosen.getDate());
	}
}
