package de.belnonix.datechooser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small filled triangles for the year and month steppers of the CalendarSheet, painted in the
 * foreground colour of the component that shows them.
 */
public class ArrowIconFactory
{
  public static Icon getLeftFilledArrowIcon()
  {
    return new FilledArrowIcon(true);
  }
  
  public static Icon getRightFilledArrowIcon()
  {
    return new FilledArrowIcon(false);
  }
  
  static class FilledArrowIcon
    implements Icon
  {
    private static final int SIZE = 8;
    
    boolean left;
    
    FilledArrowIcon(boolean left)
    {
      this.left = left;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(c.getForeground());
      int tip = left ? x : x + SIZE;
      int base = left ? x + SIZE : x;
      g.fillPolygon(new int[] {base, tip, base}, new int[] {y, y + SIZE, y + 2 * SIZE}, 3);
    }
    
    public int getIconWidth()
    {
      return SIZE + 1;
    }
    
    public int getIconHeight()
    {
      return 2 * SIZE + 1;
    }
  }
}
