/*
 * Lets the user choose a compiled class file and fills in its directory, simple name and package,
 * which the wizard stores as properties under the names given to the three text fields.
 * initComponents builds the steps column and a grid of labelled fields with a browse button;
 * browseClassFile fills the fields from a file chooser. onShow loads the stored properties into
 * the fields, and onNext saves them back, compares them with the earlier values to flag a change,
 * and moves on. The static createStepsPanel is also used by classtoServicePage4.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;
import com.hp.ServiceBench.wizards.framework.ImageViewerBean;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Picks the compiled class: card 1 for a Java class and, built with ejb true, card 4 for the bean
 * class of an Enterprise Java Bean. It sets ClassName (without package), PackageName and
 * ClassFilePath (the directory that holds the .class file; classtoServicePage3 cuts the package
 * directories off to get the classpath root), and ClassNameModified "true" when any of them
 * changed. Next goes to the methods page (card 2), Back to the first page.
 */
public class classtoServicePage2 extends JPanel implements IWizardAction {

    /**
     * Chooses only the instruction text in this class; both instances share all other behaviour.
     */
    private boolean ejb;
    private JTextArea instructionArea;
    /** Holds the three named fields directly, so saveValues and loadValues reach them. */
    private JPanel fieldsPanel;
    /**
     * The component names set on these fields are the property keys that onNext reads back after
     * saveValues.
     */
    private JTextField classFileField;
    private JTextField classNameField;
    private JTextField packageNameField;

    public classtoServicePage2(boolean ejb) {
        this.ejb = ejb;
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        // Step index 1 highlights the second step label, the class choice.
        add(createStepsPanel(1), BorderLayout.WEST);

        JPanel contentPanel = new JPanel(new BorderLayout(2, 10));
        instructionArea = new JTextArea(ServiceBench.getString(ejb ? "MSG_CtoSPage2EJBInstr" : "MSG_CtoSPage2Instr"));
        instructionArea.setWrapStyleWord(true);
        instructionArea.setLineWrap(true);
        instructionArea.setEditable(false);
        instructionArea.setFont(new java.awt.Font("SansSerif", 0, 12));
        // Matching the panel colour makes the read-only text area look like a wrapped label.
        instructionArea.setBackground(contentPanel.getBackground());
        contentPanel.add(instructionArea, BorderLayout.NORTH);

        fieldsPanel = new JPanel(new GridBagLayout());
        classFileField = new JTextField(20);
        classFileField.setName("ClassFilePath");
        classNameField = new JTextField(20);
        classNameField.setName("ClassName");
        packageNameField = new JTextField(20);
        packageNameField.setName("PackageName");
        JButton browseButton = new JButton(ServiceBench.getString("LBL_browse"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseClassFile();
            }
        });
        // Row 0 holds label, field and, at column 2, the browse button; rows 1 and 2 only label
        // and field.
        addRow("LBL_CtoSClassFilePath", classFileField, 0);
        GridBagConstraints b = new GridBagConstraints();
        b.gridx = 2;
        b.gridy = 0;
        fieldsPanel.add(browseButton, b);
        addRow("LBL_CtoSClassName", classNameField, 1);
        addRow("LBL_CtoSPackageName", packageNameField, 2);
        JPanel northPanel = new JPanel(new BorderLayout());
        // Wrapping in a NORTH slot keeps the grid at its preferred height instead of stretching it
        // over the page.
        northPanel.add(fieldsPanel, BorderLayout.NORTH);
        contentPanel.add(northPanel, BorderLayout.CENTER);
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * The image and the list of steps shown on the west of the pages, with step currentStep
     * (0 to 3) highlighted.
     */
    static JPanel createStepsPanel(int currentStep) {
        JPanel stepsPanel = new JPanel(new GridBagLayout());
        JPanel imagePanel = new JPanel(new BorderLayout());
        // Fixed size keeps the column the same width whether or not the image loads.
        imagePanel.setPreferredSize(new java.awt.Dimension(252, 237));
        ImageViewerBean bean = new ImageViewerBean();
        imagePanel.add(BorderLayout.WEST, bean);
        URL imageURL = ServiceBench.getResource("ICN_WIZ_CtoS_page1");
        // A missing resource leaves the image viewer empty rather than failing.
        if (imageURL != null) {
            bean.loadImage(imageURL);
        }
        GridBagConstraints c = new GridBagConstraints();
        // With gridx fixed and gridy left relative, each add lands below the previous one in
        // column 0, so image, title and steps stack vertically.
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 2, 0, 0);
        stepsPanel.add(imagePanel, c);
        JLabel stepsLabel = new JLabel(ServiceBench.getString("LBL_CtoSSteps"));
        stepsLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        stepsPanel.add(stepsLabel, c);
        String[] steps = { "LBL_CtoSStep1", "LBL_CtoSStep2", "LBL_CtoSStep3", "LBL_CtoSStep4" };
        for (int i = 0; i < steps.length; i++) {
            JLabel step = new JLabel(ServiceBench.getString(steps[i]));
            // The current step is drawn in dark blue, every other step in gray.
            step.setForeground(i == currentStep ? new java.awt.Color(0, 0, 128) : java.awt.Color.gray);
            stepsPanel.add(step, c);
        }
        return stepsPanel;
    }

    private void addRow(String labelKey, JTextField field, int row) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        // GridBagLayout copies the constraints on add, so changing fill and weightx after adding
        // the label affects only the field.
        c.insets = new Insets(2, 2, 2, 4);
        fieldsPanel.add(new JLabel(ServiceBench.getString(labelKey)), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        // The field takes all extra width of the row.
        c.weightx = 1.0;
        fieldsPanel.add(field, c);
    }

    /**
     * Chooses a .class file and fills the three fields. The package is found by loading the class
     * from each parent directory in turn, with the directories passed on the way as its package.
     */
    private void browseClassFile() {
        // Starts in the directory already typed, otherwise in the program's data directory.
        JFileChooser chooser = new JFileChooser((classFileField.getText().length() > 0)
                ? classFileField.getText() : ServiceBench.getDataDirectory().getPath());
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().endsWith(".class");
            }

            public String getDescription() {
                return "Java Class Files (*.class)";
            }
        });
        // Closing or cancelling the chooser leaves all three fields unchanged.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return;
        }
        File file = chooser.getSelectedFile();
        String name = file.getName();
        if (name.endsWith(".class")) {
            // Drops the 6 characters of ".class", so "Foo.class" gives "Foo".
            name = name.substring(0, name.length() - 6);
        }
        // Keeps a trailing separator so the path reads as a directory.
        classFileField.setText(file.getParent() + File.separator);
        classNameField.setText(name);
        packageNameField.setText("");
        String packageName = "";
        // For /x/com/acme/Foo.class it tries "Foo" from /x/com/acme, then "acme.Foo" from /x/com,
        // then "com.acme.Foo" from /x; the first class found fixes the package. If none is found
        // the package field stays empty.
        for (File root = file.getParentFile(); root != null; root = root.getParentFile()) {
            try {
                String fullName = (packageName.length() > 0) ? packageName + "." + name : name;
                if (new Introspector().findClass(fullName, root.toURI().toURL()) != null) {
                    packageNameField.setText(packageName);
                    break;
                }
            } catch (java.net.MalformedURLException e) {
            }
            // Runs also after a malformed URL, so that directory's name still joins the package
            // and later roots stay aligned.
            packageName = (packageName.length() > 0) ? root.getName() + "." + packageName : root.getName();
        }
    }

    public void onShow(IWizardDefaultAction wizard) {
        wizard.setButtonStates(IWizardAction.WIZARD_CANCEL + IWizardAction.WIZARD_BACK + IWizardAction.WIZARD_NEXT);
        // Refills the fields each time the page is shown, so values stored earlier reappear after
        // Back.
        wizard.loadValues(fieldsPanel);
        validate();
    }

    public void onCancel(IWizardDefaultAction wizard) {
        wizard.cancel();
    }

    public void onNext(IWizardDefaultAction wizard) {
        Properties properties = wizard.getWizardProperties();
        // The three values joined with "|" give one string per state; any difference in any of
        // them makes the strings differ.
        String before = properties.getProperty("ClassFilePath", "") + "|" + properties.getProperty("ClassName", "")
                + "|" + properties.getProperty("PackageName", "");
        // Must run between the two snapshots, since it is what writes the fields into the
        // properties.
        wizard.saveValues(fieldsPanel);
        String after = properties.getProperty("ClassFilePath", "") + "|" + properties.getProperty("ClassName", "")
                + "|" + properties.getProperty("PackageName", "");
        if (!after.equals(before)) {
            // Only ever set to "true" here, never cleared, so it stays set after a later unchanged
            // pass.
            properties.setProperty("ClassNameModified", "true");
            // The service properties of step 4 follow the new class.
            properties.remove("ServiceName");
            properties.remove("TargetNamespace");
        }
        // Card 2 is the methods page for both the Java class and the EJB variant.
        wizard.goToNextPage(2);
    }

    public void onBack(IWizardDefaultAction wizard) {
        wizard.goToPreviousPage(0);
    }

    public void onHelp(IWizardDefaultAction wizard) {
        wizard.reset();
    }

    public void onFinish(IWizardDefaultAction wizard) {
    }
}
