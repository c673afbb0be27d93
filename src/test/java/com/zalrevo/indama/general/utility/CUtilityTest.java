/*
 * Checks the date, number, lakh and map helpers. The default time zone is set to UTC for the whole
 * class and restored afterwards, so dates built with Calendar carry no daylight-saving shifts.
 * date takes a month counted from 1 and converts it to Calendar's count from 0, and day gives
 * midnight of that day. The date helper is a single shared instance taken through
 * getUtilityInstance.
 */
package com.zalrevo.indama.general.utility;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CUtilityTest
{
	private static TimeZone m_tzDefault;
	private final CDateUtility m_dateUtility = CDateUtility.getUtilityInstance();

	@BeforeClass
	public static void setUpTimeZone() { m_tzDefault = TimeZone.getDefault(); TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }

	@AfterClass
	public static void restoreTimeZone() { TimeZone.setDefault(m_tzDefault); }

	private static Date date(int intYear, int intMonth, int intDay, int intHour, int intMinute, int intSecond, int intMillis)
	{
		Calendar cal = Calendar.getInstance();
		// clear zeroes every field first, so no part of the current time leaks into the result.
		cal.clear();
		cal.set(intYear, intMonth - 1, intDay, intHour, intMinute, intSecond);
		cal.set(Calendar.MILLISECOND, intMillis);
		return cal.getTime();
	}

	private static Date day(int intYear, int intMonth, int intDay)
	{
		return date(intYear, intMonth, intDay, 0, 0, 0, 0);
	}

	@Test
	public void dateDifferenceInEachUnitAndEitherOrder()
	{
		Date dtFrom = day(2023, 1, 10);
		Date dtTo = date(2024, 3, 11, 1, 1, 1, 1);
		int[] intTypes = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND, Calendar.WEEK_OF_YEAR };
		// The difference comes to 426 days, and each smaller unit adds the end time's extra 1: 426
		// × 24 + 1 = 10225 hours, 10225 × 60 + 1 = 613501 minutes, and so on. WEEK_OF_YEAR is not
		// handled and gives -1. Each value must hold with the dates in either order.
		long[] lngExpected = { 1, 15, 426, 10225, 613501, 36810061, 36810061001L, -1 };
		for (int i = 0; i < intTypes.length; i++)
		{
			assertEquals(lngExpected[i], m_dateUtility.getDateDifference(intTypes[i], dtFrom, dtTo));
			assertEquals(lngExpected[i], m_dateUtility.getDateDifference(intTypes[i], dtTo, dtFrom));
		}
	}

	@Test
	public void toDateAddsThePeriodInTheGivenFieldWithDefaults()
	{
		Date dtFrom = date(2024, 1, 31, 10, 0, 0, 0);
		assertEquals(date(2025, 1, 31, 10, 0, 0, 0), m_dateUtility.getToDate(Calendar.YEAR, 1, dtFrom));
		// Adding a month to the 31st lands on the last day of the next month, here the 29th of a
		// leap February.
		assertEquals(date(2024, 2, 29, 10, 0, 0, 0), m_dateUtility.getToDate(Calendar.MONTH, 1, dtFrom));
		assertEquals(date(2024, 2, 10, 10, 0, 0, 0), m_dateUtility.getToDate(Calendar.DAY_OF_YEAR, 10, dtFrom));
		// A field of -1 falls back to days, so an amount of -1 goes back one day.
		assertEquals(date(2024, 1, 30, 10, 0, 0, 0), m_dateUtility.getToDate(-1, -1, dtFrom));
		assertEquals(date(2024, 1, 31, 13, 0, 0, 0), m_dateUtility.getToDate(Calendar.HOUR, 3, dtFrom));
		assertEquals(date(2024, 1, 31, 10, 5, 0, 0), m_dateUtility.getToDate(Calendar.MINUTE, 5, dtFrom));
		assertEquals(date(2024, 1, 31, 10, 0, 7, 0), m_dateUtility.getToDate(Calendar.SECOND, 7, dtFrom));
		assertEquals(date(2024, 1, 31, 10, 0, 0, 9), m_dateUtility.getToDate(Calendar.MILLISECOND, 9, dtFrom));
		// A field outside the handled ones leaves the date unchanged.
		assertEquals(dtFrom, m_dateUtility.getToDate(Calendar.ERA, 9, dtFrom));
		// A null field and a null amount default to adding one day.
		assertEquals(date(2024, 2, 1, 10, 0, 0, 0), m_dateUtility.getToDate((Integer)null, null, dtFrom));
		// Object arguments are parsed: "2" is the value of Calendar.MONTH, and "2.9" counts as 2,
		// so the 31st moves two months on.
		assertEquals(date(2024, 3, 31, 10, 0, 0, 0), m_dateUtility.getToDate((Object)"2", (Object)"2.9", dtFrom));
		assertNull(m_dateUtility.getToDate(Calendar.YEAR, 1, null));
	}

	@Test
	public void monthBoundariesAcrossDecember()
	{
		Date dtDecember = date(2024, 12, 15, 18, 30, 0, 0);
		Date dtJanuary = date(2025, 1, 31, 18, 30, 0, 0);
		// Every boundary is returned at midnight, and the month after December falls in the next
		// year.
		assertEquals(day(2024, 12, 1), m_dateUtility.getFirstDateOfMonth(dtDecember));
		assertEquals(day(2024, 12, 31), m_dateUtility.getLastDateOfMonth(dtDecember));
		assertEquals(day(2025, 1, 1), m_dateUtility.getFirstDateOfNextMonth(dtDecember));
		assertEquals(day(2025, 1, 31), m_dateUtility.getLastDateOfNextMonth(dtDecember));
		assertEquals(day(2024, 12, 1), m_dateUtility.getFirstDateOfPreviousMonth(dtJanuary));
		assertEquals(day(2024, 12, 31), m_dateUtility.getLastDateOfPreviousMonth(dtJanuary));
		// From the last day of January, the next month ends on the 28th, since February is not a
		// leap month that year.
		assertEquals(day(2025, 2, 28), m_dateUtility.getLastDateOfNextMonth(dtJanuary));
		assertNull(m_dateUtility.getLastDateOfMonth(null));
	}

	@Test
	public void financialYearTurnsInApril()
	{
		// The financial year runs from April to March, so the last day of March still belongs to
		// the year that began the April before.
		assertEquals("2010-2011", m_dateUtility.getFinancialYear(day(2011, 3, 31)));
		assertEquals("2011-2012", m_dateUtility.getFinancialYear(day(2011, 4, 1)));
		assertEquals(2010, m_dateUtility.getFinancialYearFromDate(day(2011, 2, 15)));
		assertEquals(2011, m_dateUtility.getFinancialYearFromDate(day(2011, 12, 15)));
		// The start date keeps the input's time of day, here 9:00.
		assertEquals(date(2010, 4, 1, 9, 0, 0, 0), m_dateUtility.getFinancialYearStartDate(date(2011, 2, 15, 9, 0, 0, 0)));
		assertEquals(day(2011, 4, 1), m_dateUtility.getFinancialYearStartDate(day(2011, 4, 30)));
	}

	@Test
	public void daysAreComparedWithoutTheTime()
	{
		// compareDates looks only at the day and returns -1, 0 or 1.
		assertEquals(0, m_dateUtility.compareDates(date(2024, 5, 1, 9, 0, 0, 0), date(2024, 5, 1, 17, 0, 0, 0)));
		assertEquals(1, m_dateUtility.compareDates(day(2024, 5, 2), date(2024, 5, 1, 23, 0, 0, 0)));
		assertEquals(-1, m_dateUtility.compareDates(day(2024, 4, 30), day(2024, 5, 1)));
		// Both ends of the period count, and any hour of the last day still falls inside it.
		assertTrue(m_dateUtility.isDateBelongsToPeriod(date(2024, 5, 31, 23, 0, 0, 0), day(2024, 5, 1), day(2024, 5, 31)));
		assertTrue(m_dateUtility.isDateBelongsToPeriod(day(2024, 5, 1), day(2024, 5, 1), day(2024, 5, 31)));
		assertFalse(m_dateUtility.isDateBelongsToPeriod(day(2024, 6, 1), day(2024, 5, 1), day(2024, 5, 31)));
	}

	@Test
	public void roundOffGoesUpFromFiftyPaise()
	{
		assertEquals(7614.0, CNumberFormate.getInstance().roundOff(7614.0000001), 0);
		// A half goes up to the next whole unit, and a negative half goes away from zero. 12.349
		// stays at 12 but keeps two decimals.
		assertEquals(new BigDecimal("13"), CNumberFormate.getInstance().roundOff("12.50"));
		assertEquals(new BigDecimal("12.00"), CNumberFormate.getInstance().roundOff("12.349"));
		assertEquals(new BigDecimal("8"), CNumberFormate.getInstance().roundOff(new BigDecimal("7.999")));
		assertEquals(new BigDecimal("-13"), CNumberFormate.getInstance().roundOff("-12.50"));
		// -12.333... rounds to -12.
		assertEquals(-12.0, CNumberFormate.getInstance().roundOff(-12.0 - 1.0 / 3), 0);

		// an object of its own, made before any getInstance
		CNumberFormate.INSTANCE = null;
		assertEquals(8.0, new CNumberFormate().roundOff(7.5), 0);
	}

	@Test
	public void lakhsThereAndBack()
	{
		CLakhConversionUtility lakh = CLakhConversionUtility.getInstance();
		// Dividing by 100000 gives six decimals: 250000 becomes 2.500000, and -150 becomes
		// -0.001500.
		assertEquals(new BigDecimal("2.500000"), lakh.getLakhsConvertedAmnt(new BigDecimal(250000)));
		assertEquals(new BigDecimal("-0.001500"), lakh.getLakhsConvertedAmnt(new BigDecimal(-150)));
		// compareTo is used because the product's scale differs from that of the expected value;
		// converting -150 there and back returns -150.
		assertEquals(0, new BigDecimal(250000).compareTo(lakh.getActualAmnt(new BigDecimal("2.5"))));
		assertEquals(0, new BigDecimal(50000).compareTo(lakh.getActualAmnt(new BigDecimal("0.5"))));
		assertEquals(0, new BigDecimal(-150000).compareTo(lakh.getActualAmnt(new BigDecimal("-1.5"))));
		assertEquals(0, new BigDecimal(-150).compareTo(lakh.getActualAmnt(lakh.getLakhsConvertedAmnt(new BigDecimal(-150)))));
		// Zero comes back as zero with the same scale, so equals holds.
		assertEquals(BigDecimal.ZERO, lakh.getActualAmnt(BigDecimal.ZERO));
	}

	@Test
	public void mapKeysAndValuesComeInMatchingOrder() throws Exception
	{
		HashMap hm = new HashMap();
		// With twenty entries, the check requires that the value at each index belongs to the key
		// at that same index.
		for (int i = 0; i < 20; i++) hm.put("k" + i, "v" + i);
		java.util.Vector vecKeys = CConversionUtility.getInstance().getMapKeys(hm);
		java.util.Vector vecValues = CConversionUtility.getInstance().getMapValues(hm);
		assertEquals(20, vecKeys.size());
		for (int i = 0; i < vecKeys.size(); i++) assertEquals(hm.get(vecKeys.get(i)), vecValues.get(i));
		// An empty map gives null rather than an empty vector.
		assertNull(CConversionUtility.getInstance().getMapKeys(new HashMap()));
		assertNull(CConversionUtility.getInstance().getMapValues(new HashMap()));
	}
}
