/*
 * Hosts the two stub-generation pages inside the framework's wizard dialog and keeps the settings
 * needed to rebuild them. Each constructor adds clientserverstubPage1 and clientserverstubPage2
 * with the same binding and directory, seeds the shared WORKINGDIR property and places the window.
 * showWizard calls clearPages before showing; clearPages keeps the constructor's pages on the
 * first show and rebuilds them from WORKINGDIR and the stored binding, platform and language on
 * later shows. getTestServiceBinding builds a sample SOAP binding that main displays.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SOAPDocBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.AbstractWizard;

import java.awt.Component;
import java.awt.Frame;
import java.util.Properties;

public class clientserverstubWizard extends AbstractWizard {

    private static String wizardName = "Stubs and Skeletons Generation Wizard";
    /**
     * Stays true until the first clearPages call, so the pages added by the constructor are not
     * replaced the first time the wizard is shown.
     */
    private boolean firstShow = true;
    /**
     * Only the seven-argument constructor sets this. When true, showWizard neither rebuilds pages
     * nor shows the dialog.
     */
    private boolean skipDialog;
    /**
     * The defaults of 1 remain when the four-argument constructor is used. These values are read
     * only when clearPages rebuilds the pages.
     */
    private int deploymentPlatform = 1;
    private int programmingLanguage = 1;
    private ServiceBinding serviceBinding;

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubWizard(Frame parent, String property, ServiceBinding serviceBinding, String workingDirectory) {
        super(parent, wizardName, true);
        setPageClassName("com.hp.ServiceBench.wizards.clientserverstub.clientserverstubWizardTemplate");
        addPage(new clientserverstubPage1(serviceBinding, workingDirectory));
        addPage(new clientserverstubPage2(serviceBinding, workingDirectory));

        this.serviceBinding = serviceBinding;
        // Seeds the shared property that the pages update and that clearPages reads back when it
        // rebuilds them.
        getWizardProperties().setProperty("WORKINGDIR", workingDirectory);
        this.setLocationRelativeTo(parent);
        // When a parent is given, this overrides the position set by setLocationRelativeTo. It is computed from the fixed
        // 600x400 size; for example, a 1000x800 parent gives (200, 200) from the parent's top-left corner.
        if (parent != null) this.setLocation(parent.getX() + (parent.getWidth() - 600) / 2, parent.getY() + (parent.getHeight() - 400) / 2);
        // The size is set after the position, which assumed 600x400. showWizard later resizes to
        // 600x420 without moving the window.
        this.setSize(600, 400);
    }

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubWizard(Frame parent, String property, ServiceBinding serviceBinding, String workingDirectory, int deploymentPlatform, int programmingLanguage) {
        super(parent, wizardName, true);
        setPageClassName("com.hp.ServiceBench.wizards.clientserverstub.clientserverstubWizardTemplate");
        addPage(new clientserverstubPage1(serviceBinding, workingDirectory, deploymentPlatform, programmingLanguage));
        addPage(new clientserverstubPage2(serviceBinding, workingDirectory, deploymentPlatform, programmingLanguage));
        this.setLocationRelativeTo(parent);
        if (parent != null) this.setLocation(parent.getX() + (parent.getWidth() - 600) / 2, parent.getY() + (parent.getHeight() - 400) / 2);
        this.setSize(600, 400);
        this.serviceBinding = serviceBinding;
        this.deploymentPlatform = deploymentPlatform;
        this.programmingLanguage = programmingLanguage;
        getWizardProperties().setProperty("WORKINGDIR",workingDirectory);
    }

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubWizard(Frame parent, String property, ServiceBinding serviceBinding, String workingDirectory, int deploymentPlatform, int programmingLanguage, boolean skipDialog) {
        super(parent, wizardName, true);
        // skipDialog is recorded before the pages are added; the rest matches the six-argument
        // constructor.
        this.skipDialog = skipDialog;
        setPageClassName("com.hp.ServiceBench.wizards.clientserverstub.clientserverstubWizardTemplate");
        addPage(new clientserverstubPage1(serviceBinding, workingDirectory, deploymentPlatform, programmingLanguage));
        addPage(new clientserverstubPage2(serviceBinding, workingDirectory, deploymentPlatform, programmingLanguage));
        this.setLocationRelativeTo(parent);
        if (parent != null) this.setLocation(parent.getX() + (parent.getWidth() - 600) / 2, parent.getY() + (parent.getHeight() - 400) / 2);
        this.setSize(600, 400);
        this.serviceBinding = serviceBinding;
        this.deploymentPlatform = deploymentPlatform;
        this.programmingLanguage = programmingLanguage;
        getWizardProperties().setProperty("WORKINGDIR",workingDirectory);
    }

    public static String getWizardName(){
        return wizardName;
    }
    /**
     * <b>Description:</b> method is to set service binding
     */
    public void setServiceBinding(ServiceBinding serviceBinding) {
        // Takes effect only when clearPages rebuilds the pages; pages already added keep the
        // values they were built with. The two setters below behave the same way.
        this.serviceBinding = serviceBinding;
    }

    /**
     * <b>Description:</b> method is to set deployment platform
     */
    public void setDeploymentPlatform(int deploymentPlatform) {
        this.deploymentPlatform = deploymentPlatform;
    }

    /**
     * <b>Description:</b> method is to set programming language
     */
    public void setProgrammingLanguage(int programmingLanguage) {
        this.programmingLanguage = programmingLanguage;
    }

    /**
     * Method to clear all the pages in the wizard.
     */
    public void clearPages() {
        Properties props = this.getWizardProperties();
        if (firstShow) {
            firstShow = false;
        } else {
            // Later shows discard the old pages and build new ones, starting from the directory a
            // page last saved under WORKINGDIR.
            super.clearPages();
            addPage(new clientserverstubPage1(serviceBinding, props.getProperty("WORKINGDIR"), deploymentPlatform, programmingLanguage));
            addPage(new clientserverstubPage2(serviceBinding, props.getProperty("WORKINGDIR"), deploymentPlatform, programmingLanguage));
        }
    }

    public int showWizard() {
        // This value of 1 is what a caller gets when skipDialog suppresses the dialog.
        int retval = 1;
        if (!skipDialog) {
            clearPages();
            // The height grows to 420 here, compared with 400 in the constructors.
            this.setSize(600, 420);
            show();
            retval = this.getResult();
        }
        return retval;
    }

    /**
     * For testing only
     */
    public static void main(String[] args) {
        // Uses the test binding and an empty working directory, and calls setVisible directly,
        // which bypasses showWizard and clearPages.
        Component x = new clientserverstubWizard(null, "", getTestServiceBinding(), "");
        x.setSize(600, 450);
        x.setVisible(true);
    }

    /**
     * This creates a test ServiceBinding with a PortType that contains the
     * operations "MethodNo0" to "MethodNo10".
     */
    public static ServiceBinding getTestServiceBinding() {
        // Requires an active project. The port type, schema and operation messages are added to
        // that project's own service, not to a separate copy.
        Project proj = ServiceBench.getModelManager().getActiveProject();
        Service service = proj.getService();
        PortType portType = service.addPortType();
        portType.setName("MyTestPortType");
        SOAPServiceBinding soapBinding = portType.createSOAPBinding();
        soapBinding.setName("MySoapBinding");
        soapBinding.setStyle(2);
        soapBinding.setTransportUri("http://schemas.xmlsoap.org/soap/http");
        proj.createSchema();

        // Add Operations
        for (int op = 0; op <= 10; op++) {
            // The loop bound is inclusive, so it creates 11 operations, MethodNo0 through
            // MethodNo10, each bound through the same SOAP binding.
            String name = "MethodNo" + Integer.toString(op);
            Operation operation = portType.createOperation();
            operation.setName(name);

            OperationMsg input = service.addOperationMsg();
            OperationMsg output = service.addOperationMsg();

            input.setName("input");
            output.setName("output");

            String partName = "";
            // Creates or fetches the operation's SOAP binding, then marks both its input and
            // output as encoded with the SOAP encoding style.
            SOAPOpBinding pBinding = (SOAPOpBinding) soapBinding.getOrCreateOperationBinding(operation);
            SOAPDocBinding bindingOutput = (SOAPDocBinding) pBinding.getOutputBinding();
            bindingOutput.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
            bindingOutput.setEncoded(true);
            SOAPDocBinding bindingInput = (SOAPDocBinding) pBinding.getInputBinding();
            bindingInput.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
            bindingInput.setEncoded(true);

            // Add 3 parameters
            for (int i = 35; i <= 37; i++) {
                // Indexes 35 to 37 select three built-in types, and each part is named from i + 1,
                // which gives part36, part37 and part38.
                input.addMsgPart("part" + Integer.toString(i + 1), Schema.getBuiltInType(Schema.getBuiltInTypeName(i)));
            }
            // Add 1 return value
            output.addMsgPart("part1", Schema.getBuiltInType(Schema.getBuiltInTypeName(35)));
            operation.getInput().setMessage(input);
            operation.getOutput().setMessage(output);
            pBinding.setSoapAction("http://example.com/GetLastTradePrice");

        }
        service.setName("MyTestService");
        service.setDocumentation("This is a Test Service");

        // Returns the binding rather than the service; the operations are reachable from it
        // through its port type.
        return soapBinding;
    }


}
