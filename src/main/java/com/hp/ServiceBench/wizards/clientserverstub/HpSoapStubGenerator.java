/*
 * Generates Java source for an HP SOAP client stub and server skeleton from one service binding,
 * and can also run an external WSDL-to-proxy tool. The constructor derives the class names and the
 * namespace, then collects complex message types from the shared operation list in
 * clientserverstubUtils, so that list must be filled before construction. generateStub and
 * generateSkeleton each build a filename-to-source table and pass every entry to writeFile, which
 * asks before replacing existing files. generateClientProxy writes a temporary WSDL and launches a
 * child JVM whose stderr output becomes the error message.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.ServiceBench;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class HpSoapStubGenerator implements IClientStubGenerator
{
    private String deploymentServer = "HPSoapPlatform";
    private Project project;
    private String outputDirectory;
    private OperationBinding[] operationBindings;
    private ServiceBinding serviceBinding;
    private String stubClassName;
    private String skeletonClassName;
    /**
     * Platform line separator, used for every line of generated source so output files match the
     * host's convention.
     */
    public static final String NL = System.getProperties().getProperty("line.separator");
    private String packageName;
    /**
     * Target namespace of the binding's service, passed as the first argument to the
     * WebServiceProxy super call in each generated constructor.
     */
    private String serviceNamespace;
    private Vector items = new Vector(16);
    private boolean skipOverwriteCheck = false;
    /**
     * Maps a type name to its StructType for every complex type found in message parts;
     * initStructTypes fills it once, and one .java file is emitted per entry.
     */
    private Hashtable structTypes;
    private URL url;
    
    /**
     * Set by a YesToAll answer and kept for the life of this generator, so a later
     * generateSkeleton also overwrites silently.
     */
    private boolean overwriteAll = false;

    public HpSoapStubGenerator(ServiceBinding serviceBinding, String outputDirectory)
    {
        this.serviceBinding = serviceBinding;
        this.outputDirectory = outputDirectory;
        this.packageName = "";
        // Requires the binding to have a port type with a service; a null anywhere in this chain
        // throws NullPointerException.
        this.serviceNamespace = serviceBinding.getPortType().getService().getTargetNamespace();
        // For a binding named Weather this gives Weather_Stub and Weather_Skeleton, which also
        // become the output file names.
        this.stubClassName = serviceBinding.getName() + "_Stub";
        this.skeletonClassName = serviceBinding.getName() + "_Skeleton";

        operationBindings = this.serviceBinding.getOperationBindings();
        
        initStructTypes();
    }

    /**
     * @see com.hp.ServiceBench.wizards.clientserverstub.IClientStubGenerator#generateStub()
     */
    public String  generateStub() 
    {
        String retValue = null;
        Hashtable fileData = null;

        try
        {
            fileData = buildStubFiles();

            Enumeration enumeration = fileData.keys();

            // Hashtable enumeration order is unspecified, so files are written, and overwrite
            // prompts shown, in no fixed order.
            while (enumeration.hasMoreElements())
            {
                String filename = (String)enumeration.nextElement();

                String content = (String)fileData.get(filename);

                // A declined overwrite does not stop the loop; the remaining files are still
                // written, and only the returned message records the refusal.
                if (!writeFile(content, filename))
                {
                    retValue = "Files could not be overwritten";
                }
            }
        }
        catch (IllegalArgumentException ae) 
        {
        	// This message attributes any IllegalArgumentException raised while building the
        	// sources to duplicate field names in a complex type.
        	retValue =  "Error while writing to file to generare client stub. \n Two or more fields in a Complex Type had the same name " + ae.getMessage();
        }
        catch (IOException e) 
        {
        	retValue = "Error while writing to file to generare client stub " + e.getMessage();
        }
        catch (Exception e) 
        {
        	retValue = "Error while generating Client Proxy implementation files \n" + e.getMessage() +"\n";
        }
        // Null means every file was written; any other value is a message meant for the user.
        return retValue;
    }

    /**
     * @see com.hp.ServiceBench.wizards.clientserverstub.IClientStubGenerator#getDeploymentServer()
     */
    public String getDeploymentServer()
    {
        return this.deploymentServer;
    }

    /**
     * @see com.hp.ServiceBench.wizards.clientserverstub.IClientStubGenerator#generateSkeleton()
     */
    public String generateSkeleton() 
    {
        String retValue = null;
        Hashtable fileData = null;
        try
        {
            // Emits the same struct-type files as buildStubFiles, so running both generators
            // writes them twice and may prompt again for each.
            fileData = buildSkeletonFiles();

            Enumeration enumeration = fileData.keys();
            while (enumeration.hasMoreElements())
            {
                String filename = (String)enumeration.nextElement();
                String content = (String)fileData.get(filename);
                if (!writeFile(content, filename))
                	retValue = "Files could not be overwritten";
            }
        } 
        catch (IOException e) 
        {
        	retValue = "Error while writing to file to generate client Proxy" + e.getMessage();
        }
        catch (Exception e) 
        {
        	retValue = "Error while generating Skeleton implementation files \n" + e.getMessage() +"\n";
        }
        return retValue;
    }

    private Hashtable buildSkeletonFiles()
    {
        Hashtable retVal = new Hashtable();

        String skeletonFilename = this.skeletonClassName + ".java";

        retVal.put(skeletonFilename, buildSkeletonSource());

        Enumeration enumeration = structTypes.elements();

        while (enumeration.hasMoreElements())
        {
            StructType structType = (StructType)enumeration.nextElement();

            String fileContents = structType.getJavaSource(packageName);

            String filename = structType.getName() + ".java";

            retVal.put(filename, fileContents);
        }

        return retVal;
    }

    private String buildSkeletonSource()
    {
        StringBuffer b = new StringBuffer(8 * 1024);

        writePackageDeclaration(b);

        b.append(NL).append(NL);

        b.append("public class ").append(skeletonClassName).append(NL);

        b.append("{").append(NL);

        int nOperations = clientserverstubUtils.m_vOpBindings.size();

        for (int i = 0; i < nOperations; i++)
        {
            OperationBinding opBinding =
                (OperationBinding)clientserverstubUtils.m_vOpBindings.elementAt(i);

            b.append(new MethodSourceGenerator(opBinding).buildServerStub()).append(NL);
        }

        b.append("} // ").append(skeletonClassName).append(NL);

        return b.toString();
    }

    private Hashtable buildStubFiles()
    {
        Hashtable retVal = new Hashtable();

        String stubFilename = this.stubClassName + ".java";

        retVal.put(stubFilename, buildStubSource());

        Enumeration enumeration = structTypes.elements();

        while (enumeration.hasMoreElements())
        {
            StructType structType = (StructType)enumeration.nextElement();

            String fileContents = structType.getJavaSource(packageName);

            String filename = structType.getName() + ".java";

            retVal.put(filename, fileContents);
        }

        return retVal;
    }

    private String buildStubSource()
    {
        StringBuffer b = new StringBuffer(8 * 1024);

        writePackageDeclaration(b);

        b.append("import java.net.*;").append(NL);
        b.append("import com.hp.soap.client.*;").append(NL);
        b.append(NL);

        b.append("public class ").append(stubClassName).append(
            " extends WebServiceProxy").append(NL);

        b.append("{").append(NL);

        writeConstructors(b);

        int n = clientserverstubUtils.m_vOpBindings.size();

        for (int i = 0; i < n; i++)
        {
            OperationBinding opBinding =
                (OperationBinding)clientserverstubUtils.m_vOpBindings.elementAt(i);
			b.append(new MethodSourceGenerator(opBinding).buildMethodSource()).append(NL);
       }

        b.append("} // ").append(stubClassName).append(NL);

        return b.toString();
    }

    private void writeConstructors(StringBuffer b)
    {
		// Writes up to three constructors: an optional no-argument one bound to an http port, one
		// taking an access point, and one that also passes a proxy URL.
		writeUrlConstructor(b);
		b.append("    public ").append(stubClassName).append("(URL accessPoint)").append( NL);
		b.append("        throws MalformedURLException").append(NL);
		b.append("    {").append(NL);
		// The namespace is copied verbatim between quotes; with namespace urn:x this emits super(
		// "urn:x", accessPoint , null );.
		b.append("        super( \"").append(serviceNamespace). append("\", accessPoint , null );").append(NL).append(NL);
		b.append("    }").append(NL).append(NL);
		b.append("    public ").append(stubClassName).append("(URL accessPoint,URL proxyURL)").append( NL);
		b.append("        throws MalformedURLException").append(NL);
		b.append("    {").append(NL);
		b.append("        super( \"").append(serviceNamespace). append("\", accessPoint , proxyURL );").append(NL).append(NL);
		b.append("    }").append(NL).append(NL);


    }

	// Writes a no-argument constructor using the first port with an http URL
	private void writeUrlConstructor( StringBuffer b )
	{
		String url = "";
		
		// If no port qualifies, the generated stub has no no-argument constructor and callers must
		// supply an access point.
		Port[] ports = serviceBinding.getPorts();
		
		for ( int i = 0; i < ports.length; i++ )
			{
				URL portUrl = ports[ i ].getURL();
	
				if ( portUrl != null && portUrl.toString().lastIndexOf( "http" ) >= 0 )
					{
       			url = portUrl.toString();
						
						b.append( "    public " ).append( stubClassName ).append(
							"()" ).append( NL );
						b.append( "        throws MalformedURLException" ).append( NL );
						b.append( "    {" ).append( NL );
						b.append( "        super( \"" ).append( this.serviceNamespace ).append(
											      "\", new URL(\"" ).append( url ).append("\"));").append( NL );
						b.append( "    }" ).append( NL ).append( NL );
						break;
					}
			}
	}

    private void writePackageDeclaration(StringBuffer b)
    {
        if ((packageName != null) && (packageName.length() > 0))
        {
            b.append("package ").append(packageName).append(";").append(
                NL).append(NL);
        }
    }

    /**
     * Defaults to the empty string, which writes no package declaration. Call it before
     * generateStub or generateSkeleton to place the stub, skeleton and struct files in a package.
     */
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    private boolean writeFile(String content, String filename)
        throws IOException
    {
        File file = new File(outputDirectory + File.separator + filename);
        file = file.getAbsoluteFile();

        // If the file does exist delete the file
        if (file.exists() && (skipOverwriteCheck==false)&&(overwriteAll == false))
        {
            // With custom options, showOptionDialog returns the chosen index: 0 Yes, 1 No, 2
            // YesToAll, or -1 when closed. These match YES_OPTION, NO_OPTION and CANCEL_OPTION.
            Object[] options = { "Yes", "No", "YesToAll" };
            int result =
                JOptionPane.showOptionDialog(
                    ServiceBench.getSwingFrame(),
                    "File " + outputDirectory + File.separator + filename
                        + " already exists . \nWould you like to overwrite it?",
                    "Overwrite File?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]);
            // the third option ("YesToAll") stops further prompts
            if ( result == JOptionPane.CANCEL_OPTION )
            	overwriteAll  = true;
            // No (1) and a closed dialog (-1) skip this file; Yes (0) and YesToAll (2) go on to
            // delete it first.
            if (result != JOptionPane.YES_OPTION && result != JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
            else if (file.delete() == false)
            {
                // If the existing file cannot be deleted, the user gets an error dialog and this
                // file is skipped.
                JOptionPane.showMessageDialog(
                    ServiceBench.getSwingFrame(),
                    ServiceBench.getString("MSG_wizFileDeletionError"),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // This line is also reached when prompting is bypassed, so an existing file is removed
        // here. After a successful delete above, it has nothing left to remove.
        file.delete();
        // FileWriter uses the platform default charset, and the output directory must already
        // exist or this throws IOException.
        PrintWriter w = new PrintWriter(new FileWriter(file));
        w.print(content);
        w.close();

        return true;
    }

	/**
	 * Appended to java.home to reach the JVM launcher for the proxy tool. It is written as a
	 * Windows path to java.exe.
	 */
	private static String javaExecutablePath = "\\bin\\java.exe";
	private static String wsdlToProxyToolClass = " com.hp.soap.tools.WSDLToClientProxy ";
	
	public void generateClientProxy()
	{
    		try
			{
				// Writes the binding to a temporary WSDL file and gets its file URL; null means
				// the write failed and nothing more happens.
				String wsdlUrl = getWSDLUrl();
			
				if (  wsdlUrl != null )
					{
            File wd = this.getWorkingDirectory();
						if ( wd != null )
							{
                				// No HTTP proxy host or port is supplied, so the child JVM gets no
                				// proxy system properties.
                				String out = runProxyGenerator( wsdlUrl, wd, null, null );
								// A non-null result, even an empty string, is the child's stderr
								// text and is shown as an error.
								if ( out != null )
									{
										javax.swing.JOptionPane.showMessageDialog( null, 
																			   out, "Error Creating Client Proxy", 
																			   javax.swing.JOptionPane.ERROR_MESSAGE );
									}
								else
									{
										// Success means the tool exited with status 0. The output
										// directory shown is also the child's working directory.
										javax.swing.JOptionPane.showMessageDialog( null, "The client proxy Java class was successfully created into the directory: " + wd + ".",
																			   "Client Proxy Created!", javax.swing.JOptionPane.INFORMATION_MESSAGE);
									}
									
							}
					}
			}	
		catch ( Exception e )
			{
			}
	}
	
	
    // Reads the stream to its end on a background thread so the child cannot block on it
    private static void drainStream( final InputStream in )
    {
        // Used for the child's stdout while the caller reads stderr. Without draining, a full
        // stdout pipe could stall the child, and the stderr read would never end.
        Thread t = new Thread()
            {
                public void run()
                    {
                        byte[] buf = new byte[ 4096 ];
                        try
                            {
                                while ( in.read( buf ) != -1 )
                                    ;
                            }
                        catch ( IOException e )
                            {
                            }
                        finally
                            {
                                try { in.close(); } catch ( IOException e ) { }
                            }
                    }
            };
        t.setDaemon( true );
        t.start();
    }

    private File getWorkingDirectory()
    {
        File wd = null;
        wd = new File (outputDirectory);
        
        return wd;
    }

	 // Converts each entry of the path list to an absolute path
	 private String buildClassPath( String path )
	 {
			// Each entry is made absolute because the child JVM runs in the output directory; on
			// Windows with current directory C:\work, "lib\a.jar;classes" becomes
			// "C:\work\lib\a.jar;C:\work\classes".
			String classPath = "";
			
			StringTokenizer st;	
			
			try
				{
			st = new java.util.StringTokenizer( path, File.pathSeparator );
			
			   
			   while ( st.hasMoreTokens() )
   				  {
		           String dir = st.nextToken();
						   
						   File f = null;
						   
				   		 f = new File( dir );
		
   						String p = null;
				
						   if ( f.isDirectory() )
			   				{
			   					p = f.getAbsolutePath();
						   	}
						   else
						   	{
						 		p = f.getAbsoluteFile().toString();
						   	}
		
	   						// A reference comparison: classPath stays the interned empty literal
	   						// until the first entry is appended, so a separator goes only between
	   						// entries.
	   						if ( classPath != "" )
		   						classPath +=  File.pathSeparator;
							
				        classPath += p;
   				  } 
				 }
			catch (Exception e)
				{
				}					
  		  	
				return classPath;							   	

	}	
		
	
	private String runProxyGenerator( String wsdlUrl, File wd, String proxyHost, String proxyPort )
	{
			String error = "";
			Process p = null;
			BufferedReader br = null;
			
			try
				{		  	 	
  		  	 	String path = System.getProperty( "java.home",".");
  		  	 
  		  	 	path = "\"" + path + javaExecutablePath + "\"";
				
    	  		String classPath = System.getProperty( "java.class.path","." );
   
      		  	classPath = buildClassPath( classPath );
   	
     		  	String param = " -classpath \"" + classPath + "\"";
				String proxyOpt = "";
				
				// Proxy properties are added only for a non-blank host, and proxyPort must then be
				// non-null because it is trimmed.
				if ( ( proxyHost != null ) && ( !proxyHost.trim().equals("") ) )
					{
						proxyOpt = " -Dhttp.proxyHost=" + proxyHost.trim() + " -Dhttp.proxyPort=" + proxyPort.trim();
					}	

					// Example: "<java.home>\bin\java.exe" -classpath "<absolute classpath>"
					// com.hp.soap.tools.WSDLToClientProxy  -package "" "file:/out/temp_wsdl.wsdl",
					// run with wd as the working directory.
					String cmdLine = path + param + proxyOpt + wsdlToProxyToolClass + " -package \"\" \"" + wsdlUrl + "\"";
						
						p = null;
	   	      		p = Runtime.getRuntime().exec(cmdLine, 
							                            null, wd );
									
						// Stdout is drained in the background before stderr is read here, so both
						// pipes keep flowing.
						drainStream( p.getInputStream() );
						InputStreamReader isr = new InputStreamReader( p.getErrorStream() );
						br = new  BufferedReader ( isr );

						String line = br.readLine();
						
						while ( line != null )
							{
									error += line + "\n";
									
									line = br.readLine();
							}
							 
						// Exit status 0 discards any stderr text and returns null; a nonzero
						// status returns the collected text, which may be empty.
						if ( p.waitFor() == 0 )
							{
								error = null;
							}
							
						p.destroy();
								
							
				}
			catch ( Exception ee )
				{
				}
			finally
				{
					// Runs on every path, closing the stderr reader and the child's stdin and
					// destroying the process.
					if ( br != null )
						try { br.close(); } catch ( IOException ce ) { }
					if ( p != null )
						{
							try { p.getOutputStream().close(); } catch ( IOException ce ) { }
							p.destroy();
						}
				}
				
				// If an exception occurs before the exit status is checked, the stderr text
				// collected so far is returned as an error; it may be empty.
				return error;
	}	
	
	String getWSDLUrl()
	{
		String url = "";
		File file =
			new File(
				outputDirectory + File.separator + "temp_wsdl.wsdl");
        file = file.getAbsoluteFile();

    // Deleting first makes writeWsdl start from a new file; a failed write returns null, so no
    // child process is started.
    file.delete();
    if ( !clientserverstubUtils.writeWsdl(file, serviceBinding, null) )
    	return null;
    	
		// get the name of the WSDL file
		String absPath = file.getAbsolutePath();
		try {
        url = file.toURL().toString();
		}
		catch ( MalformedURLException e )
		{
			url = null;
		}	
		return url;
	}
	    private void initStructTypes()
    {
        structTypes = new Hashtable();

        int n = clientserverstubUtils.m_vOpBindings.size();

        for (int i = 0; i < n; i++)
        {
            OperationBinding opBinding =
                (OperationBinding)clientserverstubUtils.m_vOpBindings.elementAt(i);

            Operation operation = opBinding.getOperation();

            OperationMsgRef inMsgRef = null;
            OperationMsgRef outMsgRef = null;

            OperationMsg outMsg = null;
            OperationMsg inMsg = null;

            MsgPart[] inMsgParts = null;
            MsgPart[] outMsgParts = null;

            inMsgRef = operation.getInput();

			// Each link from operation to message to parts may be null; a missing input or output
			// contributes no types.
			if ( inMsgRef != null )
            	inMsg = inMsgRef.getMessage();

			if ( inMsg != null )            	
            	inMsgParts = inMsg.getMsgParts();

            outMsgRef = operation.getOutput();

			if ( outMsgRef != null )            
            	outMsg = outMsgRef.getMessage();

			if ( outMsg  != null )
            	outMsgParts = outMsg.getMsgParts();

            // Output parts are processed before input parts. Because entries are keyed by type
            // name, a later part with the same type replaces the earlier StructType.
            if ( outMsgParts != null && outMsgParts.length > 0 )
            {
                for (int j = 0; j < outMsgParts.length; j++)
                {
                    if (outMsgParts[j].getType() instanceof ComplexType)
                    {
                        StructType structType =
                            new StructType((ComplexType)outMsgParts[j].getType());

                        structTypes.put(
                            outMsgParts[j].getType().getName(),
                            structType);

                        // Passes the shared table to collectNestedTypes, which may add further
                        // entries before the next part is examined.
                        structType.collectNestedTypes(structTypes);
                    }
                }
            }

            if ( inMsgParts != null && inMsgParts.length > 0 )
            {
                for (int j = 0; j < inMsgParts.length; j++)
                {
                    if (inMsgParts[j].getType() instanceof ComplexType)
                    {
                        StructType structType =
                            new StructType((ComplexType)inMsgParts[j].getType());

                        structTypes.put(
                            inMsgParts[j].getType().getName(),
                            structType);

                        structType.collectNestedTypes(structTypes);
                    }
                }
            }
        }
    }	



}
