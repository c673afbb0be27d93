/*
 * Keeps an ordered, named list of field meta data, one entry per column, with a count kept beside
 * the Vector. Columns are added through the addFieldMetaData overloads, which default the length
 * to -1 (unchecked) and the not-null and read-only flags to false, and which create entries of a
 * private concrete subclass of CFieldMetaData. Lookups go by position or by exact, case-sensitive
 * name, and a foreign key field can be attached to a named column. close closes every entry and
 * drops the list, after which the object is unusable.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.util.Iterator;
import java.util.Vector;

public class CMetaData implements IMetaData {

  /**
   * Equals the Vector's size while open; close sets it to -1, so getColumnCount loops then run
   * zero times.
   */
  protected int m_intCount;

  protected String m_strName;

  protected Vector m_vecFieldMetaData;

  /**
   * Gives the abstract CFieldMetaData a concrete class to create; it adds no behaviour of its own.
   */
  private class CDefaultFieldMetaData extends CFieldMetaData {

	/**
	 * @param _name
	 * @param _type
	 * @param _length
	 * @param _notNull
	 * @param _readOnly
	 */
	public CDefaultFieldMetaData(String _name, int _type, int _length, boolean _notNull, boolean _readOnly) throws Exception {
	  super(_name, _type, _length, _notNull, _readOnly);
	}

  }

  public CMetaData(String _name) throws Exception {
	setName(_name);
	m_vecFieldMetaData = new Vector();
	m_intCount = 0;
  }

  private void setName(String _name) throws Exception {
	if (_name==null || _name.trim().equals("")) {
	  throw new Exception("\nError in CMetaData:setName = NAME MUST NOT BE NULL/EMPTY.");
	} else {
	  m_strName = _name;
	}
  }

  public String getName() throws Exception {
	return m_strName;
  }

  /**
   * @param _name
   * @param _type
   */
  public void addFieldMetaData(String _name, int _type) throws Exception {
	addFieldMetaData(_name, _type, -1);
  }

  /**
   * @param _name
   * @param _type
   * @param _length
   */
  public void addFieldMetaData(String _name, int _type, int _length) throws Exception {
	addFieldMetaData(_name, _type, _length, false);
  }

  /**
   * @param _name
   * @param _type
   * @param _length
   * @param _notNull
   */
  public void addFieldMetaData(String _name, int _type, int _length, boolean _notNull) throws Exception {
	addFieldMetaData(_name, _type, _length, _notNull, false);
  }

  /**
   * @param _name
   * @param _type
   * @param _length
   * @param _notNull
   * @param _readOnly
   */
  public void addFieldMetaData(String _name, int _type, int _length, boolean _notNull, boolean _readOnly) throws Exception {

	IFieldMetaData fieldMetaData = new CDefaultFieldMetaData(_name, _type, _length, _notNull, _readOnly);
	// Duplicate names are not rejected; name lookups return the first entry with that name.
	m_vecFieldMetaData.add(fieldMetaData);
	m_intCount++;

  }

  public void close() throws Exception {

	IFieldMetaData fieldMetaData;

	// Each entry's close clears its name, so entries shared with a clone lose their names as well.
	for (int i = 0; i < this.getColumnCount(); i++) {
	  fieldMetaData = (IFieldMetaData) m_vecFieldMetaData.get(i);
	  fieldMetaData.close();
	  fieldMetaData = null;
	}

	m_vecFieldMetaData = null;

	m_intCount = -1;
	m_strName = null;

  }

  public int getColumnCount() throws Exception {

	return m_intCount;

  }

  public int getFieldIndex(String _name) throws Exception {

	IFieldMetaData fieldMetaData;

	for (int i = 0; i < this.getColumnCount(); i++) {
	  fieldMetaData = (IFieldMetaData) m_vecFieldMetaData.get(i);
	  // Names match exactly, so asking for "id" when the column is "ID" throws.
	  if (fieldMetaData.getName().equals(_name)) {
		return(i);
	  }
	}

	throw new Exception("\nError in CMetaData:getFieldIndex = NO FIELD FOUND WITH NAME " + _name.toUpperCase());

  }

  public IFieldMetaData getFieldMetaData(int _index) throws Exception {
	// Only the upper bound is checked; a negative index reaches Vector.get, which throws
	// ArrayIndexOutOfBoundsException.
	if (_index >= m_vecFieldMetaData.size() ) {
	  throw new Exception("\nError in CMetaData:enclosing_method = INDEX OUT OF BOUND.");
	}
	return ((IFieldMetaData) m_vecFieldMetaData.get(_index));
  }

  public IFieldMetaData getFieldMetaData(String _name) throws Exception {

	IFieldMetaData fieldMetaData = null;
	for (int i=0; i < this.m_vecFieldMetaData.size(); i++) {
	  fieldMetaData = getFieldMetaData(i);
	  if (_name.equals(fieldMetaData.getName())) {
		return(fieldMetaData);
	  }
	}

	throw new Exception("\nError in CMetaData:getFieldMetaData = NO FIELD META DATA FOUND.");

  }

  public void setForeignKeyField(String _name, IField _foreignKeyField) throws Exception
  {
     IFieldMetaData fieldMetaData = getFieldMetaData(_name);
     fieldMetaData.setForeignKeyField(_foreignKeyField);
  }

  public IField getForeignKeyField(String _name) throws Exception
  {
     IFieldMetaData fieldMetaData = getFieldMetaData(_name);
     return(fieldMetaData.getForeignKeyField());
  }

  public synchronized Object clone() {

	CMetaData _metaData;
	try {
	  _metaData = (CMetaData) super.clone();
	  _metaData.m_strName = this.m_strName;
	  _metaData.m_intCount = this.m_intCount;
	  // Vector.clone copies the list but not its entries, so both objects share the same field
	  // meta data; a foreign key set through one shows in the other.
	  _metaData.m_vecFieldMetaData = (Vector) this.m_vecFieldMetaData.clone();
	  return _metaData;
	} catch (Exception e) {
	  throw new InternalError();
	}

  }

  /**
   * For columns a and b with type codes t and u, this yields "[ 'a' : t ,  'b' : u ]"; an
   * exception stops the listing but the closing bracket is still added.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    IFieldMetaData field;
    boolean first = true;
    sb.append("[");
    try{
      Iterator itrRecords = this.m_vecFieldMetaData.iterator();
      while (itrRecords.hasNext())
      {
        if (first!=true)
        {
          sb.append(", ");
        }
        field = (IFieldMetaData)itrRecords.next();
        sb.append(" \'");
        sb.append(field.getName());
        sb.append("\' : ");
        sb.append(field.getType());
        sb.append(" ");
        first = false;
      }
    }catch(Exception e){
    }
    sb.append("]");
    return sb.toString();
  }

}
