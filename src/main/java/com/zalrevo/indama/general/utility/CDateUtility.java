package com.zalrevo.indama.general.utility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * This is the Date Utility class extract date information from the available date object
 *
 *
 */
public class CDateUtility {

	public  static          CDateUtility INSTANCE               = null;

	public static CDateUtility getUtilityInstance()	{
		if( INSTANCE == null )	{
			INSTANCE = new CDateUtility();
		}
		return INSTANCE;
	}

	/**
	 * To make it as Singleton class
	 */
	protected CDateUtility() {
	}

	/**
	 * This method looks at dateType and calculates the difference between FROM & TO date and returns the diff.
	 * This works only for Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; otherwise -1 is returned.
	 */
	public  long getDateDifference(int dateType, Date fromDate, Date toDate) {

		// DATE shares its value with DAY_OF_MONTH, so it is handled here. Any other field returns
		// -1, which no real result can equal, since every difference is non-negative.
		switch (dateType) {


		case Calendar.YEAR:
			return getYearDifference(fromDate, toDate);


		case Calendar.MONTH:
			return getMonthDifference(fromDate, toDate);


		case Calendar.DAY_OF_MONTH:
			return getDayDifference(fromDate, toDate);


		case Calendar.HOUR_OF_DAY:
		case Calendar.HOUR:
			return getHourDifference(fromDate, toDate);


		case Calendar.MINUTE:
			return getMinuteDifference(fromDate, toDate);


		case Calendar.SECOND:
			return getSecondsDifference(fromDate, toDate);


		case Calendar.MILLISECOND:
			return getMilliSecondDifference(fromDate, toDate);

		}

		return -1;
	}


	/**
	 * Calculates the difference between two dates in terms of years
	 */
	public long getYearDifference(Date fromDate, Date toDate) {
		// Whole months divided by 12 and truncated, so 23 months gives 1 year.
		long yearDiff = getMonthDifference(fromDate, toDate) / 12;
		return yearDiff;
	}


	/**
	 * Calculates the difference between two dates in terms of Months
	 */
	public long getMonthDifference(Date fromDate, Date toDate) {

		// Orders the two dates so the month count is the same whichever argument comes first.
		Date startDate = ((fromDate.compareTo(toDate) == 1) ? toDate : fromDate);
		Date endDate = ((fromDate.compareTo(toDate) == 1) ? fromDate : toDate);

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);


		long monthdiff = 0;

		// Steps a month at a time until start reaches or passes end, so a partial month counts as
		// whole: 10 Jan to 11 Feb gives 2. Adding months clamps the day and the clamp carries
		// forward: 31 Jan, 28 Feb, 28 Mar.
		while (startCalendar.getTime().compareTo(endCalendar.getTime()) == -1) {

			monthdiff++;
			startCalendar.add(Calendar.MONTH, 1);
		}

		return monthdiff;
	}

	/**
	 * Calculates the difference between two dates in terms of Days
	 */
	public long getDayDifference(Date fromDate, Date toDate) {
		// Counts whole 24-hour blocks of elapsed time, not calendar dates crossed: 47 hours gives
		// 1 day.
		long dayDiff = getHourDifference(fromDate, toDate) / 24;
		return dayDiff;
	}

	/**
	 * Calculates the difference between two dates in terms of Hours
	 */
	public long getHourDifference(Date fromDate, Date toDate) {
		long hourDiff = getMinuteDifference(fromDate, toDate) / 60;
		return hourDiff;
	}


	/**
	 * Calculates the difference between two dates in terms of Minutes
	 */
	public long getMinuteDifference(Date fromDate, Date toDate) {
		long minutesDiff = getSecondsDifference(fromDate, toDate) / 60;
		return minutesDiff;
	}


	/**
	 * Calculates the difference between two dates in terms of Seconds
	 */
	public long getSecondsDifference(Date fromDate, Date toDate) {
		// Each coarser unit divides the next finer one and truncates: 1999 ms gives 1 second, and
		// 3599 seconds gives 59 minutes.
		long secondsDiff = (getMilliSecondDifference(fromDate, toDate) / 1000);
		return secondsDiff;
	}

	/**
	 * Calculates the difference between two dates in terms of milliseconds
	 */
	public long getMilliSecondDifference(Date fromDate, Date toDate) {
		// A null date stands for now, so two nulls give about 0.
		if( fromDate == null )
			fromDate = new Date();
		if( toDate == null )
			toDate = new Date();
		Calendar fromCalendar = Calendar.getInstance();
		Calendar toCalendar = Calendar.getInstance();
		fromCalendar.setTime(fromDate);
		toCalendar.setTime(toDate);
		// Math.abs makes the result the same for either argument order.
		long millisecdiff = Math.abs(toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis());
		return millisecdiff;
	}

	/**
	 * @param type - Calendar field, e.g. 1(Calendar.YEAR), 2(Calendar.MONTH), 5(Calendar.DATE) ...
	 * @param period - 10, 20, 31, ...
	 * @param fromDate - Date from which to add
	 * @return toDate
	 */
	public Date getToDate( Object type, Object period, Date fromDate )	{
		// Both values are parsed from their text. Type must be a whole number ("2", not "2.0").
		// Non-numeric text throws NumberFormatException.
		return getToDate(	( type == null   ? null : new Integer(type.toString()))
							, ( period == null ? null : new BigDecimal(period.toString()) )
							, fromDate );
	}

	/**
	 * @param type - Calendar field, e.g. 1(Calendar.YEAR), 2(Calendar.MONTH), 5(Calendar.DATE) ...
	 * @param period - 10, 20, 31, ...
	 * @param fromDate - Date from which to add
	 * @return toDate
	 */
	public Date getToDate( Integer type, BigDecimal period, Date fromDate )	{

		// A null fromDate returns null. A null type means days and a null period means 1.
		if( fromDate == null )
			return fromDate;
		if( type == null  )
			type = new Integer( Calendar.DATE );
		if( period == null  )
			period = new BigDecimal(1);

		// intValue drops the period's fraction, so 2.9 adds 2.
		return getToDate( type.intValue(), period.intValue(), fromDate );
	}

	/**
	 * @param type - Calendar field, e.g. 1(Calendar.YEAR), 2(Calendar.MONTH), 5(Calendar.DATE) ...; -1 means Calendar.DATE
	 * @param period - 10, 20, 31, ...
	 * @param fromDate - Date from which to add
	 * @return toDate   Ex: if( type == Calendar.MONTH ) then period is "months" and fromDate is April 15 - then toDate is May 15
	 */	public Date getToDate( int type, int period, Date fromDate ){
		if( fromDate == null )
			return fromDate;
		if( type == -1  )
			type = Calendar.DATE;

		//Add the period to Calendar Object
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( fromDate );
		// A field not listed leaves the date unchanged. A negative period moves backward.
		switch ( type ) {
			case Calendar.YEAR:
				calendar.add( Calendar.YEAR, period );
				break;

			// Adding months clamps to the month's length: 31 Jan plus 1 month gives the last day
			// of February.
			case Calendar.MONTH:
				calendar.add( Calendar.MONTH, period );
				break;

			case Calendar.DATE:
			case Calendar.DAY_OF_YEAR:
			case Calendar.DAY_OF_WEEK:
			case Calendar.DAY_OF_WEEK_IN_MONTH:
				calendar.add( Calendar.DATE, period );
				break;

			case Calendar.HOUR_OF_DAY:
			case Calendar.HOUR:
				calendar.add( Calendar.HOUR_OF_DAY, period );
				break;

			case Calendar.MINUTE:
				calendar.add( Calendar.MINUTE, period );
				break;

			case Calendar.SECOND:
				calendar.add( Calendar.SECOND, period );
				break;

			case Calendar.MILLISECOND:
				calendar.add( Calendar.MILLISECOND, period );
				break;
		}

		return calendar.getTime();
	}


	/**
	 * This method will strip the date from the given Date/Time object and will return the date information.
	 * @param date
	 * @return
	 */
	public Date getOnlyDate( Date date )	{
		if( date == null )	date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime( date );
		// HOUR, HOUR_OF_DAY and AM_PM are all zeroed, so the result is midnight whichever hour
		// field Calendar resolves from.
		cal.set( Calendar.HOUR, 0 );
		cal.set( Calendar.HOUR_OF_DAY, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		cal.set( Calendar.AM_PM, 0 );
		date = cal.getTime();
		return date;
	}

	/**
	 * This method will strip the time from the given Date/Time object and will return the time information.
	 * @param date
	 * @return
	 */
	public Date getOnlyTime( Date date )	{
		if( date == null )	date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime( date );
		cal.set( Calendar.YEAR, 0 );
		cal.set( Calendar.MONTH, 0 );
		cal.set( Calendar.DATE, 0 );
		date = cal.getTime();
		return date;
	}

	public Date getTodaysDate()	{
		return getOnlyDate( null );
	}

	public Date getCurrentTime()	{
		return getOnlyTime( null );
	}

	/**
	 * This converts java.util.Date  or java.sql.Date to java.util.Date
	 * @throws Exception
	 * @returns Date
	 */
	public Date convertUtilOrSQLDateToUtilDate( Object object ) throws Exception {
		Calendar calendar = Calendar.getInstance();

		if( object == null )
			return null;
		else if( object instanceof Date ) {
			calendar.setTime( (Date) object );
			return calendar.getTime();
		} else if( object instanceof java.sql.Date) {
			calendar.setTime( (java.sql.Date) object);
			return calendar.getTime();
		}
		else
			throw new Exception( "Incorrect Object Supplied to Convert as java.util.Date" );
	}


	public Date getFirstDateOfMonth( Date date ) {
		if( date == null ) return null;

		Calendar cal = Calendar.getInstance();
		// The time is reset first, so the result falls at midnight.
		cal.setTime( getDateWithDefaultTimeFromDate( date ) );
		cal.set( Calendar.DATE, 1 );

		return cal.getTime();
	}

	public Date getLastDateOfMonth( Date date ) {
		if( date == null ) return null;

		Calendar cal = Calendar.getInstance();
		cal.setTime( getDateWithDefaultTimeFromDate( date ) );
		// Moving to day 1 before changing the month stops a day like 31 from spilling into the
		// following month. Month 12 rolls over to January of the next year, so December gives 31
		// December.
		cal.set( Calendar.DATE, 1 );
		cal.set( Calendar.MONTH, cal.get( Calendar.MONTH )+1 );
		cal.add( Calendar.DATE, -1 );

		return cal.getTime();
	}

	public Date getFirstDateOfNextMonth( Date date ) {
		if( date == null ) return null;

		Calendar cal = Calendar.getInstance();
		// Starting from day 1 keeps the month add from clamping: 31 Jan gives 1 Feb, then 1 Mar.
		cal.setTime( getDateWithDefaultTimeFromDate( getFirstDateOfMonth( date ) ) );
		cal.add( Calendar.MONTH, 1 );

		return cal.getTime();
	}

	public Date getLastDateOfNextMonth( Date date ) {
		if( date == null ) return null;

		return getLastDateOfMonth( getFirstDateOfNextMonth( date ) );
	}

	public Date getFirstDateOfPreviousMonth( Date date ) {
		if( date == null ) return null;

		Calendar cal = Calendar.getInstance();
		cal.setTime( getDateWithDefaultTimeFromDate( getFirstDateOfMonth( date ) ) );
		cal.add( Calendar.MONTH, -1 );

		return cal.getTime();
	}

	public Date getLastDateOfPreviousMonth( Date date ) {
		if( date == null ) return null;
		return getLastDateOfMonth( getFirstDateOfPreviousMonth( date ) );
	}


	public Date getDateWithDefaultTimeFromDate( Date date )	{
		Calendar cal  = Calendar.getInstance();
		// calN starts at the current instant and takes only year, month and date from the input,
		// so the input's time of day is dropped.
		Calendar calN = Calendar.getInstance();

		cal.setTime(date);
		calN.set( Calendar.MONTH, cal.get( Calendar.MONTH ) );
		calN.set( Calendar.YEAR,  cal.get( Calendar. YEAR ) );
		calN.set( Calendar.DATE,  cal.get( Calendar.DATE  ) );
		calN.set( Calendar.HOUR,0 );
		calN.set( Calendar.MINUTE,0 );
		calN.set( Calendar.SECOND,0 );
		calN.set( Calendar.MILLISECOND,0 );
		calN.set( Calendar.AM_PM,0 );
		return  calN.getTime();
	}

	// compareDates
	/**
	 * This function should return a number greater than 0 if dt1 is greater than dt2 .
	 * @param dt1
	 * @param dt2
	 * @return int
	 */
	public int compareDates(Date dt1, Date dt2) {
		Calendar calendareDate1 = Calendar.getInstance();
		Calendar calendareDate2 = Calendar.getInstance();
		calendareDate1.setTime(getDateWithDefaultTimeFromDate(dt1));
		calendareDate2.setTime(getDateWithDefaultTimeFromDate(dt2));
		// Only the day is compared: 09:00 and 17:00 on the same date give 0.
		return calendareDate1.getTimeInMillis() == calendareDate2.getTimeInMillis() ? 0 : calendareDate1.getTimeInMillis() > calendareDate2.getTimeInMillis() ? 1 : -1;
	}
	// getFinancialYearStartDate
	/**
	 * This method gives the Financial Year Start Date.
	 * @param dateFY
	 * @return Date
	 */
	public Date getFinancialYearStartDate(Date dateFY) {
		if( dateFY == null )	dateFY = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateFY);
		// The financial year starts on 1 April, so January to March belong to the year begun the
		// previous April. 15 Feb 2011 gives 1 Apr 2010. The input's time of day is kept.
		if( (cal.get(Calendar.MONTH)+1) <= 3 ) cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		// Calendar months count from 0, so 3 is April. The +1 above makes months 1-based, so <= 3
		// means January to March.
		cal.set(Calendar.MONTH, 3);
		cal.set(Calendar.DATE, 1 );
		return cal.getTime();
	}
	// isDateBelongsToPeriod
	/**
	 * This method gives the whether the date belongs to period.
	 * @param date,fromdate,todate
	 * @return boolean
	 */
	public boolean isDateBelongsToPeriod( Date date, Date fromdate, Date todate) {
		// Both ends are inclusive and compared by day only.
		if( compareDates( fromdate, date ) <= 0 && compareDates( date, todate ) <= 0 )
			return true;
		return false;
	}
	// getFinancialYear
	/**
	 * This method gives the Financial Year, e.g. "2010-2011".
	 * @param dateFY
	 * @return String
	 */
	public String getFinancialYear(Date dateFY) {
		if( dateFY == null )	dateFY = new Date();
		String strFinancialYear = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateFY);
		// March 2011 gives "2010-2011". April 2011 gives "2011-2012".
		if( (cal.get(Calendar.MONTH)+1) <= 3 ) strFinancialYear = ((cal.get(Calendar.YEAR) - 1) + "-" + cal.get(Calendar.YEAR));
		if( (cal.get(Calendar.MONTH)+1) > 3 ) strFinancialYear = ((cal.get(Calendar.YEAR)) + "-" + (cal.get(Calendar.YEAR) + 1));
		return strFinancialYear;
	}
	// getFinancialYearFromDate
	/**
	 * This method gives the starting year of the Financial Year the date belongs to.
	 * @param dateFY
	 * @return int
	 */
	public int getFinancialYearFromDate(Date dateFY) {
		if( dateFY == null )	dateFY = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateFY);
		// Returns the starting year, so 15 Feb 2011 gives 2010.
		if( (cal.get(Calendar.MONTH)+1) <= 3 ) cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);		
		return cal.get(Calendar.YEAR);
	}

}
