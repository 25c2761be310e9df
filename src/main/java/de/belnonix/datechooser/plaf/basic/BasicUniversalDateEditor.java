package de.belnonix.datechooser.plaf.basic;

import de.belnonix.datechooser.event.ErrorEvent;
import de.belnonix.datechooser.event.ErrorListener;
import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.DateParser;
import de.belnonix.datechooser.util.RelativeDate;
import de.belnonix.datechooser.util.SimpleDateParser;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The BasicUniversalDateEditor is a JTextField based DateEditor for the
 * BasicUniversalDateComboBoxUI. It fires ActionEvents, if the user has
 * finished his date selection (ENTER key or focus lost). If the user enters an
 * invalid date string, an error sound is emitted and ErrorEvents are fired
 * to the ErrorListeners.
 */
public class BasicUniversalDateEditor extends BasicComboBoxEditor
                                      implements ActionListener, CaretListener {
  public static final String CLASSNAME = "BasicUniversalDateEditor";
  static final boolean DEBUG = false; // for debugging only

  private EventListenerList listenerList = new EventListenerList();
  UniversalDate dateItem = null;
  protected Color errorBackground = Color.red;
  protected Color originalSelectionColor = null;
  protected boolean signalError = true;

  /**
   * Creates a new BasicUniversalDateEditor with focus listener
   */
  public BasicUniversalDateEditor()
  {
    super();
    // Goes through the superclass so ENTER in the text field reaches react(). The override below
    // only stores outside listeners in listenerList, so calling it here would not hook the text
    // field.
    super.addActionListener(this);
    // Losing focus commits the entry the same way ENTER does.
    editor.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        react();
      }
    });
  }

  /**
   * Returns the current DateEditor item
   */
  public Object getItem()
  {
    // Always hands out a new AbsoluteDate built from the item's date, even when a RelativeDate was
    // entered. It is null while the field is empty.
    if(dateItem != null)
      return new AbsoluteDate(dateItem.getDate());
    else
      return null;
  }

  /**
   * (De-)Activates error signalling. If enabled, an error sound is
   * emitted and the entered text is marked in the error color.
   * ErrorEvents are fired in either case.
   */
  public void setSignalErrorEnabled(boolean state)
  {
    this.signalError = state;
  }

  /**
   * Checks signalError state.
   * @return true if signalError is enabled
   * @see #setSignalErrorEnabled
   */
  public boolean isSignalErrorEnabled()
  {
    return this.signalError;
  }

  /**
   * Sets the background color for the error state.
   */
  public void setErrorBackground(Color color)
  {
    this.errorBackground = color;
  }

  /**
   * Returns the background color used for the error state.
   */
  public Color getErrorBackground()
  {
    return this.errorBackground;
  }

  /**
   * Adds an ActionListener to the listener list.
   * @param listener an instance of a class implementing the
   * ActionListener interface
   * @see #removeActionListener
   */
  public synchronized void addActionListener(ActionListener listener)
  {
    listenerList.add(ActionListener.class, listener);
  }

  /**
   * Removes an ActionListener from the listener list.
   * @param listener the listener to be removed
   * @see #addActionListener
   */
  public synchronized void removeActionListener(ActionListener listener)
  {
    listenerList.remove(ActionListener.class, listener);
  }

  /**
   * Fires ActionEvents to all listeners.
   */
  protected void fireActionPerformed()
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
    // The list holds (class, listener) pairs, so it steps by 2 from the last pair. Listeners added
    // later are notified first.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ActionListener.class) {
        ((ActionListener)listeners[i+1]).actionPerformed(e);
      }
    }
  }

  /**
   * Adds an ErrorListener to the listener list.
   * @param listener an instance of a class implementing the
   * ErrorListener interface
   * @see #removeErrorListener
   */
  public synchronized void addErrorListener(ErrorListener listener)
  {
    listenerList.add(ErrorListener.class, listener);
  }

  /**
   * Removes an ErrorListener from the listener list.
   * @param listener the listener to be removed
   * @see #addErrorListener
   */
  public synchronized void removeErrorListener(ErrorListener listener)
  {
    listenerList.remove(ErrorListener.class, listener);
  }

  /**
   * Fires ErrorEvents to all listeners.
   *
   * @param msg An explaining error message
   */
  protected void fireErrorOccured(String msg)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    ErrorEvent e = new ErrorEvent(this, msg);
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ErrorListener.class) {
        ((ErrorListener)listeners[i+1]).errorOccured(e);
      }
    }
  }

  /**
   * Receives ActionEvents from the super class. If a user enters a date
   * manually in the textfield (without selecting a date in a DateChooser)
   * the date is checked and a AbsoluteDate is created.
   *
   * @param evt Action event from the DateEditor or DateChooser
   */
  public void actionPerformed(ActionEvent evt)
  {
    react();
  }

  /**
   * Decides with a given action event how to react. This method can be
   * called either from a focus listener or from an action listener.
   */
  protected void react()
  {
    // Fires only when the parsed value differs from the stored one. Otherwise the text is
    // rewritten in the item's own string form.
    boolean fireEvent=false;
    try {
      UniversalDate date = parseInput();
      if(date != null) {
        // Null is handled in the else branch because equals cannot be called on a null date.
        // Clearing a set date fires, but two empty entries in a row do not.
        if(!date.equals(this.dateItem)) {
          fireEvent=true;
        }
      } else { // be sure to fire if empty date managed
        if(date != this.dateItem) {
          fireEvent=true;
        }
      }

      // Stored before firing, so listeners that call getItem() see the new date.
      this.dateItem = date;

      if(fireEvent)
        fireActionPerformed();
      else if(dateItem != null)
        editor.setText(dateItem.toString());
      else
        editor.setText("");
    } catch (ParseException pe) {
      // On a parse failure dateItem and the text stay as they were. The error event is fired
      // whether or not signalling is enabled.
      fireErrorOccured("Ungueltiges Datum");
      if(signalError) {
        doSignalError();
      }
    }
  }

  /**
   * Parses a given String in different formats.
   */
  protected UniversalDate parseInput() throws ParseException
  {
    String input = editor.getText();
    // Null or empty text gives a null item, which clears the date.
    if(input != null && input.length() != 0) {
      // segment flags: day = 1, month = 2, year = 4
      DateParser dateParsers[] = {
        new SimpleDateParser("dd.MM.yyyy", 7),
        new SimpleDateParser("ddMMyyyy", 7),
        new SimpleDateParser("dd.MM.", 3),
        new SimpleDateParser("dd.MM", 3),
        new SimpleDateParser("ddMM", 3),
        new SimpleDateParser("dd.", 1),
        new SimpleDateParser("dd", 1) };

      Date date=null;
      // The first parser that returns non-null wins, so fuller patterns are tried before shorter
      // ones. With flags 7 = 1+2+4, day, month and year are all read; with 3 only day and month
      // are read. If none match, the relative date parser gets the text.
      for(int i=0; i < dateParsers.length; i++) {
        date = dateParsers[i].parse(input);
        if(date != null) // successful
          return new AbsoluteDate(date);
      }

      /* look if its a relative date */
      return RelativeDate.parse(input);
    } else { // empty input
      return null;
    }
  }

  /**
   * Starts the error state with markment of the textfield and
   * the error sound.
   */
  protected void doSignalError()
  {
    // Selects the whole entry and paints the selection in the error color until the caret moves.
    Toolkit.getDefaultToolkit().beep();
    editor.selectAll();
    // Added after selectAll() so that the selection made here does not end the error state at
    // once.
    editor.addCaretListener(this);
    originalSelectionColor = editor.getSelectionColor();
    editor.setSelectionColor(errorBackground);
  }

  /**
   * Receives CaretEvents and stops the error state (i.e. set former 
   * selection color)
   *
   * @param evt the caret event
   */
  public void caretUpdate(CaretEvent evt)
  {
    // Null until doSignalError() has saved a color.
    if(originalSelectionColor != null) {
      editor.setSelectionColor(originalSelectionColor);
    }
    // Removes itself, so each error state is ended by the first caret event only.
    editor.removeCaretListener(this);
  }
}
