package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.wizards.framework.AbstractWizard;

import java.awt.Frame;

/**
 * Builds a service project from the public methods of a Java class or an EJB. Cards: 0 choose
 * the source, 1 pick the class, 2 tick the methods, 3 edit the service properties, 4 pick the EJB
 * class. All pages share the wizard properties, which are seeded with WORKINGDIR.
 */
public class classtoServiceWizard extends AbstractWizard {

    private static String wizardName = "Class to Service Wizard";

    public classtoServiceWizard(Frame parent, String property, String workingDirectory) {
        super(parent, wizardName, true);
        // The template is named by a string, so this must be kept in step if
        // ClassToServiceWizardTemplate is renamed or moved.
        setPageClassName("com.hp.ServiceBench.wizards.classtoservice.ClassToServiceWizardTemplate");
        addPage(new classtoServicePage1());
        addPage(new classtoServicePage2(false));
        addPage(new classtoServicePage3());
        addPage(new classtoServicePage4());
        addPage(new classtoServicePage2(true));
        getWizardProperties().setProperty("WORKINGDIR", workingDirectory);
        this.setSize(600, 420);
        this.setLocationRelativeTo(parent);
    }

    public static String getWizardName() {
        return wizardName;
    }

    /**
     * Shows the wizard from its first page and returns 1 when it was finished, 0 otherwise. The
     * result is reset first, because the wizard is reused.
     */
    public int showDialog() {
        setResult(RESULT_CANCELLED);
        goToNextPage(0);
        show();
        return getResult();
    }

    /**
     * The project built by the last Finish.
     */
    public Project getGeneratedProject() {
        return classtoServiceUtils.m_project;
    }
}
