package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Remove an ElementDecl from its parent.
 *
 * If the ElementDecl appears in a Group,
 *   it is removed from the Group
 *   and current node becomes the Group.
 * If the ElementDecl appears in a Schema,
 *   it is removed from the Schema
 *   and current node becomes the Schema.
 */
public class RemoveElementDecl extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveElementDecl( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent.
    if parent can be a Group or a Schema
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench sb   = ServiceBench.get( );
    ModelElement node = sb.getCurrentElement( );

    // A null selection does nothing; any element that is not an ElementDecl is only logged.
    if (node != null)
    {
      if (node instanceof ElementDecl)
      {
        ElementDecl     ed = (ElementDecl)node;
        ModelElement parent = ed.getParent( );
        // Only Schema and Group parents are handled; under any other parent the declaration stays
        // in place and the selection is unchanged.
        if (parent instanceof Schema)
        {
          Schema schema = (Schema)parent;
          schema.removeElementDecl(ed);
          ServiceBench.get().setCurrentElement(schema);
        }
        else if (parent instanceof Group)
        {
          Group group = (Group)parent;
          group.removeElementDecl(ed);
          // Selecting the Group returns the user to the container the declaration was removed
          // from.
          ServiceBench.get().setCurrentElement(group);
        }
      }
      else
      {
        ServiceBench.getMessageManager().logMessage ( 2,
            "RemoveElementDecl command not defined for "+
            Utilities.getSimpleClassName(node));
      }
    }
  }
}
