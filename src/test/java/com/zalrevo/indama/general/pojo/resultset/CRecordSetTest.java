/*
 * Exercises the record set model: field rules from metadata, record modes through add, edit and
 * delete, child record sets attached to records, gathering of changes, copying, sorting,
 * filtering, tree and vector output, and printed tables. Two builders supply the data: nodes gives
 * a four-row tree with both nested-set bounds and parent ids, and lines gives n rows with fid 1..n
 * and famount ten times fid. ids turns any record iterator into space-separated fid values, which
 * most assertions compare against. failsOn and captureOut take a Step so that lambdas may throw
 * checked exceptions.
 */
package com.zalrevo.indama.general.pojo.resultset;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class CRecordSetTest
{
	private interface Step { void run() throws Exception; }

	private static String captureOut(Step step) throws Exception
	{
		PrintStream psOld = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(baos, true));
		// The old stream is restored in finally, so a failing step cannot leave System.out
		// captured for later tests.
		try { step.run(); } finally { System.setOut(psOld); }
		return baos.toString();
	}

	private static int count(String strText, String strPart)
	{
		// The part is quoted so that characters such as '=' or '.' match literally, and limit -1
		// keeps trailing empty pieces. For example, "xAxA" split on "A" gives three pieces, which
		// means two matches.
		return strText.split(java.util.regex.Pattern.quote(strPart), -1).length - 1;
	}

	private static String flat(String strXML)
	{
		// Only whitespace between a closing and the next opening angle bracket is removed, so
		// attribute values and text keep their spaces.
		return strXML.replaceAll(">\\s+<", "><").trim();
	}

	private static void failsOn(Step step, String strMessagePart) throws Exception
	{
		// fail throws AssertionError, which is an Error rather than an Exception, so the catch
		// below does not swallow it.
		try { step.run(); fail("expected: " + strMessagePart); }
		catch (Exception e) { assertTrue(e.getMessage(), e.getMessage().contains(strMessagePart)); }
	}

	/** tnode: fid, fname, fleftid, frightid, fparentid; rows root(1,10), A(2,5) under root, B(3,4) under A, C(6,9) under root. */
	private static CRecordSet nodes() throws Exception
	{
		IMetaData md = new CMetaData("tnode");
		md.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER);
		md.addFieldMetaData("fname", IDataTypes.TYPE_STRING);
		md.addFieldMetaData("fleftid", IDataTypes.TYPE_INTEGER);
		md.addFieldMetaData("frightid", IDataTypes.TYPE_INTEGER);
		md.addFieldMetaData("fparentid", IDataTypes.TYPE_INTEGER);
		CRecordSet rs = new CRecordSet(md);
		Object[][] rows = { {1, "root", 1, 10, null}, {2, "A", 2, 5, 1}, {3, "B", 3, 4, 2}, {4, "C", 6, 9, 1} };
		for (int i = 0; i < rows.length; i++)
		{
			IRecord record = rs.addRecord(IDataTypes.MODE_NONE);
			record.setFieldValue("fid", rows[i][0]);
			record.setFieldValue("fname", rows[i][1]);
			record.setFieldValue("fleftid", rows[i][2]);
			record.setFieldValue("frightid", rows[i][3]);
			record.setFieldValue("fparentid", rows[i][4]);
		}
		return rs;
	}

	private static CRecordSet lines(String strName, int intCount) throws Exception
	{
		IMetaData md = new CMetaData(strName);
		md.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER);
		md.addFieldMetaData("famount", IDataTypes.TYPE_NUMERIC);
		CRecordSet rs = new CRecordSet(md);
		for (int i = 1; i <= intCount; i++)
		{
			IRecord record = rs.addRecord(IDataTypes.MODE_NONE);
			// famount is i*10, so row 2 holds 20 and row 3 holds 30.
			record.setFieldValue("fid", new Integer(i));
			record.setFieldValue("famount", new BigDecimal(i * 10));
		}
		return rs;
	}

	private static Vector vec(Object[] objs)
	{
		Vector vec = new Vector();
		for (int i = 0; i < objs.length; i++) vec.add(objs[i]);
		return vec;
	}

	private static String ids(IIteratorRecord itr) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		while (itr.hasNext()) sb.append(itr.next().getFieldValue("fid")).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void fieldRulesCheckTypeLengthNullReadOnlyAndForeignKey() throws Exception
	{
		IMetaData md = new CMetaData("tcustomer");
		md.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER, 10, true, true);
		md.addFieldMetaData("fname", IDataTypes.TYPE_STRING, 5, true);
		md.addFieldMetaData("famount", IDataTypes.TYPE_NUMERIC, 5);
		md.addFieldMetaData("fcity", IDataTypes.TYPE_STRING);
		CRecordSet rs = new CRecordSet(md);
		final IRecord record = rs.addRecord(IDataTypes.MODE_NEW);

		// Type, length and null rules are checked on each set, and the message gives the field
		// name in upper case.
		failsOn(() -> record.setFieldValue("fid", "1"), "NOT TYPE INTEGER");
		failsOn(() -> record.setFieldValue("fname", "Alexander"), "LENGTH IS GREATER OF FIELD FNAME");
		failsOn(() -> record.setFieldValue("fname", null), "VALUE MUST BE NOT NULL");
		failsOn(() -> record.setFieldValue("fnone", "x"), "NO FIELD FOUND WITH NAME FNONE");

		// The length limit of 5 cuts digits rather than rounding them: 123.456789 becomes 123.4,
		// where rounding would give 123.5.
		record.setFieldValue("famount", new BigDecimal("123.456789"));
		assertEquals(new BigDecimal("123.4"), record.getFieldValue("famount"));

		record.setFieldValue("fid", new Integer(7));
		// Once fid holds a value it cannot be set again, and the failed set leaves 7 in place.
		failsOn(() -> record.setFieldValue("fid", new Integer(8)), "fid IS READ ONLY");
		assertEquals(new Integer(7), record.getFieldValue("fid"));

		IRecord recCity = lines("tcity", 1).getRecordByIndex(0);
		// After fcity is linked to tcity's fid field, reading fcity yields that field's value 1,
		// and direct sets are refused.
		md.setForeignKeyField("fcity", recCity.getField("fid"));
		assertEquals(new Integer(1), record.getFieldValue("fcity"));
		failsOn(() -> record.setFieldValue("fcity", "Pune"), "THIS IS FOREIGN KEY FIELD");
	}

	@Test
	public void addEditAndDeleteFollowTheModes() throws Exception
	{
		CRecordSet rs = lines("tline", 3);
		IRecord recNew = rs.addRecord(IDataTypes.MODE_NEW);
		recNew.setFieldValue("fid", new Integer(4));
		// A record added with MODE_NONE stays unchanged while another record is being edited.
		assertEquals(IDataTypes.MODE_NONE, rs.getRecordByIndex(0).getMode());

		rs.getRecordByIndex(1).setFieldValue("famount", new BigDecimal(25));
		// A record added as new stays MODE_NEW after further edits, while an edited existing
		// record becomes MODE_EDIT.
		recNew.setFieldValue("fid", new Integer(5));
		assertEquals(IDataTypes.MODE_EDIT, rs.getRecordByIndex(1).getMode());
		assertEquals(IDataTypes.MODE_NEW, recNew.getMode());

		// Deleting the new record removes it entirely. Deleting the existing record with fid 1
		// moves it into the delete marks with MODE_DELETE. Two live records remain, so index 2 is
		// out of bound.
		rs.deleteRecordById(recNew.getId());
		rs.deleteRecordByIndex(0);
		assertEquals("2 3", ids(rs.getRecordIterator()));
		assertEquals(1, rs.getDeleteMarkRecords().size());
		IRecord recDeleted = (IRecord)rs.getDeleteMarkRecords().get(0);
		assertEquals(IDataTypes.MODE_DELETE, recDeleted.getMode());
		assertEquals(new Integer(1), recDeleted.getFieldValue("fid"));
		assertNull(rs.getRecordById(recNew.getId()));
		failsOn(() -> rs.getRecordByIndex(2), "INDEX OUT OF BOUND 2");
	}

	@Test
	public void childRecordSetsAreReachedByIndexAndNameAndMarkTheParentEdited() throws Exception
	{
		CRecordSet rs = nodes();
		final IRecord record = rs.getRecordByIndex(0);
		record.addRecordSet(lines("tline", 2));
		record.addRecordSet(lines("tpayment", 1));
		// Child sets keep the order in which they were added and can also be reached by their
		// metadata name.
		assertEquals(2, record.getRecordSetCount());
		assertEquals("tpayment", record.getRecordSet(1).getMetaData().getName());
		assertEquals(2, record.getRecordSet("tline").getRecordCount());
		failsOn(() -> record.getRecordSet("tnone"), "NO RECORDSET FOUND WITH NAME TNONE");

		// Editing a record in a child set marks the owning record as edited.
		record.getRecordSet("tline").getRecordByIndex(0).setFieldValue("famount", new BigDecimal(5));
		assertEquals(IDataTypes.MODE_EDIT, record.getMode());

		// Removing the first set shifts tpayment down to index 0.
		record.deleteResordSetByName("tline");
		assertEquals("tpayment", record.getRecordSet(0).getMetaData().getName());
		record.deleteResordSetByIndex(0);
		assertEquals(0, record.getRecordSetCount());
	}

	@Test
	public void updatedRecordsAreFoundAtEveryDepthOrAtThisLevelOnly() throws Exception
	{
		CRecordSet rs = lines("torder", 3);
		CRecordSet rsLines = lines("tline", 3);
		CRecordSet rsTaxes = lines("ttax", 1);
		rsLines.getRecordByIndex(0).addRecordSet(rsTaxes);
		rs.getRecordByIndex(0).addRecordSet(rsLines);

		// Changes are made at three levels: one new and one deleted record in each of torder,
		// tline and ttax, plus one edited tline record.
		rs.addRecord(IDataTypes.MODE_NEW).setFieldValue("fid", new Integer(4));
		rs.deleteRecordByIndex(2);
		rsLines.getRecordByIndex(1).setFieldValue("famount", new BigDecimal(1));
		rsLines.addRecord(IDataTypes.MODE_NEW).setFieldValue("fid", new Integer(4));
		rsLines.deleteRecordByIndex(2);
		rsTaxes.addRecord(IDataTypes.MODE_NEW).setFieldValue("fid", new Integer(2));
		rsTaxes.deleteRecordByIndex(0);

		// Counting all depths gives three inserts (fids 4, 4 and 2) and three deletes (fids 3, 3
		// and 1); with false, only torder's own changes appear.
		IUpdatedRecords urAll = rs.getUpdatedRecords();
		assertEquals("2 4 4", ids(urAll.getInserted()));
		// the edit in tline marks its order 1 edited as well
		assertEquals("1 2", ids(urAll.getUpdated()));
		assertEquals("3 3 1", ids(urAll.getDeleted()));

		IUpdatedRecords urTop = rs.getUpdatedRecords(false);
		assertEquals("4", ids(urTop.getInserted()));
		assertEquals("1", ids(urTop.getUpdated()));
		assertEquals("3", ids(urTop.getDeleted()));
		// The iterators of the change lists refuse remove.
		failsOn(() -> urTop.getInserted().remove(), "CANNOT REMOVE");
	}

	@Test
	public void cloneSetRecordSetAndAppendCopyTheRecords() throws Exception
	{
		CRecordSet rs = lines("tline", 2);
		rs.getRecordByIndex(1).setFieldValue("famount", new BigDecimal(99));

		// The clone keeps the values but resets the edited record to MODE_NONE, and edits made to
		// the clone leave the original untouched.
		IRecordSet rsClone = (IRecordSet)rs.clone();
		assertEquals("1 2", ids(rsClone.getRecordIterator()));
		assertEquals(IDataTypes.MODE_NONE, rsClone.getRecordByIndex(1).getMode());
		assertEquals(new BigDecimal(99), rsClone.getRecordByIndex(1).getFieldValue("famount"));
		rsClone.getRecordByIndex(0).setFieldValue("famount", new BigDecimal(1));
		assertEquals(new BigDecimal(10), rs.getRecordByIndex(0).getFieldValue("famount"));

		CRecordSet rsOther = lines("tline", 1);
		// setRecordSet replaces rsOther's single row with the two records of rs.
		rsOther.setRecordSet(rs);
		assertEquals("1 2", ids(rsOther.getRecordIterator()));
		final int[] intNotified = {0};
		// The listener only counts its calls; the test needs just one call after an edit.
		rsOther.addDataNotify(() -> intNotified[0]++);
		rsOther.getRecordByIndex(0).setFieldValue("famount", new BigDecimal(3));
		assertTrue(intNotified[0] > 0);

		// Appending keeps the existing rows and adds the new ones after them. A set whose metadata
		// name differs is refused.
		rsOther.append(lines("tline", 3));
		assertEquals("1 2 1 2 3", ids(rsOther.getRecordIterator()));
		// the appended records take ids after the set's own 2 and 3
		assertEquals(new Integer(1), rsOther.getRecordById(4).getFieldValue("fid"));
		failsOn(() -> rsOther.append(lines("torder", 1)), "Unable to add recordset of different metadata");
	}

	@Test
	public void sortedAndFilteredIteratorsFollowTheFieldType() throws Exception
	{
		CRecordSet rs = nodes();
		// Strings sort by character order, so lowercase "root" comes after the capitals A, B and
		// C.
		assertEquals("2 3 4 1", ids(rs.getSortedRecordIterator("fname")));
		rs.getRecordByIndex(2).setFieldValue("fparentid", new Integer(1));
		// The sort is by fparentid, then frightid, after B's parent has been set to 1. Root has a
		// null parent and comes first; root's three children follow by right bound: 4 (B), 5 (A),
		// 9 (C).
		assertEquals("1 3 2 4", ids(rs.getSortedRecordIterator(vec(new Object[] {"fparentid", "frightid"}))));

		// Filters keep record order. Against fleftid 3, less-than gives root (1) and A (2), the
		// default equals gives B, and greater-than gives C (6).
		assertEquals("1 2", ids(rs.getFilteredRecordIterator("fleftid", new Integer(3), IRecordSet.LESS_THAN_FILTER)));
		assertEquals("3", ids(rs.getFilteredRecordIterator("fleftid", new Integer(3))));
		assertEquals("4", ids(rs.getFilteredRecordIterator("fleftid", new Integer(3), IRecordSet.GREATER_THAN_FILTER)));
		// A null filter value matches root's null parent.
		assertEquals("1", ids(rs.getFilteredRecordIterator("fparentid", null)));
		// Again a string comparison: B, C and "root" all sort after "A", and they come out in
		// record order.
		assertEquals("1 3 4", ids(rs.getFilteredRecordIterator("fname", "A", IRecordSet.GREATER_THAN_FILTER)));

		IMetaData md = new CMetaData("tbill");
		md.addFieldMetaData("fid", IDataTypes.TYPE_INTEGER);
		md.addFieldMetaData("fdate", IDataTypes.TYPE_DATE);
		CRecordSet rsBills = new CRecordSet(md);
		String[] strDates = { "2025-03-31", "2024-04-01", "2024-09-30" };
		for (int i = 0; i < strDates.length; i++)
		{
			IRecord record = rsBills.addRecord(IDataTypes.MODE_NONE);
			record.setFieldValue("fid", new Integer(i + 1));
			record.setFieldValue("fdate", java.sql.Date.valueOf(strDates[i]));
		}
		// Dates sort by time, and the less-than filter keeps only the one bill before the cut-off.
		assertEquals("2 3 1", ids(rsBills.getSortedRecordIterator("fdate")));
		assertEquals("2", ids(rsBills.getFilteredRecordIterator("fdate", java.sql.Date.valueOf("2024-06-01"), IRecordSet.LESS_THAN_FILTER)));
	}

	@Test
	public void nestedSetAndParentIdTreesNestTheRecords() throws Exception
	{
		CRecordSet rs = nodes();
		// Nesting comes from the left and right bounds: B (3,4) lies inside A (2,5), and A and C
		// (6,9) lie inside root (1,10). The id attribute is the record's position, not its fid.
		assertEquals("<xml-form><treeitem fname=\"root\" id=\"0\"><treeitem fname=\"A\" id=\"1\"><treeitem fname=\"B\" id=\"2\"/>"
			+ "</treeitem><treeitem fname=\"C\" id=\"3\"/></treeitem></xml-form>", flat(rs.getTreeFormat(vec(new Object[] {"fname"}))));

		// The second vector renames the attributes, and root's null parent is written as the text
		// null.
		assertEquals("<xml-form><treeitem id=\"0\" name=\"root\" parent=\"null\"><treeitem id=\"1\" name=\"A\" parent=\"1\">"
			+ "<treeitem id=\"2\" name=\"B\" parent=\"2\"/></treeitem><treeitem id=\"3\" name=\"C\" parent=\"1\"/></treeitem></xml-form>",
			flat(rs.getTreeFormatByParentId(vec(new Object[] {"fname", "fparentid"}), vec(new Object[] {"name", "parent"}))));

		// Starting from parent id 1 leaves root out and puts its children A and C at the top
		// level.
		assertEquals("<xml-form><treeitem fname=\"A\" id=\"1\"><treeitem fname=\"B\" id=\"2\"/></treeitem><treeitem fname=\"C\" id=\"3\"/></xml-form>",
			flat(rs.getTreeFormatByParentId(vec(new Object[] {"fname"}), null, new Integer(1))));

		// With null values not allowed, root's null fparentid attribute is left out entirely.
		rs.setAllowNullValuesInTree(false);
		assertTrue(flat(rs.getTreeFormatByParentId(vec(new Object[] {"fparentid"}), null)).startsWith("<xml-form><treeitem id=\"0\"><treeitem fparentid=\"1\" id=\"1\">"));
	}

	@Test
	public void includeChildTreeWritesTableAndTreeChildren() throws Exception
	{
		CRecordSet rs = nodes();
		IRecord recRoot = rs.getRecordByIndex(0);
		recRoot.addRecordSet(lines("tline", 2));
		CRecordSet rsSub = nodes();
		// Index 3 is deleted before index 2 so that the first deletion does not shift the row to
		// be removed next; the child set keeps root and A.
		rsSub.deleteRecordByIndex(3);
		rsSub.deleteRecordByIndex(2);
		recRoot.addRecordSet(rsSub);

		// The named table set tline is written as flat items, each tagged with its recordsetid,
		// before the tree children of the same record.
		String strXML = flat(rs.getTreeFormatIncludeChildRecordSet(vec(new Object[] {"fname"}), null, "tline", vec(new Object[] {"famount"}), null));
		assertTrue(strXML, strXML.startsWith("<xml-form><treeitem fname=\"root\" id=\"0\" recordsetid=\"tnode\">"
			+ "<treeitem famount=\"10\" id=\"0\" recordsetid=\"tline\"/><treeitem famount=\"20\" id=\"1\" recordsetid=\"tline\"/>"
			+ "<treeitem fname=\"A\" id=\"1\" recordsetid=\"tnode\">"));

		HashMap hmChild = new HashMap();
		// The map entry for tnode holds the field list, null and TRUE; with it, the child tnode
		// set comes out as its own tree, with root holding A.
		hmChild.put("tnode", vec(new Object[] {vec(new Object[] {"fname"}), null, Boolean.TRUE}));
		strXML = flat(rs.getTreeFormatIncludeChildRecordSet(vec(new Object[] {"fname"}), null, hmChild));
		assertTrue(strXML, strXML.startsWith("<xml-form><treeitem fname=\"root\" id=\"0\" recordsetid=\"tnode\">"
			+ "<treeitem fname=\"root\" id=\"0\" recordsetid=\"tnode\"><treeitem fname=\"A\" id=\"1\" recordsetid=\"tnode\"/></treeitem>"
			+ "<treeitem fname=\"A\" id=\"1\" recordsetid=\"tnode\">"));
	}

	@Test
	public void vectorFormatHoldsTheChosenFieldsPerRecord() throws Exception
	{
		// Each inner vector holds the chosen fields of one record, in the order given.
		assertEquals("[[1, root], [2, A], [3, B], [4, C]]", nodes().getVectorFormat(vec(new Object[] {"fid", "fname"})).toString());
	}

	@Test
	public void showRecordSetAndFormattedNumberDeletedRowsAfterTheLiveOnes() throws Exception
	{
		final CRecordSet rs = lines("tline", 3);
		rs.addRecord(IDataTypes.MODE_NEW).setFieldValue("fid", new Integer(4));
		// After fid 1 is deleted, the live rows are fids 2, 3 and 4 at positions 0 to 2, and the
		// deleted row is printed last at position 3.
		rs.deleteRecordByIndex(0);

		String strPlain = captureOut(() -> rs.showRecordSet());
		// The columns read position, record id and mode, then the field values; the deleted record
		// keeps id 0.
		assertTrue(strPlain, strPlain.contains("3 \t0 \tDelete \t1 \t10 \t"));

		String strFormatted = captureOut(() -> rs.showFormattedRecordSet());
		assertTrue(strFormatted, strFormatted.contains("Total Deleted Records : 1"));
		// The new record with id 3 shows a null famount because only its fid was set.
		assertTrue(strFormatted, strFormatted.contains("\n2     3  New    4            null             \n"));
		assertTrue(strFormatted, strFormatted.contains("\n3     0  Delete 1            10               \n"));
	}

	@Test
	public void testRecordsetPrintsTheCollectedChanges() throws Exception
	{
		// Runs the sample program and counts the lines of each mode in its output.
		String strOut = captureOut(() -> CTestRecordset.main(new String[0]));
		assertEquals(50, count(strOut, "Mode = 4"));
		assertEquals(20, count(strOut, "Mode = 3"));
		assertEquals(600 + 300, count(strOut, "Mode = 2"));
		assertTrue(strOut.contains("CTestRecordset : CTestRecordset Ended = "));
	}

	@Test
	public void testCloneSwapsTheOriginalForItsClone() throws Exception
	{
		String strOut = captureOut(() -> CTestClone.main(new String[0]));
		// The output must match exactly, blank lines included.
		assertEquals("\nOriginal\n\nClone\n\nOriginal\n\nChanged the Original to Clone\n\nClone\n", strOut);
	}

	@Test
	public void testRecordSetClonePrintsOriginalAndCloneAlike() throws Exception
	{
		String strOut = captureOut(() -> CTestRecordSetClone.main(new String[0]));
		// The output is split at the clone heading, so part 0 is the original table and part 1 is
		// the clone's.
		String[] strTables = strOut.split("Clone RecordSet After Dummy Data");
		assertTrue(strTables[0].contains("\n3     5  New    5            Golf          \n4     1  Delete 1            Bravo         \n"));
		// The clone shows the same modes and values, but its ids 3 and 4 follow the row positions,
		// where the original has 5 and 1.
		assertTrue(strTables[1].contains("\n3     3  New    5            Golf          \n4     4  Delete 1            Bravo         \n"));
	}
}
