/*
 * Shows each XML schema of the model as a diagram of nodes and links in a JGo view, with a second
 * tab that shows the current schema serialized as XSD text. Model events reaching handleModelEvent
 * add, refresh, relink or remove diagram nodes. Toolbar actions create new schema objects and hand
 * them to the application as its current element. One SchemaEditorView is kept per schema in
 * viewsBySchema, and accepts switches the visible view and the selected node when the application
 * selects an element. A bulk read is bracketed by startReadEvent and endReadEvent, which set the
 * view's reading flag and end with relinkObjects and an automatic layout.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.ProgressTerminationException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.Streamers.XSDWriter;
import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Model.Types.AbstractParticle;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Facet;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.Util.PanelLabel;
import com.hp.ServiceBench.Views.SimpleEditor;
import com.nwoods.jgo.JGoArea;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoDocumentEvent;
import com.nwoods.jgo.JGoDocumentListener;
import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoSelection;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoView;
import com.nwoods.jgo.JGoViewEvent;
import com.nwoods.jgo.JGoViewListener;
import com.nwoods.jgo.layout.JGoLayeredDigraphAutoLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

public class SchemaEditor extends SimpleEditor implements ActionListener {
    /**
     * Width in pixels of the empty border on every side of the XSD text panel.
     */
    public static final int BORDER_SIZE = 5;

    public final static boolean dialogOnCreate = false;

    /**
     * Editing modes stored in mode; setMode keeps the move, is-a and has-a toggle buttons in step
     * with the chosen value.
     */
    public final static int MOVE_MODE = 0;
    public final static int ISA_MODE = 1;
    public final static int HASA_MODE = 2;

    /**
     * Link labels padded with one space on each side; handleModelEvent recognises has-a links by
     * comparing a link's middle label with HASA_TEXT.
     */
    public final static String ISA_TEXT = " " +  ServiceBench.getString("LBL_isa", "is a") // NOI18N
                                            + " ";
    public final static String HASA_TEXT = " " +  ServiceBench.getString("LBL_hasa", "has a") // NOI18N
                                            + " ";
    public final static String CONTAINSA_TEXT = " " +  ServiceBench.getString("LBL_containsa", "contains a") // NOI18N
                                            + " ";
    /**
     * Starts in move mode, which matches the move button being preselected in init.
     */
    protected int mode = MOVE_MODE;
    
    /**
     * Built lazily by getAuxComponent; fitViewToDocument, relinkObjects, autoLayout and accepts
     * use it without a null check, so getAuxComponent must run before any of them.
     */
    protected Overview overview;
    
    /**
     * Header above the diagram; updateTitle sets it to the localized window label, a dash and the
     * schema name.
     */
    protected PanelLabel titleLabel;

    /**
     * Tab 0 holds the diagram and tab 1 the XSD text; the change listener and selectTab refer to
     * the tabs only by these indices.
     */
    protected JTabbedPane  tabbedPane;

    protected JPanel toolbarPanel;
    protected JToggleButton moveButton;
    protected JToggleButton isaButton;
    protected JToggleButton hasaButton;
    protected JButton complexTypeButton;
    protected JButton simpleTypeButton;
    protected JButton elementButton;
    protected JButton attributeButton;
    protected JButton spareButton;
    protected JButton extraButton;
    protected JButton autoLayoutButton;
    protected JButton propertiesButton;

    /**
     * One editor view per schema.
     */
    protected HashMap viewsBySchema = null;

    /**
     * The view currently on screen; createSchemaView replaces it with a new view and accepts swaps
     * it for the view stored for another schema.
     */
    protected SchemaEditorView schemaView;

    /**
     * Built once by getAuxComponent and returned again on later calls.
     */
    protected JPanel auxPanel;

    /**
     * Last annotated element passed to accepts; getCurrentSchema derives the schema from it, so
     * every create action works on the schema of the element accepted last.
     */
    private ModelElement currentElement;

    protected JPanel schemaPanel;
    private JPanel xsdPanel;
    private JTextArea xsdText;
    
    /**
     * Index of the tab last recorded, so the listener can tell a real switch from a repeated
     * event; selectTab sets it ahead of switching, which suppresses regeneration of the XSD text.
     */
    private int tabIndex = 0;

    protected Point origin = new Point(10,10);

    /**
     * Gets the current SchemaEditorView.
     *
     * @return   The currentView value
     */

    public SchemaEditorView getCurrentView() {return schemaView;}

    /**
     * Returns null while no schema view exists; beginTransaction, endTransaction and
     * getDefaultLocation dereference the result directly, so they need a view first.
     */
    public JGoDocument getCurrentDoc() {
        JGoDocument doc = null;
        if (null != schemaView) {
            doc= ((JGoView)schemaView).getDocument();
        }
        return doc;
    }

    /**
     * Builds a fresh view for a newly added schema, registers it under that schema, places it in
     * the centre of the schema panel and wires its document, view and key events to this editor.
     */
    private void createSchemaView(Schema schema) {
        // The previous view is only hidden and disabled; it stays in viewsBySchema so accepts can
        // show it again.
        if (null != schemaView) {
            ((JComponent)schemaView).setVisible(false);
            ((JComponent)schemaView).setEnabled(false);
        }
        schemaView = new SchemaEditorView(this);
        // The map is created here on first use, so a null map means no schema has been added yet.
        if (null == viewsBySchema) viewsBySchema = new HashMap();
        viewsBySchema.put(schema, schemaView);
        // The title label and toolbar were placed north and west in init, so the view fills the
        // remaining centre area.
        schemaPanel.add(getCurrentView(), java.awt.BorderLayout.CENTER);
        ((JComponent)schemaView).setVisible(true);
        ((JComponent)schemaView).setEnabled(true);
        ((JGoView)schemaView).updateView();

        // Document changes go to onDocumentEvent, which refits the overview when the document size
        // changes outside a read.
        schemaView.getDoc().addDocumentListener(new JGoDocumentListener() {
            public void documentChanged(JGoDocumentEvent e) {
                onDocumentEvent(e);
            }
        });

        ((JGoView)schemaView).addViewListener(new JGoViewListener() {
            // View events go to onViewEvent, where a double click opens the properties dialog of
            // the clicked node.
            public void viewChanged(JGoViewEvent e) {
                onViewEvent(e);
            }
        });

        // the delete key removes the selected node
        schemaView.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                if((ke.getKeyCode() == KeyEvent.VK_DELETE)) {
                    JGoSelection s = ((JGoView)schemaView).getSelection();
                    if (null != s) {

                        // Only the primary selection is considered, so with several objects
                        // selected just one is deleted; objects that are not schema nodes, such as
                        // links, are ignored.
                        JGoObject selected = s.getPrimarySelection();
                        if ((null != selected) &&
                            (selected instanceof AbstractSchemaNode)) {
                            ((AbstractSchemaNode)selected).deleteNode();
                        }
                    }
                }
            }
        });
    }

	/**
	 * Builds the tabbed panels and the toolbar buttons.
	 */

	public void init() {
        // Lays out the editor: a bottom tab strip with the diagram panel and the XSD panel, plus a
        // vertical toolbar of three titled groups on the diagram panel's west side.
        Border border = null;

		setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        // set up model to listen for tab switching
        tabbedPane.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Reacts only when the selected index differs from the last one recorded, so
                // repeated change events for the same tab do nothing.
                int index = tabbedPane.getSelectedIndex();
                if (tabIndex != index) {
                    if (index == 1) { // init the XSD Text
                        // The XSD text is rebuilt from the current schema each time tab 1 is
                        // entered, so it reflects the model as of that switch.
                        xsdText.setText(getXSDText());
                        // Moving the caret to the start makes the scroll pane show the top of the
                        // serialized schema.
                        xsdText.setCaretPosition(0);
                    }
                }
                // Recorded for every change, including switches back to tab 0, so the next entry
                // into tab 1 regenerates again.
                tabIndex = index;
            }
        });

        schemaPanel = new JPanel();
        xsdPanel = new JPanel();

        // Adding the diagram tab first makes it index 0, which selectTab(0) in accepts relies on.
        tabbedPane.addTab(ServiceBench.getString("LBL_Schema","Schema Editor"),
            null, schemaPanel, ServiceBench.getString("TIP_Schema","Schema Editor View"));

        tabbedPane.addTab(ServiceBench.getString("LBL_XSD","   XSD   "),
            null, xsdPanel, ServiceBench.getString("TIP_XSD","Text view of the XSD"));

        schemaPanel.setLayout(new BorderLayout());


        // The text area is read-only; edits happen only through the diagram and the model.
        xsdText = new JTextArea();
        xsdText.setEditable(false);
        JScrollPane xsdTextPane = new JScrollPane(xsdText);
        xsdTextPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        xsdTextPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        xsdPanel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
        xsdPanel.setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill let the scroll pane take all space inside the bordered
        // panel, with a 2-pixel inset.
        xsdPanel.add(xsdTextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));

        JPanel buttonPanel = new JPanel();
        // Stacks the Mode, Create and Misc groups top to bottom.
        toolbarPanel    = new JPanel();
        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.Y_AXIS));



        // One etched border is shared by all three titled borders; only the titles differ.
        border = BorderFactory.createEtchedBorder();
        TitledBorder modeBorder = 
	  		        BorderFactory.createTitledBorder(border, 
                                                            ServiceBench.getString("LBL_mode", "Mode")); // NOI18N
        TitledBorder createBorder = 
	  		        BorderFactory.createTitledBorder(border, 
                                                            ServiceBench.getString("LBL_create", "Create")); // NOI18N
        TitledBorder miscBorder =
	  		        BorderFactory.createTitledBorder(border,
                                                            ServiceBench.getString("LBL_misc", "Misc.")); // NOI18N


        JPanel modePanel = new JPanel();
        modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.Y_AXIS));
        modePanel.setBorder(modeBorder);
        JPanel createPanel = new JPanel();
        createPanel.setLayout(new BoxLayout(createPanel, BoxLayout.Y_AXIS));
        createPanel.setBorder(createBorder);
        JPanel miscPanel = new JPanel();
        miscPanel.setLayout(new BoxLayout(miscPanel, BoxLayout.Y_AXIS));
        miscPanel.setBorder(miscBorder);

        toolbarPanel.add(modePanel);
        toolbarPanel.add(createPanel);
        toolbarPanel.add(miscPanel);

        // Reused by each button block below, each block overwriting all three before building its
        // button.
        URL             imageUrl      = null;
        String          toolTipText   = "";
        ImageIcon       currentIcon   = null;

// ----------------------------- move button ---------------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_schema_move_button");
        // Every button below follows the same pattern: look up an icon resource and tooltip, build
        // the button, set its action command and register this editor as the listener.
        toolTipText   = ServiceBench.getString("TIP_move",
        "Select/move mode, to move and edit objects.");

        // When the icon resource cannot be found, a placeholder ImageIcon is built instead, so the
        // button is still created and keeps its tooltip.
        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        moveButton   = new JToggleButton(currentIcon);
        moveButton.setToolTipText(toolTipText);
        // Each action command string must match the literal tested in actionPerformed, or the
        // button does nothing.
        moveButton.setActionCommand("move");
        moveButton.addActionListener(this);
        // Preselected to match the initial MOVE_MODE value of mode.
        moveButton.setSelected(true);
        modePanel.add(moveButton);

// ----------------------------- 'is a' button -------------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_schema_isa_button");
        toolTipText   = ServiceBench.getString("TIP_isa", "'IS A' mode, for linking objects with an " +
            "'is a' relationship.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        // The three mode buttons are independent toggles; setMode and actionPerformed keep exactly
        // one of them selected.
        isaButton   = new JToggleButton(currentIcon);
        isaButton.setToolTipText(toolTipText);
        isaButton.setActionCommand("is a");
        isaButton.addActionListener(this);
        modePanel.add(isaButton);

// ----------------------------- 'has a' button ------------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_schema_hasa_button");
        toolTipText   = ServiceBench.getString("TIP_hasa", "'HAS a' mode, for linking objects with a " +
            "'has a' relationship.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        hasaButton   = new JToggleButton(currentIcon);
        hasaButton.setToolTipText(toolTipText);
        hasaButton.setActionCommand("has a");
        hasaButton.addActionListener(this);
        modePanel.add(hasaButton);

// ----------------------------- attribute button ----------------------------------------------------
        toolTipText   = ServiceBench.getString("TIP_attribute", "Create an attribute.");
        imageUrl      = ServiceBench.getResource("ICN_ELE_newAttributeDecls"); // NOI18N

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        attributeButton = new JButton(currentIcon);
        attributeButton.setToolTipText(toolTipText);
        attributeButton.addActionListener(this);
        // Creates a top-level attribute in the current schema through actionPerformed.
        attributeButton.setActionCommand("New Root Attribute");
        createPanel.add(attributeButton);

// ----------------------------- element type button --------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_ELE_newElements");
        toolTipText   = ServiceBench.getString("TIP_element", "Createa an element.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        elementButton = new JButton(currentIcon);
        elementButton.setToolTipText(toolTipText);
        elementButton.addActionListener(this);
        // Creates a top-level element declaration in the current schema.
        elementButton.setActionCommand("New Root Element");
        createPanel.add(elementButton);
// ----------------------------- simple type button --------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_ELE_newSimpleTypes");
        toolTipText   = ServiceBench.getString("TIP_simple", "Createa a simple type.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        simpleTypeButton = new JButton(currentIcon);
        simpleTypeButton.setToolTipText(toolTipText);
        // Creates a simple type that restricts string in the current schema.
        simpleTypeButton.setActionCommand("New Simple Type");
        simpleTypeButton.addActionListener(this);
        createPanel.add(simpleTypeButton);

// ----------------------------- complex type button --------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_ELE_newComplexTypes");
        toolTipText   = ServiceBench.getString("TIP_complex", "Createa a complex type.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        complexTypeButton =  new JButton(currentIcon);
        complexTypeButton.setToolTipText(toolTipText);
        // Creates a named complex type in the current schema.
        complexTypeButton.setActionCommand("New Complex Type");
        complexTypeButton.addActionListener(this);
        createPanel.add(complexTypeButton);
// ----------------------------- auto-layout button -----------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_schema_autolayout_button");
        toolTipText   = ServiceBench.getString("TIP_autolayout", "Lay out the objects nicely.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        autoLayoutButton =  new JButton(currentIcon);
        autoLayoutButton.setToolTipText(toolTipText);
        // Runs autoLayout on the current document.
        autoLayoutButton.setActionCommand("AutoLayout");
        autoLayoutButton.addActionListener(this);
        miscPanel.add(autoLayoutButton);
// ----------------------------- properties button ----------------------------------------------------
        imageUrl      = ServiceBench.getResource("ICN_schema_properties_button");
        toolTipText   = ServiceBench.getString("TIP_properties", "Properties of the selected object.");

        if (null != imageUrl) {
			currentIcon = new ImageIcon(imageUrl);
        } else {
			currentIcon = new ImageIcon("");
        }
        propertiesButton =  new JButton(currentIcon);
        propertiesButton.setToolTipText(toolTipText);
        // Opens the properties dialog for the current element, or for the nearest node that
        // contains it.
        propertiesButton.setActionCommand("Properties");
        propertiesButton.addActionListener(this);
        miscPanel.add(propertiesButton);

        String title = ServiceBench.getString("LBL_schemaWindow", "Schema");
        titleLabel = new PanelLabel(title, false, false, 3);

        // The schema view itself is added to the centre later by createSchemaView.
        schemaPanel.add(titleLabel, java.awt.BorderLayout.NORTH);
        schemaPanel.add(toolbarPanel, java.awt.BorderLayout.WEST);

        add(tabbedPane, java.awt.BorderLayout.CENTER);

		// Revalidates the container so the newly added tab pane is laid out.
		validate();
	}

  /**
   * Builds the overview panel on first call and returns the same panel afterwards; the overview
   * starts observing whatever view is current at that moment, which may still be null.
   */
  public JComponent getAuxComponent() {
    if (null == auxPanel) {
          auxPanel = new JPanel(new BorderLayout()) {
                public Dimension getPreferredSize() {
                    // Preferred size is the parent's full width and a height of the smaller of 200
                    // and that width; a 150-pixel wide parent gives 150 by 150, a 400-pixel wide
                    // parent gives 400 by 200.
                    Dimension sup = new Dimension(getParent().getWidth(),Math.min(200, getParent().getWidth()));
                    return sup;
                }
         };
         overview = new Overview();
         overview.setObservedView(getCurrentView());
         auxPanel.add(new PanelLabel(ServiceBench.getString("LBL_overview"),false,false,3), java.awt.BorderLayout.NORTH);
         auxPanel.add(overview, java.awt.BorderLayout.CENTER);
       }
       return auxPanel;
  }

    /**
     * Opens the schema dialog for the whole schema; unlike showNodeProperties, this call is not
     * wrapped in a document transaction.
     */
    void showSchemaProperties(Schema schema) {
        String title = ServiceBench.getString("LBL_schema_properties", "Schema Properties"); // NOI18N
        SchemaDialog schemaprops = new SchemaDialog(ServiceBench.getSwingFrame(),
                            title,
                            true,
                            schema);
        schemaprops.setVisible(true);
    }

    /**
     * Chooses the dialog by the node's class and brackets it in a document transaction named after
     * the dialog title; a node of none of the four classes opens nothing and ends the transaction
     * with a null name.
     */
    void showNodeProperties(AbstractSchemaNode node) {
        beginTransaction();
        String title = null;
        if (node instanceof SimpleTypeNode) {
            title = ServiceBench.getString("LBL_simple_type_properties", "Simple Type Properties"); // NOI18N
            (new SimpleTypeDialog(ServiceBench.getSwingFrame(),
                            title,
                            true,
                            node)).setVisible(true);
        } else if (node instanceof  ComplexTypeNode) {
            title = ServiceBench.getString("LBL_complex_type_properties", "Complex Type Properties"); // NOI18N
            (new ComplexTypeDialog(ServiceBench.getSwingFrame(),
                            title,
                            true,
                            node)).setVisible(true);
        } else if (node instanceof RootElementNode) {
           title = ServiceBench.getString("LBL_element_properties", "Element Properties"); // NOI18N
            (new RootElementDialog(ServiceBench.getSwingFrame(),
                            title,
                            true,
                            node)).setVisible(true);
        } else if (node instanceof RootAttributeNode) {
            title = ServiceBench.getString("LBL_attribute_properties", "Attribute Properties"); // NOI18N
            (new RootAttributeDialog(ServiceBench.getSwingFrame(),
                            title,
                            true,
                            node)).setVisible(true);
        }
        // Forces the document to update after the dialog closes so changed node contents are
        // redrawn.
        getCurrentDoc().update();

        endTransaction(title);
    }

    /**
     * Anonymous simple types have no name of their own, so the node is titled from the parent's
     * name through formatTypedName; named types use their own name.
     */
    SimpleTypeNode addSimpleTypeNode(AbstractSimpleType stype) {
        beginTransaction();
        SimpleTypeNode node = new SimpleTypeNode(stype);
        if (stype.isAnonymous()) {
            node.setTypeName(node.formatTypedName(stype.getParent().getName(), ""));
        } else {
            node.setTypeName(stype.getName());
        }
        // Added at the tail of the foreground layer, so the new node is drawn above existing
        // objects.
        getCurrentView().getForegroundLayer().addObjectAtTail(node);

        Point p = getDefaultLocation();
        // Falls back to (20,250) if no free location is returned.
        if ( null == p ) p = new Point(20,250);
        ((JGoObject)node).setTopLeft(p.x, p.y);
        endTransaction("New Simple Type"); // NOI18N
        return node;
    }

    /**
     * Same steps as addSimpleTypeNode, but the complex type node builds its own title through
     * updateTitle.
     */
    ComplexTypeNode addComplexTypeNode(ComplexType ctype) {
        beginTransaction();
        ComplexTypeNode node = new ComplexTypeNode(ctype);
        node.updateTitle();
        getCurrentView().getForegroundLayer().addObjectAtTail(node);

        Point p = getDefaultLocation();
        if ( null == p ) p = new Point(20,250);
        ((JGoObject)node).setTopLeft(p.x, p.y);
        endTransaction("New Complex Type"); // NOI18N
        return node;
    }

    /**
     * Adds a node for a top-level element, titled with the element's name, at the first free
     * default location.
     */
    RootElementNode addRootElementNode(ElementDecl element) {
        beginTransaction();
        RootElementNode node = new RootElementNode(element);
        node.setTitle(element.getName());
        getCurrentView().getForegroundLayer().addObjectAtTail(node);

        Point p = getDefaultLocation();
        if ( null == p ) p = new Point(20,250);
        ((JGoObject)node).setTopLeft(p.x, p.y);
        endTransaction("New Root Element"); // NOI18N
        return node;
    }

    /**
     * Adds a node for a top-level attribute, titled with the attribute's name, at the first free
     * default location.
     */
    RootAttributeNode addRootAttributeNode(AttributeDecl atrib) {
        beginTransaction();
        RootAttributeNode node = new RootAttributeNode(atrib);
        node.setTitle(atrib.getName());
        getCurrentView().getForegroundLayer().addObjectAtTail(node);

        Point p = getDefaultLocation();
        if ( null == p ) p = new Point(20,250);
        ((JGoObject)node).setTopLeft(p.x, p.y);
        endTransaction("New Root Attribute"); // NOI18N
        return node;
    }


    /**
     * Asks the current schema for a new complex type; a SchemaException is printed and yields
     * null, which actionPerformed ignores.
     */
    private ComplexType getSchemaComplexType() {
        ComplexType ct = null;
        try {
            ct = getCurrentSchema().createComplexType();
        } catch (SchemaException se) {se.printStackTrace();}
        return ct;
    }

    /**
     * Creates an anonymous complex type under the selected element: an element declaration gets
     * one only if its current type is not already anonymous, and a complex type gets a new element
     * declaration in its group, creating the group if needed. Any other case shows a message and
     * returns null.
     */
    private ComplexType getAnonymousComplexTypeParent() {
        ComplexType ct = null;
        String msg = null;
        try {
            // Both a non-empty diagram selection and a current element are required before any
            // type is created.
            if (!((JGoView)getCurrentView()).getSelection().isEmpty() && (null != currentElement)) {
                if (currentElement instanceof ElementDecl) {
                    if (!((ElementDecl)currentElement).getType().isAnonymous()) {
                        ct = ((ElementDecl)currentElement).createComplexType();
                    } else {
                        if (null == msg) {
                            msg = ServiceBench.getString("MSG_anonymous_link_exists",
                                "That object already contains a link to an anonymous type.");
                        }
                    }
                } else if (currentElement instanceof ComplexType) {
                    Group g = ((ComplexType)currentElement).getGroup();
                    if (null == g) g = ((ComplexType)currentElement).createGroup();
                    if (null != g) {
                        ct = g.createElementDecl().createComplexType();
                    }
                }
            }
            // The generic hint is shown only when no more specific message was already chosen, so
            // the user sees at most one dialog.
            if ((null == ct) && (null == msg)) {
                msg = ServiceBench.getString("MSG_select_complex_parent",
                        "To create an anonymous complex type, you must first select a valid parent object.");
            }
            if (null != msg) JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), msg);
        } catch (SchemaException se) {se.printStackTrace();}
        return ct;
    }
    /**
     * Creates an unnamed simple type in the current schema, passing "string" and "restriction" to
     * the schema; exceptions are printed and give null.
     */
    private AbstractSimpleType getStringRestrictionType() {
        AbstractSimpleType type = null;
        try {
            type = getCurrentSchema().createSimpleType("string", "restriction");
        } catch (SchemaException se) {se.printStackTrace();}
        return type;
    }
    /**
     * Mirrors getAnonymousComplexTypeParent but creates an anonymous simple type, under the same
     * selection rules and with the same messages.
     */
    private AbstractSimpleType getAnonymousSimpleTypeParent() {
        AbstractSimpleType type = null;
        String msg = null;
        try {
            if (!((JGoView)getCurrentView()).getSelection().isEmpty() && (null != currentElement)) {
                if (currentElement instanceof ElementDecl) {
                    if (!((ElementDecl)currentElement).getType().isAnonymous()) {
                        type = ((ElementDecl)currentElement).createSimpleType();
                    } else {
                        if (null == msg) {
                            msg = ServiceBench.getString("MSG_anonymous_link_exists",
                                "That object already contains a link to an anonymous type.");
                        }
                    }
                } else if (currentElement instanceof ComplexType) {
                    Group g = ((ComplexType)currentElement).getGroup();
                    if (null == g) g = ((ComplexType)currentElement).createGroup();
                    if (null != g) {
                        type = g.createElementDecl().createSimpleType();
                    }
                }
            }
            if ((null == type) && (null == msg)) {
                msg = ServiceBench.getString("MSG_select_complex_parent",
                        "To create an anonymous complex type, you must first select a valid parent object.");
            }
            if (null != msg) JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), msg);
        } catch (SchemaException se) {se.printStackTrace();}
        return type;
    }
    /**
     * Creates a new named simple type restricting string in the current schema rather than
     * searching for an existing one; a SchemaException gives null.
     */
    private AbstractSimpleType findSimpleType(String name) {
        Schema s = getCurrentSchema();
        AbstractSimpleType type = null;
        try {
            type = s.createSimpleType(name, "string", "restriction");
        } catch (SchemaException se) {se.printStackTrace();}
        return type;
    }
    /**
     * Creates a new top-level element declaration in the current schema, returning null after
     * printing any SchemaException.
     */
    private ElementDecl getNewRootElementDecl() {
        Schema s = getCurrentSchema();
        ElementDecl ct = null;
        try {
            ct = s.createElementDecl();
        } catch (SchemaException se) {se.printStackTrace();}
        return ct;
    }
    /**
     * Creates a new top-level attribute declaration in the current schema, returning null after
     * printing any SchemaException.
     */
    private AttributeDecl getNewRootAttributeDecl() {
        Schema s = getCurrentSchema();
        AttributeDecl ct = null;
        try {
            ct = s.createAttributeDecl();
        } catch (SchemaException se) {se.printStackTrace();}
        return ct;
    }

    /**
     * Creates a named element declaration typed as string; if creation throws, the exception is
     * printed and null is returned.
     */
    private ElementDecl findElementDecl(String name) {
        Schema s = getCurrentSchema();
        ElementDecl ed = null;
        try {
            ed = s.createElementDecl(name);
            ed.setTypeName("string");
        } catch (SchemaException se) {se.printStackTrace();}
        return ed;
    }
    /**
     * Starts 20 pixels right of and below the view's top-left corner and steps down 20 pixels
     * until both the candidate point and the point 20 above it are free. With a node covering y 20
     * to 50 the candidates go 20, 40, 60 and then 80, which is returned.
     */
    Point getDefaultLocation() {
        Point p = new Point(((JGoView)getCurrentView()).getViewPosition());
        p.x += 20;
        p.y += 20;
        Point pp = new Point(p);
        // Testing the previous point as well keeps a 20-pixel gap below an occupied spot.
        while (null != getCurrentDoc().pickObject(p, false) || null != getCurrentDoc().pickObject(pp, false)) {
            // reset mutable point:
            pp.setLocation(p);
            p.y+=20;
        }
        return p;
    }


    /**
     * Only document size changes act here: they refit the overview, except while a schema read is
     * in progress, when relinkObjects lays out and refits at the end instead.
     */
    public void onDocumentEvent(JGoDocumentEvent e) {
        switch (e.getHint()) {
            case JGoDocumentEvent.INSERTED:
                Object obj = e.getJGoObject();
                if (obj instanceof JGoLink) {
                }
                break;
            case JGoDocumentEvent.DOCUMENT_SIZE_CHANGED:
                if (!schemaView.reading) fitViewToDocument();
                break;
            default:
                break;
        }
    }

    /**
     * Scales the overview so the whole document fits, taking the smaller of the width and height
     * ratios and never enlarging beyond 1.0. A 200 by 100 overview and an 800 by 200 document give
     * ratios 0.25 and 0.5, so the scale is 0.25; a 100 by 50 document gives 2.0, capped to 1.0.
     */
    public void fitViewToDocument() {
        Dimension viewSize = ((Component) overview).getSize();
        Dimension docSize = overview.getDocument().getDocumentSize();
        double wf=viewSize.getWidth()/docSize.getWidth();
        double hf=viewSize.getHeight()/docSize.getHeight();
        // A zero document dimension divides to infinity in double arithmetic, so then the other
        // ratio or the 1.0 cap decides.
        double newScale = ((wf < hf) ? wf : hf);
        if (newScale > 1.0) {
            newScale = 1.0;
        }
        ((JGoView)overview).setScale(newScale);
        ((JGoView)overview).setViewPosition(0,0);
    }

	/**
	 * Each call must be paired with endTransaction on the same document; both need a current view.
	 */
	public void beginTransaction() {
		getCurrentDoc().startTransaction();
	}

	public void endTransaction(String tranName) {
		getCurrentDoc().endTransaction(tranName);
	}

    /**
     * Derives the schema from the current element by its type; Group is tested before
     * AbstractXMLType, and any other element or a null current element gives null.
     */
    public Schema getCurrentSchema() {
        Schema s = null;
        if (currentElement instanceof Schema) {
            s = (Schema)currentElement;
        } else if (currentElement instanceof Group) {
            s = ((Group)currentElement).getSchema();
        } else if (currentElement instanceof AbstractXMLType) {
            s = ((AbstractXMLType)currentElement).getSchema();
        } else if (currentElement instanceof ElementDecl) {
            s = ((ElementDecl)currentElement).getSchema();
        } else if (currentElement instanceof AttributeDecl) {
            s = ((AttributeDecl)currentElement).getSchema();
        }
        return s;
    }

    /**
     * Mode commands switch the editing mode; create commands build a schema object and, if
     * creation succeeds, make it the application's current element; failed creation returns null
     * and is silently ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        String  actionCommand = evt.getActionCommand();

        if( actionCommand.equals("move")) {
            setMode(MOVE_MODE);
            isaButton.setSelected(false);
            hasaButton.setSelected(false);
        }
        else if( actionCommand.equals("is a")) {
            setMode(ISA_MODE);
            moveButton.setSelected(false);
            hasaButton.setSelected(false);
        }
         else if( actionCommand.equals("has a")) {
             setMode(HASA_MODE);
            isaButton.setSelected(false);
             moveButton.setSelected(false);
         }
        else if( actionCommand.equals("New Complex Type")) {
            // Each create helper reports its own errors, so a null result needs no further
            // handling here.
            ComplexType ctype =getSchemaComplexType();
            if (null != ctype) {
                ServiceBench.get().setCurrentElement(ctype);
            }
        }
        else if( actionCommand.equals("New Simple Type")) {
            AbstractSimpleType stype = getStringRestrictionType();
            if (null != stype) {
                ServiceBench.get().setCurrentElement(stype);
            }
        }
        else if( actionCommand.equals("New Root Element")) {
            ElementDecl el = getNewRootElementDecl();
            if (null != el) {
                ServiceBench.get().setCurrentElement(el);
            }
        }
        else if( actionCommand.equals("New Root Attribute")) {
            AttributeDecl at = getNewRootAttributeDecl();
            if (null != at) {
                ServiceBench.get().setCurrentElement(at);
            }
        }
        else if( actionCommand.equals("New Anonymous Complex Type")) {
            ComplexType ctype =getAnonymousComplexTypeParent();
            if (null != ctype) {
                ServiceBench.get().setCurrentElement(ctype);
            }
        }
        else if( actionCommand.equals("New Anonymous Simple Type")) {
            AbstractSimpleType stype = getAnonymousSimpleTypeParent();
            if (null != stype) {
                ServiceBench.get().setCurrentElement(stype);
            }
        }
        else if ( actionCommand.equals("AutoLayout")) {
            autoLayout();
        }
        else if ( actionCommand.equals("Properties")) {
            showProperties();
        }
    }

    /**
     * A schema opens the schema dialog; any other element opens the dialog of the nearest node
     * found by walking up its parents, so a nested element opens its complex type's dialog.
     */
    public void showProperties() {
        if ( null != currentElement) {
            if ( currentElement instanceof Schema) {
                showSchemaProperties((Schema)currentElement);
            }
            else {
                AbstractSchemaNode node = getNonNullNodeFor(currentElement);
                if (null != node) showNodeProperties(node);
            }
        }
    }
        // Schema Window has only one title, which is initialized in init() method
    private void updateTitle(String newTitle) {
        // A schema named po shows as the localized window label followed by " - po".
        newTitle = ServiceBench.getString("LBL_schemaWindow", "Schema") +
                                                " - " + newTitle;
        titleLabel.setText(newTitle);
    }
    
    /**
     * Always brings the diagram tab to the front, then switches to the view of the element's
     * schema if that schema differs from the current one. Annotated elements become the current
     * element and their nearest node is selected and scrolled into view. Returns true only for
     * annotated elements.
     */
    public boolean accepts(ModelElement element) {
        boolean accepted = false;

	ModelElement editorElement = null;
        selectTab(0);

        if  (element instanceof AbstractXMLType)  {
            editorElement = ((AbstractXMLType)element).getSchema();
        }

        if  (element instanceof AbstractParticle)  {
            editorElement = ((AbstractParticle)element).getSchema();
        }
        else if  (element instanceof AttributeDecl)  {
            editorElement = ((AttributeDecl)element).getSchema();
        }
        else if  (element instanceof Schema)  {
            editorElement = element;
        }

        // The comparison uses the schema of the previous current element, since currentElement is
        // updated only further down.
        if (null != editorElement && editorElement != getCurrentSchema()) {
            this.updateTitle((editorElement).getName());
            JComponent previousView = (JComponent)getCurrentView();
            if (null != previousView) {
                previousView.setVisible(false);
            }
            if ((null != editorElement) && (null != viewsBySchema)){
                // A schema without a stored view leaves schemaView null, and the overview then
                // observes no view.
                schemaView = (SchemaEditorView)viewsBySchema.get(editorElement);
                if (null != schemaView) {
                    ((JComponent) schemaView).setVisible(true);
                }
                overview.setObservedView(getCurrentView());
                overview.repaint();
            }
        }

        if (element instanceof AbstractAnnotated) {
            if (this.currentElement != element) {
                this.currentElement = element;
                JGoArea newSelection = getNonNullNodeFor(element);
                JGoView view = (JGoView)getCurrentView();
                if ( newSelection != null) {
                    if(view !=null) {
                        // The application's current element is saved and restored around
                        // selectObject, so selecting the node does not replace the element just
                        // accepted.
                        ModelElement c = ServiceBench.get().getCurrentElement();
                        view.selectObject(newSelection);
                        ServiceBench.get().setCurrentElement(c);
                        // Scrolls the node's bounding rectangle into view.
                        view.scrollRectToVisible(newSelection.getBoundingRect());
                    }
                }
                else {
                    // When the element has no node and no node above it either, the old selection
                    // is cleared so no stale node stays highlighted.
                    if (view !=null && view.getSelection() !=null)
                        view.getSelection().clearSelection();
                }
            }
	    accepted = true;
	}
        return accepted;
    }

    public void onSelectionChanged(ListSelectionEvent e) {
        try {
            if (e.getValueIsAdjusting()) return;
        } catch (NullPointerException npe) {npe.printStackTrace();}
    }

    /**
     * Routes model changes into the diagram: ELEMENT_CHANGED carries the changed property name in
     * info and the changed object as source, while CHILD_ADDED and CHILD_REMOVED carry the added
     * or removed object in info.
     */
    public void handleModelEvent(ServiceModelEvent evt) {
        Schema s = getCurrentSchema();
        Object info = evt.getInfo();
        Object subject = evt.getSource();
        switch (evt.getTypeOfChange()){
            case ServiceModelEvent.ELEMENT_CHANGED: // modified
                // Any exception while handling a property change is printed and swallowed, so one
                // failed refresh does not stop the event from finishing.
                try {
                    if (info.equals("name")) {
                        if (subject instanceof Schema) {
                            updateTitle(((Schema)subject).getName());
                        } else if (subject instanceof ElementDecl) {
                            // if the parent is a group, a nest is refreshed
                            // otherwise its a root element
                            ModelElement parent = ((ElementDecl)subject).getParent();
                            // A nested element is drawn as a row inside the node of the complex
                            // type that owns its group, so only that row is refreshed, found by
                            // the element's index in the group.
                            if ((null != parent) && (parent instanceof Group)) {
                                Group pg = (Group)parent;
                                ComplexTypeNode pn = (ComplexTypeNode)getNodeFor(pg.getParent());
                                if (null != pn) {
                                    pn.refreshElement(pg.indexOfElementDecl((ElementDecl)subject));
                                }
                            } else {
                                RootElementNode n = (RootElementNode)getNodeFor((ElementDecl)subject);
                                if (null != n) n.setTitle(((ModelElement)subject).getName());
                            }
                        } else if (subject instanceof Facet) {
                            // A facet is shown as a row of its simple type's node, located by the
                            // facet's index in that type.
                            Facet f = (Facet)subject;
                            AbstractSimpleType parent = (AbstractSimpleType)f.getParent();
                            if (null != parent) {
                                SimpleTypeNode pn = (SimpleTypeNode)getNodeFor(parent);
                                if (null != pn) pn.updateFacetText(parent.indexOfFacet(f), f);
                            }
                        } else if (subject instanceof ModelElement) {
                            // For other named objects, the node's header gets the new name, and
                            // every node with a has-a link into this node refreshes its title
                            // because that title shows the target's name.
                            AbstractSchemaNode n = getNodeFor((ModelElement)subject);
                            if (null != n) {
                                n.headerText.setText(((ModelElement)subject).getName());
                                // quick nasty way to update all the has a links
                                JGoListPosition p = ((JGoPort)n.port).getFirstLinkPos();
                                JGoLink link = null;
                                do {
                                    // get each link that has this node as a destination
                                    link = ((JGoPort)n.port).getLinkAtPos(p);
                                    // Only incoming links, whose destination port is this node's
                                    // port, are considered.
                                    if ((null != link) && (link.getToPort() == n.port)) {
                                        JGoText t = (JGoText)((JGoLabeledLink)link).getMidLabel();
                                        if ((null != t) && t.getText() == HASA_TEXT) {
                                            AbstractSchemaNode fn = (AbstractSchemaNode)((JGoObject)link.getFromPort()).getParent();
                                            fn.refreshTitle();
                                        }
                                    }
                                    p = ((JGoPort)n.port).getNextLinkPos(p);
                                } while (null != p);
                                // Attributes have no has-a links: every complex type node
                                // rebuilds its attribute rows, which may name a renamed simple type.
                                if (subject instanceof AbstractSimpleType) {
                                    // Every complex type in the schema is refreshed, whether or
                                    // not it refers to the renamed type.
                                    ComplexType[] cts = ((AbstractSimpleType)subject).getSchema().getComplexTypes();
                                    for (int i = 0; i < cts.length; i++) {
                                        ComplexTypeNode cn = (ComplexTypeNode)getNodeFor(cts[i]);
                                        if (null != cn) cn.refreshAttributes();
                                    }
                                }
                            }
                        }
                    } else if (info.equals("startReadEvent")) {
                        // While reading, document size changes do not refit the overview and
                        // nested named types get no has-a links.
                        schemaView.reading = true;
                    } else if (info.equals("endReadEvent")) {
                        // Clearing the flag before relinking lets relinkObjects draw all links and
                        // then lay out the whole schema once.
                        schemaView.reading = false;
                        relinkObjects((Schema)subject);
                    } else if (info.equals("baseType")) {
                        // update any links
                        if (subject instanceof ComplexType) {
                            // Draws the is-a link from the complex type's node to its base type's
                            // node; a missing node throws, and the outer catch prints it.
                            AbstractXMLType at = ((ComplexType)subject).getBaseType();
                            AbstractSchemaNode ctn = getNodeFor((ComplexType)subject);
                            AbstractSchemaNode xstn = getNodeFor(at);
                            ctn.linkIsaNode(xstn);
                        }
                    } else if (info.equals("simpleType")) {
                        // Only attributes whose parent is a complex type are refreshed, by their
                        // position in the parent's attribute array; top-level attributes are left
                        // unchanged.
                        if (subject instanceof AttributeDecl) {
                            AttributeDecl a = (AttributeDecl)subject;
                            ComplexType parentNode = null;
                            ComplexTypeNode parentNest = null;
                            // determine if the subject is local (in a nest)
                            if (a.getParent() instanceof ComplexType) {
                                parentNode = (ComplexType)a.getParent();
                                if (parentNode instanceof ComplexType) {
                                    // update the title in the parent node for this attribute
                                    parentNest = (ComplexTypeNode)getNodeFor(parentNode);
                                    parentNest.refreshAttribute(java.util.Arrays.asList(parentNode.getAttributeDecls()).indexOf(a));
                                }
                            }

                        }
                    } else if (info.equals("type")) {
                        // A NullPointerException in this branch means a node to link was missing;
                        // it is swallowed without any message.
                        try {
                        if (subject instanceof ElementDecl) {
                            ElementDecl el = (ElementDecl)subject;
                            ComplexType parentNode = null;
                            ComplexTypeNode parentNest = null;
                            Group parent= null;
                            AbstractXMLType type = null;
                            // determine if the subject is local (in a nest)
                            if (el.getParent() instanceof Group) {
                                parent = (Group)el.getParent();
                                if (null != parent) {
                                    ModelElement cParent = parent.getParent();
                                    if (cParent instanceof ComplexType) {
                                        parentNode = (ComplexType)cParent;
                                        parentNest = (ComplexTypeNode)getNodeFor(parentNode);
                                        parentNest.disconnectElement(el);
                                        int ii=parent.indexOfElementDecl(el);
                                        if (ii >=0) {
                                            parentNest.refreshElement(ii);
                                        }
                                        type = el.getType();
                                        AbstractSchemaNode eltypNode = null;
                                        // A type with an empty name gets a new node and a
                                        // contains-a link; a named type gets a has-a link to its
                                        // existing node, skipped during a read since relinkObjects
                                        // links types afterwards.
                                        if (type.getName().equals("")) {
                                            if (type instanceof ComplexType) {
                                                eltypNode = addComplexTypeNode((ComplexType)type);
                                            } else if (type instanceof AbstractSimpleType) {
                                                eltypNode = addSimpleTypeNode((AbstractSimpleType)type);
                                            }
                                            parentNest.linkContainsANode(eltypNode);
                                        } else {
                                            if (null == eltypNode) eltypNode = getNodeFor(type);
                                            if (!schemaView.reading) parentNest.linkHasANode(eltypNode);
                                        }
                                    }
                                }

                            } else {
                                // A top-level element gets an is-a link to its type's node, and an
                                // anonymous type without a node is added first.
                                RootElementNode an = (RootElementNode)getNodeFor((ElementDecl)subject);
                                type = an.getType();
                                if (null != type) {
                                    if (type instanceof ComplexType) {
                                        AbstractSchemaNode typeNode = getNodeFor(type);
                                        if ((null == typeNode) && ((ComplexType)type).isAnonymous()) {
                                            // add the node
                                            typeNode = addComplexTypeNode((ComplexType)type);
                                        }
                                        if (null != typeNode) an.linkIsaNode(typeNode);
                                    } else if (type instanceof AbstractSimpleType) {
                                        AbstractSchemaNode typeNode = getNodeFor(type);
                                        if ((null == typeNode) && ((AbstractSimpleType)type).isAnonymous()) {
                                            // add the node
                                            typeNode = addSimpleTypeNode((AbstractSimpleType)type);
                                        }
                                        an.linkIsaNode(typeNode);
                                    }
                                }
                            }

                        }
                        } catch (NullPointerException npe) {/* no node to link */}
                    } else if (info.equals("value")) {
                        // A changed facet value rewrites that facet's row in its simple type's
                        // node.
                        if (subject instanceof Facet) {
                            Facet f = (Facet)subject;
                            AbstractSimpleType parent = (AbstractSimpleType)f.getParent();
                            SimpleTypeNode pn = (SimpleTypeNode)getNodeFor(parent);
                            pn.updateFacetText(parent.indexOfFacet(f), f);
                        }
                    }
                } catch(Exception e) {e.printStackTrace();}
                break;
            case ServiceModelEvent.CHILD_ADDED: // model has been inserted into the system
                try {
                       // this code splits into two camps based on whats inserted:
                       // two insert conditions by schemaObject type
                        ModelElement schemaObject = (ModelElement)info;
                        // Named and anonymous types each get a new node; no check is made for a
                        // node already present.
                        if (info instanceof ComplexType) {
                             addComplexTypeNode((ComplexType)schemaObject);
                             if (!schemaView.reading) {
                             }
                        } else if  (info instanceof AbstractSimpleType) {
                             addSimpleTypeNode((AbstractSimpleType)schemaObject);
                             if (!schemaView.reading) {
                             }
                        } else if (info instanceof AttributeDecl) {
                            // An attribute whose parent has a node becomes a row there, showing
                            // its simple type's name or the localized default; a schema has no
                            // node, since getNodeFor returns null for schemas, so top-level
                            // attributes get their own node instead.
                            AttributeDecl a = (AttributeDecl)info;
                            ModelElement parentNode = a.getParent();
                            if (null != parentNode) {
                                // determine if the subject is local (in a nest)
                                ComplexTypeNode parent = (ComplexTypeNode)getNodeFor(parentNode);
                                if (null != parent) {
                                    ModelElement type = a.getSimpleType();
                                    String typeName = null;
                                    if (null != type) {typeName=type.getName();}
                                    else typeName = ServiceBench.getString("LBL_string", "String");
                                    parent.addAttribute(a.getName(),
                                                        typeName);
                                } else {
                                    addRootAttributeNode((AttributeDecl)schemaObject);
                                        if (!schemaView.reading) {
                                        }
                                    }
                            }
                        } else if (info instanceof ElementDecl) {
                            // An element inside a group becomes a row of the owning complex type's
                            // node; otherwise it gets its own top-level element node.
                            ElementDecl el = (ElementDecl)info;
                            ComplexTypeNode parentNest = null;
                            ModelElement cParent = el.getParent();
                            if (cParent instanceof Group) {
                                // determine if the subject is local (in a nest)
                                parentNest = (ComplexTypeNode)getNodeFor(cParent.getParent());
                                if (null != parentNest) {
                                    AbstractXMLType type = el.getType();
                                    parentNest.addElementOfType(el.getName(),
                                                                type);
                                }
                            } else {
                                addRootElementNode((ElementDecl)schemaObject);
                                if (!schemaView.reading) {
                                }
                            }
                        } else if (info instanceof Schema) {
                            // Each added schema gets a new view, which also becomes the current
                            // view.
                            createSchemaView((Schema)info);
                        }
                    } catch(Exception e) {e.printStackTrace();}
                    break;
            // Unlike the other cases, removal is not wrapped in a try block, so exceptions here
            // reach the caller.
            case ServiceModelEvent.CHILD_REMOVED: { // deleted
                    ModelElement schemaObject = (ModelElement)info;
                     // remove node
                    if (info instanceof Schema) {
                        // Hands the application the removed schema's parent as its current item,
                        // then drops the schema's entry from viewsBySchema.
                        ServiceBench.get().setCurrentItem(schemaObject.getParent());
                        viewsBySchema.remove((Schema)info);
                    } else if (info instanceof AbstractXMLType) {
                        // Complex type nodes get beforeRemove before leaving the document.
                        AbstractSchemaNode n = getNodeFor(schemaObject);
                        if (n instanceof ComplexTypeNode) {
                            ((ComplexTypeNode)n).beforeRemove();
                        }
                        getCurrentDoc().removeObject(n);
                    } else if (info instanceof AttributeDecl) {
                        // A top-level attribute has its own node to delete; a nested attribute is
                        // removed as a row of its complex type's node, at the index that node
                        // reports.
                        if (((AttributeDecl)schemaObject).getParent() instanceof Schema) {
                            //remove root attribute node
                            AbstractSchemaNode n = getNodeFor((AttributeDecl)info);
                            n.deleteNode();
                        } else {
                            ComplexTypeNode pn = (ComplexTypeNode)getNodeFor((ComplexType)(((AttributeDecl)schemaObject).getParent()));
                            pn.removeAttributeObject(pn.getIndexForRemovedAttribute((AttributeDecl)info));
                        }
                    } else if (info instanceof ElementDecl) {
                        // A nested element has no node of its own, so the nearest node up its
                        // parents is used; anything other than a top-level element node is treated
                        // as the owning complex type node.
                        AbstractSchemaNode n = getNonNullNodeFor(schemaObject);
                        if (n instanceof RootElementNode) {
                            n.deleteNode();
                        } else {
                            ((ComplexTypeNode)n).removeElementAndRefresh((ElementDecl)info);
                        }
                    }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Walks from the element up through its parents until some ancestor has a node. An element
     * inside a group inside a complex type finds no node for itself or the group and returns the
     * complex type's node; a schema argument returns null at once.
     */
    public AbstractSchemaNode getNonNullNodeFor(ModelElement subj) {
        AbstractSchemaNode n = null;
        if (!(subj instanceof Schema)) {
            do {
                n = getNodeFor(subj);
                subj = subj.getParent();
            } while ((null == n) && (null != subj));
        }
        return n;
    }
    /**
     * Linear scan over the top-level objects of the current document, matching each node's model
     * element by identity; schemas and a missing document give null, so each lookup costs time
     * proportional to the object count.
     */
    public AbstractSchemaNode getNodeFor(ModelElement subj) {
        AbstractSchemaNode n = null;
        if (!(subj instanceof Schema)) {
            JGoDocument doc = getCurrentDoc();
            if (null != doc) {
                int count = doc.getNumObjects();
                JGoListPosition pos = doc.getFirstObjectPos();
                // do a linear search for the node
                JGoObject obj = null;
                for (int iii =0; iii < count; iii++) {
                    obj = doc.getObjectAtPos(pos);
                    // Advances with the top-level iterator, so objects nested inside other objects
                    // are not visited.
                    pos = doc.getNextObjectPosAtTop(pos);
                    if ((obj instanceof AbstractSchemaNode) && (((AbstractSchemaNode)obj).getModelElement() == subj)) {
                        return (AbstractSchemaNode)obj;
                    }
                }
            }
        }
        return n;
    }

    /**
     * After a read, draws the type links of every complex type node and an is-a link from every
     * top-level element node to its type's node, then points the overview at the current view and
     * lays everything out.
     */
    public void relinkObjects(Schema schema) {
        ServiceBench.get().setStatus(ServiceBench.getString("MSG_status_linking", "Linking objects..."));
        JGoDocument  doc = getCurrentDoc();
        if (null != doc) {
            // The object count is read once before the loop, so objects added while linking are
            // not visited.
            int count = doc.getNumObjects();
            JGoListPosition pos = doc.getFirstObjectPos();
            if (null != pos) {
                JGoObject obj = null;
                for (int iii =0; iii < count; iii++) {
                    obj = doc.getObjectAtPos(pos);
                    try {
                        if (null != pos) {
                            // The position is advanced before the current object is linked; a null
                            // position or any exception while advancing ends the scan.
                            pos = doc.getNextObjectPosAtTop(pos);
                        } else {break;}
                    } catch (Exception ee) {break;}
                    if (obj instanceof ComplexTypeNode) {
                        ((ComplexTypeNode)obj).linkTypes();
                    } else if (obj instanceof RootElementNode) {
                        RootElementNode rn = (RootElementNode)obj;
                        AbstractXMLType type = rn.getType();
                        AbstractSchemaNode target = getNodeFor(type);
                        ((AbstractSchemaNode)rn).linkIsaNode(target);
                    }
                }
            }
        }
        overview.setObservedView(getCurrentView());
        autoLayout();
    }

    /**
     * Lays out the current document as a layered directed graph while driving the application's
     * progress bar on a 0 to 10 scale; a layout failure is reported to the user, and the status
     * and progress are cleared in every case.
     */
    protected void autoLayout() {
        try {
                    String statusMessage = ServiceBench.getString("MSG_status_laying_out_objects", "Laying out objects");
                    ServiceBench.get().startProgress(0, 10, statusMessage);
                    ServiceBench.get().setStatus(statusMessage);
                    JGoLayeredDigraphAutoLayout layoutmanager = new JGoLayeredDigraphAutoLayout(getCurrentDoc()){

                        public void progressUpdate(double percentage) {
                            try {
                                // The layout reports a fraction, scaled to 0 to 10 and cut toward
                                // zero; 0.47 becomes 4.
                                ServiceBench.get().setProgress((int)(10*percentage));
                                ServiceBench.get().setStatus(statusMessage);
                            } catch (ProgressTerminationException pte) {
                                String strmsg = ServiceBench.getString("MSG_status_layout_terminated", "Layout terminated by the user");
                                ServiceBench.getMessageManager().logMessage(Message.INFORMATION, strmsg);
                                // Cancellation is logged and the callback returns normally, so
                                // nothing here interrupts performLayout.
                                return;
                            }
                        }
                    };
                    layoutmanager.performLayout();
                } catch (Exception e) {
                    String strmsg =
                            ServiceBench.getString("MSG_status_layout_failed", "Schema Editor Layout Failed");
                    ServiceBench.getMessageManager().alertError(e, strmsg);
                } finally {
                    ServiceBench.get().setStatus("");
                    ServiceBench.get().hideProgress();
                }
        // Runs after the finally block even when layout failed, so the overview is always refitted
        // and repainted.
        fitViewToDocument();
        overview.repaint();
    }
    /**
     * Gets the name.
     *
     * @return   The name value
     */

	public String getName() {return "SchemaEditor";
    }

    /**
     * Gets the mode.
     *
     * @return   The mode value
     */
    public int getMode() {
        return mode;
    }

    /** Sets the mode. */
    public void setMode(int mode) {
        // Stores the mode, then selects exactly the matching toggle button; a value other than the
        // three modes changes no buttons.
        this.mode = mode;
        switch (mode) {
            case MOVE_MODE:
                moveButton.setSelected(true);
                isaButton.setSelected(false);
                hasaButton.setSelected(false);
                break;
            case ISA_MODE:
                moveButton.setSelected(false);
                isaButton.setSelected(true);
                hasaButton.setSelected(false);
                break;
            case HASA_MODE:
                moveButton.setSelected(false);
                isaButton.setSelected(false);
                hasaButton.setSelected(true);
                break;
        }
    }

        /**
	 * Handle <code>JGoViewEvent</code>s. Hint 11 opens the properties
	 * dialog of the node that owns the event's object.
	 *
	 * @param event  the <code>JGoViewEvent</code> that is the cause for this
	 *      notification
	 */
	public void onViewEvent(JGoViewEvent event) {
		// Only double clicks act; the clicked object's parent is cast to a schema node, so the
		// click must land on a part inside a node.
		switch (event.getHint()) {

            case JGoViewEvent.DOUBLE_CLICKED:
                // display properties dialog
                showNodeProperties((AbstractSchemaNode)event.getJGoObject().getParent());
                break;

			default:
				break;
		}
	}

    public void selectTab(int i) {
        // Out-of-range indices are ignored; tabIndex is set before switching, so selectTab(1) does
        // not regenerate the XSD text, unlike a switch made directly on the tab pane.
        if ((i >=0) && (i < tabbedPane.getTabCount())) {
            tabIndex = i;
            tabbedPane.setSelectedIndex(i);
        }
    }

    /**
     * Serializes the current schema with XSDWriter and returns its string form; this is the text
     * placed in the XSD tab.
     */
    public String getXSDText() {
        String n =null;
        XSDWriter writer = new XSDWriter();
        n = writer.serializeSchema(getCurrentSchema()).toString();
        return n;
    }

}
