package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Extends IDataTypes for the mode and type constants, and IDataNotify so a recordset can itself be
 * registered as a listener.
 */
public interface IRecordSet extends Serializable, IDataTypes, IDataNotify, Cloneable
{
	// Constants for Filter
	public static final int EQUAL_FILTER = 0;
	public static final int LESS_THAN_FILTER = -1;
	public static final int GREATER_THAN_FILTER = 1;
	/**
	 * Defined as EQUAL_FILTER, so changing EQUAL_FILTER changes the default as well.
	 */
	public static final int DEFAULT_FILTER = EQUAL_FILTER;
	
	/**
	 *  Append incoming recordset to this recordset
	 */
	public void append( IRecordSet _recordSet ) throws Exception;
	/**
	 *  Set the records from the given recordset
	 */
	public void setRecordSet(IRecordSet _recordSet) throws Exception;
	/**
	 * Add listener of the data Notification
	 */
	public void addDataNotify(IDataNotify _dataNotify);
	/**
	 * method add a record to recordset
	 */
	public IRecord addRecord(int _mode) throws Exception;
	/**
	 * Close the dataset
	 */
	public void close() throws Exception;
	/**
	 * Delete the recordset
	 */
	public void delete() throws Exception;
	/**
	 * method delete record using index
	 */
	public void  deleteRecordByIndex(int _index) throws Exception;
	/**
	 * method delete record using id
	 */
	public void  deleteRecordById(int _id) throws Exception;
	
	/**
	 * CUpdatedRecords calls iterator() on the result without a null check, so an empty Vector must
	 * be returned rather than null. Entries are filtered again by MODE_DELETE there.
	 */
	public Vector getDeleteMarkRecords() throws Exception;
	/**
	 * Method return the metaData of the dataset
	 */
	public IMetaData getMetaData()throws Exception;
	/**
	 * Method return the IRecord reference with Id parameter
	 */
	public IRecord getRecordById(int _id) throws Exception;
	/**
	 * Get Record object using index
	 */
	public IRecord getRecordByIndex(int _index) throws Exception;
	/**
	 * Method return the number of records
	 */
	public int getRecordCount();
	/**
	 * Method return the records Iterator
	 */
	public IIteratorRecord getRecordIterator();
	/**
	 * Returns all records
	 */
	public Vector getRecords () throws Exception;
	
	/**
	 * CTestRecordset reads inserted, updated and deleted records through this no-argument form.
	 */
	public IUpdatedRecords getUpdatedRecords() throws Exception;
	
	/**
	 * The flag matches the one in CUpdatedRecords: true also scans every child recordset, false
	 * only this recordset's own records.
	 */
	public IUpdatedRecords getUpdatedRecords(boolean _recursive) throws Exception;
	
	public String getTreeFormat(Vector _vec, Vector _hashPattern,String _strPrefix,String _strSuffix) throws Exception;
	
	public String getTreeFormat(Vector _vec, Vector _hashPattern) throws Exception;
	
	public String getTreeFormat(Vector _vec) throws Exception;
	
	public IIteratorRecord getSortedRecordIterator(String _nfieldName) throws Exception;
	
	public IIteratorRecord getSortedRecordIterator(Vector _vecNFieldNames) throws Exception;
	
	public Vector getVectorFormat(Vector _hashPattern) throws Exception;
	
	public String getTreeFormatByParentId(Vector _vec, Vector _hashPattern) throws Exception;
	
	public String getTreeFormatByParentId(Vector _vec, Vector _hashPattern, Object _objParentId) throws Exception;
	
	public String getTreeFormatByParentId(Vector _vec, Vector _hashPattern,String _strPrefix,String _strSuffix) throws Exception;
	
	public String getTreeFormatByParentId(Vector _vec, Vector _hashPattern,String _strPrefix,String _strSuffix, Object _objParentId) throws Exception;
	
	public String getTreeFormatIncludeChildRecordSet(Vector _vec, Vector _hashPattern, String _strRecordSetName, Vector _vecpattern, Vector _vecHeadersPattern) throws Exception;
	
	public String getTreeFormatIncludeChildRecordSet(Vector _vec, Vector _hashPattern, String _strPrefix, String _strSuffix, String _strRecordSetName, Vector _vecpattern, Vector _vecHeadersPattern) throws Exception;
	
	public String getTreeFormatIncludeChildRecordSet(Vector _vec, Vector _hashPattern, HashMap _hashMaxFields) throws Exception;
	
	public String getTreeFormatIncludeChildRecordSet(Vector _vec, Vector _hashPattern, String _strPrefix, String _strSuffix, HashMap _hashMaxFields) throws Exception;
	
	public IIteratorRecord getFilteredRecordIterator(String _nfieldName, Object _value) throws Exception;
	
	public IIteratorRecord getFilteredRecordIterator(String _nfieldName, Object _value,int _filter) throws Exception;
	
	public boolean isAllowNullValuesInTree();
		
	public void setAllowNullValuesInTree( boolean _allow );
	
	public void showRecordSet() throws Exception;
		
	public void showFormattedRecordSet() throws Exception;
	
	/**
	 * Declared without throws, so callers need not catch CloneNotSupportedException.
	 */
	public Object clone ();
	
}
