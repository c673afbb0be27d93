/*
 * Builds a 10,000-row record set over test metadata with an integer id column and a string name
 * column of length 100, clones it, and then hands the clone to the original through setRecordSet.
 * The printed lines are step labels only, and the two-second pauses just space them out; no record
 * data is printed. main runs it and reports any exception on standard error.
 */
package com.zalrevo.indama.general.pojo.resultset;

public class CTestClone
{

    public CTestClone() throws Exception
    {
        IMetaData meta = getMeta();
        IRecordSet rs = new CRecordSet(meta);
        // Ids run from 1 to 10000, so names go from "Test 1" to "Test 10000".
        for(int i=1;i<=10000;i++)
        {
            // MODE_NONE adds each row as an existing record, not a new one.
            IRecord rec = rs.addRecord(IDataTypes.MODE_NONE);
            rec.setFieldValue("id",new Integer(i));
            rec.setFieldValue("name","Test "+i);
        }
        System.out.println("\nOriginal");
        IRecordSet rs2 = (IRecordSet)rs.clone();
        System.out.println("\nClone");
        Thread.sleep(2000);
        System.out.println("\nOriginal");
        Thread.sleep(2000);
        rs.setRecordSet(rs2);
        System.out.println("\nChanged the Original to Clone");
        Thread.sleep(2000);
        System.out.println("\nClone");
    }
    
    /**
    * <CODE>getMeta</CODE>
    * @return IMetaData 
    */
    private IMetaData getMeta() throws Exception
    {
        IMetaData meta = new CMetaData("Test");
        meta.addFieldMetaData("id",IDataTypes.TYPE_INTEGER);
        meta.addFieldMetaData("name",IDataTypes.TYPE_STRING,100);
        return meta;
    }
    
    /**
    * <CODE>main</CODE>
    *
    * @param   args String[]
    */
    public static void main(String[] args)
    {
        try
        {
            new CTestClone();
        }
        catch(Exception e)
        {
            System.err.println("\nError in CTestClone:main = "+e);
        }
    }

}
