package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

/**
 * Serializable like the other types here, so a field can be written out with its record.
 */
public interface IField extends Serializable
{ 
	/**
	 * Notify changes in data
	 */
	public void addDataNotify(IDataNotify _dataNotify);
	/**
	 * Returns the field meta data 
	 */
	public IFieldMetaData getFieldMetaData() throws Exception;
	/**
	 * Returns field value
	 */
	public Object getValue() throws Exception;
	/**
	 * Sets the field value
	 */
	public void setValue(Object _value) throws Exception;
	
	public void close() throws Exception; 
}
