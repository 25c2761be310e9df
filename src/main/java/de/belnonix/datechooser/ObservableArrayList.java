/*
 * An ArrayList that notifies weakly held ChangeListeners, where only the single-argument add is
 * overridden to fire after the element is stored.
 */
package de.belnonix.datechooser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObservableArrayList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Weak references let a listener be garbage collected without removal, and cleared references
	 * stay in the set and are skipped when firing.
	 */
	Set<WeakReference<ChangeListener>> listeners = new HashSet<WeakReference<ChangeListener>>();
	
	public ObservableArrayList(List<T> l) {
		super();
		addAll(l);
	}
	
	public boolean add(T o) {
		boolean b = super.add(o);
		fireContentsChanged();
		return b;
	}
	
	public void addChangeListener(ChangeListener l) {
		listeners.add(new WeakReference<ChangeListener>(l));
	}
	
	protected void fireContentsChanged() {
		//iterate over all listeners and call stateChanged()
		Iterator<WeakReference<ChangeListener>> i = listeners.iterator();
		while (i.hasNext()) {
			ChangeListener listener = i.next().get();
			if (listener != null) {
				// A fresh ChangeEvent with this list as its source is built for each live
				// listener.
				listener.stateChanged(new ChangeEvent(this));
			}
		}
	}
}
