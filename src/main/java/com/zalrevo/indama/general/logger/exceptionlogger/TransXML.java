package com.zalrevo.indama.general.logger.exceptionlogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

//This class is responsible for the transformation of xml to html 

public class TransXML {

  /**
   * Runs one conversion with fixed sample paths.
   */
  public static void main(String[] args) {
	TransXML trans = new TransXML();
	trans.transfrom("/home/sample/.indama/indama-logging/xmlfiles/indama-logging.xml",
					"/home/sample/.indama/indama-logging/xslfiles/translogging.xsl",
					"/home/sample/.indama/indama-logging/html-log/logging.html");
  }

  /**
   * The log file holds record elements without a single root, so they are wrapped in a logging
   * element to form one document. Lines are joined without line breaks and read as UTF-8, the
   * encoding CFileHandler writes.
   */
  private String getXMLString(String strFile) throws Exception {

	StringBuffer sbTemp = new StringBuffer("<logging>");

	String strLine = null;

	BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(strFile), "UTF-8"));

	while ( (strLine=br.readLine()) != null ) {
	  sbTemp.append(strLine);
	}

	sbTemp.append("</logging>");
	
	br.close();

	return sbTemp.toString();
  }

  /**
   * Errors are printed, not thrown, so callers cannot tell whether the output file was written.
   */
  public void transfrom(String strXMLFile, String strXSLFile, String strOutputFile) {
	try {
	  //Create transformer factory
	  TransformerFactory tfactory = TransformerFactory.newInstance();
	  
	  // Source of the XSLT stylesheet file
	  StreamSource xslstreamSource = new StreamSource(strXSLFile);

	  // Log file content wrapped in a <logging> root element
	  ByteArrayInputStream bais = new ByteArrayInputStream( getXMLString(strXMLFile).getBytes("UTF-8") );
	  
	  // The wrapped text has no XML declaration, so the parser reads these bytes as UTF-8,
	  // matching the encoding used above.
	  StreamSource xmlstreamSource = new StreamSource(bais);

	  // This Transformer is used to process XML data
	  Transformer transformer = tfactory.newTransformer(xslstreamSource);

	  // process XML input and send output to named file
	  try (FileOutputStream fos = new FileOutputStream(strOutputFile)) {
		transformer.transform(xmlstreamSource, new StreamResult(fos));
	  }
	  System.out.println("Output is in"+strOutputFile);
	}
	catch (Exception e) {
	  // An error occurred, so print an error message.
	  e.printStackTrace();
	}
  } /** End transform() method */

}
