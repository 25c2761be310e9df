package de.belnonix.datechooser.event;

import java.util.EventObject;

/**
 * Event for ErrorListener; getErrorMessage returns the message given at construction.
 */
public class ErrorEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	String errorMessage;
	
	public ErrorEvent(Object source, String message) {
		super(source);
		errorMessage = message;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
