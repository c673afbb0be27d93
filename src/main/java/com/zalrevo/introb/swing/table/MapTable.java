/*
 * A JTable restricted to MapTableModel, with helpers that return a row's record or search rows by
 * field value, both delegating to the model.
 */
package com.zalrevo.introb.swing.table;

import com.zalrevo.introb.IntrobException;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class MapTable extends JTable {

	protected TableModel createDefaultDataModel()
	{
		return new MapTableModel();
	}
	
	public void setModel(TableModel dataModel)
	{
		if(dataModel==null) System.out.println("MapTable.setModel() NULL");
		
		if(dataModel instanceof MapTableModel)
			super.setModel(dataModel);
		else
			throw new IntrobException("Only MapTableModel can be set as TableModel for MapTable.");
	}
	
	public Object getRowObject(int i) {
		if (i >= getRowCount())
			throw new IntrobException("The number of rows are less than "
					+ i + ". Cannot return the corresponding object.");
		return ((MapTableModel) getModel()).getRecord(i);
	}
	
	/**
	 * With bIsCompleteMatch false, the model returns the first row whose lowercased field value
	 * starts with value, else the first one containing it, else -1.
	 */
	public int getRow(String fieldName,String value,boolean bIsCompleteMatch)
	{
		return ((MapTableModel)getModel()).getRow(fieldName,value,bIsCompleteMatch);
	}
}
