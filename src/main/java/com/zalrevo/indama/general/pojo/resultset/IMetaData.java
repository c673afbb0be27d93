/*
 * Describes a table: its name and indexed, named, typed fields with optional length, not-null and
 * read-only settings, looked up by position or name, plus a foreign-key field link per field name.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

public interface IMetaData extends Serializable, Cloneable
{
	public String getName()throws Exception;
	public void addFieldMetaData(String _name, int _type) throws Exception;
	public void addFieldMetaData(String _name, int _type, int _length) throws Exception;
	public void addFieldMetaData(String _name, int _type, int _length, boolean _isNotNull) throws Exception;
	/**
	 * CTestRecordset uses this full form to mark fid as both not-null and read-only.
	 */
	public void addFieldMetaData(String _name, int _type, int _length, boolean _isNotNull, boolean _isReadOnly) throws Exception;
	public void close() throws Exception;
	public int getColumnCount() throws Exception;
	public int getFieldIndex(String _name) throws Exception;
	public IFieldMetaData getFieldMetaData(int _index) throws Exception;
	public IFieldMetaData getFieldMetaData(String _name) throws Exception;
	
	public void setForeignKeyField(String _name, IField _foreignField) throws Exception;
	public IField getForeignKeyField(String _name) throws Exception;
	
	public Object clone ();
	
}
