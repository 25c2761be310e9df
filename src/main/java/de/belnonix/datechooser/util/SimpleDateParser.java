package de.belnonix.datechooser.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Parses text of one DateFormat, not leniently, with the time cleared. The segment flags tell
 * which of day, month and year the text holds; the missing ones are taken from today.
 */
public class SimpleDateParser implements DateParser {
  public static final int DAY = 1;
  public static final int MONTH = 2;
  public static final int YEAR = 4;

  int segmentSet=0;
  DateFormat dateFormat;

  public SimpleDateParser(String pattern, int dateSet) {
    this(new SimpleDateFormat(pattern), dateSet);
  }

  public SimpleDateParser(DateFormat dateFormat, int dateSet) {
    this.dateFormat = dateFormat;
    dateFormat.setLenient(false);
    this.segmentSet = dateSet;
  }

  public Date parse(String src) {
    Date date = null;
    Calendar calendar = Calendar.getInstance();
    Calendar now = Calendar.getInstance();
    try {
      date = dateFormat.parse(src);
      calendar.setTime(date);

      /* Clear time */
      calendar.clear(Calendar.HOUR_OF_DAY);
      calendar.clear(Calendar.HOUR);
      calendar.clear(Calendar.AM_PM);
      calendar.clear(Calendar.MINUTE);
      calendar.clear(Calendar.SECOND);
      calendar.clear(Calendar.MILLISECOND);

      if((segmentSet & DAY) == 0)
        calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
      if((segmentSet & MONTH) == 0)
        calendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
      if((segmentSet & YEAR) == 0)
        calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
      date = calendar.getTime();
    } catch(ParseException pe) { }
    return date;
  }
}
