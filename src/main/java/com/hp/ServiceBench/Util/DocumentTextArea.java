/*
 * A multi-line text area that, on Ctrl+Enter, sends one ActionEvent carrying its action command to
 * each registered action listener, while plain Enter still inserts a new line. The listeners live
 * in the component's inherited listenerList, keyed by ActionListener.class.
 */
package com.hp.ServiceBench.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * A text area that, like a JTextField, fires its action command to action listeners; Ctrl+Enter
 * commits (Enter stays a new line).
 */
public class DocumentTextArea extends JTextArea {
    /**
     * Stays null until setActionCommand is called, so events fired before that carry a null
     * command.
     */
    private String actionCommand;

    public DocumentTextArea() {
        getInputMap().put(KeyStroke.getKeyStroke("ctrl ENTER"), "commit");
        getActionMap().put("commit", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The event is built on each key press, so it carries the command as set at that
                // moment.
                ActionEvent event = new ActionEvent(DocumentTextArea.this, ActionEvent.ACTION_PERFORMED, actionCommand);
                ActionListener[] l = getActionListeners();
                for (int i = 0; i < l.length; i++)
                    l[i].actionPerformed(event);
            }
        });
    }

    public void setActionCommand(String command) {
        actionCommand = command;
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }
}
