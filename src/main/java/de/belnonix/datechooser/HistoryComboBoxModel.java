package de.belnonix.datechooser;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Combo box model that keeps its entries in an ObservableArrayList and shows what is added to
 * that list. Null and entries it already holds are not added again, and while the history is
 * frozen nothing is added or removed.
 */
public class HistoryComboBoxModel<T> extends AbstractListModel<T> implements MutableComboBoxModel<T>, ChangeListener {
	private static final long serialVersionUID = 1L;

	ObservableArrayList<T> list;
	Object selectedItem;
	boolean historyFrozen;
	
	public HistoryComboBoxModel() {
		this(new ObservableArrayList<T>(new ArrayList<T>()));
	}
	
	/**
	 * The list holds its listeners only weakly; this model is the listener, so it hears of the
	 * list as long as the model itself is in use.
	 */
	public HistoryComboBoxModel(ObservableArrayList<T> list) {
		this.list = list;
		list.addChangeListener(this);
	}
	
	/**
	 * ObservableArrayList tells only of elements appended by add.
	 */
	public void stateChanged(ChangeEvent e) {
		fireIntervalAdded(this, list.size() - 1, list.size() - 1);
	}
	
	public void setHistoryFrozen(boolean state) {
		historyFrozen = state;
	}
	
	public boolean isHistoryFrozen() {
		return historyFrozen;
	}
	
	public int getSize() {
		return list.size();
	}
	
	public T getElementAt(int index) {
		return list.get(index);
	}
	
	/**
	 * Announced as contentsChanged(-1, -1), which JComboBox takes for a change of selection.
	 */
	public void setSelectedItem(Object item) {
		if (selectedItem == null ? item != null : !selectedItem.equals(item)) {
			selectedItem = item;
			fireContentsChanged(this, -1, -1);
		}
	}
	
	public Object getSelectedItem() {
		return selectedItem;
	}
	
	public void addElement(T item) {
		if (!historyFrozen && item != null && !list.contains(item))
			list.add(item);
	}
	
	public void insertElementAt(T item, int index) {
		if (!historyFrozen && item != null && !list.contains(item)) {
			list.add(index, item);
			fireIntervalAdded(this, index, index);
		}
	}
	
	public void removeElement(Object item) {
		int index = list.indexOf(item);
		if (index != -1)
			removeElementAt(index);
	}
	
	public void removeElementAt(int index) {
		if (!historyFrozen) {
			list.remove(index);
			fireIntervalRemoved(this, index, index);
		}
	}
}
