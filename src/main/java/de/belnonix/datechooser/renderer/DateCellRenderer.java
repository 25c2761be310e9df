package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * This interface specifies an object which can be used for rendering days
 * on a DatePanel.
 */
public interface DateCellRenderer {
  /**
   * Returns a component that is being used for displaying a day date.
   *
   * @param chooser the DateChooser instance
   * @param date the date part of a day date
   * @param isDisabled indicates that a day cell is disabled
   * @param isSelected indicates that a day cell is selected
   * @param isHighlighted indicates that a day cell is "under" the mouse pointer
   * @param hasFocus indicates that a day cell has the focus
   * @param row the row in the calendar view
   * @param col the column in the calendar view
   */
  public Component getComponent(DateChooser chooser, Calendar date, boolean isDisabled,
                                boolean isSelected, boolean isHighlighted,
                                boolean hasFocus, int row, int col);

  /**
   * Paints the background for a day cell.
   *
   * @param g the graphics reference to paint on
   * @param width The width of the region to paint (may be different from the
   * internal component width)
   * @param height The height of the region to paint (may be different from the
   * internal component height)
   * @param chooser the DateChooser instance
   * @param date the date part of a day date
   * @param isDisabled indicates that a day cell is disabled
   * @param isSelected indicates that a day cell is selected
   * @param isHighlighted indicates that a day cell is "under" the mouse pointer
   * @param hasFocus indicates that a day cell has the focus
   * @param row the row in the calendar view
   * @param col the column in the calendar view
   */
  public void paintBackground(Graphics g, int width, int height, DateChooser chooser, Calendar date,
                              boolean isDisabled, boolean isSelected, boolean isHighlighted,
                              boolean hasFocus, int row, int col);

  /**
   * Returns the preferred size of the obeject displaying the day's date.
   *
   * @param chooser reference on the calling DateChooser instance
   */
  public Dimension getPreferredSize(DateChooser chooser);

}
