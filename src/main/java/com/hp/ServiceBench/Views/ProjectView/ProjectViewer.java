/*
 * Shows a project tree in a scroll pane under a title label, taking its model, icons, tooltips and
 * popup-menu names from the ProjectManager. Selection flows both ways: tree selection events go to
 * the ProjectManager, and the application's "currentElement" property changes move the tree
 * selection onto the matching node. A middle or right click that presses and releases at nearly
 * the same spot selects the row under the pointer and shows a popup built from menus in the
 * desktop's CommandManager. Tree-model events at the root refresh the title from the project
 * element's name.
 */
package com.hp.ServiceBench.Views.ProjectView;

import com.hp.ServiceBench.Model.Commands.Command;
import com.hp.ServiceBench.Model.Commands.CommandGroup;
import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.Commands.SimpleCommandGroup;
import com.hp.ServiceBench.Model.Commands.StandalonePopupMenu;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.PanelLabel;
import com.hp.ServiceBench.Views.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectViewer extends JPanel implements View, PropertyChangeListener, TreeModelListener
{

    private DefaultTreeCellRenderer renderer;
    private DefaultTreeCellEditor editor;
    private JTree tree;
    private ProjectManager m;
    private PanelLabel l;
    private JScrollPane sp;
    /**
     * Lower bound for the preferred width; getPreferredSize raises any narrower computed width to
     * 300.
     */
    private static final int MIN_WIDTH = 300;

    public ProjectViewer(ProjectManager m)
    {
        super();

        this.m = m;

        sp = new JScrollPane();
        sp.setOpaque(true);

        l = new PanelLabel(" ", false, false, 3);

        setLayout(new BorderLayout());
        add(l, BorderLayout.NORTH);
        add(sp, BorderLayout.CENTER);

        // The ProjectManager is the tree's model, its selection listener below, and the source of
        // icons, tooltips and popup names.
        tree = new JTree(this.m);
        tree.setRowHeight(16);
        tree.setAutoscrolls(true);
        tree.setOpaque(true);
        tree.setFont(new java.awt.Font("SansSerif", 0, 11));
        // With single selection, getSelectionRows yields at most one row, so getCommandsForContext
        // normally takes its one-row branch.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this.m);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.addMouseListener(new PopupAdapter());

        ServiceBench.getModelManager().addModelListener((ServiceModelListener)this);

        // Listening to the application lets propertyChange mirror the current item into the tree
        // selection.
        ServiceBench.get().addPropertyChangeListener(this);

        // Create a custom renderer that will pick up the
        // icons for model elements
        renderer = new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree tree,
                                                          Object value,
                                                          boolean sel,
                                                          boolean expanded,
                                                          boolean leaf,
                                                          int row,
                                                          boolean hasFocus)
            {
                // The superclass call sets the text, colours and default icon first. The model's
                // icon replaces the default only when non-null. The tooltip is always replaced,
                // and a null one clears it.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

                Icon icon = m.getIcon(value, expanded);
                String tipText = m.getToolTipText(value);

                if (icon != null)
                {
                    setIcon(icon);
                }

                setToolTipText(tipText);

                return this;
            }
        };


        // Create a custom cell editor for renaming entries
        editor = new DefaultTreeCellEditor(tree, renderer)
        {
            public boolean isCellEditable(EventObject e)
            {
                // Editing starts only from a left-button mouse event whose last clicked path ends
                // on a node the ProjectManager accepts as a model node. Null or non-mouse events
                // are refused, and the superclass still applies its own click rules.
                return e != null && e instanceof MouseEvent &&
                    SwingUtilities.isLeftMouseButton((MouseEvent)e) &&
                    lastPath != null &&
                    m.isModelNode(lastPath.getLastPathComponent()) && super.isCellEditable(e);
            }

            public Component getTreeCellEditorComponent(JTree tree,
                                                        Object value,
                                                        boolean sel,
                                                        boolean expanded,
                                                        boolean leaf,
                                                        int row)
            {
                Component c = super.getTreeCellEditorComponent(tree, value, sel, expanded, leaf, row);
                // The cast assumes every tree node is a DefaultMutableTreeNode; any other node
                // type throws ClassCastException here.
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)value;

                if (n.getUserObject() instanceof ModelElement)
                {
                    Icon icon = m.getIcon(value, expanded);
                    ModelElement el = (ModelElement)n.getUserObject();

                    ((JTextField)editingComponent).setText(el.getName());
                    if (icon != null) editingIcon = icon;
                }

                return c;
            }
        };
        // The editor wraps the renderer built above, so the renderer must exist before the editor
        // is created.
        tree.setCellEditor(editor);
        tree.setCellRenderer(renderer);
        tree.setEditable(true);

        sp.setViewportView(tree);

        // Model events at the root drive updateTitle through treeNodesChanged and
        // treeStructureChanged.
        m.addTreeModelListener(this);

        // Sets the initial title, since no tree event has arrived yet.
        updateTitle();
    }


    public ProjectViewer()
    {
        // Delegates with the application's shared ProjectManager.
        this(ServiceBench.getProjectManager());
    }


    /**
     * Merges the commands of each named menu into one group, in menu order, adding a command only
     * once. Example: menus A {x, y} and B {y, z} give x, y, z.
     */
    public CommandGroup buildCommandGroup(ArrayList menuList)
    {

        // Create an iterator to walk the menus
        Iterator menus = menuList.iterator();
        CommandManager context = ServiceBench.getDesktop().getCommandManager();
        CommandGroup cg = new SimpleCommandGroup();

        while (menus.hasNext())
        {

            // Walk through all the commands in the menu
            Iterator ids = context.getMenu((String)menus.next()).iterator();

            while (ids.hasNext())
            {
                Command c = (Command)ids.next();

                if (!cg.contains(c))
                {
                    cg.add(c);
                }
            }
        }

        return cg;
    }


    public CommandGroup getCommandsForContext()
    {
        // getSelectionRows returns null when nothing is selected, so no popup is offered then.
        int[] selections = tree.getSelectionRows();
        if (selections == null) return null;
        CommandGroup ret = null;

        if (selections.length == 1)
        {
            // We need to know the last selection path so that we can
            // contruct a useful command group

            TreePath lastPath = tree.getPathForRow(selections[0]);
            Object lastSelected = lastPath.getLastPathComponent();
            String ctx = m.getPopup(lastSelected);

            if (ctx != null)
            {

                CommandManager context = ServiceBench.getDesktop().getCommandManager();

                ret = context.getMenu(ctx);
            }
        }
        else if (selections.length > 1)
        {

            // When there are multiple elements selected, we have to get
            // the set of menus that apply to each selected element

            ArrayList al = new ArrayList();

            for (int j = 0; j < selections.length; j++)
            {

                TreePath lastPath = tree.getPathForRow(selections[j]);
                Object lastSelected = lastPath.getLastPathComponent();
                String ctx = m.getPopup(lastSelected);

                if (!al.contains(ctx))
                {
                    al.add(ctx);
                }
            }

            if (al.size() > 0)
            {
                ret = buildCommandGroup(al);
            }
        }

        return ret;
    }



    public StandalonePopupMenu getPopupMenu()
    {
        CommandGroup commands = getCommandsForContext();

        // A null command group becomes a null menu, which showPopup treats as no popup.
        return commands == null ? null : commands.createPopupMenu();
    }


    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName() == "currentElement")
        {
            Object currentItem = ServiceBench.get().getCurrentItem();
            DefaultMutableTreeNode selectedNode =
                (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

            // If the item is already selected, and the user object associated
            // with the selected node is the same as the current objects
            // leave it alone.

            if (selectedNode == null ||
                currentItem != selectedNode.getUserObject())
            {
                // A null current item, or one with no node in the tree, clears the selection.
                DefaultMutableTreeNode node = currentItem == null ? null : m.findNode(currentItem);

                if (node == null)
                {
                    tree.clearSelection();
                }
                else
                {
                    TreePath path = new TreePath(node.getPath());

                    // Expanding the parent makes the node's row visible before it is selected.
                    tree.expandPath(path.getParentPath());
                    tree.setSelectionPath(path);
                }
            }
        }
    }


    public void treeNodesChanged(TreeModelEvent e)
    {
        // Only changes reported at the root refresh the title; deeper changes leave it alone.
        if (e.getTreePath().getLastPathComponent() == m.getRoot())
        {
            updateTitle();
        }
    }


    public void treeNodesInserted(TreeModelEvent e)
    {
    }


    public void treeNodesRemoved(TreeModelEvent e)
    {
    }


    public void treeStructureChanged(TreeModelEvent e)
    {
        if (e.getTreePath().getLastPathComponent() == m.getRoot())
        {
            updateTitle();
        }
    }


    /**
     * Sets the label to "Project - " plus the project's name, or to an empty string when there is
     * no project.
     */
    public void updateTitle()
    {
        ModelElement projectElement = m.getProject();

        if (projectElement == null)
        {
            l.setText("");
        }
        else
        {
            l.setText("Project - " + projectElement.getName());
        }
    }


    public void handleModelEvent(ServiceModelEvent evt)
    {
    }


    public Dimension getPreferredSize()
    {
        // Only the width is clamped; the height comes from the layout unchanged.
        Dimension sup = super.getPreferredSize();

        if (sup.width < MIN_WIDTH)
            sup.width = MIN_WIDTH;
        return sup;
    }


    public JComponent getComponent()
    {
        return this;
    }


    private class PopupAdapter extends MouseAdapter
    {
        /**
         * Pixel drift allowed between press and release for the gesture to count as a click; a
         * move of 5 or more on either axis shows no popup.
         */
        public static final int DEFAULT_THRESHOLD = 5;
        /**
         * Press location of a pending middle or right click; null when no click is pending.
         */
        private Point pressPoint;


        public void mousePressed(MouseEvent e)
        {
            // A press while one is pending clears the stored point, so neither press shows a
            // popup.
            if (pressPoint == null)
            {
                int mod = e.getModifiers();

                if ((mod & InputEvent.BUTTON2_MASK) != 0 ||
                    (mod & InputEvent.BUTTON3_MASK) != 0)
                {
                    pressPoint = e.getPoint();
                }
            }
            else
                pressPoint = null;
        }


        public void mouseReleased(MouseEvent e)
        {
            int mod = e.getModifiers();

            // Example: a press at (10,10) and a release at (13,14) differ by 3 and 4, both under
            // 5, so the popup shows. A release at (15,10) does not. Either way the pending press
            // is cleared.
            if (((mod & InputEvent.BUTTON2_MASK) != 0 || (mod & InputEvent.BUTTON3_MASK) != 0) && pressPoint != null)
            {
                Point releasePoint = e.getPoint();

                if (Math.abs(pressPoint.x - releasePoint.x) < DEFAULT_THRESHOLD &&
                    Math.abs(pressPoint.y - releasePoint.y) < DEFAULT_THRESHOLD)
                {
                    showPopup(e);
                }
                pressPoint = null;
            }
        }


        protected void showPopup(MouseEvent e)
        {
            // A result of -1 means the pointer is not over a row, and no popup is shown.
            int row = tree.getRowForLocation(e.getX(), e.getY());

            if (row != -1)
            {
                // Clicking an unselected row selects it first, so the menu matches the clicked
                // row. An already selected row keeps the current selection.
                if (!tree.isRowSelected(row))
                {
                    tree.setSelectionRow(row);
                }

                StandalonePopupMenu pop = getPopupMenu();

                if (pop != null)
                {
                    JPopupMenu popup = (JPopupMenu)pop.getUI();

                    // A popup with no items is not shown.
                    if (popup != null &&
                        popup.getSubElements().length > 0)
                    {
                        // The event is in tree coordinates. The viewport's view position is
                        // subtracted before converting from the viewport to the screen.
                        Point popupCoords = sp.getViewport().getViewPosition();

                        // The event point is in tree coordinates. Example: view position (0,40)
                        // and a click at (20,100) give (20,60) in viewport coordinates before
                        // converting to the screen.
                        popupCoords.x = e.getX() - popupCoords.x;
                        popupCoords.y = e.getY() - popupCoords.y;
                        SwingUtilities.convertPointToScreen(popupCoords, sp.getViewport());

                        Dimension dc = popup.getPreferredSize();
                        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();

                        // Shifts the popup left or up so its preferred size fits on screen.
                        // Example: screen width 1280, popup width 200 and x 1200 give x 1080.
                        if (popupCoords.x + dc.width > ds.width)
                        {
                            popupCoords.x = ds.width - dc.width;
                        }
                        if (popupCoords.y + dc.height > ds.height)
                        {
                            popupCoords.y = ds.height - dc.height;
                        }

                        // show takes coordinates relative to the invoker, so the adjusted screen
                        // point is converted back into this panel.
                        SwingUtilities.convertPointFromScreen(popupCoords, ProjectViewer.this);

                        popup.show(ProjectViewer.this, popupCoords.x, popupCoords.y);
                    }
                }
            }
        }
    }

}
