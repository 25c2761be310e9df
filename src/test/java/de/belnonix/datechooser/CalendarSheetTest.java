/*
 * Builds a CalendarSheet around a DateChooser set to 10 March 2026, then clicks its arrow icons
 * and the two halves of its year and month labels. After each click it checks that the labels and
 * the chooser agree on year and month.
 */
package de.belnonix.datechooser;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JFrame;

import org.junit.Test;

public class CalendarSheetTest {
	CalendarSheet sheet;
	DateChooser chooser;

	void click(Component c, int x) throws Exception {
		onEdt(() -> mouse(c, MouseEvent.MOUSE_CLICKED, x, 2));
	}

	void assertShows(int year, int month) {
		assertEquals(Integer.toString(year), sheet.yearLabel.getText());
		// The month label is compared with the month names of the default locale.
		assertEquals(new java.text.DateFormatSymbols().getMonths()[month], sheet.monthLabel.getText());
		assertEquals(year, chooser.getYear());
		assertEquals(month, chooser.getMonth());
	}

	@Test
	public void arrowsAndLabelHalvesStepYearAndMonthOfTheGrid() throws Exception {
		JFrame[] frame = new JFrame[1];
		onEdt(() -> {
			chooser = new DateChooser();
			chooser.getModel().setDate(date(2026, Calendar.MARCH, 10));
			sheet = new CalendarSheet(chooser);
			frame[0] = show(sheet);
		});
		assertShows(2026, Calendar.MARCH);

		click(sheet.yearRightArrow, 1);
		assertShows(2027, Calendar.MARCH);
		click(sheet.monthLeftArrow, 1);
		assertShows(2027, Calendar.FEBRUARY);
		click(sheet.yearLeftArrow, 1);
		assertShows(2026, Calendar.FEBRUARY);
		click(sheet.monthRightArrow, 1);
		assertShows(2026, Calendar.MARCH);

		// A click near the left edge of a label (x = 1) steps back, and one near the right edge
		// steps forward: March 2026 goes to 2025, back to 2026, on to April and back to March.
		click(sheet.yearLabel, 1);
		assertShows(2025, Calendar.MARCH);
		click(sheet.yearLabel, sheet.yearLabel.getWidth() - 1);
		assertShows(2026, Calendar.MARCH);
		click(sheet.monthLabel, sheet.monthLabel.getWidth() - 1);
		assertShows(2026, Calendar.APRIL);
		click(sheet.monthLabel, 1);
		assertShows(2026, Calendar.MARCH);
		onEdt(() -> frame[0].dispose());
	}
}
