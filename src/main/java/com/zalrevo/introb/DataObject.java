package com.zalrevo.introb;

import java.util.LinkedHashMap;

/**
 * Named values of one object, such as the columns of a row, kept in the order they were set.
 */
public class DataObject extends LinkedHashMap {

	public void set(String strKey, Object objValue)
	{
		put(strKey, objValue);
	}
}
