/*
 * Shows and edits the service name and target namespace for the project the wizard builds, then
 * builds it on Finish. onShow fills the two fields from the wizard properties, falling back to the
 * same defaults buildProject uses; onBack and onFinish save the fields back into the properties
 * before leaving, so edits survive a trip back and reach buildProject.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Step 4, card 3: edits the name and target namespace of the service to be built
 * (ServiceName, TargetNamespace; buildProject defaults them from the class), then Finish builds
 * the project from the methods ticked on the previous page.
 */
public class classtoServicePage4 extends JPanel implements IWizardAction {

    /** Holds the two named fields directly, so saveValues and loadValues reach them. */
    private JPanel fieldsPanel;
    /**
     * Named after the property keys it is loaded into and saved from.
     */
    private JTextField serviceNameField;
    private JTextField namespaceField;

    public classtoServicePage4() {
        setLayout(new BorderLayout());
        // Index 3 highlights the last step label.
        add(classtoServicePage2.createStepsPanel(3), BorderLayout.WEST);
        JPanel contentPanel = new JPanel(new BorderLayout(2, 10));
        JTextArea instructionArea = new JTextArea(ServiceBench.getString("MSG_CtoSPage4Instr"));
        instructionArea.setWrapStyleWord(true);
        instructionArea.setLineWrap(true);
        instructionArea.setEditable(false);
        instructionArea.setFont(new java.awt.Font("SansSerif", 0, 12));
        instructionArea.setBackground(getBackground());
        contentPanel.add(instructionArea, BorderLayout.NORTH);

        fieldsPanel = new JPanel(new GridBagLayout());
        serviceNameField = new JTextField(25);
        serviceNameField.setName("ServiceName");
        namespaceField = new JTextField(25);
        namespaceField.setName("TargetNamespace");
        GridBagConstraints label = new GridBagConstraints();
        label.gridx = 0;
        label.anchor = GridBagConstraints.WEST;
        label.insets = new Insets(2, 2, 2, 4);
        // The field constraints share anchor and insets with the labels; gridy stays relative, so
        // each label and field pair fills the next row.
        GridBagConstraints field = (GridBagConstraints) label.clone();
        field.gridx = 1;
        field.fill = GridBagConstraints.HORIZONTAL;
        field.weightx = 1.0;
        fieldsPanel.add(new JLabel(ServiceBench.getString("LBL_CtoSServiceName")), label);
        fieldsPanel.add(serviceNameField, field);
        fieldsPanel.add(new JLabel(ServiceBench.getString("LBL_CtoSTargetNamespace")), label);
        fieldsPanel.add(namespaceField, field);
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(fieldsPanel, BorderLayout.NORTH);
        contentPanel.add(northPanel, BorderLayout.CENTER);
        add(contentPanel, BorderLayout.CENTER);
    }

    public void onShow(IWizardDefaultAction wizard) {
        // Finish is enabled here instead of Next, as this is the last step.
        wizard.setButtonStates(IWizardAction.WIZARD_FINISH + IWizardAction.WIZARD_CANCEL + IWizardAction.WIZARD_BACK);
        Properties properties = wizard.getWizardProperties();
        String className = properties.getProperty("ClassName", "");
        String packageName = properties.getProperty("PackageName", "");
        // The fields show what buildProject would use.
        serviceNameField.setText(properties.getProperty("ServiceName", className + "Service"));
        namespaceField.setText(properties.getProperty("TargetNamespace",
                "urn:" + ((packageName.length() > 0) ? packageName + "." + className : className)));
        validate();
    }

    public void onCancel(IWizardDefaultAction wizard) {
        wizard.cancel();
    }

    public void onNext(IWizardDefaultAction wizard) {
    }

    public void onBack(IWizardDefaultAction wizard) {
        // Saving before leaving keeps the typed values for when this page is shown again.
        wizard.saveValues(fieldsPanel);
        wizard.goToPreviousPage(2);
    }

    public void onHelp(IWizardDefaultAction wizard) {
        wizard.reset();
    }

    public void onFinish(IWizardDefaultAction wizard) {
        // buildProject reads ServiceName and TargetNamespace from the properties, so the fields
        // must be saved first.
        wizard.saveValues(fieldsPanel);
        classtoServiceUtils.buildProject(wizard.getWizardProperties());
        wizard.finish();
    }
}
