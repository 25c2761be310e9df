/*
 * Callback through which a DateSelectionEvent reports a changed date selection.
 */
package de.belnonix.datechooser.event;

import java.util.EventListener;

public interface DateSelectionListener extends EventListener {
	public void dateSelectionChanged(DateSelectionEvent e);
}
