package de.belnonix.datechooser.text;

import javax.swing.ListModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document that completes its text to the first entry of a list model that starts with it. The
 * completed part is selected in the component, so that typing on replaces it.
 */
public class ListCompleteDocument<T> extends PlainDocument
{
	private static final long serialVersionUID = 1L;

	JTextComponent component;
	ListModel<T> listModel;
	boolean enabled = true;

	public ListCompleteDocument(JTextComponent component, ListModel<T> model)
	{
		this.component = component;
		listModel = model;
	}

	public void setListModel(ListModel<T> model)
	{
		listModel = model;
	}

	public ListModel<T> getListModel()
	{
		return listModel;
	}

	/**
	 * Disabled, this is a plain document.
	 */
	public void setEnabled(boolean state)
	{
		enabled = state;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		super.insertString(offset, text, attributes);

		if (!enabled || listModel == null)
			return;

		String typed = getText(0, getLength());

		for (int i=0; i<listModel.getSize(); i++)
		{
			T entry = listModel.getElementAt(i);

			if (entry != null && entry.toString().startsWith(typed))
			{
				super.insertString(getLength(), entry.toString().substring(typed.length()), attributes);
				component.setCaretPosition(getLength());
				component.moveCaretPosition(typed.length());
				return;
			}
		}
	}
}
