package com.zalrevo.indama.general.logger.exceptionlogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

public class CFileHandler extends FileHandler {
  
  String    m_strLogFile = null; 
  boolean   m_blnAppend   = false;
	
  public CFileHandler(String strFileName) throws IOException
  {
   this(strFileName, false);
  }

  /**
   * The superclass reads strFileName as a FileHandler pattern, but write uses it as a literal
   * path. The two name the same file only when it has no % codes.
   */
  public CFileHandler(String strFileName, boolean blnAppend) throws IOException
  {
   super(strFileName, blnAppend);
   
   System.out.println("CFileHandler.CFileHandler() handler created ... ");

   m_strLogFile   = strFileName;
   m_blnAppend    = blnAppend;

  }

  /**
   * Each call opens, appends to and closes its own stream. m_blnAppend, like FileHandler's own
   * append flag, decides only whether the content found when the handler is made is kept.
   */
  public void write(String strToLog) throws IOException
  {
   FileOutputStream logStream = new FileOutputStream(m_strLogFile, true);
   try {
    logStream.write( strToLog.getBytes("UTF-8") );
    
    logStream.flush();
   } finally {
    logStream.close();
   }
  }
  
  /**
   * The records go through write and the head and tail have files of their own, so the stream
   * FileHandler opened is closed with an empty head and tail, leaving the records file as it is.
   */
  public synchronized void close() throws SecurityException
  {
   setFormatter(new SimpleFormatter());
   super.close();
  }

  /**
   * Creates the file with the given text only when it does not exist. An existing file is left
   * untouched.
   */
  public void writeXMlHeaderTag(String strFile, String strHeader) throws IOException
  {
	 
	 File headerStream = new File(strFile);
	 if (!headerStream.exists()) {
	   FileOutputStream fos = new FileOutputStream(headerStream);
	   try {
	     fos.write( strHeader.getBytes("UTF-8") ); 
	     fos.flush();
	   } finally {
	     fos.close();
	   }
	 }
  }

  public void writeXMlTailTag(String strFile, String strTail) throws IOException
  {
     
     File tailStream = new File(strFile);
     if(!tailStream.exists()){
       FileOutputStream fos = new FileOutputStream(tailStream);
       try {
         fos.write( strTail.getBytes("UTF-8") ); 
         fos.flush();
       } finally {
         fos.close();
       }
     }
  } 
  
}
