/*
 * Loads config entries into a CConfigManager. The inherited generate() parses the stored data and
 * calls processNode on the root element, which walks the element tree depth first and passes each
 * item element to processItem. processItem converts the item's value by its type and hands it to
 * the manager's put. Each constructor stores the manager after the superclass has stored the data,
 * and neither is read until generate() runs.
 */
package com.zalrevo.indama.general.xml;

import com.zalrevo.indama.general.configmanager.CConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @purpose This class Is to used to parser the xml file for the config file.
 */
public class CConfigParser  extends CXMLParser 
{
	private CConfigManager m_configManager;
   

    
    public CConfigParser(String  _xmlData,CConfigManager _configManager)throws Exception
    {
    	super(_xmlData);
    	
    	this.setConfigManager(_configManager);
    }
    
    public CConfigParser(File  _file,CConfigManager _configManager)throws FileNotFoundException, IOException, Exception
    {
    	super(_file);
    	
    	this.setConfigManager(_configManager);
    }
    
    public CConfigParser(InputStream  _inputStream,CConfigManager _configManager)throws FileNotFoundException, IOException, Exception
    {
    	super(_inputStream);
    	this.setConfigManager(_configManager);
    }
    
    private void setConfigManager(CConfigManager _configManager)
    {
        m_configManager = _configManager;
    }
    
    /*
     * @purpose : to process node and get values from the xml file using the DOM parser
     * @return : none
     */
    protected void processNode(Node _node)throws Exception
    {
        try
        {
            // Text, comments and other non-element children are skipped, so whitespace between
            // items needs no handling.
            if (_node.getNodeType() != Node.ELEMENT_NODE)
                return;
            String strNodeName = _node.getNodeName();
            // A config element adds nothing itself, but its children are still walked; any name
            // other than config or item aborts the parse.
            if (strNodeName.equalsIgnoreCase("config"))
                ;
            else if (strNodeName.equalsIgnoreCase("item"))
            {
                // Without attributes getNodeAttributes would return null, so such an item is
                // rejected here instead.
                if(_node.hasAttributes() == false)
                {
                    throw new Exception("\nError in CConfigParser:processNode - " + "Error: No Attribute found for " + strNodeName);
                }
                processItem(_node);
            }
            else
            {
                throw new Exception("\nError in CConfigParser:processNode - " + "Error: Invaid Name " + strNodeName);
            }
            // Children of item elements are walked too, so an item nested in another item is
            // stored as well.
            NodeList nodeList = _node.getChildNodes();
            int nLen = nodeList.getLength();
            for (int i = 0; i < nLen; i++)
            {
                Node nd = nodeList.item(i);
                processNode(nd);
            }
        }
        catch(Exception e)
        {
            // Each recursion level wraps the error again, so a failure three levels deep carries
            // this prefix three times.
            throw new Exception("\nError in CConfigParser:processNode - " + "Error: " + e);
        }
    }
    
    /*
     * @purpose : to process different types of item such as string,integer,boolean using the DOM parser
     * @return : none
     */
    private void processItem(Node _node)throws Exception
    {
        try
        {
            HashMap hmAttributes = CConfigParser.getNodeAttributes(_node);
            String strKey = (String)hmAttributes.get("key");
            String strValue = (String)hmAttributes.get("value");
            String strDataType = "String";
            Object objDataType = hmAttributes.get("type");
            if(objDataType != null)
            {
                strDataType = (String) objDataType;
            }
            // Keys are stored lower-cased, so key="Port" is stored as "port"; an item with no key
            // attribute fails here and is reported as a processItem error.
            strKey = strKey.toLowerCase();
            // Type names match in any case, and any other type stores nothing. Example:
            // type="Integer" value="42" stores Integer 42, while value="4x" throws
            // NumberFormatException.
            if(strDataType.equalsIgnoreCase("string"))
            {
                m_configManager.put(strKey,strValue);
            }
            else if(strDataType.equalsIgnoreCase("integer"))
            {
                m_configManager.put(strKey,new Integer(strValue));
            }
            else if(strDataType.equalsIgnoreCase("boolean"))
            {
                // Boolean(String) is true only for "true" in any case, so any other or missing
                // value stores false.
                m_configManager.put(strKey,new Boolean(strValue));
            }
        }
        catch(Exception e)
        {
            throw new Exception("\nError in CConfigParser:processItem - " + "Error: " + e);
        }
    }
    

}
