/*
 * Exercises copying of a record set. main builds a two-column set, prints it and a copy made by
 * getClone, adds sample rows with addDummyData, and prints both again. getClone rebuilds the
 * metadata column by column and copies live records according to their reported mode. It recreates
 * each delete-marked record as an existing record, which it then deletes by id in the copy.
 * showRecordSet prints tab-separated rows directly; showFormattedRecordSet first gathers every
 * cell as a string into a table, header row first, so it can pad each column to its widest cell
 * with makeJustified.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.util.Iterator;
import java.util.Vector;

public class CTestRecordSetClone
{
    /**
     * <CODE>addDummyData</CODE>
     *
     */
    public static void addDummyData(IRecordSet rs) throws Exception
    {
        // Three rows are added as existing (MODE_NONE) and three as new (MODE_NEW), then two are
        // deleted by position, so the copy has existing, new and deleted rows to reproduce.
        IRecord record = rs.addRecord(IDataTypes.MODE_NONE);
        record.setFieldValue("fid", new Integer(0));
        record.setFieldValue("fname", "Alpha");

        record = rs.addRecord(IDataTypes.MODE_NONE);
        record.setFieldValue("fid", new Integer(1));
        record.setFieldValue("fname", "Bravo");

        record = rs.addRecord(IDataTypes.MODE_NONE);
        record.setFieldValue("fid", new Integer(2));
        record.setFieldValue("fname", "Charlie");

        record = rs.addRecord(IDataTypes.MODE_NEW);
        record.setFieldValue("fid", new Integer(3));
        // The embedded tab exercises the escaping in showFormattedRecordSet, which prints it as a
        // visible backslash and t so the row keeps its columns.
        record.setFieldValue("fname", "Delta \tEcho");

        record = rs.addRecord(IDataTypes.MODE_NEW);
        record.setFieldValue("fid", new Integer(4));
        record.setFieldValue("fname", "Foxtrot");

        record = rs.addRecord(IDataTypes.MODE_NEW);
        record.setFieldValue("fid", new Integer(5));
        record.setFieldValue("fname", "Golf");

        rs.deleteRecordByIndex(1);
        rs.deleteRecordByIndex(3);
    }

    /**
     * <CODE>main</CODE>
     *
     * @param   args String[]
     */
    public static void main(String[] args) throws Exception
    {
        // No lengths or flags are given here; getClone copies whatever length, not-null and
        // read-only values this metadata reports.
        IMetaData mdTest = new CMetaData("ttest");
        mdTest.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER);
        mdTest.addFieldMetaData("fname", IDataTypes.TYPE_STRING);
        IRecordSet rsTest = new CRecordSet(mdTest);

        System.out.println("Main RecordSet Before Dummy Data");
        showFormattedRecordSet(rsTest);
        System.out.println("Clone RecordSet Before Dummy Data");
        // The copy is made before any records are added, so this printout compares copies of an
        // empty set.
        showFormattedRecordSet(getClone(rsTest));

        addDummyData(rsTest);
        System.out.println("Main RecordSet After Dummy Data");
        showFormattedRecordSet(rsTest);

        System.out.println("Clone RecordSet After Dummy Data");
        showFormattedRecordSet(getClone(rsTest));
    }

    /**
     * <CODE>getClone</CODE>
     *
     * @param   rsOld IRecordSet
     * @return  IRecordSet
     */
    public static IRecordSet getClone(IRecordSet rsOld) throws Exception
    {
        // The copy gets new metadata with the same name instead of sharing the old metadata
        // object.
        IMetaData newMetaData = new CMetaData(rsOld.getMetaData().getName());
        IMetaData oldMetaData = rsOld.getMetaData();
        // Each column's name, type, length, not-null and read-only flags are copied in order, so
        // column indexes match between the two sets.
        for (int i = 0; i < oldMetaData.getColumnCount(); i++)
        {
            IFieldMetaData fieldMetaData = oldMetaData.getFieldMetaData(i);
            newMetaData.addFieldMetaData(
                fieldMetaData.getName(),
                fieldMetaData.getType(),
                fieldMetaData.getLength(),
                fieldMetaData.isNotNull(),
                fieldMetaData.isReadOnly()
            );
        }

        IRecordSet rsNew = new CRecordSet(newMetaData);
        IIteratorRecord itrRecords = rsOld.getRecordIterator();
        while (itrRecords.hasNext())
        {
            IRecord recOld = itrRecords.next();
            IRecord recNew = null;
            // MODE_NEW rows stay new; MODE_NONE and MODE_EDIT rows are both added as MODE_NONE.
            if (recOld.getMode() == IDataTypes.MODE_NEW)
            {
                recNew = rsNew.addRecord(IDataTypes.MODE_NEW);
            }
            else if (recOld.getMode() == IDataTypes.MODE_EDIT || recOld.getMode() == IDataTypes.MODE_NONE)
            {
                recNew = rsNew.addRecord(IDataTypes.MODE_NONE);
            }
            // Values are copied by field name; the field object is used only to reach its
            // metadata.
            Vector vecFields = recOld.getFields();
            for (int i = 0; i < vecFields.size(); i++)
            {
                IField field = (IField)vecFields.get(i);
                String strFieldName = field.getFieldMetaData().getName();

                // Taken together, the two branches copy every value except a null in a not-null
                // column, which is left at the new field's starting value. A nullable column
                // holding null is copied as null.
                if (
                    field.getFieldMetaData().isNotNull() &&
                    recOld.getFieldValue(strFieldName) != null
                )
                {
                    recNew.setFieldValue(
                        strFieldName,
                        recOld.getFieldValue(strFieldName)
                    );
                }
                else if (!field.getFieldMetaData().isNotNull())
                {
                    recNew.setFieldValue(
                        strFieldName,
                        recOld.getFieldValue(strFieldName)
                    );
                }
            }
        }

        // Delete-marked records come from a separate collection and get their own pass.
        Iterator itrDeletedRecords = rsOld.getDeleteMarkRecords().iterator();
        while (itrDeletedRecords.hasNext())
        {
            IRecord recOld = (IRecord)itrDeletedRecords.next();
            IRecord recNew = null;
            // Added as MODE_NONE rather than MODE_NEW, so the copy treats it as an existing record
            // when it is deleted: CRecord.delete, for one, closes a MODE_NEW record and returns
            // true but moves any other record to MODE_DELETE.
            recNew = rsNew.addRecord(IDataTypes.MODE_NONE);

            Vector vecFields = recOld.getFields();
            for (int i = 0; i < vecFields.size(); i++)
            {
                IField field = (IField)vecFields.get(i);
                String strFieldName =
                    field.getFieldMetaData().getName();

                if (
                    field.getFieldMetaData().isNotNull() &&
                    recOld.getFieldValue(strFieldName) != null
                )
                {
                    recNew.setFieldValue(
                        strFieldName,
                        recOld.getFieldValue(strFieldName)
                    );
                }
                else if (!field.getFieldMetaData().isNotNull())
                {
                    recNew.setFieldValue(
                        strFieldName,
                        recOld.getFieldValue(strFieldName)
                    );
                }

            }
            // The values are copied first because the record is deleted right after, using the id
            // the copy assigned it.
            rsNew.deleteRecordById(recNew.getId());
        }
        return rsNew;
    }

    /**
     * <CODE>showRecordSet</CODE>
     *
     * @param   rs IRecordSet
     */
    public static void showRecordSet(IRecordSet rs)throws Exception
    {
        System.out.println("RecordSet Name        : " + rs.getMetaData().getName());
        System.out.println("Total Records         : " + rs.getRecordCount());
        System.out.println("Total Deleted Records : " + rs.getDeleteMarkRecords().size());
        System.out.println("Total Fields          : " + rs.getMetaData().getColumnCount());
        // The header has three fixed columns and then name(Type) per column; tabs separate the
        // cells, so long values can push later columns out of line.
        System.out.print("Index \tId \tMode \t ");
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++)
        {
            System.out.print(
                rs.getMetaData().getFieldMetaData(i).getName() + "("
            );

            // The IDataTypes type codes map to these names; any other code prints empty parentheses.
            switch (rs.getMetaData().getFieldMetaData(i).getType())
            {
                case IDataTypes.TYPE_INTEGER:
                    System.out.print("Integer");
                    break;
                case IDataTypes.TYPE_STRING:
                    System.out.print("String");
                    break;
                case IDataTypes.TYPE_NUMERIC:
                    System.out.print("Numeric");
                    break;
                case IDataTypes.TYPE_BOOLEAN:
                    System.out.print("Boolean");
                    break;
                case IDataTypes.TYPE_DATE:
                    System.out.print("Date");
                    break;
                case IDataTypes.TYPE_TIME:
                    System.out.print("Time");
                    break;
                case IDataTypes.TYPE_FLOAT:
                    System.out.print("Float");
                    break;
                case IDataTypes.TYPE_LONG:
                    System.out.print("Long");
                    break;
                case IDataTypes.TYPE_DOUBLE:
                    System.out.print("Double");
                    break;
                case IDataTypes.TYPE_CHARACTER:
                    System.out.print("Character");
                    break;
                case IDataTypes.TYPE_BYTE:
                    System.out.print("Byte");
                    break;
                case IDataTypes.TYPE_SHORT:
                    System.out.print("Short");
                    break;
                case IDataTypes.TYPE_OBJECT:
                    System.out.print("Object");
                    break;
            }

            System.out.print(") \t");
        }
        System.out.println("");
        IIteratorRecord itrRecords = rs.getRecordIterator();
        // index runs across both loops, so delete-marked rows continue the numbering: with 4 live
        // rows, the first deleted row prints 4.
        int index = 0;
        while (itrRecords.hasNext())
        {
            IRecord record = itrRecords.next();
            System.out.print(index + " \t");
            System.out.print(record.getId() + " \t");
            index++;
            // Only MODE_NONE, MODE_NEW and MODE_EDIT get a label here.
            if (record.getMode() == IDataTypes.MODE_NEW)
            {
                System.out.print("New    \t");
            }
            else if (record.getMode() == IDataTypes.MODE_EDIT || record.getMode() == IDataTypes.MODE_NONE)
            {
                // MODE_NONE shares the Edit label, so an untouched existing row and an edited one
                // print alike.
                System.out.print("Edit   \t");
            }

            Vector vecFields = record.getFields();
            for (int j = 0; j < vecFields.size(); j++)
            {
                IField field = (IField)vecFields.get(j);
                String strFieldName = field.getFieldMetaData().getName();
                // Values print through string concatenation, so a null value shows as null.
                System.out.print(record.getFieldValue(strFieldName) + " \t");
            }
            System.out.println("");
        }

        Iterator itrDeletedRecords = rs.getDeleteMarkRecords().iterator();
        while (itrDeletedRecords.hasNext())
        {
            IRecord record = (IRecord)itrDeletedRecords.next();
            System.out.print(index + " \t");
            index++;
            System.out.print(record.getId() + " \t");
            // Rows from the delete-mark list are labelled Delete, whatever getMode reports for
            // them.
            System.out.print("Delete \t");
            Vector vecFields = record.getFields();
            for (int j = 0; j < vecFields.size(); j++)
            {
                IField field = (IField)vecFields.get(j);
                String strFieldName = field.getFieldMetaData().getName();
                System.out.print(record.getFieldValue(strFieldName) + " \t");
            }
            System.out.println("");
        }

    }

    /**
     * <CODE>showFormattedRecordSet</CODE>
     *
     * @param   rs IRecordSet
     */
    public static void showFormattedRecordSet(IRecordSet rs)throws Exception
    {
        System.out.println("RecordSet Name        : " + rs.getMetaData().getName());
        System.out.println("Total Records         : " + rs.getRecordCount());
        System.out.println("Total Deleted Records : " + rs.getDeleteMarkRecords().size());
        System.out.println("Total Fields          : " + rs.getMetaData().getColumnCount());
        // vecData is a list of rows, each a Vector of cell strings; row 0 is the header, and every
        // cell ends with one space that later separates the columns.
        Vector vecData = new Vector();
        Vector vecDetails = new Vector();
        vecDetails.add("Index ");
        vecDetails.add("Id ");
        vecDetails.add("Mode ");
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++)
        {
            String strFieldName =
                rs.getMetaData().getFieldMetaData(i).getName() + "(";

            switch (rs.getMetaData().getFieldMetaData(i).getType())
            {
                case IDataTypes.TYPE_INTEGER:
                    strFieldName += "Integer";
                    break;
                case IDataTypes.TYPE_STRING:
                    strFieldName += "String";
                    break;
                case IDataTypes.TYPE_NUMERIC:
                    strFieldName += "Numeric";
                    break;
                case IDataTypes.TYPE_BOOLEAN:
                    strFieldName += "Boolean";
                    break;
                case IDataTypes.TYPE_DATE:
                    strFieldName += "Date";
                    break;
                case IDataTypes.TYPE_TIME:
                    strFieldName += "Time";
                    break;
                case IDataTypes.TYPE_FLOAT:
                    strFieldName += "Float";
                    break;
                case IDataTypes.TYPE_LONG:
                    strFieldName += "Long";
                    break;
                case IDataTypes.TYPE_DOUBLE:
                    strFieldName += "Double";
                    break;
                case IDataTypes.TYPE_CHARACTER:
                    strFieldName += "Character";
                    break;
                case IDataTypes.TYPE_BYTE:
                    strFieldName += "Byte";
                    break;
                case IDataTypes.TYPE_SHORT:
                    strFieldName += "Short";
                    break;
                case IDataTypes.TYPE_OBJECT:
                    strFieldName += "Object";
                    break;
            }

            strFieldName += ") ";
            vecDetails.add(strFieldName);
        }
        vecData.add(vecDetails);

        IIteratorRecord itrRecords = rs.getRecordIterator();
        int index = 0;
        while (itrRecords.hasNext())
        {
            vecDetails = new Vector();
            IRecord record = itrRecords.next();
            vecDetails.add(index + " ");
            vecDetails.add(record.getId() + " ");
            index++;
            // As in showRecordSet, MODE_NONE and MODE_EDIT both become Edit.
            if (record.getMode() == IDataTypes.MODE_NEW)
            {
                vecDetails.add("New ");
            }
            else if (record.getMode() == IDataTypes.MODE_EDIT || record.getMode() == IDataTypes.MODE_NONE)
            {
                vecDetails.add("Edit ");
            }

            Vector vecFields = record.getFields();
            for (int j = 0; j < vecFields.size(); j++)
            {
                IField field = (IField)vecFields.get(j);
                String strFieldName = field.getFieldMetaData().getName();
                // A null value becomes the text "null " here, since concatenation turns null into
                // null.
                String strFieldValue = record.getFieldValue(strFieldName) + " ";
                // replaceAll takes a regular expression and a replacement in which a backslash
                // must itself be escaped, so each tab becomes the two characters backslash and t.
                // For example, "Delta <tab>Echo " grows from 12 to 13 characters and no longer
                // breaks the row.
                strFieldValue = strFieldValue.replaceAll("\t", "\\\\t");
                strFieldValue = strFieldValue.replaceAll("\n", "\\\\n");
                vecDetails.add(strFieldValue);
            }
            vecData.add(vecDetails);
        }

        // Deleted rows continue the running index and are labelled Delete, as in showRecordSet.
        Iterator itrDeletedRecords = rs.getDeleteMarkRecords().iterator();
        while (itrDeletedRecords.hasNext())
        {
            IRecord record = (IRecord)itrDeletedRecords.next();

            Vector vecFields = record.getFields();

            vecDetails = new Vector();
            vecDetails.add(index + " ");
            index++;
            vecDetails.add(record.getId() + " ");
            vecDetails.add("Delete ");
            for (int j = 0; j < vecFields.size(); j++)
            {
                IField field = (IField)vecFields.get(j);
                String strFieldName = field.getFieldMetaData().getName();
                String strFieldValue = record.getFieldValue(strFieldName) + " ";
                strFieldValue = strFieldValue.replaceAll("\t", "\\\\t");
                strFieldValue = strFieldValue.replaceAll("\n", "\\\\n");
                vecDetails.add(strFieldValue);
            }
            vecData.add(vecDetails);
        }

        vecDetails = (Vector)vecData.get(0);
        Vector vecMaxSize = new Vector();

        // widest entry of each column
        for (int i = 0; i < vecDetails.size(); i++)
        {
            // The column count comes from the header row. For example, the header cell
            // "fname(String) " has 14 characters, so the fname column is at least 14 wide even
            // though the escaped Delta value has 13.
            int size = 0;
            for (int j = 0; j < vecData.size(); j++)
            {
                String str = (String)((Vector)vecData.get(j)).get(i);
                if (size < str.length())
                {
                    size = str.length();
                }
            }
            vecMaxSize.add(new Integer(size));
        }

        // Rows print in the order they were gathered, header first, with each cell padded to its
        // column width.
        for (int i = 0; i < vecData.size(); i++)
        {
            vecDetails = (Vector)vecData.get(i);
            for (int j = 0; j < vecDetails.size(); j++)
            {
                System.out.print(
                    makeJustified(
                        (String)vecDetails.get(j),
                        ((Integer)vecMaxSize.get(j)).intValue()
                    )
                );
            }
            System.out.println("");
        }
    }

    /**
     * <CODE>makeJustified</CODE>
     *
     * @param   strInput String
     * @param   minLength int
     * @return  String
     */
    public static String makeJustified(String strInput, int minLength)
    {
        // Pads with spaces on the right until minLength is reached; a string already that long, or
        // a minLength of 0 or below, comes back unchanged. For example, "0 " with 13 gives "0 "
        // plus 11 spaces.
        String strOutput = strInput;
        while (strOutput.length() < minLength)
        {
            strOutput += " ";
        }
        return strOutput;
    }

}
