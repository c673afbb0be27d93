package com.zalrevo.indama.general.utility;

import java.math.BigDecimal;

public class CNumberFormate {
	public static CNumberFormate INSTANCE = null;

	public CNumberFormate() {
	}

	public static CNumberFormate getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CNumberFormate();
		return INSTANCE;
	}

	/**
	 * Round off the Amount to Integer value, the decimal place value should be truncated.
	 * @param Object amt passed for round off.
	 * @return Object after round off.
	 *
	 */
	public Object roundOff(Object objAmount) {

		BigDecimal bdcAmount = null;

		if( objAmount instanceof String ||  objAmount instanceof Object )
				bdcAmount = new BigDecimal( objAmount.toString() );
		else if( objAmount instanceof Double )
			bdcAmount = new BigDecimal( ((Double)objAmount).doubleValue() );
		else if( objAmount instanceof BigDecimal )
			bdcAmount = (BigDecimal)objAmount;

		// A negative amount is rounded as its positive value and given its sign back, so -12.50
		// gives -13 and -12.34 gives -12.00.
		boolean blnNegative = bdcAmount.signum() < 0;
		bdcAmount = bdcAmount.abs();

		// Flooring to 2 places leaves exactly two digits after the point, and those two digits
		// decide the rounding: 12.345 becomes 12.34, and 34 < 50.
		bdcAmount=bdcAmount.setScale(2,BigDecimal.ROUND_FLOOR);				//We are ensuring the number of scale to TWO places only.
		String strScaleValue = bdcAmount.toString().substring( bdcAmount.toString().indexOf('.')+1 );	//after the decimal place value.
		int scale = (new Integer(strScaleValue)).intValue();

		//>=50 to round up and <50 to round down
		if(scale>=50) {
			// Rounding up rebuilds the value from the integer part with scale 0, while rounding
			// down keeps two zero places: 12.50 gives 13, and 12.34 gives 12.00.
			bdcAmount = new BigDecimal( bdcAmount.intValue()+1 );
		} else {

			String decValue = "."+strScaleValue;
			bdcAmount = bdcAmount.subtract(new BigDecimal(decValue));
		}
		return blnNegative ? bdcAmount.negate() : bdcAmount;
	}

	/**
	 * Round off the Amount to Integer value, the decimal place value should be truncated.
	 * @param Object amt passed for round off.
	 * @return Object after round off.
	 *
	 */
	public double roundOff(double dAmount) {
		// The double goes through its Double text form, so 7614.0000001 floors to 7614.00 and
		// comes back as 7614.0.
		return ((BigDecimal)(roundOff(new Double(dAmount)))).doubleValue();
	}


    public static void main(String[] args) {
            double damt = 7614.0000001;
            System.out.println(getInstance().roundOff(damt));
            
    }


}
