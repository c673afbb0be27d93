/*
 * Tests the error logger and the SQL session against a PostgreSQL database found through jdbc_1.
 * logError writes one row of exception details into public.terrorlog. When the database cannot be
 * reached, logError prints the error to standard output instead. Executing into a missing table
 * throws an IntrobSQLException that carries the SQL, its parameters and the SQLSTATE.
 */
package com.zalrevo.introb.sql;

import static org.junit.Assert.*;

import com.zalrevo.introb.DataObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Logs into public.terrorlog of the local PostgreSQL server that jdbc_1 names (see .ci/postgres).
 */
public class IntrobLoggerTest
{
	/**
	 * The columns are listed in the same order as the exception's constructor arguments followed
	 * by logError's arguments, so one row reads as the inputs in order.
	 */
	private static final String SQL_ERROR_LOG = "SELECT ferrorcause, fquery, fparameters, ftype, ferrorlog, fclass, fmethod, fusername, fip FROM public.terrorlog";

	/**
	 * Opens a fresh connection for each call and closes it in finally. Each row is wrapped in
	 * brackets with its columns joined by '|'.
	 */
	private static String rows(String strSQL) throws Exception
	{
		Connection conn = ((DataSource)new InitialContext().lookup("jdbc_1")).getConnection();
		try
		{
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(strSQL);
			StringBuffer sb = new StringBuffer();
			while (rs.next())
			{
				sb.append('[');
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				sb.append(']');
			}
			return sb.toString();
		}
		finally
		{
			conn.close();
		}
	}

	@Test
	public void logErrorWritesOneRowOfTheExceptionDetails() throws Exception
	{
		// DELETE ... RETURNING yields a result set, so it can run through executeQuery; this
		// leaves only the row logged below.
		rows("DELETE FROM public.terrorlog RETURNING fid");
		IntrobSQLException iException = new IntrobSQLException("42P01", "SELECT * FROM tbill WHERE fid = ?", "[7]", "SELECT", "relation tbill does not exist");
		IntrobLogger.getInstance().logError(iException, "CBillBean", "findBill", "sysadmin", "192.0.2.7");
		assertEquals("[42P01|SELECT * FROM tbill WHERE fid = ?|[7]|SELECT|relation tbill does not exist|CBillBean|findBill|sysadmin|192.0.2.7]", rows(SQL_ERROR_LOG));
	}

	@Test
	public void logErrorWithTheDatabaseUnreachablePrintsTheError() throws Exception
	{
		Context ctx = new InitialContext();
		// The real data source is kept so it can be rebound in finally; otherwise later tests
		// would get the unreachable one.
		Object dsServer = ctx.lookup("jdbc_1");
		PGSimpleDataSource dsClosed = new PGSimpleDataSource();
		dsClosed.setServerNames(new String[] { "localhost" });
		// Nothing listens on port 1, so the connection is refused.
		dsClosed.setPortNumbers(new int[] { 1 });
		PrintStream psOld = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ctx.rebind("jdbc_1", dsClosed);
		// Autoflush makes the printed text reach baos before the check.
		System.setOut(new PrintStream(baos, true));
		try
		{
			// logError must not throw here; the failure only shows up in the printed message.
			IntrobLogger.getInstance().logError(new IntrobSQLException("lost"), "CBillBean", "findBill", "sysadmin", "192.0.2.7");
		}
		finally
		{
			System.setOut(psOld);
			ctx.rebind("jdbc_1", dsServer);
		}
		assertTrue(baos.toString(), baos.toString().contains("Error from CLogger while logging error log msg: Connection to localhost:1 refused"));
	}

	@Test
	public void executeIntoAMissingTableThrowsWithTheSQL() throws Exception
	{
		IntrobSession session = new IntrobSession();
		session.open();
		DataObject doRow = new DataObject();
		doRow.set("fname", "Anna");
		doRow.set("fcity", "Pune");
		try
		{
			// The keys of doRow, in the order they were set, become the column list and the
			// parameter list checked below.
			session.execute(doRow, "public.tmissing", "fid");
			fail();
		}
		catch (IntrobSQLException e)
		{
			assertEquals("INSERT INTO public.tmissing (fname, fcity) VALUES (?, ?)", e.getSQLQuery());
			assertEquals("[Anna, Pune]", e.getSQLQueryParameters());
			// 42P01 is PostgreSQL's SQLSTATE for an undefined table.
			assertEquals("42P01", e.getExceptionCause());
			assertTrue(e.getMessage(), e.getMessage().contains("\"public.tmissing\" does not exist"));
		}
		finally
		{
			session.close();
		}
	}
}
