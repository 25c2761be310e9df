package de.belnonix.datechooser;

import de.belnonix.datechooser.event.ErrorEvent;
import de.belnonix.datechooser.event.ErrorListener;
import de.belnonix.datechooser.text.ListCompleteDocument;
import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.DateParser;
import de.belnonix.datechooser.util.SimpleDateParser;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Combo box editor supporting absolute-date functionality.
 * The editor is (un)wrapped by using the setEditor() and 
 * getEditor methods. Several date formats can be provided 
 * for parsing the user entered content to a Date object.
 * Uses a document for list completion.
 */
public class DateComboBoxEditor implements ComboBoxEditor, ErrorListener, Serializable
{
	private static final long serialVersionUID = 1L;

	public static String CLASSNAME = "DateComboBoxEditor";
	
    protected EventListenerList listenerList = new EventListenerList(); 

    // FIELDS
	JComboBox<UniversalDate> comboBox;
	ComboBoxEditor editor;
	DateFormat dateFormat;
	DateParser[] dateFormatList;
    boolean signalError;

        
	/**
	 * Constructs a description of the date format.
	 * @param comboBox The combo box for which this object is generated.
	 */
	public DateComboBoxEditor(JComboBox<UniversalDate> comboBox)
	{
		// Defaults to the locale's SHORT style with no wrapped editor. setEditor must run before
		// any method that dereferences editor.
		this(comboBox, null, DateFormat.getDateInstance(DateFormat.SHORT));
	}


	/**
	 * Constructs a description of the date format.
	 * @param comboBox The combo box for which this object is generated.
	 * @param target The editor for which this object is generated.
	 * @param format The date format.
	 */
	public DateComboBoxEditor(JComboBox<UniversalDate> comboBox, ComboBoxEditor target, DateFormat format)
	{
		this.comboBox = comboBox;
        signalError = true; 
        
        editor = target;
        
		dateFormat = format;
		// Parsing uses this list, not dateFormat. setDateFormat changes only the format given to
		// newly created AbsoluteDates.
		dateFormatList = new DateParser[] {
			new SimpleDateParser(
					DateFormat.getDateInstance(DateFormat.SHORT), 
					7)
		};
        
        // The editor receives its own error events, so parse failures flash the text field while
        // signalError is set.
        addErrorListener(this);
	}

	
	/**
	 * Set the editor. In most cases, we might want to subclass the 
	 * JTextField widget.
	 * @param newEditor The swing editor.
	 */
	public void setEditor(ComboBoxEditor newEditor)
	{
        // INSTALL DOCUMENT FOR LIST COMPLETION
        if (null != comboBox)
        {
	        // The wrapped editor's component must be a JTextComponent, or this cast throws
	        // ClassCastException. Its document is replaced by the completion document.
	        JTextComponent component = (JTextComponent)newEditor.getEditorComponent();
	        ListCompleteDocument<UniversalDate> completer = new ListCompleteDocument<UniversalDate>(component, comboBox.getModel());
	        component.setDocument(completer);
        }

        // SET EDITOR
		editor = newEditor;
		// Each setEditor call adds a further focus listener. Focus loss parses in dry mode: no
		// error event and no rewrite of the text.
		getEditorComponent().addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					Object obj = getItem(true);
					
					// text does not parse but an item is still selected: let the combo box handle it
					if( obj==null && comboBox.getSelectedItem() != null )
						comboBox.actionPerformed(new ActionEvent(this, 0, ""));
				}
			}
		);
	}


	/** 
	 * Returns the currently active editor. 
	 * @return ComboBoxEditor The editor which is wrapped.
	 */
	public ComboBoxEditor getEditor()
	{
		return editor;
	}
	
	
	private Document getDocument()
	{
		// Requires a wrapped editor whose component is a JTextComponent.
		return ((JTextComponent)editor.getEditorComponent()).getDocument();
	}
    
	
	/**
	 * Initializes this editor copy with the given model.
	 * @param model The model to base this editor on.
	 */
	public void setListModel(ListModel<UniversalDate> model)
	{
		Document document = getDocument();

		if (document instanceof ListCompleteDocument)
			((ListCompleteDocument<UniversalDate>)document).setListModel(model);
	}
    
    
	/**
	 * Returns the list model currently used for this editor. 
	 * If the currently installed editor's document is not
	 * a ListCompleteDocument, null is returned.
	 * @return ListModel The model used by the current document.
	 */
	public ListModel<UniversalDate> getListModel()
	{
		if (getDocument() instanceof ListCompleteDocument)
			return ((ListCompleteDocument<UniversalDate>)getDocument()).getListModel();
		else
			return null;
	}

    
	/**
	 * Sets whether the text field behind this ComboBoxEditor should keep
	 * a list of auto completion strings and whether it's options matching the
	 * entered text should be completed with the best suited item.<br>
	 * This can be set to false to temporarily turn off the completing. However,
	 * mostly the boolean flag of this editor is very static in that we want to turn it 
	 * off when all items are removed from the list temporarly to re-add them. 
	 * @param state true enables the completion support.
	 */
	public void setListCompletionEnabled(boolean state)
	{
		if (getDocument() instanceof ListCompleteDocument)
			((ListCompleteDocument)getDocument()).setEnabled(state);
	}


	/**
	 * Returns whether a textfield has automatic list completion.
	 * @return boolean True if list completion is enabled.
	 */
	public boolean isListCompletionEnabled()
	{
		if (getDocument() instanceof ListCompleteDocument)
			return ((ListCompleteDocument)getDocument()).isEnabled();
		else
			return false;
	}
	

	/**
	 * Sets the item this editor should show for the editing process.
	 * @param item The object whose text value is shown.
	 */
	public void setItem(Object item)
	{
		editor.setItem(item);
	}


	/**
	 * Returns the item which is currently from the 
	 * internal text field of this editor. If the text cannot
	 * be parsed or it's zero length, then null is returned.
	 * The UniversalDate object returned will preserve the style
	 * of the user entered text is this stays valid.
	 * @param dryMode If true, the currently selected item is not overwritten in bad cases.
	 * @return UniversalDate The textfield text parsed into a UniversalDate class.
	 */
	public Object getItem(boolean dryMode)
	{
		// TEXT INVALID
		if (editor.getItem() == null || editor.getItem().toString().trim().length() == 0)
			return null;
		
		// TEXT VALID, PARSE PROPERLY
		try
		{
			// Parses the editor item's toString. Blank text never reaches here, so it returns null
			// without an error event even outside dry mode.
			Date date = parseDate(editor.getItem().toString());
			UniversalDate universalDate = new AbsoluteDate(date, dateFormat);

			// Outside dry mode, a successful parse replaces the text with the AbsoluteDate.
			if (!dryMode)
				setItem(universalDate);
			
			return universalDate;
		}
		catch( ParseException exception )
		{
			// Errors fire only outside dry mode, with the raw text as message.
			if (!dryMode)
				fireErrorOccured(editor.getItem().toString());
			
			return null;
		}
	}


	/**
	 * Returns the item which is currently from the 
	 * internal text field of this editor. If the text cannot
	 * be parsed or it's zero length, then null is returned.
	 * The object returned is of the class UniversalDate.
	 * @return UniversalDate The text parsed into a textfield UniversalDate class.
	 */
	public Object getItem()
	{
		return getItem(false);
	}
	

	/**
     * Makes the text field beep, show the error message and select it.
	 * @param e The error event for which the reaction occured.
	 */
	public void errorOccured(ErrorEvent e)
	{
        if( signalError )
        {
            final JTextComponent component = (JTextComponent)getEditorComponent();
            final String contents = e.getErrorMessage();
            
            // The Thread is used only as a Runnable and is never started; run executes on the
            // event dispatch thread after current events. The field then shows the message fully
            // selected, so typing overwrites it.
            SwingUtilities.invokeLater( 
            	new Thread()
            	{
                	public void run()
                	{
                		Toolkit.getDefaultToolkit().beep();
                        component.setText(contents);
                        component.selectAll();
                	}
                });
        }
	}
    
    
	/**
	 * Returns the graphical representation of this editor. 
	 * @return Component The text field of the editor.
	 */
	public Component getEditorComponent()
	{
		return editor.getEditorComponent();
	}

    
	/**
	 * Selects the complete content of the textfield.
	 */
	public void selectAll()
	{
		editor.selectAll();
	}

    
	/**
	 * Sets the flag whether the internal textfield should
	 * be flashed on illegal input and filled with a 
	 * meaningful error message.
     * @param state true enables this behaviour (default).
	 */
	public void setSignalErrorEnabled(boolean state)
	{
		signalError = state;
	}
    
    
	public boolean isSignalErrorEnabled()
	{
		return signalError;
	}
    
    
	/**
	 * Sets the date format for this model to the one given.
	 * @param format The description of the input format.
	 */
	public void setDateFormat(DateFormat format)
	{
		// Affects only AbsoluteDates created afterwards; parsing still uses dateFormatList.
		dateFormat = format;
	}
    
    
	/**
	 * Returns the input format for this model.
	 * @return DateFormat The description of the input format.
	 */
	public DateFormat getDateFormat()
	{
		return dateFormat;
	}
    
    
	/**
	 * Sets a list of date formats to be used for parsing. These have a descending
	 * priority, i.e., if several formats exist, the first one
	 * will parse the contents. This will only work if the ambiguous dates
	 * are not too complicated. 
	 * @param formats The list of DateParser objects to try parsing. 
	 */
	public void setDateFormats(DateParser[] formats)
	{
		// Order matters: the first parser returning non-null wins. An empty array makes every
		// parse fail with "Unknown date format"; a null array makes parseDate throw
		// NullPointerException.
		dateFormatList = formats;
	}
    
    
	/**
	 * Returns the list of DateParser objects to be used. 
	 * @return DateParser[] The description of the input format.
	 */
	public DateParser[] getDateFormats()
	{
		return dateFormatList;
	}
    
    
	/**
	 * This method uses the given date parsers for parsing the given string. 
	 * Clients may override this method in case they need other parsing.
	 * @param text The text to be parsed.
	 * @return Date The parsed text as a date.
	 */
	protected Date parseDate(String text) throws ParseException
	{
        // Empty input is rejected before any parser runs. Whitespace is not trimmed here; getItem
        // trims before calling.
        if (text == null || text.length() == 0)
        	throw new ParseException("Zero length input", -1);

        // Use the parsers in a row
        Date date = null;
        
		for (int i=0; i<dateFormatList.length; i++)
        {
        	date = dateFormatList[i].parse(text);
            
        	if (date != null)
        		return date;
        }

		throw new ParseException("Unknown date format", -1);
	}

    
	/**
	 * Adds an action listener to the wrapped editor.
	 */
	public void addActionListener(ActionListener listener)
	{
		// Listeners go to the wrapped editor, so it must be set first.
		editor.addActionListener(listener);
	}
	
    
	/**
	 * Removes the listener again.
	 */
	public void removeActionListener(ActionListener listener)
	{
		editor.removeActionListener(listener);
	}
    
    
	/**
	 * Adds a parse error listener. In most cases, one would like 
	 * to raise a balloon or a tool tip or some other window near 
	 * the combo box that displays a message for the user.
	 * @param listener The listener to be registered.
	 */
	public synchronized void addErrorListener(ErrorListener listener)
	{
		listenerList.add( ErrorListener.class, listener);
	}
    

	/**
	 * Removes a parse error listener.
	 * @param listener The listener to be removed.
	 */
	public synchronized void removeErrorListener(ErrorListener listener)
	{
        listenerList.remove(ErrorListener.class, listener);
	}
    
    
	/** 
	 * Notifies all listeners that have registered interest for 
	 * notification on this event type. 
	 * @see EventListenerList 
	 */
	protected void fireErrorOccured( String message )
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// The event is built even when no listener matches. The list always holds this editor
		// unless it was removed, so normally at least one listener is called.
		ErrorEvent e = new ErrorEvent(this, message);

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for( int i = listeners.length-2; i>=0; i-=2 )
		{
			if( listeners[i]==ErrorListener.class )
				((ErrorListener)listeners[i+1]).errorOccured(e);
		}
	}    
}
