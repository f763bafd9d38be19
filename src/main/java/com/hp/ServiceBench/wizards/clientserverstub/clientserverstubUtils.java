package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Runs generation without the wizard UI. All settings are static fields shared by every caller,
 * and each runGeneration call overwrites them.
 */
public class clientserverstubUtils {


    /**
     * Static Variables
     *
     */


    public static final int DEPLOYMENT_PLATFORM_HPSOAP = 1;
    public static final int DEPLOYMENT_PLATFORM_BIZTALK = 2;
    public static final int PROGRAMING_LANGUAGE_JAVA = 1;
    public static final int PROGRAMING_LANGUAGE_CPP = 2;

    public static final int SUCCESS = 1;
    public static final int FAILED = -1;
    public static OperationBinding[] m_OpBindings = null;
    public static Vector m_vOpBindings = new Vector();

    private static ServiceBinding serviceBinding;
    private static int platform;
    private static int language;
    public static String m_FullDirPath;
    private static String packageName;

    public static void setServiceBinding(ServiceBinding sb) {
        serviceBinding = sb;
    }

    public static void setPlatform(int pl) {
        platform = pl;
    }

    public static void setLanguage(int lang) {
        language = lang;
    }

    public static void setFullDirPath(String path) {
        m_FullDirPath = path;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    /**
     * <b>Description:</b> method is to generate stubs and skeletons
     *
     * @param stub       Parameter is to indicate stub generating
     * @param skeleton   parameter is to indicate skeleton generating
     * @param pl         parameter is to indicate deployment platform
     * @param lang       parameter is to indicate programming language
     * @param outputPath parameter is to indicate output folder
     * @param pkgName    parameter is to indicate package name
     * @param serviceBnd parameter is to indicate service binding
     */
    public static int runGeneration(boolean stub, boolean skeleton, int pl, int lang, String outputPath,
                                    String pkgName, ServiceBinding serviceBnd) {
        // The stored settings replaced here are the ones runWithCurrentSettings reuses later.
        int retval = SUCCESS;
        platform = pl;
        language = lang;
        packageName = pkgName;
        m_FullDirPath = outputPath;
        serviceBinding = serviceBnd;

        try {
            // Any exception becomes FAILED instead of propagating. This includes a null service
            // binding, which makes loadOperationBindings throw.
            loadOperationBindings();
            if (stub)
                retval = generateClientStubs();
            // Skeletons still run after a stub failure. A later success does not clear FAILED, so
            // the result is FAILED if either step failed.
            if (skeleton) {
                if (generateSkeletons() == FAILED)
                    retval = FAILED;
            }
        } catch (Exception e) {
            retval = FAILED;
        }
        return retval;
    }

    /**
     * <b>Description:
     * Generate Stubs</b>
     */
    private static int generateClientStubs() {

        // Each helper builds its own generator from the current static settings.
        int retCode = SUCCESS;
        IClientStubGenerator generator = null;
        StubGeneratorFactory factory = new StubGeneratorFactory();
        generator = factory.createGenerator(platform, language, serviceBinding, m_FullDirPath);
        if (packageName != null && packageName.length() > 0)
            generator.setPackageName(packageName);
        String message = generator.generateStub();

        if (message != null)
            retCode = FAILED;
        return retCode;
    }


    /**
     * <b>Description:
     * Generate Skeletons</b>
     */
    private static int generateSkeletons() {
        int retCode = SUCCESS;
        IClientStubGenerator generator = null;
        StubGeneratorFactory factory = new StubGeneratorFactory();
        generator = factory.createGenerator(platform, language, serviceBinding, m_FullDirPath);
        if (packageName != null && packageName.length() > 0)
            generator.setPackageName(packageName);

        String message = generator.generateSkeleton();
        if (message != null)
            retCode = FAILED;

        return retCode;
    }

    public static int runWithCurrentSettings() {
        return runGeneration(true, true, platform, language, m_FullDirPath, packageName, serviceBinding);
    }

    public static int runGenerationWith(int pl, int lang, String outputPath, String pkgName, ServiceBinding serviceBnd) {
        return runGeneration(true, true, pl, lang, outputPath, pkgName, serviceBnd);
    }

    /**
     * <b>Description:</b> method is to load curent opeatrion binding
     *
     * @return SUCCESS
     */
    public static int loadOperationBindings() {
        m_OpBindings = serviceBinding.getOperationBindings();
        m_vOpBindings.removeAllElements();
        for (int i = 0; i < m_OpBindings.length; i++) {
            m_vOpBindings.addElement(m_OpBindings[i]);
        }
        return SUCCESS;
    }

    /**
     * <b>Description:
     * checks which file format should be generated and calls the wsdlgenerator to generate the required file.</b>
     *
     * @param file    a File handle of the file we need to write the wsdl into.
     * @param element the model element whose wsdl will be written
     * @param ob      array of operation bindings.
     * @return boolean a flag indicating if wsdl was written successfully
     */
    public static boolean writeWsdl(File file, ModelElement element, OperationBinding[] ob) {
        boolean ret = true;
        WSDLWriter writer = new WSDLWriter();

        URL outUrl = null;
        try {
            outUrl = file.toURL();
        } catch (MalformedURLException ex) {
        }

        if (element instanceof Project) {
            ret = writer.saveProject(outUrl, (Project) element);
        } else if (element instanceof Service) {
            ret = writer.saveService(outUrl, (Service) element);
        } else if (element instanceof ServiceBinding) {
            ret = writer.saveBinding(outUrl, (ServiceBinding) element);
        } else if (element instanceof PortType) {
            ret = writer.savePortType(outUrl, (PortType) element);
        } else {
            ServiceBench.getMessageManager().logMessage(Message.ERROR,
                    "WriteWSDL command not defined for " + Utilities.getSimpleClassName(element));
            ret = false;
        }

        if (!ret) {
            ServiceBench.getMessageManager().logMessage(Message.ERROR, "WSLD write failed");
        }

        return ret;
    }


}
