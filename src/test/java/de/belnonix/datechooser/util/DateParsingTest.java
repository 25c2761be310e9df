/*
 * Checks the date types from the util package. SimpleDateParser fills absent segments from today
 * and returns null for text that does not fit its pattern. RelativeDate parses a signed day offset
 * and throws ParseException otherwise. AbsoluteDate prints through its format and compares by date
 * alone.
 */
package de.belnonix.datechooser.util;

import static de.belnonix.datechooser.Swing.*;
import static org.junit.Assert.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateParsingTest {
	@Test
	public void simpleParserTakesMissingSegmentsFromTodayAndRefusesOtherText() {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);

		// The expected value is midnight, so the parsed time of day is not part of the result.
		assertEquals(date(2026, Calendar.DECEMBER, 24).getTime(),
				new SimpleDateParser(new SimpleDateFormat("dd.MM.yyyy HH:mm"), 7).parse("24.12.2026 13:45"));
		assertEquals(date(year, Calendar.MAY, 3).getTime(), new SimpleDateParser("dd.MM", 3).parse("03.05"));
		assertEquals(date(year, month, 9).getTime(), new SimpleDateParser("dd", 1).parse("09"));

		// An impossible day such as 31 February gives null rather than rolling into March.
		assertNull(new SimpleDateParser("dd.MM.yyyy", 7).parse("31.02.2026"));
		assertNull(new SimpleDateParser("dd.MM.yyyy", 7).parse("24.12."));
		assertNull(new SimpleDateParser("dd", 1).parse("+3"));
	}

	@Test
	public void relativeDateIsASignedNumberOfDaysFromToday() throws ParseException {
		assertEquals(daysFromToday(1), RelativeDate.parse("+1").getDate());
		assertEquals(daysFromToday(0), RelativeDate.parse("+0").getDate());
		// Surrounding spaces are ignored, while toString and getDescription keep the leading zero
		// as typed.
		RelativeDate weekAgo = RelativeDate.parse(" -07 ");
		assertEquals(daysFromToday(-7), weekAgo.getDate());
		assertEquals("-07", weekAgo.toString());
		assertEquals("-07", weekAgo.getDescription());
		// Equality goes by the offset, so "-7" equals "-07".
		assertEquals(RelativeDate.parse("-7"), weekAgo);
		assertNotEquals(RelativeDate.parse("+7"), weekAgo);

		// Each case must throw: no sign, a sign alone, empty text, a trailing letter, an inner
		// space, a sign not at the start, and a number too large.
		for (String text : new String[] {"3", "+", "", "+3d", "+ 3", "1+1", "+99999999999"}) {
			try {
				RelativeDate.parse(text);
				fail(text);
			} catch (ParseException expected) {
			}
		}
	}

	@Test
	public void absoluteDateShowsItsFormatAndComparesByDate() {
		AbsoluteDate date = new AbsoluteDate(date(2026, Calendar.DECEMBER, 24).getTime());
		assertEquals("24.12.2026", date.toString());
		assertEquals("24.12.2026", date.getDescription());
		date.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
		assertEquals("2026-12-24", date.toString());
		assertEquals("12/24", new AbsoluteDate(date.getDate(), new SimpleDateFormat("MM/dd")).toString());

		// After the format is changed to yyyy-MM-dd, it still equals a default-format instance
		// with the same date, so the format plays no part in equals or hashCode.
		assertEquals(new AbsoluteDate(date(2026, Calendar.DECEMBER, 24).getTime()), date);
		assertEquals(new AbsoluteDate(date(2026, Calendar.DECEMBER, 24).getTime()).hashCode(), date.hashCode());
		assertNotEquals(new AbsoluteDate(date(2026, Calendar.DECEMBER, 25).getTime()), date);
	}
}
