package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Component;
import java.awt.Dimension;

/**
 * This interface specifies an object which can be used for rendering day of week cell
 * on a DatePanel.
 */
public interface WeekdayCellRenderer {

  /**
   * weekday is a Calendar day-of-week constant. The default implementation uses it as an index
   * into the locale's weekday names.
   */
  public Component getComponent(DateChooser chooser, int weekday);

  /**
   * Returns the preferred size of the object displaying the day name.
   * @param chooser reference on the calling DateChooser instance
   */
  public Dimension getPreferredSize(DateChooser chooser);

}
