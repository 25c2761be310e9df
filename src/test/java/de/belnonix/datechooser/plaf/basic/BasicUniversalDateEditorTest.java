/*
 * Tests the combo box editor through the event dispatch thread. build installs the editor in an
 * editable combo and records every action and error event it fires. enter sets the field text and
 * posts an action event, as pressing Enter would. The tests then check the selected item, the
 * editor item, the event counts and the field's selection.
 */
package de.belnonix.datechooser.plaf.basic;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import de.belnonix.datechooser.event.ErrorEvent;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class BasicUniversalDateEditorTest {
	JComboBox<Object> combo;
	BasicUniversalDateEditor editor;
	JTextField field;
	List<ActionEvent> actions = new ArrayList<ActionEvent>();
	List<ErrorEvent> errors = new ArrayList<ErrorEvent>();

	void build() throws Exception {
		onEdt(() -> {
			combo = new JComboBox<Object>();
			combo.setEditable(true);
			editor = new BasicUniversalDateEditor();
			combo.setEditor(editor);
			// Recording events in lists lets the tests count how many each entry fired.
			editor.addActionListener(actions::add);
			editor.addErrorListener(errors::add);
			field = (JTextField)editor.getEditorComponent();
		});
	}

	/**
	 * onEdt also waits for work queued with invokeLater, so assertions after enter see the
	 * finished result.
	 */
	void enter(String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	Date selected() {
		return ((UniversalDate)combo.getSelectedItem()).getDate();
	}

	@Test
	public void eachFormBecomesTheItemAndStaysAfterFocusLoss() throws Exception {
		build();
		Date full = date(2026, Calendar.DECEMBER, 24).getTime();
		// A form without a year takes the current year, and a bare day also takes the current
		// month.
		Date dayAndMonth = date(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 24).getTime();
		Calendar today = Calendar.getInstance();
		Date day = date(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 24).getTime();

		Object[][] forms = {
			{"24.12.2026", full}, {"24122026", full}, {"24.12.", dayAndMonth}, {"24.12", dayAndMonth},
			{"2412", dayAndMonth}, {"24.", day}, {"24", day},
			{"+3", daysFromToday(3)}, {"-1", daysFromToday(-1)},
		};
		for (Object[] form : forms) {
			// Entering a different date first makes each form a real change, so exactly one action
			// is expected for it.
			enter("01.01.2000");
			int before = actions.size();
			enter((String)form[0]);
			assertEquals((String)form[0], form[1], selected());
			assertEquals((String)form[0], form[1], ((UniversalDate)editor.getItem()).getDate());
			assertEquals(before + 1, actions.size());
			// Focus loss must keep the parsed date rather than reparse or drop it.
			onEdt(() -> loseFocus(field));
			assertEquals((String)form[0], form[1], selected());
			assertEquals((String)form[0], form[1], ((UniversalDate)editor.getItem()).getDate());
		}
		assertTrue(errors.isEmpty());

		// Entering the same date twice fires only one action, and the field keeps the entered
		// text.
		int before = actions.size();
		enter("24.12.2026");
		enter("24.12.2026");
		assertEquals(before + 1, actions.size());
		assertEquals("24.12.2026", field.getText());

		// Empty text clears the item to null instead of raising an error.
		enter("");
		assertNull(editor.getItem());
	}

	@Test
	public void invalidTextFiresAnErrorAndIsMarkedUntilTheCaretMoves() throws Exception {
		build();
		Color selection = field.getSelectionColor();
		enter("24.12.2026");
		int before = actions.size();
		enter("abc");
		assertEquals(1, errors.size());
		assertEquals("Ungueltiges Datum", errors.get(0).getErrorMessage());
		assertEquals(before, actions.size());
		// Invalid text is selected and painted with the error background so the user sees what was
		// refused.
		assertEquals("abc", field.getSelectedText());
		assertEquals(editor.getErrorBackground(), field.getSelectionColor());

		onEdt(() -> field.setCaretPosition(1));
		assertEquals(selection, field.getSelectionColor());

		// With signalling off, an error event is still fired but the text is not selected.
		onEdt(() -> editor.setSignalErrorEnabled(false));
		enter("32.13.2026");
		assertEquals(2, errors.size());
		assertNull(field.getSelectedText());
	}
}
