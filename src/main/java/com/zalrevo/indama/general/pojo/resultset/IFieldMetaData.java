package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

/**
 * Per-column rules set through IMetaData.addFieldMetaData: name, an IDataTypes type code, length,
 * not-null and read-only.
 */
public interface IFieldMetaData extends Serializable
{ 
	/**
	 * This method check the length of a field value using metadata
	 */
	public Object checkLength(Object obj) throws Exception;
	/**
	 * This method checks a field value against the not-null rule of the metadata
	 */
	public void checkNull(Object obj) throws Exception;
	/**
	 * This method check the type of a field value using metadata
	 */
	public void checkType(Object obj) throws Exception;
	
	public void close() throws Exception;     
	/**
	 * Returns the field Length
	 */
	public int getLength() throws Exception;
	/**
	 * Returns the field name
	 */
	public String getName() throws Exception;
	/**
	 * Return the field type
	 */
	public int getType() throws Exception;
	/**
	 * Returns true when field is not NULL 
	 */
	public boolean isNotNull() throws Exception;
	/**
	 * Return true when the field is Read Only
	 */      
	public boolean isReadOnly() throws Exception;
	
	/**
	 * IMetaData.setForeignKeyField takes the same argument but picks the column by name.
	 */
	public void setForeignKeyField(IField _foreignField) throws Exception;
	public IField getForeignKeyField() throws Exception;
}
