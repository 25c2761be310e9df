/*
 * Builds a popup menu of UniversalDate entries and, when one is clicked, records it as an
 * AbsoluteDate and notifies the registered ActionListeners. add creates a UniversalDateMenuItem
 * for each date and registers this object as its listener, so clicks flow to actionPerformed. That
 * method stores the date before firing, so listeners can read it through getDate. Until the first
 * click, getDate returns null.
 */
package de.belnonix.datechooser;

import de.belnonix.datechooser.util.AbsoluteDate;
import de.belnonix.datechooser.util.UniversalDate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public class UniversalDatePopup implements ActionListener {
   
    JPopupMenu popup;
    UniversalDate date;
   
   
    protected EventListenerList listenerList = new EventListenerList();
   
   
    public UniversalDatePopup() {
        popup = new JPopupMenu();
        date = null;
    }
   
    public void add(UniversalDate date) {
        JMenuItem menuItem = new UniversalDateMenuItem(date);
        popup.add(menuItem);
       
        menuItem.addActionListener(this);
    }
   
    public UniversalDate getDate() {
        return date;
    }
   
    public JPopupMenu getPopup() {
        return popup;
    }
   
   
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }
   
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }
   
    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is lazily created.
     * @see EventListenerList
     */
    public void fireActionPerformed() {
                                          // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        ActionEvent actionEvent = null;
        // The listener array stores class and listener pairs, so the loop steps by two from the
        // last pair; for example, three listeners give length 6, and the loop visits indexes 4, 2
        // and 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                if(actionEvent == null) {
                    // A single event with id -1 and fixed command text is shared by all listeners
                    // in one call.
                    actionEvent = new ActionEvent(this, -1, "Date choosen");
                }
                ((ActionListener)listeners[i + 1]).actionPerformed(actionEvent);
            }
        }
    }
   
   
    public void actionPerformed(ActionEvent e) {
        // Events from other sources are ignored and leave the stored date unchanged.
        if (e.getSource() instanceof UniversalDateMenuItem) {
            UniversalDateMenuItem menuItem = (UniversalDateMenuItem)e.getSource();
           
            // Rebuilds an AbsoluteDate from the clicked item's getDate() result before notifying,
            // so getDate reflects the chosen entry.
            date = new AbsoluteDate(menuItem.getDate().getDate());
            fireActionPerformed();
        }
    }
   
    /**
     * Menu item that keeps the UniversalDate it was built from and is labelled with that date's
     * description.
     */
    class UniversalDateMenuItem
    extends JMenuItem {

		private static final long serialVersionUID = 1L;
		UniversalDate date;
       
        public UniversalDateMenuItem(UniversalDate date) {
            super(date.getDescription());
            this.date = date;
        }
       
        public UniversalDate getDate() {
            return date;
        }
    }
}
