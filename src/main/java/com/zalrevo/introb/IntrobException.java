package com.zalrevo.introb;

/**
 * Unchecked, so the table controls can throw it without a throws clause.
 */
public class IntrobException extends RuntimeException {

	public IntrobException(String msg) {
		super(msg);
	}
}
