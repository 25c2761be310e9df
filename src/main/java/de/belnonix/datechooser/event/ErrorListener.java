/*
 * Callback interface that receives an ErrorEvent through errorOccured.
 */
package de.belnonix.datechooser.event;

import java.util.EventListener;

public interface ErrorListener
extends EventListener {
	public void errorOccured(ErrorEvent e);
}
