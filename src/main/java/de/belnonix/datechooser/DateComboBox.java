package de.belnonix.datechooser;

import de.belnonix.datechooser.event.ErrorListener;
import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.DateParser;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.MutableComboBoxModel;

/**
 * Combo box using the DateComboBoxEditor for strings based on the 
 * (relative) UniversalDate class. 
 */
public class DateComboBox extends JComboBox<UniversalDate>
{
	private static final long serialVersionUID = 1L;

	public static String CLASSNAME = "DateComboBox";

	DateComboBoxEditor dateEditor;

	Dimension constantSize;
	
    /**
     * Constructs a new date combo based on the given model.
     * @param model The model to base this ComboBox on.
     */
	public DateComboBox(HistoryComboBoxModel<UniversalDate> model)
	{
		// setEditor may already have created dateEditor; this call only creates it if it is still
		// null. The wrapper is not installed here.
		createEditor();
        
		setModel(model);
        // Must follow setModel so the completion document reads the same model the combo shows.
        // setListModel acts only if the editor's document is a ListCompleteDocument.
        dateEditor.setListModel(getModel());
        
        // The preferred size is captured once; getPreferredSize returns it unchanged until
        // setConstantSize, so content changes never resize the combo.
        constantSize = super.getPreferredSize();
	}
    
    
	/** Constructs a new date combo with an empty history. */
	public DateComboBox()
	{
		this(new HistoryComboBoxModel<UniversalDate>());
	}
	
 	
	
 	/**
 	 * With a null constant size, the normal JComboBox computation applies.
 	 */
 	public Dimension getPreferredSize()
 	{
 		if (constantSize == null)
	 		return super.getPreferredSize();
 		else
 			return constantSize;
 	}
 	
	/*
	 * Causes the size to be a constant.
	 * Should be called before the combo box is put into a layout.
	 * @param size the new constant size or null for nor specific size
	 */
	public void setConstantSize(Dimension size)
	{
		constantSize = size;
	}
	
 	
	/*
	 * Internal initialization function for applying an own editor.
	 */
	private void createEditor()
	{
		if (dateEditor == null)
		{
        	dateEditor = new DateComboBoxEditor(this);
            // don't set directly, call setEditor !
		}
	}
	

	/*
	 * Applies a new editor.
	 * The editor should be based on the DateComboBoxEditor, there's a
	 * constructor for this purpose. 
	 */
	public void setEditor(ComboBoxEditor editor)
	{
		createEditor();
		// JComboBox always receives the DateComboBoxEditor wrapper; the given editor sits inside
		// it.
		dateEditor.setEditor(editor);
		super.setEditor(dateEditor);
	}
	
	
	/*
	 * Sets the flag whether an error causes the combo box to be flashed,
	 * displaying a little error message and selecting the text.
	 * @param state true enables the error flash.
	 */ 
	public void setSignalErrorEnabled(boolean state)
	{
        dateEditor.setSignalErrorEnabled(state);
	}

	
	public boolean isSignalErrorEnabled()
	{
		return dateEditor.isSignalErrorEnabled();
	}
	
	
	/**
	 * Sets the history model for this date chooser. In most cases 
	 * you should set the whole model. As this model remembers 
	 * it's size, this should not be a problem. So, don't use
	 * setList(Date[]).
	 * @param historyList The defaulting list of history entries.
	 */
	public void setHistory(HistoryComboBoxModel<UniversalDate> historyList)
	{
		setModel(historyList);
        dateEditor.setListModel(getModel());
	}
    
    
	 /**
	  * Constructs a history model using java.util.Date. Use
	  * setHistory(HistoryComboBoxModel) for enhanced history.
	  * @param historyList The defaulting list of history entries.
	  */
	public void setHistory(Date[] historyList)
	{
		// Each Date is wrapped with the current display format; a null array throws
		// NullPointerException.
		UniversalDate[] dateArray = new UniversalDate[historyList.length]; 
		
		for( int i=0; i<historyList.length; i++ )
			dateArray[i] = new AbsoluteDate(historyList[i], getDateFormat());
		
		setHistory(new HistoryComboBoxModel<UniversalDate>(new ObservableArrayList(Arrays.asList(dateArray))));
	}
    
    
	/**
	 * Returns the current history. In most cases, we would like
	 * to use this to persist the history in the 
	 * user preferences, an XML file or anywhere else.
	 * If the model is not a HistoryComboBoxModel, 
	 * this returns null.
	 * @return the current history model
	 */
	public HistoryComboBoxModel<UniversalDate> getHistory()
	{
		ComboBoxModel<UniversalDate> aModel = getModel();
		
		if( aModel instanceof HistoryComboBoxModel )
			return (HistoryComboBoxModel<UniversalDate>)aModel;
		else 
			return null;
	} 
    

	/**
	 * Return the current history. In most cases, we would like
	 * to use this to persist the history in the 
	 * user preferences, an XML file or anywhere else.
	 * @return the current history model
	 */
	public Date[] getHistoryArray()
	{
		HistoryComboBoxModel<UniversalDate> theModel = getHistory();
		
		if( theModel == null )
			return null;
		
		// The array length equals the model size; entries that are null or not UniversalDate stay
		// null in the result.
		Date[] dates = new Date[theModel.getSize()];
		Object item = null;
		
		for( int i=0; i<theModel.getSize(); i++ )
		{
			item = theModel.getElementAt(i);
			
			if( item != null && item instanceof UniversalDate )
				dates[i] = ((UniversalDate)item).getDate();
		}
		
		return dates;
	} 
    

	public void setSelectedItem( Object o )
	{
		// An AbsoluteDate argument is modified in place to take this combo's format, so the
		// caller's object changes too. Other objects pass through unchanged.
		if( o instanceof Date )
			super.setSelectedItem( new AbsoluteDate((Date)o, getDateFormat()) );
		else if( o instanceof AbsoluteDate )
		{
			((AbsoluteDate)o).setDateFormat(getDateFormat());
			super.setSelectedItem( o );
		}
		else
			super.setSelectedItem(o);
	}
	
	
	public void addItem(UniversalDate o)
	{
		if( o instanceof AbsoluteDate )
		{
			((AbsoluteDate)o).setDateFormat(getDateFormat());
			super.addItem( o);
		}
		else
			super.addItem(o);			
	}
	
	
	public void addItem(Date o)
	{
		super.addItem( new AbsoluteDate(o, getDateFormat()));
	}


	/**
	 * Sets the date format for this model to the one given.
	 * @param format The description of the date format.
	 */
	public void setDateFormat(DateFormat format)
	{
        dateEditor.setDateFormat(format);
	}


	/**
	 * Returns the input format for this model.
	 * @return DateFormat The description of the input format.
	 */
	public DateFormat getDateFormat()
	{
		return dateEditor.getDateFormat();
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
        dateEditor.setDateFormats(formats);
	}
    
    
	/**
	 * Returns the list of DateParser objects to be used. 
	 * @return DateParser[] The description of the input format.
	 */
	public DateParser[] getDateFormats()
	{
		return dateEditor.getDateFormats();
	}
    
    
	/**
	 * Disables the adding and removing of items to the model. This should be
	 * done instead of removing all items.
	 * @param state Whether to keep alive the history list.
	 */
	public void setHistoryEnabled(boolean state)
	{
		// Only acts on a HistoryComboBoxModel; with other models the call does nothing.
		if (getModel() instanceof HistoryComboBoxModel)
			((HistoryComboBoxModel<UniversalDate>)getModel()).setHistoryFrozen(!state);
	}


	/**
	 * Returns whether the history will be updated, e.g., if an item is selected.
	 * @return boolean True if the history will be adapted automatically.
	 */
	public boolean isHistoryEnabled()
	{
		// Returns false for any model that is not a HistoryComboBoxModel.
		if (getModel() instanceof HistoryComboBoxModel)
			return !((HistoryComboBoxModel<UniversalDate>)getModel()).isHistoryFrozen();
		else
			return false;
	}
	

	/**
	 * Sets complete-listion enabled.<br> 
	 * <table border="1">
	 * <tr><td><b>Preconditions</b></td><td>--</td></tr>
	 * <tr><td><b>Postconditions</b></td><td>Key events will update the history.</td></tr>
	 * <tr><td><b>Invariants</b></td><td>--</td></tr>
	 * </table>
	 */
	public void setListCompletionEnabled(boolean state)
	{
		dateEditor.setListCompletionEnabled(state);
	}
   
	
	/**
	 * Returns whether the list completion will update the history.
	 * @return boolean True if list completion is enabled.
	 */
	public boolean isListCompletionEnabled()
	{
		return dateEditor.isListCompletionEnabled();
	}

	
	/**
	 * On pressing Enter, the entered udate is added to the history.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The selected item is added after the normal JComboBox handling; the cast requires a
		// mutable model.
		super.actionPerformed(e);
		
		// ADD SELECTED ITEM
		((MutableComboBoxModel<UniversalDate>)getModel()).addElement((UniversalDate)getSelectedItem());
	}
	

	/**
	 * Adds a parse error listener. In most cases, one would like 
	 * to raise a balloon or a tool tip or some other window near 
	 * the combo box that displays a message for the user.
	 * @param listener The listener to be registered.
	 */
	public void addErrorListener(ErrorListener listener)
	{
		dateEditor.addErrorListener(listener);
	}
	

	/**
	 * Removes a parse error listener.
	 * @param listener The listener to be removed.
	 */
	public void removeErrorListener(ErrorListener listener)
	{
		dateEditor.removeErrorListener(listener);
	}
};
