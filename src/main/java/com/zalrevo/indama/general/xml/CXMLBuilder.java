/*
 * Assembles an XML document in memory one node at a time and serializes it. createRoot starts a
 * fresh Document, and createChildNode nests elements under the current open element.
 * createLeafNode and createNodeProcessor add text or a parsed fragment without opening it, and
 * removeLastNode closes the current element. Both transform methods hand the tree to a new JAXP
 * Transformer, configured from the ID, encoding, version, method and declaration fields.
 * createRoot has to come first, because the other build methods use the document and stack it
 * fills.
 */
package com.zalrevo.indama.general.xml;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Builds a DOM document from the top down. m_vecOpenNodes is a stack of open elements: each new
 * child goes under the top entry and is pushed, and removeLastNode goes back to the parent. Every
 * field is transient, so a serialized copy carries no document, stack or builder.
 */
public class CXMLBuilder implements Serializable
{

    public static final transient String DEFAULT_VERSION = "1.0";

    public static final transient String DEFAULT_ENCODING = "UTF-8";

    /**
     * With this default set to true, the serialized text starts at the root element, without an
     * <?xml ...?> declaration line.
     */
    public static final transient boolean DEFAULT_OMIT_XML_DECLARATION = true;

    public static final transient String DEFAULT_OUTPUT_METHOD = "xml";

    private transient DocumentBuilderFactory dbf;

    private transient DocumentBuilder db;

    private transient Document doc;

    private transient Vector m_vecOpenNodes;

    /**
     * Public and system IDs stay null until set, and while null or blank no DOCTYPE is written.
     */
    private transient String m_strPublicId;

    private transient String m_strSystemId;

    private transient String m_strVersion = DEFAULT_VERSION;

    private transient String m_strEncoding = DEFAULT_ENCODING;

    private transient boolean m_blnOmitXMLDeclaration = DEFAULT_OMIT_XML_DECLARATION;

    private transient String m_strOutputMethod = DEFAULT_OUTPUT_METHOD;

    public CXMLBuilder() throws Exception
    {
        try
        {
            dbf = DocumentBuilderFactory.newInstance();
            // external entities are not resolved when parsing fragments
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setIgnoringComments(true);
            dbf.setIgnoringElementContentWhitespace(true);
            // Validation is on, which is the mode in which the parser can drop the ignorable
            // whitespace requested on the line above.
            dbf.setValidating(true);
            db = dbf.newDocumentBuilder();
            m_vecOpenNodes = new Vector();
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:CXMLBuilder - Error: " + e);
        }
    }

    public void close() throws Exception
    {
        try
        {
            // After close, the build methods that use the document or the stack throw, so a new
            // CXMLBuilder is needed to build again.
            m_vecOpenNodes = null;
            doc = null;
            db = null;
            dbf = null;
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:close - Error: " + e);
        }
    }

    public Node createRoot(String _strTagName) throws Exception
    {
        try
        {
            // A null name, a blank one or the text "null" after trimming yields null and leaves
            // the document and stack untouched; for example, " null " returns null.
            if (_strTagName == null || _strTagName.trim().equals("null") || _strTagName.trim().equals(""))
            {
                return null;
            }
            // Each call starts a new Document, so nodes under an earlier root are not part of the
            // new tree.
            doc = db.newDocument();
            Element rootElement = doc.createElement(_strTagName);
            // A Document takes a single element child, so the root goes straight onto the document
            // rather than under an open element.
            appendChild(rootElement);
            setLastNode(rootElement);
            return rootElement;
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:createRoot - Error: " + e);
        }
    }

    public Node createChildNode(String _strTagName) throws Exception
    {
        try
        {
            if (_strTagName == null || _strTagName.trim().equals("null") || _strTagName.trim().equals(""))
            {
                return null;
            }
            Element childElement = doc.createElement(_strTagName);
            // With an empty stack this is null, and the append below throws, reported as a
            // createChildNode error.
            Node node = getLastNode();
            appendChild(node, childElement);
            // The new element becomes the open one until removeLastNode pops it. Example:
            // createRoot("a"), createChildNode("b"), removeLastNode(), createChildNode("c") gives
            // a with children b and c.
            setLastNode(childElement);
            return childElement;
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:createChildNode - Error: " + e);
        }
    }

    public Node createLeafNode(String _strData) throws Exception
    {
        try
        {
            // Only the test trims; the text node keeps the data as given, so "  x " is stored with
            // its spaces.
            if (_strData == null || _strData.trim().equals("null") || _strData.trim().equals(""))
            {
                return null;
            }
            Text textNode = doc.createTextNode(_strData);
            Node node = getLastNode();
            // Text is not pushed, so the element that receives it stays open for further children
            // or text.
            appendChild(node, textNode);
            return textNode;
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:createLeafNode - Error: " + e);
        }
    }

    public Node createNodeProcessor(String _strData) throws Exception
    {
        try
        {
            if (_strData == null)
            {
                return null;
            }
            _strData = _strData.trim();
            if (_strData.length() <= 0)
            {
                return null;
            }
            // Read as characters, so no byte encoding, declared or not, comes into play.
            InputSource source = new InputSource(new StringReader(_strData));

            Document doc = db.parse(source);
            if (doc == null)
            {
                return null;
            }
            Node nodeTag = doc.getDocumentElement();
            Element parentTag = (Element) getLastNode();
            // A node from another Document cannot be appended here, so it is deep-copied into the
            // builder's document first, with its descendants and attributes; the copy is appended
            // but not pushed.
            nodeTag = this.doc.importNode(nodeTag, true);
            appendChild(parentTag, nodeTag);
            return nodeTag;
        } catch (Exception e)
        {
            // data that cannot be parsed or appended yields null
        }
        // Unlike the other build methods, this one signals every failure, including malformed data
        // or an empty stack, by returning null rather than throwing.
        return null;
    }

    public void createAttribute(Element _node, String _strAttrib, String _strAttribValue) throws Exception
    {
        try
        {
            _node.setAttribute(_strAttrib, _strAttribValue);
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:createAttribute - Error: " + e);
        }
    }

    public void appendChild(Node parent, Node child) throws Exception
    {
        try
        {
            parent.appendChild(child);
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:appendChild - Error: " + e);
        }
    }

    public void appendChild(Node child) throws Exception
    {
        try
        {
            doc.appendChild(child);
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:appendChild(2) - Error: " + e);
        }
    }

    /**
     * An empty stack returns null rather than throwing; only a stack freed by close() raises an
     * error.
     */
    public Node getLastNode() throws Exception
    {
        int size = 0;
        try
        {
            size = m_vecOpenNodes.size();
            if (size <= 0)
            {
                return null;
            }
            return (Node) m_vecOpenNodes.get(size - 1);
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:getLastNode - Error: " + e);
        }
    }

    public void setLastNode(Element node) throws Exception
    {
        try
        {
            m_vecOpenNodes.add(node);
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:setLastNode - Error: " + e);
        }
    }

    public void removeLastNode() throws Exception
    {
        try
        {
            int size = m_vecOpenNodes.size();
            // Popping an empty stack is a no-op, so extra removeLastNode calls do nothing.
            if (size > 0)
            {
                m_vecOpenNodes.remove(size - 1);
            }
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:removeLastNode - Error: " + e);
        }
    }

    public void normalize() throws Exception
    {
        try
        {
            // Merges adjacent text nodes: createLeafNode("a") then createLeafNode("b") under one
            // element become a single text node "ab".
            doc.normalize();
        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:normalize - Error: " + e);
        }
    }

    /**
     * returns the document's own string form
     */
    public String toString()
    {
        // This is the Document's own toString, not serialized markup; transform() gives the XML
        // text, and with no root yet this throws NullPointerException.
        return doc.toString();
    }

    /**
     * writes the document to the given file
     */
    public void transform(String _strOutFileName) throws Exception
    {
        try
        {
            Source source = new DOMSource(doc);
            Result result = new StreamResult(_strOutFileName);

             // Use the factory to create an instance of the transformer
            TransformerFactory tf = TransformerFactory.newInstance();
            // A new factory and transformer are made on each call, so changes to the output fields
            // take effect on the next transform.
            Transformer transformer = tf.newTransformer();
            setOutputProperties(transformer);
            transformer.transform(source, result);

        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:transform - Error: " + e);
        }
    }

    public String transform() throws Exception
    {
        Source source = null;
        Result result = null;
        TransformerFactory tf = null;
        Transformer transformer = null;
        try
        {
             source = new DOMSource(doc);
             StringWriter writer = new StringWriter();
             result = new StreamResult(writer);

             // Use the factory to create an instance of the transformer
             tf = TransformerFactory.newInstance();
             transformer = tf.newTransformer();
             setOutputProperties(transformer);
             transformer.transform(source, result);

             // Writing to a StringWriter keeps the result as characters, so the encoding setting
             // shows only in the declaration, which is omitted unless setOmitXMLDeclaration(false)
             // was called.
             return writer.getBuffer().toString();

        } catch (Exception e)
        {
            throw new Exception("Error in CXMLBuilder:transform(2) - Error: " + e);
        }finally
        {
            source = null;
            result = null;
            transformer = null;
            tf = null;
        }
    }

    private void setOutputProperties(Transformer _transformer)
    {
        try
        {
            // Each property is set only when non-blank, and otherwise the transformer's own
            // default applies; for example, setEncoding("  ") leaves the encoding at that default.
            if (m_strPublicId != null && m_strPublicId.trim().length() > 0)
            {
                _transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, m_strPublicId);
            }
            if (m_strSystemId != null && m_strSystemId.trim().length() > 0)
            {
                _transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, m_strSystemId);
            }
            if (m_strEncoding != null && m_strEncoding.trim().length() > 0)
            {
                _transformer.setOutputProperty(OutputKeys.ENCODING, m_strEncoding);
            }
            if (m_strVersion != null && m_strVersion.trim().length() > 0)
            {
                _transformer.setOutputProperty(OutputKeys.VERSION, m_strVersion);
            }
            if (m_strOutputMethod != null && m_strOutputMethod.trim().length() > 0)
            {
                _transformer.setOutputProperty(OutputKeys.METHOD, m_strOutputMethod);
            }
            _transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Indentation is always on, at four spaces per level, through the indent-amount
            // property in the Xalan namespace.
            _transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");

            if (m_blnOmitXMLDeclaration)
            {
                _transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            } else
            {
                _transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            }

        } catch (Exception e)
        {
            // A failure here is printed, not thrown, so the transform still runs with the
            // properties set before it.
            e.printStackTrace();
        }
    }

    public String getPublicId()
    {
        return m_strPublicId;
    }

    public void setPublicId(String _strPublicId)
    {
        this.m_strPublicId = _strPublicId;
    }

    public String getSystemId()
    {
        return m_strSystemId;
    }

    public void setSystemId(String _strSystemId)
    {
        this.m_strSystemId = _strSystemId;
    }

    public String getVersion()
    {
        return m_strVersion;
    }

    public void setVersion(String _strVersion)
    {
        this.m_strVersion = _strVersion;
    }

    public String getEncoding()
    {
        return m_strEncoding;
    }

    public void setEncoding(String _strEncoding)
    {
        this.m_strEncoding = _strEncoding;
    }

    public boolean isOmitXMLDeclaration()
    {
        return m_blnOmitXMLDeclaration;
    }

    public void setOmitXMLDeclaration(boolean _blnOmitXMLDeclaration)
    {
        this.m_blnOmitXMLDeclaration = _blnOmitXMLDeclaration;
    }

    public String getOutputMethod()
    {
        return m_strOutputMethod;
    }

    public void setOutputMethod(String _strOutputMethod)
    {
        this.m_strOutputMethod = _strOutputMethod;
    }
}
