/*
 * Modal dialog for editing two external-program paths, an HTML viewer and an XML editor, read from
 * and saved back through ServiceBench's static settings. The JDialog constructor calls dialogInit,
 * which builds the widgets and lays them out before this constructor body places and sizes the
 * window. Every button is routed through actionPerformed by its action command; the browse buttons
 * fill a field from a file chooser, and OK saves both paths only when validateFields accepts them,
 * otherwise the dialog stays open with the bad field selected.
 */
package com.hp.ServiceBench;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.Format;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OptionsDialog
    extends JDialog
    implements ActionListener {

  public OptionsDialog(Frame parentFrame) {
    super(parentFrame, ServiceBench.getString("LBL_title"), true);
    setLocationRelativeTo(parentFrame);
    // The later setLocation wins over setLocationRelativeTo, e.g. an 800x600 parent gives (200,
    // 225) from the parent's top-left corner.
    int dialogWidth = 400;
    int dialogHeight = 150;
    int parentFrameWidth = parentFrame.getWidth();
    int parentFrameHeight = parentFrame.getHeight();
    setLocation(parentFrame.getX() + (parentFrameWidth - dialogWidth) / 2,
                parentFrame.getY() + (parentFrameHeight - dialogHeight) / 2);
    setSize(dialogWidth, dialogHeight);
  }

  /**
   * Dispatches on the command string set in initComponents, so changing a command constant changes
   * which branch a button reaches.
   */
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    if (action.equals(OK_CLICKED)) {
      // Both settings are saved together or not at all; a failed check leaves the dialog open and
      // neither value changed.
      if (validateFields()) {
        ServiceBench.setXMLEditor(xmlEditorField.getText());
        ServiceBench.setHTMLViewer(htmlViewerField.getText());
        dispose();
      }
    }
    else if (action.equals(CANCEL_CLICKED)) {
      dispose();
    }
    else if (action.equals(XML_BROWSE_CLICKED)) {
      String filePath = chooseFile();
      // chooseFile returns "" on cancel, so cancelling keeps whatever the field held before.
      if (filePath != null && filePath.length() > 0) {
        xmlEditorField.setText(filePath);
      }
    }
    else if (action.equals(HTML_BROWSE_CLICKED)) {
      String filePath = chooseFile();
      if (filePath != null && filePath.length() > 0) {
        htmlViewerField.setText(filePath);
      }
    }
  }

  /**
   * Runs from inside the JDialog constructor, so the widgets exist before the constructor body and
   * any caller touch them; initComponents must come first because layoutComponents adds the fields
   * and buttons it creates.
   */
  protected void dialogInit() {
    super.dialogInit();
    initComponents();
    layoutComponents();
  }

  public void initComponents() {
    okButton = new JButton(ServiceBench.getString("LBL_ok"));
    okButton.setActionCommand(OK_CLICKED);
    okButton.addActionListener(this);

    cancelButton = new JButton(ServiceBench.getString("LBL_cancel"));
    cancelButton.setActionCommand(CANCEL_CLICKED);
    cancelButton.addActionListener(this);

    xmlBrowseButton = new JButton(ServiceBench.getString("LBL_browse"));
    xmlBrowseButton.setActionCommand(XML_BROWSE_CLICKED);
    xmlBrowseButton.addActionListener(this);

    htmlBrowseButton = new JButton(ServiceBench.getString("LBL_browse"));
    htmlBrowseButton.setActionCommand(HTML_BROWSE_CLICKED);
    htmlBrowseButton.addActionListener(this);

    // Both fields are prefilled with the currently saved paths, so pressing OK unchanged saves
    // them back as they are.
    xmlEditorField = new JTextField(10);
    xmlEditorField.setText(ServiceBench.getXMLEditor());

    htmlViewerField = new JTextField(10);
    htmlViewerField.setText(ServiceBench.getHTMLViewer());
  }

  public void layoutComponents() {
    JLabel htmlLabel = new JLabel(ServiceBench.getString("LBL_HTMLViewer") + ":");
    htmlLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, BORDER_SIZE));

    JLabel xmlLabel = new JLabel(ServiceBench.getString("LBL_XMLEditor") + ":");
    xmlLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, BORDER_SIZE));

    // A three-column grid: label, field and browse button; only the field column has weight 0.5
    // and HORIZONTAL fill, so extra width goes to the text fields.
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.add(htmlLabel,
                  new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(2, 2, 2, 2), 0, 0));
    mainPanel.add(htmlViewerField,
                  new GridBagConstraints(1, 0, 1, 1, 0.5, 0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(2, 2, 2, 2), 0, 0));
    mainPanel.add(htmlBrowseButton,
                  new GridBagConstraints(2, 0, 1, 1, 0, 0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.NONE,
                                         new Insets(2, 2, 2, 2), 0, 0));

    mainPanel.add(xmlLabel,
                  new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(2, 2, 2, 2), 0, 0));
    mainPanel.add(xmlEditorField,
                  new GridBagConstraints(1, 1, 1, 1, 0.5, 0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(2, 2, 2, 2), 0, 0));
    mainPanel.add(xmlBrowseButton,
                  new GridBagConstraints(2, 1, 1, 1, 0, 0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.NONE,
                                         new Insets(2, 2, 2, 2), 0, 0));

    // Grid in the centre and OK/Cancel in a flowing row along the bottom of the content pane.
    getContentPane().add(mainPanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  private boolean validateFields() {
    boolean validated = false;
    // The && short-circuits, so when the HTML viewer path fails, the XML editor path is not
    // checked and only one alert is raised.
    if (validateFile(htmlViewerField) && validateFile(xmlEditorField)) {
      validated = true;
    }
    return validated;
  }

  /**
   * A blank or whitespace-only field passes, so clearing a path is allowed; a non-blank value must
   * name an existing regular file, so a directory such as "C:\tools" fails and shows the
   * file-not-found alert.
   */
  private boolean validateFile(JTextField field) {
    boolean validated = true;
    String fileName = field.getText().trim();
    if (fileName.length() > 0) {
      File file = new File(fileName);
      if (!file.isFile()) {
        Format fmt = new MessageFormat(ServiceBench.getString("FMT_fileNotFound"));
        ServiceBench.getMessageManager().alertMessage(Message.ERROR, fmt.format(new String[] {fileName}));
        // Focus goes to the field and its text is selected so the user can retype the bad path at
        // once.
        field.requestFocus();
        field.selectAll();
        validated = false;
      }
    }
    return validated;
  }

  private String chooseFile() {
    String fileName = "";
    JFileChooser chooser = new JFileChooser();

    // lastDirectory starts as "", so the first chooser opens in the data directory; after that it
    // remembers the last pick.
    if (lastDirectory != null && lastDirectory.length() <= 0) {
      lastDirectory = ServiceBench.getDataDirectory().getPath();
    }

    // lastDirectory holds the last chosen file's path, not its folder; JFileChooser opens a
    // non-directory's parent, so the chooser lands in that file's folder.
    chooser.setCurrentDirectory(new File(lastDirectory));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    String osName = System.getProperty("os.name");
    // The exe filter is added only when the os.name property starts with "Windows".
    if (osName.startsWith("Windows")) {
      chooser.addChoosableFileFilter(new OptionsDialog$ExecutableFilter());
    }

    int result = chooser.showOpenDialog(ServiceBench.getSwingFrame());

    // A path is returned only when a file is selected and the dialog was approved; any other
    // outcome returns "".
    if (chooser.getSelectedFile() != null) {
      if (result == JFileChooser.APPROVE_OPTION) {
        fileName = chooser.getSelectedFile().getPath();
        lastDirectory = fileName;
      }
    }

    return fileName;
  }

  public static final String OK_CLICKED = "OK";
  public static final String CANCEL_CLICKED = "Cancel";
  public static final String XML_BROWSE_CLICKED = "XML";
  public static final String HTML_BROWSE_CLICKED = "HTML";
  public static final int BORDER_SIZE = 5;

  /**
   * These fields have no initializers on purpose: they are set during the superclass constructor
   * via dialogInit, and an explicit "= null" would run afterwards and wipe them out.
   */
  private JTextField xmlEditorField;
  private JTextField htmlViewerField;
  private JButton okButton;
  private JButton cancelButton;
  private JButton htmlBrowseButton;
  private JButton xmlBrowseButton;
  /**
   * Static, so the remembered folder is shared by every OptionsDialog for the life of the program.
   */
  private static String lastDirectory = "";
}
