/*
 * Provides the command that switches the current element between optional and required: an
 * AttributeDecl between AttributeUse.Optional and Required, or an AbstractParticle's minOccurs
 * between 0 and 1. isToggleable and actionPerformed use the same tests in the same order,
 * attribute first, then particle, so the reported "selected" state matches what a toggle changes.
 * reset republishes that state; actionPerformed fires the old and new state after changing the
 * model.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractParticle;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.AttributeUse;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Toggles an attribute between AttributeUse.Optional and AttributeUse.Required,
 * or a particle's minOccurs between 0 and 1.
 */
public class ToggleOptional extends AbstractCommand
{
    public ToggleOptional(String id)
    { 
        super(id); 
    }
    
    /**
     * Returns true when the current attribute's use is Optional or the current particle's
     * minOccurs is 0; a null or other kind of element gives false.
     */
    public boolean isToggleable()
    {
        ModelElement modelElem  = ServiceBench.get().getCurrentElement();
        boolean isOptional;

        if (modelElem != null)
        {
            if (modelElem instanceof AttributeDecl)
            {
                AttributeDecl attrDecl = (AttributeDecl)modelElem;

                isOptional = (attrDecl.getUse() == AttributeUse.Optional);
            }
            else
            if (modelElem instanceof AbstractParticle)
            {
                AbstractParticle particle = (AbstractParticle)modelElem;

                isOptional = (particle.getMinOccurs() == 0);
            }
            else
                isOptional = false;
        }
        else
            isOptional = false;

        return isOptional;
    }

    public void reset()
    {
        // Passes null as the old value, so only the freshly computed state is published.
        firePropertyChange("selected", null, new Boolean(isToggleable()) );
    }

    /**
     * Toggles the required/optional use of the current attribute or particle.
     */
    public void actionPerformed(ActionEvent  evt)
    {
        try
        {
            ModelElement modelElem = ServiceBench.get().getCurrentElement();
    
            if (modelElem != null)
            {
                if (modelElem instanceof AttributeDecl)
                {
                    AttributeDecl attrDecl = (AttributeDecl)modelElem;
    
                    // Any use other than Optional counts as not optional, so the toggle turns it
                    // into Optional; only Optional turns into Required.
                    boolean isOptional = (attrDecl.getUse() == AttributeUse.Optional);

                    attrDecl.setUse( isOptional ? AttributeUse.Required : AttributeUse.Optional );

                    firePropertyChange("selected", new Boolean(isOptional), 
                        new Boolean(!isOptional) );
                }
                else
                if (modelElem instanceof AbstractParticle)
                {
                    AbstractParticle particle = (AbstractParticle)modelElem;

                    // Only minOccurs 0 counts as optional: minOccurs 2 becomes 0, and toggling
                    // again gives 1, not 2.
                    boolean isOptional = (particle.getMinOccurs() == 0);

                    particle.setMinOccurs( isOptional ? 1 : 0 );

                    firePropertyChange("selected", new Boolean(isOptional), 
                        new Boolean(!isOptional) );
                }
                else
                {
                    // An element that is neither an attribute nor a particle is logged as an error
                    // and left unchanged; a null element does nothing.
                    ServiceBench.getMessageManager().logMessage(Message.ERROR, 
                        "ToggleOptional command not defined for " +
                        Utilities.getSimpleClassName(modelElem) );
                }
            }
        }
        catch ( Exception  ex)
        {
            // Exceptions from the model calls are handed to the message manager instead of
            // reaching the Swing caller.
            ServiceBench.getMessageManager().addException(ex, "ToggleOptional");
        }
    }
}
