/*
 * Holds one field value whose rules come from a meta data object, which must not be null. Reads
 * and writes both check the meta data's foreign key field first: when one is set, getValue returns
 * that field's value and setValue refuses. Otherwise setValue runs checkNull, checkType and
 * checkLength in that order and stores what checkLength returns. The registered notifier is told
 * only when an existing value is replaced, not when the first value is set.
 */
package com.zalrevo.indama.general.pojo.resultset;

public abstract class CField implements IField {

  protected Object m_objValue;

  protected IFieldMetaData m_fieldMetaData;

  protected IDataNotify m_dataNotify;

  public CField(IFieldMetaData _fieldMetaData) throws Exception {
	setFieldMetaData(_fieldMetaData);
	m_dataNotify = null;
  }

  public CField(IFieldMetaData _fieldMetaData, Object _value) throws Exception {
	this(_fieldMetaData);
	setValue(_value);
  }

  public void addDataNotify(IDataNotify _dataNotify) {
	m_dataNotify = _dataNotify;
  }

  public void close() throws Exception {
	m_fieldMetaData = null;
	m_objValue = null;
  }

  public IFieldMetaData getFieldMetaData() throws Exception {
	return m_fieldMetaData;
  }

  public Object getValue() throws Exception {

	IField fieldFK = getFieldMetaData().getForeignKeyField();
	if (fieldFK!=null) {
	  return fieldFK.getValue();
	} else {
	  return m_objValue;
	}

  }

  private void setFieldMetaData(IFieldMetaData _fieldMetaData) throws Exception {
	if (_fieldMetaData==null) {
	  throw new Exception("\nError in CField:setFieldMetaData = META DATA SHOULD NOT BE NULL.");
	}
	m_fieldMetaData = _fieldMetaData;
  }

  /**
   * @param _value
   */
  public void setValue(Object _value) throws Exception {

	IField fieldFK = getFieldMetaData().getForeignKeyField();
	if (fieldFK!=null) {
	  throw new Exception("\nError in CField:setValue = CANNOT SET VALUE. THIS IS FOREIGN KEY FIELD.");
	}

	Object oldValue = m_objValue;

	// Read-only blocks only overwrites, so a read-only field still takes its first value,
	// including the one given to the constructor.
	if (oldValue!=null&&m_fieldMetaData.isReadOnly()) {
	  throw new Exception("\nError in CField:setValue = " + m_fieldMetaData.getName() + " IS READ ONLY.");
	}

	m_fieldMetaData.checkNull(_value);
	m_fieldMetaData.checkType(_value);
	// checkLength can return a new object, such as a shortened BigDecimal for numeric fields, so
	// its result is stored instead of _value.
	m_objValue = m_fieldMetaData.checkLength(_value);
	if (m_dataNotify!=null&&oldValue!=null) {
	  m_dataNotify.notifyData();
	}

  }

  public String toString() {

	StringBuffer strReturn = new StringBuffer();

	// Exceptions are swallowed, so a failing getValue leaves partial text such as "['name' : ".
	try {
	  strReturn.append("['");
	  strReturn.append(this.getFieldMetaData().getName());
	  strReturn.append("' : ");
	  strReturn.append(this.getValue());
	  strReturn.append(']');
	} catch (Exception e) {
	}

	return strReturn.toString();
  }

}
