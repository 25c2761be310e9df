/*
 * Callback interface that receives a DateEvent through dateChanged when a date changes.
 */
package de.belnonix.datechooser.event;

import java.util.EventListener;

public interface DateListener extends EventListener {
	public void dateChanged(DateEvent e);
}
