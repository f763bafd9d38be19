/*
 * Shows and edits one PortType's name and documentation, and keeps the form and the model in step
 * in both directions. init builds and lays out the widgets and must run before accepts binds an
 * element and fills the fields. Field edits go back to the model on an action or on focus loss,
 * routed by matching key strings. handleModelEvent pushes name and documentation changes from the
 * bound element into the form. The bound element is held as a ModelElement, but accepts stores it
 * only when it is a PortType.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.DocumentTextArea;
import com.hp.ServiceBench.Util.PanelLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * PortTypeEditor
 *
 * View for the PortType
 */
public class PortTypeEditor extends SimpleEditor implements ActionListener, FocusListener 
{
  /**
   * Fields
   */
  private PanelLabel titleLabel;
  /**
   * Pixel width of the empty border inside the etched border around the centre panel.
   */
  public static final int BORDER_SIZE = 5;

  private JTextField nameField;
  private DocumentTextArea documentationArea;
  /**
   * Stays null until accepts receives a PortType; the edit listeners read it without a null check.
   */
  private ModelElement portType;

  // model / view functions

  public void init()
  {
    // Components must exist before layoutComponents places them.
    createComponents();
    layoutComponents();
  }

  /**
   * Returns false and keeps the current binding for anything that is not a PortType.
   */
  public boolean accepts(ModelElement obj)
  {
    boolean accepted = false;

    if ( obj instanceof PortType )
    {
      portType = obj;
      updateTitle();
      nameField.setText(portType.getName());
      documentationArea.setText(portType.getDocumentation());
      accepted = true;
    }

    return accepted;
  }

  /**
   * Only ELEMENT_CHANGED events from the bound element whose info is "name" or "documentation"
   * change the form.
   */
  public void handleModelEvent(ServiceModelEvent evt)
  {
    if (evt.getSource() == portType)
    {
      if (evt.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED)
      {
        if (evt.getInfo().equals("name"))
        {
          updateTitle();
          nameField.setText(portType.getName());
        }

        if (evt.getInfo().equals("documentation"))
          documentationArea.setText(portType.getDocumentation());
      }
    }
  }

  public String getName()
  {
    return "PortTypeEditor";
  }

  /**
   * Uses the localized label with "Port Type" as fallback, so an element named Calc shows "Port
   * Type - Calc".
   */
  public void updateTitle()
  {
    if (portType == null)
      titleLabel.setText("");
    else
      titleLabel.setText(
          ServiceBench.getString("LBL_porttype", "Port Type") +
          " - "
          + 
          portType.getName());
  }

  /**
   * Each setter is called only when the text differs from the model, so confirming unchanged text
   * does nothing.
   */
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();

    if (cmd.equals("name"))
    {
      if (!portType.getName().equals(nameField.getText()))
        portType.setName(nameField.getText());
    }
    else
    if (cmd.equals("documentation"))
    {
      if (!portType.getDocumentation().equals(documentationArea.getText()))
        portType.setDocumentation(documentationArea.getText());
    }
  }

  public void focusGained(FocusEvent evt)
  {
  }

  public void focusLost(FocusEvent evt)
  {
    // The component name is set to the same string as its action command, so focus loss commits a
    // field exactly as an action does.
    String name = ((JTextComponent)evt.getSource()).getName();

    if (name.equals("name"))
    {
      if (!portType.getName().equals(nameField.getText()))
        portType.setName(nameField.getText());
    }
    else
    if (name.equals("documentation"))
    {
      if (!portType.getDocumentation().equals(documentationArea.getText()))
        portType.setDocumentation(documentationArea.getText());
    }
  }

  // add components
  private void layoutComponents()
  {
    setLayout(new BorderLayout());
    add(titleLabel, BorderLayout.NORTH);

    // Five components over 4 rows give GridLayout 2 columns, so the form occupies the first of
    // eight equal cells and the four blank panels fill the next four.
    JPanel center = new JPanel(new GridLayout(4, 2));
    center.setBorder(
        BorderFactory.createCompoundBorder(
          BorderFactory.createEtchedBorder(),
          BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE)));
    add(center, BorderLayout.CENTER);

    JPanel gridbag = new JPanel(new GridBagLayout());

    JLabel nameLabel = new JLabel(ServiceBench.getString("LBL_name") + ":");
    JLabel docLabel = new JLabel(ServiceBench.getString("LBL_documentation") + ":");
    JScrollPane docScroller = new JScrollPane(documentationArea);

    docScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    docScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Labels sit in column 0 without weight. The name field stretches horizontally, and the
    // documentation scroller takes both spare width and height.
    gridbag.add(nameLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(nameField,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
              GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(docLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(docScroller,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
              GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    center.add(gridbag);

    // pad the grid with blank panels
    center.add(new JPanel());
    center.add(new JPanel());
    center.add(new JPanel());
    center.add(new JPanel());
  }

  // create components
  private void createComponents()
  {
    titleLabel = new PanelLabel(" ", false, false, 3);

    // create detail fields
    nameField = new JTextField(25);
    // Action command and name share the key string that both listener methods route on.
    nameField.setActionCommand("name");
    nameField.setName("name");
    nameField.addActionListener(this);
    nameField.addFocusListener(this);

    documentationArea = new DocumentTextArea();
    documentationArea.setName("documentation");
    documentationArea.setActionCommand("documentation");
    documentationArea.addActionListener(this);
    documentationArea.addFocusListener(this);
    documentationArea.setLineWrap(true);
    documentationArea.setWrapStyleWord(true);
  }

}
