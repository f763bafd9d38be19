/*
 * Provides the command that switches the current model element's particle between a maxOccurs of 1
 * and unbounded, stored as -1. Both methods read the element from ServiceBench's current-element
 * state at call time, so they act on whatever is selected when invoked. actionPerformed changes
 * the particle and then fires "selected" with the old and new state; reset republishes the state
 * computed by isToggleable.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractParticle;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Toggles maxOccurs between 1 and unbounded (i.e., -1) on particle objects.
 */
public class ToggleBounded extends AbstractCommand
{
    public ToggleBounded(String id)
    { 
        super(id); 
    }
    
    /**
     * Returns true only when the current element is an AbstractParticle whose maxOccurs is not -1,
     * meaning it is bounded; a null or non-particle element gives false.
     */
    public boolean isToggleable()
    {
        ModelElement modelElem = ServiceBench.get().getCurrentElement();
        boolean      isBounded = false;

        if (modelElem != null && modelElem instanceof AbstractParticle)
        {
            AbstractParticle particle = (AbstractParticle)modelElem;

            isBounded = particle.getMaxOccurs() != -1;
        }

        return isBounded;
    }

    public void reset()
    {
        // Passes null as the old value, so only the freshly computed state is published as
        // "selected".
        firePropertyChange("selected", null, new Boolean(isToggleable()) );
    }

    /**
     * Toggles the current particle between bounded and unbounded maxOccurs.
     */
    public void actionPerformed(ActionEvent  evt)
    {
        try
        {
            ModelElement modelElem = ServiceBench.get().getCurrentElement();
    
            if ( modelElem != null )
            {
                if (modelElem instanceof AbstractParticle)
                {
                    AbstractParticle particle = (AbstractParticle)modelElem;
    
                    // Any value other than -1 counts as bounded, so maxOccurs 5 becomes -1;
                    // toggling again sets 1, not 5.
                    boolean isBounded = particle.getMaxOccurs() != -1;

                    particle.setMaxOccurs( isBounded ? -1 : 1 );

                    firePropertyChange("selected", new Boolean(isBounded), 
                        new Boolean(!isBounded) );
                }
                else
                {
                    // A non-particle element is logged as an error and left unchanged; a null
                    // element does nothing at all.
                    ServiceBench.getMessageManager().logMessage(Message.ERROR, 
                        "ToggleBounded command not defined for " +
                        Utilities.getSimpleClassName(modelElem) );
                }
            }
        }
        catch ( Exception  ex)
        {
            // Any exception from reading or setting the particle is handed to the message manager
            // rather than propagated to the Swing caller.
            ServiceBench.getMessageManager().addException(ex, "ToggleBounded");
        }
    }
}
