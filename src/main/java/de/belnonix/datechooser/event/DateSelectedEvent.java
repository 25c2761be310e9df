/*
 * Event pairing a source with a selected Calendar that getDate returns unchanged; nothing is
 * validated, so null passes through.
 */
package de.belnonix.datechooser.event;

import java.util.Calendar;
import java.util.EventObject;

public class DateSelectedEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	Calendar selectedDate;
	
	public DateSelectedEvent(Object source, Calendar date) {
		super(source);
		selectedDate = date ;
	}
	
	public Calendar getDate() {
		return selectedDate;
	}
}
