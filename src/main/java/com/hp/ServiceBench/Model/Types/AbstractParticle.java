package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.QName;

/**
 * Base for particles with minOccurs and maxOccurs; every particle must belong to a non-null
 * schema.
 */
public abstract class AbstractParticle extends AbstractAnnotated {

    /** Value for unbounded occurrences. */
    public static final int UNBOUNDED         = -1;
    public static final int   MAX_OCCURS_DEFAULT = 1;
    public static final int   MIN_OCCURS_DEFAULT = 1;

    private int         maxOccurs              = MAX_OCCURS_DEFAULT;
    private int         minOccurs              = MIN_OCCURS_DEFAULT;
    private Schema      schema;

    private static final String constructorNullMessage = 
        "A null argument was passed to the constructor of " + AbstractParticle.class.getName();

    private static final String MAX_OCCURS_NAME = "maxOccurs";
    private static final String MIN_OCCURS_NAME = "minOccurs";

    protected AbstractParticle(AbstractAnnotated parent, Schema schema) {
        super(parent);
        if (schema == null) {
            throw new IllegalArgumentException(constructorNullMessage + "; 'schema' must not be null.");
        }
        this.schema = schema;
    }

    ///////////
    // gets:
    ///////////

    /**
     * @return the maximum occurance value.
     * 
     */
    public final int getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * @return the maximum occurance value
     * as a string ("unbounded" for an
     * unbounded value).
     */
    public String getMaxOccursString() {
        // Examples: 1 gives "1", -1 gives "unbounded", 3 gives "3".
        String str = "1";
        try {
            if (maxOccurs != MAX_OCCURS_DEFAULT) {
                if (maxOccurs == UNBOUNDED) {
                    str = "unbounded";
                } else {
                    str = String.valueOf(maxOccurs);
                }
            }
        } catch (Exception e) {}
        return str;
    }

    /**
     * @return the minimum occurance value
     */

    public final int getMinOccurs() {
        return minOccurs;
    }

    /**
     * @return the minimum occurance value
     * as a string.
     */

    public String getMinOccursString() {
        String str = "1";
        try {
            if (minOccurs != MIN_OCCURS_DEFAULT) {
                str = String.valueOf(minOccurs);
            }
        } catch (Exception e) {}

        return str;
    }

    /**
     * @return the schema of which this particle is part
     */
    public Schema getSchema() {
        return schema;
    }

    /**
     * If this element is in no namespace, then use the namespace
     * of the target schema
     */
    public QName getQName() {
        // An unqualified name takes the schema's target namespace. For example, local part "item"
        // in a schema with target namespace "urn:x" becomes {urn:x}item. An empty target namespace
        // leaves the name unchanged.
        QName qName = super.getQName();
        
        if (qName.getNamespaceURI().length() == 0 &&
                getSchema() != null) {
            String ns = getSchema().getTargetNamespace();
            if (ns.length() != 0) {
                qName = new QName(ns, qName.getLocalPart());
            } 
        }
        return qName;
    }

    /**
     * Set the xs:maxOccurs attribute.
     * @param value the new maxOccurs value
     * @return true if the value changed
     */
    public final boolean setMaxOccurs(int value) {
        boolean changed = false;
        int oldValue = maxOccurs;
        if (oldValue != value) {
            changed = true;
            // For example, -5 is stored as -1 (unbounded). The change test runs on the value
            // before clamping.
            if (value < UNBOUNDED) {
                value = UNBOUNDED;
            }
            maxOccurs = value;
            firePropertyChange(MAX_OCCURS_NAME, oldValue, value);
        }
        return changed;
    }

    /**
     * Set the xs:minOccurs attribute.
     * @param value the new minOccurs value
     * @return true if the value changed
     */
    public final boolean setMinOccurs(int value) {
        boolean changed = false;
        int oldValue = minOccurs;
        if (oldValue != value) {
            changed = true;
            // minOccurs has no unbounded form, so -1 or lower is replaced by the default 1.
            if (value <= UNBOUNDED) {
                value = MIN_OCCURS_DEFAULT;
            }
            minOccurs = value;
            firePropertyChange(MIN_OCCURS_NAME, oldValue, value);
        }
        return changed;
    }

    /**
     * Set both the minOccurs and maxOccurs attributes.
     * @param minValue the new minOccurs value
     * @param maxValue the new maxOccurs value
     */
    public final void setOccurs(int minValue, int maxValue) {
        // minOccurs is set before maxOccurs, and each call fires its own property change only if
        // its value differs.
        setMinOccurs(minValue);
        setMaxOccurs(maxValue);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
