package com.hp.ServiceBench.wizards.framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * WizardTemplate provides a layout for the cards that appear in the wizard.
 */

public class WizardTemplate extends javax.swing.JPanel implements IWizardAction {

  // reference to the parent dialog which may be needed for 
  // the onShow, onBack, onNext, and onCancel methods
  private AbstractWizard wizard = null;

  /**
   * AbstractWizard.createPage looks for exactly this one-argument constructor, so a template
   * subclass named as the page class must declare it too.
   */
  public WizardTemplate(AbstractWizard parent) {
    wizard = parent;
    init();
  }

  private void init() {
    setLayout(new BorderLayout());
    // componentShown fires when CardLayout makes this card visible. goToNextPage also calls
    // onShow, so a wrapped page can get onShow twice per switch and should tolerate repeats.
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        onComponentShown(evt);
      }
    });
  }

  protected void onComponentShown(ComponentEvent evt) {
    // Passes the wizard given at construction, while onShow passes whichever wizard the caller
    // supplies.
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onShow(wizard);
  }

  /**
  * onShow
  *
  * Advises the wizard that the page is about to be displayed. 
  *
  * @param parent reference to the instance of the wizard
  */
  public void onShow(IWizardDefaultAction parent) {
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onShow(parent);
  }

  /**
  * onCancel
  *
  * Forwards the cancel action to the wrapped page.
  *
  * @param parent reference to the instance of the wizard
  */
  public void onCancel(IWizardDefaultAction parent) {
    // Like the other actions, cancel is only forwarded to the wrapped page; the template adds no
    // behaviour of its own.
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onCancel(parent);
  }

  /**
  * onNext
  *
  * Forwards the next action to the wrapped page.
  *
  * @param parent reference to the instance of the wizard
  */
  public void onNext(IWizardDefaultAction parent) {
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onNext(parent);
  }

  /**
  * onBack
  *
  * Forwards the back action to the wrapped page.
  *
  * @param parent reference to the instance of the wizard
  */
  public void onBack(IWizardDefaultAction parent) {
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onBack(parent);
  }

  /**
  * onHelp
  *
  * Forwards the help action to the wrapped page.
  *
  * @param parent reference to the instance of the wizard
  */
  public void onHelp(IWizardDefaultAction parent) {
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onHelp(parent);
  }

  /**
  * onFinish
  *
  * Forwards the finish action to the wrapped page.
  *
  * @param parent reference to the instance of the wizard
  */
  public void onFinish(IWizardDefaultAction parent) {
    IWizardAction child = (IWizardAction) getWizardChildWndow(this);
    child.onFinish(parent);
  }

  /**
  * getWizardChildWndow
  *
  * Returns the first child whose class implements IWizardAction.
  *
  * @param aPanel panel whose children should be checked
  */
  protected Component getWizardChildWndow(JPanel aPanel) {
    int index;
    int count = aPanel.getComponentCount();

    for (index = 0; index < count; index++) {
      Component child = aPanel.getComponent(index);

      // contains the IWizardAction interface
      if (child instanceof IWizardAction) {
        return child;
      }
    }

    // no matching child
    return null;
  }

}
