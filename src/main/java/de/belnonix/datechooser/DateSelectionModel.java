/*
 * Defines a model that holds one selected Calendar and lets DateSelectionListeners subscribe to
 * changes of that selection.
 */
package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateSelectionListener;

import java.util.Calendar;

public interface DateSelectionModel {
	public Calendar getSelection();
	
	public void setSelection(Calendar date);
	
	public void addDateSelectionListener(DateSelectionListener l);
	
	public void removeDateSelectionListener(DateSelectionListener l);
}
