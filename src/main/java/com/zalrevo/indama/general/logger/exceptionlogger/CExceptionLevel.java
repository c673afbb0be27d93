/*
 * Adds a java.util.logging level named EXCEPTION with value 123, which ranks below FINEST (300) in
 * level order.
 */
package com.zalrevo.indama.general.logger.exceptionlogger;

import java.util.logging.Level;

public class CExceptionLevel extends Level {

	public static final Level EXCEPTION = new CExceptionLevel("EXCEPTION", 123);
	
	/**
	 * @param strMsg
	 * @param intLevelNo
	 */
	public CExceptionLevel(String strMsg, int intLevelNo) {
		super(strMsg, intLevelNo);
	}
	
}
