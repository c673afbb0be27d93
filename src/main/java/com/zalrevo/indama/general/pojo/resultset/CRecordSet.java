package com.zalrevo.indama.general.pojo.resultset;

import com.zalrevo.indama.general.xml.CXMLBuilder;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 DESC-
 this is the main class for the record set. all the operations for the record set are done in this class
*/

public class CRecordSet implements IRecordSet {

  private Vector m_vecRecords;
  private Vector m_vecDeletedRecords;
  private IMetaData m_metaData;
  private int m_intCountRecord;
  private IDataNotify m_dataNotify;
  private boolean m_blnAllowNullValuesInTree;




  //================================================================================
  //                              C O N S T R U C T O R S
  //================================================================================



  /**
   DESC-
   constructor for creating the CRecordSet
   @param _metaData metadata of the record set
   */
  public CRecordSet(IMetaData _metaData) throws Exception
  {
    // Metadata is checked first, so a null argument throws before any other state is set.
    setMetaData(_metaData);

    m_vecRecords = new Vector();
    m_vecDeletedRecords = new Vector();
    m_intCountRecord = 0;
    // Null values are written into tree output by default.
    m_blnAllowNullValuesInTree = true;

  }




  /**
   DESC-
   constructor for creating the CRecordSet
   @param rs recordset
   */
  public CRecordSet(IRecordSet rs) throws Exception
  {
    setRecordSet(rs);
  }




  /** 
   DESC-
   sets the recordset wrapped to this recordset
   @param rs recordset
   */
  public void setRecordSet(IRecordSet rs) throws Exception
  {
    // The source is copied through clone(), so the records held afterwards are new objects with
    // new ids. They are registered with this set as their data-notify listener, and the listener
    // already set on this set is left as it is.
    CRecordSet _rs = (CRecordSet)rs.clone();

    m_blnAllowNullValuesInTree = _rs.m_blnAllowNullValuesInTree;
    m_intCountRecord = _rs.m_intCountRecord;
    m_metaData = _rs.m_metaData;

    m_vecDeletedRecords = _rs.m_vecDeletedRecords;
    m_vecRecords = _rs.m_vecRecords;

    for(int i = 0; i < m_vecRecords.size(); i++)
      ((IRecord)m_vecRecords.get(i)).addDataNotify(this);

  }




  //================================================================================
  //                            D A T A    N O T I F Y
  //================================================================================




  /**
   DESC-
   provision for sending notification for the data changes in the record
   @param _dataNotify the data notify listener
   */
  public void addDataNotify(IDataNotify _dataNotify)
  {
    // Only one listener is held, and a new call replaces the previous one.
    m_dataNotify = _dataNotify;
  }



  
  /** 
   DESC-
   notify the data
   */
  public void notifyData() throws Exception
  {
    // Without a listener, notifications are dropped.
    if(m_dataNotify != null) m_dataNotify.notifyData();
  }




  //================================================================================
  //                            M E T A    D A T A
  //================================================================================




  /**
   DESC-
   sets the metadata
   @param _metaData
   */
  private void setMetaData(IMetaData _metaData) throws Exception
  {
      //check
      if(_metaData == null)
        throw new Exception("\nError in CRecordSet:setMetaData = META DATA MUST NOT BE NULL.");

    m_metaData = _metaData;
  }

  


  /** 
   DESC-
   gets the metadata
   */
  public IMetaData getMetaData() throws Exception
  {
     return m_metaData; 
  }




  //================================================================================
  //                R E C O R D    H A N D L I N G    S E C T I O N
  //================================================================================




  /**
   DESC-
   add the new record in the record set
   @param _mode the mode for the new record
   @return the new record is returned
   */
  public IRecord addRecord(int _mode) throws Exception
  {
    // The record id is a creation number, not an index.
    IRecord record = new CDefaultRecord(m_intCountRecord,m_metaData,_mode);
    // Each record reports data changes back to this set, which forwards them to its single
    // listener.
    record.addDataNotify(this);

    m_vecRecords.add(record);

    // The counter only grows: deletes do not lower it, and append raises it too. Example:
    // after three adds (ids 0, 1, 2) and deleting index 0, the next record gets id 3 at index 2.
    m_intCountRecord = m_intCountRecord+1;

    return record;
  }




  /**
   DESC-
   returns the record for the given index
   @param _index the index of the object to return
   @return the record object for the index
   */
  public IRecord getRecordByIndex(int _index) throws Exception
  {
    if((_index >= 0)&&(_index < getRecordCount()))
    {
         IRecord record = (IRecord)m_vecRecords.get(_index);       
         return record;
    }
    else
        throw new Exception("\nError in CRecordSet:getRecord = INDEX OUT OF BOUND "+_index);

  }



  
  /**
   DESC-
   returns the records from the recordset
   @return the vector object containing the all the records
   */
  public Vector getRecords() throws Exception
  {
    // This is the live internal vector, not a copy. Changes to it change this set without updating
    // the id counter.
    return m_vecRecords;
  }

  



  /**
   DESC-
   returns the iterator for the recordset, it iterate the records from only the main vector
   @return the iterator for the records contained in this recordset
   */
  public IIteratorRecord getRecordIterator()
  {
    return new RecordIter();
  }




  /**
   DESC-
   returns the count of the total records in the recordset
   @return the integer count of the total records in the recordset
   */
  public int getRecordCount()
  {
     return m_vecRecords.size();
  }




  /**
   DESC-
   deletes the record for the given index
   @param _index the index of the object to be deleted
   */
  public void deleteRecordByIndex(int _index) throws Exception
  {
    _deleteRecord(_index);
  }



  
  /**
   DESC-
   deletes all the records in the recordset
   */
  public void delete() throws Exception
  {
    _delete();
  }

  



  /**
   DESC-
   returns the delete mark records from the recordset
   @return the vector object containing the deleted objects
   */
  public Vector getDeleteMarkRecords() throws Exception
  {
    // This is also the live vector.
    return m_vecDeletedRecords;
  }




  //================================================================================
  //                        R E C O R D    O P E R A T I O N S
  //================================================================================




  /** 
   DESC-
   delete the record for the given index
   @param _index the index of the object to be deleted
   */
  private boolean _deleteRecord(int _index) throws Exception
  {
     // The cast holds for records created by any CRecordSet's addRecord.
     CDefaultRecord record = (CDefaultRecord)getRecordByIndex(_index);
     boolean ret = record.delete();

     // If delete() returns false, the record is kept in the delete-mark list; if it returns true,
     // the record is dropped entirely. The copy must happen before the removal, because afterwards
     // the index points at the next record.
     if(ret == false) m_vecDeletedRecords.add(m_vecRecords.get(_index));

     // Later records shift down by one, which RecordIter.remove compensates for.
     m_vecRecords.remove(_index);

     return ret;
  }




  /**
   DESC-
   deletes the record set
   */
  private void _delete() throws Exception
  {
     // The iterator's remove() steps the cursor back, so each pass deletes the record now at index
     // 0 until none remain.
     IIteratorRecord iter = getRecordIterator();
 
     while(iter.hasNext())
     {
       iter.next();
       iter.remove();
     }

     iter = null;    
        
  }




  //================================================================================
  //                  R E C O R D S   C L O S E    M E T H O D S
  //================================================================================




  /**
   DESC-
   returns the updated records from the recordset
   @return the datastructure containing the all the changed records from the recordset
   */
  public IUpdatedRecords getUpdatedRecords() throws Exception
  {
    // Nested record sets are included by default.
    return getUpdatedRecords(true);
  }




  /**
   DESC-
   returns the updated records from the recordset
   @param _recursive if true then will get the changed records upto the nested level of the recordset otherwise for only the current level
   @return the datastructure containing the all the changed records from the recordset
   */
  public IUpdatedRecords getUpdatedRecords(boolean _recursive) throws Exception
  {
     IUpdatedRecords updatedRecords = new CDefaultUpdatedRecords(this,_recursive);
     return updatedRecords;
  }




  /**
   DESC-
   close the records of recordset
   it also closes all the records under the recordset and the metadata
   */
  public synchronized void close() throws Exception
  {
    _close();
  }




  /**
   DESC-
   close the records of recordset
   it also closes all the records under the recordset and the metadata
   */
  private synchronized void _close() throws Exception
  {
      //close each record
      IIteratorRecord iter = getRecordIterator();

      while(iter.hasNext())
      {
         IRecord record = iter.next();
                    
         record.close();
         record = null;
      }

      iter = null;

      //close metadata
      if(m_metaData != null) m_metaData.close();

      // After close() the record vector is null, so counting, iterating and adding throw
      // NullPointerException. The delete-mark list is kept. Records are closed before the metadata
      // they share.
      m_metaData = null;
      m_vecRecords = null;
      m_intCountRecord = -1;

  }




  //================================================================================
  //                           I N T E R N A L    C L A S S E S 
  //================================================================================




  /**
   DESC-
   this is the record iterator class, it provides functionalities for the recordset to be iterated through all the records of the main vector
   */
  private class RecordIter implements IIteratorRecord
  {
   private int cursor;
   private int lastIndex;

   RecordIter()
   {
      cursor = 0;
      lastIndex = -1;
   }

   public boolean hasNext() throws Exception
   {
    // The bound is re-read on each call, so removals through this iterator shorten the walk.
    if(cursor < getRecordCount())
      return true;
    else
      return false;
   }

   public IRecord next() throws Exception
   {
      IRecord record = getRecordByIndex(cursor);

      // lastIndex remembers which record remove() may delete.
      lastIndex = cursor++;

      return record;
   }

   public void remove() throws Exception
   {
    if(lastIndex == -1)
      throw new Exception("\nError in RecordIter:remove = INDEX OUT OF BOUND.");
    else
    {
      _deleteRecord(lastIndex);

      // After the record at lastIndex is deleted, the next record has moved into its slot, and
      // stepping back keeps it from being skipped. Example: next() returned index 2 and left the
      // cursor at 3. After remove() the cursor is 2, where the old index-3 record now sits.
      // Removing records by other means during iteration skips or repeats records.
      cursor--;
      // A second remove() without a next() in between throws.
      lastIndex = -1;
    }
   }

  }




  /** 
   DESC-
   record class for the recordset
   */
  private class CDefaultRecord extends CRecord
  {
    
    /**
     DESC-
     constructor for creating the default record
     @param _id the id for the record
     @param _metaData metadata for the record
     @param _mode mode of the record
     */
    public CDefaultRecord(int _id, IMetaData _metaData, int _mode) throws Exception
    {
      super(_id,_metaData,_mode);
    }

  }




  /**
   DESC-
   this class provides the updated records from the recordset
   */
  private class CDefaultUpdatedRecords extends CUpdatedRecords
  {

    /**
     DESC-
     constructor for creating the default updated records
     @param _recordSet the recordset from which the updated records should be found
     */
    public CDefaultUpdatedRecords(IRecordSet _recordSet) throws Exception
    {
        super(_recordSet);
    }




    /**
     DESC-
     constructor for creating the default updated records
     @param _recordSet the recordset from which the updated records should be found
     @param _recursive if true then will get the changed records upto the nested level of the recordset otherwise for only the current level
     */
    public CDefaultUpdatedRecords(IRecordSet _recordSet, boolean _recursive) throws Exception
    {
        super(_recordSet,_recursive);
    }
  }




  //================================================================================
  //                     R E C O R D   S E T    U T I L I T I E S
  //================================================================================




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the parent id search. that is parent id and id. parent id represents from which record main record is coming.
   i.e parent
         - child1
         - child2
         - child3
         ...
   the field names "fparentid" and "fid" are used for the parent id and the id.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @return string data
   */
  public String getTreeFormatByParentId(Vector vecFields,Vector vecFieldNames) throws Exception
  {
    return getTreeFormatByParentId(vecFields,vecFieldNames,"fparentid","fid",null);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the parent id search. that is parent id and id. parent id represents from which record main record is coming.
   the field names "fparentid" and "fid" are used for the parent id and the id.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param topHierarchyId the object which represents the top hierarchy of the tree structure. this object should be present as parent id in the first level of child
   @return string data
   */
  public String getTreeFormatByParentId(Vector vecFields,Vector vecFieldNames, Object topHierarchyId) throws Exception
  {
    return getTreeFormatByParentId(vecFields,vecFieldNames,"fparentid","fid",topHierarchyId);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the parent id search. that is parent id and id. parent id represents from which record main record is coming.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param parentIdFieldName string the field name of the parent id field
   @param strIdFieldName string the field name of the id field
   @return string data
   */
  public String getTreeFormatByParentId(Vector vecFields,Vector vecFieldNames,String parentIdFieldName,String strIdFieldName) throws Exception
  {
    return getTreeFormatByParentId(vecFields,vecFieldNames,parentIdFieldName,strIdFieldName,null);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the parent id search. that is parent id and id. parent id represents from which record main record is coming.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param parentIdFieldName string the field name of the parent id field
   @param strIdFieldName string the field name of the id field
   @param topHierarchyId the object which represents the top hierarchy of the tree structure. this object should be present as parent id in the first level of child
   @return string data
   */
  public String getTreeFormatByParentId(Vector vecFields,Vector vecFieldNames,String parentIdFieldName,String strIdFieldName,Object topHierarchyId) throws Exception
  {
    // A null vecFields becomes empty, so only id attributes are written. Missing names are filled
    // from the field names by adding to the caller's own vecFieldNames vector, and extra names are
    // ignored.
    String strMainTag = "xml-form";
    String strReturn = null;
    
    //if vecFields is null then create the empty one because nested level could be.
    if(vecFields == null) vecFields = new Vector();
    
    //if vecFieldNames is null then make vecFieldNames = vecFields
    if(vecFieldNames == null) vecFieldNames = vecFields;
    
    //if vecFieldNames size is less than vecFields size then add the remaining to vecFieldNames
    if(vecFieldNames.size() < vecFields.size())
      for(int i = vecFieldNames.size(); i < vecFields.size(); i++)
        vecFieldNames.add(vecFields.get(i));
    
    CXMLBuilder xmlBuilder = new CXMLBuilder();
    
    xmlBuilder.createRoot(strMainTag);
    
    // The top level is the set of records whose parent field matches topHierarchyId. The fresh
    // vector collects the emitted ids across the whole call.
    appendChildInTreeFormatByParentId(parentIdFieldName, strIdFieldName, topHierarchyId, vecFields, vecFieldNames, xmlBuilder, new Vector());
    
    xmlBuilder.removeLastNode();
    strReturn = xmlBuilder.transform();
    
    xmlBuilder.close();
    xmlBuilder = null;
    strMainTag = null;
    
    return strReturn;
    
  }




  /**
   DESC-
   internal method used for the getting the nested level records.
   */
  private void appendChildInTreeFormatByParentId(String parentIdFieldName, String strIdFieldName, Object parentId, Vector vecFields, Vector vecFieldNames, CXMLBuilder xmlBuilder, Vector vecIds ) throws Exception
  {
    String strItemTag = "treeitem";
    String strIdName = "id";
    
    IIteratorRecord itrRecords = getRecordIterator();
   
    // Every level scans all records again, so the work grows with records times emitted nodes.
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      
      boolean blnEquals = false;
      
      // A null parentId matches only records whose parent field is null. This is how the top level
      // is found when no topHierarchyId is given.
      if(record.getFieldValue(parentIdFieldName) == null && parentId == null)
      {
        blnEquals = true;
      }
      else if(record.getFieldValue(parentIdFieldName) != null && parentId != null)
      {
        // Matching uses equals(), so the value types must agree. An Integer parent id never
        // matches a Long id field holding the same number.
        if(parentId.equals(record.getFieldValue(parentIdFieldName)))
        {
          blnEquals = true;
        }
      }
          
      if(blnEquals)
      {
        //check for the ids already added in the xml
        for (int i = 0; i < vecIds.size(); i++)
        {
          // vecIds holds ids from getId(), not values of the id field. Each record is emitted at
          // most once per call.
          if(((Integer)vecIds.get(i)).intValue() == record.getId()) blnEquals = false;
        }

        if(blnEquals)
        {
          //create the item node and add it to main node
          Node node = xmlBuilder.createChildNode(strItemTag);
          
          // The id is recorded before recursing. A record whose parent field points back to itself
          // or to an ancestor is then skipped on the way down instead of recursing forever.
          vecIds.add(new Integer(record.getId()));
  
          //create the value for the id field for the main tag of the node
          xmlBuilder.createAttribute((Element)node, strIdName, ""+record.getId() );
  
          // Iterate through the items, and create the attribute, and add to the main tag of the node
          for(int i = 0; i < vecFields.size(); i++)
          {
            String strFieldName = (String)vecFieldNames.get(i);
            
            // When null values are allowed, String.valueOf writes the text "null" as the attribute
            // value. Otherwise the attribute is left out.
            if(record.getFieldValue((String)vecFields.get(i)) != null || this.m_blnAllowNullValuesInTree)
            {
              String strFieldValue = String.valueOf(record.getFieldValue((String)vecFields.get(i)));
              
              xmlBuilder.createAttribute((Element)node, strFieldName, strFieldValue);
            }
          }
  
          //checking for the children of this node and adding in the sequence
          appendChildInTreeFormatByParentId(parentIdFieldName,strIdFieldName,record.getFieldValue(strIdFieldName),vecFields,vecFieldNames,xmlBuilder,vecIds);
  
          //remove the last node which was added the end of the tree
          xmlBuilder.removeLastNode();

          node = null;
        }
      }

      record = null;
    }
    
    itrRecords = null;
    strItemTag = null;
    strIdName = null;
    
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the nested set technique.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param leftIdFieldName string the field name of the left tree id field
   @param rightIdFieldName string the field name of the right tree id field
   @return string data
   */
  public String getTreeFormat(Vector vecFields,Vector vecFieldNames,String leftIdFieldName,String rightIdFieldName) throws Exception
  {
    // Unlike the parent-id variant, vecFields must not be null here. getTreeFormat(vecFields)
    // passes null names, which then default to the field names. Missing names are appended to the
    // caller's vector.
    String strMainTag = "xml-form";
    String strItemTag = "treeitem";
    String strIdName = "id";
    String strReturn = null;
    
    //if vecFieldNames is null then make vecFieldNames = vecFields
    if(vecFieldNames == null) vecFieldNames = vecFields;
    
    //if vecFieldNames size is less than vecFields size then add the remaining to vecFieldNames
    if(vecFieldNames.size() < vecFields.size())
      for(int i = vecFieldNames.size(); i < vecFields.size(); i++)
        vecFieldNames.add(vecFields.get(i));
    
    CXMLBuilder xmlBuilder = new CXMLBuilder();
    // Sorting by left id puts every ancestor before its descendants, which the stack walk depends
    // on. Ties keep insertion order because Collections.sort is stable. The left and right fields
    // must hold Integer values, or the casts below throw ClassCastException.
    IIteratorRecord itrRecords = getSortedRecordIterator(leftIdFieldName);
    Stack stkRecords = new Stack();
    
    xmlBuilder.createRoot(strMainTag);
    
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      
      //get left and right attributes
      int leftId = ((Integer)record.getFieldValue(leftIdFieldName)).intValue();
      int rightId = ((Integer)record.getFieldValue(rightIdFieldName)).intValue();

      //close the open nodes which do not contain this record
      while(stkRecords.size() > 0)
      {
        IRecord parentRecord = (IRecord)stkRecords.get(stkRecords.size() - 1);
        int parentLeftId = ((Integer)parentRecord.getFieldValue(leftIdFieldName)).intValue();
        int parentRightId = ((Integer)parentRecord.getFieldValue(rightIdFieldName)).intValue();
        
        // A record nests under the stack top only when the top's interval strictly encloses its
        // own. With root(1,10), A(2,5), B(3,4) and C(6,9) sorted by left id, B stays under A. At
        // C, both B and A are popped, and C becomes a second child of root.
        if(parentLeftId < leftId && parentRightId > rightId)
          break;
        stkRecords.pop();
        xmlBuilder.removeLastNode();
        
        parentRecord = null;
      }
      
      //create the item node and add it to main node
      Node node = xmlBuilder.createChildNode(strItemTag);
      
      //create the value for the id field for the main tag of the node
      xmlBuilder.createAttribute((Element)node, strIdName, ""+record.getId() );
      
      // Iterate through the items, and create the attribute, and add to the main tag of the node
      for(int i = 0; i < vecFields.size(); i++)
      {
        String strFieldName = (String)vecFieldNames.get(i);
        
        if(record.getFieldValue((String)vecFields.get(i)) != null || this.m_blnAllowNullValuesInTree)
        {
          String strFieldValue = String.valueOf(record.getFieldValue((String)vecFields.get(i)));
          
          xmlBuilder.createAttribute((Element)node, strFieldName, strFieldValue);
        }
      }
      
      node = null;
      
      //add the record in the stack
      stkRecords.push(record);
      record = null;
      
    }
    
    //check if any tags are still open, then close those
    while(stkRecords.size() > 0)
    {
      stkRecords.pop();
      xmlBuilder.removeLastNode();
      
    }
    
    strReturn = xmlBuilder.transform();
    
    xmlBuilder.close();
    
    itrRecords = null;
    stkRecords = null;
    xmlBuilder = null;
    
    strIdName = null;
    strItemTag = null;
    strMainTag = null;
    
    
    return strReturn;
    
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the records as well as some of its children inside it wrapped up in xml.
   this is implementing the nested set technique. the field names "fleftid" and "frightid" are used for the left and right ids.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param recordSetName string the record set name from which you want to retrieve the data from child
   @param vecChildFields vector of fields which you want to print from the child
   @param vecChildFieldNames vector of field names which you want to print from the child
   @return string data
   */
  public String getTreeFormatIncludeChildRecordSet(Vector vecFields,Vector vecFieldNames, String recordSetName, Vector vecChildFields,Vector vecChildFieldNames) throws Exception
  {
    return getTreeFormatIncludeChildRecordSet(vecFields, vecFieldNames, "fleftid", "frightid", recordSetName, vecChildFields, vecChildFieldNames);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the records as well as some of its children inside it wrapped up in xml.
   this is implementing the nested set technique.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param leftIdFieldName string the field name of the left tree id field
   @param rightIdFieldName string the field name of the right tree id field
   @param recordSetName string the record set name from which you want to retrieve the data from child
   @param vecChildFields vector of fields which you want to print from the child
   @param vecChildFieldNames vector of field names which you want to print from the child
   @return string data
   */
  public String getTreeFormatIncludeChildRecordSet(Vector vecFields,Vector vecFieldNames, String leftIdFieldName, String rightIdFieldName, String recordSetName, Vector vecChildFields,Vector vecChildFieldNames) throws Exception
  {
    // The single child is given fields and names only, so it is written in table format with this
    // level's left and right names.
    HashMap hmChilds = new HashMap();
    Vector vecChilds = new Vector();
    
    vecChilds.add(vecChildFields);
    vecChilds.add(vecChildFieldNames);
    
    hmChilds.put(recordSetName,vecChilds);
    
    return getTreeFormatIncludeChildRecordSet(vecFields, vecFieldNames, leftIdFieldName, rightIdFieldName, hmChilds);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the records as well as some of its children inside it wrapped up in xml.
   you can include multiple childs by passing them in the hashmap.
   the field names "fleftid" and "frightid" are used for the left and right ids.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param hmChild hashmap of the child recordsets, see getTreeFormatIncludeChildRecordSet with the left and right id field names
   @return string data
   */
  public String getTreeFormatIncludeChildRecordSet(Vector vecFields,Vector vecFieldNames, HashMap hmChild) throws Exception
  {
    return getTreeFormatIncludeChildRecordSet(vecFields, vecFieldNames, "fleftid", "frightid", hmChild);
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the records as well as some of its children inside it wrapped up in xml.
   you can include multiple childs by passing them in the hashmap
   this is implementing the nested set technique.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @param leftIdFieldName string the field name of the left tree id field
   @param rightIdFieldName string the field name of the right tree id field
   @param hmChild - Hashmap  key -> recordsetname
                             value -> vector
                                vector -> includes 6 values: vector of fields to print, vector of names for fields, iftree (Boolean -> true if the children are a tree, false for the table format of the children), hashmap of the nested children, left id field name, right id field name (only used if iftree is true)
                                          if a value is missing, the defaults are taken, the left and right id field names of the parent for the ids.
   @return string data

  (first recordset should have the record set name (passed in the hashmap as child recordset name) as nested recordset in the records)
   */
  public String getTreeFormatIncludeChildRecordSet(Vector vecFields,Vector vecFieldNames, String leftIdFieldName, String rightIdFieldName, HashMap hmChild) throws Exception
  {
    String strMainTag = "xml-form";
    String strReturn = null;
    
    CXMLBuilder xmlBuilder = new CXMLBuilder();
    
    xmlBuilder.createRoot(strMainTag);
    
    appendTreeItemsIncludeChildRecordSet(vecFields, vecFieldNames, leftIdFieldName, rightIdFieldName, hmChild, xmlBuilder);
    
    strReturn = xmlBuilder.transform();
    
    xmlBuilder.close();
    xmlBuilder = null;
    strMainTag = null;
    
    return strReturn;
    
  }




  /**
   DESC-
   appends the data to the xmlBuilder passed. this is a recursive method
   */
  private void appendTreeItemsIncludeChildRecordSet(Vector vecFields,Vector vecFieldNames, String defaultLeftIdFieldName, String defaultRightIdFieldName, HashMap hmChild, CXMLBuilder xmlBuilder) throws Exception
  {
    String strItemTag = "treeitem";
    String strIdName = "id";
    String strRecordSetIdName = "recordsetid";
    
    
    // hmChild must not be null. Every recursion level normalizes its own map again.
    HashMap dummyChilds = new HashMap();
    
      //set the values if it does not exist
      Iterator itrChildRecordSets = hmChild.keySet().iterator();
      
      // Each child entry is rebuilt with exactly six positions, so the per-record loop can cast by
      // index without checks. Wrong-typed or absent positions get defaults: no fields, no extra
      // names, table format, no nested children, and this level's left and right field names.
      while(itrChildRecordSets.hasNext())
      {
        Object key = itrChildRecordSets.next();
        Object value = hmChild.get(key);
        
        Vector vecChilds;
        if(value != null && (value instanceof Vector))
          vecChilds = (Vector)value;
        else vecChilds = new Vector();
        
        //0 -> vector of field names from child (mandatory)
        Vector vecChildFields;
        if(vecChilds.size() > 0 && vecChilds.get(0) != null && (vecChilds.get(0) instanceof Vector))
          vecChildFields = (Vector) vecChilds.get(0);
        else vecChildFields = new Vector();
        
        //1 -> vector of field names get from the child fields (not mandatory)
        Vector vecChildFieldNames;
        if(vecChilds.size() > 1 && vecChilds.get(1) != null && (vecChilds.get(1) instanceof Vector))
          vecChildFieldNames = (Vector) vecChilds.get(1);
        else vecChildFieldNames = new Vector();
        
        //2 -> boolean value for setting the child items as treeitems or as tableitems
        Boolean blnTree;
        if(vecChilds.size() > 2 && vecChilds.get(2) != null && (vecChilds.get(2) instanceof Boolean))
          blnTree = (Boolean)vecChilds.get(2);
        else blnTree = new Boolean(false);

        //3 -> hashmap of child values for further iteration of the child attributes
        HashMap hmChilds;
        if(vecChilds.size() > 3 && vecChilds.get(3) != null && (vecChilds.get(3) instanceof HashMap))
          hmChilds = (HashMap)vecChilds.get(3);
        else hmChilds = new HashMap();

        //4 -> string default left id for tree
        String strLeftIdFieldName;
        if(vecChilds.size() > 4 && vecChilds.get(4) != null && (vecChilds.get(4) instanceof String))
          strLeftIdFieldName = (String)vecChilds.get(4);
        else strLeftIdFieldName = defaultLeftIdFieldName;

        //5 -> string default right id for tree
        String strRightIdFieldName;
        if(vecChilds.size() > 5 && vecChilds.get(5) != null && (vecChilds.get(5) instanceof String))
          strRightIdFieldName = (String)vecChilds.get(5);
        else strRightIdFieldName = defaultRightIdFieldName;
        
        // Missing child names are filled from the child field names by adding to the caller's
        // vector, which grows in place.
        if(vecChildFieldNames.size() < vecChildFields.size())
          for(int i = vecChildFieldNames.size(); i < vecChildFields.size(); i++)
            vecChildFieldNames.add(vecChildFields.get(i));
        
        // A new vector is built so the caller's map entries are not replaced. The normalized map
        // takes the place of hmChild below.
        vecChilds = new Vector();
        
        vecChilds.add(vecChildFields);
        vecChilds.add(vecChildFieldNames);
        vecChilds.add(blnTree);
        vecChilds.add(hmChilds);
        vecChilds.add(strLeftIdFieldName);
        vecChilds.add(strRightIdFieldName);
        
        dummyChilds.put(key,vecChilds);
          
      }
    
    hmChild = dummyChilds;
    
    //if vecFields is null then create the empty one because nested level could be.
    if(vecFields == null) vecFields = new Vector();
    
    //if vecFieldNames is null then make vecFieldNames = vecFields
    if(vecFieldNames == null) vecFieldNames = vecFields;
    
    //if vecFieldNames size is less than vecFields size then add the remaining to vecFieldNames
    if(vecFieldNames.size() < vecFields.size())
      for(int i = vecFieldNames.size(); i < vecFields.size(); i++)
        vecFieldNames.add(vecFields.get(i));
    
    // This level is sorted by the left id name it was given. For tree-format children, that name
    // comes from position 4 of their entry.
    IIteratorRecord itrRecords = getSortedRecordIterator(defaultLeftIdFieldName);
    Stack stkRecords = new Stack();
    
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      
      //get left and right attributes
      int leftId = ((Integer)record.getFieldValue(defaultLeftIdFieldName)).intValue();
      int rightId = ((Integer)record.getFieldValue(defaultRightIdFieldName)).intValue();

      //close the open nodes which do not contain this record
      while(stkRecords.size() > 0)
      {
        IRecord parentRecord = (IRecord)stkRecords.get(stkRecords.size() - 1);
        int parentLeftId = ((Integer)parentRecord.getFieldValue(defaultLeftIdFieldName)).intValue();
        int parentRightId = ((Integer)parentRecord.getFieldValue(defaultRightIdFieldName)).intValue();
        
        // This is the same strict containment test as in getTreeFormat. The stack holds the open
        // ancestors of the current record, with the innermost one on top.
        if(parentLeftId < leftId && parentRightId > rightId)
          break;
        stkRecords.pop();
        xmlBuilder.removeLastNode();
        
        parentRecord = null;
      }
      
      //create the item node and add it to main node
      Node node = xmlBuilder.createChildNode(strItemTag);
      
      //create the value for the id field for the main tag of the node
      xmlBuilder.createAttribute((Element)node, strIdName, ""+record.getId() );
      
      // recordsetid carries the metadata name, so main items and child items can be told apart in
      // the output.
      xmlBuilder.createAttribute((Element)node, strRecordSetIdName, ""+record.getMetaData().getName() );
      
      // Iterate through the items, and create the attribute, and add to the main tag of the node
      for(int i = 0; i < vecFields.size(); i++)
      {
        String strFieldName = (String)vecFieldNames.get(i);
        
        if(record.getFieldValue((String)vecFields.get(i)) != null || this.m_blnAllowNullValuesInTree)
        {
          String strFieldValue = String.valueOf(record.getFieldValue((String)vecFields.get(i)));
          
          xmlBuilder.createAttribute((Element)node, strFieldName, strFieldValue);
        }
      }
      
      
      //create all the nested tables under this recordset field which are recursive
      itrChildRecordSets = hmChild.keySet().iterator();
      
      while(itrChildRecordSets.hasNext())
      {
        Object key = itrChildRecordSets.next();
        
        Vector value = ((Vector)hmChild.get(key));

        Vector vecChildFields = (Vector) value.get(0);
        Vector vecChildFieldNames = (Vector) value.get(1);
        Boolean blnTree = (Boolean) value.get(2);
        HashMap hmChilds = (HashMap) value.get(3);
        String strLeftIdFieldName = (String) value.get(4);
        String strRightIdFieldName = (String) value.get(5);
        
        // A missing child record set is skipped and the next key is tried. Any exception after
        // the set was found is thrown on, so no half-written nodes are left open.
        IRecordSet rsChild = null;
        try
        {
          // The map key is turned into a string to name the nested record set on the current
          // record.
          rsChild = record.getRecordSet(""+key);
          
          // Table-format children are written as leaf items inside the current record's node
          // before the record is pushed, so they come ahead of its tree children. In tree format
          // the child set must be a CRecordSet. It runs its own stack and closes all its nodes
          // before returning, which leaves the builder on this record's node.
          if(blnTree.booleanValue() == false)
          {
            //for non tree recordsets add all the child records as items
            IIteratorRecord itrChildRecords = rsChild.getRecordIterator();

            while(itrChildRecords.hasNext())
            {
              IRecord childRecord = itrChildRecords.next();
              
              //create the item node and add it to main node
              Node childNode = xmlBuilder.createChildNode(strItemTag);
              
              //create the value for the id field for the main tag of the node
              xmlBuilder.createAttribute((Element)childNode, strIdName, ""+childRecord.getId() );
              
              xmlBuilder.createAttribute((Element)childNode, strRecordSetIdName, ""+childRecord.getMetaData().getName() );
              
              // Iterate through the items, and create the attribute, and add to the main tag of the node
              for(int i = 0; i < vecChildFields.size(); i++)
              {
                String strFieldName = (String)vecChildFieldNames.get(i);
                
                // Table-format child items follow this set's null setting, while tree-format
                // children use the child set's own setting.
                if(childRecord.getFieldValue((String)vecChildFields.get(i)) != null || this.m_blnAllowNullValuesInTree)
                {
                  String strFieldValue = String.valueOf(childRecord.getFieldValue((String)vecChildFields.get(i)));
                  
                  xmlBuilder.createAttribute((Element)childNode, strFieldName, strFieldValue);
                }
              }
              
              // Each child item is closed at once, which keeps the builder on the parent record's
              // node for the next child.
              xmlBuilder.removeLastNode();
              
            }
            
          }
          else
          {
            //for tree do all the operations like recursion
            ((CRecordSet)rsChild).appendTreeItemsIncludeChildRecordSet(vecChildFields, vecChildFieldNames, strLeftIdFieldName, strRightIdFieldName, hmChilds, xmlBuilder);
          }
          
        }
        catch(Exception _ex)
        {
          //a missing child recordset is skipped
          if(rsChild != null) throw _ex;
        }

      }
      
      node = null;
      
      //add the record in the stack
      stkRecords.push(record);
      record = null;
      
    }
    
    //check if any tags are still open, then close those
    while(stkRecords.size() > 0)
    {
      stkRecords.pop();
      xmlBuilder.removeLastNode();
      
    }
    
    itrRecords = null;
    stkRecords = null;
    
    strIdName = null;
    strItemTag = null;
    
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the nested set technique. the field names "fleftid" and "frightid" are used for the left and right ids.
   @param vecFields vector of fields which you want to add in the string
   @param vecFieldNames vector of field names which you want to add in the string
   @return string data
   */
  public String getTreeFormat(Vector vecFields,Vector vecFieldNames) throws Exception
  {
    return getTreeFormat(vecFields,vecFieldNames,"fleftid","frightid");
  }




  /**
   DESC-
   returns a string representation of the data in the record set. this is a tree format string which includes all the record set fields wrapped up inside xml.
   this is implementing the nested set technique. the field names are used as the attribute names.
   @param vecFields vector of fields which you want to add in the string
   @return string data
   */
  public String getTreeFormat(Vector vecFields) throws Exception
  {
    return getTreeFormat(vecFields,null);
  }




  /**
   DESC-
   returns a vector format of the recordset with the fields required only
   @param vecFields vector of fields which you want to retrieve.
   @return vector containing one vector of field values for each record
  */
  public Vector getVectorFormat(Vector vecFields) throws Exception
  {
    Vector vecReturn = new Vector();


    IIteratorRecord itrRecords = getRecordIterator();

    while(itrRecords.hasNext())
    {

      IRecord record = itrRecords.next();

      Vector vecDetails = new Vector();

      //Iterate through the fields and add their values
      Iterator itrFields = vecFields.iterator();
      while(itrFields.hasNext())
      {
        String strFieldName = itrFields.next().toString();
        // Each row holds values in vecFields order, and field entries are turned into names with
        // toString(). An empty set gives an empty vector.
        vecDetails.add(record.getFieldValue(strFieldName));
      }

      vecReturn.add(vecDetails);

    }

    return vecReturn;

  }




  /**
   DESC-
   returns the records for which the field value is equal to the value passed.
   @param strFieldName string representation of the field name
   @param value the value for the comparison
   @return the iterator for the records satisfying the condition
   */
  public IIteratorRecord getFilteredRecordIterator(String strFieldName, Object value) throws Exception
  {
      return getFilteredRecordIterator(strFieldName, value, DEFAULT_FILTER);
  }




  /**
   DESC-
   returns the records for which the comparison of the field value with the value passed gives filterType.
   @param strFieldName string representation of the field name
   @param value the value for the comparison
   @param filterType the comparison result which the records must give, see CSortingComparator: GREATER_THAN_FILTER, EQUAL_FILTER or LESS_THAN_FILTER
   @return the iterator for the records satisfying the condition
   */
  public IIteratorRecord getFilteredRecordIterator(String strFieldName, Object value, int filterType) throws Exception
  {
    // Only compareObject is used here, so the comparator's field name plays no part. The field's
    // metadata type decides how values are compared, and exceptions from parsing propagate to the
    // caller. A filterType of 0 keeps records whose value equals value, and a null field value
    // equals a null value.
    CSortingComparator comparator = new CSortingComparator("");
    Vector vecRecords = new Vector();
    
    IIteratorRecord itrRecords = getRecordIterator();
    
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      
      IField field = record.getField(strFieldName);
      Object fieldValue = record.getFieldValue(strFieldName);
      
      int compareResult = comparator.compareObject(fieldValue,value,field.getFieldMetaData().getType());

      // Only the sign counts: string compareTo gives the distance between characters.
      if(Integer.signum(compareResult) == filterType)
        vecRecords.add(record);
    }
    
    
    // The result walks a snapshot vector. Its remove() drops entries from that vector only and
    // leaves this set unchanged.
    return new CSortedRecordIterator(vecRecords);
  }




  /**
   DESC-
   returns the sorted records iterator for the records in this recordset in the ascending order on the field name passed
   @param strFieldName string representation of the field name
   @return the iterator for the sorted records
   */
  public IIteratorRecord getSortedRecordIterator(String strFieldName) throws Exception
  {
    // Sorting works on a copy of the live list, so this set's own order is unchanged.
    Vector vecRecords = new Vector();
    
    IIteratorRecord itrRecords = getRecordIterator();
    
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      vecRecords.add(record);
    }
    
    Comparator comp = new CSortingComparator(strFieldName);
    
    Collections.sort(vecRecords,comp);
    
    return new CSortedRecordIterator(vecRecords);
  }




  /**
   DESC-
   returns the sorted records iterator for the records in this recordset in the ascending order on the fieldname passed in the vector
   @param vecFieldNames vector containing the field names one by one
   @return the iterator for the sorted records
   */
  public IIteratorRecord getSortedRecordIterator(Vector vecFieldNames) throws Exception
  {
    Vector vecRecords = new Vector();
    
    IIteratorRecord itrRecords = getRecordIterator();
    
    while(itrRecords.hasNext())
    {
      IRecord record = itrRecords.next();
      vecRecords.add(record);
    }
    
    Comparator comp = new CSortingComparator(vecFieldNames);
    
    Collections.sort(vecRecords,comp);
    
    return new CSortedRecordIterator(vecRecords);
  }
  
  
  
  
  /**
   DESC-
   this is internally used and intends to provide a sorted record iterater over a java.util.Iterator
   */
  private class CSortedRecordIterator implements IIteratorRecord
  {
    Iterator itrRecord;
    
    public CSortedRecordIterator(Iterator itrRecord)
    {
      this.itrRecord = itrRecord;
    }
    
    
    public CSortedRecordIterator(Vector vecRecords)
    {
      this.itrRecord = vecRecords.iterator();
    }
    
    
    public boolean hasNext() throws Exception
    {
      return itrRecord.hasNext();
    }
    
    
    public IRecord next() throws Exception
    {
      return (IRecord)itrRecord.next();
    }
    
    
    public void remove() throws Exception
    {
      itrRecord.remove();
    }
    
    
  }
  
  
  
  
  /**
   DESC-
   this class is used by Collections as comparator for the records, and for the filters applied on the records.
   the records are compared on the field names one by one, the values are compared according to the data type of the field.
   */
  private class CSortingComparator implements Comparator
  {
    Vector vecFieldNames;
    
    public CSortingComparator(String strFieldName)
    {
      vecFieldNames = new Vector();
      vecFieldNames.add(strFieldName);
    }
    
    public CSortingComparator(Vector vecFieldNames)
    {
      this.vecFieldNames = vecFieldNames;
    }
    
    
    /**
     * Fields are compared in order, and the first non-zero result decides. An empty name list
     * makes all records equal.
     */
    public int compare(Object o1,Object o2)
    {
      int returnValue = 0;
      
      for(int i = 0; i < vecFieldNames.size(); i++)
      {
        returnValue = compare(o1,o2,""+vecFieldNames.get(i));
        
        if(returnValue != 0) break;
      }
      
      return returnValue;
    }
    
    
    public int compare(Object o1,Object o2,String strFieldName)
    {
      // Any exception, such as an absent field or a value that cannot be parsed, makes the two
      // records compare equal, so sorting never fails on bad data.
      try
      {
        // Null sorts before any non-null value.
        if(o1 == null && o2==null) return 0;
        if(o1 == null) return -1;
        if(o2 == null) return 1;
        
        //get the type of the field
        IRecord record1 = (IRecord)o1;
        IRecord record2 = (IRecord)o2;
        
        // The type is taken from the first record's field only, so both records are expected to
        // share metadata.
        IField field = record1.getField(strFieldName);
        int datatype = field.getFieldMetaData().getType();
        
        int returnValue = 0;
        
        returnValue = compareObject(record1.getFieldValue(strFieldName),record2.getFieldValue(strFieldName),datatype);
        
        field = null;
        record1 = null;
        record2 = null;
        
        return returnValue;
      }
      catch(Exception _ex) { }
      
      return 0;
    }
    
    
    public int compareObject(Object o1,Object o2,int datatype)
    {
      int returnValue = 0;
              
      if(o1 == null && o2==null) return 0;
      if(o1 == null) return -1;
      if(o2 == null) return 1;

      
      //string
      if(datatype == TYPE_STRING)
      {
        // TYPE_STRING values must be String instances, or a ClassCastException is thrown. compareTo
        // returns the difference of the first differing characters or of the lengths: "b" against
        // "a" gives 1, and "d" against "a" gives 3.
        String fieldValue1 = (String)o1;
        String fieldValue2 = (String)o2;
        
        returnValue = fieldValue1.compareTo(fieldValue2);
        
        fieldValue1 = null;
        fieldValue2 = null;
      }
      //boolean
      else if(datatype == TYPE_BOOLEAN)
      {
        Boolean fieldValue1 = (Boolean)o1;
        Boolean fieldValue2 = (Boolean)o2;
        
        // false sorts before true.
        if(fieldValue1.booleanValue() == fieldValue2.booleanValue()) returnValue = 0;
        else if(fieldValue1.booleanValue()) returnValue = 1;
        else returnValue = -1;
        
        fieldValue1 = null;
        fieldValue2 = null;
      }
      //character
      else if(datatype == TYPE_CHARACTER)
      {
        String fieldValue1 = o1.toString();
        String fieldValue2 = o2.toString();
        
        returnValue = fieldValue1.compareTo(fieldValue2);
        
        fieldValue1 = null;
        fieldValue2 = null;
      }
      //date and time
      else if(datatype == TYPE_DATE || datatype == TYPE_TIME)
      {
        returnValue = ((java.util.Date)o1).compareTo((java.util.Date)o2);
      }
      else
      {
        
        // Every other type goes through BigDecimal parsing of toString(). That includes the type
        // labelled Object in showRecordSet, and text that is not a number throws
        // NumberFormatException. BigDecimal.compareTo ignores scale, so "2.0" equals "2". A double
        // printed as 1.0E10 parses, while NaN and Infinity do not.
        String fieldValue1 = o1.toString();
        String fieldValue2 = o2.toString();
        
        BigDecimal bdValue1 = new BigDecimal(fieldValue1);
        BigDecimal bdValue2 = new BigDecimal(fieldValue2);
        
        fieldValue1 = null;
        fieldValue2 = null;
        
        returnValue = bdValue1.compareTo(bdValue2);
        
        bdValue1 = null;
        bdValue2 = null;
        
      }
      
      return returnValue;
    }
    
    
  }




  public String toString()
  {
      StringBuffer sb = new StringBuffer();
      
      boolean first = true;
      
      sb.append("[");
      // Any exception ends the listing early, and the partial text is still closed with "]".
      try{
        IIteratorRecord itrRecords = getRecordIterator();

        while(itrRecords.hasNext()){
            
            if(!first){
                sb.append(", ");
            }
            first = false;
            
            IRecord record = itrRecords.next();
            
            sb.append(" '");
            sb.append(record.getId());
            sb.append("' : ");
            sb.append(record);
            sb.append("\n");
        }
      }catch(Exception e){
          
      }
      
      sb.append("]");

      return sb.toString();
  }




  /**
   DESC-
   this will set the record to be deleted in the database, this will not work for the nested recordsets
   @param _id the record id which you want to delete
   */
  public void deleteRecordById (int _id) throws Exception
  {
      IIteratorRecord _recIter = this.getRecordIterator();

      while(_recIter.hasNext())
      {
          IRecord _rec = _recIter.next();

          // Every record with that id is removed, not only the first. Removal goes through the
          // iterator so the cursor stays correct, and the delete-mark rules of _deleteRecord
          // apply.
          if(_rec.getId() == _id)
              _recIter.remove();
      }
  }




  /**
   DESC-
   this will retrieve the record from the recordset
   @param _id the record id which you want to find out
   @return the record for the id, null if not found
   */
  public IRecord getRecordById (int _id) throws Exception
  {
      IIteratorRecord _recIter = this.getRecordIterator();
      IRecord _rec;

      while(_recIter.hasNext())
      {
          _rec = _recIter.next();

          // This is a linear search that returns the first match. It returns null when nothing
          // matches or the set is empty.
          if(_rec.getId() == _id)
              return _rec;
      }

      return null;
  }




  /**
   DESC-
   returns if the variable m_blnAllowNullValuesInTree is true or false
   @return boolean value
   */
  public boolean isAllowNullValuesInTree ()
  {
    return m_blnAllowNullValuesInTree;
  }




  /**
   DESC-
   when creating the tree if any of the field is null then should be added in the tree items or not
   if you want those fields to be added in the tree items then call
   this method with true value otherwise false so that those will be not added.
   @param b boolean value
   */
  public void setAllowNullValuesInTree(boolean b)
  {
    // This setting applies to every tree builder. When false, a null field produces no attribute
    // at all instead of the text "null".
    m_blnAllowNullValuesInTree = b;
  }




  public void showRecordSet() throws Exception
  {
    showRecordSet(this);
  }

  private void showRecordSet(IRecordSet rs) throws Exception{

    System.out.println("RecordSet Name        : "+rs.getMetaData().getName());
    System.out.println("Total Records         : "+rs.getRecordCount());
    System.out.println("Total Deleted Records : "+rs.getDeleteMarkRecords().size());
    System.out.println("Total Fields          : "+rs.getMetaData().getColumnCount());

    System.out.print("Index \tId \tMode \t ");

    for(int i = 0; i < rs.getMetaData().getColumnCount(); i++){
        System.out.print(rs.getMetaData().getFieldMetaData(i).getName()+"(");

        switch(rs.getMetaData().getFieldMetaData(i).getType()){
            case TYPE_INTEGER : System.out.print("Integer");break;
            case TYPE_BOOLEAN : System.out.print("Boolean");break;
            case TYPE_BYTE : System.out.print("Byte");break;
            case TYPE_CHARACTER : System.out.print("Character");break;
            case TYPE_DATE : System.out.print("Date");break;
            case TYPE_DOUBLE : System.out.print("Double");break;
            case TYPE_FLOAT : System.out.print("Float");break;
            case TYPE_LONG : System.out.print("Long");break;
            case TYPE_NUMERIC : System.out.print("Numeric");break;
            case TYPE_OBJECT : System.out.print("Object");break;
            case TYPE_SHORT : System.out.print("Short");break;
            case TYPE_STRING : System.out.print("String");break;
            case TYPE_TIME : System.out.print("Time");break;
        }

        System.out.print(") \t");
    }
    System.out.println("");

    IIteratorRecord itrRecords = rs.getRecordIterator();

    int index = 0;

    while(itrRecords.hasNext()){
        IRecord record = itrRecords.next();

        System.out.print(index+" \t");
        System.out.print(record.getId()+" \t");
        index++;

        // MODE_NEW prints as New, and MODE_NONE and MODE_EDIT print as Edit. Any other mode
        // prints no mode column.
        if(record.getMode() == MODE_NEW) System.out.print("New    \t");
        else if((record.getMode() == MODE_EDIT) || (record.getMode() == MODE_NONE)) System.out.print("Edit   \t");

        Vector vecFields = record.getFields();

        for(int j = 0; j < vecFields.size(); j++){

            IField field = (IField)vecFields.get(j);
            String strFieldName = field.getFieldMetaData().getName();
           
            System.out.print(""+record.getFieldValue(strFieldName)+" \t");
        }
        
        System.out.println("");

    }


    // The index keeps counting across the delete-marked records after the live ones.
    Iterator itrDeletedRecords = rs.getDeleteMarkRecords().iterator();

    while(itrDeletedRecords.hasNext()){
        IRecord record = (IRecord)itrDeletedRecords.next();

        System.out.print(index+" \t");
        index++;
        System.out.print(record.getId()+" \t");
        System.out.print("Delete \t");
        
        Vector vecFields = record.getFields();
        
        for(int j = 0; j < vecFields.size(); j++){

            IField field = (IField)vecFields.get(j);
            String strFieldName = field.getFieldMetaData().getName();
            
            System.out.print(""+record.getFieldValue(strFieldName)+" \t");
        }

        System.out.println("");

    }

  }



  public void showFormattedRecordSet() throws Exception
  {
    showFormattedRecordSet(this);
  }

  private void showFormattedRecordSet(IRecordSet rs) throws Exception{

    System.out.println("RecordSet Name        : "+rs.getMetaData().getName());
    System.out.println("Total Records         : "+rs.getRecordCount());
    System.out.println("Total Deleted Records : "+rs.getDeleteMarkRecords().size());
    System.out.println("Total Fields          : "+rs.getMetaData().getColumnCount());

    Vector vecData = new Vector();
    Vector vecDetails;

    vecDetails = new Vector();

    vecDetails.add("Index ");
    vecDetails.add("Id ");
    vecDetails.add("Mode ");

    for(int i = 0; i < rs.getMetaData().getColumnCount(); i++){

        String strFieldName;
        strFieldName = rs.getMetaData().getFieldMetaData(i).getName()+"(";

        switch(rs.getMetaData().getFieldMetaData(i).getType()){
            case TYPE_INTEGER : strFieldName+="Integer";break;
            case TYPE_BOOLEAN : strFieldName+="Boolean";break;
            case TYPE_BYTE : strFieldName+="Byte";break;
            case TYPE_CHARACTER : strFieldName+="Character";break;
            case TYPE_DATE : strFieldName+="Date";break;
            case TYPE_DOUBLE : strFieldName+="Double";break;
            case TYPE_FLOAT : strFieldName+="Float";break;
            case TYPE_LONG : strFieldName+="Long";break;
            case TYPE_NUMERIC : strFieldName+="Numeric";break;
            case TYPE_OBJECT : strFieldName+="Object";break;
            case TYPE_SHORT : strFieldName+="Short";break;
            case TYPE_STRING : strFieldName+="String";break;
            case TYPE_TIME : strFieldName+="Time";break;
        }

        strFieldName+=") ";

        vecDetails.add(strFieldName);
    }

    vecData.add(vecDetails);

    IIteratorRecord itrRecords = rs.getRecordIterator();

    int index = 0;

    while(itrRecords.hasNext()){

        vecDetails = new Vector();

        IRecord record = itrRecords.next();

        vecDetails.add(index+" ");
        vecDetails.add(record.getId()+" ");
        index++;

        if(record.getMode() == MODE_NEW) vecDetails.add("New ");
        else if((record.getMode() == MODE_EDIT) || (record.getMode() == MODE_NONE)) vecDetails.add("Edit ");

        Vector vecFields = record.getFields();

        for(int j = 0; j < vecFields.size(); j++){

            IField field = (IField)vecFields.get(j);
            String strFieldName = field.getFieldMetaData().getName();

            String strFieldValue;

            strFieldValue = record.getFieldValue(strFieldName)+" ";

            // Tabs and newlines are written as the two characters \t and \n, so they cannot break
            // column alignment.
            strFieldValue = strFieldValue.replaceAll("\t","\\\\t");
            strFieldValue = strFieldValue.replaceAll("\n","\\\\n");

            vecDetails.add(strFieldValue);
        }

        vecData.add(vecDetails);

    }


    Iterator itrDeletedRecords = rs.getDeleteMarkRecords().iterator();

    while(itrDeletedRecords.hasNext()){

        IRecord record = (IRecord)itrDeletedRecords.next();

        Vector vecFields = record.getFields();
        vecDetails = new Vector();

        vecDetails.add(index+" ");
        index++;
        vecDetails.add(record.getId()+" ");

        vecDetails.add("Delete ");

        for(int j = 0; j < vecFields.size(); j++){

            IField field = (IField)vecFields.get(j);
            String strFieldName = field.getFieldMetaData().getName();
            
            String strFieldValue;
            strFieldValue = record.getFieldValue(strFieldName)+" ";

            strFieldValue = strFieldValue.replaceAll("\t","\\\\t");
            strFieldValue = strFieldValue.replaceAll("\n","\\\\n");

            vecDetails.add(strFieldValue);
        }

        vecData.add(vecDetails);

    }



    // Widths are looked up by column index from the header row, so every row must have as many
    // cells as the header. Example: header "Id " with ids "7 " and "12 " gives a width of 3.
    vecDetails = (Vector)vecData.get(0);
    Vector vecMaxSize = new Vector();

    for(int i = 0; i < vecDetails.size(); i++){
        int size = 0;

        for(int j = 0; j < vecData.size(); j++){
            String str = (String)((Vector)vecData.get(j)).get(i);
            if(size < str.length()) size = str.length();
        }

        vecMaxSize.add(new Integer(size));
    }

    for(int i = 0; i < vecData.size(); i++){
        vecDetails = (Vector)vecData.get(i);

        for(int j = 0; j < vecDetails.size(); j++){
            System.out.print(makeJustified((String)vecDetails.get(j),((Integer)vecMaxSize.get(j)).intValue()));
        }

        System.out.println("");
    }


  }




  /**
   * Pads on the right with spaces up to minLength. Longer input is returned unchanged.
   */
  private String makeJustified(String strInput,int minLength){
    String strOutput = strInput;

    while(strOutput.length() < minLength)
        strOutput += " ";

    return strOutput;
  }




  public synchronized Object clone(){
      try{
        //get the memory
          CRecordSet rs = (CRecordSet)super.clone();

          rs.m_blnAllowNullValuesInTree = m_blnAllowNullValuesInTree;
          rs.m_intCountRecord = m_intCountRecord;
          rs.m_metaData = (IMetaData)m_metaData.clone();
          // Only the vector is copied. The delete-marked record objects themselves are shared with
          // this set.
          rs.m_vecDeletedRecords = (Vector)m_vecDeletedRecords.clone();
          rs.m_vecRecords = new Vector();

          IIteratorRecord iterRec = getRecordIterator();

          while(iterRec.hasNext()){
            IRecord rec = iterRec.next();

            // showRecordSet labels both MODE_EDIT and MODE_NONE as Edit. The copy keeps only
            // MODE_NONE.
            int mode = rec.getMode();

            if(mode == MODE_EDIT) mode = MODE_NONE;

            // Records are rebuilt through the clone's addRecord, so they get fresh ids that
            // continue from the copied counter, not the source ids. Example: a counter of 5 with
            // live ids 2 and 4 gives clone ids 5 and 6 and a clone counter of 7. The new records
            // are also registered with the clone as their data-notify listener.
            IRecord recNew = rs.addRecord(mode);

            Vector vecFields = rec.getFields();

            Iterator iterFields = vecFields.iterator();

            while(iterFields.hasNext()){
                IField field = (IField)iterFields.next();
                
                // Values are copied by field name through setFieldValue, and the value objects are
                // passed as they are.
                recNew.setFieldValue(field.getFieldMetaData().getName(), field.getValue());
            }
          }

          return rs;
      }
      catch(Exception _ex){
          // Callers of clone() see any failure only as an InternalError. The cause is printed here
          // and then lost.
          _ex.printStackTrace();
          throw new InternalError();
      }
  }




  /** 
   DESC-
   adds the records of the recordset to this recordset
   @param rs
   */
  public void append(IRecordSet rs) throws Exception{
      // Only metadata names are compared, not the columns.
      if(!getMetaData().getName().equals(rs.getMetaData().getName()))
        throw new Exception("\nUnable to add recordset of different metadata.");

      Vector vecRecords = rs.getRecords();

      // The record objects themselves are added and are shared with rs. Each takes the next id of
      // this set and reports its changes to this set. Delete-marked records of rs are not taken.
      for(int i = 0; i < vecRecords.size(); i++)
      {
        CRecord record = (CRecord)vecRecords.get(i);
        record.setId(m_intCountRecord++);
        record.addDataNotify(this);
      }
      m_vecRecords.addAll(vecRecords);
  }



}
