/*
 * Unchecked exception for a failed check; it keeps the expected and actual values alongside the
 * message.
 */
package org.tn.qa.automation.exception;

/**
 * 校验失败.
 */
public class VerifyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private Object expected;

	private Object actual;

	public VerifyException(String message, Object expected, Object actual) {
		super(message);
		this.expected = expected;
		this.actual = actual;
	}
}
