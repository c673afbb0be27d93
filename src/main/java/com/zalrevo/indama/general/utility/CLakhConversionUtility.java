/*
 * Scales BigDecimal amounts down and up by 100000, through one lazily created shared instance.
 */
package com.zalrevo.indama.general.utility;

import java.math.BigDecimal;

public class CLakhConversionUtility {

	public static CLakhConversionUtility INSTANCE = null;

	public static CLakhConversionUtility getInstance()	{
		if( INSTANCE == null )	{
			INSTANCE = new CLakhConversionUtility();
		}
		return INSTANCE;
	}

	public BigDecimal getLakhsConvertedAmnt(BigDecimal amnt){
		// Keeps six decimal places, cutting further digits toward zero, so 1234567 gives
		// 12.345670; zero passes through unchanged.
		amnt = ((amnt.abs().compareTo(  new BigDecimal(0)  )) > 0 ? amnt.divide( new BigDecimal(100000), 6, BigDecimal.ROUND_DOWN ) : amnt );
		return amnt;
	}

	public BigDecimal getActualAmnt( BigDecimal amnt ){
		// The multiply is exact and keeps the scale, so 12.345670 gives back 1234567.000000.
		amnt = ( (amnt.abs().compareTo( new BigDecimal(0) )) > 0 ? amnt.multiply( new BigDecimal(100000) ): amnt );
		return amnt;
	}


	public static void main(String args[]) {
		       BigDecimal re = new BigDecimal(-1.006576051173E12);
	}

}
