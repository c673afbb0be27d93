package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

/**
 * Same contract as IIteratorRecord, but it yields child recordsets instead of records.
 */
public interface IIteratorRecordSet extends Serializable
{
	/**
	 * Return true when next recordset present
	 */
	public boolean hasNext() throws Exception;
	/**
	 * Return next recordset
	 */
	public IRecordSet next() throws Exception;
	/**
	 * Delete the current recordset
	 */     
	public void remove() throws Exception;
}
