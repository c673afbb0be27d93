package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;
import java.util.Vector;

/**
 * Extends IDataTypes, so IRecord.MODE_NEW and the other mode names are the IDataTypes constants.
 * getMode is compared to them by exact value when changes are collected. In CTestRecordset, top
 * records are added in MODE_NONE and children in MODE_NEW. Each record can own several child
 * recordsets, reached by index, by name or through getRecordSets, and CUpdatedRecords descends
 * into all of them.
 */
public interface IRecord extends IDataNotify, IDataTypes, Serializable
{
	/**
	 * Notify changes in data
	 */
	public void addDataNotify (IDataNotify _dataNotify);
	/**
	 * Add new record set to the record
	 */
	public void addRecordSet(IRecordSet _recordSet) throws Exception;
	/**
	 * Close the record
	 */
	public void close () throws Exception;
	/**
	 * Get the field of the record on a given index
	 */
	public IField getField(int _index) throws Exception;
	/**
	 * Get the field of the record on a given field name
	 */
	public IField getField(String _name) throws Exception;
	/**
	 * Get all the fields of the record
	 */
	public Vector getFields()throws Exception;
	/**
	 * Get the value of the record on a given index
	 */
	public Object getFieldValue(int _index) throws Exception;
	/**
	 * Get the value of the record on a given field name
	 */
	public Object getFieldValue(String _name) throws Exception;
	/**
	 * Returns the record id
	 */
	public int getId ();
	/**
	 * Returns the Metadata of the record
	 */
	public IMetaData getMetaData() throws Exception;
	/**
	 * Returns the mode of the current record
	 */
	public int getMode() throws Exception;
	/**
	 * Sets the current record Mode with the value passed in parameter
	 */
	public void setRecordMode(int _mode) throws Exception;
	/**
	 * Returns the child recordset at the given index
	 */
	public IRecordSet getRecordSet ( int _index) throws Exception;
	/**
	 * Returns the child recordset with the given name
	 */
	public IRecordSet getRecordSet ( String _name) throws Exception;
	/**
	 * Get number of child recordsets of the record
	 */
	public int getRecordSetCount ();
	/**
	 * Return an iterator over the child recordsets
	 */
	public IIteratorRecordSet getRecordSets () throws Exception;
	/**
	 * Set the field value on a given index
	 */
	public void setFieldValue(int _index, Object _value) throws Exception;
	/**
	 * Set the field value on a given field name
	 */
	public void setFieldValue(String _name, Object _value) throws Exception;
	/**
	 * Delete recordset using record set index
	 */
	public void	deleteResordSetByIndex(int _index) throws Exception;
	/**
	 * Delete recordset using recordset name
	 */
	public void	deleteResordSetByName(String _name) throws Exception;
	/**
	 * Delete the record
	 */ 
	public boolean delete() throws Exception;
}
