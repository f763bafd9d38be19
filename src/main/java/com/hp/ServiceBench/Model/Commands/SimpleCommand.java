/*
 * A command that hands its events to an optional ActionListener on the Swing event thread and lets
 * an optional CommandChecker set its state. Each constructor passes on to the five-argument one,
 * with null for any part left out, so a bare command has neither performer nor checker. reset and
 * setCommandChecker both pass this command to the checker's check method. Without a checker,
 * setCommandChecker makes the command visible and enabled.
 */
package com.hp.ServiceBench.Model.Commands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Elementary command object.
 * 
 * 
 */
public class SimpleCommand extends AbstractCommand 
{

    private ActionListener commandPerformer;
    private CommandChecker commandChecker;

    public SimpleCommand(String id, String description, Icon icon, ActionListener performer, CommandChecker checker)
    {
        super(id, description, icon);
        commandPerformer = performer;
        commandChecker = checker;
    }


    public SimpleCommand(String id, String description, Icon icon, ActionListener performer)
    {
        this(id, description, icon, performer, null);
    }

    public SimpleCommand(String id, String description, Icon icon)
    {
        this(id, description, icon, null, null);
    }

    public SimpleCommand(String id, String description)
    {
        this(id, description, null, null, null);
    }

    public SimpleCommand(String id)
    {
        this(id, "", null, null, null);
    }

    public SimpleCommand()
    {
        this(null, "", null, null, null);
    }


    /**
     * Does nothing when there is no performer. Otherwise the event goes to the performer through
     * invokeLater, so it runs after the current event has been handled rather than inside it.
     */
    public void actionPerformed(final ActionEvent event)
    {
        if (commandPerformer == null) return;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                commandPerformer.actionPerformed(event);
            }
        });
    }


    public void reset()
    {
        if (commandChecker != null)
        {
            commandChecker.check(this);
        }
    }

    /**
     * The enabled state follows the performer, so passing null disables the command.
     */
    public void setCommandPerformer(ActionListener performer)
    { 
      commandPerformer = performer;
      setEnabled(commandPerformer != null);
    }
    
    public ActionListener getCommandPerformer()
    {
        return commandPerformer;
    }

    public void setCommandChecker(CommandChecker checker)
    {
        commandChecker = checker;
        if (commandChecker == null)
        {
            setVisible(true);
            setEnabled(true);
        }
        else
        {
            commandChecker.check(this);
        }
    }

    public CommandChecker getCommandChecker()
    {
        return commandChecker;
    }

}
