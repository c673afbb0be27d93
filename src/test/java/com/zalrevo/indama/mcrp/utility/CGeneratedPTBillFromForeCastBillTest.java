/*
 * Integration tests post a forecast property-tax bill into finance tables of a PostgreSQL database
 * found through the JNDI name jdbc_1. setUp empties the tables, restarts their identities and
 * seeds config names, one forecast bill for the current April-to-March financial year, two ledger
 * heads with their adjustment order, and an earlier advance of -100 on ledger 100. Each test calls
 * the singleton generator with ledger 100 and compares row strings built by rows(). Together they
 * check a single correct posting, a rollback when posting fails, and closing of the connection
 * when configuration fails.
 */
package com.zalrevo.indama.mcrp.utility;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Posts against the local PostgreSQL server that jdbc_1 names (see .ci/postgres).
 */
public class CGeneratedPTBillFromForeCastBillTest
{
	/**
	 * Opened in setUp and closed in tearDown; used only to seed data and read it back.
	 */
	private Connection m_connection;
	/**
	 * The calendar year in which the current financial year starts.
	 */
	private int m_intYear;

	private void execute(String strSQL) throws Exception
	{
		Statement st = m_connection.createStatement();
		st.execute(strSQL);
		st.close();
	}

	/** Each row's columns joined by ':', rows joined by ' '. */
	private String rows(String strSQL) throws Exception
	{
		Statement st = m_connection.createStatement();
		ResultSet rs = st.executeQuery(strSQL);
		StringBuffer sb = new StringBuffer();
		while (rs.next())
		{
			if (sb.length() > 0) sb.append(' ');
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				sb.append(i > 1 ? ":" : "").append(rs.getString(i));
		}
		st.close();
		return sb.toString();
	}

	/**
	 * The row counts of five tables, then each master's fstatus. Right after setUp this reads "1 1
	 * 1 0 0 f".
	 */
	private String posted() throws Exception
	{
		return rows("SELECT count(*) FROM finance.ttrx") + " " + rows("SELECT count(*) FROM finance.ttrxacct") + " "
			+ rows("SELECT count(*) FROM finance.ttrxacctref") + " " + rows("SELECT count(*) FROM finance.ttrxacctrefadj") + " "
			+ rows("SELECT count(*) FROM mcrp.tpropertytaxgeneratedbill") + " " + rows("SELECT fstatus FROM mcrp.tforecastbillmaster");
	}

	private static void post() throws Exception
	{
		HashMap hm = new HashMap();
		// The ledger id must match the fledgerid of the seeded master row.
		hm.put("fledgerid", new Integer(100));
		CGeneratedPTBillFromForeCastBill.getInstance().generateBillFromForeCastBill(hm);
	}

	@Before
	public void setUp() throws Exception
	{
		m_connection = ((DataSource)new InitialContext().lookup("jdbc_1")).getConnection();
		// RESTART IDENTITY starts generated ids at 1 again, so the seeded rows get fid 1. This
		// makes the hard-coded ids (ftrxid 1, fforecastbillmasterid 1) and the fid > 1 filters in
		// the checks line up.
		execute("TRUNCATE finance.ttrx, finance.ttrxacct, finance.ttrxacctref, finance.ttrxacctrefadj, mcrp.ttaxresourceconfig, mcrp.tforecastbillmaster,"
			+ " mcrp.tforecastledgerhead, mcrp.tledgeradjustmentorder, mcrp.tpropertytaxgeneratedbill RESTART IDENTITY");
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based. In February 2025 the month is before APRIL, so the year is
		// 2024; in May 2025 it is 2025.
		int intYear = m_intYear = cal.get(Calendar.MONTH) >= Calendar.APRIL ? cal.get(Calendar.YEAR) : cal.get(Calendar.YEAR) - 1;
		execute("INSERT INTO mcrp.ttaxresourceconfig (fname) VALUES ('taxcompany'), ('currencyid'), ('newreferencemethod'), ('propertytaxvoucher')");
		execute("INSERT INTO mcrp.tforecastbillmaster (fledgerid, fpropertytaxid, foutstanding, ftotalamount, ffromdate, ftodate, fduedate)"
			+ " VALUES (100, 7, 300, 500, '" + intYear + "-04-01', '" + (intYear + 1) + "-03-31', '" + intYear + "-06-30')");
		// The two heads add up to 500, the master's ftotalamount.
		execute("INSERT INTO mcrp.tforecastledgerhead (fforecastbillmasterid, fpropertyledgerid, fledgerid, famount) VALUES (1, 100, 202, 200), (1, 100, 201, 300)");
		// forderid puts House Tax (201) first, so the advance is adjusted against ledger 201
		// before ledger 202.
		execute("INSERT INTO mcrp.tledgeradjustmentorder (fledgerid, fledgername, fprefix, forderid) VALUES (202, 'Water Tax', 'WT', 2), (201, 'House Tax', 'HT', 1)");
		// an advance of 100 paid on the ledger earlier
		execute("INSERT INTO finance.ttrx (fledgerid) VALUES (100)");
		execute("INSERT INTO finance.ttrxacct (ftrxid, fledgerid, famount) VALUES (1, 100, -100)");
		execute("INSERT INTO finance.ttrxacctref (famount, fledgerid, ftrxacctid, fduedate) VALUES (-100, 100, 1, '" + intYear + "-04-01')");
	}

	@After
	public void tearDown() throws Exception
	{
		m_connection.close();
	}

	@Test
	public void forecastBillIsPostedOnceAgainstTheAdvance() throws Exception
	{
		// the shared instance was made on an earlier day
		Field fieldToday = CGeneratedPTBillFromForeCastBill.class.getDeclaredField("strTodaysDate");
		fieldToday.setAccessible(true);
		// The value is set on the shared singleton, so it also holds for any later test in the
		// same JVM.
		fieldToday.set(CGeneratedPTBillFromForeCastBill.getInstance(), "2000-01-01");
		post();
		// Voucher 2 is dated the last day of the financial year, has an empty suffix, and carries
		// today's entry date.
		assertEquals("2:100:" + (m_intYear + 1) + "-03-31::t", rows("SELECT fvouchernum, fledgerid, fvoucherdate, fsuffix, fentrydate = current_date FROM finance.ttrx WHERE fid > 1"));
		// Ledger 100 is debited with the 500 total and the heads are credited with -300 and -200,
		// so the lines balance.
		assertEquals("100:500 201:-300 202:-200", rows("SELECT fledgerid, famount FROM finance.ttrxacct WHERE ftrxid = 2 ORDER BY fid"));
		assertEquals("100:1:2:201", rows("SELECT famount, ftrxacctrefid, ftrxacctid, fledgerid FROM finance.ttrxacctrefadj"));
		String strDueDate = (m_intYear + 1) + "-03-31";
		// House Tax keeps 300 - 100 = 200 after the advance and Water Tax keeps its 200, both due
		// at the end of the year.
		assertEquals("201:200:2:" + strDueDate + " 202:200:2:" + strDueDate, rows("SELECT fledgerid, famount, ftrxacctid, fduedate FROM finance.ttrxacctref WHERE fid > 1 ORDER BY fid"));
		// Payable is the actual 500 plus the 300 outstanding balance, giving 800.
		assertEquals("7:500:300:800:2", rows("SELECT fpropertytaxid, factualamount, fbalance, fpayableamount, ftransactionid FROM mcrp.tpropertytaxgeneratedbill"));
		assertEquals("t", rows("SELECT fstatus FROM mcrp.tforecastbillmaster"));

		// A second post must change no counts and no status, so the bill is posted only once.
		String strPosted = posted();
		post();
		assertEquals(strPosted, posted());
	}

	@Test
	public void failedPostingLeavesNothingPosted() throws Exception
	{
		// The missing table makes the bill insert fail after other inserts. Because the try has no
		// catch, post() must return normally here.
		execute("ALTER TABLE mcrp.tpropertytaxgeneratedbill RENAME TO tpropertytaxgeneratedbillaside");
		try
		{
			post();
		}
		finally
		{
			execute("ALTER TABLE mcrp.tpropertytaxgeneratedbillaside RENAME TO tpropertytaxgeneratedbill");
		}
		// Matches the seeded state exactly, so every insert made before the failure was undone.
		assertEquals("1 1 1 0 0 f", posted());
	}

	@Test
	public void failedConfigurationStillClosesTheConnection() throws Exception
	{
		// The test's own connection is counted both times, so only connections left open by the
		// generator would change the count.
		String strCount = "SELECT count(*) FROM pg_stat_activity WHERE datname = current_database()";
		String strBefore = rows(strCount);
		execute("ALTER TABLE mcrp.ttaxresourceconfig RENAME TO ttaxresourceconfigaside");
		try
		{
			post();
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("ttaxresourceconfig"));
		}
		finally
		{
			execute("ALTER TABLE mcrp.ttaxresourceconfigaside RENAME TO ttaxresourceconfig");
		}
		// An equal count shows that the generator closed its connection despite the failure.
		assertEquals(strBefore, rows(strCount));
	}
}
