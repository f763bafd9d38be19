/*
 * Specializes the bean tree for a project: the root part is ELE_project, resources come from
 * ServiceBench's default bundle, and errors are logged as ERROR messages carrying the stack trace.
 * Selecting a tree node makes its user object the application's current item, and the selected
 * node's popup name picks the context menu. Renaming a node in the tree renames its ModelElement.
 */
package com.hp.ServiceBench.Views.ProjectView;

import com.hp.ServiceBench.MessageContext;
import com.hp.ServiceBench.Model.Commands.CommandGroup;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;
import com.hp.ServiceBench.Model.StringElement;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public
class ProjectManager
        extends DynamicBeanTreeModel
        implements ServiceModelListener, TreeSelectionListener {
    public ProjectManager() {
        super("ELE_project", ServiceBench.getDefaultBundle());
        // Tree updates come from the nodes' own property listeners; handleModelEvent is empty.
        ServiceBench.getModelManager().addModelListener(this);
        project = null;
    }

    /**
     * Prefixes a non-empty message with ": " and logs it with the exception text, attaching the
     * full stack trace as the message context.
     */
    public void reportError(String s, Exception e) {
        StringWriter sw = new StringWriter();
        if (s.length() > 0)
            s = new StringBuffer().append(s).append(": ").toString();
        e.printStackTrace(new PrintWriter(sw));
        ServiceBench.getMessageManager().logMessage(Message.ERROR,
                new StringBuffer().append(s).append(e.toString()).toString(),
                new MessageContext(new StringElement(sw.toString()), null));
    }

    /**
     * Rebuilds the tree from the project, possibly later on the event dispatch thread, and clears
     * the current element.
     */
    public void setProject(Project p) {
        project = p;
        setRootObject(project);
        ServiceBench.get().setCurrentElement((ModelElement) null);
    }

    public boolean isModelNode(Object o) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
        return node.getUserObject() instanceof ModelElement;
    }

    public void handleModelEvent(ServiceModelEvent event) {
    }

    public void valueChanged(TreeSelectionEvent event) {
        JTree rcvr = (JTree) event.getSource();
        // Kept for getCurrentContextMenu; a null selection clears it but leaves the current item
        // unchanged.
        selectedNode = ((DefaultMutableTreeNode) rcvr.getLastSelectedPathComponent());
        if (selectedNode != null)
            ServiceBench.get().setCurrentItem(selectedNode.getUserObject());
    }

    /**
     * Returns null when nothing is selected or the node has no popup resource.
     */
    public CommandGroup getCurrentContextMenu() {
        CommandGroup result = null;

        if (selectedNode != null) {
            String popup = getPopup(selectedNode);
            if (popup != null)
                result = ServiceBench.getCommandManager().getMenu(popup);
        }
        return result;
    }

    /**
     * Nodes whose user object is not a ModelElement, such as folders, ignore edits.
     */
    public void valueForPathChanged(TreePath path, Object value) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object object = node.getUserObject();
        if (object instanceof ModelElement)
            ((ModelElement) object).setName(value.toString());
    }

    /**
     * Returns the project's first service, or null when there is no project or its services array
     * is null or empty.
     */
    public synchronized Service getService() {
        Service services[] = project == null ? null : project.getServices();
        return services == null || services.length == 0 ? null : services[0];
    }

    public Project getProject() {
        return project;
    }

    private static ImageIcon projectIcon;
    private static ImageIcon elementIcon;
    private static ImageIcon folderIcon;
    private Service service;
    private Project project;
    private DefaultMutableTreeNode selectedNode;
}
