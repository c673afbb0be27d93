/*
 * Tests the Swing table wrappers. IntrobTable shows a DataSet through an IntrobTableModel built
 * from comma-separated column keys, and refreshes when objects are added. Its selection is
 * returned as data objects. Each table refuses any model of another type. MapTable shows a Vector
 * of HashMaps and finds rows by a column value.
 */
package com.zalrevo.introb.swing.table;

import static org.junit.Assert.*;

import com.zalrevo.introb.DataObject;
import com.zalrevo.introb.DataSet;
import com.zalrevo.introb.IntrobException;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableTest
{
	private static DataObject customer(String strName, String strCity)
	{
		DataObject doCustomer = new DataObject();
		doCustomer.set("fname", strName);
		doCustomer.set("fcity", strCity);
		return doCustomer;
	}

	@Test
	public void introbTableShowsTheDataSetAndRefreshesWhenAnObjectIsAdded()
	{
		DataSet ds = new DataSet();
		DataObject doAnna = customer("Anna", "Pune");
		ds.addDataObject(doAnna);
		IntrobTable table = new IntrobTable();
		// The space after the comma in the keys still gives exactly two columns.
		table.setModel(new IntrobTableModel(ds, "fname, fcity"));
		assertEquals(1, table.getRowCount());
		assertEquals(2, table.getColumnCount());

		DataObject doBob = customer("Bob", "Goa");
		// The object is added to the DataSet, not the table, yet the row count rises, so the model
		// must listen to its DataSet.
		table.getDataSet().addDataObject(doBob);
		assertEquals(2, table.getRowCount());
		assertEquals("Goa", table.getValueAt(1, 1));

		assertEquals(0, table.getSelectDataObjects().size());
		assertNull(table.getSelectDataObject());
		table.setRowSelectionInterval(0, 1);
		assertEquals(java.util.Arrays.asList(doAnna, doBob), table.getSelectDataObjects());
		// With two rows selected, the single-object getter returns the first.
		assertSame(doAnna, table.getSelectDataObject());
	}

	@Test
	public void modelMadeWithColumnKeysListensToItsOwnDataSet()
	{
		// A model given only column keys creates its own empty DataSet.
		IntrobTableModel model = new IntrobTableModel("fname");
		model.getDataSet().addDataObject(customer("Anna", "Pune"));
		assertEquals(1, model.getRowCount());
		assertEquals("Anna", model.getValueAt(0, 0));
	}

	@Test
	public void tablesRefuseAnotherModel()
	{
		try { new IntrobTable().setModel(new DefaultTableModel()); fail(); }
		catch (IntrobException e) { assertEquals("Only IntrobTableModel can be set as TableModel for IntrobTable.", e.getMessage()); }
		try { new MapTable().setModel(new IntrobTableModel()); fail(); }
		catch (IntrobException e) { assertEquals("Only MapTableModel can be set as TableModel for MapTable.", e.getMessage()); }
		try { new IntrobTableModel(null, "fname"); fail(); }
		catch (IntrobException e) { assertEquals("DataSet provided to IntrobTableModel is null.", e.getMessage()); }
	}

	@Test
	public void mapTableFindsRowsByCompletePartialOrContainedMatch()
	{
		Vector vecRows = new Vector();
		String[] strNames = { "Carl Smith", "Anna Smith", "Bob" };
		for (int i = 0; i < strNames.length; i++)
		{
			HashMap hm = new HashMap();
			hm.put("fname", strNames[i]);
			vecRows.add(hm);
		}
		// The fourth row lacks fname, so every lookup below must cope with a missing key.
		vecRows.add(new HashMap());
		MapTable table = new MapTable();
		table.setModel(new MapTableModel(vecRows, "fname"));
		assertEquals("Anna Smith", table.getValueAt(1, 0));
		assertSame(vecRows.get(2), table.getRowObject(2));

		// With true, only an exact, case-sensitive match counts, so "bob" finds nothing.
		assertEquals(2, table.getRow("fname", "Bob", true));
		assertEquals(-1, table.getRow("fname", "bob", true));
		// With false, the cell's case is ignored but the search text's is not. So "anna" finds row
		// 1, "smi" first finds "Carl Smith" in row 0, and "Anna" finds nothing.
		assertEquals(1, table.getRow("fname", "anna", false));
		assertEquals(0, table.getRow("fname", "smi", false));
		assertEquals(-1, table.getRow("fname", "Anna", false));
		// An unknown column key gives -1, just as no match does.
		assertEquals(-1, table.getRow("fcity", "Pune", true));
	}
}
