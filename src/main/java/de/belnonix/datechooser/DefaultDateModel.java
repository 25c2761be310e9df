package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateEvent;
import de.belnonix.datechooser.event.DateListener;

import java.util.Calendar;

import javax.swing.event.EventListenerList;

/**
 * DateModel that starts at today and keeps its own copy of every Calendar it is given, so stepping
 * the month never changes the caller's Calendar.
 */
public class DefaultDateModel implements DateModel {
	Calendar date = Calendar.getInstance();
	
	protected EventListenerList listenerList = new EventListenerList();
	
	public void setDate(Calendar date) {
		Calendar oldValue = this.date;
		this.date = (Calendar)date.clone();
		fireDateChanged(oldValue);
	}
	
	public Calendar getDate() {
		return date;
	}
	
	public void setYear(int year) {
		change(Calendar.YEAR, year, false);
	}
	
	public void setMonth(int month) {
		change(Calendar.MONTH, month, false);
	}
	
	public void incrementMonth(int month) {
		change(Calendar.MONTH, month, true);
	}
	
	public void incrementYear(int year) {
		change(Calendar.YEAR, year, true);
	}
	
	/**
	 * Sets or adds the value on a copy, so the Calendar handed to the listeners as the old value
	 * stays as it was.
	 */
	private void change(int field, int value, boolean relative) {
		Calendar newDate = (Calendar)date.clone();
		if (relative)
			newDate.add(field, value);
		else
			newDate.set(field, value);
		setDate(newDate);
	}
	
	public void addDateListener(DateListener l) {
		listenerList.add(DateListener.class, l);
	}
	
	public void removeDateListener(DateListener l) {
		listenerList.remove(DateListener.class, l);
	}
	
	protected void fireDateChanged(Calendar oldValue) {
		Object[] listeners = listenerList.getListenerList();
		DateEvent event = new DateEvent(this, oldValue);
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DateListener.class)
				((DateListener)listeners[i + 1]).dateChanged(event);
		}
	}
}
