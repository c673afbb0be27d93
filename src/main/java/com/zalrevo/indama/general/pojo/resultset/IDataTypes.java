/*
 * Integer codes shared by records, recordsets and update lists, which extend this interface:
 * status flags, record modes, and field data types passed to addFieldMetaData.
 */
package com.zalrevo.indama.general.pojo.resultset;

public interface IDataTypes
{
	/*---------------- status -----------------*/
	static final int	STATUS_UPDATED = 1;
	static final int	STATUS_MODIFIED = 2;	
	
	/*------------- Data Mode -----------------*/
	static final int MODE_NONE = 1;
	/**
	 * CUpdatedRecords collects only MODE_NEW as inserted, MODE_EDIT as updated and MODE_DELETE as
	 * deleted; the combined modes 5 and 6 fall into none.
	 */
	static final int MODE_NEW = 2;
	static final int MODE_EDIT = 3;
	static final int MODE_DELETE = 4;
	static final int MODE_NONE_EDIT = 5;
	static final int MODE_NEW_EDIT = 6;
			
	/*------------- Data Types ----------------*/
	static final int TYPE_INTEGER = 1;
	static final int TYPE_STRING = 2;
	static final int TYPE_NUMERIC = 3;
	static final int TYPE_BOOLEAN = 4;
	static final int TYPE_DATE = 5;
	static final int TYPE_TIME = 6;
	static final int TYPE_FLOAT = 7;
	static final int TYPE_LONG = 8;			
	static final int TYPE_DOUBLE = 9;			
	static final int TYPE_CHARACTER = 10;			
	static final int TYPE_BYTE = 11;			
	static final int TYPE_SHORT = 12;			
	static final int TYPE_OBJECT = 13;			
	
	}
