/*
 * Second wizard page: it collects an output root directory, an optional package name and whether
 * to produce stubs, skeletons or both, then runs generation when the wizard finishes. The
 * constructors call buildComponents before loadImage because loadImage adds to imagePanel and
 * reads rootPanel, and both are created there. onShow must run before Browse or Finish are used,
 * because it captures the shared wizard Properties that browseDirectory and validateDirectory
 * write WORKINGDIR into. On Finish, validateDirectory fills outputPath and packageName, and
 * generateStubs passes them to a generator obtained from StubGeneratorFactory.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;
import com.hp.ServiceBench.wizards.framework.ImageViewerBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class clientserverstubPage2 extends JPanel implements IWizardAction {
    private String workingDirectory;
    private String packageName;
    private ServiceBinding serviceBinding;
    /**
     * Set by validateDirectory to the root directory plus the package folders, then read by
     * generateStubs. It stays null until Finish has passed validation.
     */
    private String outputPath;
    private JPanel mainPanel;
    private JPanel descriptionPanel;
    private JTextArea descriptionArea;
    private JPanel generationPanel;
    private JPanel directoryPanel;
    private JTextField directoryField;
    private JButton browseButton;
    private JPanel rootPanel;
    private JTextArea rootDirArea;
    private JPanel emptyPanel;
    private JPanel packagePanel;
    private JLabel packageLabel;
    private JTextField packageField;
    private JPanel stepsPanel;
    private JPanel imagePanel;
    private JLabel stepsLabel;
    private JLabel step1Label;
    private JLabel step2Label;
    private JLabel unusedLabel1;
    private JLabel unusedLabel2;
    private JPanel checkBoxPanel;
    private JCheckBox generateStubsBox;
    private JCheckBox generateSkeletonsBox;
    /**
     * Both settings default to 1 and are passed unchanged to StubGeneratorFactory.createGenerator.
     * Only the four-argument constructor replaces them.
     */
    private int deploymentPlatform = 1;
    private int programmingLanguage = 1;
    /**
     * Shared wizard properties. They are null until onShow runs, and browseDirectory and
     * validateDirectory both write to them.
     */
    private Properties wizardProperties;
    private JPanel eastPanel;

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubPage2() {
        // No binding or directory is given here, so directoryField receives a null working
        // directory and generateStubs would pass a null binding to the factory.
        buildComponents();
        loadImage();
    }

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubPage2(ServiceBinding serviceBinding, String workingDirectory) {
        // workingDirectory is set first, because buildComponents puts it into directoryField.
        this.serviceBinding = serviceBinding;
        this.workingDirectory = workingDirectory;
        buildComponents();
        loadImage();
    }

    /**
     * <b>Description:</b> Constructor
     */
    public clientserverstubPage2(ServiceBinding serviceBinding, String workingDirectory, int deploymentPlatform, int programmingLanguage) {
        this.serviceBinding = serviceBinding;
        this.workingDirectory = workingDirectory;
        buildComponents();
        loadImage();

        // These are assigned after the UI is built. buildComponents never reads them; they only
        // matter when generateStubs runs at Finish.
        this.deploymentPlatform = deploymentPlatform;
        this.programmingLanguage = programmingLanguage;
    }

    public void onShow(IWizardDefaultAction wizard) {
        wizard.setButtonStates(14);
        // Re-captured on every show, so later WORKINGDIR writes go into the properties of the
        // wizard currently displaying this page.
        wizardProperties = wizard.getWizardProperties();
        validate();
    }

    public void onCancel(IWizardDefaultAction wizard) {
        wizard.cancel();
    }

    public void onNext(IWizardDefaultAction wizard) {
        // The framework saves this page's values before moving forward.
        wizard.saveValues(this);
        Properties props = wizard.getWizardProperties();

        wizard.goToNextPage(0);
    }

    public void onBack(IWizardDefaultAction wizard) {
        wizard.goToPreviousPage(-1);
    }

    public void onHelp(IWizardDefaultAction wizard) {
        wizard.reset();
    }

    public void onFinish(IWizardDefaultAction action) {
        Properties props = action.getWizardProperties();

        // Finish only proceeds when the directory checks pass. finish is called before generation,
        // so a generation failure is reported only through the message manager log, after finish
        // has already run.
        if (validateDirectory()) {
            action.finish();
            if (!generateStubs(props))
                return;
        }
    }

    public void onPageChanged(IWizardDefaultAction action) {
        // no page specific info
    }

    private void loadImage() {
        // The viewer is added to the west of imagePanel even when the resource URL is missing; in
        // that case no image is loaded into it.
        ImageViewerBean b = new ImageViewerBean();
        java.net.URL myURL = ServiceBench.getResource("ICN_WIZ_Stub_page1");
        imagePanel.add("West", b);
        if (myURL != null) {
            b.loadImage(myURL);
        }
        // Matches the read-only text area to its panel's background so that it reads like a label.
        rootDirArea.setBackground(rootPanel.getBackground());
    }

    private void buildComponents() {
        // Builds a vertical main panel in the center (description, generation options, package), a
        // GridBag panel on the west holding the image and the step list, and an empty spacer panel
        // on the east.
        mainPanel = new JPanel();
        descriptionPanel = new JPanel();
        descriptionArea = new JTextArea();
        generationPanel = new JPanel();
        directoryPanel = new JPanel();
        directoryField = new JTextField();
        browseButton = new JButton();
        rootPanel = new JPanel();
        rootDirArea = new JTextArea();
        emptyPanel = new JPanel();
        packagePanel = new JPanel();
        packageLabel = new JLabel();
        packageField = new JTextField();
        stepsPanel = new JPanel();
        imagePanel = new JPanel();
        stepsLabel = new JLabel();
        step1Label = new JLabel();
        step2Label = new JLabel();
        unusedLabel1 = new JLabel();
        unusedLabel2 = new JLabel();
        checkBoxPanel = new JPanel();
        eastPanel = new JPanel();
        setLayout(new java.awt.BorderLayout());
        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
        descriptionPanel.setLayout(new javax.swing.BoxLayout(descriptionPanel, javax.swing.BoxLayout.Y_AXIS));
        descriptionArea.setLineWrap(true);
        descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The description text comes from the application's string resources, looked up by key.
        descriptionArea.setText(ServiceBench.getString("MSG_WIZ_Stub_page2"));
        descriptionArea.setMinimumSize(new Dimension(150, 10));
        descriptionArea.setBackground(descriptionPanel.getBackground());
        descriptionArea.setEditable(false);
        descriptionPanel.add(descriptionArea);
        mainPanel.add(descriptionPanel);
        generationPanel.setLayout(new javax.swing.BoxLayout(generationPanel, javax.swing.BoxLayout.Y_AXIS));
        // The titled border is nested inside an empty-titled border, which gives a line frame
        // carrying the caption.
        generationPanel.setBorder(new TitledBorder(new TitledBorder(""), "  Generation Information:  "));
        rootPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        rootDirArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        rootDirArea.setText("Root directory where the objects should be placed");
        rootDirArea.setEditable(false);
        rootPanel.add(rootDirArea);
        generationPanel.add(rootPanel);
        directoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        directoryField.setMinimumSize(new Dimension(200, 15));
        directoryField.setPreferredSize(new Dimension(250, 21));
        directoryField.setText(workingDirectory);
        directoryPanel.add(directoryField);
        browseButton.setText(ServiceBench.getString("LBL_browse"));
        browseButton.setMaximumSize(new Dimension(43, 15));
        browseButton.setMinimumSize(new Dimension(43, 15));
        // Browse opens the directory chooser; a valid pick updates both the text field and
        // WORKINGDIR.
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseDirectory(evt);
            }
        });
        directoryPanel.add(browseButton);
        generationPanel.add(directoryPanel);
        checkBoxPanel.setLayout(new javax.swing.BoxLayout(checkBoxPanel, javax.swing.BoxLayout.X_AXIS));
        generateStubsBox = new JCheckBox("Generate Stubs");
        generateSkeletonsBox = new JCheckBox("Generate Skeletons");
        checkBoxPanel.add(generateStubsBox);
        checkBoxPanel.add(generateSkeletonsBox);
        // Only stubs are ticked by default, so skeletons are generated only if the user selects
        // them.
        generateStubsBox.setSelected(true);
        generationPanel.add(checkBoxPanel);
        mainPanel.add(generationPanel);
        packagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        packagePanel.setBorder(new TitledBorder(new TitledBorder(""), "  Package Information:  "));
        packageLabel.setText("Package Name: ");
        packagePanel.add(packageLabel);
        packageField.setMinimumSize(new Dimension(160, 21));
        packageField.setPreferredSize(new Dimension(200, 21));
        packagePanel.add(packageField);
        mainPanel.add(packagePanel);
        add(mainPanel, BorderLayout.CENTER);
        stepsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints2;
        stepsPanel.setMinimumSize(new Dimension(252, 333));
        imagePanel.setLayout(new BorderLayout());
        imagePanel.setPreferredSize(new Dimension(200, 305));
        imagePanel.setMinimumSize(new Dimension(200, 305));
        // The image occupies grid rows 0 to 3 across four columns, so the Steps heading and the
        // step labels start at row 4.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.gridheight = 4;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
        stepsPanel.add(imagePanel, gridBagConstraints2);
        stepsLabel.setText("Steps:");
        stepsLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
        stepsPanel.add(stepsLabel, gridBagConstraints1);
        step1Label.setText("1. Select Operations");
        // Step 1 is greyed and step 2 is shown in navy, marking this page as the current step.
        step1Label.setForeground(Color.gray);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 2, 0, 0);
        stepsPanel.add(step1Label, gridBagConstraints2);
        step2Label.setText("2. Select Generation Options");
        step2Label.setForeground(new Color(0, 0, 128));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 6;
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 2, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        stepsPanel.add(step2Label, gridBagConstraints2);
        add(stepsPanel, BorderLayout.WEST);
        eastPanel.setMinimumSize(new Dimension(20, 20));
        add(eastPanel, BorderLayout.EAST);
        validate();
    }

    /**
     * <b>Description:</b> method is to browse output directory
     */
    private void browseDirectory(java.awt.event.ActionEvent evt) {

        JFileChooser chooser;
        // Opens the chooser in the current workingDirectory when it is non-empty; otherwise the
        // chooser uses its default start location.
        if ((workingDirectory != null) && (workingDirectory.length() > 0)) {
            chooser = new JFileChooser(new File(workingDirectory));
            chooser.setCurrentDirectory(new File(workingDirectory));
        } else
            chooser = new JFileChooser();
        // Directories-only mode together with the filter keeps ordinary files out of both the
        // selection and the listing.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory();
            }

            public String getDescription() {
                return new String("Directories");
            }
        });
        int returnVal = chooser.showDialog(this.getParent(), "Select");

        // The selection is read before the return value is checked. A null selection returns at
        // once; a non-null one is still ignored unless the dialog was approved.
        File selectedDirectory = chooser.getSelectedFile();
        // nothing selected
        if (selectedDirectory == null)
            return;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Only an approved choice that is an existing directory updates workingDirectory, the
            // WORKINGDIR property and the text field. This needs onShow to have set
            // wizardProperties.
            if (selectedDirectory.isDirectory()) {
                workingDirectory = selectedDirectory.getPath();
                wizardProperties.setProperty("WORKINGDIR", selectedDirectory.getPath());
                directoryField.setText(workingDirectory);
            }
        }
    }

    /**
     * <b>Description:</b> method is to verify output directory validity
     *
     * @return boolean flag indicates whether verification has passed or not
     */
    private boolean validateDirectory() {
        // Both fields are re-read here, so text typed by hand takes precedence over the last
        // Browse selection.
        workingDirectory = directoryField.getText();
        packageName = packageField.getText();
        // A null, empty or whitespace-only path is rejected with an error dialog, focus moves to
        // Browse, and Finish does nothing.
        if (workingDirectory == null || workingDirectory.trim().length() <= 0) {
            JOptionPane.showMessageDialog(this, "Select a Directory before proceeding",
                    "Invalid Directory Selected", JOptionPane.ERROR_MESSAGE);
            browseButton.requestFocus();
            return false;
        }

        outputPath = workingDirectory;
        // Turns each dot in the package into a folder level. For example, root /out and package
        // com.acme.stubs give /out/com/acme/stubs with a '/' separator, while an empty package
        // leaves outputPath as /out.
        if (packageName != null && packageName.length() > 0) {
            String packageDirectory = packageName.replace('.', File.separatorChar);
            outputPath += File.separator + packageDirectory;
        }

        File outputDIR = new File(outputPath);
        // A missing folder is created, together with any missing parents, only if the user answers
        // Yes. Declining, or a failed mkdirs, returns false so nothing is generated.
        if (!outputDIR.isDirectory()) {
            int ret = JOptionPane.showConfirmDialog(this, "Folder \"" + outputPath + "\" does not exist. \nWould you like it to be created?", "Folder Error", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (ret != JOptionPane.YES_OPTION)
                return false;
            if (!outputDIR.mkdirs()) {
                JOptionPane.showMessageDialog(this, ServiceBench.getString("MSG_wizFolderCreationError"),
                        ServiceBench.getString("MSG_wizFolderCreationErrorTitle"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // WORKINGDIR records the root, not outputPath, so pages rebuilt from it start at the root
        // without the package folders.
        wizardProperties.setProperty("WORKINGDIR", workingDirectory);
        return true;
    }

    /**
     * <b>Description</b> method is to generate the stubs
     *
     * @return boolean  flag indicates validity  of stubs generation
     */
    private boolean generateStubs(Properties properties) {

        String message = null;

        // One generator serves both runs. A non-null message from either run counts as failure: it
        // is logged as an error and the method returns false, so a failed stub run skips
        // skeletons. With neither box ticked nothing runs and true is returned.
        IClientStubGenerator generator = null;
        StubGeneratorFactory factory = new StubGeneratorFactory();
        generator = factory.createGenerator(deploymentPlatform, programmingLanguage, serviceBinding, outputPath);

        // The package name is set only when it is non-empty. The generator already received
        // outputPath, which includes the package folders.
        if (packageName != null && packageName.length() > 0)
            generator.setPackageName(packageName);

        if (generateStubsBox.isSelected()) {
            message = generator.generateStub();
            if (message != null) {
                ServiceBench.getMessageManager().logMessage(Message.ERROR,
                        "Client Proxy generation failed \n" + message);
                return false;
            }
        }

        if (generateSkeletonsBox.isSelected()) {
            // A skeleton failure is logged with the same prefix as a stub failure.
            message = generator.generateSkeleton();
            if (message != null) {
                ServiceBench.getMessageManager().logMessage(Message.ERROR,
                        "Client Proxy generation failed\n" + message);
                return false;
            }
        }

        return true;
    }

}
