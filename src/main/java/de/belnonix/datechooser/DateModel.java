package de.belnonix.datechooser;

import de.belnonix.datechooser.event.DateListener;

import java.util.Calendar;

/**
 * Model for the current date of a chooser. Year and month can be set directly or shifted relative
 * to their current value, and registered DateListener instances hear of the changes.
 */
public interface DateModel {
	public void setDate(Calendar date);
	
	public Calendar getDate();
	
	/**
	 * Setzt die Jahreszahl des aktuell ausgewählten Datums.
	 * 
	 * @param year Die neue Jahreszahl.
	 */
	public void setYear(int year);
	
	/**
	 * Setzt den Monat des aktuell ausgewählte Datum.
	 * 
	 * @param month Der neue Monat.
	 */
	public void setMonth(int month);
	
	/**
	 * Setzt den Monat des aktuell ausgewählte Datum relativ zum aktuellen Monat.
	 * 
	 * @param month Der zu addierende Wert.
	 */
	public void incrementMonth(int month);
	
	/**
	 * Setzt die Jahreszahl des aktuell ausgewählten Datum relativ zum aktuellen Jahr.
	 * 
	 * @param year Der zu addierende Wert.
	 */
	public void incrementYear(int year);
	
	/**
	 * Fügt einen Listener hinzu.
	 * 
	 * @param l Der Listener.
	 */
	public void addDateListener(DateListener l);
	
	/**
	 * Entfernt einen Listener.
	 * 
	 * @param l Der Listener, der entfernt werden soll.
	 */
	public void removeDateListener(DateListener l);
}
