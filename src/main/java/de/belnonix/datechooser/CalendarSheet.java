/*
 * Builds a panel that stacks a year row, a month row and a DateChooser grid, each row holding a
 * centred text label between a left and a right arrow label. A left click on an arrow, or on
 * either half of a text label, steps the panel's DateModel back or forward by one year or month.
 * The model then calls dateChanged, which rereads its date into the labels, so the labels show the
 * model's date no matter which component changed it. When the grid uses the same model, the same
 * steps also redraw the grid. Action listeners are handed straight to the grid.
 */
package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateEvent;
import de.belnonix.datechooser.event.DateListener;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CalendarSheet
  extends JPanel
  implements DateListener, MouseListener
{
  private static final long serialVersionUID = 1L;
  
  public static final String CLASSNAME = "CalendarSheet";
  
  /**
   * Grid shown as the third row of this panel; setDateChooser swaps it, and action listeners are
   * registered on whichever grid is current.
   */
  protected DateChooser chooser;
  
  protected JLabel yearLabel;
  protected JLabel monthLabel;
  protected JPanel yearPanel;
  protected JPanel monthPanel;
  protected JLabel yearLeftArrow;
  protected JLabel yearRightArrow;
  protected JLabel monthLeftArrow;
  protected JLabel monthRightArrow;
  
  /**
   * Model whose date the labels show and the arrows change; this panel stays registered as its
   * listener until setDateChooser moves it to another model.
   */
  protected DateModel model;
  
  /**
   * Either argument may be null. A null model is taken from the given chooser, or else is a new
   * DefaultDateModel, and a null chooser is built on that same model, so its grid follows the
   * arrows and labels.
   */
  public CalendarSheet(DateChooser chooser, DateModel model)
  {
    if (model == null && chooser != null) {
      model = chooser.getModel();
    }
    if (model == null) {
      this.model = new DefaultDateModel();
    } else {
      this.model = model;
    }
    if (chooser == null) {
      this.chooser = new DateChooser(this.model);
    } else {
      this.chooser = chooser;
    }
    // Registering here means every later change to the model redraws the labels, whichever
    // component made it.
    this.model.addDateListener(this);
    
    // The year row sits above the month row and the grid.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    yearLabel = new JLabel();
    yearLabel.setHorizontalAlignment(SwingConstants.CENTER);
    yearLabel.addMouseListener(this);
    
    yearLeftArrow = new JLabel(ArrowIconFactory.getLeftFilledArrowIcon());
    yearLeftArrow.addMouseListener(this);
    
    yearRightArrow = new JLabel(ArrowIconFactory.getRightFilledArrowIcon());
    yearRightArrow.addMouseListener(this);
    
    yearPanel = new JPanel();
    yearPanel.setLayout(new BorderLayout());
    yearPanel.add(yearLeftArrow, BorderLayout.WEST);
    yearPanel.add(yearLabel, BorderLayout.CENTER);
    yearPanel.add(yearRightArrow, BorderLayout.EAST);
    
    monthLabel = new JLabel();
    monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
    monthLabel.addMouseListener(this);
    
    monthLeftArrow = new JLabel(ArrowIconFactory.getLeftFilledArrowIcon());
    monthLeftArrow.addMouseListener(this);
    
    monthRightArrow = new JLabel(ArrowIconFactory.getRightFilledArrowIcon());
    monthRightArrow.addMouseListener(this);
    
    monthPanel = new JPanel();
    monthPanel.setLayout(new BorderLayout());
    monthPanel.add(monthLeftArrow, BorderLayout.WEST);
    monthPanel.add(monthLabel, BorderLayout.CENTER);
    monthPanel.add(monthRightArrow, BorderLayout.EAST);
    
    add(yearPanel);
    add(monthPanel);
    add(this.chooser);
    
    // No date event has fired yet, so the labels are filled once by hand.
    updateLabels();
  }
  
  public CalendarSheet()
  {
    this(null, null);
  }
  
  public CalendarSheet(DateChooser chooser)
  {
    this(chooser, null);
  }
  
  public CalendarSheet(DateModel model)
  {
    this(null, model);
  }
  
  /**
   * Reads month and year from the model's current date; the month name comes from
   * DateFormatSymbols for the default locale, and invalidate marks each label for relayout because
   * new text can change its width.
   */
  public void updateLabels()
  {
    Calendar date = this.model.getDate();
    
    DateFormatSymbols dateSymbols = new DateFormatSymbols();
    String[] months = dateSymbols.getMonths();
    
    // Calendar.MONTH is zero-based and so matches the index order of getMonths().
    this.monthLabel.setText(months[date.get(Calendar.MONTH)]);
    this.monthLabel.invalidate();
    
    this.yearLabel.setText(Integer.toString(date.get(Calendar.YEAR)));
    this.yearLabel.invalidate();
  }
  
  public void dateChanged(DateEvent e)
  {
    updateLabels();
  }
  
  /**
   * Shows the given chooser in place of the old one, and the labels and arrows then follow its
   * model.
   */
  public void setDateChooser(DateChooser chooser)
  {
    // The old grid is removed first, so the new one added afterwards again sits below the year and
    // month rows.
    remove(this.chooser);
    this.chooser = chooser;
    add(this.chooser);
    // Without moving the listener, the old model would keep rewriting the labels while the new
    // grid showed another month.
    this.model.removeDateListener(this);
    this.model = chooser.getModel();
    this.model.addDateListener(this);
    updateLabels();
    revalidate();
  }
  
  public DateChooser getDateChooser()
  {
    return this.chooser;
  }
  
  public void addActionListener(ActionListener listener)
  {
    this.chooser.addActionListener(listener);
  }
  
  public void removeActionListener(ActionListener listener)
  {
    this.chooser.removeActionListener(listener);
  }
  
  /**
   * Only left clicks count; an arrow steps by exactly one unit, while on a text label the click
   * position picks the direction: with a label 120 pixels wide, x = 59 steps back and x = 60 steps
   * forward.
   */
  public void mouseClicked(MouseEvent e)
  {
    Object source = e.getSource();
    // MouseEvent coordinates are relative to the clicked component, so x is measured from the left
    // edge of that label.
    int x = e.getX();
    // only react to the left mouse button
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      if (source == this.yearLeftArrow) {
        this.model.incrementYear(-1);
      } else if (source == this.yearRightArrow) {
        this.model.incrementYear(1);
      } else if (source == this.monthLeftArrow) {
        this.model.incrementMonth(-1);
      } else if (source == this.monthRightArrow) {
        this.model.incrementMonth(1);
      } else if (source == this.yearLabel) {
        int width = this.yearLabel.getWidth();
        if (x < width / 2) {
          this.model.incrementYear(-1);
        } else {
          this.model.incrementYear(1);
        }
      } else if (source == this.monthLabel) {
        int width = this.monthLabel.getWidth();
        if (x < width / 2) {
          this.model.incrementMonth(-1);
        } else {
          this.model.incrementMonth(1);
        }
      }
    }
  }
  
  /**
   * The remaining MouseListener callbacks do nothing; only completed clicks change the model.
   */
  public void mouseEntered(MouseEvent e) {}
  
  public void mouseExited(MouseEvent e) {}
  
  public void mousePressed(MouseEvent e) {}
  
  public void mouseReleased(MouseEvent e) {}
}
