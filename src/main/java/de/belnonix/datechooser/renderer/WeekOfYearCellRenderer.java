package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * This interface specifies an object which can be used for rendering week of year
 * numbers on a DatePanel.
 *
 */
public interface WeekOfYearCellRenderer {

	/**
	 * Returns the component showing one week-of-year number. The default implementation reuses one
	 * label for every call.
	 */
	public Component getComponent(DateChooser chooser, int weekOfYear, boolean isDisabled, boolean isHighlighted);
 
  /**
   * Paints a week number cell's background over width by height, which may differ from the
   * component's own size.
   */
  public void paintBackground(Graphics g, int width, int height, DateChooser chooser, int weekOfYear,
                              boolean isDisabled, boolean isHighlighted);

  /**
   * Returns the preferred size of the component displaying the week of year number.
   * @param chooser reference on the calling DateChooser instance
   */
  public Dimension getPreferredSize(DateChooser chooser);

}
