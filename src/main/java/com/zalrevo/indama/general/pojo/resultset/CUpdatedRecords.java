/*
 * Collects, at construction, the records of a recordset tree whose modes mark them as new, edited
 * or deleted into three Vectors, and hands them out through iterators. The recursive walk descends
 * into the child recordsets of live and delete-marked records; the non-recursive one looks only at
 * the given recordset. Each getter returns a fresh index-based iterator that reads its Vector
 * through the protected size and get methods, so records added or removed after construction are
 * not reflected.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.util.Iterator;
import java.util.Vector;

public abstract class CUpdatedRecords implements IUpdatedRecords
{
	private IRecordSet m_recordSet;
	private Vector  m_vecNewRecords;
	private Vector  m_vecEditRecords;
	private Vector  m_vecDeleteRecords;

	public CUpdatedRecords(IRecordSet _recordSet) throws Exception
	{
		this(_recordSet, true);
	}
	
	public CUpdatedRecords(IRecordSet _recordSet, boolean _recursive) throws Exception
	{
		m_recordSet = _recordSet;
		m_vecNewRecords = new Vector();
		m_vecEditRecords = new Vector();
		m_vecDeleteRecords = new Vector();

		// Live records are scanned before delete-marked ones, but the two walks fill separate
		// Vectors, so their order does not change the result.
		if(_recursive) 
		{
			appendRecords(m_recordSet);
			appendDeletedRecord(m_recordSet);
		}
		else 
		{
			appendRecordsNonRecursive(m_recordSet);
			appendDeletedRecordNonRecursive(m_recordSet);
		}
	}

	public IIteratorRecord getInserted() throws Exception
	{
		// Each call starts a new cursor at 0, so the inserted records can be walked more than
		// once.
		return new CNewIterator();
	}
	protected int getNewSize() throws Exception
	{
		return m_vecNewRecords.size();
	}
	protected IRecord getNewRecord(int _index) throws Exception
	{
		return (IRecord)m_vecNewRecords.get(_index);
	}
	public IIteratorRecord getUpdated() throws Exception
	{
		return new CEditIterator();
	}
	protected int getEditSize() throws Exception
	{
		return m_vecEditRecords.size();
	}
	protected IRecord getEditRecord(int _index) throws Exception
	{
		return (IRecord)m_vecEditRecords.get(_index);
	}

	public IIteratorRecord getDeleted() throws Exception
	{
		return new CDeleteIterator();
	}
	protected int getDeleteSize() throws Exception
	{
		return m_vecDeleteRecords.size();
	}
	protected IRecord getDeleteRecord(int _index) throws Exception
	{
		return (IRecord)m_vecDeleteRecords.get(_index);
	}

	private void appendRecords(IRecordSet _recordSet) throws Exception
	{
		if(_recordSet == null)
			return;

		IIteratorRecord iter = _recordSet.getRecordIterator();
		while(iter.hasNext())
		{
			IRecord record = iter.next();
			int  mode =  record.getMode();

			// Modes other than MODE_NEW and MODE_EDIT, including MODE_NONE_EDIT and MODE_NEW_EDIT,
			// are not collected, though their child recordsets are still searched.
			if(mode == IRecord.MODE_NEW)
				m_vecNewRecords.add(record);
			
			if(mode == IRecord.MODE_EDIT)
				m_vecEditRecords.add(record);
			
			IIteratorRecordSet iterRS = record.getRecordSets();
			while(iterRS.hasNext())
			{
				IRecordSet recordSet = iterRS.next();
				appendRecords(recordSet);
			}
		}
	}
	private void appendDeletedRecord(IRecordSet _recordSet) throws Exception
	{
		if(_recordSet == null) 
			return;
		
		Vector vec = _recordSet.getDeleteMarkRecords();
		
		Iterator iter = vec.iterator();
		while(iter.hasNext())
		{
			IRecord rec = (IRecord)iter.next();
			
			// Children of a delete-marked record are searched for deletions before the record
			// itself is added, so nested deleted records come ahead of their parent in the deleted
			// list.
			IIteratorRecordSet iterRSMain = rec.getRecordSets();
			while(iterRSMain.hasNext())
			{
				IRecordSet recSetMain = iterRSMain.next();
				appendDeletedRecord(recSetMain);
			}
			deletedRecord(rec);
		}
		
		// A second pass over live records reaches deletions nested under records that are not
		// deleted themselves.
		IIteratorRecord iterMain = _recordSet.getRecordIterator();
		while(iterMain.hasNext())
		{
			IRecord recDeleted = iterMain.next();
			
			IIteratorRecordSet iterRSMain = recDeleted.getRecordSets();
			while(iterRSMain.hasNext())
			{
				IRecordSet recSetMain = iterRSMain.next();
				appendDeletedRecord(recSetMain);
			}
		}
	}

	private void deletedRecord(IRecord _record) throws Exception
	{
		int mode =  _record.getMode();
		
		// A delete-marked record whose mode is no longer MODE_DELETE is left out.
		if(mode == IRecord.MODE_DELETE) m_vecDeleteRecords.add(_record);
		
	}
	private void appendDeletedRecordNonRecursive(IRecordSet _recordSet) throws Exception
	{
		// _recordSet must not be null here, since getDeleteMarkRecords is called on it directly.
		Vector vec = _recordSet.getDeleteMarkRecords();
		
		Iterator iter = vec.iterator();
		while(iter.hasNext())
		{
			IRecord rec = (IRecord)iter.next();
			
			deletedRecord(rec);
		}
	}
	private void appendRecordsNonRecursive(IRecordSet _recordSet) throws Exception
	{
		if(_recordSet == null)
			return;

		IIteratorRecord iter = _recordSet.getRecordIterator();
		while(iter.hasNext())
		{
			IRecord record = iter.next();
			int  mode =  record.getMode();

			if(mode == IRecord.MODE_NEW)
				m_vecNewRecords.add(record);

			if(mode == IRecord.MODE_EDIT)
			{
				m_vecEditRecords.add(record);
			}
		}
	}

	private class CNewIterator implements IIteratorRecord
	{
		private int cursor = 0;

		public boolean hasNext() throws Exception
		{
			if(cursor < getNewSize()) 
				return true;
			else  
				return false;
		}  
		public IRecord next() throws Exception
		{
			// next does no bounds check; calling it after hasNext returns false makes Vector.get
			// throw ArrayIndexOutOfBoundsException.
			IRecord record = getNewRecord(cursor);
			cursor++;
			return record;
		}
		public void remove() throws Exception
		{
			// The collected lists are read-only through these iterators; every remove throws.
			throw new Exception("\nError in CNewIterator:remove = CANNOT REMOVE.");
		}
	}
    private class CEditIterator implements IIteratorRecord
    {
    	private int cursor = 0;

    	public boolean hasNext() throws Exception
    	{
    		if(cursor < getEditSize())
    			return true;
    		else
    			return false;
    	}
    	public IRecord next() throws Exception
    	{
    		IRecord record = getEditRecord(cursor);
    		cursor++;
    		return record;
    	}
    	public void remove() throws Exception
    	{
    		throw new Exception("\nError in CEditIterator:remove = CANNOT REMOVE.");
    	}
    }

    private class CDeleteIterator implements IIteratorRecord
    {
    	private int cursor = 0;

    	public boolean hasNext() throws Exception
    	{
    		if(cursor < getDeleteSize())
    			return true;
    		else
    			return false;
    	}
    	public IRecord next() throws Exception
    	{
    		IRecord record = getDeleteRecord(cursor);
    		cursor++;
    		return record;
    	}
    	public void remove() throws Exception
    	{
    		throw new Exception("\nError in CDeleteIterator:remove = CANNOT REMOVE.");
    	}
    }
}
