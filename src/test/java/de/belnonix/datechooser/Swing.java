package de.belnonix.datechooser;

import de.belnonix.datechooser.plaf.basic.BasicDateChooserUI;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: runs code on the event dispatch thread and sends mouse, key and focus events to
 * components as the toolkit would. The locale is en_US, so weeks start on Sunday and the short
 * date form is M/d/yy.
 */
public class Swing {
	static {
		Locale.setDefault(Locale.US);
	}

	public interface Job {
		void run() throws Exception;
	}

	public static void onEdt(Job job) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		// a second round runs what the first one queued with invokeLater
		SwingUtilities.invokeAndWait(() -> {});
		if (failure[0] != null)
			throw failure[0];
		if (error[0] != null)
			throw error[0];
	}

	public static JFrame show(Component component) {
		JFrame frame = new JFrame();
		frame.add(component);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	public static Calendar date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}

	/** Midnight of today plus the days. */
	public static Date daysFromToday(int days) {
		Calendar today = Calendar.getInstance();
		Calendar date = date(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		date.add(Calendar.DAY_OF_MONTH, days);
		return date.getTime();
	}

	public static void mouse(Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses and releases the left button on a day cell of a shown chooser. */
	public static void clickCell(DateChooser chooser, int row, int column) {
		Insets insets = ((BasicDateChooserUI)chooser.getUI()).getCalendarInsets();
		int x = insets.left + column * (chooser.getCellWidth() + chooser.getColumnSpacing()) + 2;
		int y = insets.top + row * (chooser.getDayHeight() + chooser.getRowSpacing()) + 2;
		mouse(chooser, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(chooser, MouseEvent.MOUSE_RELEASED, x, y);
	}

	public static void key(Component c, int keyCode, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	public static void type(Component c, String text) {
		for (char ch : text.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
	}

	/** Replaces the whole text as a user who selects all and types would. */
	public static void retype(JTextComponent field, String text) {
		field.selectAll();
		type(field, text);
	}

	public static void loseFocus(Component c) {
		for (FocusListener listener : c.getFocusListeners())
			listener.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
	}
}
