/*
 * Checks an exception logger that writes records as XML through a file handler, and the XSL step
 * that turns that file into HTML. register builds the logger, adds it to the LogManager so
 * getExceptionLogger can find it by name, and attaches a handler opened in append mode. Each test
 * closes the handler to finish the file before reading it. The record file holds only the records;
 * the enclosing log tags go to separate header and tail files.
 */
package com.zalrevo.indama.general.logger.exceptionlogger;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CExceptionLoggerTest
{
	@Rule
	public TemporaryFolder m_tmpFolder = new TemporaryFolder();

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private CExceptionLogger register(String strName, String strLogFile) throws Exception
	{
		// The second argument is the resource bundle name; null means there is none.
		CExceptionLogger logger = new CExceptionLogger(strName, null);
		// Registering the logger lets the static lookup by name return this same object.
		LogManager.getLogManager().addLogger(logger);
		logger.addHandler(new CFileHandler(strLogFile, true));
		return logger;
	}

	@Test
	public void loggedRecordsSurviveTheCloseAndTurnIntoHTML() throws Exception
	{
		File fileLog = new File(m_tmpFolder.getRoot(), "indama-logging.xml");
		CExceptionLogger logger = register("indama.test.view", fileLog.getPath());
		CExceptionLogger.getExceptionLogger("indama.test.view").logException(CExceptionLevel.EXCEPTION, 42, "CBill", "post", "Save failed", "    at CBill.post(CBill.java:42)\n");
		CExceptionLogger.getExceptionLogger("indama.test.view").logException(CExceptionLevel.EXCEPTION, 7, "CLedger", "open", "Ledger locked", "    at CLedger.open(CLedger.java:7)\n");
		// Closing the handler flushes and finishes the file; reading it earlier could miss
		// records.
		logger.getHandlers()[0].close();

		String strLog = read(fileLog);
		assertEquals(2, strLog.split("<record>", -1).length - 1);
		// The file has no millis element and no log wrapper, only the records, so that separate
		// header and tail files can frame them.
		assertFalse(strLog.contains("<millis>"));
		assertFalse(strLog.contains("<log>"));

		File fileHTML = new File(m_tmpFolder.getRoot(), "logging.html");
		// The stylesheet path is relative to the working folder the tests run from. Each message
		// comes out with its line number added after "on line".
		new TransXML().transfrom(fileLog.getPath(), "src/main/resources/indama-logging/xslfiles/translogging.xsl", fileHTML.getPath());
		String strHTML = read(fileHTML);
		assertTrue(strHTML, strHTML.contains("<td>Save failed on line 42</td>"));
		assertTrue(strHTML, strHTML.contains("<td>Ledger locked on line 7</td>"));
		assertTrue(strHTML, strHTML.contains("at CBill.post(CBill.java:42)"));
		assertTrue(strHTML, strHTML.contains("at CLedger.open(CLedger.java:7)"));
	}

	@Test
	public void handlerMadeWithTheFileNameAloneKeepsEveryRecord() throws Exception
	{
		File fileLog = new File(m_tmpFolder.getRoot(), "records.xml");
		CExceptionLogger logger = new CExceptionLogger("indama.test.one", null);
		LogManager.getLogManager().addLogger(logger);
		logger.addHandler(new CFileHandler(fileLog.getPath()));
		logger.logException(CExceptionLevel.EXCEPTION, 42, "CBill", "post", "Save failed", "");
		logger.logException(CExceptionLevel.EXCEPTION, 7, "CLedger", "open", "Ledger locked", "");
		logger.getHandlers()[0].close();
		assertEquals(2, read(fileLog).split("<record>", -1).length - 1);
	}

	@Test
	public void headerAndTailFilesAreWrittenOnlyWhereAbsent() throws Exception
	{
		CExceptionLogger logger = register("indama.test.header", new File(m_tmpFolder.getRoot(), "records.xml").getPath());
		File fileHeader = new File(m_tmpFolder.getRoot(), "header.xml");
		File fileTail = m_tmpFolder.newFile("tail.xml");
		Files.write(fileTail.toPath(), "kept".getBytes("UTF-8"));

		// The header file does not exist yet, so it is written; the tail file already exists, so
		// it keeps its text.
		logger.logXMLHeaderTag(fileHeader.getPath());
		logger.logXMLTailTag(fileTail.getPath());
		assertTrue(read(fileHeader).endsWith("<log>\n"));
		assertEquals("kept", read(fileTail));

		Files.write(fileHeader.toPath(), "edited".getBytes("UTF-8"));
		logger.logXMLHeaderTag(fileHeader.getPath());
		assertEquals("edited", read(fileHeader));
		fileTail.delete();
		logger.logXMLTailTag(fileTail.getPath());
		assertEquals("</log>\n", read(fileTail));
		logger.getHandlers()[0].close();
	}

	@Test(expected = ClassCastException.class)
	public void exceptionLoggerOfANameWithoutOneFails()
	{
		// The local variable keeps a strong reference, because the LogManager holds loggers only
		// weakly and could drop an unreferenced one before the lookup. The lookup then casts this
		// plain Logger, and the cast fails.
		Logger logger = Logger.getLogger("indama.test.plain");
		CExceptionLogger.getExceptionLogger("indama.test.plain");
	}
}
