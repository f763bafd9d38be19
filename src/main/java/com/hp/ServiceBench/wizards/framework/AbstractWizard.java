package com.hp.ServiceBench.wizards.framework;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * AbstractWizard provides a base implementation for a Wizard
 * framework.
 */
public abstract class AbstractWizard extends javax.swing.JDialog implements IWizardDefaultAction {

  // All of the swing UI components contained in the wizard
  private JPanel buttonPanel;

  private JButton cancelButton;

  private JButton backButton;

  private JButton nextButton;

  private JButton finishButton;

  protected JPanel cardPanel;

  /**
   * One table shared by every page. saveValues and loadValues key it by component name, and
   * setWizardProperties replaces the reference rather than copying entries.
   */
  protected Properties wizardProperties = new Properties();

  // tracks page index as pages are added to the wizard
  private int pageIndex = 0;

  // name of the WizardTemplate class that wraps each added page;
  // null means pages are added to the card panel directly
  private String pageClassName = null;

  /**
   * Starts at 0, which is RESULT_CANCELLED, so a dialog closed without finish() reports cancelled.
   */
  private int result = 0;

  public int getResult() {
    return result;
  }

  public void setResult(int result) {
    this.result = result;
  }

  /** Result codes returned by getResult */
  public static final int RESULT_CANCELLED = 0;

  public static final int RESULT_FINISHED = 1;

  public AbstractWizard(java.awt.Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    initComponents();
  }

  /**
   * A null pageClassName behaves like the three-argument constructor: pages are added to the card
   * panel unwrapped.
   */
  public AbstractWizard(java.awt.Frame parent, String title, boolean modal, String pageClassName) {
    super(parent, title, modal);
    this.pageClassName = pageClassName;
    initComponents();
  }

  private void initComponents()
  {
    getContentPane().setLayout(new BorderLayout());

    // Initizlize all of the UI components
    buttonPanel = new JPanel();
    cancelButton = new JButton();
    backButton = new JButton();
    nextButton = new JButton();
    finishButton = new JButton();
    cardPanel = new JPanel();

    // setup the card panel then add it to the wizard
    cardPanel.setLayout(new CardLayout());
    getContentPane().add(cardPanel, BorderLayout.CENTER);

    // setup the button panel then add it to the wizard    
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

    cancelButton.setText("Cancel");

    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onCancel(evt);
      }
    });

    buttonPanel.add(cancelButton);

    backButton.setText("<< Back");
    backButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onBack(evt);
      }
    });

    buttonPanel.add(backButton);

    nextButton.setText("Next >>");
    nextButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onNext(evt);
      }
    });

    buttonPanel.add(nextButton);

    finishButton.setText("Finish");
    finishButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onFinish(evt);
      }
    });

    buttonPanel.add(finishButton);

    getContentPane().add( buttonPanel, BorderLayout.SOUTH);

  }

  private void onComponentShown(ComponentEvent evt) {
    evt.getSource();
    IWizardAction wnd = (IWizardAction) cardPanel.getComponent(0);
    wnd.onShow(this);
  }

  /**
   * Cards are named "Page" plus the order of adding, so the third page added is "Page2", the name
   * goToNextPage(2) shows. Every page must implement IWizardAction, because the button handlers
   * cast the visible card to it.
   */
  public void addPage(javax.swing.JPanel page) {
    String pageName = "Page"; //$NON-NLS-1$
    pageName += Integer.toString(pageIndex);

    // automatically call the onShow method for the first page
    // of the wizard
    if (pageName.compareTo("Page0") == 0)
    {
      // The first page gets onShow here, when it is added, before the dialog is shown. A first
      // page that does not implement IWizardAction throws ClassCastException before it is added.
      IWizardAction wnd = (IWizardAction) page;
      wnd.onShow(this);
    }

    // Incremented after the name is built, so the name uses the count before this page.
    pageIndex++;

    if (pageClassName == null) {
      cardPanel.add(pageName, page);
    } else {
      try {
        WizardTemplate template = null;
        // The template is found by name through the system class loader. Any exception while
        // loading, constructing or adding it falls back to adding the bare page under the same
        // name.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Class pageClass = loader.loadClass(pageClassName);
        template = createPage(pageClass);
        // The template becomes the card, and the page sits inside it as the template's child.
        cardPanel.add(pageName, template);
        template.add(page);
      } catch (Exception e) {
        cardPanel.add(pageName, page);
      }
    }
  }

  private void notifyPageShown(ComponentEvent evt) {
    IWizardAction wnd = (IWizardAction) getVisibleChildWindow(cardPanel);
    if (wnd != null) {
      wnd.onShow(this);
    }
  }

  /**
   * Indicates to the details page what the parent's default cancel action 
   * was and if the child page has over-ridden the cancel action the child
   * can implement it here
   *
   * @param evt not used
   */
  private void onCancel(ActionEvent evt) {
    // The button only informs the visible page. The dialog closes only if the page then calls
    // cancel(). With no visible card nothing happens.
    IWizardAction wnd = (IWizardAction) getVisibleChildWndow(cardPanel);
    if (wnd != null) {
      wnd.onCancel(this);
    }
  }

  /**
   * Indicates to the details page what the parent's default back action 
   * was and if the child page has over-ridden the back action the child
   * can implement it here.
   *
   * @param evt not used
   */
  private void onBack(ActionEvent evt) {
    IWizardAction wnd = (IWizardAction) getVisibleChildWndow(cardPanel);
    if (wnd != null) {
      wnd.onBack(this);
    }
  }

  /**
   * Indicates to the details page what the parent's default next action was and
   * if the child page has overed-ridden the next action, the child can 
   * implement its own next action.
   *
   * @param evt not used
   */
  private void onNext(ActionEvent evt) {
    IWizardAction wnd = (IWizardAction) getVisibleChildWndow(cardPanel);
    if (wnd != null) {
      wnd.onNext(this);
    }
  }

  /**
   * Indicates to the details page what the parent's default finish action 
   * was and if the child page has over-ridden the finish action the child
   * can implement it here.
   *
   * @param evt not used
   */
  private void onFinish(ActionEvent evt) {
    IWizardAction wnd = (IWizardAction) getVisibleChildWndow(cardPanel);
    if (wnd != null) {
      wnd.onFinish(this);
    }
  }
  
 /**
  * setButtonStates
  *
  * Sets the enabled states for the cancel, back, next, and finish buttons.
  *
  * @param flag combination of predefined values for cancel, back, next, and finish buttons.
  */
  public void setButtonStates(int flag) {
    // Flags are peeled off by subtraction from the largest value down, so the checks must stay in
    // this order. Example: 11 = FINISH 8 + BACK 2 + NEXT 1 enables finish, back and next, and
    // disables cancel. Only sums of these four flags (0 to 15) map one to one onto buttons.
    int buttonFlag = flag;
    if (buttonFlag >= IWizardAction.WIZARD_FINISH) {
      buttonFlag -= IWizardAction.WIZARD_FINISH;
      finishButton.setEnabled(true);
    } else {
      finishButton.setEnabled(false);
    }

    if (buttonFlag >= IWizardAction.WIZARD_CANCEL) {
      buttonFlag -= IWizardAction.WIZARD_CANCEL;
      cancelButton.setEnabled(true);
    } else {
      cancelButton.setEnabled(false);
    }

    if (buttonFlag >= IWizardAction.WIZARD_BACK) {
      backButton.setEnabled(true);
      buttonFlag -= IWizardAction.WIZARD_BACK;
    } else {
      backButton.setEnabled(false);
    }

    if (buttonFlag >= IWizardAction.WIZARD_NEXT) {
      buttonFlag -= IWizardAction.WIZARD_NEXT;
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }

    // add focus listeners to all of the dialog's buttons
    finishButton.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        updateNextFocus(evt);
      }
    });
    cancelButton.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        updateNextFocus(evt);
      }
    });

    nextButton.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        updateNextFocus(evt);
      }
    });

    backButton.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        updateNextFocus(evt);
      }
    });

  }

  /**
  * cancel
  *
  * Records a cancelled result and disposes the dialog.
  */
  public void cancel() {
    // 0 is RESULT_CANCELLED.
    setResult(0);
    dispose();
  }

  /**
  * reset
  *
  * Resets all of the state information for the wizard to the
  * default values.
  */
  public void reset() {
  }

  /**
  * finish
  *
  * Records a finished result and disposes the dialog.
  */
  public void finish() {
    // 1 is RESULT_FINISHED.
    setResult(1);
    // dispose the dialog
    dispose();
  }

  /**
  * goToNextPage
  *
  * Advanes to the next page in the page list. If the page index is less than 0,
  * it advances one page. Otherwise the page with the prefix Page will be 
  * displayed.
  *
  * @param pageIndex the index of the page to display
  */
  public void goToNextPage(int pageIndex) {
    // A negative index steps to the next card in the order of adding, and CardLayout wraps from
    // the last card to the first. Otherwise the card "PageN" is shown, and CardLayout ignores a
    // name it does not hold.
    CardLayout cl = (CardLayout) cardPanel.getLayout();

    // display the next page    
    if (pageIndex < 0) {
      cl.next(cardPanel);
    } else {
      String name = "Page";
      name += Integer.toString(pageIndex);
      cl.show(cardPanel, name);
    }

    // call the onShow method for the page just displayed
    IWizardAction wnd = (IWizardAction) getVisibleChildWindow(cardPanel);
    if (wnd != null) {
      wnd.onShow(this);
    }

    // flag the card panel for revalidation
    cardPanel.invalidate();
  }

  /**
  * goToPreviousPage
  *
  * Advanes to the previous page in the page list. If the page index is less than 0,
  * it advances one page back. Otherwise the page with the prefix Page will be 
  * displayed.
  *
  * @param pageIndex the index of the page to display
  */
  public void goToPreviousPage(int pageIndex) {
    CardLayout cl = (CardLayout) cardPanel.getLayout();
    // A negative index steps back one card, wrapping from the first card to the last.
    if (pageIndex < 0) {
      cl.previous(cardPanel);
    } else {
      String name = "Page";
      name += Integer.toString(pageIndex);
      cl.show(cardPanel, name);
    }

    // call the onShow method for the page just displayed
    IWizardAction wnd = (IWizardAction) getVisibleChildWindow(cardPanel);
    if (wnd != null) {
      wnd.onShow(this);
    }

  }

  /**
  * getVisibleChildWindow
  *
  * Returns the window that is currently visible for this card panel.
  *
  * @param cardPanel panel whose visible child should be checked
  */
  private Component getVisibleChildWindow(JPanel cardPanel) {
    // CardLayout keeps at most one card visible, so the first visible child is the current page.
    // Returns null when there are no pages.
    int index;
    int count = cardPanel.getComponentCount();

    for (index = 0; index < count; index++) {
      Component child = cardPanel.getComponent(index);
      if (child.isVisible()) {
        return child;
      }
    }

    // no visible child
    return null;
  }

  /**
  * setPageClassName stores the name of the wizard class that is to be the base
  * class for objects stored in the wizard.
  *
  * @param className fully qualified WizardTemplate class name
  */
  public void setPageClassName(String className) {
    pageClassName = className;
  }

  /**
   * getWizardProperties 
   * Retrieves the wizard properties for a page.
   *
   * @return wizard Properties table for the page.
   */
  public Properties getWizardProperties() {
    return wizardProperties;
  }

  /**
   * setWizardProperties 
   * Sets the wizards page wizardProperties table.
   *
   * @param aProperties the wizards page wizardProperties table
   */
  public void setWizardProperties(Properties aProperties) {
    wizardProperties = aProperties;
  }

  /**
  * saveComponentValue 
  * Retrieves the components value and stores its value into the wizard
  * property table. all the supported wizard components are covered in here
  *
  * @param comp the targeted component.
  * @param aClassName JComboBox, JCheckBox, and JTextField are supported.
  */
  private void saveComponentValue(Component comp, String aClassName) {
    String propKey = null;
    String propValue = null;

    // The class name must match exactly, so subclasses of these three components are neither saved
    // nor loaded.
    if (0 == aClassName.compareTo("javax.swing.JTextField")) {
      // text box
      JTextField textBox = (JTextField) comp;
      propKey = textBox.getName();
      propValue = textBox.getText();
    }

    if (0 == aClassName.compareTo("javax.swing.JComboBox")) {

      JComboBox jb = (JComboBox) comp;
      propKey = jb.getName();
      // Combo box items must be Strings, because the selection is cast directly.
      propValue = (String) jb.getSelectedItem();
    }

    if (0 == aClassName.compareTo("javax.swing.JCheckBox")) {

      JCheckBox jb = (JCheckBox) comp;
      propKey = jb.getName();
      if (true == jb.isSelected()) {
        // Check boxes are stored as "Selected" or "Unselected". When loading, any other value,
        // including a missing one, unchecks the box.
        propValue = "Selected";
      } else {
        propValue = "Unselected";
      }
    }

    // Components without a name, or of other types, leave the table unchanged. A combo box
    // without a selection is stored as "".
    if (null != propKey) {
    	System.out.println("Adding Prop " + propKey + "=" + propValue); //$NON-NLS-1$ //$NON-NLS-2$
      wizardProperties.setProperty(propKey, null == propValue ? "" : propValue);
    }

  }

  /**
   * loadComponentValue
   * Reads the component's value from the wizard property table and applies
   * it to the component. all the supported wizard components are covered in here
   *
   * @param comp the targeted component.
   * @param aClassName JComboBox, JCheckBox, and JTextField are supported.
   */
  private void loadComponentValue(Component comp, String aClassName) {

    String propKey = null;
    String propValue = null;

    // As in saveComponentValue, components without a name are left as they are.
    if (null == comp.getName()) {
      return;
    }
    if (0 == aClassName.compareTo("javax.swing.JTextField")) {
      // text box
      JTextField textBox = (JTextField) comp;
      propKey = textBox.getName();
      String val = wizardProperties.getProperty(propKey, "");
      textBox.setText(val);
    }

    if (0 == aClassName.compareTo("javax.swing.JComboBox")) {

      JComboBox jb = (JComboBox) comp;
      propKey = jb.getName();
      String val = wizardProperties.getProperty(propKey, "");
      // A missing key selects "". A non-editable combo box keeps its current selection when the
      // item is not in its list.
      jb.setSelectedItem(val);
    }

    if (0 == aClassName.compareTo("javax.swing.JCheckBox")) {

      JCheckBox jb = (JCheckBox) comp;
      propKey = jb.getName();

      String sel = wizardProperties.getProperty(propKey);
      if ("Selected".equals(sel)) {
        jb.setSelected(true);
      } else {
        jb.setSelected(false);
      }
    }

  }

  /**
   * saveValues
   * Loops through each of the subpanel componenet and calls the save method for
   * it. When it's done, then all values should have been saved.
   * 
   * @param pnlComp panel whose values should be stored to the page properties.
   */
  public void saveValues(javax.swing.JPanel pnlComp) {
    int index;
    int count = pnlComp.getComponentCount();

    // Only direct children are visited; fields inside nested panels are not saved.
    for (index = 0; index < count; index++) {
      Component child = pnlComp.getComponent(index);
      saveComponentValue(child, child.getClass().getName());
    }

  }

  /**
   *  loadValues 
   * Loops through each of the subpanel componenet and calls the load method for
   * it. When it's done, then all values should have been loaded.
   * 
   * @param pnlComp panel whose values should be retrieved from the page 
   * properties.
   */
  public void loadValues(javax.swing.JPanel pnlComp) {
    int index;
    int count = pnlComp.getComponentCount();

    // As in saveValues, only direct children are visited.
    for (index = 0; index < count; index++) {
      Component child = pnlComp.getComponent(index);
      loadComponentValue(child, child.getClass().getName());
    }

  }

  /**
  * getVisibleChildWndow
  *
  * Returns the window that is currently visible for this card panel.
  *
  * @param cardPanel panel whose visible child should be checked
  */
  private Component getVisibleChildWndow(JPanel cardPanel) {
    int index;
    int count = cardPanel.getComponentCount();

    for (index = 0; index < count; index++) {
      Component child = cardPanel.getComponent(index);
      if (child.isVisible()) {
        return child;
      }
    }

    // no visible child
    return null;
  }

  /**
   * getNextEditableComponent 
   * Locates the next available editable component in the wizard dialog.
   *
   * @return next available editable component based on first card and its children in this dialog
   */
  private Component getNextEditableComponent(JPanel cardPanel) {
    Component component = null;

    // search the first card's children for an available editable component
    int panelCount = cardPanel.getComponentCount();
    // The first component of the given panel must be a JPanel, for example the page inside a
    // WizardTemplate card, because it is cast directly.
    JPanel childPanel = (JPanel) cardPanel.getComponent(0);
    int count = childPanel.getComponentCount();
    component = getNextEditableComponentforPanel(childPanel);

    if (component != null) {
      return component;
    }

    return null;
  }

  /**
   * getNextEditableComponentforPanel
   * 
   * Locates the next available editable component in the wizard dialog.
   *
   * @return next available editable component based on given page in the card panel
   */
  private Component getNextEditableComponentforPanel(JPanel aPanel) {
    // The search is depth first, and the first nested JPanel decides the result: whatever it
    // returns, even null, is returned, and later siblings are not examined.
    int index;
    int count = aPanel.getComponentCount();

    for (index = 0; index < count; index++) {
      Component child = aPanel.getComponent(index);

      // if it is a container, then recursively call this method
      if (child instanceof javax.swing.JPanel) {
        return getNextEditableComponentforPanel((JPanel) child);
      }
      // is the component visible and focus traversable?
      else if ((child.isVisible()) && (child.isFocusTraversable()) && (child.isEnabled())) {
        return child;
      }
    }

    // no editable component found
    return null;
  }

  /**
  * getIcon is used by the wizard action to determine which icon should
  * be used in the button.
  *
  * @return null indicating no button should be displayed
  */
  public static ImageIcon getIcon() {
    return null;
  }

  /**
  * getWizardName is used by the wizard action to determine the name
  * of the wizard to be displayed in the button or menu item if no icon
  * was specified.
  *
  * @return null indicating default name of Wizard
  */
  public static String getWizardName() {
    return null;
  }

  private WizardTemplate createPage(Class pageClass) {
    WizardTemplate page = null;

    // retrieve the desired constructor for the page template implementation
    Class[] classArray = new Class[1];

    // Picks the first declared constructor whose single parameter type is exactly AbstractWizard;
    // a parameter typed as a subclass or interface does not match. Returns null if none matches or
    // construction throws.
    Constructor[] constructors = pageClass.getDeclaredConstructors();
    for (int cntr = 0; cntr < constructors.length; cntr++) {
      classArray = constructors[cntr].getParameterTypes();
      // only interested in the constructor that takes a single parameter
      if (classArray.length != 1) {
        continue;
      }

      // implements the constructor that accepts the single parameter AbstractWizard
      if (0 == classArray[0].getName().compareTo("com.hp.ServiceBench.wizards.framework.AbstractWizard")) { //$NON-NLS-1$
        try {
          Object[] argArray = new Object[1];
          argArray[0] = this;
          page = (WizardTemplate) constructors[cntr].newInstance(argArray);
        } catch (Exception e) {
          page = null;
          e.printStackTrace();
        }
        break;
      }
    }

    return page;
  }

  /**
  * clearPages
  *
  * Removes the current pages from the container
  */
  protected void clearPages() {
    // Resetting the counter makes the next added page "Page0" again, so it receives the immediate
    // onShow.
    cardPanel.removeAll();
    pageIndex = 0;
  }

  /**
   * setWorkingDirectory 
   * Sets the selected working directory
   * 
   * @param aDirectory directory chosen by user
   */
  public void setWorkingDirectory(File aDirectory) {
    // getPath() keeps a relative path relative; no absolute form is stored.
    String directoryName = aDirectory.getPath();
    wizardProperties.setProperty(AbstractWizard.PROP_WORKING_DIR, directoryName);
  }

  /**
   * getWorkingDirectory 
   * Gets the selected working directory
   * 
   * @return file directory chosen by user, or null if none is set
   */
  public File getWorkingDirectory() {
    String directoryName = wizardProperties.getProperty(AbstractWizard.PROP_WORKING_DIR);

    // An empty stored value counts as no directory.
    if ((directoryName == null) || (directoryName.length() <= 0)) {
      return null;
    }

    return new java.io.File(directoryName);
  }

  private void updateNextFocus(FocusEvent evt) {
    // Recomputed on each button focus, so the target follows whichever page is showing.
    JPanel container = (JPanel) getVisibleChildWindow(cardPanel);
    Component comp = null;

    // locate the "first" available UI component that accepts focus
    comp = getNextEditableComponent(container);

    // make it the next focus target after the button panel
    buttonPanel.setNextFocusableComponent(comp);
  }

}
