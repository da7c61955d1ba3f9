/*
 * Unchecked exception for a control that cannot be located; it carries the underlying cause.
 */
package org.tn.qa.automation.exception;

/**
 * 控件无法找到.
 */
public class ElementNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ElementNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
