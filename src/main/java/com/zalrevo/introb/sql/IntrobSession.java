package com.zalrevo.introb.sql;

import com.zalrevo.introb.DataObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * A connection taken from the DataSource that JNDI names jdbc_1, through which DataObjects are
 * written as rows.
 */
public class IntrobSession {

	private Connection m_connection = null;

	public void open() throws Exception
	{
		DataSource ds = (DataSource) new InitialContext().lookup("jdbc_1");
		m_connection = ds.getConnection();
	}

	/**
	 * Inserts the object's entries as one row of the table, the values as parameters, and sets the
	 * key the database gave column keyField back into the object.
	 */
	public void execute(DataObject doRow, String strTable, String strKeyField) throws IntrobSQLException
	{
		StringBuffer sbColumns = new StringBuffer();
		StringBuffer sbValues = new StringBuffer();
		Vector vecParams = new Vector(doRow.values());
		for(Iterator it = doRow.keySet().iterator(); it.hasNext();)
		{
			sbColumns.append(it.next());
			sbValues.append("?");
			if(it.hasNext()) { sbColumns.append(", "); sbValues.append(", "); }
		}
		String strSQL = "INSERT INTO " + strTable + " (" + sbColumns + ") VALUES (" + sbValues + ")";
		try
		{
			PreparedStatement ps = m_connection.prepareStatement(strSQL, new String[] { strKeyField });
			try
			{
				for(int i=0;i<vecParams.size();i++)
					ps.setObject(i+1, vecParams.get(i));
				ps.executeUpdate();
				ResultSet rsKey = ps.getGeneratedKeys();
				if(rsKey.next()) doRow.set(strKeyField, rsKey.getObject(1));
			}
			finally
			{
				ps.close();
			}
		}
		catch(SQLException ex)
		{
			throw new IntrobSQLException(ex.getSQLState(), strSQL, vecParams.toString(), "INSERT", ex.getMessage());
		}
	}

	public void close() throws SQLException
	{
		if(m_connection!=null) m_connection.close();
	}
}
