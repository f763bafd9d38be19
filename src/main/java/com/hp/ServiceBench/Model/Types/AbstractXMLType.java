package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.QName;

/**
 * AbstractXMLType represents types defined either by a
 * complexType element or a simpleType element
 */
public abstract class AbstractXMLType extends AbstractAnnotated {

    /**
     * Base for complexType and simpleType definitions; the kind is decided by the runtime class,
     * not by a flag.
     */
    protected static String nullArgumentMessage =
        "A null argument was passed to " + AbstractXMLType.class.getName();

    private AbstractXMLType baseType         = null;
    private Schema      schema           = null;
    /**
     * Starts as an empty string so setDerivationMethod can call equals on the old value.
     */
    private String      derivationMethod = "";

    AbstractXMLType(AbstractAnnotated parent) {
        super(parent);
    }

    public final boolean isComplexType() {
        return this instanceof ComplexType;
    }

    public final boolean isSimpleType() {
        return this instanceof AbstractSimpleType;
    }

    public boolean isAnonymous() {
        // A type with an empty name is treated as anonymous.
        return getName().length() == 0;
    }

    public Schema getSchema() {
        return schema;
    }

    /**
     * Update - but do not fire a notification
     * @param schema The new schema value
     * @return true if the schema value actually changed
     */
    boolean updateSchema(Schema schema) {
        boolean changed = false;
        // Null is rejected only when it would replace a different schema. If both the current and
        // new schema are null, this returns false without throwing.
        if (this.schema != schema) {
            changed = true;
            if (schema == null)
                throw new IllegalArgumentException(AbstractXMLType.nullArgumentMessage + "; 'schema' must not be null.");
            this.schema = schema;
        }
        return changed;
    }

    /**
     * Set the schema and fire a property change if it changed.
     * @param schema The schema of which this type is a part.
     */
    public void setSchema(Schema schema) {
        Schema oldSchema = this.schema;
        if (oldSchema != schema) {
            // Notifies only after updateSchema has accepted the value, so a null schema throws
            // before any event is fired.
            if (updateSchema(schema)) {
                firePropertyChange("schema", oldSchema, schema);
            }
        }
    }

    public AbstractXMLType getBaseType() {
        // A base given by name (a type reference) is looked up now, as ElementDecl.getType does.
        return (baseType == null) ? null : baseType.getType();
    }

    public void setBaseType(AbstractXMLType type) {
        AbstractXMLType oldType = baseType;
        // Compared by identity; assigning a different but equal type object still fires a change.
        if (oldType != type) {
            baseType = type;
            firePropertyChange("baseType", oldType, type);
        }
    }

    /**
     * @return the derivationMethod
     */
    public String getDerivationMethod() {
        return derivationMethod;
    }

    /**
     * @param derivationMethod the derivationMethod to set
     */
    public void setDerivationMethod(String derivationMethod) {
        String old = this.derivationMethod;
        if (!old.equals(derivationMethod)) {
            this.derivationMethod = derivationMethod;
            firePropertyChange("derivationMethod", old, derivationMethod);
        }
    }

    /**
     * If this element is in no namespace, then use the namespace
     * of the target schema
     */
    public QName getQName() {
        QName qName = super.getQName();
        
        // An unqualified name takes the schema's target namespace; with no schema or an empty
        // target namespace it is returned unchanged.
        if (qName.getNamespaceURI().length() == 0 &&
                getSchema() != null) {
            String ns = getSchema().getTargetNamespace();
            if (ns.length() != 0) {
                qName = new QName(ns, qName.getLocalPart());
            } 
        }
        return qName;
    }

    AbstractXMLType getType() {
        // Returns the object itself; AttributeDecl.getSimpleType() goes through this method.
        return this;
    }

    public void validate() throws SchemaValidationException {}
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
