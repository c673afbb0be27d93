/*
 * Ant task that scans a source directory for matching files and writes a J2EE application
 * deployment descriptor that lists each file as an EJB module. execute first settles its defaults:
 * the source and destination directories, and the DTD public and system ids derived from the
 * version. It then builds the document through one XML builder and writes it to a file. The source
 * directory is shared with the inherited implicit fileset, because init, setSrcDir and execute all
 * point the fileset at it. setIncludes and setExcludes pass their patterns to the same fileset, so
 * the scan in execute sees them.
 */
package com.zalrevo.indama.ant.generateapplxml;

import com.zalrevo.indama.general.xml.CXMLBuilder;

import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;

public class CGenerateApplXML extends MatchingTask {

	// Private Constants
	private static final String DEFAULT_PUBLIC_ID = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN";
	/**
	 * Fallback DOCTYPE identifiers, used only when no explicit id is set and the version is null
	 * or blank.
	 */
	private static final String DEFAULT_SYSTEM_ID = "http://java.sun.com/dtd/application_1_3.dtd";
	
	// Properties
	private File m_objSourceDirectory;
	private File m_objDestinationDirectory;
	private String m_strPublicId;
	private String m_strSystemId;
	private String m_strVersion;
	private String m_strEncoding;
	private String m_strXMLVersion;
	private String m_strDisplayName;
	/**
	 * These feed the generated description text; an empty build-for or build-version is left out
	 * of it.
	 */
	private String m_strCompany = "Northwind Software Inc.";
	private String m_strModules = "";
	private String m_strProduct = "InDaMa";
	private String m_strBuildFor = "";
	private String m_strBuildVersion = "";
	private String m_strIncludes;
	private String m_strExcludes;
	/**
	 * Boxed flag that execute unboxes, so setDebug(null) makes execute throw NullPointerException
	 * before anything is scanned.
	 */
	private Boolean m_blnDebug = new Boolean(false);
	
	// Methods
	public void init() throws BuildException {
		super.init();
		// Points the implicit fileset at the project base directory, so scanning works even when
		// srcdir is never set.
		this.fileset.setDir(this.getProject().getBaseDir());
	}
	
	public void execute() throws BuildException {

		// Falls back to the base directory and re-points the fileset, so the scanned root and the
		// recorded source stay the same directory.
		if( this.m_objSourceDirectory == null ) {
			this.m_objSourceDirectory = this.getProject().getBaseDir();
			this.fileset.setDir(this.m_objSourceDirectory);
		}
		
		// Derive the DTD ids from the J2EE version when they are not given explicitly
		if( this.m_strVersion != null ) m_strVersion = m_strVersion.trim();
		// An explicit id wins, and a blank id counts as missing; for example, version " 1.4 "
		// trims to "1.4", giving a public id ending "Application 1.4//EN" and a system id ending
		// "application_1_4.dtd".
		if( (this.m_strPublicId == null || this.m_strPublicId.trim().length() == 0) && (this.m_strVersion != null && this.m_strVersion.trim().length() > 0) ) {
			this.m_strPublicId = "-//Sun Microsystems, Inc.//DTD J2EE Application " + this.m_strVersion + "//EN";
		}
		if(  (this.m_strSystemId == null || this.m_strSystemId.trim().length() == 0) && (this.m_strVersion != null && this.m_strVersion.trim().length() > 0) ) {
			this.m_strSystemId = "http://java.sun.com/dtd/application_" + this.m_strVersion.replace('.','_') + ".dtd";
		}

		// Ids can still be blank here only when the version was null or blank, so the 1.3
		// constants apply.
		if( this.m_strPublicId == null || this.m_strPublicId.trim().length() == 0 ) {
			this.m_strPublicId = CGenerateApplXML.DEFAULT_PUBLIC_ID;
		}
		if( this.m_strSystemId == null || this.m_strSystemId.trim().length() == 0 ) {
			this.m_strSystemId = CGenerateApplXML.DEFAULT_SYSTEM_ID;
		}

		// Without destdir, the descriptor is written into the source directory.
		if( this.m_objDestinationDirectory == null ) {
			this.m_objDestinationDirectory = this.m_objSourceDirectory;
		}
		if( this.m_blnDebug ) {
			System.out.println("Source Directory : " + this.m_objSourceDirectory );
			System.out.println("Destination Directory : " + this.m_objDestinationDirectory );	
			System.out.println("Public Id : "+this.m_strPublicId);
			System.out.println("System Id : "+this.m_strSystemId);
		}
		// Paths come back relative to the source directory and are used as the module names.
		DirectoryScanner ds = this.getImplicitFileSet().getDirectoryScanner(this.getProject());
		ds.scan();		
		String[] files = ds.getIncludedFiles();
		try  {
			CXMLBuilder xmlBuilder = new CXMLBuilder();
			xmlBuilder.setPublicId(this.m_strPublicId);
			xmlBuilder.setSystemId(this.m_strSystemId);
			if( this.m_strEncoding != null && this.m_strEncoding.trim().length() > 0 ) {
				xmlBuilder.setEncoding(this.m_strEncoding);
			}
			if( this.m_strXMLVersion != null && this.m_strXMLVersion.trim().length() > 0 ) {
				xmlBuilder.setVersion(this.m_strXMLVersion);
			}
			xmlBuilder.setOmitXMLDeclaration(false);
			xmlBuilder.createRoot("application");
			// Without a display name a fixed label is used; either way the same suffix is
			// appended.
			xmlBuilder.createChildNode("display-name");
			if( this.m_strDisplayName != null ) {
				xmlBuilder.createLeafNode(this.m_strDisplayName + " - Northwind Software Inc.");
			} else {
				xmlBuilder.createLeafNode("application.xml - Northwind Software Inc."); 
			}
			xmlBuilder.removeLastNode();
			xmlBuilder.createChildNode("description");
			String strShortDesc = "\n\t\tCompany - "+this.m_strCompany;
			strShortDesc += "\n\t\tProduct - "+this.m_strProduct;
			strShortDesc += "\n\t\tModules - ";
			// Splits the module list on spaces, commas, tabs, newlines, bars, semicolons and
			// colons, dropping the delimiters; for example, "a.jar, b.jar|c.jar" lists three lines
			// and then "Total Modules - 3", while an empty list gives "None" right after the
			// label.
			StringTokenizer st = new StringTokenizer(this.m_strModules," ,\t\n|;:",false); 
			int totalmodules = 0 ;
			while(st.hasMoreTokens()) {
				strShortDesc += "\n\t\t\t - "+st.nextToken();
				totalmodules++;
			}
			if(totalmodules==0) { strShortDesc += "None"; } else { strShortDesc += "\n\t\tTotal Modules - "+totalmodules; }
			// Uses Date.toString, so the text differs on every run.
			strShortDesc += "\n\t\tBuild On - "+new Date();
			if ( this.m_strBuildFor != null && this.m_strBuildFor.trim().length() > 0 ) {
				strShortDesc += "\n\t\tBuild For - "+this.m_strBuildFor;
			}
			if ( this.m_strBuildVersion != null && this.m_strBuildVersion.trim().length() > 0 ) {
				strShortDesc += "\n\t\tBuild Version - "+this.m_strBuildVersion;
			}
			strShortDesc += "\n\t\t";
			
			// A task description is re-indented line by line and placed before the file count.
			if( this.getDescription() != null ) {
				xmlBuilder.createLeafNode(strShortDesc + this.getDescription().replaceAll("\n","\n\t\t")+"\n\t\tTotal "+files.length+" files\n\t");
			} else {
				xmlBuilder.createLeafNode(strShortDesc + "Total "+files.length+" files\n\t");
			}
			xmlBuilder.removeLastNode();
			// Each createChildNode, like createRoot, is matched by one removeLastNode; leaf text
			// gets none, so the two calls here close ejb and then module.
			for (int i = 0 ; i < files.length ; i++ ) {
				if( this.m_blnDebug ) {
					System.out.println("\tAdding file [" + (i+1) + "] - " + files[i] );
				}
				xmlBuilder.createChildNode("module");
				xmlBuilder.createChildNode("ejb");
				xmlBuilder.createLeafNode(files[i]);
				xmlBuilder.removeLastNode();					
				xmlBuilder.removeLastNode();		
			}			
			// Closes the root element.
			xmlBuilder.removeLastNode();
			// A directory destination receives application.xml inside it, and any other path is
			// used as the output file itself; its parent directory must already exist, or
			// createNewFile throws IOException.
			if( this.m_objDestinationDirectory.isDirectory() ) {
				File file = new File(this.m_objDestinationDirectory + File.separator + "application.xml");
				if( !file.exists() ) {
					file.createNewFile();
				}
				xmlBuilder.transform(file + "");				
			} else {
				File file = new File(this.m_objDestinationDirectory+"");

				if( !file.exists() ) {
					file.createNewFile();
				}
				xmlBuilder.transform(file + "");								
			}
			xmlBuilder.close();
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new BuildException(e.getMessage());
		}		
	}

	// Getters & Setters
	public File getDestDir() {
		return this.m_objDestinationDirectory;
	}
	public void setDestDir(File objDestinationDirectory) {
		this.m_objDestinationDirectory = objDestinationDirectory;
	}
	public File getSrcDir() {
		return this.m_objSourceDirectory;
	}
	/**
	 * Also re-points the fileset, so a later scan starts from this directory.
	 */
	public void setSrcDir(File objSourceDirectory) {
		this.m_objSourceDirectory = objSourceDirectory;
		this.fileset.setDir(this.m_objSourceDirectory);
	}
	public String getPublicId() {
		return this.m_strPublicId;
	}
	public void setPublicId(String strPublicId) {
		this.m_strPublicId = strPublicId;
	}
	public String getVersion() {
		return this.m_strVersion;
	}
	/**
	 * Trimmed in execute and used only to derive the DTD ids; the XML declaration version comes
	 * from setXmlversion.
	 */
	public void setVersion(String strVersion) {
		this.m_strVersion = strVersion;
	}
	public String getIncludes() {
		return this.m_strIncludes;
	}
	/**
	 * The pattern takes effect through the fileset; the field only backs the getter.
	 */
	public void setIncludes(String strIncludes) {
		this.m_strIncludes = strIncludes;
		this.fileset.setIncludes(this.m_strIncludes);
	}
	public String getExcludes() {
		return this.m_strExcludes;
	}
	public void setExcludes(String strExcludes) {
		this.m_strExcludes = strExcludes;
		this.fileset.setExcludes(this.m_strExcludes);
	}
	public Boolean getDebug() {
		return this.m_blnDebug;
	}
	public void setDebug(Boolean blnDebug) {
		this.m_blnDebug = blnDebug;
	}
	public String getDisplayName() {
		return this.m_strDisplayName;
	}
	public void setDisplayName(String strDisplayName) {
		this.m_strDisplayName = strDisplayName;
	}
	public String getSystemId() {
		return this.m_strSystemId;
	}
	public void setSystemId(String strSystemId) {
		this.m_strSystemId = strSystemId;
	}
	public String getEncoding() {
		return this.m_strEncoding;
	}
	public void setEncoding(String strEncoding) {
		this.m_strEncoding = strEncoding;
	}
	public String getXmlversion() {
		return this.m_strXMLVersion;
	}
	/**
	 * A null or blank value leaves the builder's own setting untouched.
	 */
	public void setXmlversion(String strXMLVersion) {
		this.m_strXMLVersion = strXMLVersion;
	}
	public String getCompany() {
		return this.m_strCompany;
	}
	public void setCompany(String strCompany) {
		this.m_strCompany = strCompany;
	}
	public String getModules() {
		return this.m_strModules;
	}
	public void setModules(String strModules) {
		this.m_strModules = strModules;
	}
	public String getProduct() {
		return this.m_strProduct;
	}
	public void setProduct(String strProduct) {
		this.m_strProduct = strProduct;
	}
	public String getBuildFor() {
		return this.m_strBuildFor;
	}
	public void setBuildFor(String strBuildFor) {
		this.m_strBuildFor = strBuildFor;
	}
	public String getBuildVersion() {
		return this.m_strBuildVersion;
	}
	public void setBuildVersion(String strBuildVersion) {
		this.m_strBuildVersion = strBuildVersion;
	}
}
