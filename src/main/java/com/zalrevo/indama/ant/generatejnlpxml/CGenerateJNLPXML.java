/*
 * Ant task that scans a source directory for matching jar files and writes a Java Web Start launch
 * file that lists them. The first jar containing the configured main class is marked as the main
 * jar. The constructor gives every text field and the debug flag a default, and execute settles
 * the directories, builds the document through one XML builder and writes it out. The build fails
 * without writing when the codebase is blank or no scanned jar holds the main class. The source
 * directory, includes and excludes are mirrored into the inherited implicit fileset, which drives
 * the scan.
 */
package com.zalrevo.indama.ant.generatejnlpxml;

import com.zalrevo.indama.general.xml.CXMLBuilder;

import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CGenerateJNLPXML extends MatchingTask {

	// Properties
	private File m_objSourceDirectory;
	private File m_objDestinationDirectory;
	private String m_strEncoding;
	private String m_strXMLVersion;
	private String m_strTitle;
	private String m_strCompany;
	private String m_strModules;
	private String m_strProduct;
	private String m_strBuildFor;
	private String m_strBuildVersion;
	private String m_strIcon;
	private String m_strHome;
	private String m_strCodeBase ;
	private String m_strVendor;
	private String m_strMainClass;
	private String m_strVersion;
	private String m_strIncludes;
	private String m_strExcludes;
	private Boolean m_blnDebug;

	/**
	 * With these defaults an unconfigured task can still produce a complete document; the codebase
	 * default is non-blank, so the codebase check passes unless it is overridden with blank text.
	 */
	public CGenerateJNLPXML () {
		m_strXMLVersion = "1.0";
		m_strEncoding = "UTF-8";
		m_strTitle = "InDaMa";
		m_strCompany = "Northwind Software Inc.";
		m_strModules = "";
		m_strProduct = "InDaMa";
		m_strBuildFor = "";
		m_strBuildVersion = "";
		m_strCodeBase  = "$$codebase";
		m_strIcon = "logo.gif";
		m_strHome = "http://www.northwind.example";
		m_strVendor = "NWS";
		m_strMainClass = "com.zalrevo.indama.general.mainapp.CMainApp";
		m_strVersion = "1.4";
		m_blnDebug = new Boolean(false);
	}

	// Methods
	public void init() throws BuildException {
		super.init();
		// Lets the scan work even when srcdir is never set.
		this.fileset.setDir(this.getProject().getBaseDir());
	}
	
	public void execute() throws BuildException {

		// Falls back to the base directory and re-points the fileset to match.
		if( this.m_objSourceDirectory == null ) {
			this.m_objSourceDirectory = this.getProject().getBaseDir();
			this.fileset.setDir(this.m_objSourceDirectory);
		}
		if( this.m_objDestinationDirectory == null ) {
			this.m_objDestinationDirectory = this.m_objSourceDirectory;
		}
		// Unboxing here means setDebug(null) throws NullPointerException before any scan.
		if( this.m_blnDebug ) {
			System.out.println("Source Directory : " + this.m_objSourceDirectory );
			System.out.println("Destination Directory : " + this.m_objDestinationDirectory );	
		}
		DirectoryScanner ds = this.getImplicitFileSet().getDirectoryScanner(this.getProject());
		ds.scan();		
		String[] files = ds.getIncludedFiles();
		try  {
			CXMLBuilder xmlBuilder = new CXMLBuilder();
			if( this.m_strEncoding != null && this.m_strEncoding.trim().length() > 0 ) {
				xmlBuilder.setEncoding(this.m_strEncoding);
			}
			if( this.m_strXMLVersion != null && this.m_strXMLVersion.trim().length() > 0 ) {
				xmlBuilder.setVersion(this.m_strXMLVersion);
			}
			xmlBuilder.setOmitXMLDeclaration(false);
			Node node = xmlBuilder.createRoot("jnlp");
			// A blank or null codebase skips the whole body and fails with "Codebase Not Found.";
			// nothing is written, because the throw comes before transform.
			if ( this.m_strCodeBase != null && this.m_strCodeBase.trim().length() != 0 ) {
				xmlBuilder.createAttribute( (Element)node, "codebase", this.m_strCodeBase  );
				// Indentation mirrors nesting: each createChildNode is closed by exactly one
				// removeLastNode, and leaf text needs none.
				xmlBuilder.createChildNode("information");
					xmlBuilder.createChildNode("title");
					xmlBuilder.createLeafNode(this.m_strTitle);
					xmlBuilder.removeLastNode();
					xmlBuilder.createChildNode("vendor");
					xmlBuilder.createLeafNode(this.m_strVendor);
					xmlBuilder.removeLastNode();
					node = xmlBuilder.createChildNode("homepage");
						xmlBuilder.createAttribute( (Element)node, "href", this.m_strHome );
					xmlBuilder.removeLastNode();
					node = xmlBuilder.createChildNode("icon");
					xmlBuilder.createAttribute( (Element)node, "href", this.m_strIcon );
					xmlBuilder.removeLastNode();
					node = xmlBuilder.createChildNode("description");
					xmlBuilder.createAttribute( (Element)node, "kind", "short" );
					String strShortDesc = "\n\t\t\tCompany - "+this.m_strCompany;
					strShortDesc += "\n\t\t\tProduct - "+this.m_strProduct;
					strShortDesc += "\n\t\t\tModules - ";
					// Uses the same delimiters and "None" rule as the module list elsewhere, one
					// tab deeper; a null module list would throw here.
					StringTokenizer st = new StringTokenizer(this.m_strModules," ,\t\n|;:",false); 
					int totalmodules = 0 ;
					while(st.hasMoreTokens()) {
						strShortDesc += "\n\t\t\t\t - "+st.nextToken();
						totalmodules++;
					}
					if(totalmodules==0) { strShortDesc += "None"; } else { strShortDesc += "\n\t\t\tTotal Modules - "+totalmodules; }
					strShortDesc += "\n\t\t\tBuild On - "+new Date();
					if ( this.m_strBuildFor != null && this.m_strBuildFor.trim().length() > 0 ) {
						strShortDesc += "\n\t\t\tBuild For - "+this.m_strBuildFor;
					}
					if ( this.m_strBuildVersion != null && this.m_strBuildVersion.trim().length() > 0 ) {
						strShortDesc += "\n\t\t\tBuild Version - "+this.m_strBuildVersion;
					}
					strShortDesc += "\n\t\t";
					xmlBuilder.createLeafNode(strShortDesc);
					xmlBuilder.removeLastNode();
					// A second description, without a kind attribute, carries the task description
					// with its newlines re-indented; without one it repeats the short text.
					if( this.getDescription() != null ) {
						node = xmlBuilder.createChildNode("description");
						xmlBuilder.createLeafNode(this.getDescription().replaceAll("\n","\n\t\t\t"));
						xmlBuilder.removeLastNode();
					} else {
						node = xmlBuilder.createChildNode("description");
						xmlBuilder.createLeafNode(strShortDesc);
						xmlBuilder.removeLastNode();
					}
				xmlBuilder.removeLastNode();
				xmlBuilder.createChildNode("security");
					xmlBuilder.createChildNode("all-permissions");
					xmlBuilder.removeLastNode();
				xmlBuilder.removeLastNode();
				xmlBuilder.createChildNode("resources");
					node = xmlBuilder.createChildNode("j2se");
					// Sets the required Java runtime version, which is separate from the XML
					// declaration version.
					xmlBuilder.createAttribute((Element)node,"version",this.m_strVersion);
					xmlBuilder.removeLastNode();
					boolean mainclassfound = false;
					// Builds the jar entry name; for example, "a.b.Main" becomes "a/b/Main.class".
					String mainClassFileName = this.m_strMainClass.replace('.','/') + ".class";
					
					// The first jar containing the main class is marked as the main jar
					for (int i = 0 ; i < files.length ; i++ ) {
						boolean isMainClassJar = false;
						if( this.m_blnDebug ) {
							System.out.println("\tAdding file [" + (i+1) + "] - " + files[i] );
						}
						try {
							// Opened relative to the source directory; a file that cannot be read
							// as a jar throws here and is caught, so it is still listed but never
							// as main.
							JarFile jfile = new JarFile(new File ( this.m_objSourceDirectory + File.separator + files[i] ));
							if ( jfile.getEntry(mainClassFileName) != null ) {

								isMainClassJar = true;
							}
							jfile.close();
						} catch( Exception e ) {
							isMainClassJar = false;
						}
						node = xmlBuilder.createChildNode("jar");
						xmlBuilder.createAttribute((Element)node,"href",files[i]);
						// Only the first match in scan order gets main="true"; if b.jar and c.jar
						// both hold the class, only b.jar is marked.
						if ( isMainClassJar == true && mainclassfound == false ) {
							mainclassfound = true;
							xmlBuilder.createAttribute((Element)node,"main","true");
						}
						xmlBuilder.removeLastNode();					
					}	
					// Checked after all jars are listed, so the partly built document is dropped;
					// this also catches a scan that found no files.
					if ( mainclassfound == false ) {
						throw new Exception("Main Class Not Found");
					}
				xmlBuilder.removeLastNode();
				// Placed after resources and names the class to launch.
				node = xmlBuilder.createChildNode("application-desc");
				xmlBuilder.createAttribute((Element)node,"main-class",this.m_strMainClass);
				xmlBuilder.removeLastNode();	
			} else {
				throw new Exception("Codebase Not Found.");
			}
			xmlBuilder.removeLastNode();

			// A directory destination receives indama.jnlp inside it, and any other path is the
			// output file itself; its parent must already exist, or createNewFile throws
			// IOException.
			if( this.m_objDestinationDirectory.isDirectory() ) {
				File file = new File(this.m_objDestinationDirectory + File.separator + "indama.jnlp");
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
	public void setSrcDir(File objSourceDirectory) {
		this.m_objSourceDirectory = objSourceDirectory;
		// Keeps the scanned root in step with the recorded source directory.
		this.fileset.setDir(this.m_objSourceDirectory);
	}	public String getIncludes() {
		return this.m_strIncludes;
	}
	public void setIncludes(String strIncludes) {
		this.m_strIncludes = strIncludes;
		// Takes effect through the fileset; the field only backs the getter.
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
	public String getEncoding() {
		return this.m_strEncoding;
	}
	public void setEncoding(String strEncoding) {
		this.m_strEncoding = strEncoding;
	}
	public String getXmlversion() {
		return this.m_strXMLVersion;
	}
	public void setXmlversion(String strXMLVersion) {
		this.m_strXMLVersion = strXMLVersion;
	}
	public String getCodeBase() {
		return this.m_strCodeBase;
	}
	public void setCodeBase(String strCodeBase) {
		// Blank text here makes execute fail before anything is written.
		this.m_strCodeBase = strCodeBase;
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
	public String getIcon() {
		return this.m_strIcon;
	}
	public void setIcon(String strIcon) {
		this.m_strIcon = strIcon;
	}
	public String getHome() {
		return this.m_strHome;
	}
	public void setHome(String strHome) {
		this.m_strHome = strHome;
	}
	public String getVendor() {
		return this.m_strVendor;
	}
	public void setVendor(String strVendor) {
		this.m_strVendor = strVendor;
	}
	public String getMainClass() {
		return this.m_strMainClass;
	}
	public void setMainClass(String strMainClass) {
		// Must name a class found in one scanned jar, or the build fails; null throws when execute
		// derives the entry name.
		this.m_strMainClass = strMainClass;
	}
	public String getTitle() {
		return this.m_strTitle;
	}
	public void setTitle(String strTitle) {
		this.m_strTitle = strTitle;
	}
	public String getVersion() {
		return this.m_strVersion;
	}
	public void setVersion(String strVersion) {
		// Becomes the j2se version attribute, not the XML declaration version.
		this.m_strVersion = strVersion;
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
	}	}
