package com.zalrevo.indama.general.logger.exceptionlogger;

import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.XMLFormatter;

public class CExceptionLogger extends Logger  {

  /**
   * @param strName
   * @param strRBName
   */
  public CExceptionLogger(String strName, String strRBName) {
	super(strName, strRBName);
  }
  
  /**
   * The cast only succeeds if a CExceptionLogger with this name is already registered with the
   * LogManager. Otherwise Logger.getLogger returns a plain Logger.
   */
  public static synchronized CExceptionLogger getExceptionLogger(String strLoggerName) {
	
	return (CExceptionLogger) Logger.getLogger(strLoggerName);

  }
  
  /**
   * Writes straight to the first handler, skipping the logger's level check and Handler.publish.
   * The application stack trace is placed inside the record element.
   */
  public void logException(Level level, int intLine, String sourceClass, String sourceMethod, String msg, String appStackTrace) throws IOException {
	
	LogRecord lrecord = buildLog( level,  intLine, sourceClass, sourceMethod, msg);

	StringBuffer sbAppStackTrace = new StringBuffer("  <app-stack-trace>\n");
	sbAppStackTrace.append(appStackTrace);
	sbAppStackTrace.append("  </app-stack-trace>\n");

	// At least one handler must be attached.
	Handler[] logHandlers = this.getHandlers();
	
	// IMP: only the first handler is used; it is expected to be a CFileHandler.
	CFileHandler flHandler = (CFileHandler) logHandlers[0];
	
	// The handler's formatter must be an XMLFormatter, or the cast fails.
	XMLFormatter formatter = (XMLFormatter) flHandler.getFormatter();

	String strToLog = formatter.format(lrecord);
	
	StringBuffer sbTemp = new StringBuffer(strToLog);

	// Inserted before the first closing record tag, so the trace stays inside this record.
	sbTemp.insert(sbTemp.indexOf("</record>"), sbAppStackTrace.toString());
	
	// The millis element is dropped; the date element still carries the time.
	flHandler.write( removeTagsFromXMLString(sbTemp.toString(), "millis") );

  }

  public LogRecord buildLog(Level level, int intLine, String sourceClass, String sourceMethod, String msg) throws IOException {

	// Example: msg "Save failed" and line 42 give "Save failed on line 42".
	LogRecord lrecord = new LogRecord(level, msg + " on line " + intLine);

	lrecord.setLoggerName(this.getName());
	lrecord.setSourceClassName(sourceClass);
	lrecord.setSourceMethodName(sourceMethod);

	return lrecord;

  }

  /**
   * Removes the first occurrence of the element, from its indented start tag through the end tag
   * and one more character. Example: for "millis" it cuts "  <millis>...</millis>\n". If either
   * tag is missing, the input is returned unchanged.
   */
  private String removeTagsFromXMLString(String strXML, String strXMLTag) {

	StringBuffer sbTemp = new StringBuffer(strXML);
	StringBuffer sbTempStart = new StringBuffer();
	StringBuffer sbTempEnd = new StringBuffer();
	if ((strXMLTag.indexOf("  <")) == -1) {
	  sbTempStart.append("  <");
	  sbTempEnd.append("</");
	}

	sbTempStart.append(strXMLTag);
	sbTempEnd.append(strXMLTag);

	if ((strXMLTag.indexOf(">")) == -1) {
	  sbTempStart.append(">");
	  sbTempEnd.append(">");
	}

	int intStart = sbTemp.indexOf(sbTempStart.toString());

	// IMP: if no such tag exists in the string which has to be removed
	if (intStart == -1) {
	  return strXML;
	}

	int intEnd = sbTemp.indexOf(sbTempEnd.toString());

	// IMP: if no such tag exists in the string which has to be removed
	if (intEnd == -1) {
	  return strXML;
	}

	// IMP: +1 is used because at the end after each tag you will get "\n"
	intEnd += sbTempEnd.toString().length() + 1;

	sbTemp.replace(intStart, intEnd, "");

	return sbTemp.toString();
  }

  /**
   * The head is written only if the file does not exist yet, so an existing file is never
   * overwritten.
   */
  public void logXMLHeaderTag(String strXMLHeaderFile) throws IOException {

	Handler[] logHandlers = this.getHandlers();

	// IMP: only the first handler is used; it is expected to be a CFileHandler.
	CFileHandler flHandler = (CFileHandler) logHandlers[0];

	XMLFormatter formatter = (XMLFormatter) flHandler.getFormatter();

	flHandler.writeXMlHeaderTag(strXMLHeaderFile, formatter.getHead(flHandler));

  }

  /**
   * The same rule applies here: the file is written only when absent.
   */
  public void logXMLTailTag(String strXMLTailFile) throws IOException {

	Handler[] logHandlers = this.getHandlers();

	// IMP: only the first handler is used; it is expected to be a CFileHandler.
	CFileHandler flHandler = (CFileHandler) logHandlers[0];

	XMLFormatter formatter = (XMLFormatter) flHandler.getFormatter();

	flHandler.writeXMlHeaderTag(strXMLTailFile, formatter.getTail(flHandler));

  }
  
}
