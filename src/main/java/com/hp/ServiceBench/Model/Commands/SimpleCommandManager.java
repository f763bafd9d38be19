/*
 * Builds commands, menus and menu bars from string resources read through ServiceBench, keyed by
 * prefixes added to each ID. IMP_ gives the class, LAY_ the child IDs, MENUBARS the bars, and
 * LBL_, ICN_, TIP_, DOC_, CAT_, MNE_ and OPT_ the display resources. The lookup methods ask the
 * AbstractCommand registry first and create something only when the ID is missing. The constructor
 * picks the default command class, builds the first menu bar and registers for model and property
 * events. Classes load by name and are built through a String constructor, with NoOp as the
 * fallback.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Command manager implementation.
 * 
 * 
 */
public class SimpleCommandManager implements CommandManager, ServiceModelListener, PropertyChangeListener {
    public static final String DEFAULT_PATH_PREFIX = "com.hp.ServiceBench.Model.Commands";
    public static final String DEFAULT_CATEGORY = "Main";

    /**
     * Class objects are looked up by name on first need through forClassName and cached in these
     * static fields.
     */
    static Class commandInterface;
    static Class noOpClass;
    private static Class commandClass;
    
    private MenuBar menuBar;

    static Class stringClass;

    /**
     * DEF_IMP_CMD selects the default command class. A class that fails to load or does not
     * implement Command gives NoOp instead. If the resource is absent, commandClass keeps its
     * previous value, which starts as null.
     */
    public SimpleCommandManager()
    {
        String className = ServiceBench.getString("DEF_IMP_CMD");
        if (className != null)
        {
            Class cls = null;
            try
            {
                cls = Class.forName(qualifyClassName(className));
            }
            catch (Exception ex)
            {}

            if ((cls != null) && 
                ((commandInterface != null ? commandInterface : 
                    (commandInterface = forClassName("com.hp.ServiceBench.Model.Commands.Command"))).isAssignableFrom(cls)))
            {
                commandClass = cls;
            }
            else
            {
                commandClass = (noOpClass != null ? noOpClass : (noOpClass = forClassName("com.hp.ServiceBench.Model.Commands.NoOp")));
            }

        }
       
        initMenuBar();
        
        ServiceBench.getModelManager().addModelListener(this);
        ServiceBench.get().addPropertyChangeListener(this);
    }


    /**
     * A leading dot marks a name relative to the package prefix, so .NoOp becomes
     * com.hp.ServiceBench.Model.Commands.NoOp. Any other name passes through unchanged, and an
     * empty name throws StringIndexOutOfBoundsException.
     */
    protected String qualifyClassName(String className)
    {
        String cmdPrefix = DEFAULT_PATH_PREFIX;
        return className.charAt(0) == '.' ? cmdPrefix + className : className;
    }

    protected void applyResources(Command cmd)
    {
        String id = cmd.getID();
        String name = ServiceBench.getString("LBL_" + id);
        URL icon = ServiceBench.getResource("ICN_" + id);
        String tooltip = ServiceBench.getString("TIP_" + id);
        String description = ServiceBench.getString("DOC_" + id);
        String category = ServiceBench.getString("CAT_" + id);
        String mnemonic = ServiceBench.getString("MNE_" + id);
        String arg = ServiceBench.getString("OPT_" + id);

        // Missing resources fall back along a chain: name to id, tooltip to name, description to
        // tooltip, and category to Main. With only the label set to Open, the tooltip and
        // description both become Open.
        if (name == null) name = id;
        if (tooltip == null) tooltip = name;
        if (description == null) description = tooltip;
        if (category == null) category = DEFAULT_CATEGORY;
        
        cmd.setDescription(description);
        cmd.setName(name);
        cmd.setTooltip(tooltip);
        cmd.setCategory(category);
        cmd.applyArgString(arg);

        // Only the first character of the mnemonic is used, and an empty value is skipped.
        if (mnemonic != null && mnemonic.length() >= 1) cmd.setMnemonic(mnemonic.charAt(0));
        if (icon != null) cmd.setIcon(new ImageIcon(icon));
    }

    public Command createCommand(String id)
    {
	// IMP_ holds a class name, optionally followed by a space and an argument string; 'x.Y a b'
	// gives class x.Y with args 'a b'. A load failure is printed and falls back to the default
	// class.
	String propv = ServiceBench.getString("IMP_" + id);
        Class cls = null;
        String args = null;

        if (propv != null)
        {
            int pos = propv.indexOf(' ');
            String className = (pos == -1) ? propv : propv.substring(0, pos);
            args = (pos == -1) ? null : propv.substring(pos + 1);
            
            try
            {
                cls = Class.forName(qualifyClassName(className));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                cls = null;
            }
        }
        
        
        if (cls == null)
        {
            cls = commandClass;
        } 
        

        Command result = null;
        
        // The class needs a public constructor that takes the ID as a String. Any failure here,
        // including a null default class, yields a NoOp and also makes NoOp the default for later
        // calls.
        try
        {
            Constructor con = cls.getConstructor(new Class[]{stringClass != null ? stringClass : (stringClass = forClassName("java.lang.String")) });
            result = (Command)con.newInstance(new String[]{id});
            if (args != null) result.setArgString(args);
            
        }
        catch (Exception ex) 
        {
              commandClass = (noOpClass != null ? noOpClass : (noOpClass = forClassName("com.hp.ServiceBench.Model.Commands.NoOp")) ); 
              result = new NoOp(id);
        }

        // Resources are applied after construction and setArgString, so they overwrite the name,
        // tooltip, description and category set before.
        applyResources(result);

        return result;
    }

    protected CommandGroup createMenu(String id, String[] items)
    {
        CommandGroup menu = new SimpleCommandGroup(id);

        // With no items given, the child IDs come from LAY_. A '-' entry becomes a separator, and
        // every other entry is resolved through getCommandOrMenu, so nested menus are built as
        // they are reached.
        if (items == null)
        {
            items = ServiceBench.getDelimitedStrings("LAY_" + id);
        }

        if (items != null)
        {
            for (int i = 0; i < items.length; i++)
            {
                if (items[i].equals("-"))
                {
                    menu.addSeparator();
                }
                else
                {
                    menu.add(getCommandOrMenu(items[i]));
                }
            }
        }

        applyResources(menu);

        return menu;
    }


    public CommandGroup getContextMenu()
    {
        CommandGroup menu = null;
        ModelElement me = ServiceBench.get().getCurrentElement();
        if (me != null)
        {
            String item = ServiceBench.getProjectManager().getPopup(me);
            if (item != null) menu = getMenu(item);
        }
        
        return menu;
    }


    /**
     * An unregistered ID is classified by its prefix: MEN_ builds a menu and CMD_ a command. Any
     * other ID becomes a menu only when a LAY_ layout exists for it, and a command otherwise.
     */
    public Command getCommandOrMenu(String id)
    {
        Command cmd = AbstractCommand.getCommand(id);
        if (cmd == null)
        {
            if (id.startsWith("MEN_"))
            {
                cmd = createMenu(id, (String[]) null);
            }
            else if (id.startsWith("CMD_"))
            {
                cmd = createCommand(id);
            }
            else
            {
                String[] items = ServiceBench.getDelimitedStrings("LAY_" + id);
                if (items != null)
                {
                    cmd = createMenu(id, items);
                }
                else
                {
                    cmd = createCommand(id);
                }
            }
        }
        
        return cmd;
    }

    public CommandGroup getMenu(String id)
    {
        Command cmd = getCommandOrMenu(id);
        return (cmd instanceof CommandGroup) ? (CommandGroup)cmd : null;
    }


    /**
     * Reuses a registered MenuBar. Otherwise it builds a StandaloneMenuBar whose top-level entries
     * are menus made from each LAY_ item, each item using its own LAY_ layout.
     */
    protected MenuBar getMenuBar(String id)
    {
        Command cmd = AbstractCommand.getCommand(id);
        MenuBar menuBar;

        if ((cmd != null) && (cmd instanceof MenuBar))
        {
            menuBar = (MenuBar)cmd;
        }
        else
        {
            menuBar = new StandaloneMenuBar(id);

            String[] items = ServiceBench.getDelimitedStrings("LAY_" + id);
            if (items != null)
            {
                for (int i = 0; i < items.length; i++)
                {
                    menuBar.add((Command)createMenu(items[i], (String[]) null));
                }
            }

        }

        return menuBar;

    }

    /**
     * Only the first ID listed in MENUBARS is used; without that resource, menuBar stays null.
     */
    protected void initMenuBar()
    {
       String[] items = ServiceBench.getDelimitedStrings("MENUBARS");
       if (items == null) return;
       menuBar = getMenuBar(items[0]);
    }

    public void reset()
    {
        Collection cmds = AbstractCommand.getCommands();
        for (Iterator iter = cmds.iterator(); iter.hasNext();)
        {
            ((Command)iter.next()).reset();
        }
    }

    public void handleModelEvent(ServiceModelEvent event)
    {
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName() == "currentElement") reset();
    }


    /**
     * Unlike the resource-driven createCommand, this applies no resources and calls reset at once,
     * so a checker sets the initial state.
     */
    public Command createCommand(String id, String description, Icon icon, ActionListener performer, CommandChecker checker)
    {
        Command cmd = new SimpleCommand(id, description, icon, performer, checker);
        cmd.reset();
        return cmd;
    }

    public Command createCommand(String id, String description, Icon icon, ActionListener performer)
    {
        return createCommand(id, description, icon, performer, null);
    }

    public Command createToolCommand(String id, String description, Icon icon)
    {
        return createCommand(id, description, icon, null, null);
    }

    public Command createToolCommand(String id, String description)
    {
        return createCommand(id, description, null, null, null);
    }

    
    /**
     * reset runs only when a checker exists, since without a checker it does nothing.
     */
    public CommandGroup newCommandGroup(String id, String description, Icon icon, CommandChecker checker) 
    {
        CommandGroup cmd = new SimpleCommandGroup(id, description, icon, checker);
        if (checker != null) ((Command)cmd).reset();
        return cmd;
    }


    public CommandGroup createGroup(String id, String description, Icon icon)
    {
        return newCommandGroup(id, description, icon, (CommandChecker) null);
    }

    public CommandGroup createGroup(String id, String description)
    {
        return newCommandGroup(id, description, (Icon) null, (CommandChecker)null);
    }

    public CommandGroup createGroup(String id)
    {
        return newCommandGroup(id, (String) null, (Icon) null, (CommandChecker)null);
    }

    public CommandGroup createMenu(String id)
    {
        return new StandalonePopupMenu(id);
    }

    public ToolBar createToolBar(String id)
    {
        return new StandaloneToolBar(id);
    }


    public MenuBar getMenuBar()
    {
        return menuBar;
    }

    public Command getCommand(String id) 
    {
       return AbstractCommand.getCommand(id);
    }

    public ToolBar getToolBar(String id)
    {
        Command cmd = getCommand(id);
  		return (cmd instanceof ToolBar) ? (ToolBar)cmd : null;

    }


    public CommandGroup getGroup(String id)
    {
       Command cmd = getCommand(id);
       return (cmd instanceof CommandGroup) ? (CommandGroup)cmd : null;
    }

    /**
     * Returns the registered CommandGroup for the ID, or a new empty group with that ID when none
     * is registered as a group.
     */
    public CommandGroup getCommandGroup(String id)
    {
		CommandGroup cg = getGroup(id);
		return (cg == null) ? createGroup(id) : cg;
    }

    public boolean isRegistered(String cmdID)
    {
        return true;
    }
    
    public boolean hasMenu(String id)
    {
        return true;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class forClassName(String className) {
	    try
	    {
		    return Class.forName(className);
	    }
	    catch (ClassNotFoundException ex) 
	    {
	    	throw new NoClassDefFoundError(ex.getMessage());
	    }
	}
}
