/*
 * Keeps the listener registry of a date selection model and sends each registered
 * DateSelectionListener a DateSelectionEvent. The selection itself is left to subclasses, which
 * can call fireDateSelectionChanged after they change it.
 */
package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateSelectionEvent;
import de.belnonix.datechooser.event.DateSelectionListener;

import java.io.Serializable;
import java.util.Calendar;

import javax.swing.event.EventListenerList;

/**
 * Keeps the DateSelectionListener instances of a DateSelectionModel; subclasses hold the selection.
 */
public abstract class AbstractDateSelectionModel implements DateSelectionModel, Serializable {
	private static final long serialVersionUID = 1L;
	
	protected EventListenerList listenerList = new EventListenerList();
	
	public void addDateSelectionListener(DateSelectionListener l) {
		listenerList.add(DateSelectionListener.class, l);
	}
	
	public void removeDateSelectionListener(DateSelectionListener l) {
		listenerList.remove(DateSelectionListener.class, l);
	}
	
	protected void fireDateSelectionChanged(Calendar date) {
		Object[] listeners = listenerList.getListenerList();
		DateSelectionEvent event = new DateSelectionEvent(this, date);
		// EventListenerList keeps class and listener as pairs in one flat array, so the loop steps
		// by two from the last pair and checks the class slot. The newest listener hears first,
		// and all listeners share one event object.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DateSelectionListener.class)
				((DateSelectionListener)listeners[i + 1]).dateSelectionChanged(event);
		}
	}
}
