package de.belnonix.datechooser.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * A number of days from today, such as +1 for tomorrow or -7 for a week ago. The date is worked
 * out anew at each call, and the text keeps the form in which it was entered.
 */
public class RelativeDate implements UniversalDate {
  String text;
  int days;

  RelativeDate(String text, int days) {
    this.text = text;
    this.days = days;
  }

  /**
   * Reads a sign followed by a whole number of days; white space around it is ignored.
   */
  public static RelativeDate parse(String text) throws ParseException {
    String trimmed = text.trim();
    try {
      if (trimmed.matches("[+-][0-9]+"))
        return new RelativeDate(trimmed, Integer.parseInt(trimmed));
    } catch (NumberFormatException e) { } // too many days
    throw new ParseException("No relative date: " + text, 0);
  }

  /**
   * Today at midnight plus the days.
   */
  public Date getDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return calendar.getTime();
  }

  public String getDescription() {
    return text;
  }

  public String toString() {
    return text;
  }

  public boolean equals(Object obj) {
    return (obj instanceof RelativeDate) && days == ((RelativeDate)obj).days;
  }

  public int hashCode() {
    return days;
  }
}
