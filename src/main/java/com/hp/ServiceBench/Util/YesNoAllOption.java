/*
 * Dialog that shows a read-only, wrapped message above "Yes To All", "Yes" and "No" buttons, and
 * records which choice closed it. The constructor builds the widgets with initComponents, then
 * replaces the message text, colour and font and places the window relative to the parent frame.
 * Each button handler, and closing the window, stores one of the codes YES_TO_ALL, YES or NO in
 * selectedOption and then disposes the dialog. Callers show the dialog and then read
 * getUserSelectedOption. Closing the window counts as NO, and reading before any choice returns 0,
 * which matches no code.
 */
package com.hp.ServiceBench.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

public class YesNoAllOption extends JDialog {
    /** Creates new form YesNoAllOption */
    public YesNoAllOption(Frame parent, boolean modal, String message, String title) {
        super(parent, modal);

        // initComponents must run first, because the lines below use messageArea and yesButton,
        // which it creates.
        initComponents();
        messageArea.setBackground(yesButton.getBackground()); // dialog background follow that of the "yes" button
        messageArea.setText(message);
        messageArea.setFont(yesButton.getFont());

        // center the dialog on the parent frame
        setLocation(parent.getX() + (parent.getWidth() - 40) / 2, parent.getY() + (parent.getHeight() - 40) / 2); // XXX - need to calculate actual width and height
        // The location set just above needs a non-null parent and puts the dialog's corner at the
        // parent's centre minus 20 pixels on each axis: a parent at x=100 with width 840 gives 100
        // + (840 - 40) / 2 = 500.
        setTitle(title);
    }

    public int getUserSelectedOption() {
        return selectedOption;
    }

    public static final int YES_TO_ALL = 1;
    public static final int YES = 2;
    public static final int NO = 3;

    private JButton yesToAllButton;
    private JButton yesButton;
    private JButton noButton;
    private JTextArea messageArea;

    /**
     * Stays 0 until a button or a window close sets it.
     */
    private int selectedOption;

    private void initComponents() {//GEN-BEGIN:initComponents
        yesToAllButton = new JButton();
        yesButton = new JButton();
        noButton = new JButton();
        messageArea = new JTextArea();

        getContentPane().setLayout(new GridBagLayout());

        // Closing from the title bar goes to onWindowClosing, so it yields NO rather than leaving
        // selectedOption at 0.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        yesToAllButton.setText("Yes To All");
        yesToAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onYesToAllClicked(evt);
            }
        });

        // Row 1 of the grid holds the three buttons in columns 0, 1 and 2, each stretched
        // horizontally with 5-pixel side insets.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(yesToAllButton, gridBagConstraints1);

        yesButton.setText("Yes");
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onYesClicked(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(yesButton, gridBagConstraints2);

        noButton.setText("No");
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onNoClicked(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(noButton, gridBagConstraints3);

        messageArea.setLineWrap(true);
        messageArea.setEditable(false);
        // The constructor's setText(message) replaces this text as soon as initComponents returns.
        messageArea.setText("asdfasdfasdfasdfdsdsfadsf\nasdfasdfasdfasdf\nasdfasfasdf\nasdfasdfasdf");

        // The message sits in row 0, spans all three button columns and fills in both directions.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridwidth = 3;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(messageArea, gridBagConstraints4);

        pack();
    }//GEN-END:initComponents

    private void onNoClicked(ActionEvent evt) {//GEN-FIRST:event_onNoClicked
        selectedOption = NO;
        // dispose closes the dialog; for a modal dialog this lets the caller's blocking show call
        // return so it can read the choice.
        dispose();
    }//GEN-LAST:event_onNoClicked

    private void onYesClicked(ActionEvent evt) {//GEN-FIRST:event_onYesClicked
        selectedOption = YES;
        dispose();
    }//GEN-LAST:event_onYesClicked

    private void onYesToAllClicked(ActionEvent evt) {//GEN-FIRST:event_onYesToAllClicked
        selectedOption = YES_TO_ALL;
        dispose();
    }//GEN-LAST:event_onYesToAllClicked

    /**
     * Closing the window is recorded as NO.
     */
    private void onWindowClosing(WindowEvent evt) {//GEN-FIRST:event_onWindowClosing
        setVisible(false);
        selectedOption = NO;
        dispose();
    }//GEN-LAST:event_onWindowClosing


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // With a new, unsized JFrame as parent, the constructor's location formula gives 0 + (0 -
        // 40) / 2 = -20 on both axes.
        YesNoAllOption dialog = new YesNoAllOption(new JFrame(), true, "Test Message", "Test Error");
        dialog.show();
    }
}
