/*
 * Turns the newest unprocessed forecast bill of a ledger into a posted property-tax bill. It
 * writes a voucher in finance.ttrx, a positive line for the ledger, a negative line for each
 * forecast ledger head, and a row in mcrp.tpropertytaxgeneratedbill. generateBillFromForeCastBill
 * takes a connection from JNDI and loads configuration. postDuesToCurrentLedger then loads the
 * bill into fields, reads its heads and the ledger's open advance references, and queues or runs
 * the inserts. Each head is set off against advances through adjustment rows, and any remainder
 * becomes a new due reference. All steps share one connection, one statement and the fields of a
 * single shared instance, and the work commits together with the bill marked processed or rolls
 * back.
 */
package com.zalrevo.indama.mcrp.utility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class CGeneratedPTBillFromForeCastBill {
	private Connection m_objConnection;
	private Statement m_objStatement;
	/**
	 * Formats shared by every call on the instance: dd-MM-yyyy hh:mm:ss.SS only stamps console
	 * messages, MMM,yyyy builds the bill period, yyyy the generated bill's period text and MMyyyy
	 * the reference numbers.
	 */
	private final SimpleDateFormat sdfDDMMYYYY = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss.SS");
	private final SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy");
	private final SimpleDateFormat sdfMMMYYYY = new SimpleDateFormat("MMM,yyyy");
	private final SimpleDateFormat sdfMMYYYY = new SimpleDateFormat("MMyyyy");
	
	
	/**
	 * Set again at the start of each run, so the shared instance dates each bill on the day it is
	 * posted.
	 */
	private String strTodaysDate = sdfYYYYMMDD.format(new Date());
	/**
	 * Set by setConfiguration. m_strVoucherDate holds only a month-day tail such as "-03-31" that
	 * is appended to a year, and m_strTrxNarration is overwritten per head inside
	 * postDuesToLedger.
	 */
	private String m_strVoucherDate = null;
	private String m_strTrxNarration = null;
	private String m_strTrxRefNarration = null;
	private String m_strBillPeriod = null;
	private String m_strTrxPrefix = null;
	private String m_strTrxSuffix = null;
	
	
	/* Defines the Table that contain the valid for surcharge ledgers of a party with default order of settlement */
	private String m_strDummyApplicableLedgersTableName = null;
	
	/* Defines the Log Table for the Unique Log of the due that are posted */
	private String m_strDummyUniqueLogTableName = null;
	
	/* Defines the Skip Log Table for the recurring due Log that are skipped */
	private String m_strDummySkipLogTableName = null;
	
	
	private String m_strLedgerSettlementOrderTableName = null;
	
	/**
	 * Open advance references of the main ledger, each a map with fid and famount;
	 * postDueAgainstAdvanceReferences consumes them in place, so each head only sees what earlier
	 * heads left.
	 */
	private ArrayList m_arrayListLedgerAdvanceReference = null;
	private ArrayList m_arrayListLedgerDues = null;
	
	/**
	 * Ids read by getConfigKey from mcrp.ttaxresourceconfig, where a key with no row yields 0;
	 * m_intMainAccountLedgerId instead comes from the caller's map.
	 */
	private Integer m_intVoucherId = null;
	private Integer m_intCompanyId = null;
	private Integer m_intCurrencyId = null;
	private Integer m_intNewReferenceMethodId = null;
	private Integer m_intMainAccountLedgerId = null;
	/**
	 * Loaded by isAllReadyPosted from ftotalamount and foutstanding; the voucher's main line uses
	 * the total, the generated bill row uses both.
	 */
	private BigDecimal bdctotalAmount = new BigDecimal(0);
	private BigDecimal bdcOutStanding = new BigDecimal(0);
	/**
	 * Also loaded by isAllReadyPosted; intYear is the year of ffromdate, and intYear+1 is the year
	 * the voucher and due references are dated in.
	 */
	private int intPropertytaxId;
	private boolean blnStatus = false;
	private int m_intForecastbillid;
	private Date ffromdate;
	private Date ftodate;
	private Date fduedate;
	private int intYear;
	private BigDecimal m_bigDecimalZero = new BigDecimal(0);
	
	
	/**
	 * Created lazily on first use; every caller shares its fields and its single connection and
	 * statement slots.
	 */
	private static CGeneratedPTBillFromForeCastBill INSTANCE = null;
	
	public static CGeneratedPTBillFromForeCastBill getInstance() {
		if(INSTANCE==null) {
			INSTANCE = new CGeneratedPTBillFromForeCastBill();
		}		
		return INSTANCE;
		
	}
	
	private CGeneratedPTBillFromForeCastBill() {
		
	}
	/**
	 * Used by main: it opens a connection, prints start and end times around setConfiguration and
	 * closes again, so this path loads configuration into an instance that is then dropped and
	 * posts nothing.
	 */
	private CGeneratedPTBillFromForeCastBill(String strDriverName, String strDBUrl, String strUserName, String strPassword, String strDummyApplicableLedgersTableName, String strDummyUniqueLogTableName, String strDummySkipLogTableName, String strVoucherDate, String strNarration, String strTrxPrefix, String strTrxSuffix, String strLedgerSettlementOrderTableName, String strTrxVoucherConfigKeyName) throws Exception {

		
		
		openConnection();
		try {
		
			setAutoCommit(false);
		
			m_objStatement = m_objConnection.createStatement();
		
			showMessageDateTime("Starting At", true, true);
		
			setConfiguration(strDummyApplicableLedgersTableName, strDummyUniqueLogTableName, strDummySkipLogTableName, strVoucherDate, strNarration, strTrxPrefix, strTrxSuffix, strTrxVoucherConfigKeyName, strLedgerSettlementOrderTableName);
		
			showMessageDateTime("Ending At", true, true);
		
			setAutoCommit(true);
		
		} finally {
			closeConnection();
		}
	}
	
	
	
	/**
	 * The map must hold an Integer under "fledgerid", or the cast fails. The finally closes the
	 * statement and connection even when posting throws.
	 */
	public void generateBillFromForeCastBill(HashMap hashMap) throws Exception {
		
		strTodaysDate = sdfYYYYMMDD.format(new Date());
		openConnection();
		try {
			setAutoCommit(false);
			// A missing key gives null, which reaches the SQL as "fledgerid =null"; that matches
			// no row, so isAllReadyPosted returns true and nothing is posted.
			m_intMainAccountLedgerId = (Integer) hashMap.get("fledgerid");
			setConfiguration();
			postDuesToCurrentLedger();
			setAutoCommit(true);
		} finally {
			closeConnection();
		}
	}
	
	/**
	 * Looks up the DataSource bound under the JNDI name jdbc_1 and takes a new connection; on this
	 * path the statement is created later by getConfigKey.
	 */
	private void openConnection() throws Exception {
		
        Context ctx = new InitialContext();
        DataSource ds = (DataSource) ctx.lookup("jdbc_1"); 
		System.out.println(ds);
		
		m_objConnection = ds.getConnection();
	}
	
	/**
	 * Both fields are nulled after closing so the next getConfigKey call creates a fresh statement
	 * rather than reusing a closed one.
	 */
	private void closeConnection() throws Exception {
		if(m_objStatement!=null) {
			m_objStatement.close();
			m_objStatement = null;
		}
		if(m_objConnection!=null) {
			m_objConnection.close();
			m_objConnection = null;
		}
	}
	
	
	/* Sets the auto commit of connection*/
	private void setAutoCommit(boolean booleanAutoCommit) throws Exception {
		m_objConnection.setAutoCommit(booleanAutoCommit);
	}
	
	/* This method checks whether the calucate ledger is applicable for due posting.. if it is then 
	   firstly get the advance refereces of this ledger.. and posts the trx acct, and trx acct rfs .. if there is no advances
	    then posts it as only trx acct and trx acct reference
	*/
	
	private void postDuesToCurrentLedger() throws Exception {
		
		Iterator iteratorDues = null;
		
		// True means no open forecast bill for the current fiscal year was found. On false the
		// call has also loaded the bill's id, dates, year and amounts that the steps below rely
		// on.
		if(isAllReadyPosted()) {
			showMessageDateTime(": Already Posted for Ledger #" + m_intMainAccountLedgerId + ", Skipping :", false, false);
			return;
		}
		
		
		// Reads the heads by m_intForecastbillid, so it must run after isAllReadyPosted has loaded
		// the bill.
		iteratorDues = getCurrentLedgerDueRecordArrayList().iterator();
		calculateMainAccountAmount();
		getAdvanceReferences();
		// E.g. ffromdate 2023-04-01 and ftodate 2024-03-31 give "Apr,2023 - Mar,2024", with month
		// names in the default locale.
		m_strBillPeriod = sdfMMMYYYY.format(ffromdate) + " - " + sdfMMMYYYY.format(ftodate);
			Integer intTrxId = getPrimaryKey("finance.ttrx");
			Integer intMainTrxAcctId = getPrimaryKey("finance.ttrxacct");
			// Built before the head loop because postDuesToLedger overwrites m_strTrxNarration.
			// With intYear 2023 the voucher date is date('2024-03-31'), the reference number is
			// the prefix plus the bill period, and fvouchernum repeats the new fid.
			String strQuery = "INSERT INTO finance.ttrx (fid, fvoucherdate, frefnum, fvouchernum, fprefix, fsuffix, fcommonnarration, fvoucherconfigid, fcompanyid, fledgerid, fentrydate, fusername) " + 
			" VALUES " + 
			" (" + intTrxId + ", date('" + (intYear+1) + m_strVoucherDate + "'), '" + m_strTrxPrefix + " " + m_strBillPeriod + "', " + intTrxId + ", '" + m_strTrxPrefix + "', '" + m_strTrxSuffix + "', '" + m_strTrxNarration + " " + m_strBillPeriod + ")', " + m_intVoucherId + ", " + m_intCompanyId + ", " + m_intMainAccountLedgerId + ", date('" + strTodaysDate + "')" + ", " + "'sysadmin'" + ")";
			m_objStatement.addBatch(strQuery);
			System.out.println("ttrx Query " + strQuery);
			// The main ledger line carries the absolute bill total as a positive amount, while
			// each head's line below is negative.
			strQuery = "INSERT INTO finance.ttrxacct (fid, ftrxid, fledgerid, famount, fcurrencyid, fcurrencyconversionfactor, fnarration) " + 
						"VALUES(" + intMainTrxAcctId + ", " + intTrxId + ", " + m_intMainAccountLedgerId + ", " + bdctotalAmount.abs() +  ", " + m_intCurrencyId + ", 1, '" + m_strTrxNarration + " " + m_strBillPeriod + ")')";
			m_objStatement.addBatch(strQuery);
			System.out.println("ttrxacct party Query " + strQuery);
			System.out.println("206");
			
				
			// fpayableamount is total plus outstanding, e.g. 1200 and 300 give 1500. The dates
			// print as yyyy-mm-dd because getDate returns java.sql.Date, and fbillperiod reads
			// like 'Apr 2023-Mar 2024'.
			strQuery = "INSERT INTO mcrp.tpropertytaxgeneratedbill (fpropertytaxid,ffromdate,ftodate,fdate,fduedate,fbalance,factualamount,fpayableamount,ftransactionid,fbillperiod) VALUES("+intPropertytaxId+",date('"+ffromdate+"'),"+
					"date('"+ftodate+"'),date('"+strTodaysDate+"'),date('"+fduedate+"'),"+bdcOutStanding+","+bdctotalAmount+","+ (bdctotalAmount.add(bdcOutStanding))+","+intTrxId+",'Apr "+sdfYYYY.format(ffromdate)+"-Mar "+sdfYYYY.format(ftodate)+"')";
			System.out.println("propertytax generated bill " + strQuery);
			m_objStatement.addBatch(strQuery);
			System.out.println("Generated Bill " + strQuery);
			showMessageDateTime("Post Due on Ledger # " + m_intMainAccountLedgerId, false, false);
			// Errors from here on are rolled back and printed but not rethrown, so
			// generateBillFromForeCastBill returns normally; errors in the steps above propagate
			// instead.
			try {
				while(iteratorDues.hasNext()) {	
					
					// Heads are posted in the order getCurrentLedgerDueRecordArrayList returned
					// them, which decides which heads draw on the advances first.
					postDuesToLedger((HashMap) iteratorDues.next(), intMainTrxAcctId, intTrxId);
				}	
						/* Marks the forecast bill as processed */
						strQuery = "UPDATE mcrp.tforecastbillmaster SET fstatus = true where fid ="+m_intForecastbillid;
						// Once fstatus is true, isAllReadyPosted no longer selects this bill, so a
						// second run for the ledger is skipped.
						m_objStatement.addBatch(strQuery);
				// Runs whatever is still queued: the adjustment rows and the status update, plus
				// the header rows if no head flushed them. It then commits everything in one
				// transaction.
				m_objStatement.executeBatch();
				m_objConnection.commit();
				showMessageDateTime("Committed.", false, false);
			}
			catch(Exception exception) {
				m_objConnection.rollback();
				
				showMessageDateTime("Skipping due to Error : " + exception.getMessage(), false, false);
				exception.printStackTrace();
			}
			
		}
	
	
	/**
	 * Sums famount over m_arrayListLedgerDues, which must be loaded first; an empty list gives
	 * zero. The sum is only returned, not stored in a field.
	 */
	private BigDecimal calculateMainAccountAmount() {
		Iterator iterator = m_arrayListLedgerDues.iterator();
		
		HashMap hashMap = null;
		
		BigDecimal bdTotalMainAccountAmount = m_bigDecimalZero;
		
		
	
		while(iterator.hasNext()) {
			hashMap = (HashMap) iterator.next();
			bdTotalMainAccountAmount = bdTotalMainAccountAmount.add((BigDecimal) hashMap.get("famount"));
			
		}
		return bdTotalMainAccountAmount;
		
	}
	
	/**
	 * A zero amount is skipped, but by then getPrimaryKey has already drawn a sequence value for
	 * the line.
	 */
	private void postDuesToLedger(HashMap hashMap, Integer intMainTrxAcctId, Integer intTrxId) throws Exception {
		
		String strQuery = null;
		
		BigDecimal bdcSurchargeAmount = (BigDecimal) hashMap.get("famount");
		Integer intAgainstAccountLedgerID = (Integer) hashMap.get("fagainstledgerid");
		String strPrefix = (String) hashMap.get("fprefix");
		String strLedgerName = (String)hashMap.get("fledgername");
		Integer intAgainstTrxAcctId = getPrimaryKey("finance.ttrxacct");
		
		// E.g. ledger name X, prefix P and ftodate in March 2024 give the narration "X,Apr,2023 -
		// Mar,2024)" and the reference "P-032024 (X,Apr,2023 - Mar,2024)".
		m_strTrxNarration = strLedgerName + ","+m_strBillPeriod + ")";
		m_strTrxRefNarration = strPrefix + "-" + sdfMMYYYY.format(ftodate) + " (" + m_strTrxNarration; 
		
		if(bdcSurchargeAmount.compareTo(m_bigDecimalZero) <= 0) {
			showMessageDateTime(" Due for Ledger # " + m_intMainAccountLedgerId + " is 0.00 So Posting Skipped!!! ", false, false); 
			return;
		}
		
		strQuery = "INSERT INTO finance.ttrxacct (fid, ftrxid, fledgerid, famount, fcurrencyid, fcurrencyconversionfactor, fnarration) " + 
			"VALUES(?, ?, ?, ?, ?, 1, ?)";
		// Flushes the queued header rows first, so they reach the database before this line, which
		// refers to intTrxId.
		m_objStatement.executeBatch();
		PreparedStatement psTrxAcct = m_objConnection.prepareStatement(strQuery);
		try {
			psTrxAcct.setInt(1, intAgainstTrxAcctId.intValue());
			psTrxAcct.setInt(2, intTrxId.intValue());
			psTrxAcct.setInt(3, intAgainstAccountLedgerID.intValue());
			// abs().negate() makes the head line negative whatever sign was read, opposite the
			// positive main line.
			psTrxAcct.setBigDecimal(4, bdcSurchargeAmount.abs().negate());
			psTrxAcct.setInt(5, m_intCurrencyId.intValue());
			psTrxAcct.setString(6, m_strTrxNarration);
			psTrxAcct.executeUpdate();
		} finally {
			psTrxAcct.close();
		}
		
		// Passes the main line's id, not this head's line id, so adjustments and new references
		// hang off the ledger's main line and are tagged with the head's ledger.
		postDueAgainstAdvanceReferences(intMainTrxAcctId, bdcSurchargeAmount.abs(), intAgainstAccountLedgerID);
	}
	
	
	/**
	 * Records as a due reference the part of a head that advances did not cover; a zero remainder
	 * writes nothing.
	 */
	private void postTrxAcctDueRef(Integer intPropertyTrxAcctId, BigDecimal bdcSurchargeAmount, Integer intAgainstAccountLedgerID) throws Exception {
		
		if(bdcSurchargeAmount.abs().compareTo(m_bigDecimalZero) <= 0)
			return;
				
		m_objStatement.executeBatch();
		// Dated intYear+1 followed by m_strVoucherDate, e.g. 2024-03-31, and numbered with the
		// reference text built in postDuesToLedger.
		PreparedStatement psTrxAcctRef = m_objConnection.prepareStatement("INSERT INTO finance.ttrxacctref  (fid, frefnum, frefmethodid, famount,  fduedate, fledgerid, ftrxacctid) " + 
				" VALUES ( NEXTVAL('finance.ttrxacctref_fid_seq'::text), ?, " + m_intNewReferenceMethodId + ", " + bdcSurchargeAmount.abs()  + ", date('" + (intYear+1) + m_strVoucherDate + "'), " + intAgainstAccountLedgerID + ", " + intPropertyTrxAcctId + ")");
		try {
			psTrxAcctRef.setString(1, m_strTrxRefNarration);
			psTrxAcctRef.executeUpdate();
		} finally {
			psTrxAcctRef.close();
		}
		}
	
	private void postTrxAcctAdvRefAdj(Integer intPropertyTrxAcctId, Integer intTrxAcctRefId, BigDecimal bdcSurchargeAmount, Integer intLedgerID) throws Exception {
		
		// surcharge amount will never be zero, if net due is zero, then surcharge posting skiped at the start of the pgm..
		if(bdcSurchargeAmount.abs().compareTo(m_bigDecimalZero) <= 0) {
			return;
		}
		
		String strQuery = "INSERT INTO finance.ttrxacctrefadj  (fid, famount, ftrxacctrefid, ftrxacctid, fledgerid) " + 
						" VALUES ( NEXTVAL('finance.ttrxacctrefadj_fid_seq'::text), " + bdcSurchargeAmount.abs() + ", " + intTrxAcctRefId + ", " + intPropertyTrxAcctId + ", " + intLedgerID + ")";
		
		// Only queued; the row reaches the database at the next flush in postDuesToLedger or
		// postTrxAcctDueRef, or at the final executeBatch.
		m_objStatement.addBatch(strQuery);
	}
	
	
	/**
	 * Collects references on the main ledger's lines whose amount plus all adjustments is still
	 * below zero, oldest due date first. E.g. a reference of -500 with adjustments 200 and 100 is
	 * kept with famount -200. Only fid and the net amount are kept.
	 */
	private ArrayList getAdvanceReferences() throws Exception {
		
		String strQuery = 
			" SELECT " +
			" 			ttar.fid 		AS fid, " +
			" 			ttar.frefnum 	AS freferencenumber, " +
			" 			ttar.frefmethodid AS frefmehodid, " +
			" 			ttar.fduedate 	AS fduedate, " +
			" 			ttar.fledgerid 	AS freferenceledgerid, " +
			" 			ttar.fledgerid 	AS fledgerid, " +
			" 			tt.fvoucherdate AS freferencedate, " +
			" 			ttar.famount + SUM(CASE WHEN ttara.famount is null THEN 0 ELSE ttara.famount END) AS famount " +
			" FROM " +
									" 	finance.ttrxacctref AS ttar " +  
			" 			LEFT JOIN 	finance.ttrxacct 	AS tta 	ON ttar.ftrxacctid = tta.fid " + 
			" 			LEFT JOIN 	finance.ttrx 		AS tt 	ON tta.ftrxid = tt.fid " + 
			" 			LEFT JOIN 	finance.ttrxacctrefadj AS ttara ON ttara.ftrxacctrefid = ttar.fid " +
			" WHERE " +
			" 			tta.fledgerid = " + m_intMainAccountLedgerId + 
			" GROUP BY " +
			"			ttar.fid, ttar.frefnum, ttar.frefmethodid, ttar.fduedate, ttar.fledgerid, tt.fvoucherdate, ttar.famount " +
			" HAVING " +
			" 			ttar.famount + SUM(CASE WHEN ttara.famount is null THEN 0 ELSE ttara.famount END) < 0 " + 
			" ORDER BY ttar.fduedate";
		
	
		ResultSet rsLedgerAdvanceReferences = m_objStatement.executeQuery(strQuery);
		m_arrayListLedgerAdvanceReference = new ArrayList();
		
		HashMap hashMap = null;
		
		while(rsLedgerAdvanceReferences.next()) {
			hashMap = new HashMap();
			hashMap.put("fid", new Integer(rsLedgerAdvanceReferences.getInt("fid")));
			hashMap.put("famount", rsLedgerAdvanceReferences.getBigDecimal("famount"));
			m_arrayListLedgerAdvanceReference.add(hashMap);
		}
		return m_arrayListLedgerAdvanceReference;
	}
	
	
	/**
	 * Walks the advances in due-date order. E.g. a head of 500 against advances of 200 and 400:
	 * the first is smaller, so 200 is adjusted, the head drops to 300 and that advance leaves the
	 * list. The second covers the rest, so 300 is adjusted, 100 stays for the next head, and no
	 * due reference is written.
	 */
	private void postDueAgainstAdvanceReferences(Integer intPropertyTrxAcctId, BigDecimal bdcSurchargeAmount, Integer intAgainstAccountLedgerID) throws Exception { 
		
		bdcSurchargeAmount = bdcSurchargeAmount.abs();
		
		HashMap hashMap = null;
		
		Integer integerTrxAcctRefId = null;
		BigDecimal bigDecimalAdvanceAmount = null;
		BigDecimal bigDecimalAdjustmentAmount = m_bigDecimalZero;
		
		
		Iterator iteratorAdvanceReference = m_arrayListLedgerAdvanceReference.iterator();
		
		while(iteratorAdvanceReference.hasNext()) {
			
			hashMap = (HashMap) iteratorAdvanceReference.next();
			integerTrxAcctRefId = (Integer) hashMap.get("fid");
			// Remainders stored back below are positive while freshly read amounts are negative;
			// abs() reads both the same way.
			bigDecimalAdvanceAmount = ((BigDecimal) hashMap.get("famount")).abs();
			
			if(bdcSurchargeAmount.compareTo(m_bigDecimalZero) <= 0) {
				// nothing to post
				break;
			} 
			
			// An advance exactly equal to the remaining head takes the else branch and stays in
			// the list at zero. A later head then adjusts 0, which postTrxAcctAdvRefAdj ignores,
			// and removes it.
			if(bigDecimalAdvanceAmount.compareTo(bdcSurchargeAmount) < 0) {
				
				// adjusting advance amt... 
				bigDecimalAdjustmentAmount = bigDecimalAdvanceAmount;
				// advance is fully used up.. so remove it from list..
				bdcSurchargeAmount = bdcSurchargeAmount.subtract(bigDecimalAdjustmentAmount);
				iteratorAdvanceReference.remove();
				postTrxAcctAdvRefAdj(intPropertyTrxAcctId, integerTrxAcctRefId, bigDecimalAdjustmentAmount, intAgainstAccountLedgerID);
				continue;
			} else {
				// fully adjusting
				bigDecimalAdjustmentAmount = bdcSurchargeAmount;
				//nothing to due
				bdcSurchargeAmount = m_bigDecimalZero;
				
				hashMap.put("famount", bigDecimalAdvanceAmount.subtract(bigDecimalAdjustmentAmount)); // keep the remaining advance for the next due
				postTrxAcctAdvRefAdj(intPropertyTrxAcctId, integerTrxAcctRefId, bigDecimalAdjustmentAmount, intAgainstAccountLedgerID);
				break;
					
			}
		}
		
		// after adjusting.. if anything remains against due,
		postTrxAcctDueRef(intPropertyTrxAcctId, bdcSurchargeAmount, intAgainstAccountLedgerID);
	}
	
	
	/**
	 * Loads the bill's heads with absolute amounts, ledger name and prefix, sorted by the
	 * adjustment order. Through the LEFT JOIN, a head without an order row still appears, with
	 * null name and prefix.
	 */
	private ArrayList getCurrentLedgerDueRecordArrayList() throws Exception {
		
		String strQuery = 
						" SELECT " + 
						" 	tflh.fpropertyledgerid	AS	fledgerid, " +
						" 	tflh.fledgerid		AS	fagainstledgerid, " +
						" 	ABS(tflh.famount)	AS	famount, " +
						" 	tlo.fledgername 	AS	fledgername, " +
						" 	tlo.fprefix AS	fprefix " + 
			
						" FROM " + 
						" 		mcrp.tforecastledgerhead	AS	tflh " +  
								
						" 		LEFT JOIN mcrp.tledgeradjustmentorder	AS	tlo	ON tlo.fledgerid = tflh.fledgerid " + 
						" WHERE " + 
						" 		tflh.fforecastbillmasterid = " + m_intForecastbillid + 
						" ORDER BY " + 
						" 	tlo.forderid ";
		
		// Replaces m_objStatement, closing the one before, so the batch queued later in
		// postDuesToCurrentLedger lives on this statement.
		m_objStatement.close();
		m_objStatement = m_objConnection.createStatement();

		ResultSet rsSurchargeLedgers = m_objStatement.executeQuery(strQuery);
		m_arrayListLedgerDues = new ArrayList();
		
		HashMap hashMap = null;
		
		while(rsSurchargeLedgers.next()) {
			hashMap = new HashMap();
			hashMap.put("fledgerid", new Integer(rsSurchargeLedgers.getInt("fledgerid")));
			hashMap.put("fagainstledgerid", new Integer(rsSurchargeLedgers.getInt("fagainstledgerid")));
			hashMap.put("famount", rsSurchargeLedgers.getBigDecimal("famount"));
			hashMap.put("fprefix", rsSurchargeLedgers.getString("fprefix"));
			hashMap.put("fledgername", rsSurchargeLedgers.getString("fledgername"));
			m_arrayListLedgerDues.add(hashMap);
		}		
	
		rsSurchargeLedgers.close();
		rsSurchargeLedgers= null;
		
			return m_arrayListLedgerDues;
	}
	
	/**
	 * Reads dues for the main ledger from the table named in m_strDummyApplicableLedgersTableName,
	 * sorted via the settlement-order table. Those names are set only by the nine-argument
	 * setConfiguration. Returns a new list without prefix or name and leaves m_arrayListLedgerDues
	 * untouched.
	 */
	private ArrayList getCurrentLedgerDueRecordArrayList2() throws Exception {
		
		ResultSet rsSurchargeLedgers = m_objStatement.executeQuery(
				" SELECT " + 
				" 	tpt.fledgerid, " +
				" 	tpt.fagainstledgerid, " +
				" 	ABS(tpt.famount) AS famount " +
			
				" FROM " + 
				" 	" + m_strDummyApplicableLedgersTableName + " AS tpt " +  
				" LEFT JOIN " + m_strLedgerSettlementOrderTableName + " AS dpt ON dpt.fledgerid=tpt.fagainstledgerid " +
				" WHERE " + 
				" 	tpt.fledgerid = " + m_intMainAccountLedgerId + " " + 
				" ORDER BY " + 
				" 	tpt.fledgerid, dpt.fledgerid" 
			);
		
		ArrayList arrayListLedgerDues = new ArrayList();
		
		HashMap hashMap = null;
		
		while(rsSurchargeLedgers.next()) {
			hashMap = new HashMap();
			hashMap.put("fledgerid", new Integer(rsSurchargeLedgers.getInt("fledgerid")));
			hashMap.put("fagainstledgerid", new Integer(rsSurchargeLedgers.getInt("fagainstledgerid")));
			hashMap.put("famount", rsSurchargeLedgers.getBigDecimal("famount"));
			arrayListLedgerDues.add(hashMap);
		}		
	
		rsSurchargeLedgers.close();
		rsSurchargeLedgers= null;
		
			return arrayListLedgerDues;
	}
	

	
	/**
	 * Writes the main ledger id to the unique log table when booleanCommit is true, else to the
	 * skip log table. The insert runs at once on a newly created statement that takes over
	 * m_objStatement.
	 */
	private void logSurchargePosting(boolean booleanCommit) throws Exception {
		String strLogTableName;
		
		if(booleanCommit) {
			strLogTableName = m_strDummyUniqueLogTableName;
		} else {
			strLogTableName = m_strDummySkipLogTableName;
		}
		
		String strQuery = "INSERT INTO " + strLogTableName + " (fledgerid) VALUES (" + m_intMainAccountLedgerId + ")";
		
		m_objStatement = m_objConnection.createStatement();

		m_objStatement.executeUpdate(strQuery);
	}
	
	/**
	 * True when the unique log table already holds a row for the main ledger, false when it holds
	 * none.
	 */
	private boolean isAllReadyPosted2() throws Exception {
		int intNoOfRecords = 0;
		
		
		ResultSet rsCountForAllReadyExist = m_objStatement.executeQuery("SELECT COUNT(*) AS fcount FROM " + m_strDummyUniqueLogTableName + " WHERE fledgerid=" + m_intMainAccountLedgerId);
	
		
		while(rsCountForAllReadyExist.next()) {
			intNoOfRecords = rsCountForAllReadyExist.getInt("fcount");
		}
		
		rsCountForAllReadyExist.close();
		
		if(intNoOfRecords>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Selects the ledger's highest-fid forecast bill, but only if it is still unprocessed and its
	 * ffromdate year starts the current April-to-March year. E.g. in June 2024 the CASE gives
	 * 2025, which matches a bill from 2024-04-01; in February 2025 it also gives 2025. An older
	 * unprocessed bill is never picked while a newer one exists.
	 */
	private boolean isAllReadyPosted() throws Exception {
		int intNoOfRecords = 0;
		
		
		String strQuery = "SELECT " +
		"		fid, " +
		"		fpropertytaxid, " +
		"		foutstanding, " +
		"		ftotalamount, " +
		"		fstatus, " +
		"		fpaymentstatus, " +
		"		extract(year from ffromdate) AS	fyear, " +
		"		ffromdate, " +
		"		ftodate, " +
		"		fduedate, " +
		"		count(*) AS fcount " +
		" FROM	" +
		"		mcrp.tforecastbillmaster " +
		" WHERE " +
		"		fid = (select max(fid) from mcrp.tforecastbillmaster where fledgerid =" + m_intMainAccountLedgerId + " group by fledgerid) " +
		"		AND " +
		"		fstatus is false " +
		"		AND " + 
		"		(CASE WHEN extract(month from now()) > 3 then extract(year from now())+1 ELSE extract(year from now()) END) = extract(year from ffromdate)+1 " +
		" GROUP BY " +
		"		fid, " +
		"		fpropertytaxid, " +
		"		foutstanding, " +
		"		ftotalamount, " +
		"		fstatus, " +
		"		fpaymentstatus, " +
		"		extract(year from ffromdate), " +
		"		ffromdate, " +
		"		ftodate, " +
		"		fduedate ";
		
		ResultSet rsCountForAllReadyExist = m_objStatement.executeQuery(strQuery);
		
		
		// At most one row comes back, since fid is pinned to a single value, and its columns fill
		// the fields that postDuesToCurrentLedger uses. With no row, the fields keep their earlier
		// values and the count stays 0.
		while(rsCountForAllReadyExist.next()) {
			intNoOfRecords = rsCountForAllReadyExist.getInt("fcount");
			bdctotalAmount = rsCountForAllReadyExist.getBigDecimal("ftotalamount");
			blnStatus = rsCountForAllReadyExist.getBoolean("fstatus");
			intYear = rsCountForAllReadyExist.getInt("fyear");
			intPropertytaxId = rsCountForAllReadyExist.getInt("fpropertytaxid");
			bdcOutStanding = rsCountForAllReadyExist.getBigDecimal("foutstanding");
			ffromdate = rsCountForAllReadyExist.getDate("ffromdate");
			ftodate = rsCountForAllReadyExist.getDate("ftodate");
			fduedate = rsCountForAllReadyExist.getDate("fduedate");
			m_intForecastbillid = rsCountForAllReadyExist.getInt("fid");
		}
		
		rsCountForAllReadyExist.close();
		System.out.println("ROW COUNT " + intNoOfRecords);
		// Returns true, which the caller treats as "skip", when no qualifying bill was found.
		if(intNoOfRecords == 0){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Draws the next value of the sequence named after the table, e.g. finance.ttrx gives
	 * finance.ttrx_fid_seq. The value is parsed from text, so one above Integer.MAX_VALUE throws
	 * NumberFormatException.
	 */
	private Integer getPrimaryKey(String strTableName) throws Exception {
		
		Integer id = null;
		ResultSet rsKey =  m_objStatement.executeQuery("SELECT nextval('" + strTableName + "_fid_seq')");
		rsKey.next();
		id = new Integer("" + rsKey.getObject(1));
		rsKey.close();
			
		return id;
	}
	
	/**
	 * Returns the fid of the mcrp.ttaxresourceconfig row named strKeyName: 0 when no row matches,
	 * and the last row read when several do.
	 */
	private Integer getConfigKey(String strKeyName) throws Exception {
		
		Integer id = new Integer(0);
		System.out.println(strKeyName);
		// Made once per connection; the later calls reuse it.
		if(m_objStatement == null) m_objStatement = m_objConnection.createStatement();
		PreparedStatement psKey = m_objConnection.prepareStatement("SELECT fid FROM mcrp.ttaxresourceconfig WHERE fname = ?");
		psKey.setString(1, strKeyName);
		ResultSet rsKey =  psKey.executeQuery();
		System.out.println("498");
		while(rsKey.next()){
			id = new Integer(rsKey.getInt("fid"));
		}
		System.out.println("502");
		rsKey.close();
		psKey.close();
		System.out.println("504");
		return id;
	}
	
	/**
	 * Prints without a trailing newline, so consecutive messages share a line until one asks for a
	 * leading newline.
	 */
	private void showMessageDateTime(String strMessage, boolean booleanShowCurrentDateTime, boolean booleanInsertNewLine) {
		if(booleanInsertNewLine) {
			System.out.println();
		}
		
		System.out.print(" " + strMessage);
		
		if(booleanShowCurrentDateTime) {
			System.out.print(" " + (sdfDDMMYYYY.format(new Date())));
		}
	}
	
	/**
	 * Configuration for the constructor path: reads four ids from the config table and keeps the
	 * passed strings. A null suffix becomes empty, so the SQL does not get the text null.
	 */
	private void setConfiguration(String strDummyApplicableLedgersTableName, String strDummyUniqueLogTableName, String strDummySkipLogTableName, String strVoucherDate, String strNarration, String strTrxPrefix, String strTrxSuffix, String strTrxVoucherConfigKeyName, String strLedgerSettlementOrderTableName) throws Exception {
		
		m_intCompanyId = getConfigKey("taxcompany");
		m_intCurrencyId = getConfigKey("currencyid");
		m_intNewReferenceMethodId = getConfigKey("newreferencemethod");
		m_intVoucherId = getConfigKey(strTrxVoucherConfigKeyName);
		m_strVoucherDate = strVoucherDate;
		m_strTrxNarration = strNarration;		
		m_strTrxPrefix = strTrxPrefix;
		m_strTrxSuffix = (strTrxSuffix == null) ? "" : strTrxSuffix;
		m_strDummyApplicableLedgersTableName = strDummyApplicableLedgersTableName;
		m_strDummyUniqueLogTableName = strDummyUniqueLogTableName;
		m_strDummySkipLogTableName = strDummySkipLogTableName;
		m_strLedgerSettlementOrderTableName = strLedgerSettlementOrderTableName;
	}
	/**
	 * Fixed configuration for generateBillFromForeCastBill; callers prefix the "-03-31" tail with
	 * intYear+1. The three dummy table names are not set here.
	 */
	private void setConfiguration() throws Exception {
		
		m_intCompanyId = getConfigKey("taxcompany");
		m_intCurrencyId = getConfigKey("currencyid");
		m_intNewReferenceMethodId = getConfigKey("newreferencemethod");
		m_intVoucherId = getConfigKey("propertytaxvoucher");
		m_strVoucherDate = "-03-31";
		m_strTrxNarration = "(Bill Of Period ";		
		m_strTrxPrefix = "B/PT/";
		m_strTrxSuffix = "";
		m_strLedgerSettlementOrderTableName = "finance.tledgerorder";
	}
	
	/**
	 * Prints every entry as "key = value, " on the current line, for tracing.
	 */
	private void traverseHashMap(HashMap hashMap) {
		Iterator iterator = hashMap.keySet().iterator();
		String strKey = null;
		while(iterator.hasNext()) {
			strKey = iterator.next().toString();
			System.out.print(strKey + " = " + hashMap.get(strKey) + ", ");
		}
	}
	
	/**
	 * Prints the caption, then one line per map; this exhausts the iterator it is given.
	 */
	private void traverseIterator(Iterator iterator, String strCaption)  {
		System.out.print("\n" + strCaption);
		HashMap hashMap = null;
		while(iterator.hasNext()) {
			hashMap = (HashMap) iterator.next();
			System.out.println("");
			traverseHashMap(hashMap);
		}
	}
	
	
	/**
	 * Command-line entry: each value arrives as a -D system property, and the echo line leaves out
	 * the password.
	 */
	public static void main(String args[]) throws Exception {
		
		System.out.println(System.getProperty("driver") + " :: " + System.getProperty("dburl") + " :: " + System.getProperty("dbusername") + " :: " + System.getProperty("dummyapplicableledgertable") + " :: " + System.getProperty("dummyuniquelogtable") + " :: " + System.getProperty("dummyskiplogtable") + " :: " + System.getProperty("voucherdateyyyymmdd") + " :: " + System.getProperty("narration") + " :: " + System.getProperty("trxprefix") + " :: " + System.getProperty("vouchernumbersequencename") + " :: " + System.getProperty("trxvoucherconfigidkeyname") + " :: ");
		
		try {
			
			
			
			// Any missing required property throws the usage exception, which the catch below
			// prints. dbpassword and trxsuffix are optional, and a null suffix later becomes
			// empty.
			if((System.getProperty("driver") == null) || (System.getProperty("dburl") == null) || (System.getProperty("dbusername") == null) || (System.getProperty("dummyapplicableledgertable") == null) || (System.getProperty("dummyuniquelogtable") == null) || (System.getProperty("dummyskiplogtable") == null) || (System.getProperty("voucherdateyyyymmdd") == null) || (System.getProperty("narration") == null) || (System.getProperty("trxprefix") == null) || (System.getProperty("ledgersettlementordertable") == null) || (System.getProperty("trxvoucherconfigidkeyname") == null)) {
				
				throw new Exception("Usage for CRevisedPostRMTSTrxs: java driver dburl dbusername dbpassword dummytablename dummyuniquetablename dummyskiplogtable againstaccountledgerid trxvoucherconfigidkeyname voucherdateyyyymmdd sequencenovouchername narration trxprefix CGeneralizedDuePosting");
			}
			
			new CGeneratedPTBillFromForeCastBill(
					System.getProperty("driver")
					, System.getProperty("dburl")
					, System.getProperty("dbusername")
					, System.getProperty("dbpassword")
					, System.getProperty("dummyapplicableledgertable")
					, System.getProperty("dummyuniquelogtable")
					, System.getProperty("dummyskiplogtable")
					, System.getProperty("voucherdateyyyymmdd")
					, System.getProperty("narration")
					, System.getProperty("trxprefix")
					, System.getProperty("trxsuffix")
					, System.getProperty("ledgersettlementordertable")
					, System.getProperty("trxvoucherconfigidkeyname")
				);
			
		}
		catch(Exception exception) {
			System.out.println("Exception Occured in Main(): ");
			exception.printStackTrace();
		}		
	}
	
	
}
