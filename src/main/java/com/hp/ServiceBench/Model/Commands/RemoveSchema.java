package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove a schema from its project.
 */
public class RemoveSchema extends AbstractCommand
{
    /** Construct the command with the given name. */
  public RemoveSchema( String name )
  {
    super( name );
  }

  /* Remove the currently selected schema from the current project.
   * The current node is not changed here.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench    sb = ServiceBench.get( );
    // The current element must be a Schema or this cast fails.
    Schema       schema = (Schema)sb.getCurrentElement( );

    if (schema != null)
    {
      // The schema is removed from the project manager's current project, not through its own
      // parent.
      Project     project = ServiceBench.getProjectManager( ).getProject( );
      project.removeSchema(schema);
    }
  }
}
