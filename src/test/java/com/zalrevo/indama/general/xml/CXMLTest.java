/*
 * Tests an XML builder and a config parser. The first test builds a menu document with a child
 * element, an attribute, a text leaf and an imported fragment, then writes it to a string and to a
 * file. The second test parses config XML, given as a string and as an ISO-8859-1 file, into a
 * config manager with typed values. The third test checks that malformed config documents throw
 * with set messages.
 */
package com.zalrevo.indama.general.xml;

import static org.junit.Assert.*;

import com.zalrevo.indama.general.configmanager.CConfigManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class CXMLTest
{
	/**
	 * Gives each test a fresh folder that is deleted afterwards, so menu.xml and config.xml never
	 * clash between runs.
	 */
	@Rule
	public TemporaryFolder m_tmpFolder = new TemporaryFolder();

	@Test
	public void builtDocumentWithImportedFragmentIsWrittenToStringAndFile() throws Exception
	{
		CXMLBuilder xmlBuilder = new CXMLBuilder();
		xmlBuilder.createRoot("menu");
		Element item = (Element)xmlBuilder.createChildNode("item");
		xmlBuilder.createAttribute(item, "key", "open");
		xmlBuilder.createLeafNode("Open File");
		// The expected string below puts the fragment under menu, beside item rather than inside
		// it, so this call must return the builder to the root level.
		xmlBuilder.removeLastNode();
		assertNotNull(xmlBuilder.createNodeProcessor("<extra a=\"1\"><b/></extra>"));
		// An unclosed fragment gives null instead of throwing, and adds nothing to the document,
		// as the expected string shows.
		assertNull(xmlBuilder.createNodeProcessor("<broken>"));
		// The text "null" counts as no value: the call returns null and no such text appears in
		// the output.
		assertNull(xmlBuilder.createLeafNode("null"));

		// Whitespace between tags is stripped so the check ignores indentation; the string form
		// carries no XML declaration by default.
		String strXML = xmlBuilder.transform().replaceAll(">\\s+<", "><").trim();
		assertEquals("<menu><item key=\"open\">Open File</item><extra a=\"1\"><b/></extra></menu>", strXML);

		File file = m_tmpFolder.newFile("menu.xml");
		xmlBuilder.setOmitXMLDeclaration(false);
		xmlBuilder.transform(file.getPath());
		String strFile = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The declaration only appears after setOmitXMLDeclaration(false), and it names UTF-8.
		assertTrue(strFile, strFile.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		assertTrue(strFile, strFile.contains("<item key=\"open\">Open File</item>"));
	}

	@Test
	public void configItemsAreReadIntoTheConfigManagerByLowerCaseKey() throws Exception
	{
		CConfigManager configManager = new CConfigManager();
		// The key "Host" is read back as "host", and the type names "integer", "Boolean" and
		// "boolean" are all honoured whatever their case; an item without a type stays a String.
		new CConfigParser("<config><item key=\"Host\" value=\"localhost\"/><item key=\"port\" value=\"8080\" type=\"integer\"/>"
			+ "<item key=\"debug\" value=\"TRUE\" type=\"Boolean\"/><item key=\"trace\" value=\"yes\" type=\"boolean\"/></config>", configManager).generate();
		assertEquals("localhost", configManager.get("host"));
		assertEquals(new Integer(8080), configManager.get("port"));
		assertEquals(Boolean.TRUE, configManager.get("debug"));
		// Only a true value in any case gives TRUE; "yes" gives FALSE rather than an error.
		assertEquals(Boolean.FALSE, configManager.get("trace"));

		File file = m_tmpFolder.newFile("config.xml");
		// The bytes and the declaration both use ISO-8859-1, so the ü only survives if parsing
		// from a file follows the declared encoding.
		Files.write(file.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><config><item key=\"city\" value=\"Z\u00fcrich\"/></config>".getBytes("ISO-8859-1"));
		new CConfigParser(file, configManager).generate();
		assertEquals("Z\u00fcrich", configManager.get("city"));
	}

	@Test
	public void configParserRefusesUnknownElementsAndItemsWithoutAttributes() throws Exception
	{
		String[] strDocs = { "<config><entry key=\"a\" value=\"b\"/></config>", "<config><item/></config>", "<config><item key=\"n\" value=\"x\" type=\"integer\"/></config>" };
		// Each message is matched as a substring of the exception message, in the same order as
		// strDocs: a non-item element, an item without attributes, and a non-numeric integer.
		String[] strMessages = { "Invaid Name entry", "No Attribute found for item", "NumberFormatException" };
		for (int i = 0; i < strDocs.length; i++)
		{
			try
			{
				new CConfigParser(strDocs[i], new CConfigManager()).generate();
				// fail throws AssertionError, which is an Error and not an Exception, so it passes
				// by the catch below and fails the test.
				fail(strDocs[i]);
			}
			catch (Exception e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains(strMessages[i]));
			}
		}
	}
}
