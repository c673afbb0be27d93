package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

/**
 * Unlike java.util.Iterator, every method may throw a checked Exception.
 */
public interface IIteratorRecord extends Serializable
{        
	/**
	 * Check next record
	 */        
	public boolean hasNext() throws Exception;
	/**
	 * Return next record
	 */       
	public IRecord next() throws Exception;
	/**
	 * Delete current record
	 */        
	public void remove() throws Exception;
}
