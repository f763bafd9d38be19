/*
 * A model listener that also supplies its displaying Swing component.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ServiceModelListener;

import javax.swing.JComponent;

public interface View extends ServiceModelListener {

    public JComponent getComponent();
}
