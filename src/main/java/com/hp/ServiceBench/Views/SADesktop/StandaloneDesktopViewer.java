/*
 * Builds the standalone application's main window. It first applies a look and feel and one font
 * size to the Swing defaults, then installs the shared menu bar and a hidden tool bar. The layout
 * puts a project pane over an optional auxiliary panel beside a card deck of editors, with
 * messages below and a status bar with progress and cancel at the bottom. Editors are registered
 * by name in both card decks, and showEditor flips the decks together. The cancel command is
 * enabled from startProgress until resetProgress. addNotify enlarges the frame once, after the
 * constructor has sized it.
 */
package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.Model.Commands.Command;
import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.Commands.StandaloneMenuBar;
import com.hp.ServiceBench.Model.Commands.StandaloneToolBar;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.PanelLabel;
import com.hp.ServiceBench.Views.DesktopViewer;
import com.hp.ServiceBench.Views.Editor;
import com.hp.ServiceBench.Views.MessageViewer;
import com.hp.ServiceBench.Views.ProjectView.ProjectViewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

public class StandaloneDesktopViewer extends JFrame implements DesktopViewer {
    /**
     * Fraction of the initial frame width given to the left pane; for example, 0.25 of 1910 pixels
     * puts the inner divider at 477.
     */
    private final double widthRatio = .25;
    /**
     * Fraction of the initial frame height given to the message pane, so the outer divider starts
     * at 85% of the height.
     */
    private final double heightRatio = .15;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    private MessageViewer messageViewer;
    private ProjectViewer projectViewer;
    private JPanel auxPanel;
    /**
     * Names of editors that supplied an auxiliary component, so showEditor knows which auxiliary
     * cards exist.
     */
    private ArrayList auxNames = new ArrayList();
    private Command interruptCommand;

    public StandaloneDesktopViewer(StandaloneDesktopFactory factory) 
    {
	Class lafClass = null;

	String osName = System.getProperty("os.name");
	// A preferred look and feel wins; only when none is set and the OS name starts with Windows is
	// the system look and feel used, and otherwise the default stays.
	lafClass = ServiceBench.getPreferredLAFClass();
	if ((lafClass == null) && (osName.startsWith("Windows"))) {
	    try {
		lafClass = Class.forName(UIManager.getSystemLookAndFeelClassName());

	    } catch (ClassNotFoundException e) {
		lafClass = null;
	    }
	}
	if (lafClass != null) {
	    try {
		// Any failure to instantiate or install the class is printed and ignored, leaving the
		// current look and feel in place.
		UIManager.setLookAndFeel((LookAndFeel) lafClass.newInstance());
	    } catch (Exception e) {
		System.out.println("Can't set the requested Look and Feel");
	    }
	}

	int fontSize = ServiceBench.getPreferredFontSize();
	// A zero or negative preference falls back to 11 points.
	if (fontSize <= 0)
	    fontSize = 11;

	Font dialog = 
	    new Font("Dialog", Font.PLAIN, fontSize);
        Font serif = 
            new Font("Serif", Font.PLAIN, fontSize);
        Font sansSerif = 
            new Font("SansSerif", Font.PLAIN, fontSize);
        Font monospaced = 
            new Font("Monospaced", Font.PLAIN, fontSize);

	// The defaults are replaced before any component below is created, so every component picks
	// them up; text fields and tooltips get sans-serif, password fields and text areas monospaced,
	// and styled text serif.
	UIManager.getDefaults().put("Button.font", dialog);
	UIManager.getDefaults().put("ToggleButton.font", dialog);
	UIManager.getDefaults().put("RadioButton.font", dialog);
	UIManager.getDefaults().put("CheckBox.font", dialog);
	UIManager.getDefaults().put("ColorChooser.font", dialog);
	UIManager.getDefaults().put("ComboBox.font", dialog);
	UIManager.getDefaults().put("Label.font", dialog);
	UIManager.getDefaults().put("List.font", dialog);
	UIManager.getDefaults().put("MenuBar.font", dialog);
	UIManager.getDefaults().put("MenuItem.font", dialog);
	UIManager.getDefaults().put("RadioButtonMenuItem.font", dialog);
	UIManager.getDefaults().put("CheckBoxMenuItem.font", dialog);
	UIManager.getDefaults().put("Menu.font", dialog);
	UIManager.getDefaults().put("PopupMenu.font", dialog);
	UIManager.getDefaults().put("OptionPane.font", dialog);
	UIManager.getDefaults().put("Panel.font", dialog);
	UIManager.getDefaults().put("ProgressBar.font", dialog);
	UIManager.getDefaults().put("ScrollPane.font", dialog);
	UIManager.getDefaults().put("Viewport.font", dialog);
	UIManager.getDefaults().put("TabbedPane.font", dialog);
	UIManager.getDefaults().put("Table.font", dialog);
	UIManager.getDefaults().put("TableHeader.font", dialog);
	UIManager.getDefaults().put("TextField.font", sansSerif);
	UIManager.getDefaults().put("PasswordField.font", monospaced);
	UIManager.getDefaults().put("TextArea.font", monospaced);
	UIManager.getDefaults().put("TextPane.font", serif);
	UIManager.getDefaults().put("EditorPane.font", serif);
	UIManager.getDefaults().put("TitledBorder.font", dialog);
	UIManager.getDefaults().put("ToolBar.font", dialog);
	UIManager.getDefaults().put("ToolTip.font", sansSerif);
	UIManager.getDefaults().put("Tree.font", dialog);

	ImageIcon icon = new ImageIcon(ServiceBench.getResource("ICN_System"));
	setIconImage(icon.getImage());

	CommandManager cmdManager = 
	    ServiceBench.getDesktop().getCommandManager();
	StandaloneMenuBar menuBar = (StandaloneMenuBar) 
	    cmdManager.getMenuBar();
	// The menu bar is owned by the command manager and its UI is cast to JMenuBar, so the manager
	// must hand back the standalone variant.
	setJMenuBar((JMenuBar) menuBar.getUI());
	setTitle(ServiceBench.getString("LBL_mainWindow"));	

	// Don't exit immediately
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

	Dimension  screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Leaves a margin of 10 pixels in width and 50 in height; a 1920x1080 screen gives a 1910x1030
	// frame before addNotify adds the insets and menu height.
	setSize(screenSize.width - 10, screenSize.height - 50);

	setVisible(false);

	getContentPane().setLayout(new BorderLayout());

	toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	getContentPane().add(toolBarPanel, BorderLayout.NORTH);

	StandaloneToolBar toolBar = (StandaloneToolBar) 
	    cmdManager.createToolBar("edit");
	toolBarPanel.add(toolBar.getUI());

	// The edit tool bar is built and added but kept hidden.
	toolBarPanel.setVisible(false);

	editorPanel.setLayout(new CardLayout());

	projectViewer = factory.createProjectViewer();
	// The message manager serves as the list model behind the message viewer.
	messageViewer = factory.createMessageViewer(
	    ServiceBench.getMessageManager());

	auxPanel = new JPanel(new CardLayout());

	JPanel jp1 = new JPanel(new BorderLayout());
	JPanel jp2 = new JPanel(new BorderLayout());
	JComponent pmc = projectViewer.getComponent();
	jp2.add(new PanelLabel("Messages", 
			       true, 
			       true, 
			       3), 
	BorderLayout.WEST);
	jp2.add(messageViewer, BorderLayout.CENTER);
	jp1.add(pmc, BorderLayout.CENTER);
	jp1.add(auxPanel, BorderLayout.SOUTH);

	Editor editor[] = ServiceBench.getDesktop().getEditors();
	// Each editor's main component becomes a card in editorPanel under its name; an auxiliary
	// component, when present, becomes a card of the same name in auxPanel, and the name is
	// recorded in auxNames.
	for (int i = 0; i < editor.length; i++) {
	    String name = editor[i].getName();
	    JComponent jc1 = editor[i].getComponent();
	    JComponent jc2 = editor[i].getAuxComponent();
	    if (jc2 != null) {
		auxPanel.add(jc2, name);
		auxNames.add(name);
	    }
	    editorPanel.add(jc1, name);
	}
	// Stays hidden until showEditor selects an editor that has an auxiliary card.
	auxPanel.setVisible(false);

	// Reads the size set above, since the frame has not been laid out yet.
	Dimension dim = getSize();
	innerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jp1, editorPanel);

	// A resize weight of 0 gives all extra width to the editors, keeping the left pane at its
	// width.
	innerSplit.setResizeWeight(0);
	innerSplit.setDividerSize(5);
	innerSplit.setDividerLocation((int) (dim.width * widthRatio));

	outerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, innerSplit, jp2);
	// A resize weight of 1 gives extra height to the upper area, so the message pane keeps its
	// height; with a 1030-pixel frame the divider starts at 875.
	outerSplit.setResizeWeight(1);
	outerSplit.setDividerSize(5);
	outerSplit.setDividerLocation((int) (dim.height * (1 - heightRatio)));

	getContentPane().add(outerSplit, BorderLayout.CENTER);

	JPanel centerPanel = new JPanel();
	centerPanel.setLayout(new BorderLayout());
	centerPanel.add(new JSeparator(), BorderLayout.NORTH);
	JPanel statusPanel = new JPanel();
	statusPanel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	statusLabel = new JLabel(ServiceBench.getString("MSG_welcome"), SwingConstants.LEFT);
	// The label takes all spare width with weight 1, while the progress bar and button have weight
	// 0 and keep their preferred widths.
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	statusPanel.add(statusLabel, c);
	progressBar = new JProgressBar();
	// Preferred size of 250 by 5; the vertical fill stretches the bar to the row height.
	progressBar.setPreferredSize(new Dimension(250, 5));
	c.fill = GridBagConstraints.VERTICAL;
	c.weightx = 0.0;
	statusPanel.add(progressBar, c);
	// The button is built from this command, so enabling or disabling the command in the progress
	// methods also toggles the button.
	interruptCommand = new StandaloneDesktopViewer$InteruptAction(this, ServiceBench.getString("LBL_cancel"));

	JButton iButton = new JButton(interruptCommand);
	iButton.setMargin(new Insets(1, 3, 1, 3));
	iButton.setDefaultCapable(false);
	Font font = 
	    new Font("Dialog", Font.PLAIN, 9);
	
	iButton.setFont(font);
	c.fill = GridBagConstraints.VERTICAL;
	c.weightx = 0.0;
	statusPanel.add(iButton, c);

	centerPanel.add(statusPanel, BorderLayout.SOUTH);
	getContentPane().add(centerPanel, BorderLayout.SOUTH);

	// Together with DO_NOTHING_ON_CLOSE, this makes closing the window go through the exit
	// command.
	addWindowListener(new StandaloneDesktopViewer$SymWindow(this));

	EtchedBorder eb = new EtchedBorder();
	CompoundBorder cb = 
	    BorderFactory.createCompoundBorder(
		BorderFactory.createRaisedBevelBorder(), 
		BorderFactory.createLoweredBevelBorder());

	pmc.setBorder(eb);
	auxPanel.setBorder(eb);
	jp2.setBorder(eb);
	editorPanel.setBorder(eb);
	statusPanel.setBorder(eb);
	progressBar.setBorder(cb);
	iButton.setBorder(cb);
	statusLabel.setBorder(cb);

	// Starts with the bar at its minimum and cancel disabled.
	resetProgress();
    }


    /**
     * Sets the range and puts the bar at min; cancel stays enabled until resetProgress runs.
     */
    public void startProgress(final int min, final int max, String message) 
    {
	progressBar.setMinimum(min);
	progressBar.setMaximum(max);
	progressBar.setValue(min);
	interruptCommand.setEnabled(true);
	progressBar.setStringPainted(false);
    }

    /**
     * Returns the bar to its minimum, keeping the range, and disables cancel.
     */
    public void resetProgress() 
    {
	progressBar.setValue(progressBar.getMinimum());
	interruptCommand.setEnabled(false);
    }

    /**
     * The bar's model keeps the value within the current minimum and maximum.
     */
    public void setProgress(int newVal) 
    {
	progressBar.setValue(newVal);
    }

    public MessageViewer getMessageViewer() 
    {
	return messageViewer;
    }

    public ProjectViewer getProjectViewer() 
    {
	return projectViewer;
    }
    
    public void setStatus(String newStatus) 
    {
	statusLabel.setText(newStatus);
    }

    public void setVisible(boolean isVisible) 
    {
	super.setVisible(isVisible);
    }

    /**
     * The superclass dispatches to listeners first; then each activation of the frame asks the
     * application to notify its sync listeners.
     */
    protected void processWindowEvent(WindowEvent e) 
    {
	super.processWindowEvent(e);
	switch (e.getID()) {
	  case WindowEvent.WINDOW_ACTIVATED:
	      ServiceBench.get().notifySyncListeners();
	      break;
	}
    }

    /**
     * Hides and disposes the frame directly, without going through the exit command.
     */
    public void close()
    {
	setVisible(false);
	dispose();
    }


    /**
     * An unknown name leaves the editor deck unchanged; editors with an auxiliary card show it,
     * and the others hide the auxiliary panel so the project pane fills the left side.
     */
    public void showEditor(String name)
    {
	CardLayout cl = (CardLayout) (editorPanel.getLayout());
	cl.show(editorPanel, name);
	if (auxNames.contains(name)) {
	    cl = (CardLayout) (auxPanel.getLayout());
	    cl.show(auxPanel, name);
	    auxPanel.setVisible(true);
	} else {
	    auxPanel.setVisible(false);
	}
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so toolBarPanel and
     * editorPanel already exist when the constructor uses them.
     */
    boolean initialized = false;
    JPanel toolBarPanel = new JPanel();
    JSplitPane outerSplit, innerSplit;
    JPanel editorPanel = new JPanel();

    public void addNotify() 
    {
	// The size is read before super.addNotify creates the native peer, so it is the size set in
	// the constructor; for example, 1910x1030 with insets 31/8/8/8 and a 20-pixel menu bar becomes
	// 1926x1089.
	Dimension size = getSize();
	super.addNotify();
	// Later calls, when a peer is created again, skip the resize so the window does not keep
	// growing.
	if (initialized) {
	    return;
	}

	initialized = true;

	// On the first call only, grow the window by its insets and the
	// menu bar height.

	JComponent menuBar = getRootPane().getJMenuBar();
	// Without a menu bar, no extra height is added.
	int menuBarHeight = 0;
	if (menuBar != null)
	    menuBarHeight = menuBar.getPreferredSize().height;
	
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height + menuBarHeight);
    }
	
}
