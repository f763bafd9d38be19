/*
 * Swing wizard page that shows the public methods of a chosen class as checkboxes and records
 * which ones the user picks. When the wizard shows the page, onShow reads the wizard properties
 * and calls prepareMethods. prepareMethods either keeps the existing checkboxes or clears them and
 * calls getMethodsForClass. getMethodsForClass loads the class through an Introspector, drops EJB
 * interface methods for EJB sources, and adds one checkbox per remaining public method while
 * filling the static m_displayedMethods array in the same order. countSelectedMethods relies on
 * that positional pairing when onNext or onFinish turns checked boxes into
 * classtoServiceUtils.m_selectedMethods, and load failures send the wizard back a page with an
 * error message.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;
import com.hp.ServiceBench.wizards.framework.ImageViewerBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Implementing IWizardAction lets the wizard framework drive the page through the on* callbacks,
 * each of which gets the IWizardDefaultAction context it uses for navigation, wizard properties
 * and button state.
 */
public class classtoServicePage3 extends javax.swing.JPanel
    implements IWizardAction{


    /**
     * prepareMethods and getMethodsForClass declare locals with these same names, so neither of
     * them assigns these fields.
     */
    private java.lang.String className = null;
    private java.lang.String classFilePath = null;
    private java.lang.String packageName = null;
    /**
     * getMethodsForClass overwrites this on every reload, even with null when the lookup fails,
     * and getInterfaceMethods reads its interfaces, so getInterfaceMethods must run only after a
     * successful findClass.
     */
    private java.lang.Class loadedClass = null; // Variable to store the loaded class 

    // All declared methods of the loaded class
    private static java.lang.reflect.Method[] declaredMethods = null; 

    // Variable to indicate if the user trying to convert EJB class
    private boolean isEjbSource = false;

    // Methods that are actually displayed to the user. For EJB, the inherited methods
    // are not displayed
    public static java.lang.reflect.Method[] m_displayedMethods = null; 
    private java.lang.String initialClassName = "";
    private javax.swing.JPanel stepsPanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JLabel stepsLabel;
    private javax.swing.JLabel step1Label;
    private javax.swing.JLabel step2Label;
    private javax.swing.JLabel step3Label;
    private javax.swing.JLabel step4Label;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel instructionPanel;
    private javax.swing.JTextArea instructionArea;
    private javax.swing.JScrollPane methodsScrollPane;
    private javax.swing.JPanel methodsPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JButton unselectAllButton;
    /**
     * Result codes returned by prepareMethods and getMethodsForClass and tested in onShow: LOAD_OK
     * is 0, and each of the two negative codes maps to its own error message.
     */
    private static int LOAD_FAILED = -1;
    private static int LOAD_OK = 0;
    private static int PACKAGE_MISMATCH = -2;
  	private javax.swing.JPanel eastPanel;

    /** 
     * Default constructor
     */
    public classtoServicePage3(){
    	// The layout must exist before applyLocalizedText, which adds the image viewer to
    	// imagePanel and sets text on the labels and buttons created here.
    	super();
        initComponents();
        applyLocalizedText();
    }  

    /** 
     * Parameterized public constructor for this page
     */
    public classtoServicePage3(String className) { // Constructor
        super();
	    initComponents();
        // initialClassName is assigned after the layout is built, and nothing in the layout
        // depends on it.
        this.initialClassName = className;

        applyLocalizedText();
    } 

    /**
     * Builds the same panel tree as initComponents, with two differences: fixed English captions,
     * a 237-pixel image panel and a fixed-size methods panel, where initComponents leaves captions
     * to applyLocalizedText.
     */
    private void buildLayout() {
		stepsPanel = new javax.swing.JPanel();
		imagePanel = new javax.swing.JPanel();
		stepsLabel = new javax.swing.JLabel();
		step1Label = new javax.swing.JLabel();
		step2Label = new javax.swing.JLabel();
		step3Label = new javax.swing.JLabel();
		step4Label = new javax.swing.JLabel();
		contentPanel = new javax.swing.JPanel();
		instructionPanel = new javax.swing.JPanel();
		instructionArea = new javax.swing.JTextArea();
		methodsScrollPane = new javax.swing.JScrollPane();
		methodsPanel = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		selectAllButton = new javax.swing.JButton();
		unselectAllButton = new javax.swing.JButton();

        java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.BorderLayout());

		stepsPanel.setLayout(new java.awt.GridBagLayout());

		stepsPanel.setPreferredSize(new java.awt.Dimension(252, 333));
		stepsPanel.setMinimumSize(new java.awt.Dimension(252, 333));
		imagePanel.setLayout(new java.awt.BorderLayout());

		imagePanel.setPreferredSize(new java.awt.Dimension(252, 237));
		imagePanel.setMinimumSize(new java.awt.Dimension(252, 237));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		stepsPanel.add(imagePanel, gridBagConstraints);

		stepsLabel.setText("Steps:");
		stepsLabel.setFont(new java.awt.Font("Dialog", 1, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(stepsLabel, gridBagConstraints);

		step1Label.setText("1. Introduction");
		step1Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step1Label, gridBagConstraints);

		step2Label.setText("2. Select the Java Class File");
		step2Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step2Label, gridBagConstraints);

		step3Label.setText("3. Select the Methods");
		step3Label.setForeground(new java.awt.Color(0, 0, 128));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step3Label, gridBagConstraints);

		step4Label.setText("4. Edit Properties");
		step4Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		// A weighty of 5.0 on the last row gives it all the spare vertical space, so the rows
		// above stay packed under the image.
		gridBagConstraints.weighty = 5.0;
		stepsPanel.add(step4Label, gridBagConstraints);

		add(stepsPanel, java.awt.BorderLayout.WEST);

		contentPanel.setLayout(new java.awt.BorderLayout(2, 0));

		contentPanel.setPreferredSize(new java.awt.Dimension(300, 276));
		contentPanel.setMinimumSize(new java.awt.Dimension(300, 276));
		contentPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		instructionPanel.setLayout(new java.awt.BorderLayout());

		instructionPanel.setPreferredSize(new java.awt.Dimension(0, 100));
		instructionPanel.setMinimumSize(new java.awt.Dimension(0, 100));
		instructionArea.setWrapStyleWord(true);
		instructionArea.setLineWrap(true);
		instructionArea.setEditable(false);
		instructionArea.setFont(new java.awt.Font("SansSerif", 0, 12));
		// Fixed English instructions; in the localized path the same area is filled from the
		// "MSG_CtoSPage3Instr" resource.
		instructionArea.setText("Following are the public methods of the class that you selected. Please select the methods that you wish to publish as a webservice.\nNote: All methods are selected by default. \n         Methods with unsupported parameters are disabled)\n");
		instructionPanel.add(instructionArea, java.awt.BorderLayout.NORTH);

		contentPanel.add(instructionPanel, java.awt.BorderLayout.NORTH);

		methodsScrollPane.setViewportBorder(new javax.swing.border.TitledBorder("Public Methods :"));
		methodsScrollPane.setPreferredSize(new java.awt.Dimension(500, 500));
		methodsScrollPane.setMinimumSize(new java.awt.Dimension(500, 500));
		methodsScrollPane.setAutoscrolls(true);
		methodsPanel.setLayout(new javax.swing.BoxLayout(methodsPanel, javax.swing.BoxLayout.Y_AXIS));

		// With a fixed preferred size, the viewport sizes its view from these 750 by 750 pixels
		// rather than from the number of checkboxes added later.
		methodsPanel.setPreferredSize(new java.awt.Dimension(750, 750));
		methodsPanel.setMinimumSize(new java.awt.Dimension(750, 750));
		methodsPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		methodsPanel.setMaximumSize(new java.awt.Dimension(50000, 50000));
		methodsPanel.setAutoscrolls(true);
		methodsScrollPane.setViewportView(methodsPanel);

		contentPanel.add(methodsScrollPane, java.awt.BorderLayout.CENTER);

		selectAllButton.setFont(new java.awt.Font("Dialog", 1, 10));
		selectAllButton.setText("Select All");
		selectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectAll(evt);
			}
		}
		);

		buttonPanel.add(selectAllButton);

		unselectAllButton.setFont(new java.awt.Font("Dialog", 1, 10));
		unselectAllButton.setText("Unselect All");
		unselectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				unselectAll(evt);
			}
		}
		);

		buttonPanel.add(unselectAllButton);

		contentPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		add(contentPanel, java.awt.BorderLayout.CENTER);

    }


    /** 
     * Handler for Unselect All button in the page
     */ 
    private void unselectAll(java.awt.event.ActionEvent evt) {
        // Walks every child of methodsPanel and clears each one whose runtime class name is
        // exactly javax.swing.JCheckBox, disabled boxes included; a JCheckBox subclass would fail
        // the name comparison and be skipped.
        int numberOfComponents = methodsPanel.getComponentCount();
        Component currentComponent = null;
        for(int i = 0; i < numberOfComponents; i++) {
            currentComponent = methodsPanel.getComponent(i);
            if(0 == currentComponent.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                ((javax.swing.JCheckBox)currentComponent).setSelected(false);
            }
        }
    }

    /** 
     * Handler for Select All button in the page
     */ 
    private void selectAll(java.awt.event.ActionEvent evt) {
        // Same walk as unselectAll, but only enabled boxes are checked, so methods with
        // unsupported types (whose boxes getMethodsForClass disables) stay unchecked.
        int numberOfComponents = methodsPanel.getComponentCount();
        Component currentComponent = null;
        for(int i = 0; i < numberOfComponents; i++) {
            currentComponent = methodsPanel.getComponent(i);
            if(0 == currentComponent.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                javax.swing.JCheckBox currentCheckBox =  
                    (javax.swing.JCheckBox)currentComponent;
                if(currentCheckBox.isEnabled()) {
                    currentCheckBox.setSelected(true);
                }
            }
        }
    }


    /** 
     * Handler for the onShow event 
     * Initializes the names of the methods available in the class to be converted
     */
    public void onShow(IWizardDefaultAction context) {
        context.setButtonStates(15);

        Properties currentProperties = context.getWizardProperties();

        // ServiceSource must be present, because a missing property returns null and compareTo
        // then throws NullPointerException. isInheritedEjbMethod reads the flag set here during
        // the reload below, so it has to be set before prepareMethods runs.
        if(currentProperties.getProperty("ServiceSource").compareTo("SourceEJBClass") == 0) {
            isEjbSource = true;
        }else {
            isEjbSource = false;
        }
        
        // On either failure code the page first navigates back and then shows the alert. The
        // return skips the focus and validate steps for a page that is no longer current.
        int result = prepareMethods(currentProperties);
        if(result == LOAD_FAILED) {
            onBack(context);
            ServiceBench.getMessageManager().alertMessage(Message.ERROR, ServiceBench.getString("MSG_wizClassLoadFailureError"));
            return;     
        }else if(result == PACKAGE_MISMATCH) {
            onBack(context);
            ServiceBench.getMessageManager().alertMessage(Message.ERROR, ServiceBench.getString("MSG_wizClassLoadFailureErrorPackageInfo"));
            return;
        }

        selectAllButton.requestFocus();
        selectAllButton.grabFocus();

        // Lays the page out again, since prepareMethods may have removed and re-added every
        // checkbox in methodsPanel.
        this.validate();
    }

    /**
     * Handler for the onCancel event
     */
    public void onCancel(IWizardDefaultAction context) { 
        // Cancellation is left entirely to the wizard context; no page state such as the
        // checkboxes or the static method arrays is cleared here.
        context.cancel();
    }


    /** 
     * Handler for onNext event 
     * Stores the selected methods and navigates to the next page
     */
    public void onNext(IWizardDefaultAction context) {   // Action for Next button
        // saveValues runs before the count, so the wizard stores the page state even when the
        // zero-selection check below keeps the user on this page.
        context.saveValues(this);
        Properties currentProperties = context.getWizardProperties();
        // Counting also rewrites classtoServiceUtils.m_selectedMethods as a side effect. With zero
        // checked boxes that array becomes empty and the page stays put after the alert.
        int selectedMethodsCount = countSelectedMethods(currentProperties);
        if(selectedMethodsCount <= 0) {
            ServiceBench.getMessageManager().alertMessage(Message.ERROR, ServiceBench.getString("MSG_wizZeroMethodsSelected"));
            return;
        }
        // onPropertiesChanged has an empty body in this class, so this call changes nothing before
        // the page advances.
        onPropertiesChanged(currentProperties);
        context.goToNextPage(-1);        
    }

    /** 
     * Handler for onBack event 
     * Moves the control to previous page
     */
    public void onBack(IWizardDefaultAction context){   // Action for Back button
        Properties currentProperties = context.getWizardProperties();
        // Same ServiceSource test as onShow: EJB sources pass 4 to goToPreviousPage and every
        // other source passes -1. onShow also calls this method when loading fails.
        if(currentProperties.getProperty("ServiceSource").compareTo("SourceEJBClass") == 0) {
            context.goToPreviousPage(4);
        }else {
            context.goToPreviousPage(-1);
        }
    }

    /** 
     * Handler for onHelp event 
     */
     public void onHelp(IWizardDefaultAction context) { // Action for Help button
        context.reset();
     }


    /** 
     * Handler for onFinish event
     * Invokes the finish method if section of methods is made
     */
    public void onFinish(IWizardDefaultAction context) { // Action for Finish button
        Properties currentProperties = context.getWizardProperties();
        // Counting first refreshes classtoServiceUtils.m_selectedMethods from the current
        // checkboxes. With none checked the page alerts and neither buildProject nor finish runs.
        int selectedMethodsCount = countSelectedMethods(currentProperties);
        if(selectedMethodsCount <= 0) {
            ServiceBench.getMessageManager().alertMessage(Message.ERROR, ServiceBench.getString("MSG_wizZeroMethodsSelected"));
            return;
        }
        // buildProject runs before context.finish, so an exception thrown by it propagates out of
        // this handler and finish is skipped.
        classtoServiceUtils.buildProject(currentProperties);
        context.finish();
    }

    public void onHelp2(IWizardDefaultAction context) {
    }

    /** 
     * Reads the ClassName, ClassFilePath and ClassNameModified properties and reloads
     * the methods of the class if needed.
     * Returns result of calling next method.
     */
    public int prepareMethods(Properties currentProperties) {
        java.lang.String className = currentProperties.getProperty("ClassName"); 
        java.lang.String classFilePath = currentProperties.getProperty("ClassFilePath");
        java.lang.String filePath = "file:///" + classFilePath; 
        java.lang.String classNameModified = currentProperties.getProperty("ClassNameModified","");
        // The existing checkboxes are kept when the panel is non-empty and ClassNameModified is
        // anything but "true", including absent (the default ""). For example, five boxes with the
        // flag "false" return LOAD_OK without touching the class, while an empty panel always
        // triggers a reload.
        if(methodsPanel.getComponentCount() > 0 && classNameModified.compareTo("true") != 0) {
            return LOAD_OK;
        }else{
            // The flag is cleared before loading starts. removeAll empties the panel so the newly
            // built checkboxes are not appended after the old ones.
            currentProperties.setProperty("ClassNameModified","false");
            methodsPanel.removeAll();
            int result = getMethodsForClass(filePath,className,currentProperties);
            return result;
        }
    }

    /** 
     * Gets the class from the URL (path) specified.
     *
     * Get all the declared methods from the loaded class, stores it in declaredMethods for future reuse.
     *
     * Iterates through all the public methods to check if the parameters of the methods and return value of
     * each of these methods are of supported types.
     * 
     * Here isEjbSource property indicates if the target class is an EJB type.
     * 'interfaceMethodNames' is a list of methods that are declared in the javax.ejb interfaces of the
     * current class; these are skipped for EJB classes.
     * The displayed methods are collected in 'displayedMethodsVector' and later used to populate
     * the array 'm_displayedMethods'.
     * 
     * Note: JCheckBox is available for each & every method, but it allows the user to check the boxes
     * for only those methods whose types are supported. 
     *
     * Returns PACKAGE_MISMATCH if the path does not contain the package, LOAD_FAILED if the class
     * cannot be loaded, LOAD_OK when the class is loaded and methods are initialized.
     */
    public int getMethodsForClass(String path, String className, Properties currentProperties) {
        Introspector wsIntrospector = null;
        try{
            boolean translationSuccessful = true;
            URL urlForClass = null;
            Vector methodsVector = new Vector();

            java.lang.String packageName = currentProperties.getProperty("PackageName","");
            if(packageName.trim().length() > 0) {
                className = packageName + "." + className;
                if(path != null && path.trim().length() > 0 && path.lastIndexOf(classtoServiceUtils.toFilePath(packageName)) >= 0) {
                    path = path.substring(0,path.lastIndexOf(classtoServiceUtils.toFilePath(packageName)));
                }else {
                    return PACKAGE_MISMATCH;
                }
            }
            // With a blank package the path is used as given. urlForClass stays null only for a
            // null or blank path, and findClass then receives a null URL.
            if (path != null && path.trim().length() > 0) {
                urlForClass = new URL(path);
            }

            wsIntrospector = new Introspector();
            // A null result from findClass is reported as LOAD_FAILED, leaving loadedClass null
            // and the panel empty after the removeAll in prepareMethods.
            loadedClass = wsIntrospector.findClass(className, urlForClass);
            if(loadedClass == null) {
                Vector methodsVectorFail = new Vector();
                return LOAD_FAILED;
            }

            // Gets all declared methods
            declaredMethods = loadedClass.getDeclaredMethods();

            // Has to follow the findClass call because getInterfaceMethods reads loadedClass. For
            // non-EJB sources the returned vector is empty.
            Vector interfaceMethodNames = getInterfaceMethods(currentProperties);
            // getDeclaredMethods lists only the methods the class itself declares, not inherited
            // ones, and returns an empty array when there are none, which makes m_displayedMethods
            // a zero-length array.
            if(declaredMethods != null) {
                int parametersCount = 0;
                String parametersInformation = "";
                String methodInformation = "";
                String paramTypeName = "";
                Vector displayedMethodsVector = new Vector();
                
                for(int i = 0; i < declaredMethods.length; i++){

                    // Two filters apply in order: EJB interface method names are dropped first,
                    // then only public methods pass. A filtered method gets neither a checkbox nor
                    // an entry in displayedMethodsVector.
                    if( isInheritedEjbMethod(declaredMethods[i],interfaceMethodNames) == false) {
                        if(Modifier.isPublic(declaredMethods[i].getModifiers())) {
                            parametersCount = 0;
                            methodInformation = null;
                            parametersInformation = "";
                            String methodName = declaredMethods[i].getName();
                            Class[] parameterTypes = declaredMethods[i].getParameterTypes();
                            Class returnType = declaredMethods[i].getReturnType();
                            translationSuccessful = true;
                            // Each parameter adds "ShortType paramN" to the label, with ", "
                            // between entries. Any type for which classtoServiceUtils.getTypeCode
                            // returns -1 marks the method as untranslatable. For example,
                            // parameters int and java.lang.String give "int param1, String
                            // param2".
                            for(parametersCount = 0; parametersCount < parameterTypes.length; parametersCount++) {
                                //This is dummy parameter name, needed because of unavailable
                                // method to obtain formal name
                                String parameterName = "param" + (parametersCount + 1);
                                paramTypeName = parameterTypes[parametersCount].getName();
                                parametersInformation += getShortName(parameterTypes[parametersCount].getName()) + " " + parameterName ;
                                if(parametersCount < parameterTypes.length - 1) {
                                    parametersInformation += ", ";
                                } // end of if ()
                                
                                if(classtoServiceUtils.getTypeCode(paramTypeName) == -1) {
                                    translationSuccessful = false;
                                } // end of if ()
                            } // end of for ()
                            // Label format is "ReturnShort name (params)", so a method String
                            // getName(int) is shown as "String getName (int param1)". The return
                            // type is then checked with the same getTypeCode rule as the
                            // parameters.
                            methodInformation = getShortName(returnType.getName()) + " " + methodName + " (" + parametersInformation + ")";
                    		
                            if(classtoServiceUtils.getTypeCode(returnType.getName()) == -1) {
                                translationSuccessful = false;
                            } // end of if ()
                               
                            methodsVector.addElement(methodInformation);
                            
                            JCheckBox currentCheckBox;
                            // Translatable methods start checked. The others start unchecked and
                            // disabled, so neither the user nor selectAll can tick them.
                            if(translationSuccessful) {
                                currentCheckBox = new JCheckBox(methodInformation,true);
                                
                            }else {
                                currentCheckBox = new JCheckBox(methodInformation,false);
                                currentCheckBox.setEnabled(false);
                            }
                            currentCheckBox.setFont(new Font("SansSerif",Font.PLAIN,12));
                            
                            // Each method is appended here in the same step as its checkbox is
                            // added to methodsPanel, so panel component i and
                            // m_displayedMethods[i] describe the same method. countSelectedMethods
                            // depends on this pairing.
                            displayedMethodsVector.addElement(declaredMethods[i]);
                            
                        	methodsPanel.add(currentCheckBox);
                            currentCheckBox.setVisible(true);
                        }
                    }
                }

                // The static array is replaced only once the loop completes, and as a static field
                // it is shared by every instance of this page.
                m_displayedMethods = new Method[displayedMethodsVector.size()];
                displayedMethodsVector.copyInto(m_displayedMethods);                

            }
        }catch(Exception e) {
            // Any Exception, including a MalformedURLException from new URL, ends the load with
            // LOAD_FAILED; onShow then sends the wizard back.
            return LOAD_FAILED;
        }
        return LOAD_OK;    
    }
    
    /** 
     * Iterates through all the methods in the current panel & identifies
     * all the methods that have the checkboxes checked.
     * Counts the selected methods, returns the same.
     */
    public int countSelectedMethods(Properties selectedProperties){
        // Requires methodsPanel and m_displayedMethods to come from the same load, since checkbox
        // index i is used directly as an index into m_displayedMethods. For example, boxes 0 to 2
        // with only box 1 checked give a count of 1 and an m_selectedMethods holding
        // m_displayedMethods[1].
        int selectedMethodsCount = 0;
        int numberOfComponents = methodsPanel.getComponentCount();
        Component currentComponent = null;
        Vector currentVector = new Vector();
        for(int i = 0; i < numberOfComponents; i++) {
            currentComponent = methodsPanel.getComponent(i);
            if(0 == currentComponent.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                if(((JCheckBox)currentComponent).isSelected()) {
                    currentVector.addElement(m_displayedMethods[i]);
                    selectedMethodsCount++;
                }
            }
        } 
        // classtoServiceUtils.m_selectedMethods is replaced on every call, and becomes an empty
        // array when nothing is checked.
        classtoServiceUtils.m_selectedMethods = new Method[currentVector.size()];
        currentVector.copyInto(classtoServiceUtils.m_selectedMethods);
        return selectedMethodsCount;
    }
    

    /**
     * Handler for the onPropertiesChanged event 
     */
    public void onPropertiesChanged(Properties currentProperties){
    }

    /** 
     * Gives the name in the actual java format by stripping out the extra package
     * information provided.
     * eg: java.util.Vector would be Vector
     */
    public static String getShortName(String name) {
        // Strips everything up to and including the last dot, so "java.util.Vector" gives
        // "Vector". "int" has no dot and comes back unchanged, as does a name whose only dot is at
        // index 0, because the test needs a position above 0. The array name "[Ljava.lang.String;"
        // from Class.getName becomes "String;".
        int i = 0;
        if((i = name.lastIndexOf(".")) > 0) {        
            return name.substring(i+1);
        }else{
            return name;
        }
    }


    /**
     * Builds the runtime panel tree: a steps column with the image on the west, then instructions,
     * the scrolling checkbox list and the two selection buttons in the center, and an empty spacer
     * on the east. Step captions and instructions are left blank here for applyLocalizedText to
     * fill.
     */
    private void initComponents() { 
        stepsPanel = new javax.swing.JPanel();
		imagePanel = new javax.swing.JPanel();
		stepsLabel = new javax.swing.JLabel();
		step1Label = new javax.swing.JLabel();
		step2Label = new javax.swing.JLabel();
		step3Label = new javax.swing.JLabel();
		step4Label = new javax.swing.JLabel();
		contentPanel = new javax.swing.JPanel();
		instructionPanel = new javax.swing.JPanel();
		instructionArea = new javax.swing.JTextArea();
		
		eastPanel = new javax.swing.JPanel();
		methodsPanel = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		selectAllButton = new javax.swing.JButton();
		unselectAllButton = new javax.swing.JButton();

        java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.BorderLayout());

		stepsPanel.setLayout(new java.awt.GridBagLayout());

		stepsPanel.setPreferredSize(new java.awt.Dimension(252, 333));
		stepsPanel.setMinimumSize(new java.awt.Dimension(252, 333));
		imagePanel.setLayout(new java.awt.BorderLayout());

		imagePanel.setPreferredSize(new java.awt.Dimension(252, 305));
		imagePanel.setMinimumSize(new java.awt.Dimension(252, 305));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// Vertical fill lets the image panel stretch over the full height of its four grid rows.
		gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
		stepsPanel.add(imagePanel, gridBagConstraints);

		stepsLabel.setFont(new java.awt.Font("Dialog", 1, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(stepsLabel, gridBagConstraints);

		step1Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step1Label, gridBagConstraints);

		step2Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step2Label, gridBagConstraints);

		// step3Label is drawn in dark blue (0, 0, 128) while the other step labels are gray.
		step3Label.setForeground(new java.awt.Color(0, 0, 128));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		stepsPanel.add(step3Label, gridBagConstraints);

		step4Label.setForeground(java.awt.Color.gray);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		stepsPanel.add(step4Label, gridBagConstraints);

		add(stepsPanel, java.awt.BorderLayout.WEST);

		contentPanel.setLayout(new java.awt.BorderLayout(2, 0));

		contentPanel.setPreferredSize(new java.awt.Dimension(300, 276));
		contentPanel.setMinimumSize(new java.awt.Dimension(300, 276));
		contentPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		instructionPanel.setLayout(new java.awt.BorderLayout());

		instructionPanel.setPreferredSize(new java.awt.Dimension(0, 100));
		instructionPanel.setMinimumSize(new java.awt.Dimension(0, 100));
		instructionArea.setWrapStyleWord(true);
		instructionArea.setLineWrap(true);
		instructionArea.setEditable(false);
		instructionArea.setFont(new java.awt.Font("SansSerif", 0, 12));
		instructionPanel.add(instructionArea, java.awt.BorderLayout.NORTH);

		contentPanel.add(instructionPanel, java.awt.BorderLayout.NORTH);

		methodsPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		methodsPanel.setMaximumSize(new java.awt.Dimension(50000, 50000));
		methodsPanel.setLayout(new javax.swing.BoxLayout(methodsPanel, javax.swing.BoxLayout.Y_AXIS));

		// Unlike buildLayout, the methods panel gets no fixed preferred size here. BoxLayout sizes
		// it from its checkboxes, so the scroll range grows with the number of methods listed.
		methodsScrollPane = new javax.swing.JScrollPane (methodsPanel);
        methodsScrollPane.setViewportBorder(new javax.swing.border.TitledBorder("Public Methods :"));
        methodsScrollPane.setAutoscrolls(true);
        
        contentPanel.add(methodsScrollPane, java.awt.BorderLayout.CENTER);

		selectAllButton.setFont(new java.awt.Font("Dialog", 1, 10));
		selectAllButton.setText("Select All");
		selectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectAll(evt);
			}
		}
		);

		buttonPanel.add(selectAllButton);

		unselectAllButton.setFont(new java.awt.Font("Dialog", 1, 10));
		unselectAllButton.setText("Unselect All");
		unselectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				unselectAll(evt);
			}
		}
		);

		buttonPanel.add(unselectAllButton);

		contentPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		add(contentPanel, java.awt.BorderLayout.CENTER);

		// The 50 by 30 minimum keeps an empty margin to the right of the content panel.
		eastPanel.setMinimumSize(new java.awt.Dimension(50, 30));
		add(eastPanel, java.awt.BorderLayout.EAST);

    }

    /**
     * Must run after initComponents, since it uses imagePanel, the step labels, instructionArea
     * and the buttons created there. The image viewer is added even when the resource lookup
     * returns null; only loadImage is skipped then, leaving the viewer empty.
     */
    public void applyLocalizedText() {
        ImageViewerBean ivbTest = new ImageViewerBean(); 
        URL imageURL = ServiceBench.getResource("ICN_WIZ_CtoS_page1");
        imagePanel.add(BorderLayout.WEST, ivbTest);
		if(imageURL != null) {
            ivbTest.loadImage(imageURL);
        }
        // Copying the panel's background makes the read-only text area blend into the panel like a
        // label.
        instructionArea.setBackground(instructionPanel.getBackground());

        //Field stepsPanel
        stepsLabel.setText(ServiceBench.getString("LBL_CtoSSteps"));
        step1Label.setText(ServiceBench.getString("LBL_CtoSStep1"));
        step2Label.setText(ServiceBench.getString("LBL_CtoSStep2"));
        step3Label.setText(ServiceBench.getString("LBL_CtoSStep3"));
        step4Label.setText(ServiceBench.getString("LBL_CtoSStep4"));

        //Field instructionPanel
        instructionArea.setText(ServiceBench.getString("MSG_CtoSPage3Instr"));

        //Field buttonPanel
        selectAllButton.setText(ServiceBench.getString("LBL_SelectAllButtonTxt"));
        unselectAllButton.setText(ServiceBench.getString("LBL_UnSelectAllButtonTxt"));
    }



    /** 
     * For an EJB class, collects the names of the methods declared in the javax.ejb
     * interfaces implemented by the loaded class, so that they are ignored during introspection.
     */
    public Vector getInterfaceMethods(Properties currentProperties){
        // Names are collected only for EJB sources; for any other source an empty vector is
        // returned. loadedClass must already be set, because its interfaces are read below.
        Vector interfaceMethodNames = new Vector();
        if(currentProperties.getProperty("ServiceSource").compareTo("SourceEJBClass") == 0) {
            // getInterfaces lists only the interfaces the class itself declares, so an interface
            // reached through a superclass or a superinterface adds no names here.
            Class[] interfaces = loadedClass.getInterfaces(); 
            if(interfaces != null) {
                int interfacesCount = interfaces.length;
                for(int i = 0; i < interfacesCount; i++){
                    java.lang.String interfaceName = interfaces[i].getName();
                    // lastIndexOf(...) >= 0 is a substring test, so any interface whose name
                    // contains one of the four javax.ejb names matches.
                    if(interfaceName.lastIndexOf("javax.ejb.EntityBean") >= 0 || interfaceName.lastIndexOf("javax.ejb.SessionBean") >= 0
                                        || interfaceName.lastIndexOf("javax.ejb.MessageDrivenBean") >= 0 || interfaceName.lastIndexOf("javax.ejb.SessionSynchronization") >= 0) {
                        // getDeclaredMethods on an interface returns only that interface's own
                        // methods, not those of its superinterfaces. Only names are kept, so a
                        // name declared by two matched interfaces is added twice.
                        Method[] interfaceMethods = interfaces[i].getDeclaredMethods();
                        int totalMethodsCount = interfaceMethods.length;
                        for(int j = 0; j < totalMethodsCount; j++){
                            interfaceMethodNames.addElement(interfaceMethods[j].getName());
                        } // end of for ()
                    }
                } // end of for ()
            }
        }    
        return interfaceMethodNames;
    }
    

    /**
     * Checks if the method that is parsed belongs to the interface as specified
     * Returns true for an EJB class if the method name is one of the given interface method names.
     */
    private boolean isInheritedEjbMethod(Method method, Vector interfaceMethodNames) {
        // Matching is by name alone, so every public overload sharing a name with a collected
        // interface method is hidden, for example a public ejbRemove(int) alongside SessionBean's
        // ejbRemove(). For non-EJB sources the list is never consulted.
        if(isEjbSource == false) {
            return false;
        }
        if(interfaceMethodNames.contains(method.getName()) == true) {
            return true;
        }
        return false;
    }

}
