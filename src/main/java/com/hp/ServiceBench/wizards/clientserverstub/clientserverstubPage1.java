/*
 * Shows the first wizard page, where the user ticks which operations of a service binding go into
 * the generated stubs. Construction builds the Swing layout and then loads the side image. When
 * the wizard shows the page, onShow fills in one pre-ticked check box per operation. onNext calls
 * saveSelection, which copies the ticked operations into this page and into static fields of
 * clientserverstubUtils for later pages to read. Check boxes are matched to operations by
 * position, so their order must follow the array from the binding.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.IWizardDefaultAction;
import com.hp.ServiceBench.wizards.framework.ImageViewerBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class clientserverstubPage1 extends JPanel implements IWizardAction {


    private ButtonGroup selectionGroup;
    private JPanel stepsPanel;
    private JPanel imagePanel;
    private JLabel stepsLabel;
    private JLabel step1Label;
    private JLabel step2Label;
    private JLabel spareLabel;
    private JLabel extraLabel;
    private JPanel contentPanel;
    private JPanel operationsHeaderPanel;
    private JTextArea infoArea;
    private JScrollPane operationsScroll;
    private JPanel operationsListPanel;
    private JPanel buttonPanel;
    private JButton selectAllButton;
    private JButton unselectAllButton;

    /**
     * Source of the operation list. Only the two- and four-argument constructors set it, and
     * populateOperations needs it when the page is first shown.
     */
    private ServiceBinding serviceBinding;
    private String serviceName;
    /**
     * Filled by populateOperations in the same order as the check boxes, which saveSelection
     * relies on to map a ticked box back to its operation.
     */
    private OperationBinding[] allOperations;
    /**
     * Result of the last saveSelection; a zero-length array when nothing was ticked.
     */
    private OperationBinding[] selectedOperations;

    /**
     * Defaults for pages built without explicit step information.
     */
    private int stepNumber = 1;
    private int pageCount = 1;

    private Properties wizardProperties;

    private JPanel eastPanel;


    /*Default constructor */

    public clientserverstubPage1() {
        // buildUi must come first, because initImage adds to imagePanel and reads contentPanel and
        // infoArea, which buildUi creates.
        buildUi();
        initImage();
    }

    public clientserverstubPage1(ServiceBinding serviceBinding, String serviceName) {
        buildUi();
        initImage();
        // Stored after the UI is built; construction does not read them, since operations are
        // loaded later in onShow.
        this.serviceBinding = serviceBinding;
        this.serviceName = serviceName;
    }


    /**
     * Also records this page's step number and the total page count.
     */
    public clientserverstubPage1(ServiceBinding serviceBinding, String serviceName, int stepNumber, int pageCount) {
        buildUi();
        initImage();
        this.serviceBinding = serviceBinding;
        this.serviceName = serviceName;
        this.stepNumber = stepNumber;
        this.pageCount = pageCount;
    }

    /**
     * Specialized UI building
     */
    private void buildUi() {

        selectionGroup = new ButtonGroup();
        stepsPanel = new JPanel();
        imagePanel = new JPanel();
        stepsLabel = new JLabel();
        step1Label = new JLabel();
        step2Label = new JLabel();
        spareLabel = new JLabel();
        extraLabel = new JLabel();

        contentPanel = new JPanel();
        operationsHeaderPanel = new JPanel();
        infoArea = new JTextArea();
        operationsScroll = new JScrollPane();
        operationsListPanel = new JPanel();
        buttonPanel = new JPanel();
        selectAllButton = new JButton();
        unselectAllButton = new JButton();
        eastPanel = new JPanel();

        // Three regions: the step list and image to the west, the operation list in the centre,
        // and a spacer panel to the east.
        setLayout(new BorderLayout(3, 3));
        stepsPanel.setLayout(new GridBagLayout());
        stepsPanel.setMinimumSize(new Dimension(252, 333));

        imagePanel.setLayout(new BorderLayout());

        imagePanel.setPreferredSize(new Dimension(200, 305));
        imagePanel.setMinimumSize(new Dimension(200, 305));
        // The image spans grid rows 0 to 3 across four columns, so the heading and step labels
        // placed at rows 4, 5 and 6 sit below it.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        stepsPanel.add(imagePanel, gridBagConstraints1);

        stepsLabel.setText("Steps:");
        // Font style 1 is bold and 0 is plain, per the java.awt.Font constants.
        stepsLabel.setFont(new Font("Dialog", 1, 14));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
        stepsPanel.add(stepsLabel, gridBagConstraints1);

        step1Label.setText("1. Select Operations");
        // The current step is shown in dark blue and the following step in gray.
        step1Label.setForeground(new Color(0, 0, 128));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
        stepsPanel.add(step1Label, gridBagConstraints1);

        step2Label.setText("2. Select Generation Options");
        step2Label.setForeground(Color.gray);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        stepsPanel.add(step2Label, gridBagConstraints1);

        add(stepsPanel, BorderLayout.WEST);


        contentPanel.setLayout(new BorderLayout(5, 5));
        contentPanel.setMinimumSize(new Dimension(300, 276));
        contentPanel.setFont(new Font("Dialog", 0, 10));
        operationsHeaderPanel.setLayout(new BorderLayout(5, 5));

        operationsHeaderPanel.setMinimumSize(new Dimension(0, 100));
        infoArea.setWrapStyleWord(true);
        infoArea.setLineWrap(true);
        infoArea.setEditable(false);
        infoArea.setFont(new Font("Dialog", 0, 12));
        infoArea.setText("\nFollowing are the operations within your service.  Please select the operations " +
                "that you wish to include in your stubs.\n");
        // Replaces the literal text just set with the string looked up under MSG_WIZ_Stub_page1,
        // so the lookup result is what the user sees.
        infoArea.setText(ServiceBench.getString("MSG_WIZ_Stub_page1"));
        infoArea.setEditable(false);
        operationsHeaderPanel.add(infoArea, BorderLayout.NORTH);

        contentPanel.add(operationsHeaderPanel, BorderLayout.NORTH);

        operationsScroll.setViewportBorder(new TitledBorder("  Operations :  "));
        operationsScroll.setMinimumSize(new Dimension(225, 225));
        // A vertical box layout stacks one check box per operation, in the order they are added.
        operationsListPanel.setLayout(new BoxLayout(operationsListPanel, BoxLayout.Y_AXIS));
        operationsListPanel.setMinimumSize(new Dimension(325, 325));
        operationsListPanel.setFont(new Font("Dialog", 0, 10));
        operationsScroll.setViewportView(operationsListPanel);

        contentPanel.add(operationsScroll, BorderLayout.CENTER);

        selectAllButton.setFont(new Font("Dialog", 1, 10));
        selectAllButton.setText("Select All");
        selectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllOperations(evt);
            }
        });

        buttonPanel.add(selectAllButton);

        unselectAllButton.setFont(new Font("Dialog", 1, 10));
        unselectAllButton.setText("Unselect All");
        unselectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unselectAllOperations(evt);
            }
        });

        buttonPanel.add(unselectAllButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        add(contentPanel, BorderLayout.CENTER);

        eastPanel.setMinimumSize(new Dimension(20, 20));

        add(eastPanel, BorderLayout.EAST);

    }

    private void onUnusedEvent(ActionEvent evt) {
    }

    /**
     * Ticks every enabled operation box.
     */
    private void selectAllOperations(java.awt.event.ActionEvent evt) {

        int childCount = operationsListPanel.getComponentCount();
        Component comp;
        for (int i = 0; i < childCount; i++) {
            comp = operationsListPanel.getComponent(i);
            // Matches the exact class name, so only plain JCheckBox children count; disabled boxes
            // keep their state.
            if (0 == comp.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                JCheckBox chkbox = (JCheckBox) comp;
                if (chkbox.isEnabled())
                    chkbox.setSelected(true);
            }
        }
    }

    private void unselectAllOperations(java.awt.event.ActionEvent evt) {

        int childCount = operationsListPanel.getComponentCount();
        Component comp;
        for (int i = 0; i < childCount; i++) {
            comp = operationsListPanel.getComponent(i);
            // Same filter as selectAllOperations, but clears the boxes instead of ticking them.
            if (0 == comp.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                JCheckBox chkbox = (JCheckBox) comp;
                if (chkbox.isEnabled())
                    chkbox.setSelected(false);
            }
        }
    }


    public void onShow(IWizardDefaultAction host) {
        // Initialize your button states
        host.setButtonStates(5);
        wizardProperties = host.getWizardProperties();
        populateOperations();
        // Re-lays out the panel so check boxes added by populateOperations appear.
        validate();
    }

    public void onCancel(IWizardDefaultAction host) {
        // Cancel your work...
        host.cancel();
    }

    public void onNext(IWizardDefaultAction host) {
        // Save values before moving to next slides
        host.saveValues(this);
        Properties props = host.getWizardProperties();
        // Runs after host.saveValues and before moving on, so the next page finds the selection
        // already in clientserverstubUtils.
        saveSelection();
        host.goToNextPage(-1);
    }

    public void onBack(IWizardDefaultAction host) {
        host.goToPreviousPage(-1);
    }

    public void onHelp(IWizardDefaultAction host) {
        host.reset();
    }


    public void onFinish(IWizardDefaultAction host) {
        host.finish();
    }

    public void onClose(IWizardDefaultAction host) {
    }

    private void initImage() {
        ImageViewerBean imageViewerBean1 = new ImageViewerBean();
        URL url = ServiceBench.getResource("ICN_WIZ_Stub_page1");

        imagePanel.add(BorderLayout.WEST, imageViewerBean1);

        // The viewer is added even when the resource is missing, which leaves an empty image area.
        if (url != null) {
            imageViewerBean1.loadImage(url);
        }

        // Giving the read-only text area its container's background makes it look like a label
        // rather than an input field.
        infoArea.setBackground(contentPanel.getBackground());
    }

    private int populateOperations() {
        // Returns 1 on every path. A second onShow, for example after coming back from the next
        // page, finds the boxes already present and keeps the user's ticks.
        if (operationsListPanel.getComponentCount() > 0) {
            //Previously added controls. Need not add again
            return 1;
        }

        allOperations = serviceBinding.getOperationBindings();
        // A binding without operations leaves the list empty, and saveSelection then stores
        // zero-length arrays.
        if (allOperations == null) {
            return 1;
        }

        String name = null;
        for (int i = 0; i < allOperations.length; i++) {
            name = allOperations[i].getOperation().getName();
            // Each box starts ticked, so by default every operation is included.
            JCheckBox temp = new JCheckBox(name, true);
            temp.setFont(new Font("Dialog", 0, 10));
            operationsListPanel.add(temp);
        }

        return 1;
    }

    public void saveSelection() {

        int childCount = operationsListPanel.getComponentCount();
        Component comp;
        int index = 0;
        Vector optional = new Vector();

        // The box at position i stands for allOperations[i]. This holds because the list panel
        // contains only the boxes that populateOperations added in array order.
        for (int i = 0; i < childCount; i++) {

            comp = operationsListPanel.getComponent(i);
            if (0 == comp.getClass().getName().compareTo("javax.swing.JCheckBox")) {
                JCheckBox chkbox = (JCheckBox) comp;
                if (chkbox.isSelected()) {
                    optional.addElement(allOperations[i]);
                    index++;
                }
            }
        }

        // Both arrays are sized from the Vector, so with no ticks both are zero-length.
        selectedOperations = new OperationBinding[optional.size()];
        clientserverstubUtils.m_OpBindings= new OperationBinding[optional.size()];
        optional.copyInto(selectedOperations);
        optional.copyInto(clientserverstubUtils.m_OpBindings);
        // clientserverstubUtils.m_vOpBindings keeps this same Vector, while both arrays are
        // separate arrays filled from it. A later saveSelection builds a new Vector and replaces
        // all three.
        clientserverstubUtils.m_vOpBindings = optional;
    }
}
