package de.belnonix.datechooser;

import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.DateParser;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

/**
 * Editable date combo with two trigger labels beside it: one opens a calendar sheet popup, the
 * other a popup of relative dates. The panel listens to the sheet, the popup and the combo and
 * keeps them in step. Its own action listeners fire only from the combo branch of actionPerformed.
 */
public class DateChooserPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	public static final String CLASSNAME = "DateChooserPanel";
    
	private MouseListener relativeTriggerListener;
	private MouseListener sheetTriggerListener;
    
    CalendarSheet sheet;
    JPopupMenu sheetPopup;
    UniversalDatePopup relativePopup;
    
    JPanel triggerPanel;
    
    Component sheetTrigger;
    Component relativeTrigger;
    
    DateComboBox dateCombo;
    ComboBoxEditor dateEditor;
    
    /** Whether to use the relative date popup. */
    protected boolean useUniversalDatePopup = false; 
    /** Whether to use the date chooser sheet. */
    protected boolean useCalendarPopup = true; 
    
    
    protected EventListenerList listenerList = new EventListenerList();

    
	public DateChooserPanel(DateChooser dateChooser, UniversalDatePopup popup)
    {
        // CALENDAR POPUP
        sheet = new CalendarSheet(dateChooser);
        // Sheet events are matched in actionPerformed by comparing the source with
        // sheet.getDateChooser(), not with sheet itself.
        sheet.addActionListener(this);
        
        sheetPopup = new JPopupMenu();
        sheetPopup.add(sheet);
        
        // UNIVERSAL-DATE-POPUP
        if (null == popup)
        	relativePopup = new UniversalDatePopup();
        else
        	relativePopup = popup;
		relativePopup.addActionListener(this);
        
        // COMBO-BOX
        dateCombo = new DateComboBox();
        dateCombo.setConstantSize(new Dimension(90, dateCombo.getPreferredSize().height));
        dateCombo.setEditable(true);
        dateCombo.addActionListener(this);
        
        setLayout(new GridBagLayout());
        add(dateCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        triggerPanel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(triggerPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // The labels "M" and "R" correspond to the Alt+M and Alt+R shortcuts registered below.
        JLabel sheetLabel = new JLabel("M");
        sheetLabel.setBorder(new EmptyBorder(0, 2, 0, 2));
        // Both trigger setters call updateTriggers, which reads both fields. relativeTrigger is
        // still null here, so only the sheet label is added; the next call adds both, sheet first.
        setSheetTrigger(sheetLabel);
        
        JLabel relativeLabel = new JLabel("R");
        relativeLabel.setBorder(new EmptyBorder(0, 2, 0, 2));
        setRelativeTrigger(relativeLabel);
        
        updateTriggers();

		// REGISTER KEY BOARD ACTIONS
		registerKeyboardAction(
				new PopupChooserAction(), 
				KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.ALT_MASK), 
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		registerKeyboardAction(
				new PopupRelativeAction(), 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK), 
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }


    /**
     * With enabled false, the mouse listeners come off, so the triggers cannot open their popups
     * by mouse.
     */
    public void setEnabled(boolean enabled)
    {
		super.setEnabled(enabled);
		
		triggerPanel	.setEnabled(enabled);
		sheetTrigger	.setEnabled(enabled);
		relativeTrigger	.setEnabled(enabled);
		dateCombo		.setEnabled(enabled);
		
		// Removed first, so that enabling an enabled panel does not add the listeners twice.
		sheetTrigger	.removeMouseListener(sheetTriggerListener);
		relativeTrigger	.removeMouseListener(relativeTriggerListener);
		if (enabled)
		{
			sheetTrigger	.addMouseListener(sheetTriggerListener);
			relativeTrigger	.addMouseListener(relativeTriggerListener);
		}
		else
		{
			sheetTrigger	.removeMouseListener(sheetTriggerListener);
			relativeTrigger	.removeMouseListener(relativeTriggerListener);
		}
    }

    
    /**
     * Creates a new <code>DateChooserPanel</code> with a default date chooser
     * and a default relative date popup.
     */
    public DateChooserPanel()
    {
    	this(null, null);
    }


    
	/**
	 * Installs the component which opens the calendar popup on mouse release.
	 * @param comp
	 */
	public void setSheetTrigger(Component comp)
	{
        // CALENDAR SHEET CHOOSER
		sheetTrigger	= comp;
		// The listener is stored so that setEnabled and removeSheetTrigger detach this same
		// instance.
		sheetTriggerListener = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				sheetPopup.show(sheetTrigger, e.getX(), e.getY());
				
				try
				{
					// Focus is requested after the pending events that show the popup, so the
					// chooser inside it receives focus.
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								sheet.getDateChooser().requestFocus();
							}
						});
				}catch (Exception exception){}
			}
		};
		sheetTrigger.addMouseListener(sheetTriggerListener);
		
		updateTriggers();
	}
	
	
	/**
	 * Removes the calendar popup listener from the given component.
	 * @param comp
	 */
	public void removeSheetTrigger(Component comp)
	{
		// Removes only the listener created by the latest setSheetTrigger call.
		comp.removeMouseListener(sheetTriggerListener);
	}
	
	
	/**
	 * Installs the component which opens the relative popup on mouse release.
	 * @param comp
	 */
	public void setRelativeTrigger(Component comp)
	{
        // RELATIVE DATE CHOOSER
		relativeTrigger = comp;
		relativeTriggerListener = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				relativePopup.getPopup().show(relativeTrigger, e.getX(), e.getY());
				
				try
				{
					SwingUtilities.invokeLater(
							new Runnable()
							{
								public void run()
								{
									relativePopup.getPopup().requestFocus();
								}
							});
				}catch (Exception exception){}
			}
		};
		relativeTrigger.addMouseListener(relativeTriggerListener);
		
		updateTriggers();
	}

    
    /**
     * Sets the items of the comboBox.
     */
    public void setHistory(HistoryComboBoxModel<UniversalDate> historyList)
    {
    	dateCombo.setHistory(historyList);
    }


    /**
     * Sets the items of the comboBox.
     */
    public void setHistory(Date[] historyList)
    {
    	dateCombo.setHistory(historyList);
    }

    
    /**
     * Returns the comboBox's history.
     */
    public HistoryComboBoxModel<UniversalDate> getHistory()
    {
		return dateCombo.getHistory();
    }


    /**
     * Returns the comboBox's history in a Date[] array.<br>
     * Should be called by the user of this date chooser
     * to persist the entries to the user preferences
     * or properties.
     */
    public Date[] getHistoryArray()
    {
		return dateCombo.getHistoryArray();
    }
    
    
	/**
	 * Triggers the Calendar-Chooser popup.
	 */
	public void triggerSheetPopup()
	{
		// The keyboard path anchors the popup at the trigger's top-left corner and requests focus
		// at once, unlike the mouse path, which defers it.
		sheetPopup.show(sheetTrigger, 0, 0);
		sheet.getDateChooser().requestFocus();
	}

	
	/**
	 * Triggers the relative-Chooser popup.
	 */
	public void triggerRelativePopup()
	{
		relativePopup.getPopup().show(relativeTrigger, 0, 0);
		
		// The popup must hold at least two components, or getComponent throws. Focus goes to that
		// element, then the popup, then the element again, so the element holds the last request.
		Component element = relativePopup.getPopup().getComponent(1);
		element.requestFocus();
		
		relativePopup.getPopup().requestFocus();
		element.requestFocus();
	}

	
    public void updateTriggers()
    {
    	// The trigger panel is rebuilt from scratch on each call, so repeated calls never add
    	// duplicates. Disabled triggers stay in the panel with setVisible(false) and keep their
    	// order.
    	triggerPanel.removeAll();
    	
    	if (null != sheetTrigger)
    	{
			sheetTrigger.setVisible(useCalendarPopup);
			triggerPanel.add(sheetTrigger);
    	}
    	
		if (null != relativeTrigger)
		{
			relativeTrigger.setVisible(useUniversalDatePopup);
	    	triggerPanel.add(relativeTrigger);
		}
    }
    
    
    /**
     * Inserts and removes triggers directly in this panel rather than in triggerPanel, and
     * revalidates only when something changed.
     */
    public void updateTriggersOld()
    {
    	boolean update = false;
    	
        if (true == useCalendarPopup)
        {
        	if (!contains(sheetTrigger))
        	{
        		addAfter(sheetTrigger, dateCombo);
        		update = true;
        	}
        }
        else
        {
        	if (contains(sheetTrigger))
        	{
        		this.remove(sheetTrigger);
        		update = true;
        	}
        }
        
        if (true == useUniversalDatePopup)
        {
        	if (!contains(relativeTrigger))
        	{
        		addAfter(relativeTrigger, sheetTrigger);
        		update = true;
        	}
        }
        else
        {
        	if (contains(relativeTrigger))
        	{
        		this.remove(relativeTrigger);
        		update = true;
        	}
        }
        
    	if (update)
    		revalidate();
    }
    
    public void setDateChooser(DateChooser chooser)
    {
        sheet.removeActionListener(this);
        sheet.setDateChooser(chooser);
        sheet.addActionListener(this);
    }
    
    
    public DateChooser getDateChooser()
    {
        return sheet.getDateChooser();
    }
    
    
    public DateComboBox getDateComboBox()
    {
        return dateCombo;
    }


    public void setDateFormat(DateFormat format)
    {
    	dateCombo.setDateFormat(format);
    }


    public DateFormat getDateFormat()
    {
    	return dateCombo.getDateFormat();
    }

    
    public void setDateFormats(DateParser[] formats)
    {
    	dateCombo.setDateFormats(formats);
    }
    
    
    public DateParser[] getDateFormats()
    {
    	return dateCombo.getDateFormats();
    }

    
    public void setDate(Calendar date)
    {
        // null is ignored and the current selection stays.
        if( date==null ) return;
        setDate( date.getTime() );
    }


    public void setDate(Date date)
    {
        if( date==null ) return;
        // DateComboBox.setSelectedItem then applies the combo's date format to this AbsoluteDate.
        UniversalDate udate = new AbsoluteDate(date);
        dateCombo.setSelectedItem(udate);
    }


    /**
     * Returns null when nothing is selected or the selection yields no date. Otherwise returns a
     * new Calendar in the default zone and locale.
     */
    public Calendar getCalendar()
    {
        Calendar result = null;
        UniversalDate date = (UniversalDate)dateCombo.getSelectedItem();
        
        if( date != null && date.getDate() != null )
        {
            result = Calendar.getInstance();
            result.setTime( date.getDate() );
        }
        
        return result;
    }

    
    public Date getDate()
    {
        UniversalDate date = (UniversalDate)dateCombo.getSelectedItem();
        
        if (date != null && date.getDate() != null)
	        return date.getDate();
		else
			return null;
    }
    
    
	/**
	 * Adds the given date to the relative date popup.
	 * @param date
	 */
	public void addDateToPopup(UniversalDate date)
	{
		relativePopup.add(date);
	}

    
    /**
     * Removes all items from the date popup.
     */
    public void clearDatePopup()
    {
        // The popup is replaced, not emptied, and the old one is detached from this panel. The
        // trigger listeners and the Alt+R action read the field at use time, so they pick up the
        // new popup.
        if (null != relativePopup)
        	relativePopup.removeActionListener(this);
        
    	relativePopup = new UniversalDatePopup();
    	relativePopup.addActionListener(this);
    }


    /**
	 * @param state
	 */
	public void setDateChooserEnabled(boolean state)
	{
		// Only toggles the trigger's visibility; the Alt+M shortcut still calls triggerSheetPopup.
		useCalendarPopup = state;
		
		updateTriggers();
	}


	/**
	 * @return boolean
	 */
	public boolean isDateChooserEnabled()
	{
		return useCalendarPopup;
	}
	

	/**
	 * Makes the popup date chooser behaviour optional.<br>
	 * Might not be useful in connection with {@link #setHistoryEnabled(boolean)} 
	 * or {@link #setHistoryCompletionEnabled(boolean)}.
	 * @param state Whether to enable or disable the alternative chooser.
	 */
	public void setDatePopupEnabled(boolean state)
	{
		useUniversalDatePopup = state;
		
		updateTriggers();
	}
	
	
	/**
	 * Returns whether the popup date selector is enabled or disabled.
	 * @return boolean True if it is enabled.
	 */
	public boolean isDatePopupEnabled()
	{
		return useUniversalDatePopup;
	}
	
	
	/**
	 * Disables the receiving of key events and, on Swing HistoryComboBoxModels,
	 * internally the adding of items to the model. <br> 
	 * This should be done before assigning a new
	 * model that contains the history or in some other scenarios where one
	 * by no means wants this history to be altered.
	 * @param status False to stop adding items to the models automatically.
	 */
	public void setHistoryCompletionEnabled(boolean status)
	{
		dateCombo.setListCompletionEnabled(status);
	}


	/**
	 * Returns whether the key events are received and items are automatically
	 * adopted to the history. 
	 * @return boolean True if the history will be adapted automatically.
	 */
	public boolean isHistoryCompletionEnabled()
	{
		return dateCombo.isListCompletionEnabled();
	}
	

	/**
	 * Disables the adding and removing of items to the model. This should be
	 * done instead of removing all items.
	 * @param state Whether to keep alive the history list.
	 */
	public void setHistoryEnabled(boolean state)
	{
		dateCombo.setHistoryEnabled(state);
	}


	/**
	 * Returns whether the history will be updated, e.g., if an item is selected.
	 * @return boolean True if the history will be adapted automatically.
	 */
	public boolean isHistoryEnabled()
	{
		return dateCombo.isHistoryEnabled();
	}

	
	public void addActionListener(ActionListener listener)
	{
		listenerList.add(ActionListener.class, listener);
	}
	

	public void removeActionListener(ActionListener listener)
	{
		listenerList.remove(ActionListener.class, listener);
	}

	
	/**
	 * Notifies all registered action listeners, last to first.
	 */
	protected void fireActionPerformed()
	{
		// EventListenerList stores class/listener pairs, so the loop steps by two from the end.
		// One event is created lazily and shared by all ActionListeners.
		Object[] listeners = listenerList.getListenerList();
		ActionEvent event = null;
	
		for (int i=listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == ActionListener.class)
			{
				if (event == null)
					event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Date choosen"); 
				((ActionListener)listeners[i+1]).actionPerformed(event);
			}
		}	
	}
	
	/**
	 * <ul>
	 * <li>If the source is the UniversalDatePopup, the selected item is added to the history and selected.</li>
	 * <li>If the source is the DateComboBox, the selected date is selected on the calendar sheet and made visible; then the action listeners are notified.</li>
	 * <li>If the source is the calendar sheet, the choosen date is fetched from it and added to the history and selected.</li>
	 * </ul>
	 */
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch is by source identity. Calling setSelectedItem on the combo makes JComboBox
        // fire an action event, which re-enters here through the combo branch. That is how popup
        // and sheet choices reach this panel's listeners.
        Object source = e.getSource();
        
        if( source == relativePopup )
        {
            UniversalDate date = relativePopup.getDate();
            dateCombo.addItem(date);
            dateCombo.setSelectedItem(date);
        }
        else if( source == dateCombo )
        {
            // DateCombo -> Calendar
            // PROBLEM: if error occured, selected item will be null
            UniversalDate date = (UniversalDate)dateCombo.getSelectedItem();
            
            // A null selection, e.g. after unparsable text, leaves the sheet unchanged, but
            // listeners are still notified below.
            if( date != null && date.getDate() != null )
            {
	            Calendar calendar = Calendar.getInstance();
	            calendar.setTime(date.getDate());
	            sheet.getDateChooser().setSelectedDate(calendar);
	            sheet.getDateChooser().ensureSelectedDateIsVisible();
            }

            fireActionPerformed();
        }
        else if (source == sheet.getDateChooser())
        {
            // Calendar -> DateCombo
            Calendar calendar = sheet.getDateChooser().getSelectedDate();
            
            if( calendar != null )
            {
                UniversalDate date = new AbsoluteDate( calendar.getTime() );
                dateCombo.addItem(date);
                dateCombo.setSelectedItem(date);
            }
        }
    }
    
    
    /**
     * Inserts comp directly after afterComp; if afterComp is not a child of this panel, comp is
     * appended at the end.
     */
    private void addAfter(Component comp, Component afterComp)
    {
    	int index = findComponent(afterComp);
    	
    	if (index != -1)
    		add(comp, index+1);
    	else
    		add(comp);
    }

    
    private boolean contains(Component comp)
    {
    	return findComponent(comp) != -1;
    }

    
    /**
     * Matches by identity, not equals; returns -1 when comp is not a direct child.
     */
    private int findComponent(Component comp)
    {
    	Component[] comps = getComponents();
    	
    	for (int i=0; i<comps.length; i++)
    		if (comp == comps[i])
    			return i;
    	
    	return -1;
    }
    
    
    
	/**
	 * Shows the calendar popup when <b>alt+m</b> is hit.
	 */
	class PopupChooserAction extends AbstractAction
	{
		private static final long serialVersionUID = -4812704456226729630L;

		public void actionPerformed(ActionEvent e)
		{
			triggerSheetPopup();
		}
	};
    
    
	/**
	 * Shows the relative popup when <b>alt+r</b> is hit.
	 */
	class PopupRelativeAction extends AbstractAction
	{
		private static final long serialVersionUID = -4812704456226729630L;

		public void actionPerformed(ActionEvent e)
		{
			triggerRelativePopup();
		}
	};
};
