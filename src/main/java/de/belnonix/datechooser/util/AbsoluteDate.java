/*
 * Wraps a fixed Date together with the DateFormat that turns it into text; toString and
 * getDescription both give that formatted text.
 */
package de.belnonix.datechooser.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A fixed date, shown in its date format (dd.MM.yyyy unless another is given).
 */
public class AbsoluteDate implements UniversalDate {
  Date date;
  DateFormat dateFormat;

  public AbsoluteDate(Date date) {
    this(date, new SimpleDateFormat("dd.MM.yyyy"));
  }

  public AbsoluteDate(Date date, DateFormat format) {
    this.date = date;
    this.dateFormat = format;
  }

  public void setDateFormat(DateFormat format) {
    this.dateFormat = format;
  }

  public Date getDate() {
    return date;
  }

  public String getDescription() {
    return toString();
  }

  public String toString() {
    return dateFormat.format(date);
  }

  /**
   * Equality and hash look only at the Date, so two instances of the same instant with different
   * formats are equal.
   */
  public boolean equals(Object obj) {
    return (obj instanceof AbsoluteDate) && date.equals(((AbsoluteDate)obj).date);
  }

  public int hashCode() {
    return date.hashCode();
  }
}
