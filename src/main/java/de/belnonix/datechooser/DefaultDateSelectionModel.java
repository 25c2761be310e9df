/*
 * Holds the selected Calendar and announces every setSelection call through the inherited
 * fireDateSelectionChanged.
 */
package de.belnonix.datechooser;

import java.util.Calendar;

public class DefaultDateSelectionModel extends AbstractDateSelectionModel {
	private static final long serialVersionUID = 1L;

	Calendar date;

	public DefaultDateSelectionModel() {
		// Starts without a selection, so getSelection returns null until setSelection is called.
		this(null);
	}
	
	public DefaultDateSelectionModel(Calendar date) {
		this.date = date;
	}
	
	@Override
	public void setSelection(Calendar date) {
		this.date = date;
		fireDateSelectionChanged(date);
	}

	@Override
	public Calendar getSelection() {
		return date;
	}
}
