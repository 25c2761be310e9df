package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A JLabel based default implementation of the WeekOfYearCellRenderer interface. It
 * displays every week of year number in the chosen day font in a JLabel in the
 * MenuItem colors from the UIManager. The label's size is determined by the the
 * width of the widest week number in font layout.
 */
public class DefaultWeekOfYearCellRenderer extends JLabel implements WeekOfYearCellRenderer {
  private static final long serialVersionUID = 1L;
  protected Font font;
  protected Color highlightedForeground, highlightedBackground, foreground, background;
  protected Color disabledForeground, disabledBackground;

  /**
   * Creates a new DefaultWeekOfYearCellRenderer.
   *
   * @param chooser the DateChooser instance
   */
  public DefaultWeekOfYearCellRenderer(DateChooser chooser) {
    super();
    font = chooser.getDayFont();
    foreground = UIManager.getColor("MenuItem.foreground");
    background = UIManager.getColor("MenuItem.background");
    highlightedForeground = UIManager.getColor("MenuItem.selectionForeground");
    highlightedBackground = UIManager.getColor("MenuItem.selectionBackground");
    disabledForeground = UIManager.getColor("textInactiveText");
    disabledBackground = UIManager.getColor("MenuItem.disabledBackground");
    setHorizontalAlignment(SwingConstants.CENTER);

    // JLabel is not opaque by default. Without this, the background set in getComponent would not
    // be painted.
    setOpaque(true);
  }

  /**
   * Returns the component for displaying a week of year number.
   */
  public Component getComponent(DateChooser chooser, int weekOfYear, boolean isDisabled,
                                boolean isHighlighted)
  {
    // One shared label is reconfigured on every call. isHighlighted does not change its look.
    setText(Integer.toString(weekOfYear));
    setFont(font);
    if(isDisabled) {
      setForeground(disabledForeground);
      setBackground(disabledBackground);
    } else {
      setForeground(foreground);
      setBackground(background);
    }
    return this;
  }

	/**
	 * Always fills with the plain background, whatever the disabled or highlight state.
	 */
	public void paintBackground(Graphics g, int width, int height, DateChooser chooser, int weekOfYear, boolean isDisabled, boolean isHighlighted)
  {
    g.setColor(background);

    g.fillRect(0, 0, width, height);
  }

  /**
   * Returns the the size of the widest week of year number according to the
   * font and font metrics specified by the calling DateChooser.
   *
   * @param chooser reference to the DateChooser object
   */
  public Dimension getPreferredSize(DateChooser chooser) {
    FontMetrics fm = chooser.getFontMetrics(font);
    String s = null;
    int width=0;
    /* calculate maximum width for digits */
    for(int i=1; i<=55; i++) {
      s = Integer.toString(i);
      width = Math.max(fm.stringWidth(s), width);
    }
    return new Dimension(width, fm.getHeight());
  }
}
