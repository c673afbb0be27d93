package com.zalrevo.introb.sql;

import java.sql.SQLException;

/**
 * All details are kept as strings, and each field starts empty rather than null until a setter
 * runs.
 */
public class IntrobSQLException extends SQLException{
	
	private String m_strExceptionCause = "";
	private String m_strSQLQuery = "";
	private String m_strSQLQueryParameters = "";
	private String m_strSQLQueryType = "";
	private String m_strSQLQueryErrorLog = "";
	
	/**
	 * IntrobSQLException constructor with only an error log.
	 * 
	 * @param log Log of the exception.
	 */
	public IntrobSQLException(String log)
	{
		// A null log is replaced by fixed text, so getMessage() never returns null for objects
		// built here.
		if(log==null) log = "Null Pointer Exception";
		setSQLQueryErrorLog(log);
	}
	
	/**
	 * IntrobSQLException constructor.
	 * 
	 * @param cause Exception cause.
	 * @param sql SQL query that caused this exception.
	 * @param param SQL query parameters.
	 * @param type Type of the SQL query.
	 * @param log Log of the JDBC Exception.
	 */
	public IntrobSQLException(String cause, String sql, String param, String type, String log)
	{
		setExceptionCause(cause);
		setSQLQuery(sql);
		setSQLQueryParameters(param);
		setSQLQueryType(type);
		// Unlike the one-argument constructor, nulls are stored as given.
		setSQLQueryErrorLog(log);
	}
	
	/**
	 * Get the exception cause.
	 */
	public String getExceptionCause() {
		return m_strExceptionCause;
	}
	/**
	 * Set the exception cause.
	 */
	public void setExceptionCause(String cause) {
		m_strExceptionCause = cause;
	}
	
	public String getSQLQuery() {
		return m_strSQLQuery;
	}
	
	public void setSQLQuery(String sql) {
		m_strSQLQuery = sql;
	}
	
	public String getSQLQueryParameters() {
		return m_strSQLQueryParameters;
	}
	
	public void setSQLQueryParameters(String param) {
		m_strSQLQueryParameters = param;
	}
	
	/**
	 * Get the type of SQL query. Type can be of Select Query, Update Query,
	 * Delete Query, etc.
	 * 
	 * @return SQL query type.
	 */
	public String getSQLQueryType() {
		return m_strSQLQueryType;
	}
	/**
	 * Set the type of SQL query.
	 * @param type SQL query type.
	 */
	public void setSQLQueryType(String type) {
		m_strSQLQueryType = type;
	}
	
	/**
	 * Get the exception/error log.
	 */
	public String getSQLQueryErrorLog() {
		return m_strSQLQueryErrorLog;
	}
	/**
	 * Set the exception/error log.
	 */
	public void setSQLQueryErrorLog(String log) {
		m_strSQLQueryErrorLog = log;
	}
	
	/**
	 * Returns the error log instead of any message held by SQLException.
	 */
	public String getMessage()
	{
		return getSQLQueryErrorLog();
	}
}
