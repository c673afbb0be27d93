/*
 * Represents one row of a record set. It holds one field object per metadata column, a list of
 * nested record sets, and a change state: none, new, edit or delete. The constructor needs
 * non-null metadata and a starting mode of MODE_NONE or MODE_NEW, and builds the fields in column
 * order. Each field and each added nested set is handed this record through its addDataNotify.
 * notifyData moves the record into an edit state and passes the change on to the one listener set
 * on the record. A private index-based iterator over the live nested-set list backs closing,
 * deleting, and removal by position or name.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.util.Iterator;
import java.util.Vector;

public abstract class CRecord implements IRecord
{
    /**
     * Concrete field class that only passes its arguments to CField; addFields creates one per
     * column through the metadata-only constructor.
     */
    private class CDefaultField extends CField
    {
        public CDefaultField(IFieldMetaData _fieldMetaData)
        throws Exception
        {
            super(_fieldMetaData);
        }

        public CDefaultField(IFieldMetaData _fieldMetaData, Object _value)
        throws Exception
        {
            super(_fieldMetaData, _value);
        }

    }

    /**
     * Walks the nested record sets by position, reading m_vecRecordSets on every call instead of
     * keeping a copy of it.
     */
    private class RecordSetIter implements IIteratorRecordSet
    {
        /**
         * cursor is the position next() will return; lastIndex is the position last returned, or
         * -1 when remove has nothing to act on.
         */
        private int cursor;
        private int lastIndex;

        RecordSetIter()
        {
            cursor = 0;
            lastIndex = -1;
        }

        public boolean hasNext()
        throws Exception
        {
            // The count is read again on each call, so sets added during a walk are reached, and
            // after close has nulled the list the walk ends at once.
            if (cursor < getRecordSetCount())
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public IRecordSet next()
        throws Exception
        {
            // Called past the end, getRecordSet throws its out-of-bound exception; this iterator
            // does not return null.
            IRecordSet recordSet = getRecordSet(cursor);
            lastIndex = cursor++;
            return recordSet;
        }

        public void remove()
        throws Exception
        {
            // Covers remove before any next and a second remove in a row, since lastIndex is reset
            // to -1 after each removal.
            if (lastIndex == -1)
            {
                return;
            }
            if (lastIndex >= cursor)
            {
                return;
            }
            IRecordSet rs = getRecordSet(lastIndex);
            // The set is closed before it leaves the list, so both deleteResordSet methods close
            // what they remove.
            rs.close();
            m_vecRecordSets.remove(lastIndex);
            // Stepping back keeps the following set from being skipped: with [A, B, C], next
            // returns A (cursor 1), remove drops A leaving [B, C], cursor goes to 0, and the next
            // call returns B.
            cursor--;
            lastIndex = -1;
        }

    }

    /**
     * Single outside listener; addDataNotify replaces it rather than adding another.
     */
    private IDataNotify m_dataNotify;
    private int m_intId;
    /**
     * Holds the internal mode, which may be one of the combined edit states; getMode reports the
     * public mode instead.
     */
    protected int m_intMode;
    private IMetaData m_metaData;
    /**
     * One IField per metadata column in column order, so a column index from the metadata is also
     * the index into this list.
     */
    private Vector m_vecFields;
    private Vector m_vecRecordSets;

    /**
     * Order matters: metadata must be set before addFields reads the column count, both lists must
     * exist before fields are added, and setMode comes last, so a starting mode other than
     * MODE_NONE or MODE_NEW throws only after the fields are built.
     */
    public CRecord(int _id, IMetaData _metaData, int _mode)
    throws Exception
    {
        setId(_id);
        setMetaData(_metaData);
        m_vecFields = new Vector();
        m_vecRecordSets = new Vector();
        m_dataNotify = null;
        addFields();
        setMode(_mode);
    }

    /**
     * Closes each nested set but leaves it in the list; close, the only caller, nulls the list
     * right after.
     */
    private void _closeRecordSets()
    throws Exception
    {
        IIteratorRecordSet iter = getRecordSets();
        if (iter != null)
        {
            while (iter.hasNext())
            {
                IRecordSet recordSet = iter.next();
                recordSet.close();
            }
            return;
        }
    }

    /**
     * Calls delete on every nested set while keeping them in the list; only delete uses this.
     */
    private void _deleteRecordSets()
    throws Exception
    {
        IIteratorRecordSet iter = getRecordSets();
        if (iter != null)
        {
            while (iter.hasNext())
            {
                IRecordSet recordSet = iter.next();
                recordSet.delete();
            }
            return;
        }
    }

    /**
     * Accepts MODE_NONE to MODE_DELETE but stores two extra states: MODE_NONE_EDIT is an edit on
     * top of MODE_NONE, and MODE_NEW_EDIT an edit on top of MODE_NEW. getMode reports them as
     * MODE_EDIT and MODE_NEW. Only the default branch notifies. Example: MODE_NEW, then an edit
     * gives MODE_NEW_EDIT (read as MODE_NEW), then a delete gives MODE_DELETE silently.
     */
    protected void _setMode(int _mode)
    throws Exception
    {
        if (_mode < MODE_NONE || _mode > MODE_DELETE)
        {
            throw new Exception("\nError in CRecord:_setMode = INVALID MODE.");
        }
        // The branch is chosen by the stored mode, not the requested one; the requested value
        // decides only what is written.
        switch (m_intMode)
        {
        default:
            m_intMode = _mode;
            if (m_dataNotify != null)
            {
                m_dataNotify.notifyData();
            }
            break;

        case MODE_NONE :
        case MODE_NONE_EDIT :
            // an edit keeps the combined state
            if (_mode == MODE_EDIT)
            {
                m_intMode = MODE_NONE_EDIT;
            }
            else
            {
                m_intMode = _mode;                
            }
            break;

        case MODE_NEW :
        case MODE_NEW_EDIT :
            if (_mode == MODE_EDIT)
            {
                m_intMode = MODE_NEW_EDIT;
            }
            else
            {
                m_intMode = _mode;                
            }
            break;
        }
    }

    /**
     * A later call replaces the earlier listener, and null stops forwarding.
     */
    public void addDataNotify(IDataNotify _dataNotify)
    {
        m_dataNotify = _dataNotify;
    }

    private void addFields()
    throws Exception
    {
        // Columns 0 to count-1 become fields in that order, and each field is given this record as
        // its notify target.
        int count = getMetaData().getColumnCount();
        for (int i = 0; i < count; i++)
        {
            IFieldMetaData fieldMetaData = getFieldMetaData(i);
            IField field = new CDefaultField(fieldMetaData);
            field.addDataNotify(this);
            m_vecFields.add(field);
        }
    }

    public void addRecordSet(IRecordSet _recordSet)
    throws Exception
    {
        // A null set is refused before registration, so the list never holds null.
        if (_recordSet == null)
        {
            throw new Exception("\nError in CRecord:addRecordSet = RECORDSET MUST NOT BE NULL.");
        }
        _recordSet.addDataNotify(this);
        m_vecRecordSets.add(_recordSet);
    }

    public void close()
    throws Exception
    {
        m_metaData = null;
        if (m_vecFields != null)
        {
            Iterator iter = getFields().iterator();
            if (iter != null)
            {
                while (iter.hasNext())
                {
                    IField field = (IField)iter.next();
                    field.close();
                    field = null;
                }
            }
            _closeRecordSets();
        }
        // After this, getFields and getMetaData return null and getRecordSetCount returns 0, so
        // field access by index or name no longer works.
        m_vecFields = null;
        m_vecRecordSets = null;
    }

    public boolean delete()
    throws Exception
    {
        // A new record (MODE_NEW, or MODE_NEW_EDIT after an edit) is closed and true is returned.
        // That close already emptied the record-set list, so the delete loop below does nothing
        // for it. Any other record has its record sets deleted and ends in MODE_DELETE.
        boolean retVal = false;
        switch (m_intMode)
        {
        case MODE_NEW :
        case MODE_NEW_EDIT :
            retVal = true;
            close();
        }
        _deleteRecordSets();
        _setMode(MODE_DELETE);
        return retVal;
    }

    public IField getField(int _index)
    throws Exception
    {
        // The index goes straight to Vector.get, so an out-of-range index throws
        // ArrayIndexOutOfBoundsException rather than this class's own exception.
        return (IField)m_vecFields.get(_index);
    }

    public IField getField(String _name)
    throws Exception
    {
        // The name is resolved through the metadata; this lines up with the field list because
        // fields were built in column order.
        int index = getFieldIndex(_name);
        return getField(index);
    }

    protected int getFieldIndex(String _name)
    throws Exception
    {
        return getMetaData().getFieldIndex(_name);
    }

    protected IFieldMetaData getFieldMetaData(int _index)
    throws Exception
    {
        // A missing column becomes an exception that names the index.
        IFieldMetaData fieldMetaData = getMetaData().getFieldMetaData(_index);
        if (fieldMetaData == null)
        {
            throw new Exception("\nError in CRecord:getFieldMetaData = NO FIELD FOUND WITH INDEX " + _index);
        }
        return fieldMetaData;
    }

    public Vector getFields()
    throws Exception
    {
        // Returns the live list itself, so changes a caller makes to it change the record.
        return m_vecFields;
    }

    public Object getFieldValue(int _index)
    throws Exception
    {
        IField field = getField(_index);
        return field.getValue();
    }

    public Object getFieldValue(String _name)
    throws Exception
    {
        IField field = getField(_name);
        return field.getValue();
    }

    public int getId()
    {
        return m_intId;
    }

    public IMetaData getMetaData()
    throws Exception
    {
        return m_metaData;
    }

    public int getMode()
    throws Exception
    {
        // The combined edit states map back to public modes; a stored value outside the listed
        // cases, for example one written through setRecordMode, is returned unchanged.
        int _mode = m_intMode;
        switch (m_intMode)
        {
            case MODE_NONE :
                _mode = MODE_NONE;
                break;
            case MODE_NEW :
            case MODE_NEW_EDIT :
                _mode = MODE_NEW;
                break;
            case MODE_EDIT :
            case MODE_NONE_EDIT :
                _mode = MODE_EDIT;
                break;
            case MODE_DELETE :
                _mode = MODE_DELETE;
                break;
        }
        return _mode;
    }

    public IRecordSet getRecordSet(int _index)
    throws Exception
    {
        // Bounds are checked against the current count, so after close every index throws.
        if (_index < 0 || _index >= getRecordSetCount())
        {
            throw new Exception("\nError in CRecord:getRecordSet = INDEX OUT OF BOUND " + _index);
        }
        IRecordSet recordSet = (IRecordSet)m_vecRecordSets.get(_index);
        return recordSet;
    }

    public IRecordSet getRecordSet(String _name)
    throws Exception
    {
        // A linear search returns the first set whose metadata name equals the argument exactly,
        // case included; the not-found message upper-cases the name only for display.
        IIteratorRecordSet rsIter = getRecordSets();
        String name;
        IRecordSet rs;
        do {
            if (!rsIter.hasNext())
            {
                throw new Exception("\nError in CRecord:getRecordSet = NO RECORDSET FOUND WITH NAME " + _name.toUpperCase());
            }
            rs = rsIter.next();
            name = rs.getMetaData().getName();
        } while (!_name.equals(name));
        return rs;
    }

    public int getRecordSetCount()
    {
        if (m_vecRecordSets == null)
        {
            return 0;
        }
        return m_vecRecordSets.size();
    }

    public IIteratorRecordSet getRecordSets()
    throws Exception
    {
        // Each call starts a fresh walk at position 0; separate iterators share only the list.
        return new RecordSetIter();
    }

    public void notifyData()
    throws Exception
    {
        // Change callback: from MODE_NONE this stores MODE_NONE_EDIT, and from MODE_NEW it stores
        // MODE_NEW_EDIT. From MODE_EDIT or MODE_DELETE, the default branch sets MODE_EDIT and
        // already notifies, and the listener is then called again below.
        _setMode(MODE_EDIT);
        if (m_dataNotify != null)
        {
            m_dataNotify.notifyData();
        }
    }

    public void setFieldValue(int _index, Object _value)
    throws Exception
    {
        // This only stores the value; the mode changes only if the field calls back into
        // notifyData.
        IField field = getField(_index);
        field.setValue(_value);
    }

    public void setFieldValue(String _name, Object _value)
    throws Exception
    {
        int index = getFieldIndex(_name);
        setFieldValue(index, _value);
    }

    public void setId(int _id)
    {
        m_intId = _id;
    }

    private void setMetaData(IMetaData _metaData)
    throws Exception
    {
        if (_metaData == null)
        {
            throw new Exception("\nError in CRecord:setMetaData = META DATA MUST NOT BE NULL.");
        }
        m_metaData = _metaData;
    }

    /**
     * Only MODE_NONE and MODE_NEW may be set directly. MODE_EDIT comes through notifyData and
     * MODE_DELETE through delete.
     */
    protected void setMode(int _mode)
    throws Exception
    {
        switch (_mode)
        {
        default:
            throw new Exception("\nError in CRecord:setMode = CANNOT SET EDIT/DELETE MODE FROM HERE.");
        case MODE_NONE :
        case MODE_NEW :
            break;
        }
        _setMode(_mode);
    }

    public void setRecordMode(int _mode)
    throws Exception
    {
        // Writes the mode directly, with none of the range check, combined-state handling or
        // notification that _setMode applies.
        m_intMode = _mode;
    }

    public String toString()
    {
        // Builds "[f1, f2]" from each field's own text; first suppresses the separator before the
        // first field.
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        sb.append("[");
        try
        {
            Vector vecFields = getFields();
            Iterator itrFields = vecFields.iterator();

            while (itrFields.hasNext())
            {
                if (first == false)
                {
                    sb.append(", ");
                }
                first = false;
                IField field = (IField)itrFields.next();
                sb.append(field);
            }
        }
        catch (Exception e)
        {
        }
        // Appended even after an exception, since the catch keeps what was built: a closed record,
        // whose field list is null, prints "[]".
        sb.append("]");
        return sb.toString();
    }

    public void deleteResordSetByIndex(int intIndex) throws Exception
    {
        // Counts positions while walking and removes at intIndex through the iterator, which
        // closes the set. For example, intIndex 2 removes the third set, and an index below 0 or
        // past the end removes nothing.
        IIteratorRecordSet itrRs = getRecordSets();
        int index = 0;
        while (itrRs.hasNext())
        {
            itrRs.next();
            if (index == intIndex)
            {
                itrRs.remove();
                break;
            }
            index++;
        }
    }

    public void deleteResordSetByName(String strName) throws Exception
    {
        // Removes only the first set whose metadata name equals strName exactly, closing it
        // through the iterator; no match leaves the list untouched.
        IIteratorRecordSet itrRs = getRecordSets();
        while (itrRs.hasNext())
        {
            IRecordSet rs = itrRs.next();
            if (strName.equals(rs.getMetaData().getName()))
            {
                itrRs.remove();
                break;
            }
        }
    }

}
