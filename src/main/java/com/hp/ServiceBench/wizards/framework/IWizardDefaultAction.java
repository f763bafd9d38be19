package com.hp.ServiceBench.wizards.framework;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * IWizardDefaultAction describes the default wizard operations that are required
 * to build wizard based applications.
 */
public interface IWizardDefaultAction {

  // predefined property keys
  public static final String PROP_WORKING_DIR = "WORKINGDIR";

  /**
   * setButtonStates
   *
   * Sets the enabled states for the cancel, back, next, and finish buttons.
   *
   * @param buttonFlag combination of predefined values for cancel, back, next, and finish buttons.
   */
  public void setButtonStates(int buttonFlag);

  /**
  * cancel
  *
  * Closes the wizard dialog.
  */
  public void cancel();

  /**
  * goToNextPage
  *
  * Advanes to the next page in the page list. If the page index is less than 0,
  * it advances one page. Otherwise the page with the prefix Page will be 
  * displayed.
  *
  * @param pageIndex the index of the page to display
  */
  public void goToNextPage(int pageIndex);

  /**
  * goToPreviousPage
  *
  * Advanes to the previous page in the page list. If the page index is less than 0,
  * it advances one page back. Otherwise the page with the prefix Page will be 
  * displayed.
  *
  * @param pageIndex the index of the page to display
  */
  public void goToPreviousPage(int pageIndex);

  /**
  * reset
  *
  * Resets all of the state information for the wizard to the
  * default values.
  */
  public void reset();

  /**
  * finish
  *
  * Finishes the dialog.
  */
  public void finish();

  /**
   * getWizardProperties 
   * 
   * Retrieves the wizard properties for a page.
   *
   * @return wizard Properties table for the page.
   */
  public Properties getWizardProperties();

  /**
   * saveValues
   * 
   * Loops through each of the subpanel componenet and calls the save method for
   * it. When it's done, then all values should have been saved.
   * 
   * @param savePanel panel whose values should be stored to the page properties.
   */
  public void saveValues(javax.swing.JPanel savePanel);

  /**
   * loadValues
   * 
   * Loops through each of the subpanel componenet and calls the load method for
   * it. When it's done, then all values should have been loaded.
   * 
   * @param loadPanel panel whose values should be retrieved from the page 
   * properties.
   */
  public void loadValues(javax.swing.JPanel loadPanel);

}// end of IWizardDefaultAction
