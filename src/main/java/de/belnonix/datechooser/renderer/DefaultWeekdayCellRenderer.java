package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.DateFormatSymbols;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A JLabel based default implementation of the WeekdayCellRenderer interface.
 * It displays every day of week in the chosen weekday font in a JLabel in the
 * MenuItem colors from the UIManager. The label's size is determined by the
 * the width of the widest day name in font layout.
 */
public class DefaultWeekdayCellRenderer extends JLabel implements WeekdayCellRenderer {
  private static final long serialVersionUID = 1L;
  protected Font font;
  protected Color foreground, background;
  protected String weekdays[];

  /**
   * Creates a new DefaultWeekdayCellRenderer.
   *
   * @param chooser the DateChooser instance
   */
  public DefaultWeekdayCellRenderer(DateChooser chooser) {
    // Uses abbreviated day names by default.
    this(chooser, true);
  }

  /**
   * Creates a new DefaultWeekdayCellRenderer.
   *
   * @param chooser the DateChooser instance
   * @param shortNames use short or full day name format
   */
  public DefaultWeekdayCellRenderer(DateChooser chooser, boolean shortNames) {
    super();
    font = chooser.getWeekdayFont();
    foreground = UIManager.getColor("MenuItem.foreground");
    background = UIManager.getColor("MenuItem.background");
    // Names come from the default locale. The arrays are indexed by the Calendar day constants 1
    // (SUNDAY) to 7 (SATURDAY), and index 0 is unused.
    DateFormatSymbols dfs = new DateFormatSymbols();
    if(shortNames) { // abbreviated name
      weekdays = dfs.getShortWeekdays();
    } else {
      weekdays = dfs.getWeekdays();
    }
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * Returns the component for displaying a day of week name.
   */
  public Component getComponent(DateChooser chooser, int day)
  {
    setForeground(foreground);
    setBackground(background);
    setFont(font);
    // day must be a Calendar day-of-week constant. A value of 8 or more is outside the array.
    setText(weekdays[day]);
    return this;
  }

  /**
   * Returns the the size of the widest day of week name according to the
   * font and font metrics specified by the calling DateChooser.
   *
   * @param chooser reference to the DateChooser object
   */
  public Dimension getPreferredSize(DateChooser chooser) {
    FontMetrics fm = chooser.getFontMetrics(font);
    int width=0;
    /* calculate maximum width for day of week name */
    for(int i=0; i<weekdays.length; i++) {
      // Index 0 is included, but it does not change the maximum.
      width = Math.max(fm.stringWidth(weekdays[i]), width);
    }
    return new Dimension(width, fm.getHeight());
  }
}
