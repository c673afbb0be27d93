/*
 * Describes one field: its name, type code, maximum length, not-null and read-only flags, and an
 * optional foreign key field. The constructor rejects a blank name and a type code outside
 * TYPE_INTEGER to TYPE_OBJECT; length and flags are stored as given. A field runs the three checks
 * before it stores a value: checkNull enforces the not-null flag, checkType matches the value's
 * class to the type code, and checkLength compares the value's text length with the limit,
 * shortening numeric values and rejecting others.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

public abstract class CFieldMetaData implements IFieldMetaData {
  private boolean m_blnNotNull;
  private int m_intLength, m_intType;
  private boolean m_blnReadOnly;
  private String m_strName;
  private IField m_foreignKeyField;

  /**
   * @param _name
   * @param _type
   * @param _length
   * @param _notNull
   * @param _readOnly
   */
  public CFieldMetaData(String _name, int _type, int _length, boolean _notNull, boolean _readOnly) throws Exception { 
	setName(_name);
	setType(_type);
	setLength(_length);
	setNotNull(_notNull);
	setReadOnly(_readOnly);
  }

  public Object checkLength(Object _value) throws Exception {

	if (_value==null) {
	  return _value;
	}

	int intLength = this.getLength();
	
	// -1 is the default length that CMetaData's shorter addFieldMetaData overloads pass.
	if (intLength==-1) { // Length not needed for this type
	  return _value;
	}
	
	String strValue = _value.toString();

	switch (this.getType()) {
	  case IDataTypes.TYPE_NUMERIC : { // value is truncated to the length
		if(strValue.length()>intLength) {
		  // The leading intLength characters are parsed again as a BigDecimal, and the sign and
		  // decimal point count as characters: with length 4, 12345.67 becomes 1234, 3.14159
		  // becomes 3.14, and -123.5 becomes -123.
		  _value = new BigDecimal(strValue.substring(0,intLength));
		}
		break;
	  }
	  default :{
		// With length 10, an 11-character String throws while exactly 10 characters passes; a
		// Boolean is measured as "true" or "false".
		if(strValue.length()>intLength) {
		  throw new Exception("\nError in CFieldMetaData:checkLength = LENGTH IS GREATER OF FIELD " + this.getName().toUpperCase() + ".");
		}
	  }	
	}

	return _value;

  }

  public void checkNull(Object _value) throws Exception {
	if (isNotNull()&&_value==null) {
	  throw new Exception("\nError in CFieldMetaData:checkNull = VALUE MUST BE NOT NULL");
	}

  }

  /**
   * Null always passes here. Each test is an exact instanceof check with no conversion; for
   * example, an Integer is rejected for TYPE_LONG.
   */
  public void checkType(Object _value) throws Exception {

	if (_value==null) {
	  return;
	}

	switch (this.getType()) {
	  case IDataTypes.TYPE_INTEGER : {
		if (!(_value instanceof java.lang.Integer)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE INTEGER.");
		}
		break;
	  }
	  case IDataTypes.TYPE_STRING : {
		if (!(_value instanceof String)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE STRING.");
		}
		break;
	  }
	  case IDataTypes.TYPE_NUMERIC : {
		if (!(_value instanceof BigDecimal)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE NUMERIC.");
		}
		break;
	  }
	  case IDataTypes.TYPE_BOOLEAN : {
		if (!(_value instanceof Boolean)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE BOOLEAN.");
		}
		break;
	  }
	  case IDataTypes.TYPE_DATE : {
		// java.sql.Date, Time and Timestamp all extend java.util.Date, so the first test already
		// accepts each of them.
		if (!(_value instanceof Date) && !(_value instanceof java.sql.Date)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE DATE.");
		}

		break;
	  }
	  case IDataTypes.TYPE_TIME : {
		// TYPE_TIME accepts only java.sql.Time, so a plain java.util.Date is rejected here.
		if (!(_value instanceof Time)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE TIME.");
		}
		break;
	  }
	  case IDataTypes.TYPE_FLOAT : {
		if (!(_value instanceof java.lang.Float)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE FLOAT.");
		}
		break;
	  }
	  case IDataTypes.TYPE_LONG : {
		if (!(_value instanceof java.lang.Long)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE LONG.");
		}
		break;
	  }
	  case IDataTypes.TYPE_DOUBLE : {
		if (!(_value instanceof java.lang.Double)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE DOUBLE.");
		}
		break;
	  }
	  case IDataTypes.TYPE_CHARACTER : {
		if (!(_value instanceof java.lang.Character)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE CHARACTER.");
		}
		break;
	  }
	  case IDataTypes.TYPE_BYTE : {
		if (!(_value instanceof java.lang.Byte)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE BYTE.");
		}
		break;
	  }
	  case IDataTypes.TYPE_SHORT : {
		if (!(_value instanceof java.lang.Short)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE SHORT.");
		}
		break;
	  }
	  case IDataTypes.TYPE_OBJECT : {
		// TYPE_OBJECT accepts any non-null value.
		if (!(_value instanceof java.lang.Object)) {
		  throw new Exception("\nError in CFieldMetaData:checkType = VALUE IS NOT TYPE OBJECT.");
		}
		break;
	  }
	  // setType keeps the code within TYPE_INTEGER to TYPE_OBJECT, so this branch is reached only
	  // if that range and these cases stop matching.
	  default : {
		throw new Exception("\nError in CFieldMetaData:checkType = INVALID VALUE TYPE.");
	  }
	}

  }

  public void close() throws Exception {

	// Only the name is cleared; getName then returns null, while the type, length, flags and
	// foreign key field are kept.
	m_strName = null;

  }

  /**
   * @return int
   */
  public int getLength() throws Exception {
	return m_intLength;
  }

  /**
   * @return String
   */
  public String getName() throws Exception {
	return m_strName;
  }

  /**
   * @return int
   */
  public int getType() throws Exception {
	return m_intType;
  }

  /**
   * @return boolean
   */
  public boolean isNotNull() throws Exception {
	return m_blnNotNull;
  }

  public boolean isReadOnly() throws Exception {
	return m_blnReadOnly;
  }

  /**
   * @param _length
   */
  private void setLength(int _length) throws Exception {
	// -1 turns the length check off; no other value is checked here.
	m_intLength = _length;
  }

  /**
   * @param _name
   */
  private void setName(String _name) throws Exception {
	// A name of only spaces is rejected, but an accepted name is stored as given, without
	// trimming.
	if (_name==null || _name.trim().equals("")) {
	  throw new Exception("\nError in CField:setName = INVALID NAME.");
	}
	m_strName = _name;
  }

  /**
   * @param _notNull
   */
  private void setNotNull(boolean _notNull)	throws Exception {
	m_blnNotNull = _notNull;
  }

  /**
   * @param _type
   */
  private void setType(int _type) throws Exception {
	// The range test treats TYPE_INTEGER as the lowest code and TYPE_OBJECT as the highest; a code
	// outside that range throws before m_intType is set.
	if (_type<IDataTypes.TYPE_INTEGER || _type>IDataTypes.TYPE_OBJECT) { // INVALID TYPES OF FIELDS
	  throw new Exception("\nError in CFieldMetaData:setType = INVALID TYPE.");
	}
	m_intType = _type;
  }

  private void setReadOnly(boolean _readOnly)	throws Exception {
	m_blnReadOnly = _readOnly;
  }

  public void setForeignKeyField(IField _foreignKeyField) throws Exception
  {
     // While this is non-null, every CField built on this meta data reads its value from the given
     // field and refuses setValue; setting null restores normal behaviour.
     m_foreignKeyField = _foreignKeyField;
  }

  public IField getForeignKeyField() throws Exception
  {
     return(m_foreignKeyField);
  }
}
