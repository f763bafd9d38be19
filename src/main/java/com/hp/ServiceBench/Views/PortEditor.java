/*
 * Shows and edits one Port's name, documentation and URL, and keeps the form and the model in step
 * in both directions. init must run first to build the widgets. accepts then binds a Port and
 * fills the fields. Edits go back to the Port when a field fires an action or loses focus; both
 * listeners route by the same key strings. handleModelEvent copies changes from the Port back into
 * the fields and the title. URL writes go through applyUrl, which shows an alert for a malformed
 * URL and uses the urlUpdating flag to block nested calls.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Port;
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
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * PortEditor
 *
 * View for a Port.
 */
public class PortEditor extends SimpleEditor implements ActionListener, FocusListener 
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
  private JTextField urlField;
  /**
   * Port being edited; it stays null until accepts receives a Port, and the edit listeners read it
   * without a null check.
   */
  private Port port;
  /**
   * Set only while applyUrl is calling port.setURL, so an applyUrl call made during that write
   * returns at once.
   */
  boolean urlUpdating = false;

  // model / view functions

  public void init()
  {
    // Components must exist before layoutComponents adds them to panels.
    createComponents();
    layoutComponents();
  }

  /**
   * Only a Port is bound and accepted; any other element returns false and leaves the current
   * binding and fields unchanged.
   */
  public boolean accepts(ModelElement obj)
  {
    boolean accepted = false;

    if ( obj instanceof Port )
    {
      port = (Port)obj;
      updateTitle();
      nameField.setText(port.getName());
      documentationArea.setText(port.getDocumentation());
      URL url = port.getURL();
      // A port with no URL shows an empty field rather than the text "null".
      urlField.setText(url == null ? "" : url.toString());
      accepted = true;
    }
    return accepted;
  }

  /**
   * Events from other elements or of other change types are ignored.
   */
  public void handleModelEvent(ServiceModelEvent evt)
  {
    if (evt.getSource() == port)
    {
      if (evt.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED)
      {
        if (evt.getInfo().equals("name"))
        {
          nameField.setText(port.getName());
          updateTitle();
        }

        if (evt.getInfo().equals("documentation"))
        {
          documentationArea.setText(port.getDocumentation());
        }

        // Unlike name and documentation, the URL field is refreshed on every ELEMENT_CHANGED from
        // this port, whatever the event info says.
        URL url = port.getURL();
        urlField.setText(url == null ? "" : url.toString());
      }
    }
  }

  public String getName()
  {
    return "PortEditor";
  }

  /**
   * Builds the localized label (with "Port" as fallback), then " - " and the port name; for a port
   * named Echo this gives "Port - Echo".
   */
  public void updateTitle()
  {
    if (port == null)
    {
      titleLabel.setText("");
    }
    else
    {
      titleLabel.setText(
          ServiceBench.getString("LBL_port", "Port") +
          " - "
          + 
          port.getName());
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();

    if (cmd.equals("name"))
    {
      // Comparing first means confirming unchanged text never calls the setter.
      if (!port.getName().equals(nameField.getText()))
        port.setName(nameField.getText());
    }
    else
    if (cmd.equals("documentation"))
    {
      if (!port.getDocumentation().equals(documentationArea.getText()))
        port.setDocumentation(documentationArea.getText());
    }
    else
    if (cmd.equals("URL"))
      applyUrl();
  }

  public void focusGained(FocusEvent evt)
  {
  }

  public void focusLost(FocusEvent evt)
  {
    // Routes by component name, which createComponents sets to the same strings as the action
    // commands. This lets a focus loss commit exactly as an action does.
    String name = ((JTextComponent)evt.getSource()).getName();

    if (name.equals("name"))
    {
      if (!port.getName().equals(nameField.getText()))
        port.setName(nameField.getText());
    }
    else
    if (name.equals("documentation"))
    {
      if (!port.getDocumentation().equals(documentationArea.getText()))
        port.setDocumentation(documentationArea.getText());
    }
    else
    if (name.equals("URL"))
      applyUrl();
  }

  // add components
  private void layoutComponents()
  {
    setLayout(new BorderLayout());
    add(titleLabel, BorderLayout.NORTH);

    // With a non-zero row count, GridLayout derives the columns from the component count. Five
    // components over 4 rows give 2 columns, so the form fills only the first of eight equal
    // cells.
    JPanel center = new JPanel(new GridLayout(4, 2));
    center.setBorder(
        BorderFactory.createCompoundBorder(
          BorderFactory.createEtchedBorder(),
          BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE)));
    add(center, BorderLayout.CENTER);

    JPanel gridbag = new JPanel(new GridBagLayout());

    JLabel nameLabel = new JLabel(ServiceBench.getString("LBL_name") + ":");
    JLabel urlLabel = new JLabel(ServiceBench.getString("LBL_url") + ":");
    JLabel docLabel = new JLabel(ServiceBench.getString("LBL_documentation") + ":");
    JScrollPane docScroller = new JScrollPane(documentationArea);

    docScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    docScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Column 0 holds the labels with no weight. Column 1 holds the editors with weightx 1 so they
    // stretch, and only the documentation scroller gets weighty 1, so it takes the spare height.
    gridbag.add(nameLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(nameField,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
              GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(urlLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(urlField,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
              GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(docLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

    gridbag.add(docScroller,
        new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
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
    // Action command and component name use the same string so actionPerformed and focusLost share
    // one set of keys.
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

    urlField = new JTextField(25);
    urlField.setActionCommand("URL");
    urlField.setName("URL");
    urlField.addActionListener(this);
    urlField.addFocusListener(this);
  }

  /**
   * Skips the write when the text already equals the current URL. When the port has no URL, any
   * text, even an empty field, is passed to setURL.
   */
  private void applyUrl()
  {
    if (port.getURL() != null && port.getURL().toString().equals(urlField.getText()))
      return;

    if (urlUpdating)
      return;

    urlUpdating = true;
    try
    {
      port.setURL(urlField.getText());
    }
    catch (MalformedURLException ex)
    {
      // On a malformed URL the field keeps the rejected text and the user sees an alert.
      ServiceBench.getMessageManager().alertMessage(ServiceBench.getString("MSG_invalidURL"));
    }
    finally
    {
      // Cleared in finally so a failed write does not block later URL updates.
      urlUpdating = false;
    }
  }
}
