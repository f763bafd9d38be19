package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.Commands.SimpleCommandManager;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ModelPosition;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Views.Desktop;
import com.hp.ServiceBench.Views.Editor;
import com.hp.ServiceBench.Views.EmptyEditor;
import com.hp.ServiceBench.Views.HTTPBindingEditor;
import com.hp.ServiceBench.Views.OperationEditor;
import com.hp.ServiceBench.Views.PortEditor;
import com.hp.ServiceBench.Views.PortTypeEditor;
import com.hp.ServiceBench.Views.SOAPBindingEditor;
import com.hp.ServiceBench.Views.ServiceEdModel;
import com.hp.ServiceBench.Views.TextElementEditor;
import com.hp.ServiceBench.Views.schemaeditor.SchemaEditor;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The desktop of the standalone program: the main frame (StandaloneDesktopViewer) with one card
 * per editor. The editors are made here, the frame on the first getDesktopViewer call, since the
 * frame's constructor reads this desktop's editors and command manager.
 */
public class StandaloneDesktop implements Desktop, PropertyChangeListener {
    private StandaloneDesktopViewer viewer;
    private CommandManager commandManager;
    private ArrayList editors = new ArrayList();
    private int progressMin;

    public StandaloneDesktop() {
        // EmptyEditor first: the first card is the one shown.
        Editor[] eds = { new EmptyEditor(), new OperationEditor(), new SOAPBindingEditor(), new HTTPBindingEditor(),
                         new PortEditor(), new PortTypeEditor(), new ServiceEdModel(), new TextElementEditor(), new SchemaEditor() };
        for (int i = 0; i < eds.length; i++)
            addEditor(eds[i]);
    }

    /**
     * Builds the frame on the event thread and shows it. The editors listen to the model from
     * then on: without a frame (-noGUI) they have nothing to show.
     */
    public StandaloneDesktopViewer getDesktopViewer() {
        if (viewer == null) {
            Runnable build = new Runnable() {
                public void run() {
                    viewer = (StandaloneDesktopViewer) new StandaloneDesktopFactory().createViewer();
                    viewer.setVisible(true);
                }
            };
            try {
                if (SwingUtilities.isEventDispatchThread())
                    build.run();
                else
                    SwingUtilities.invokeAndWait(build);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            ServiceBench.get().addPropertyChangeListener(this);
            for (int i = 0; i < editors.size(); i++)
                ServiceBench.getModelManager().addModelListener((Editor) editors.get(i));
        }
        return viewer;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        final String property = evt.getPropertyName();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ServiceBench sb = ServiceBench.get();
                if (ServiceBench.STATUS_PROPERTY.equals(property))
                    viewer.setStatus(sb.getStatus());
                else if (ServiceBench.PROGRESS_PROPERTY.equals(property)) {
                    // hideProgress sets the progress back to its minimum: the run is over.
                    if (sb.getProgress() == progressMin)
                        viewer.resetProgress();
                    else
                        viewer.setProgress(sb.getProgress());
                }
            }
        });
    }

    public CommandManager getCommandManager() {
        if (commandManager == null)
            commandManager = new SimpleCommandManager();
        return commandManager;
    }

    public void addEditor(Editor editor) {
        editors.add(editor);
    }

    public Editor[] getEditors() {
        return (Editor[]) editors.toArray(new Editor[editors.size()]);
    }

    /**
     * Shows the editor the element names, or for an element naming none the first editor that
     * takes it. Operation, document and fault bindings name the editor of their binding, which
     * takes only the binding: the owner is tried then. Anything else shows the EmptyEditor.
     */
    public boolean navigateTo(final Object item, final ModelPosition position) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    navigateTo(item, position);
                }
            });
            return true;
        }
        Editor shown = null;
        Object target = item;
        while (shown == null && target instanceof ModelElement) {
            String name = ((ModelElement) target).getEditorName();
            for (int i = 1; shown == null && i < editors.size(); i++) {
                Editor editor = (Editor) editors.get(i);
                if ((name == null || name.equals(editor.getName())) && editor.revealPosition(target, position))
                    shown = editor;
            }
            target = (name == null) ? null : ((ModelElement) target).getParent();
        }
        if (viewer != null)
            viewer.showEditor(shown == null ? ((Editor) editors.get(0)).getName() : shown.getName());
        return shown != null;
    }

    // Status, progress, messages and the busy cursor go to the frame once it is built; before
    // that (and with -noGUI, which never builds it) messages go to the console.
    public void showStatus(String message) {
        if (viewer != null)
            viewer.setStatus(message);
    }

    public void showStatusAt(int min, int max, String message) {
        progressMin = min;
        if (viewer != null) {
            viewer.startProgress(min, max, message);
            viewer.setStatus(message);
        }
    }

    public void showMessage(String message, String title, int type) {
        if (viewer != null)
            JOptionPane.showMessageDialog(viewer, message, title, type);
        else
            System.err.println(title + ": " + message);
    }

    public void setBusy(boolean busy) {
        if (viewer != null)
            viewer.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    /**
     * True shows the frame. Nothing turns editing back on after false, so false locks nothing.
     */
    public void setEditable(boolean editable) {
        if (editable)
            getDesktopViewer();
    }

    /**
     * Ends the progress display; the editors keep their content.
     */
    public void closeAllEditors() {
        if (viewer != null)
            viewer.resetProgress();
    }

    public void refreshViews() {
    }
}
