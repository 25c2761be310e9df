/*
 * Event that DateSelectionListener.dateSelectionChanged receives, holding the source and the
 * Calendar given at construction, exposed through getDate.
 */
package de.belnonix.datechooser.event;

import java.util.Calendar;
import java.util.EventObject;

public class DateSelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	Calendar selectedDate;
	
	public DateSelectionEvent(Object source, Calendar date) {
		super(source);
		selectedDate = date ;
	}
	
	public Calendar getDate() {
		return selectedDate;
	}
}
