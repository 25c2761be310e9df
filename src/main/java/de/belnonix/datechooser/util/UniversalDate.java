package de.belnonix.datechooser.util;

import java.util.Date;

/**
 * A date that is either fixed or relative to today. toString() is the text that the combo
 * editors show.
 */
public interface UniversalDate {
  public Date getDate();

  /**
   * The label of the date in the relative date popup.
   */
  public String getDescription();
}
