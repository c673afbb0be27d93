package com.zalrevo.introb.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An interface for object that can generate a key for a given table.
 */
public interface KeyGenerator {
	/**
	 * Generate a key for a given table.
	 * 
	 * @param conn The database connection object. 
	 * @param table Table name where record is being inserted.
	 * @return The generated key for the given table.
	 * @throws SQLException
	 */
	public Object generate(Connection conn, String table)
		throws SQLException;
}
