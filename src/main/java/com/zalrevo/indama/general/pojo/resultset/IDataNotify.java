package com.zalrevo.indama.general.pojo.resultset;

/**
 * IRecord and IRecordSet both extend this, so either can be passed to addDataNotify.
 */
public interface IDataNotify
{
	/**
     * Notify changes in data
     */
	public void notifyData() throws Exception;
}
