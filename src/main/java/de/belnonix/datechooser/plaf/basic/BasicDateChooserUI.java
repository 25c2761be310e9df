package de.belnonix.datechooser.plaf.basic;

import de.belnonix.datechooser.DateChooser;
import de.belnonix.datechooser.plaf.DateChooserUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;

/**
 * Implementation of the Basic Look and Feel of the <code>DateChooser</code> class<BR>
 * Some constants are defined which are used in keyboard actions.
 */
public class BasicDateChooserUI
     extends DateChooserUI
     implements MouseListener, MouseMotionListener, AncestorListener {
  
  /**
   * KeyEvents: Navigate in the calendar and scroll between months.
   */
  public final static int UP = 1;
  public final static int DOWN = 2;
  public final static int LEFT = 3;
  public final static int RIGHT = 4;
  public final static int PREV_MONTH = 5;
  public final static int NEXT_MONTH = 6;
  public final static int SELECT = 7;
  public final static int CANCEL = 8;
  public final static int HOME = 9;
  public final static int NONE = -1;
  
  
  /**
   *  DateChooser
   */
  DateChooser chooser = null;
  
  
  /**
   *  Column width of the days
   */
  int columnWidth;
  
  
  /**
   *  Pane to render the stamps
   */
  protected CellRendererPane rendererPane;
  
  
  /**
   *  Column index which is highlighted by the user with mouse or key
   */
  int highlightedColumn;
  
  
  /**
   *  Row index which is highlighted by the user with mouse or key
   */
  int highlightedRow = NONE;
  
  
  /**
   *  Focus listener, kept so that uninstallListeners can remove it
   */
  FocusListener focusListener;
  
  
  /**
   *  Constructor for the BasicDateChooserUI object
   */
  public BasicDateChooserUI() {
    // NONE means no cell is highlighted.
    this.highlightedColumn = NONE;
  }
  
  
  /**
   *  Creates the UI
   *
   *@param  c  the component
   *@return    a new BasicDateChooserUI
   */
  public static ComponentUI createUI(JComponent c) {
    // Each component gets its own instance, because the UI keeps state for one chooser.
    return new BasicDateChooserUI();
  }
  
  
  /**
   *  Install the UI to render this component
   *
   *@param  c
   */
  public void installUI(JComponent c) {
    this.chooser = (DateChooser) c;
    this.chooser.setForeground(UIManager.getColor("MenuItem.foreground"));
    this.chooser.setBackground(UIManager.getColor("MenuItem.background"));
    this.chooser.setSelectionForeground(UIManager.getColor("MenuItem.selectionForeground"));
    this.chooser.setSelectionBackground(UIManager.getColor("MenuItem.selectionBackground"));
    this.chooser.setDisabledForeground(UIManager.getColor("MenuItem.disabledForeground"));
    // Some look and feels provide no disabled colour, so a lighter shade of the foreground is
    // derived instead.
    if (this.chooser.getDisabledForeground() == null) {
      this.chooser.setDisabledForeground(this.chooser.getForeground().brighter().brighter());
    }
    this.rendererPane = new CellRendererPane();
    // The renderer pane is added as a child of the chooser so the components it paints have a
    // parent.
    this.chooser.add(rendererPane);
    installListeners();
    installKeyboardActions();
    
  }
  
  
  /**
   *  Undo all installings of this UI
   *
   *@param  c
   */
  public void uninstallUI(JComponent c) {
    // The chooser is still used by the steps below, so it is cleared last.
    this.chooser.setWeekdayFont(null);
    this.chooser.setDayFont(null);
    uninstallKeyboardActions();
    uninstallListeners();
    this.chooser.remove(rendererPane);
    this.rendererPane = null;
    this.chooser = null;
  }
  
  
  /**
   *  Install listeners for this UI
   */
  public void installListeners() {
    chooser.addMouseListener(this);
    chooser.addMouseMotionListener(this);
    chooser.addAncestorListener(this);
    // focus changes currently need no handling
    chooser.addFocusListener(focusListener = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
        }
        
        public void focusLost(FocusEvent e) {
        }
      });
  }
  
  public void ancestorAdded(AncestorEvent evt) {}
  
  public void ancestorMoved(AncestorEvent evt) {}
  
  /**
   * Passes the focus on when an ancestor is removed.<br><br>
   *
   * @param evt
   */
  public void ancestorRemoved(AncestorEvent evt) {
    // Focus is passed on when the chooser leaves its ancestor hierarchy, for example when a popup
    // closes.
    this.chooser.transferFocus();
    
  }
  
  
  /**
   *  Undo installUIListeners()
   */
  public void uninstallListeners() {
    chooser.removeMouseListener(this);
    chooser.removeMouseMotionListener(this);
    chooser.removeAncestorListener(this);
    chooser.removeFocusListener(focusListener);
  }
  
  
  /**
   *  Registers all keyboard actions for this UI
   */
  protected void installKeyboardActions() {
    // Cursor movement with arrow keys
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Up", UP),
        KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_FOCUSED);
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Down", DOWN),
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_FOCUSED);
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Left", LEFT),
        KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_FOCUSED);
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Right", RIGHT),
        KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_FOCUSED);
    // Scroll months with keys
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Previous Month", PREV_MONTH),
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), JComponent.WHEN_FOCUSED);
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Movement Next Month", NEXT_MONTH),
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), JComponent.WHEN_FOCUSED);
    // Selection
    // Mark dates with SPACE key
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Selection", SELECT),
        KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
    // Enter does the same as Space.
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Selection", SELECT),
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
    // Cancel selection
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Cancel", CANCEL),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
    // Back to today
    chooser.registerKeyboardAction(new KeyboardAction(chooser, "Home", HOME),
        KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), JComponent.WHEN_FOCUSED);
    
    
  }
  
  /**
   *  Deletes all registered keyboard actions
   */
  protected void uninstallKeyboardActions() {
    // Cursor movement with arrow keys
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    // Each keystroke here must match one registered in installKeyboardActions.
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
    // Scroll months with keys
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
    // Selection
    // Mark dates with SPACE key
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    // Cancel selection
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    // Back to today
    chooser.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
    
    
    
  }
  
  
  /**
   *  Returns the preferred size for this component
   *
   *@param  c  DateChooser
   *@return    Dimension
   */
  public Dimension getPreferredSize(JComponent c) {
    // Size is calculated from the cell height and width
    // and/or the weekdays or numbers displayed in the
    // weekofyear column
    Dimension weekdayDimension = chooser.getWeekdayCellRenderer()
        .getPreferredSize(chooser);
    // Calendar starts at 0,0
    int calendarHeight = (chooser.getDayHeight() + chooser.getRowSpacing()) * DateChooser.NUM_ROWS; // And takes up 6 rows
    // Six rows fit any month. The worst case is the first day in the last column plus 31 days, 6 +
    // 31 = 37 cells, which is at most 42.
    if (chooser.getDisplayWeekdays()) {
      calendarHeight += weekdayDimension.height + chooser.getRowSpacing();
    }
    int calendarWidth = (chooser.getCellWidth() + chooser.getColumnSpacing()) * DateChooser.NUM_COLS; // And takes up 7 columns
    if (chooser.getDisplayWeekOfYear()) {
      // These widths must equal the horizontal offset used in paint() and getCalendarInsets, or
      // clicks would map to the wrong column.
      calendarWidth += (chooser.getWeekOfYearWidth()) + chooser.getColumnSpacing();
      calendarWidth += chooser.getWeekOfYearSpacing();
    }
    Insets insets = chooser.getInsets();
    return new Dimension(calendarWidth + insets.left + insets.right,
        calendarHeight + insets.top + insets.bottom);
  }
  
  
  /**
   *  Return the Maximum size for this component
   *
   *@param  c  DateChooser
   *@return    Dimension
   */
  public Dimension getMaximumSize(JComponent c) {
    // Minimum, maximum and preferred size are equal, so layouts keep the chooser at a fixed size.
    return getPreferredSize(c);
  }
  
  
  /**
   *  Return the Min. size for this component
   *
   *@param  c  DateChooser
   *@return    Dimension
   */
  public Dimension getMinimumSize(JComponent c) {
    return getPreferredSize(c);
  }
  
  
  /**
   *  Return true if the argument row and column is highlighted
   *
   *@param  row
   *@param  column
   *@return    The highlighted value
   */
  protected boolean isHighlighted(int row, int column) {
    // When no cell is highlighted both indices are NONE, so no painted cell matches.
    return (column == this.highlightedColumn && row == this.highlightedRow);
  }
  
  
  /**
   *  Paint component
   *
   *@param  g
   *@param  c
   */
  public void paint(Graphics g, JComponent c) {
    Insets insets = c.getInsets();
    g.translate(insets.left, insets.top);
    int width = c.getWidth() - insets.left - insets.right;
    g.setColor(this.chooser.getForeground());
    if (this.chooser.getDisplayWeekOfYear()) {
      Rectangle cellRect = new Rectangle();
      cellRect.width = this.chooser.getWeekOfYearWidth();
      cellRect.height = this.chooser.getDayHeight();
      for (int row = 0; row < DateChooser.NUM_ROWS; row++) {
        cellRect.x = this.chooser.getColumnSpacing() / 2;
        cellRect.y = row * (this.chooser.getDayHeight() + this.chooser.getRowSpacing()) + this.chooser
            .getRowSpacing() / 2;
        if (this.chooser.getDisplayWeekdays()) {
          cellRect.y += this.chooser.getWeekdayHeight() + this
              .chooser.getRowSpacing();
        }
        // The week number is taken from the date in column 1 of each row.
        Calendar date = getDateForPosition(row, 1);
        Component component = this.chooser.getWeekOfYearCellRenderer()
            .getComponent(chooser, date.get(Calendar.WEEK_OF_YEAR), false, false);
        rendererPane.paintComponent(g, component, chooser, cellRect.x, cellRect.y,
            cellRect.width, cellRect.height);
      }
      // This moves the origin past the week-of-year column so the weekday header and day grid
      // start at x = 0. It is undone with the same sum further down, and getCalendarInsets uses
      // the same sum for hit testing.
      g.translate(this.chooser.getWeekOfYearWidth() + this.chooser.getColumnSpacing() + this.chooser.getWeekOfYearSpacing(), 0);
    }
    
    if (this.chooser.getDisplayWeekdays()) {
      // This draws a separator on the last pixel row of the weekday header, just above the day
      // grid.
      g.drawLine(0, this.chooser.getWeekdayHeight() + this.chooser.getRowSpacing() - 1,
          width, this.chooser.getWeekdayHeight() + this.chooser.getRowSpacing() - 1);
      
      Rectangle cellRect = new Rectangle();
      cellRect.width = this.chooser.getCellWidth();
      cellRect.height = this.chooser.getWeekdayHeight();
      Component component;
      // First day of week could be any weekday, normally sunday, monday or saturday
      // The weekday numbers of class Calendar start with sunday
      for (int i = 1; i <= 7; i++) {
        // This maps column i to a Calendar weekday. The sum is at most 7 + 6 = 13, so % 7 gives
        // 1..6 and never 0. Example: the week starts Monday (2), so i = 7 gives 8 and wraps to 1,
        // Sunday.
        int weekday = this.chooser.getFirstDayOfWeek() + (i - 1);
        if (weekday > 7) {
          weekday = weekday % 7;
        }
        component = this.chooser.getWeekdayCellRenderer()
            .getComponent(chooser, weekday);
        cellRect.x = (i - 1) * (this.chooser.getCellWidth() + this.chooser.getColumnSpacing()) + this.chooser.getColumnSpacing() / 2;
        cellRect.y = this.chooser.getRowSpacing() / 2;
        rendererPane.paintComponent(g, component, chooser, cellRect.x, cellRect.y,
            cellRect.width, cellRect.height, true);
      }
      // This shifts the day grid below the header. It must be reversed by the matching translate
      // after the cells are painted, because the Graphics is shared with the caller.
      g.translate(0, this.chooser.getWeekdayHeight() + this.chooser.getRowSpacing());
    }
    
    // Paint the cells
    for (int column = 0; column < DateChooser.NUM_COLS; column++) {
      for (int row = 0; row < DateChooser.NUM_ROWS; row++) {
        paintCell(g, computeDayCellRectangle(row, column), row, column, isHighlighted(row, column));
      }
    }
    
    // Reset the translated graphics if some portions of the gui have
    // painted translated pictures
    if (this.chooser.getDisplayWeekdays()) {
      // The offsets are reversed in the opposite order to how they were applied, leaving the
      // Graphics as it was received.
      g.translate(0, -(this.chooser.getWeekdayHeight() + this.chooser.getRowSpacing()));
    }
    if (this.chooser.getDisplayWeekOfYear()) {
      g.translate(-(this.chooser.getWeekOfYearWidth() + this.chooser.getColumnSpacing() + this.chooser.getWeekOfYearSpacing()),
          0);
    }
    g.translate(-insets.left, -insets.top);
  }
  
  
  /**
   * Returns the calendar instance for the cell position.<br><br>
   *
   * @param rowPos Row of the cell
   * @param colPos Column of the cell
   * @return the calendar for the cell position
   */
  protected Calendar getDateForPosition(int rowPos, int colPos) {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.clear();
    localCalendar.set(this.chooser.getYear(), this.chooser.getMonth(), 1);
    int dayOfWeek = localCalendar.get(Calendar.DAY_OF_WEEK);
    // Calendar numbers weekdays from Sunday = 1, so when the week starts later than the first of
    // the month, adding 7 keeps the offset in 0..6. Example: the week starts Monday (2) and the
    // month starts Sunday (1), so the first day sits at 8 - 2 = 6.
    if (this.chooser.getFirstDayOfWeek() > dayOfWeek) {
      dayOfWeek += 7;
    }
    int positionFirstDayOfMonth = (dayOfWeek - this.chooser.getFirstDayOfWeek());
    int cellPosition = rowPos * DateChooser.NUM_COLS + colPos;
    // Cells before the first day get a negative difference and so fall in the previous month.
    // Example: the first day is at position 2, so cell (0,0) is two days before the 1st.
    int difference = cellPosition - positionFirstDayOfMonth;
    localCalendar.add(Calendar.DAY_OF_MONTH, difference);
    return localCalendar;
  }
  
  
  /**
   * Paints one cell.<br><br>
   *
   * @param g Graphics component
   * @param cellRect Itemrectangle
   * @param row Row of the cell
   * @param column Column of the cell
   * @param isHighlighted if true the cell is the highlighted one
   */
  @SuppressWarnings("deprecation")
  public void paintCell(Graphics g, Rectangle cellRect, int row, int column, boolean isHighlighted) {
    int month = this.chooser.getMonth();
    int year = this.chooser.getYear();
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month, 1);
    // Is this cell disabled, true if the cell is not in the range of the 28-31
    // days of the month (find the first and the last day of the month with the
    // MonthLayout object)
    boolean cellDisabled;
    DateChooser.MonthLayout layout = this.chooser.getMonthLayout();
    // Only positions between the layout's first and last day belong to the shown month. The other
    // cells still get a real date from the neighbouring month, but are rendered disabled.
    int cellPosition = row * DateChooser.NUM_COLS + column;
    if ((cellPosition >= layout.firstDayOfMonthPosition)
        && (cellPosition <= layout.lastDayOfMonthPosition)) {
      cellDisabled = false;
    } else {
      cellDisabled = true;
    }
    // Add the number of days
    calendar.add(Calendar.DAY_OF_MONTH, (cellPosition - layout.firstDayOfMonthPosition));
    // Is this cell selected?
    boolean isSelected = false;
    Calendar selectedDate = this.chooser.getSelectionModel().getSelection();
    // Only day, month and year are compared, so the selection's time fields never affect the
    // match.
    if (selectedDate != null
        && this.chooser.getShowSelection()
        && calendar.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH)
        && calendar.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
        && calendar.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
      isSelected = true;
    }
    
    Component c = chooser.getDateCellRenderer()
        .getComponent(this.chooser, calendar, cellDisabled, isSelected, isHighlighted, false, row, column);
    // paintBackground draws at the origin, so the Graphics is moved to the cell and restored right
    // after.
    g.translate(cellRect.x, cellRect.y);
    chooser.getDateCellRenderer()
        .paintBackground(g, cellRect.width, cellRect.height, this.chooser, calendar, cellDisabled, isSelected, isHighlighted, false, row, column);
    g.translate(-cellRect.x, -cellRect.y);
    // The renderer component is inset by half the spacing on each side, while the background above
    // covers the whole cell including spacing.
    rendererPane.paintComponent(g, c, chooser, cellRect.x + chooser.getColumnSpacing() / 2, cellRect.y + chooser.getRowSpacing() / 2, cellRect
        .width - chooser.getColumnSpacing(), cellRect.height - chooser.getRowSpacing(), true);
  }
  
  /**
   * Computes the rectangle for cell at (row,column).<br><br>
   *
   * @param row row for the cell
   * @param column column for the cell
   * @return Rectangle
   */
  protected Rectangle computeDayCellRectangle(int row, int column) {
    Rectangle rect = new Rectangle();
    // Each rectangle includes the spacing, so neighbouring cells touch with no gap. This matches
    // the divisor used in getPositionForCoordinates.
    rect.x = column * (this.chooser.getCellWidth() + this.chooser.getColumnSpacing());
    rect.y = row * (this.chooser.getDayHeight() + this.chooser.getRowSpacing());
    rect.width = this.chooser.getCellWidth() + this.chooser.getColumnSpacing();
    rect.height = this.chooser.getDayHeight() + this.chooser.getRowSpacing();
    return rect;
  }
  
  
  /**
   *  Selects the current position
   */
  @SuppressWarnings("deprecation")
  public void doSelection() {
    // Check if the selected day is enabled
    if (chooser.isValidCell(highlightedRow, highlightedColumn)
        && !chooser.isDisabledCell(highlightedRow, highlightedColumn)) {
      Calendar selectedDate = this.chooser.getDayForPosition(highlightedRow, highlightedColumn);
      this.chooser.setSelectedDate(selectedDate);
      // To send an ActionPerformed Message
      this.chooser.fireActionPerformed();
      
      // Deactivate Menu component (Menus, Comboboxes, ...)
      MenuSelectionManager.defaultManager().clearSelectedPath();
    }
    else
    if (chooser.isDisabledCell(highlightedRow, highlightedColumn)
        && highlightedRow != NONE && highlightedColumn != NONE) {
      // Disabled cell has been clicked on - show new month
      Calendar date = chooser.getDayForPosition(highlightedRow, highlightedColumn);
      chooser.getModel().setDate(date);
    }
  }
  
  
  public void mouseEntered(MouseEvent e) {}
  
  
  public void mouseExited(MouseEvent e) {
    boolean needRepaint = false;
    // A repaint is only requested when a cell was highlighted before.
    if (this.highlightedColumn != NONE && this.highlightedRow != NONE) {
      needRepaint = true;
    }
    this.highlightedRow = NONE;
    this.highlightedColumn = NONE;
    if (needRepaint) {
      this.chooser.repaint();
    }
  }
  
  
  public void mouseMoved(MouseEvent e) {
    Point position = getPositionForCoordinates(e.getX(), e.getY());
    // x: column, y: row
    moveHighlight(position.y, position.x);
  }
  
  
  public void mousePressed(MouseEvent e) {
    // Focus is requested because every key binding is registered WHEN_FOCUSED.
    if (!this.chooser.hasFocus()) {
      this.chooser.requestFocus();
    }
    Point position = getPositionForCoordinates(e.getX(), e.getY());
    moveHighlight(position.y, position.x);
  }
  
  
  /**
   * The selection is done when the left mouse button is released.
   */
  public void mouseReleased(MouseEvent e) {
    // Only the left button selects. Other buttons just move the highlight on press.
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      doSelection();
    }
  }
  
  
  public void mouseClicked(MouseEvent e) {}
  
  
  public void mouseDragged(MouseEvent e) {
    // Dragging moves the highlight like plain movement, so the release selects the cell under the
    // pointer.
    mouseMoved(e);
  }
  
  
  /**
   *  The KeyboardAction class delivers the actions which have to execute on the
   *  different keyboard commands if DateChooser has the focus<br>
   *  These are the arrow keys, Page Up, Page Down, Space, Enter,
   *  Escape and Home
   */
  class KeyboardAction
       extends AbstractAction {
    
    private static final long serialVersionUID = 1L;

    DateChooser chooser;
    
    String name;
    
    int type;
    
    
    public KeyboardAction(DateChooser chooser, String name, int type) {
      this.chooser = chooser;
      this.name = name;
      this.type = type;
    }
    
    
    public void actionPerformed(ActionEvent e) {
      int dayoffset = 0;
      // These range tests depend on the constants' order: below PREV_MONTH are the four movement
      // types, and below SELECT the two month scrolls. Renumbering the constants changes which
      // branch runs.
      if (this.type < PREV_MONTH) {
        switch (this.type) {
          case UP:
            // One week backward
            dayoffset = -7;
            break;
          case DOWN:
            // One week forward
            dayoffset = 7;
            break;
          case LEFT:
            // One day backward
            dayoffset = -1;
            break;
          case RIGHT:
            // One day forward
            dayoffset = 1;
            break;
        }
        
        Calendar actualDate = this.chooser
            .getDayForPosition(BasicDateChooserUI.this.highlightedRow, BasicDateChooserUI.this.highlightedColumn);
        // The date is cloned so that moving it does not change the calendar returned for the
        // current cell.
        Calendar newDate = (Calendar) actualDate.clone();
        newDate.add(Calendar.DAY_OF_MONTH, dayoffset);
        
        // The model date is set first, because the new date may lie in another month. The
        // highlight is then recomputed from where that date lands.
        this.chooser.getModel().setDate(newDate);
        Point coords = this.chooser.getPositionForDate(newDate);
        BasicDateChooserUI.this.highlightedRow = coords.y;
        BasicDateChooserUI.this.highlightedColumn = coords.x;
      } else {
        if (this.type < SELECT) {
          switch (this.type) {
            case PREV_MONTH:
              // Scroll one month backward
              this.chooser.getModel().incrementMonth(-1);
              break;
            case NEXT_MONTH:
              // Scroll one month forward
              this.chooser.getModel().incrementMonth(1);
              break;
          }
          // Scrolling keeps the highlighted row and column, so the highlight stays at the same
          // grid position in the new month.
          this.chooser.repaint();
        } else {
          switch (this.type) {
            case SELECT:
              // Select item
              doSelection();
              break;
            case CANCEL:
              // Remove highlight on date
              BasicDateChooserUI.this.highlightedRow = NONE;
              BasicDateChooserUI.this.highlightedColumn = NONE;
              this.chooser.repaint();
              MenuSelectionManager.defaultManager()
                  .clearSelectedPath();
              break;
            case HOME:
              // Set todays month and highlight today
              this.chooser.getModel().setDate(Calendar.getInstance());
              break;
          }
        }
      }
    }
  }
  
  
  /**
   * Get the position (row and column) of the given coordinates
   * @param x X coordinate of the point
   * @param y Y coordinate of the point
   * @return Point(column,row)
   */
  public Point getPositionForCoordinates(int x, int y) {
    // Calculate x and y offset from the border
    Insets calendarInsets = getCalendarInsets();
    x -= calendarInsets.left;
    y -= calendarInsets.top;
    int row = NONE;
    int column = NONE;
    
    // The x < 0 test is needed because integer division truncates toward zero. Without it, x = -5
    // would map to column 0 instead of outside the grid.
    if (x < 0) {
      column = NONE;
    } else {
      // The divisor is the full cell pitch used by computeDayCellRectangle. Example: cell width 20
      // and spacing 4 give x = 50 -> column 2.
      column = (x / (this.chooser.getCellWidth() + this.chooser.getColumnSpacing()));
      if (column >= DateChooser.NUM_COLS) {
        column = NONE;
      }
    }
    
    if (y < 0) {
      row = NONE;
    } else {
      row = (y / (this.chooser.getDayHeight() + this.chooser.getRowSpacing()));
      if (row >= DateChooser.NUM_ROWS) {
        row = NONE;
      }
    }
    return new Point(column, row);
  }
  
  
  /**
   * Calculates the bounding area of the graphical calendar
   * @return Insets
   */
  public Insets getCalendarInsets() {
    Insets insets = this.chooser.getInsets();
    int xoffset = insets.left;
    int yoffset = insets.top;
    if (this.chooser.getDisplayWeekOfYear()) {
      xoffset += this.chooser.getWeekOfYearWidth() + this.chooser.getColumnSpacing() + this.chooser.getWeekOfYearSpacing();
    }
    if (this.chooser.getDisplayWeekdays()) {
      yoffset += this.chooser.getWeekdayHeight() + this.chooser.getRowSpacing();
    }
    // The Insets constructor takes (top, left, bottom, right), so the computed offsets go first
    // and second.
    return new Insets(yoffset, xoffset, insets.bottom, insets.right);
  }
  
  
  /**
   * Moves the highlight to the position (row, column); positions outside
   * the calendar remove the highlight
   * @param row row of the new highlighted cell
   * @param column column of the new highlighted cell
   */
  public void moveHighlight(int row, int column) {
    if (row < 0 || row >= DateChooser.NUM_ROWS) {
      row = NONE;
    }
    if (column < 0 || column >= DateChooser.NUM_COLS) {
      column = NONE;
    }
    // if the target is outside the calendar
    // the highlight must be erased, too
    if (row != this.highlightedRow
        || column != this.highlightedColumn) {
      Graphics g = this.chooser.getGraphics();
      Insets insets = getCalendarInsets();
      // computeDayCellRectangle is relative to the grid origin, so this Graphics gets the same
      // offset that paint() builds up step by step.
      g.translate(insets.left, insets.top);
      // The old cell is repainted without the highlight before the new one is drawn, so two cells
      // are never shown highlighted.
      if (this.highlightedRow != NONE && this.highlightedColumn != NONE) {
        // current cell has to be painted without the highlight
        paintCell(g, computeDayCellRectangle(highlightedRow, highlightedColumn), highlightedRow, highlightedColumn, false);
      }
      if (row != NONE && column != NONE) {
        this.highlightedRow = row;
        this.highlightedColumn = column;
        paintCell(g, computeDayCellRectangle(row, column), row, column, true);
      } else {
        // Any position outside the grid clears both indices together. Row and column are always
        // NONE at the same time, or both valid.
        this.highlightedRow = this.highlightedColumn = NONE;
      }
      // getGraphics hands out a new context, which is released here.
      g.dispose();
    }
  }
  
  
}
