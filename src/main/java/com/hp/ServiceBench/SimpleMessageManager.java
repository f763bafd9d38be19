package com.hp.ServiceBench;

import com.hp.ServiceBench.Model.StringElement;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * A simple MessageManager that keeps a list of Messages.
 *
 */
public class SimpleMessageManager implements MessageManager, ListModel {

    public SimpleMessageManager() {
    }

    ////////////////////////////////////////////
    // ListModel interface methods
    ////////////////////////////////////////////

    public void addListDataListener(ListDataListener l) {
        // The ListModel methods delegate to the message list, so a Swing list can display this
        // manager directly.
        messages.addListDataListener(l);
    }

    public void removeListDataListener(ListDataListener l) {
        messages.removeListDataListener(l);
    }

    public int getSize() {
        return messages.getSize();
    }

    public Object getElementAt(int index) {
        return messages.getElementAt(index);
    }

    ////////////////////////////////////////////
    // MessageManager interface methods
    ////////////////////////////////////////////

    /**
     * Removes all messages from this manager.
     */
    public void clearMessages() {
        // Unlike addMessage, this runs on the calling thread.
        messages.clear();
    }


    protected void storeMessage(Message msg) {
        messages.addElement(msg);
    }

    /**
     * Only messages whose isError is true, which are the ones made by alertMessage, raise a
     * dialog, whose icon and title follow the type. Types 2, 3 and any unknown type map to
     * ERROR_MESSAGE.
     */
    protected void showAlert(Message msg) {
        if (msg.isError()) {
            int type;
            String title;
            switch (msg.getType()) {
            case Message.ERROR:
                type = JOptionPane.ERROR_MESSAGE;
                title = "Error";
                break;
            case Message.WARNING:
                type = JOptionPane.WARNING_MESSAGE;
                title = "Warning";
                break;
            case Message.INFORMATION:
                type = JOptionPane.INFORMATION_MESSAGE;
                title = "Information";
                break;
            case Message.CRITICAL:
            default:
                type = JOptionPane.ERROR_MESSAGE;
                title = "Error";
            }
            ServiceBench.getDesktop().showMessage(msg.getText(), title, type);
        }
    }

    // Hook for subclasses, called after a message has been added.
    protected void onMessageAdded(Message msg) {
    }

    /**
     * Log a Message. When called off the event dispatch thread, the
     * message is added later on that thread.
     * @param msg The Message to be added to this MessageManager.
     */
    public void addMessage(Message msg) {
        // Off the event dispatch thread the message is queued, so this returns before the message
        // is in the list. AddMessageRunnable calls back in from that thread.
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(new AddMessageRunnable(this, msg));
        else {
            // Stored first, then alerted, and the subclass hook runs last.
            storeMessage(msg);
            showAlert(msg);
            onMessageAdded(msg);
        }
    }

    /**
     * Logs a stack trace as an ERROR Message.
     * @param t The underlying Throwable.
     * @param context A description of the context in which the problem occurred.
     */
    public void addException(Throwable t, String context) {
        // The whole stack trace becomes the message context. The text is only t.toString().
        StringWriter sWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(sWriter);
        t.printStackTrace(writer);
        logMessage(Message.ERROR, t.toString(), new MessageContext(new StringElement(sWriter.toString()), null));
    }


    /**
     * Alerts with an ERROR Message for the given Throwable.
     * @param t The underlying Throwable.
     * @param context A description of the context in which the problem occurred.
     */
    public void alertError(Throwable t, String context) {
        alertMessage(Message.ERROR, t.toString(), MessageContext.ofThrowable(t));
    }


    /**
     * Produces a Message with {@link Message#isError} returning false.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param context An optional context of the message.
     * @param source An optional source of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message logMessage(int type, String text, MessageContext context, String source) {
        // logMessage variants build messages with isError false, which are listed but never raise
        // a dialog.
        Message message = new Message(false, type, text, context, source);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning false.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param source An optional source of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message logMessage(int type, String text, String source) {
        Message message = new Message(false, type, text, null, source);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning false.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param context An optional context of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message logMessage(int type, String text, MessageContext context) {
        Message message = new Message(false, type, text, context);
        addMessage(message);
        return message;
    }

    /**
     * Produces a Message with {@link Message#isError} returning false.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message logMessage(int type, String text) {
        Message message = new Message(false, type, text);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning false.
     *
     * @param text Message text.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message logMessage(String text) {
        Message message = new Message(false, text);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning true.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param context An optional context of the message.
     * @param source An optional source of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message alertMessage(int type, String text, MessageContext context, String source) {
        // alertMessage variants build messages with isError true, which showAlert turns into a
        // dialog.
        Message message = new Message(true, type, text, context, source);
        addMessage(message);
        return message;
    }

    /**
     * Produces a Message with {@link Message#isError} returning true.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param context An optional context of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message alertMessage(int type, String text, MessageContext context) {
        Message message = new Message(true, type, text, context);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning true.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @param source An optional source of the message.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message alertMessage(int type, String text, String source) {
        Message message = new Message(true, type, text, null, source);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning true.
     *
     * @param type One of Message.INFORMATION, Message.WARNING, or Message.ERROR.
     * @param text Message text.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message alertMessage(int type, String text) {
        Message message = new Message(true, type, text);
        addMessage(message);
        return message;
    }


    /**
     * Produces a Message with {@link Message#isError} returning true.
     *
     * @param text Message text.
     * @return The newly created Message, which has already been added to this manager.
     */
    public final Message alertMessage(String text) {
        Message message = new Message(true, text);
        addMessage(message);
        return message;
    }



    /////////////////////////////////////////////////////
    // Implementation
    /////////////////////////////////////////////////////

    private DefaultListModel messages = new DefaultListModel();
}
