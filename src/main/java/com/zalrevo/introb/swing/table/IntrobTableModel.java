package com.zalrevo.introb.swing.table;

import com.zalrevo.introb.DataChangeListener;
import com.zalrevo.introb.DataObject;
import com.zalrevo.introb.DataSet;
import com.zalrevo.introb.IntrobException;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the DataSet's visible DataObjects as rows, with one column per key. It listens to the
 * DataSet so the row list is refreshed on change.
 */
public class IntrobTableModel extends AbstractTableModel 
	implements DataChangeListener
{

	private DataSet m_dataset = null;
	private Vector m_vecColumnKey = null;
	private List m_visibleObjects = null;


	public IntrobTableModel()
	{
		m_dataset = new DataSet();
		m_dataset.addChangeListener(this);
		m_vecColumnKey = new Vector();
		m_visibleObjects = new Vector();
	}
	
	/**
	 * Constructor for IntrobTableModel. 
	 */
	public IntrobTableModel(DataSet ds,String strColumnKeys)
	{
		if(ds==null) throw new IntrobException("DataSet provided to IntrobTableModel is null.");
		m_dataset = ds;
		m_dataset.addChangeListener(this);
		m_visibleObjects = m_dataset.getVisibleDataObjects();
		m_vecColumnKey = new Vector();
		
		// Keys are split on spaces and commas, so "fname, fcity" gives the two columns fname and
		// fcity. Repeated separators yield no empty keys.
		StringTokenizer stCK = new StringTokenizer(strColumnKeys," ,");
		while(stCK.hasMoreTokens())
			m_vecColumnKey.add(stCK.nextToken().trim());
	}
	
	/**
	 * Constructor for IntrobTableModel.
	 * 
	 * @param strColumnKeys
	 */
	public IntrobTableModel(String strColumnKeys)
	{
		m_dataset = new DataSet();
		m_dataset.addChangeListener(this);
		m_vecColumnKey = new Vector();
		m_visibleObjects = new Vector();
		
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
		// Counts only the visible objects, so hidden ones in the DataSet never appear as rows.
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
		// The row index picks a visible DataObject and the column index picks a key; the cell is
		// that object's value for the key.
		return ((DataObject)m_visibleObjects.get(rowIndex))
			.get((String)m_vecColumnKey.get(columnIndex));
	}
	
	/**
	 * Returns the DataObject at a particular row.
	 * 
	 * @param rowIndex the row whose DataObject is to be fetched.
	 * @return DataObject at the specified row.
	 */
	public DataObject getDataObject(int rowIndex)
	{
		return (DataObject)m_visibleObjects.get(rowIndex);
	}
	
	public DataSet getDataSet()
	{
		return m_dataset;
	}
	
	/**
	 * Called on a DataSet change. It re-reads the visible list and tells the JTable that all rows
	 * may have changed.
	 */
	public void dataChanged() {
		m_visibleObjects = m_dataset.getVisibleDataObjects();
		fireTableDataChanged();
	}
	
}
