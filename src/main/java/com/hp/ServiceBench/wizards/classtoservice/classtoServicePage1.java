/*
 * The first page of a class-to-service wizard: a Swing panel where the user chooses a plain Java
 * class file or an Enterprise Java Bean as the service source, beside a side image and a numbered
 * step list. Each constructor first runs initComponents, which creates and lays out every widget
 * with placeholder English text, then localizeText, which loads the image, groups the radio
 * buttons, sets their action commands and swaps in resource strings; localizeText uses components
 * that initComponents creates, so that order is required. A wizard controller drives the page
 * through the IWizardAction callbacks. onNext turns the selected button into a page number via
 * getNextPageToDisplay and records the choice under "ServiceSource" in the controller's shared
 * Properties.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;
import com.hp.ServiceBench.wizards.framework.ImageViewerBean;

import java.awt.Color;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class classtoServicePage1 extends JPanel implements IWizardAction
{

    public classtoServicePage1(){
	  initComponents();
	  localizeText();
    }

	/**
	 * Same as the no-argument constructor, but also stores the given string in source, between
	 * building and localizing the components.
	 */
	public classtoServicePage1(String s) {
		initComponents();
		source = s;
		localizeText();
	}

  //this method is called from within the constructor to
  //initialize the form
  private void initComponents() {
    // All components are created before any layout call so that the layout code below can refer to
    // each of them.
    sourceGroup = new ButtonGroup();
    contentPanel = new JPanel();
    sourcePanel = new JPanel();
    javaClassRadio = new JRadioButton();
    ejbRadio = new JRadioButton();
    descriptionArea = new JTextArea();
    stepsPanel = new JPanel();
    imagePanel = new JPanel();
    stepsLabel = new JLabel();
    step1Label = new JLabel();
    step2Label = new JLabel();
    step3Label = new JLabel();
    step4Label = new JLabel();
    eastPanel = new JPanel();

    setLayout(new java.awt.BorderLayout());

    // The gaps of 25 horizontal and 20 vertical pixels separate the description (NORTH) from the
    // source panel (CENTER).
    contentPanel.setLayout(new java.awt.BorderLayout(25, 20));

    contentPanel.setPreferredSize(new java.awt.Dimension(20, 33));
    contentPanel.setMinimumSize(new java.awt.Dimension(20, 33));
    // Axis value 1 is BoxLayout.Y_AXIS, so the two radio buttons are stacked vertically.
    sourcePanel.setLayout(new javax.swing.BoxLayout(sourcePanel, 1));

    sourcePanel.setBorder(new javax.swing.border.TitledBorder("Select the Service Source:"));
    sourcePanel.setPreferredSize(new java.awt.Dimension(156, 78));
    sourcePanel.setMinimumSize(new java.awt.Dimension(156, 78));
    sourcePanel.setMaximumSize(new java.awt.Dimension(156, 78));
    // Preselecting this button matters: when localizeText later adds it to sourceGroup, the group
    // adopts it as its current selection, so getSelection is not null until the selection is
    // changed.
    javaClassRadio.setSelected(true);
    javaClassRadio.setText("Java Class File");
    sourcePanel.add(javaClassRadio);

    ejbRadio.setText("Enterprise Java Bean");
    // Only ejbRadio has a listener; it forwards clicks to onSourceChanged.
    ejbRadio.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            onSourceChanged(evt);
        }
    });

    sourcePanel.add(ejbRadio);

    contentPanel.add(sourcePanel, java.awt.BorderLayout.CENTER);

    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setLineWrap(true);
    descriptionArea.setEditable(false);
    descriptionArea.setFont(new java.awt.Font("SansSerif", 0, 12));
    // Placeholder text; localizeText replaces it with the MSG_CtoSPage1Instr resource string.
    descriptionArea.setText("This wizard will guide you through using a Java Class file "+
		" and generating a Service Model based on the methods of the Java"+
		" Class"+

		"\n\nClick Next to continue...");
    contentPanel.add(descriptionArea, java.awt.BorderLayout.NORTH);

    add(contentPanel, java.awt.BorderLayout.CENTER);

    stepsPanel.setLayout(new java.awt.GridBagLayout());

    stepsPanel.setPreferredSize(new java.awt.Dimension(252, 333));
    stepsPanel.setMinimumSize(new java.awt.Dimension(252, 333));
    imagePanel.setLayout(new java.awt.BorderLayout());

    imagePanel.setPreferredSize(new java.awt.Dimension(252, 305));
    imagePanel.setMinimumSize(new java.awt.Dimension(252, 305));
    // The image fills grid columns 0 to 3 and rows 0 to 3; each label below takes one row from 4
    // to 8, spanning the same four columns.
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();

    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 4;
    gridBagConstraints1.gridheight = 4;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    stepsPanel.add(imagePanel, gridBagConstraints1);

    stepsLabel.setText("Steps:");
    // Style 1 is Font.BOLD, so the heading stands out from the step labels.
    stepsLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();

    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 4;
    gridBagConstraints2.gridwidth = 4;
    gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipady = 1;
    gridBagConstraints2.insets = new java.awt.Insets(0, 2, 0, 0);
    stepsPanel.add(stepsLabel, gridBagConstraints2);

    step1Label.setText("1. Introduction");
    // Step 1 is drawn in navy (0, 0, 128) and the later steps in gray, marking Introduction as the
    // current step.
    step1Label.setForeground(new java.awt.Color(0, 0, 128));
    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();

    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 5;
    gridBagConstraints3.gridwidth = 4;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.insets = new java.awt.Insets(0, 2, 0, 0);
    stepsPanel.add(step1Label, gridBagConstraints3);

    step2Label.setText("2. Select the Java Class File");
    step2Label.setForeground(Color.gray);
    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();

    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 6;
    gridBagConstraints4.gridwidth = 4;
    gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new java.awt.Insets(0, 2, 0, 0);
    stepsPanel.add(step2Label, gridBagConstraints4);

    step3Label.setText("3. Select the Methods");
    step3Label.setForeground(Color.gray);
    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();

    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 7;
    gridBagConstraints5.gridwidth = 4;
    gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new java.awt.Insets(0, 2, 0, 0);
    stepsPanel.add(step3Label, gridBagConstraints5);

    step4Label.setText("4. Edit Properties");
    step4Label.setForeground(Color.gray);
    java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();

    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 8;
    gridBagConstraints6.gridwidth = 4;
    gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.insets = new java.awt.Insets(0, 2, 0, 0);
    gridBagConstraints6.anchor = java.awt.GridBagConstraints.SOUTHWEST;
    stepsPanel.add(step4Label, gridBagConstraints6);

    add(stepsPanel, java.awt.BorderLayout.WEST);

    eastPanel.setMinimumSize(new java.awt.Dimension(50, 30));
    add(eastPanel, java.awt.BorderLayout.EAST);

  }//end of method initComponents

  /**
   * Intentionally left empty; the selection is read only when Next is pressed.
   */
  private void onSourceChanged(java.awt.event.ActionEvent evt) {
  }

  public	void onShow(IWizardDefaultAction controller) {
    // Passes the button state code 5 to the controller each time the page is shown.
    controller.setButtonStates(5);
    controller.getWizardProperties();
    // Puts keyboard focus on the Java class choice, then revalidates the layout.
    javaClassRadio.grabFocus();
    validate();
  }
  public void onCancel(IWizardDefaultAction controller)
  {
    controller.cancel();
  }
  public void onNext(IWizardDefaultAction controller)
  {
        // Values are saved before the selection is examined, so they are saved even when the
        // method returns early below.
        controller.saveValues(this);

		int nextPageID = -1;
        Properties wizardProperties = controller.getWizardProperties();

    // With the default selection getNextPageToDisplay returns -1, so "SourceJavaClass" is stored
    // and goToNextPage(-1) is called; with the EJB button it returns 4, giving "SourceEJBClass"
    // and goToNextPage(4).
    nextPageID = getNextPageToDisplay();
		switch(nextPageID)
		{
			// -2 means the error dialog was already shown, so the wizard stays on this page.
			case -2:
				return; // Didn't pick a radio button so return without doing anything
			case -1:
				wizardProperties.setProperty("ServiceSource", "SourceJavaClass");
				break;
			case 4:
				wizardProperties.setProperty("ServiceSource", "SourceEJBClass");
				break;
			default:
				wizardProperties.setProperty("ServiceSource", "SourceJavaClass");
				break;
		}

		controller.goToNextPage(nextPageID);
  }
  public void onBack(IWizardDefaultAction controller)
  {
		// -1 is passed as the page identifier.
		controller.goToPreviousPage(-1);
  }
  public void onHelp(IWizardDefaultAction controller)
  {
    controller.reset();
  }
  public void onFinish(IWizardDefaultAction controller)
  {
			controller.finish();
  }
  /**
   * Nothing to clean up when leaving the page.
   */
  public void onLeave(IWizardDefaultAction controller)
  {
  }

    /**
     * this method localizes the panel
     */
    private void localizeText()
	{

		// The bean is added to imagePanel even when the resource is not found; in that case it
		// stays empty because loadImage is skipped.
		com.hp.ServiceBench.wizards.framework.ImageViewerBean bean = new ImageViewerBean();
			// Localize image.
		java.net.URL imageURL = ServiceBench.getResource("ICN_WIZ_CtoS_page1");
		imagePanel.add("Center", bean);
		if (imageURL != null)
		{
			bean.loadImage(imageURL);
		};

        // Matching the panel background makes the read-only text area look like a label.
        descriptionArea.setBackground(contentPanel.getBackground());
        // Grouping makes the two buttons mutually exclusive and lets getNextPageToDisplay read the
        // choice from a single ButtonModel.
        sourceGroup.add(javaClassRadio);
        sourceGroup.add(ejbRadio);
		// These commands are the exact strings that getNextPageToDisplay compares against and that
		// onNext writes into the wizard properties.
		javaClassRadio.setActionCommand("SourceJavaClass");
		ejbRadio.setActionCommand("SourceEJBClass");
		// Three focus requests target the Java class button; onShow requests focus again when the
		// page appears.
		javaClassRadio.requestDefaultFocus();
		javaClassRadio.requestFocus();
		javaClassRadio.grabFocus();
    // Resource strings override the placeholder texts set in initComponents.
    stepsLabel.setText(ServiceBench.getString("LBL_CtoSSteps"));
    step1Label.setText(ServiceBench.getString("LBL_CtoSStep1"));
    step2Label.setText(ServiceBench.getString("LBL_CtoSStep2"));
    step3Label.setText(ServiceBench.getString("LBL_CtoSStep3"));
    step4Label.setText(ServiceBench.getString("LBL_CtoSStep4"));

		javaClassRadio.setText(ServiceBench.getString("LBL_ClassFileRadioLabel"));
		ejbRadio.setText(ServiceBench.getString("LBL_EJBNameRadioLabel"));

		descriptionArea.setText(ServiceBench.getString("MSG_CtoSPage1Instr"));
    }

    /**
     * The method is used to determine which page to put up.
     * Will display a message box if required.
     *
     */
    private int getNextPageToDisplay()
    {
        // -1 stands for the Java class path and is kept unless the EJB command is found.
        int iReturn = -1;
        ButtonModel bm = sourceGroup.getSelection();
        // getSelection returns null only when no button in the group is selected; a dialog then
        // explains this and -2 is returned.
        if (bm == null)
        {
            // Have to display a message box saying can't do anything..
            JOptionPane.showMessageDialog(this,
                ServiceBench.getString("MSG_wizJavaClassSourceChoiceEmpty"),
                ServiceBench.getString("MSG_wizJavaClassSourceChoiceEmptyTitle"),
                JOptionPane.ERROR_MESSAGE);
            iReturn = -2;
        }
        else
        {
            // The model's action command is one of the two strings set in localizeText.
            String s = bm.getActionCommand();

            // compareTo returning 0 means an exact match; any other command, including
            // "SourceJavaClass", leaves -1.
            if (s.compareTo("SourceEJBClass") == 0)
            {
                iReturn = 4;
            }
        }
        return iReturn;
    }

    private javax.swing.ButtonGroup sourceGroup;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel sourcePanel;
    private javax.swing.JRadioButton javaClassRadio;
    private javax.swing.JRadioButton ejbRadio;
    private javax.swing.JTextArea descriptionArea;
    private javax.swing.JPanel stepsPanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JLabel stepsLabel;
    private javax.swing.JLabel step1Label;
    private javax.swing.JLabel step2Label;
    private javax.swing.JLabel step3Label;
    private javax.swing.JLabel step4Label;
    private javax.swing.JPanel eastPanel;

    /**
     * Set only by the one-argument constructor; it stays null when the panel is built with the
     * no-argument constructor.
     */
    private String source;

}//end of class classtoServicePage1
