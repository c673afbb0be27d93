/*
 * Checks two Ant tasks, one writing an application XML that lists jar modules and one writing a
 * JNLP file, by running them from a generated build file in a temporary folder. Before each test,
 * setUp fills the folder: jars holds three jars and a text file, and out is an empty target
 * folder. Each test passes task elements to runAnt, which wraps them in a build file, parses it
 * with Ant's ProjectHelper and runs its one target. The test then reads the written XML back as
 * UTF-8 text. A failing task surfaces as the BuildException that executeTarget throws.
 */
package com.zalrevo.indama.ant;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs both tasks from a build file through Ant's own Project, on a temporary folder of jars.
 */
public class AntTasksTest
{
	@Rule
	public TemporaryFolder m_tmpFolder = new TemporaryFolder();

	private File m_fileBase;

	private void jar(String strName, String strEntry) throws Exception
	{
		// Each jar holds one empty entry, and only its path matters: b-app and c-app both carry
		// the same main class path, while a-lib does not.
		JarOutputStream jos = new JarOutputStream(new FileOutputStream(new File(m_fileBase, "jars/" + strName)));
		jos.putNextEntry(new ZipEntry(strEntry));
		jos.closeEntry();
		jos.close();
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void runAnt(String strTasks) throws Exception
	{
		File fileBuild = new File(m_fileBase, "build.xml");
		// The build file declares both tasks by class name under one default target, so callers
		// pass only the task elements that go inside it.
		Files.write(fileBuild.toPath(), ("<project default=\"all\">"
			+ "<taskdef name=\"applxml\" classname=\"com.zalrevo.indama.ant.generateapplxml.CGenerateApplXML\"/>"
			+ "<taskdef name=\"jnlpxml\" classname=\"com.zalrevo.indama.ant.generatejnlpxml.CGenerateJNLPXML\"/>"
			+ "<target name=\"all\">" + strTasks + "</target></project>").getBytes("UTF-8"));
		Project project = new Project();
		// init loads Ant's built-in definitions, which must be in place before the build file is
		// parsed.
		project.init();
		// surefire sets basedir as a system property; Ant would otherwise take it over the build file's folder
		project.setBaseDir(m_fileBase);
		ProjectHelper.configureProject(project, fileBuild);
		// A task failure escapes from here as a BuildException, which the failure test catches.
		project.executeTarget("all");
	}

	@Before
	public void setUp() throws Exception
	{
		m_fileBase = m_tmpFolder.getRoot();
		new File(m_fileBase, "jars").mkdir();
		new File(m_fileBase, "out").mkdir();
		jar("a-lib.jar", "com/zalrevo/Util.class");
		jar("b-app.jar", "com/zalrevo/Main.class");
		jar("c-app.jar", "com/zalrevo/Main.class");
		// A non-jar file in the same folder lets the tests check that the includes pattern keeps
		// it out of the lists and counts.
		Files.write(new File(m_fileBase, "jars/notes.txt").toPath(), "notes".getBytes("UTF-8"));
	}

	@Test
	public void applicationXMLListsTheModulesWithVersionIds() throws Exception
	{
		// The first task names a file as destdir and is written there; the second names a folder,
		// so its output goes to out/application.xml. The modules value mixes commas and semicolons
		// and has an empty item, yet it yields exactly three names.
		runAnt("<applxml srcdir=\"jars\" includes=\"*.jar\" destdir=\"shop.xml\" version=\"1.4\" displayname=\"Shop\" modules=\"core, gui;;db\"/>"
			+ "<applxml srcdir=\"jars\" includes=\"*-app.jar\" destdir=\"out\" version=\"1.4\" publicid=\"-//Northwind//DTD Shop//EN\" description=\"Nightly\"/>");

		String strXML = read(new File(m_fileBase, "shop.xml"));
		assertTrue(strXML, strXML.contains("PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.4//EN\" \"http://java.sun.com/dtd/application_1_4.dtd\""));
		assertTrue(strXML, strXML.contains("<display-name>Shop - Northwind Software Inc.</display-name>"));
		assertTrue(strXML, strXML.contains("Modules - \n\t\t\t - core\n\t\t\t - gui\n\t\t\t - db\n\t\tTotal Modules - 3"));
		assertTrue(strXML, strXML.contains("Total 3 files"));
		assertTrue(strXML, strXML.replaceAll("\\s+", "").contains("<module><ejb>a-lib.jar</ejb></module><module><ejb>b-app.jar</ejb></module><module><ejb>c-app.jar</ejb></module>"));
		assertFalse(strXML.contains("notes.txt"));

		// With no displayname, the display name comes from the output file name, and the given
		// public id replaces the default one. The module list reads None, and only the two -app
		// jars are counted.
		strXML = read(new File(m_fileBase, "out/application.xml"));
		assertTrue(strXML, strXML.contains("PUBLIC \"-//Northwind//DTD Shop//EN\" \"http://java.sun.com/dtd/application_1_4.dtd\""));
		assertTrue(strXML, strXML.contains("<display-name>application.xml - Northwind Software Inc.</display-name>"));
		assertTrue(strXML, strXML.contains("Modules - None"));
		assertTrue(strXML, strXML.contains("Nightly\n\t\tTotal 2 files"));
	}

	@Test
	public void jnlpMarksOnlyTheFirstMainClassJar() throws Exception
	{
		runAnt("<jnlpxml srcdir=\"jars\" includes=\"*.jar\" destdir=\"out\" codebase=\"http://shop.example/app\" mainclass=\"com.zalrevo.Main\"/>");

		String strXML = read(new File(m_fileBase, "out/indama.jnlp")).replaceAll(">\\s+<", "><");
		assertTrue(strXML, strXML.contains("<jnlp codebase=\"http://shop.example/app\">"));
		// Both b-app and c-app hold the main class, but only the first in listing order gets
		// main="true".
		assertTrue(strXML, strXML.contains("<jar href=\"a-lib.jar\"/><jar href=\"b-app.jar\" main=\"true\"/><jar href=\"c-app.jar\"/>"));
		assertTrue(strXML, strXML.contains("<application-desc main-class=\"com.zalrevo.Main\"/>"));
		// Splitting with limit -1 counts every occurrence, even one at the very end; the company
		// line must appear exactly twice.
		assertEquals(2, strXML.split("Company - Northwind Software Inc.", -1).length - 1);
	}

	@Test
	public void jnlpFailsWithoutAMainClassJarOrACodebaseAndWritesNothing() throws Exception
	{
		// The first task includes only a-lib.jar, which lacks the main class. The second gives a
		// codebase of a single space, which counts as missing.
		String[] strTasks = { "<jnlpxml srcdir=\"jars\" includes=\"a-lib.jar\" destdir=\"out\" mainclass=\"com.zalrevo.Main\"/>",
			"<jnlpxml srcdir=\"jars\" includes=\"*.jar\" destdir=\"out\" codebase=\" \" mainclass=\"com.zalrevo.Main\"/>" };
		String[] strMessages = { "Main Class Not Found", "Codebase Not Found." };
		for (int i = 0; i < strTasks.length; i++)
		{
			try
			{
				runAnt(strTasks[i]);
				fail(strTasks[i]);
			}
			catch (BuildException e)
			{
				// The test uses endsWith rather than equals, so any text placed in front of the
				// task's own message does not matter.
				assertTrue(e.getMessage(), e.getMessage().endsWith(strMessages[i]));
			}
			// This is checked after each case: a failing run leaves no output file behind.
			assertFalse(new File(m_fileBase, "out/indama.jnlp").exists());
		}
	}
}
