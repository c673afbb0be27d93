/*
 * Writes the details of an IntrobSQLException, plus the calling class, method, user name and IP,
 * as one row through a fresh IntrobSession. Callers reach it through the single lazily created
 * instance from getInstance. Exceptions raised while logging are printed to standard output and
 * not rethrown, so a logging failure does not replace the caller's original error.
 */
package com.zalrevo.introb.sql;

import com.zalrevo.introb.DataObject;

public class IntrobLogger {

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static IntrobLogger INSTANCE = null;
	
	private IntrobLogger()
	{
		
	}
	
	public static IntrobLogger getInstance()
	{
		if(INSTANCE==null) INSTANCE = new IntrobLogger();
		return INSTANCE;
	}
	
	/**
	 * Log the exception in database.
	 * 
	 * @param iException
	 * @param strBeanClassName
	 * @param strBeanClassMethodName
	 * @param userName
	 * @param ip
	 */
	public void logError(IntrobSQLException iException,String strBeanClassName,String strBeanClassMethodName,String userName,String ip)
	{
		IntrobSession session = null;
		try
		{
			session = new IntrobSession();
			
			System.out.println("CLogger - Logging errorLog [BEGIN]");
			
			session.open();
			
			DataObject doLog = new DataObject();
			doLog.set("ferrorcause",iException.getExceptionCause());
			doLog.set("fquery",iException.getSQLQuery());
			doLog.set("fparameters",iException.getSQLQueryParameters());
			doLog.set("ftype",iException.getSQLQueryType());
			doLog.set("ferrorlog",iException.getSQLQueryErrorLog());
			doLog.set("fclass",strBeanClassName);
			doLog.set("fmethod",strBeanClassMethodName);
			doLog.set("fusername",userName);
			doLog.set("fip",ip);
		
			session.execute(doLog,"public.terrorlog","fid");
			session.close();
			// Clearing the reference after a successful close stops the finally block from closing
			// it again; if any earlier step throws, the session is still set and the finally block
			// closes it.
			session = null;
			
			System.out.println("CLogger - Logging errorLog [END]");
		}
		catch(Exception ex)
		{
			System.out.println("Error from CLogger while logging error log msg: " + ex.getMessage());			
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(session!=null) { session.close(); session = null; }
			}
			catch(Exception ex)
			{
				// Left Blank Intentionally
			}
		}
	}
}
