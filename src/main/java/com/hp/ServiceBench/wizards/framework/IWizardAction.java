package com.hp.ServiceBench.wizards.framework;

/**
 * Implement this interface to support wizarding action.  
 */
public interface IWizardAction {

  // Bit flags that specify if the wizard buttons should be enabled or disabled
  public static final int WIZARD_NEXT = 1;

  /**
   * Each value is a separate bit, so a sum names exactly one set of buttons; for example
   * WIZARD_CANCEL + WIZARD_NEXT = 5.
   */
  public static final int WIZARD_BACK = 2;

  public static final int WIZARD_CANCEL = 4;

  public static final int WIZARD_FINISH = 8;

  /**
   * AbstractWizard has no help button, and setButtonStates decodes only up to WIZARD_FINISH.
   */
  public static final int WIZARD_HELP = 16;

  /**
   * <code>onShow</code> will be called any time the Wizard panel is displayed
   *
   * @param wizard wizard for this implementation
   */
  void onShow(IWizardDefaultAction wizard);

  /**
   * <code>onCancel</code>  will be called when the Cancel button is pressed.
   *
   * @param wizard wizard for this implementation
   */
  void onCancel(IWizardDefaultAction wizard);

  /**
   * <code>onNext</code>  will be called when the Next button is pressed.
   *
   * @param wizard wizard for this implementation
   */
  void onNext(IWizardDefaultAction wizard);

  /**
   * <code>onBack</code> will be called when the Back button is pressed.
   *
   * @param wizard wizard for this implementation
   */
  void onBack(IWizardDefaultAction wizard);

  /**
   * <code>onHelp</code> will be called when the Help button is pressed.
   *
   * @param wizard wizard for this implementation
   */
  void onHelp(IWizardDefaultAction wizard);

  /**
   * <code>onFinish</code> will be called when the Finish button is pressed.
   *
   * @param wizard wizard for this implementation
   */
  void onFinish(IWizardDefaultAction wizard);

}// end of IWizardAction
