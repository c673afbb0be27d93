/*
 * Builds a three-level recordset in memory, prints it, changes it, prints the inserted, updated
 * and deleted records, then closes it, all from the constructor that main triggers. addData gives
 * m_recordSet 100 top records, each owning one child recordset of two records, each of which owns
 * a grandchild recordset of two records. display and getSubRecordSet call each other to print that
 * tree depth-first, and modifyData removes or rewrites top records before displayUpdated reads the
 * change lists.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.math.BigDecimal;
import java.util.Date;

public class CTestRecordset
{
	/**
	 * Root recordset shared by every phase; addData creates it, so it must run before display,
	 * modifyData, displayUpdated and close.
	 */
	CRecordSet m_recordSet;

	public static void main(String[] _args)
	{
		try
		{
			new CTestRecordset();
		}
		catch (Exception _ex)
		{
			System.out.println("\nError in CTestRecordset:main = "+_ex);
		}
	}

	public CTestRecordset() throws Exception
	{
		// Timestamps are kept in strings rather than printed at once, so they don't interleave
		// with the record dumps from display and displayUpdated; all of them are printed at the
		// end.
		String strStart = "CTestRecordset : CTestRecordset Started = " + new Date();
		String strStartMetadata = "CTestRecordset : CTestRecordset METADATA Started = " + new Date();
		addMetaData();
		String strEndMetadata = "CTestRecordset : CTestRecordset METADATA Ended = " + new Date();

		String strStartAdd = "CTestRecordset : CTestRecordset ADD Started = " + new Date();
		addData();
		String strEndAdd = "CTestRecordset : CTestRecordset ADD Ended = " + new Date();

		String strStartDisplay = "CTestRecordset : CTestRecordset DISPLAY Started = " + new Date();
		display(m_recordSet, "");
		String strEndDisplay = "CTestRecordset : CTestRecordset DISPLAY Ended = " + new Date();

		String strStartModify = "CTestRecordset : CTestRecordset MODIFY Started = " + new Date();
		modifyData();
		String strEndModify = "CTestRecordset : CTestRecordset MODIFY Ended = " + new Date();

		String strStartDisplay1 = "CTestRecordset : CTestRecordset DISPLAY1 Started = " + new Date();
		displayUpdated(m_recordSet, "");
		String strEndDisplay1 = "CTestRecordset : CTestRecordset DISPLAY1 Ended = " + new Date();

		String strStartRemove = "CTestRecordset : CTestRecordset REMOVE Started = " + new Date();
		m_recordSet.close();
		String strEndRemove = "CTestRecordset : CTestRecordset REMOVE Ended = " + new Date();

		String strStartDisplay2 = "CTestRecordset : CTestRecordset DISPLAY2 Started = " + new Date();
		String strEndDisplay2 = "CTestRecordset : CTestRecordset DISPLAY2 Ended = " + new Date();

		String strEnd = "CTestRecordset : CTestRecordset Ended = " + new Date();

		System.out.println();
		System.out.println(strStart);
		System.out.println(strStartMetadata);
		System.out.println(strEndMetadata);
		System.out.println(strStartAdd);
		System.out.println(strEndAdd);
		System.out.println(strStartDisplay);
		System.out.println(strEndDisplay);
		System.out.println(strStartModify);
		System.out.println(strEndModify);
		System.out.println(strStartDisplay1);
		System.out.println(strEndDisplay1);
		System.out.println(strStartRemove);
		System.out.println(strEndRemove);
		System.out.println(strStartDisplay2);
		System.out.println(strEndDisplay2);
		System.out.println(strEnd);
		
		m_recordSet = null;
	}

	private void addData() throws Exception
	{
		// Each call to addMetaData returns a new CMetaData named test, so the root recordset gets
		// its own instance.
		m_recordSet = new CRecordSet(addMetaData());

		for(int i = 1; i <= 100; i++)
		{
			// Top records are requested with MODE_NONE and nested ones with MODE_NEW;
			// CUpdatedRecords lists a record as inserted only when its mode is MODE_NEW.
			IRecord record = m_recordSet.addRecord(IDataTypes.MODE_NONE);
			record.setFieldValue("fid",new Integer(i));
			record.setFieldValue("fname",new String("Alex Example "+i));
			record.setFieldValue("fcity",new String("Indore "+i));
			record.setFieldValue("fphone",new Integer(2551126));
			// new BigDecimal(double) keeps the exact binary value of the product, so for i = 2 the
			// amount is the double nearest 1000.7 written out in full rather than 1000.7.
			record.setFieldValue("famount",new BigDecimal(500.35 * i));
			record.setFieldValue("fdate",new Date());

			CRecordSet recordSet2 = new CRecordSet(addMetaDataSub("subTest"));
			for(int j = 1; j <= 2; j++)
			{
				IRecord sub1Record = recordSet2.addRecord(IDataTypes.MODE_NEW);
				// Child ids are j * i, so top record 3 has children 3 and 6; ids repeat across
				// parents, as child 1 of top record 6 also gets 6.
				sub1Record.setFieldValue("fid",new Integer(j * i));
				sub1Record.setFieldValue("fname", new String("Chris Doe " + j));
				sub1Record.setFieldValue("fparentid",record.getFieldValue("fid"));

				CRecordSet recordSet3 = new CRecordSet(addMetaDataSub("subTest 2"));
				for(int k = 1; k <= 2; k++)
				{
					IRecord sub2Record = recordSet3.addRecord(IDataTypes.MODE_NEW);
					// Grandchild ids are k * j * i, e.g. top 3, child 2, grandchild 2 gives 12,
					// and fparentid copies the owning child's fid.
					sub2Record.setFieldValue("fid",new Integer(k * j * i));
					sub2Record.setFieldValue("fname",new String("Robin Tester "+k));
					sub2Record.setFieldValue("fparentid",sub1Record.getFieldValue("fid"));
				}

				sub1Record.addRecordSet(recordSet3);
			}

			record.addRecordSet(recordSet2);
		}
	}

	private IMetaData addMetaData() throws Exception
	{
		IMetaData metaData = new CMetaData("test");

		metaData.addFieldMetaData("fid",  IDataTypes.TYPE_INTEGER,     10, true,  true);
		metaData.addFieldMetaData("fname",  IDataTypes.TYPE_STRING,   50, true);
		metaData.addFieldMetaData("fcity",	IDataTypes.TYPE_STRING,  50);
		metaData.addFieldMetaData("fphone", IDataTypes.TYPE_INTEGER,    7);
		metaData.addFieldMetaData("famount", IDataTypes.TYPE_NUMERIC, 9);
		metaData.addFieldMetaData("fdate", IDataTypes.TYPE_DATE);

		return metaData;
	}
	private IMetaData addMetaDataSub(String _name) throws Exception
	{
		IMetaData metaData = new CMetaData(_name);

		metaData.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER, 10, true);
		metaData.addFieldMetaData("fname", IDataTypes.TYPE_STRING, 50, true);
		metaData.addFieldMetaData("fparentid", IDataTypes.TYPE_INTEGER, 10, true);

		return metaData;
	}
	private void display(IRecordSet _recordSet, String _space) throws Exception
	{
		System.out.println();
		IIteratorRecord iter = _recordSet.getRecordIterator();
		while(iter.hasNext())
		{
			IRecord record = iter.next();
			displayRecord(record, _space);
			getSubRecordSet(record, _space);
			System.out.println();
		}
	}
	private void displayRecord(IRecord _record, String _space) throws Exception
	{
		// Walks fields by index from 0 to the metadata's column count minus 1: six for top
		// records, three for nested ones.
		for(int i = 0; i < _record.getMetaData().getColumnCount(); i++)
		{
			IField field = _record.getField(i);
			String  strName = field.getFieldMetaData().getName();
			Object  objValue = field.getValue();
			System.out.println(_space+strName+" = "+objValue);
		}
		
		int mode = _record.getMode();

		System.out.println(_space + "Table Name = " + _record.getMetaData().getName());
		System.out.println(_space+"Mode = "+mode);
	}

	private void getSubRecordSet(IRecord _record, String _space) throws Exception
	{
		IIteratorRecordSet iter = _record.getRecordSets();
		while(iter.hasNext())
		{
			IRecordSet recordSet = iter.next();
			// _space grows for every child recordset of the same record, so a second sibling set
			// would be indented 8 spaces, not 4; here each record has one child set, giving 4 for
			// children and 8 for grandchildren.
			_space += "    ";
			display(recordSet,_space);
		}
	}

	private void displayUpdated(IRecordSet _recordSet, String _space) throws Exception
	{
		System.out.println();
		IUpdatedRecords ur = _recordSet.getUpdatedRecords();
		IIteratorRecord newRecord  = ur.getInserted();
		IIteratorRecord editRecord = ur.getUpdated();
		IIteratorRecord deleteRecord = ur.getDeleted();

		while(deleteRecord.hasNext())
		{
			IRecord record = deleteRecord.next();
			displayRecord(record, _space);
			System.out.println();
		}
		while(newRecord.hasNext())
		{
			IRecord record = newRecord.next();
			displayRecord(record, _space);
			System.out.println();
		}
		while(editRecord.hasNext())
		{
			IRecord record = editRecord.next();
			displayRecord(record, _space);
			System.out.println();
		}
		System.out.println();
	}

	private void modifyData() throws Exception
	{
		System.out.println();
		int i = 0;
		IIteratorRecord iter = m_recordSet.getRecordIterator();

		while(iter.hasNext())
		{
			IRecord record = iter.next();
			// i counts records as the iterator yields them: positions 0 to 49 are removed, 50 to
			// 69 have their writable fields set to their current values, and 70 to 99 are left as
			// they are.
			if(i < 50)
			{
				iter.remove();
			}
			else if(i < 70)
			{
				for(int j = 0; j < record.getMetaData().getColumnCount(); j++)
				{
					IField field = record.getField(j);
					// fid is read-only in the top metadata, so it is skipped and the other five
					// fields are written back unchanged.
					if(field.getFieldMetaData().isReadOnly() == false)
						field.setValue(field.getValue());
				}
			}
			i++;
		}

		System.out.println();
	}
}
