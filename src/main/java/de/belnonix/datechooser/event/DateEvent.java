/*
 * Event passed to DateListener, carrying a source and the constructor's Calendar, which
 * getOldValue returns.
 */
package de.belnonix.datechooser.event;

import java.util.Calendar;
import java.util.EventObject;

public class DateEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	Calendar oldValue;
	
	public DateEvent(Object source, Calendar date) {
		super(source);
		oldValue = date ;
	}
	
	public Calendar getOldValue() {
		return oldValue;
	}
}
