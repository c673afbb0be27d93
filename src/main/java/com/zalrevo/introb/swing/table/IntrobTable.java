/*
 * A JTable that accepts only an IntrobTableModel and hands out its rows as DataObjects, passing
 * JTable row indices to the model's list of visible objects. createDefaultDataModel supplies an
 * empty IntrobTableModel, so the default model that the base JTable constructors install passes
 * the type check in setModel.
 */
package com.zalrevo.introb.swing.table;

import com.zalrevo.introb.DataObject;
import com.zalrevo.introb.DataSet;
import com.zalrevo.introb.IntrobException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class IntrobTable extends JTable
{

	protected TableModel createDefaultDataModel()
	{
		return new IntrobTableModel();
	}
	
	public void setModel(TableModel dataModel)
	{
		if(dataModel==null) System.out.println("IntrobTable.setModel() NULL");
		System.out.println("IntrobTable.setModel() - " + dataModel.getClass());
		
		if(dataModel instanceof IntrobTableModel)
			super.setModel(dataModel);
		else
			throw new IntrobException("Only IntrobTableModel can be set as TableModel for IntrobTable.");
	}
	
	public DataObject getSelectDataObject() {
		int selectedRow = getSelectedRow();
		// -1 means no row is selected, so null is returned instead of indexing the model.
		if (selectedRow == -1) return null;
		return ((IntrobTableModel) getModel()).getDataObject(selectedRow);
	}
	
	public DataObject getDataObject(int i) {
		// With 3 rows, index 3 or higher throws IntrobException before the model is asked.
		if (i >= getRowCount())
			throw new IntrobException("The number of rows are less than "
					+ i + ". Cannot return the DataObject.");
		return ((IntrobTableModel) getModel()).getDataObject(i);
	}
	
	public DataSet getDataSet() {
		return ((IntrobTableModel) getModel()).getDataSet();
	}
	
	/**
	 * Returns an empty list, not null, when nothing is selected; each selected row goes through
	 * getDataObject and its bounds check.
	 */
	public List getSelectDataObjects() {
		List result = new ArrayList();
		if (getSelectedRowCount() > 0) {
			int[] rows = getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				result.add(getDataObject(rows[i]));
			}
			return result;
		} else {
			return result;
		}
	}
}
