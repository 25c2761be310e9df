import de.belnonix.datechooser.DateChooserPanel;
import de.belnonix.datechooser.util.RelativeDate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The library's start: a DateChooserPanel in a window, with the relative-date popup enabled.
 * Prints the panel's date on each of its action events and the message of each error.
 */
public class DateChooserExample {
	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DateChooserPanel panel = new DateChooserPanel();
			panel.setDatePopupEnabled(true);
			try {
				panel.addDateToPopup(RelativeDate.parse("+1"));
				panel.addDateToPopup(RelativeDate.parse("+7"));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
			panel.addActionListener(e -> System.out.println(panel.getDate()));
			panel.getDateComboBox().addErrorListener(e -> System.out.println(e.getErrorMessage()));

			JFrame frame = new JFrame("DateChooserExample");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
