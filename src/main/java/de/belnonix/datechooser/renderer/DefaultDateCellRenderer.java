package de.belnonix.datechooser.renderer;

import de.belnonix.datechooser.DateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A JLabel based default implementation of the DateCellRenderer interface. It
 * displays every day in the chosen day font in a JLabel in the MenuItem colors
 * from the UIManager. The label's size is determined by the the width of the
 * widest day in font layout.
 */
public class DefaultDateCellRenderer extends JLabel implements DateCellRenderer {
  private static final long serialVersionUID = 1L;
  protected Font font;
  protected Color highlightedForeground, highlightedBackground, foreground, background;
  protected Color disabledForeground, disabledBackground;

  /**
   * Creates a new DefaultDateCellRenderer.
   *
   * @param chooser the DateChooser instance
   */
  public DefaultDateCellRenderer(DateChooser chooser) {
    super();
    font = chooser.getDayFont();
    foreground = UIManager.getColor("MenuItem.foreground");
    background = UIManager.getColor("MenuItem.background");
    highlightedForeground = UIManager.getColor("MenuItem.selectionForeground");
    highlightedBackground = UIManager.getColor("MenuItem.selectionBackground");
    disabledForeground = UIManager.getColor("textInactiveText");
    disabledBackground = UIManager.getColor("MenuItem.disabledBackground");
    // Only the foreground falls back to the chooser's color. disabledBackground may stay null.
    if(disabledForeground == null) {
      disabledForeground = chooser.getDisabledForeground();
    }
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * Returns the component for displaying a day number.
   *
   * @param chooser the DateChooser instance
   * @param date the date part of a day date
   * @param isDisabled indicates that a day cell is disabled
   * @param isSelected indicates that a day cell is selected
   * @param isHighlighted indicates that a day cell is "under" the mouse pointer
   * @param hasFocus indicates that a day cell has the focus (ignored)
   * @param row the row in the calendar view
   * @param col the column in the calendar view
   */
  public Component getComponent(DateChooser chooser, Calendar date, boolean isDisabled,
                                boolean isSelected, boolean isHighlighted, boolean hasFocus,
                                int row, int col) {
    int day = date.get(Calendar.DAY_OF_MONTH);

    setText(Integer.toString(day));
    setFont(font);
    if(isDisabled) {
      // With no disabled color at all, disabled days are shown as blank cells.
      if(disabledForeground == null) { // no active/inactive distinguished
        setText("");
      } else {
        setForeground(disabledForeground);
        setBackground(disabledBackground);
      }
    } else if((date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
          || (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
      setForeground(Color.red);
      if(isHighlighted) {
        setBackground(highlightedBackground);
      } else {
        setBackground(background);
      }
    } else {
      if(isHighlighted) {
        setForeground(highlightedForeground);
        setBackground(highlightedBackground);
      } else {
        setForeground(foreground);
        setBackground(background);
      }
    }
    // One shared label is reconfigured on every call. Callers must use it before asking for the
    // next cell.
    return this;
  }

  /**
   * Paints the background of a day cell. The cell is painted in the
   * background color from the UIManager. If the date is today, the
   * cell is painted in the color "Color.green".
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
   * @param hasFocus indicates that a day cell has the focus (ignored)
   * @param row the row in the calendar view
   * @param col the column in the calendar view
   */
  public void paintBackground(Graphics g, int width, int height, DateChooser chooser,
                              Calendar date,
                              boolean isDisabled, boolean isSelected, boolean isHighlighted,
                              boolean hasFocus, int row, int col) {
    // Priority is disabled, then highlighted, then today, then the plain background. Today is
    // marked green only in enabled, unhighlighted cells.
    if(isDisabled) {
      g.setColor(background);
    } else {
      if(isHighlighted) {
        g.setColor(highlightedBackground);
      } else if(isToday(date)) {
        g.setColor(Color.green);
      } else {
        g.setColor(background);
      }
    }
    g.fillRect(0, 0, width, height);
    // Selection is shown only as this border and not in getComponent.
    if(isSelected) {
      g.setColor(foreground);
      // drawRect covers width+1 by height+1 pixels, so 1 is taken off to keep the border inside
      // the region.
      g.drawRect(0, 0, width-1, height-1);
    }
  }

  /**
   * Returns the the size of the widest day in a month according to the
   * font and font metrics specified by the calling DateChooser.
   *
   * @param chooser the DateChooser instance
   */
  public Dimension getPreferredSize(DateChooser chooser) {
    FontMetrics fm = chooser.getFontMetrics(font);
    String s = null;
    int width=0;
    /* calculate maximum width for digits */
    for(int i=1; i<=31; i++) {
      s = Integer.toString(i);
      width = Math.max(fm.stringWidth(s), width);
    }
    return new Dimension(width, fm.getHeight());
  }

  /* check if date is today */
  private boolean isToday(Calendar date) {
    // Compares day, month and year only, against the default time zone and locale. The time of day
    // is ignored.
    Calendar today = Calendar.getInstance();
    if((today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH))
       && (today.get(Calendar.MONTH) == date.get(Calendar.MONTH))
       && (today.get(Calendar.YEAR) == date.get(Calendar.YEAR))) {
      return true;
    } else {
      return false;
    }
  }
}
