/*
 * Draws one month as a grid of 6 rows by 7 columns of day cells, with an optional weekday header
 * and week-of-year column; painting is left to a UI delegate that UIManager looks up under the
 * class ID "DateChooserUI". The component listens to a DateModel, which decides the month shown,
 * and to a DateSelectionModel, which holds the chosen date, and repaints when either fires
 * (selection changes only while showSelection is on). Cells are numbered row * 7 + column, and
 * getMonthLayout finds the cell numbers of the month's first and last day from the locale's first
 * day of the week. getDayForPosition, getPositionForDate and isDisabledCell all convert through
 * that layout. Cell sizes are taken from the three renderers' preferred sizes during init, and
 * fireActionPerformed sends one shared ActionEvent to the registered ActionListeners.
 */
package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateEvent;
import de.belnonix.datechooser.event.DateListener;
import de.belnonix.datechooser.event.DateSelectionEvent;
import de.belnonix.datechooser.event.DateSelectionListener;
import de.belnonix.datechooser.plaf.DateChooserUI;
import de.belnonix.datechooser.renderer.DateCellRenderer;
import de.belnonix.datechooser.renderer.DefaultDateCellRenderer;
import de.belnonix.datechooser.renderer.DefaultWeekOfYearCellRenderer;
import de.belnonix.datechooser.renderer.DefaultWeekdayCellRenderer;
import de.belnonix.datechooser.renderer.WeekOfYearCellRenderer;
import de.belnonix.datechooser.renderer.WeekdayCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class DateChooser
  extends JComponent
  implements DateListener, DateSelectionListener
{
  private static final long serialVersionUID = 1L;
  private static final String uiClassID = "DateChooserUI";
  public static final int NUM_COLS = 7;
  public static final int NUM_ROWS = 6;
  /**
   * Marks a missing row or column; getDayForPosition replaces it with a fixed middle cell.
   */
  public static final int NONE = -1;
  protected Font weekdayFont;
  protected Font dayFont;
  protected Font weekOfYearFont;
  protected int weekdayHeight;
  protected int dayHeight;
  protected int weekOfYearWidth;
  protected int cellWidth;
  protected int columnSpacing;
  protected int rowSpacing;
  protected int weekOfYearSpacing;
  protected Color foregroundColor;
  protected Color backgroundColor;
  protected Color selectionForegroundColor;
  protected Color selectionBackgroundColor;
  protected Color disabledForeground;
  protected boolean displayWeekOfYear;
  protected boolean displayWeekdays;
  protected boolean showSelection;
  /**
   * Calendar constant from 1 (Sunday) to 7 (Saturday) taken from the default locale; it decides
   * which weekday fills column 0.
   */
  protected int firstDayOfWeek;
  protected DateCellRenderer dateCellRenderer;
  protected WeekdayCellRenderer weekdayCellRenderer;
  protected WeekOfYearCellRenderer weekOfYearCellRenderer;
  protected DateModel model;
  protected DateSelectionModel selectionModel;
  protected EventListenerList listenerList = new EventListenerList();
  
  static
  {
    // Registering the delegate class under uiClassID lets UIManager.getUI(this) in updateUI find
    // it through getUIClassID.
    UIManager.put(uiClassID, "de.belnonix.datechooser.plaf.basic.BasicDateChooserUI");
  }
  
  public DateChooser()
  {
    this(new DefaultDateModel(), new DefaultDateSelectionModel());
  }
  
  public DateChooser(DateModel model)
  {
    this(model, new DefaultDateSelectionModel());
  }
  
  public DateChooser(DateModel model, DateSelectionModel selectionModel)
  {
    this.model = model;
    this.selectionModel = selectionModel;
    
    // Both registrations make later model changes call dateChanged and dateSelectionChanged, which
    // repaint the grid.
    model.addDateListener(this);
    selectionModel.addDateSelectionListener(this);
    
    // The models are assigned before init, so they are already set when init installs the UI
    // delegate.
    init();
  }
  
  protected void init()
  {
    this.weekdayFont = new Font("SansSerif", Font.PLAIN, 10);
    this.dayFont = new Font("SansSerif", Font.PLAIN, 12);
    this.weekOfYearFont = new Font("SansSerif", Font.PLAIN, 10);
    
    this.columnSpacing = 4;
    this.rowSpacing = 4;
    this.weekOfYearSpacing = 14;
    
    // Colours start out null, and the getters below return these fields instead of the values
    // JComponent would give, so callers can receive null until a colour is set.
    this.foregroundColor = null;
    this.backgroundColor = null;
    this.selectionForegroundColor = null;
    this.selectionBackgroundColor = null;
    this.disabledForeground = null;
    this.displayWeekdays = true;
    this.displayWeekOfYear = true;
    this.showSelection = true;
    
    initDefaultRenderers();
    initLocale();
    updateUI();
  }
  
  protected void initDefaultRenderers()
  {
    this.dateCellRenderer = new DefaultDateCellRenderer(this);
    this.weekdayCellRenderer = new DefaultWeekdayCellRenderer(this);
    this.weekOfYearCellRenderer = new DefaultWeekOfYearCellRenderer(this);
    initSizes();
  }
  
  /**
   * A day row also holds the week-of-year cell, so its height is the larger of those two heights;
   * a column holds both weekday and day cells, so the width is the larger of those two widths.
   * This runs only from initDefaultRenderers, and the renderer and font setters leave these sizes
   * unchanged.
   */
  protected void initSizes()
  {
    Dimension dayDimension = this.dateCellRenderer.getPreferredSize(this);
    Dimension weekdayDimension = this.weekdayCellRenderer.getPreferredSize(this);
    Dimension weekOfYearDimension = this.weekOfYearCellRenderer.getPreferredSize(this);
    
    this.dayHeight = Math.max(dayDimension.height, weekOfYearDimension.height);
    this.weekdayHeight = weekdayDimension.height;
    this.cellWidth = Math.max(dayDimension.width, weekdayDimension.width);
    this.weekOfYearWidth = weekOfYearDimension.width;
  }
  
  /**
   * The first day of the week is read once here from the default-locale calendar.
   */
  protected void initLocale()
  {
    Calendar calendar = Calendar.getInstance();
    this.firstDayOfWeek = calendar.getFirstDayOfWeek();
  }
  
  public int getDayHeight()
  {
    return this.dayHeight;
  }
  
  public int getWeekdayHeight()
  {
    return this.weekdayHeight;
  }
  
  public int getWeekOfYearWidth()
  {
    return this.weekOfYearWidth;
  }
  
  public int getCellWidth()
  {
    return this.cellWidth;
  }
  
  public int getFirstDayOfWeek()
  {
    return this.firstDayOfWeek;
  }
  
  /**
   * Moving the listener means only the new model's changes repaint this grid; the call itself does
   * not repaint.
   */
  public void setModel(DateModel model)
  {
    this.model.removeDateListener(this);
    this.model = model;
    model.addDateListener(this);
  }
  
  public DateModel getModel()
  {
    return this.model;
  }
  
  public void setSelectionModel(DateSelectionModel selectionModel)
  {
    this.selectionModel.removeDateSelectionListener(this);
    this.selectionModel = selectionModel;
    selectionModel.addDateSelectionListener(this);
  }
  
  public DateSelectionModel getSelectionModel()
  {
    return this.selectionModel;
  }
  
  public void setSelectedDate(Calendar date)
  {
    this.selectionModel.setSelection(date);
  }
  
  public Calendar getSelectedDate()
  {
    return this.selectionModel.getSelection();
  }
  
  /**
   * Shows the month that holds the selected date by copying the selection into the display model,
   * which then fires dateChanged.
   */
  public void ensureSelectedDateIsVisible()
  {
    Calendar selectedDate = this.selectionModel.getSelection();
    this.model.setDate(selectedDate);
  }
  
  public void setMonth(int month)
  {
    this.model.setMonth(month);
  }
  
  public int getMonth()
  {
    // Calendar.MONTH is zero-based, so January is 0.
    return this.model.getDate().get(Calendar.MONTH);
  }
  
  public void setYear(int year)
  {
    this.model.setYear(year);
  }
  
  public int getYear()
  {
    return this.model.getDate().get(Calendar.YEAR);
  }
  
  public void setDateCellRenderer(DateCellRenderer renderer)
  {
    this.dateCellRenderer = renderer;
  }
  
  public DateCellRenderer getDateCellRenderer()
  {
    return this.dateCellRenderer;
  }
  
  public void setWeekdayCellRenderer(WeekdayCellRenderer renderer)
  {
    this.weekdayCellRenderer = renderer;
  }
  
  public WeekdayCellRenderer getWeekdayCellRenderer()
  {
    return this.weekdayCellRenderer;
  }
  
  public void setWeekOfYearCellRenderer(WeekOfYearCellRenderer renderer)
  {
    this.weekOfYearCellRenderer = renderer;
  }
  
  public WeekOfYearCellRenderer getWeekOfYearCellRenderer()
  {
    return this.weekOfYearCellRenderer;
  }
  
  /**
   * This typed overload accepts only a DateChooserUI and passes it to JComponent.
   */
  public void setUI(DateChooserUI ui)
  {
    super.setUI(ui);
  }
  
  public void updateUI()
  {
    setUI((DateChooserUI)UIManager.getUI(this));
    invalidate();
  }
  
  public String getUIClassID()
  {
    return uiClassID;
  }
  
  public void setWeekdayFont(Font font)
  {
    this.weekdayFont = font;
  }
  
  public Font getWeekdayFont()
  {
    return this.weekdayFont;
  }
  
  public void setDayFont(Font font)
  {
    this.dayFont = font;
  }
  
  public Font getDayFont()
  {
    return this.dayFont;
  }
  
  /**
   * Unlike the other plain setters, the two display switches call revalidate so the layout is
   * redone.
   */
  public void setDisplayWeekdays(boolean state)
  {
    this.displayWeekdays = state;
    revalidate();
  }
  
  public boolean getDisplayWeekdays()
  {
    return this.displayWeekdays;
  }
  
  public void setDisplayWeekOfYear(boolean state)
  {
    this.displayWeekOfYear = state;
    revalidate();
  }
  
  public boolean getDisplayWeekOfYear()
  {
    return this.displayWeekOfYear;
  }
  
  public void setShowSelection(boolean state)
  {
    this.showSelection = state;
  }
  
  public boolean getShowSelection()
  {
    return this.showSelection;
  }
  
  public void setColumnSpacing(int spacing)
  {
    this.columnSpacing = spacing;
  }
  
  public int getColumnSpacing()
  {
    return this.columnSpacing;
  }
  
  public void setRowSpacing(int spacing)
  {
    this.rowSpacing = spacing;
  }
  
  public int getRowSpacing()
  {
    return this.rowSpacing;
  }
  
  public void setWeekOfYearSpacing(int spacing)
  {
    this.weekOfYearSpacing = spacing;
  }
  
  public int getWeekOfYearSpacing()
  {
    return this.weekOfYearSpacing;
  }
  
  public void setForeground(Color color)
  {
    this.foregroundColor = color;
  }
  
  public Color getForeground()
  {
    return this.foregroundColor;
  }
  
  public void setBackground(Color color)
  {
    this.backgroundColor = color;
  }
  
  public Color getBackground()
  {
    return this.backgroundColor;
  }
  
  public void setSelectionForeground(Color color)
  {
    this.selectionForegroundColor = color;
  }
  
  public Color getSelectionForeground()
  {
    return this.selectionForegroundColor;
  }
  
  public void setSelectionBackground(Color color)
  {
    this.selectionBackgroundColor = color;
  }
  
  public Color getSelectionBackground()
  {
    return this.selectionBackgroundColor;
  }
  
  public void setDisabledForeground(Color color)
  {
    this.disabledForeground = color;
  }
  
  public Color getDisabledForeground()
  {
    return this.disabledForeground;
  }
  
  /**
   * A cell is disabled when its number lies before day 1 or after the last day of the shown month;
   * with day 1 in cell 3 of a 30-day month the last day is cell 32, so row 4, column 5 (cell 33)
   * is disabled.
   */
  public boolean isDisabledCell(int row, int column)
  {
    MonthLayout layout = getMonthLayout();
    
    int cellPosition = row * NUM_COLS + column;
    if ((cellPosition < layout.firstDayOfMonthPosition) || (cellPosition > layout.lastDayOfMonthPosition)) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks only the grid bounds of 6 rows by 7 columns, not whether the cell holds a day of this
   * month.
   */
  public boolean isValidCell(int row, int column)
  {
    return (row >= 0) && (row < NUM_ROWS) && (column >= 0) && (column < NUM_COLS);
  }
  
  /**
   * The fallback cell is row 2, column 3, which is cell 17; since day 1 is always in cells 0 to 6,
   * it always falls inside the month, for example on the 12th when day 1 is in cell 6.
   */
  public Calendar getDayForPosition(int row, int column)
  {
    if ((row == NONE) || (column == NONE))
    {
      row = 2;
      column = 3;
    }
    return getDayForPosition(row * NUM_COLS + column);
  }
  
  /**
   * Starts from day 1 of the model's month and moves by the distance from day 1's cell, so cells
   * outside the month give days of the next or previous month; with day 1 of March in cell 3, cell
   * 0 gives 26 February in a non-leap year.
   */
  public Calendar getDayForPosition(int position)
  {
    Calendar calendar = Calendar.getInstance();
    // clear resets every field, so the result carries only year, month and day, with the time
    // fields at their defaults.
    calendar.clear();
    calendar.set(this.model.getDate().get(Calendar.YEAR), this.model.getDate().get(Calendar.MONTH), 1);
    
    MonthLayout layout = getMonthLayout();
    calendar.add(Calendar.DAY_OF_MONTH, position - layout.firstDayOfMonthPosition);
    
    return calendar;
  }
  
  /**
   * Only the day of month of the argument is used, placed in the model's current month; with day 1
   * in cell 3, the 15th is cell 17, which is returned as x = column 3 and y = row 2.
   */
  public Point getPositionForDate(Calendar date)
  {
    MonthLayout layout = getMonthLayout();
    int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
    int position = layout.firstDayOfMonthPosition + dayOfMonth - 1;
    
    int row = position / NUM_COLS;
    int column = position - row * NUM_COLS;
    
    return new Point(column, row);
  }
  
  public MonthLayout getMonthLayout()
  {
    return getMonthLayout(this.model.getDate());
  }
  
  /**
   * Only the year and month of the argument matter; any day and time in it are ignored.
   */
  public MonthLayout getMonthLayout(Calendar date)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
    
    // DAY_OF_WEEK runs from 1 to 7. Adding 7 when the week starts on a later day keeps the
    // offset in 0..6: with weeks starting Monday (2) and the 1st on a Sunday (1), the 1st lands in
    // cell 6.
    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    if (getFirstDayOfWeek() > dayOfWeek) {
      dayOfWeek += 7;
    }
    int positionFirstDayOfMonth = dayOfWeek - getFirstDayOfWeek();
    
    // one month ahead, one day back: last day of the month
    Calendar lastDayCalendar = (Calendar)calendar.clone();
    lastDayCalendar.add(Calendar.MONTH, 1);
    lastDayCalendar.add(Calendar.DAY_OF_MONTH, -1);
    int lastDayOfMonth = lastDayCalendar.get(Calendar.DAY_OF_MONTH);
    // The last day lands at most in cell 6 + 30 = 36, so six rows of seven cells (0 to 41) always
    // hold the whole month.
    int positionLastDayOfMonth = positionFirstDayOfMonth + lastDayOfMonth - 1;
    
    return new MonthLayout(positionFirstDayOfMonth, positionLastDayOfMonth);
  }
  
  public void dateChanged(DateEvent e)
  {
    invalidate();
    repaint();
  }
  
  /**
   * Selection changes are ignored while showSelection is off.
   */
  public void dateSelectionChanged(DateSelectionEvent e)
  {
    if (this.showSelection)
    {
      invalidate();
      repaint();
    }
  }
  
  public void addActionListener(ActionListener listener)
  {
    this.listenerList.add(ActionListener.class, listener);
  }
  
  public void removeActionListener(ActionListener listener)
  {
    this.listenerList.remove(ActionListener.class, listener);
  }
  
  /**
   * EventListenerList stores pairs of listener class and listener, so the loop steps by two from
   * the end and calls listeners in the reverse order of their adding; the event is created once
   * and shared by all of them.
   */
  public void fireActionPerformed()
  {
    Object[] listeners = this.listenerList.getListenerList();
    ActionEvent event = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ActionListener.class)
      {
        if (event == null) {
          // Listeners that compare the command must use this exact string.
          event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Date choosen");
        }
        ((ActionListener)listeners[(i + 1)]).actionPerformed(event);
      }
    }
  }
  
  /**
   * Inner, non-static class holding the cell numbers (0 to 41) of the month's first and last day,
   * so creating one needs an enclosing DateChooser.
   */
  public class MonthLayout
  {
    public int firstDayOfMonthPosition;
    public int lastDayOfMonthPosition;
    
    public MonthLayout(int firstDayOfMonthPosition, int lastDayOfMonthPosition)
    {
      this.firstDayOfMonthPosition = firstDayOfMonthPosition;
      this.lastDayOfMonthPosition = lastDayOfMonthPosition;
    }
  }
}
