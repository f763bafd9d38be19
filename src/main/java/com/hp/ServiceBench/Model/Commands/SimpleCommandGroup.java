/*
 * An ordered list of commands that is itself a command, used as the base for menus and bars. Items
 * sit in a LinkedList. Adding or inserting a command fires CommandAdded, and a successful remove
 * fires CommandRemoved. Separators are one shared Separator instance, added without an event. The
 * insert helpers find a reference command by ID and place the new command before or after it.
 * createPopupMenu builds a StandalonePopupMenu on its first call and returns that same menu
 * afterwards.
 */
package com.hp.ServiceBench.Model.Commands;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Icon;

/**
 * Simple command group implementation.
 * 
 * 
 */
public class SimpleCommandGroup extends SimpleCommand implements CommandGroup {

    private LinkedList commands = new LinkedList();
    private StandalonePopupMenu popupMenu;
    

    public SimpleCommandGroup() { this(null); }

    SimpleCommandGroup(String id) { super(id); }

    SimpleCommandGroup(String id, String description) { super(id, description); }

    SimpleCommandGroup(String id, String description, Icon icon) { super(id, description, icon); }

    SimpleCommandGroup(String id, String description, Icon icon, CommandChecker checker) { super(id, description, icon, null, checker); }
    
    
    public StandalonePopupMenu createPopupMenu()
    {
        if (popupMenu == null)
        {
            popupMenu = new StandalonePopupMenu(this);
        }
        return popupMenu;
    }


    
    /**
     * Linear search by ID that stops at the first match and returns null when there is none. id
     * must not be null.
     */
    public Command findCommand(String id)
    {
        Command cmd = null;
        for (Iterator iter = iterator(); cmd == null && iter.hasNext();)
        {
            Command item = (Command)iter.next();
            if (id.equals(item.getID())) cmd = item;
        }
        return cmd;
    }
    
    
    /**
     * Dummy command used to represent menu separators.
     * Note: a single global instance is used.
     */

    public static class Separator extends AbstractCommand
    {
        private Separator(){super(null);}

        public void actionPerformed(ActionEvent event){}

    };
    
    /**
     * The single shared separator; addGroup recognises separators by identity with this instance.
     */
    private static Separator separator = new Separator();




    public CommandGroup addSeparator()
    {
        commands.add(separator);
        return this;
    }

    public CommandGroup add(Command cmd)
    {  
        commands.add(cmd);
        firePropertyChange("CommandAdded", null, cmd);
        return this;
    }



    /**
     * Replaces the contents rather than appending to them. clear runs first and fires no removal
     * events, so a null group leaves this group empty. Separators are copied through addSeparator,
     * other commands through add.
     */
    public void addGroup(CommandGroup group)
    {
        clear();
        if (group == null) return;
        for (Iterator iter = group.iterator(); iter.hasNext();)
        {
            Command c = (Command)iter.next();
            if (c == separator) addSeparator(); else add(c);
        }

    }

    public boolean contains(Command cmd)
    {
        return commands.contains(cmd);
    }

    /**
     * After the search loop, the iterator sits just past the match, or at the end when there is no
     * match. For before, previous steps back over the match so that add lands ahead of it, and
     * with no match the command goes first. For after, add lands right behind the match, or at the
     * end. Example: for A,B,C with ref B, before gives A,X,B,C and after gives A,B,X,C; an unknown
     * ref gives X,A,B,C or A,B,C,X.
     */
    protected SimpleCommandGroup insertCommand(Command cmd, String ref, boolean before)
    {
        ListIterator iter = commands.listIterator();
        boolean found = false;
        while (!found && iter.hasNext())
        {
            Command item = (Command)iter.next();
            found = ref.equals(item.getID());
        }

        if (before)
        {
            if (found && iter.hasPrevious())
            {
                iter.previous();
                iter.add(cmd);
                firePropertyChange("CommandAdded", null, cmd);
            }
            else
            {
               commands.addFirst(cmd);
               firePropertyChange("CommandAdded", null, cmd);
            }
        }
        else
        {
            iter.add(cmd);
            firePropertyChange("CommandAdded", null, cmd);
        }

        return this;
    }

    public final SimpleCommandGroup addNamed(Command cmd, String id)
    {
        return insertCommand(cmd, id, true);
    }

    public final SimpleCommandGroup insert(Command cmd, String id)
    {
        return insertCommand(cmd, id, false);
    }

    public final SimpleCommandGroup addCommandBefore(Command cmd, Command ref)
    {
        return addNamed(cmd, ref.getID());
    }

    public final SimpleCommandGroup addCommandAfter(Command cmd, Command ref)
    {
        return insert(cmd, ref.getID());
    }




    public void remove(Command cmd)
    {
        if (commands.remove(cmd))
        {
          firePropertyChange("CommandRemoved", null, cmd);
        }
    }

    public void clear()
    {
        commands.clear();
    }

    public Iterator iterator()
    {
        return commands.iterator();
    }

}
