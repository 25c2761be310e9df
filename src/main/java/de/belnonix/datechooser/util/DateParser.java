package de.belnonix.datechooser.util;

import java.util.Date;

/**
 * Reads one form of date text; the editors try their parsers in a row and take the first result.
 */
public interface DateParser {
  /**
   * @return the date, or null if the text is not of this parser's form
   */
  public Date parse(String text);
}
