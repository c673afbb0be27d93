package com.zalrevo.indama.general.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @purpose This is an abstract class for parsing xml data passed to the constructor;
 * subclasses process the parsed nodes
 */
abstract public class CXMLParser
{
    /**
     * generate reads the stream to its end, so a second call finds nothing left to parse.
     */
    protected InputStream m_inputStreamXMLData;

    public CXMLParser(String _xmlData)throws Exception
    {
    	try
    	{
    	    if (_xmlData == null)
	        { 
    	        throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: Null Value");
	        }
	        // Trimmed so that whitespace-only data counts as empty, and so that an XML declaration
	        // is the first thing the parser sees.
	        _xmlData = _xmlData.trim();
	        if (_xmlData.length() <= 0)
	        { 
    	        throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: Empty String");
	        }
	        convertToInputStream(_xmlData);
        }
        catch (Exception e)
        {
            // Wraps the inner message as well, so a null argument is reported with two prefixes.
            throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: " + e);
        }    	
    }
    
    public CXMLParser(byte[]  _xmlData)throws Exception
    {
    	try
    	{
    	    if (_xmlData == null)
	        {
    	        throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: Null Value");
	        }
	        if (_xmlData.length <= 0)
	        {
    	        throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: Empty bytes");
	        }
	        convertToInputStream(_xmlData);
        }
        catch (Exception e)
        {
            throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: " + e);
        }    	
    }
    
    /**
     * Unlike the string and byte constructors, an empty file is accepted here and fails later in
     * generate.
     */
    public CXMLParser(File  _file)throws FileNotFoundException, IOException, Exception
    {    	
    	try (FileInputStream fis = new FileInputStream (_file))
    	{
	        int iAvailable = fis.available();
	        byte[] xmlBytes = new byte[iAvailable];
	        fis.read(xmlBytes);
	        // The bytes go to the parser as they are, so it reads them in the file's own encoding.
	        convertToInputStream(xmlBytes);	         
        }
        catch (Exception e)
        {
            throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: " + e);
        }
    }
    
    /**
     * The stream is stored as given, without a null check; a null stream fails only in generate.
     */
    public CXMLParser(InputStream  _inputStream)throws FileNotFoundException, IOException, Exception
    {
    	try
    	{
    	    m_inputStreamXMLData = _inputStream;	         
        }
        catch (Exception e)
        {
            throw new Exception("\nError in CXMLParser:CXMLParser - " + "Error: " + e);
        }
    }
    
    
    
    /*
     * @purpose : to convert into inputStream depending upon the string passed 
     * @return : none
     */     
    private void convertToInputStream(String _strData)throws Exception
    {
        try
        {
	        // Encoded in the encoding the declaration names, else as UTF-8, the encoding the parser
	        // assumes when the data declares none.
	        Matcher matcher = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)").matcher(_strData);
	        m_inputStreamXMLData = new ByteArrayInputStream(_strData.getBytes(matcher.find() ? matcher.group(1) : "UTF-8"));    	    
    	}
        catch(Exception e)
        {
            throw new Exception("\nError in CXMLParser:convertToInputStream - " + "Error: " + e);
        }    	
    }
    
    /*
     * @purpose : to convert into inputStream depending upon the bytes passed 
     * @return : none
     */     
    private void convertToInputStream(byte[] _byteData)throws Exception
    {
        try
        {
	        m_inputStreamXMLData = new ByteArrayInputStream(_byteData);
    	}
        catch(Exception e)
        {
            throw new Exception("\nError in CXMLParser:convertToInputStream - " + "Error: " + e);
        }    	
    }
    
    /*
     * @purpose : to parse the XML data using DOM parser and process it from the root element
     * @return : null
     */
    public Object generate()throws Exception
    {
        try
        {    	     	    
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        dbf.setIgnoringComments(true);
	        dbf.setIgnoringElementContentWhitespace(true);
	        // external entities are not resolved
	        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(m_inputStreamXMLData);
	        Node node = doc.getDocumentElement();
	        // A root element with no children at all, not even whitespace text, is rejected before
	        // processNode runs.
	        if (node.hasChildNodes() == false)
	        {
                throw new Exception("\nError in CXMLParser:generate - " + "Error: Invalid XML Menu File.");
	        }
	        processNode(node);
	        // Always returns null; the results are whatever the subclass stored in processNode.
	        return null;
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
            throw new Exception("\nError in CXMLParser:generate - " + "Error: " + e);
	    }
    }
    
    /*
     * @purpose : to process node and get values from the xml file using the DOM parser
     * @return : none
     */
    abstract protected void processNode(Node _node)throws Exception;
    
    
    
    /*
     * @purpose : to get the node value of the supplied node
     * @return : the node value with line breaks, tabs and repeated spaces collapsed
     */     
    public static String getNodeValue(Node node) throws Exception
    { 
        // For an element, joins the values of its direct children; for an attribute, takes its
        // value directly. An element child has a null node value and makes this throw.
        String strNodeValue = "";        
        NodeList nl = null;
        try
        {
            short sType = node.getNodeType();
            if ( sType != Node.ATTRIBUTE_NODE)
            {
                nl = node.getChildNodes();
                int nLen = nl.getLength();
                for(int i = 0; i < nLen; i++)
                {
                    Node nd = nl.item(i);
                    String str = nd.getNodeValue();
                    // Each piece is trimmed and the pieces are joined with no separator, so "a "
                    // and " b" give "ab".
                    str = str.trim();
                    strNodeValue = strNodeValue + str;
                }
            }
            else
            {
                strNodeValue = node.getNodeValue();
            }
            strNodeValue = strNodeValue.replaceAll("\n"," ");
            strNodeValue = strNodeValue.replaceAll("\t"," ");
            // One pass halves runs of spaces, so the loop repeats: four spaces become two, then
            // one.
            while (strNodeValue.contains("  "))
            {
                strNodeValue = strNodeValue.replaceAll("  "," ");
            }
            return strNodeValue;
	    }
        catch(Exception e)
        {
            throw new Exception("\nError in CUtility:getNodeValue - " + "Error: " + e);
        }
        finally
        {
            nl = null;        
        }
    }
    
    /*
     * @purpose : to get the attributes into a hashmap depending upon the node passed to it
     * @return : the attributes keyed by lower-case name, or null if there are none
     */     
    public static HashMap getNodeAttributes(Node node) throws Exception
    {
        // Stays null when the node has no attributes, and that null is returned.
        HashMap hm = null;
        NamedNodeMap nnm = null;
        try
        {
            nnm = node.getAttributes();
            int nLen = nnm.getLength();
            if (nLen > 0)
            {
                hm = new HashMap(nLen);
            }
            for(int i = 0; i < nLen; i++)
            {
                Node nd = nnm.item(i);
                String strAttrName = nd.getNodeName();
                // Names are lower-cased, so "Key" and "key" collide and the later attribute's
                // value wins.
                strAttrName = strAttrName.toLowerCase();
                String strAttValue = getNodeValue(nd);
                hm.put(strAttrName,strAttValue);
            }    
            return hm;
        }
        catch(Exception e)
        {
            throw new Exception("\nError in CUtility:getNodeAttributes - " + "Error: " + e);
        }
        finally
        {
            nnm = null;
        }       
    }
    
}
