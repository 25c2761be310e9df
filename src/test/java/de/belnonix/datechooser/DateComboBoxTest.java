/*
 * Drives the DateComboBox inside a DateChooserPanel through its text field. Typed dates are
 * parsed, selected and shown on the sheet; unreadable text raises ErrorEvents; blank text clears
 * the date; and typing the start of a history entry completes it. Two tests use a DateComboBox and
 * a HistoryComboBoxModel on their own to check how history is set, frozen and announced.
 */
package de.belnonix.datechooser;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import de.belnonix.datechooser.event.ErrorEvent;
import de.belnonix.datechooser.text.ListCompleteDocument;
import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.DateParser;
import de.belnonix.datechooser.util.SimpleDateParser;
import de.belnonix.datechooser.util.UniversalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Test;

public class DateComboBoxTest {
	JFrame frame;
	DateChooserPanel panel;
	DateComboBox combo;
	JTextField field;
	List<Date> notified = new ArrayList<Date>();
	List<ErrorEvent> errors = new ArrayList<ErrorEvent>();

	static final Date DEC_21 = date(2026, Calendar.DECEMBER, 21).getTime();
	static final Date DEC_24 = date(2026, Calendar.DECEMBER, 24).getTime();

	void showPanel() throws Exception {
		onEdt(() -> {
			panel = new DateChooserPanel();
			panel.addActionListener(e -> notified.add(panel.getDate()));
			combo = panel.getDateComboBox();
			combo.addErrorListener(errors::add);
			field = (JTextField)combo.getEditor().getEditorComponent();
			frame = show(panel);
		});
	}

	/** Types the text over the field's contents and presses Enter. */
	void enter(String text) throws Exception {
		onEdt(() -> {
			retype(field, text);
			field.postActionEvent();
		});
	}

	@After
	public void dispose() throws Exception {
		if (frame != null)
			onEdt(() -> frame.dispose());
	}

	@Test
	public void typedDateIsParsedSelectedAndShownOnTheSheet() throws Exception {
		showPanel();
		enter("12/24/26");
		assertEquals(DEC_24, panel.getDate());
		assertEquals(DEC_24, notified.get(notified.size() - 1));
		assertEquals("12/24/26", field.getText());
		assertArrayEquals(new Date[] {DEC_24}, panel.getHistoryArray());
		assertEquals(DEC_24, panel.getDateChooser().getSelectedDate().getTime());
		assertEquals(Calendar.DECEMBER, panel.getDateChooser().getMonth());
		assertTrue(errors.isEmpty());

		onEdt(() -> {
			retype(field, "12/21/26");
			// Losing focus commits the typed text just as Enter does.
			loseFocus(field);
		});
		assertEquals(DEC_21, panel.getDate());

		onEdt(() -> {
			panel.setDateFormat(new SimpleDateFormat("dd.MM.yyyy"));
			// Flag 7 is DAY | MONTH | YEAR (1 + 2 + 4), so no part of the date is taken from
			// today.
			panel.setDateFormats(new DateParser[] {new SimpleDateParser("dd.MM.yyyy", 7)});
		});
		enter("24.12.2026");
		assertEquals(DEC_24, panel.getDate());
		assertEquals("24.12.2026", field.getText());
	}

	@Test
	public void unreadableTextIsReportedAndBlankTextClearsTheSelection() throws Exception {
		showPanel();
		enter("12/24/26");
		// For unreadable text each error carries the text as its message, the field selects that
		// text and the date becomes null.
		enter("xyz");
		assertFalse(errors.isEmpty());
		for (ErrorEvent error : errors)
			assertEquals("xyz", error.getErrorMessage());
		assertEquals("xyz", field.getSelectedText());
		assertNull(panel.getDate());

		errors.clear();
		// With error signalling off the error is still reported, but the text is left unselected.
		onEdt(() -> combo.setSignalErrorEnabled(false));
		enter("abc");
		assertFalse(errors.isEmpty());
		assertEquals("abc", field.getText());
		assertNull(field.getSelectedText());

		enter("12/24/26");
		onEdt(() -> {
			// A field holding only a space clears both the date and the selected item.
			field.setText(" ");
			field.postActionEvent();
		});
		assertNull(panel.getDate());
		assertNull(combo.getSelectedItem());
	}

	@Test
	public void historyIsHandedBackAndFollowsItsList() throws Exception {
		DateComboBox combo = new DateComboBox();
		combo.setHistory(new Date[] {DEC_21, DEC_24});
		assertArrayEquals(new Date[] {DEC_21, DEC_24}, combo.getHistoryArray());
		// DEC_21 is already in the history, so adding it again keeps two entries.
		combo.addItem(DEC_21);
		assertEquals(2, combo.getItemCount());

		ObservableArrayList<UniversalDate> list = new ObservableArrayList<UniversalDate>(Arrays.asList());
		HistoryComboBoxModel<UniversalDate> model = new HistoryComboBoxModel<UniversalDate>(list);
		combo.setHistory(model);
		// Dropping the test's reference and collecting garbage checks that the combo box keeps the
		// model alive. The list holds its listeners weakly, yet the entry appended afterwards
		// still reaches the combo box at index 0.
		model = null;
		System.gc();
		list.add(new AbsoluteDate(DEC_24));
		assertSame(list.get(0), combo.getItemAt(0));
		assertEquals(1, combo.getHistory().getSize());

		combo.setHistoryEnabled(false);
		assertFalse(combo.isHistoryEnabled());
		// With history disabled, adding and removing leave it as it was; once enabled again, a new
		// date is appended after the existing entry.
		combo.addItem(DEC_21);
		combo.removeItemAt(0);
		assertArrayEquals(new Date[] {DEC_24}, combo.getHistoryArray());
		combo.setHistoryEnabled(true);
		assertTrue(combo.isHistoryEnabled());
		combo.addItem(DEC_21);
		assertArrayEquals(new Date[] {DEC_24, DEC_21}, combo.getHistoryArray());
	}

	@Test
	public void historyModelAnnouncesAddedEntriesAndSelectionChanges() {
		HistoryComboBoxModel<String> model = new HistoryComboBoxModel<String>();
		List<String> events = new ArrayList<String>();
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { events.add("added " + e.getIndex0()); }
			public void intervalRemoved(ListDataEvent e) { events.add("removed " + e.getIndex0()); }
			public void contentsChanged(ListDataEvent e) { events.add("changed " + e.getIndex0()); }
		});
		// Entry a is added at 0, then null and the second a are dropped, and b is added at 1. The
		// first selection of b fires changed -1 and the equal second one fires nothing, and
		// removing a fires removed 0.
		model.addElement("a");
		model.addElement(null);
		model.addElement("a");
		model.addElement("b");
		model.setSelectedItem("b");
		model.setSelectedItem("b");
		model.removeElement("a");
		assertEquals(Arrays.asList("added 0", "added 1", "changed -1", "removed 0"), events);
		assertEquals(1, model.getSize());
		assertEquals("b", model.getSelectedItem());
	}

	@Test
	public void typingTheStartOfAnEntryCompletesIt() throws Exception {
		showPanel();
		onEdt(() -> {
			panel.setHistory(new Date[] {DEC_24, DEC_21});
			// Completion takes the first history entry that starts with the text: 12/2 matches 24
			// December before 21 December, and the added part 4/26 is selected.
			retype(field, "12/2");
		});
		assertEquals("12/24/26", field.getText());
		assertEquals("4/26", field.getSelectedText());

		// Typing 5 replaces the selected completion, and no entry starts with 12/25, so nothing is
		// added.
		onEdt(() -> type(field, "5"));
		assertEquals("12/25", field.getText());

		onEdt(() -> retype(field, "12/21"));
		assertEquals("12/21/26", field.getText());
		assertEquals("/26", field.getSelectedText());

		onEdt(() -> {
			// With completion off the field's ListCompleteDocument is disabled and the text stays
			// as typed.
			panel.setHistoryCompletionEnabled(false);
			retype(field, "12/2");
		});
		assertEquals("12/2", field.getText());
		assertFalse(panel.isHistoryCompletionEnabled());
		assertFalse(((ListCompleteDocument<?>)field.getDocument()).isEnabled());
	}
}
