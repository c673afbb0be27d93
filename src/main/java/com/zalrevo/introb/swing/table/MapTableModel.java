package com.zalrevo.introb.swing.table;

import com.zalrevo.introb.IntrobException;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are the Maps of a List, and columns are Map keys taken from a string separated by spaces or
 * commas.
 */
public class MapTableModel extends AbstractTableModel {

	private Vector m_vecColumnKey = null;
	private List m_visibleObjects = null;


	public MapTableModel()
	{
		m_vecColumnKey = new Vector();
		m_visibleObjects = new Vector();
	}
	
	/**
	 * Constructor for MapTableModel. 
	 */
	public MapTableModel(List vecRecords,String strColumnKeys)
	{
		if(vecRecords==null) throw new IntrobException("List provided to MapTableModel is null.");
		// The caller's list is kept as is, not copied. Later changes to it fire no change event.
		m_visibleObjects = vecRecords;
		m_vecColumnKey = new Vector();
		
		StringTokenizer stCK = new StringTokenizer(strColumnKeys," ,");
		while(stCK.hasMoreTokens())
			m_vecColumnKey.add(stCK.nextToken().trim());
	}
	
	/**
	 * Constructor for MapTableModel.
	 * 
	 * @param strColumnKeys
	 */
	public MapTableModel(String strColumnKeys)
	{
		m_visibleObjects = new Vector();
		m_vecColumnKey = new Vector();
		
		StringTokenizer stCK = new StringTokenizer(strColumnKeys," ,");
		while(stCK.hasMoreTokens())
			m_vecColumnKey.add(stCK.nextToken().trim());
	}
	
	/**
	 * Returns the number of columns in the model. A JTable uses this method 
	 * to determine how many columns it should create and display by default.
	 * 
	 * @return the number of columns in the model 
	 */
	public int getColumnCount() {
		return m_vecColumnKey.size();
	}
	
	/**
	 * Returns the number of rows in the model. A JTable uses this method 
	 * to determine how many rows it should display. This method should be 
	 * quick, as it is called frequently during rendering.
	 * 
	 * @return the number of rows in the model 
	 */
	public int getRowCount() {
		return m_visibleObjects.size();
	}
	
	/**
	 * Returns the value for the cell at columnIndex and rowIndex.
	 * 
	 * @param   rowIndex     the row whose value is to be queried
	 * @param   columnIndex  the column whose value is to be queried
	 * @return  the value Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every row must be a Map, or the cast fails.
		return ((Map)m_visibleObjects.get(rowIndex))
			.get((String)m_vecColumnKey.get(columnIndex));
	}
	
	/**
	 * Returns the record at a particular row.
	 * 
	 * @param rowIndex the row whose record is to be fetched.
	 * @return record at the specified row.
	 */
	public Object getRecord(int rowIndex)
	{
		return m_visibleObjects.get(rowIndex);
	}
	
	/**
	 * Returns the row number for the map object specified by the passed parameters.
	 * 
	 * @param fieldName Name of the record field.
	 * @param value Value of the record field.
	 * @param bIsCompleteMatch If true, complete match is performed on record field value
	 * 					   with the given value, else a partial match is performed with
	 * 					   field value to begin with the given value, falling back to
	 * 					   the first field value that contains the given value.
	 * @return the row index of the MapObject in the model. -1 if the object is not in the model.
	 */
	public int getRow(String fieldName,String value,boolean bIsCompleteMatch)
	{
		// Holds the first row whose value merely contains the text. It is returned only if no row
		// matches at the start.
		int ifnotfound = -1;
		for(int i=0;i<m_visibleObjects.size();i++)
		{
			Object item = m_visibleObjects.get(i);
			try
			{
				// A missing field or a non-String value throws here, and the catch below skips
				// that row.
				String strRecordFieldValue = (String)((Map)item).get(fieldName);
				
				// In partial mode only the field value is lower-cased, so value must be lower case
				// to match. For example, "Anna Smith" with "anna" matches at the start. With "smi"
				// it only contains the text, at index 5, so the row becomes the fallback. With
				// "Anna" it never matches.
				if( (bIsCompleteMatch && strRecordFieldValue.equals(value)) ||
					(!bIsCompleteMatch && strRecordFieldValue.toLowerCase().startsWith(value)) )
					return i;
				else if ((ifnotfound == -1) && (!bIsCompleteMatch && strRecordFieldValue.toLowerCase().indexOf(value)!=-1))
				{
					ifnotfound = i;
				}	
			}
			catch(Exception e)
			{
				// Record do not contain given fieldName data.
			}
		}
		// -1 when no row matches at all.
		return ifnotfound;
	}
}
