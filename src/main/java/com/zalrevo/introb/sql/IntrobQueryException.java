package com.zalrevo.introb.sql;

/**
 * Exception indicating query or programming related ie. not database or jdbc
 * related throwable.
 */
public class IntrobQueryException extends RuntimeException {
	/**
	 * Unchecked, so it can be thrown without a throws clause on callers.
	 */
	public IntrobQueryException(String msg) {
		super(msg);
	}
}
