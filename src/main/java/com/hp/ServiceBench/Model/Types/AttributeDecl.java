package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.QName;

/**
 * An attribute declaration owned by a schema, complex type or attribute group. It may name its own
 * simple type or refer to another attribute through reference.
 */
public final class AttributeDecl extends AbstractAnnotated {

    private QName          reference  = null;
    /**
     * These flags only record whether default or fixed was given; the text itself is kept in
     * value.
     */
    private boolean        defaultSet = false;
    private boolean        fixedSet   = false;
    private Form           form       = null;
    private Schema         schema;
    private AbstractSimpleType  simpleType = null;
    private AttributeUse   use;
    private String         value      = "";

    /* Name used for attribute declarations */
    static final String ATTRIBUTE_DECLS_KEY = "attributeDecls";

    private static final String constructorNullMessage = 
        "A null argument was passed to the constructor of " + AttributeDecl.class.getName();

    /**
     * A global/local XML Schema attribute element.  
     * @param parent of this Attribute, the parent can be a <b>Schema</b>, 
     * <b>ComplexType</b>, or an <b>AttributeGroup</b>
     */
    AttributeDecl(AbstractAnnotated parent, Schema schema) {
        super(parent);
        // The schema is required because simple types created here are built against it.
        if (schema == null) {
            throw new IllegalArgumentException
                (constructorNullMessage + "; 'schema' must not be null.");
        }
        this.schema = schema;
        // use is never null after construction, so setUse can call equals on the old value.
        this.use = AttributeUse.Optional;
    }

    ///////////
    // GETS()
    ///////////

    /**
     * @return the form attribute
     */
    public Form getForm() {
        return form;
    }

    /**
     * Returns the local part of the referenced name if this attribute
     * is a reference and makeNameLocal is false, else this attribute's name.
     */

    public String getName(boolean makeNameLocal) {
        String s = "";

        // For a reference, the local part of the referenced name is returned unless the caller
        // asks for this declaration's own name.
        if (isReference() && makeNameLocal == false) {
            s = reference.getLocalPart();
        } else
            s = getName();

        return s;
    }


    /**
     * If this element is in no namespace, then use the namespace
     * of the target schema.
     */
    public QName getQName() {
        QName qName = super.getQName();
        
        // An unqualified name takes the schema's target namespace; an empty target namespace
        // leaves it unchanged.
        if (qName.getNamespaceURI().length() == 0 &&
                getSchema() != null) {
            String ns = getSchema().getTargetNamespace();
            // if the namespace is known 'switch it out'
            if (ns.length() != 0) {
                qName = new QName(ns, qName.getLocalPart());
            } 
        }
        return qName;
    }

    public QName getQName(boolean makeNameLocal) {
        QName s = getQName();

        // For a reference, the referenced QName is returned as stored, without target-namespace
        // substitution.
        if (isReference() && makeNameLocal == false) {
            s = reference;
        }
        return s;
    }

    public ModelElement[] getSiblings() {
	    ModelElement siblings[] = new ModelElement[0];

	    AbstractAnnotated parent = (AbstractAnnotated)getParent();

	    // Any other kind of parent yields an empty array.
	    if (parent instanceof Schema)
	        siblings = ((Schema)parent).getAttributeDecls();

	    else if (parent instanceof ComplexType) 
	        siblings = ((ComplexType)parent).getAttributeDecls();

	    else if (parent instanceof AttributeGroup)
	        siblings = ((AttributeGroup)parent).getAttributes();
	        
	    return siblings;
	}
    /**
     * @return The simple type that defines this attribute, or null
     * if none is set
     */
    public AbstractSimpleType getSimpleType() {
        AbstractSimpleType value = null;
        if (simpleType != null) {
            // Returns what getType() yields for the stored type; on AbstractXMLType that is the
            // object itself.
            value = (AbstractSimpleType)simpleType.getType();
        }
        return value;
    }

    public Schema getSchema() {
        return schema;
    }

    /**
     * @return the use attribute
     */
    public AttributeUse getUse() {
        return use;
    }

    /**
     * Get this attribute's value attribute.
     */
    public String getValue() {
        return value;
    }

    ///////////
    // HAS
    ///////////

    /**
     * Determine if this attribute declaration as a default attribute
     * specified.
     *
     * @return true if default is specified, else false.
     */
    public boolean hasDefault() {
        return defaultSet;
    }

    /**
     * Determine if a fixed attribute was specified.
     *
     * @return true if the fixed attribute was specified, else false.
     */
    public boolean hasFixed() {
        return fixedSet;
    }

    public boolean isOptional() {
        return use.isOptional();
    }

     public boolean isRequired() {
        return use.isRequired();
    }

    public boolean isProhibited() {
        return use.isProhibited();
    }

    public boolean isReference() {
        return reference != null;
    }

    ///////////////////
    // CREATES A ____
    ///////////////////
    public AbstractSimpleType createSimpleType() throws SchemaException {
        AbstractSimpleType st = null;
        // Only one simple type per attribute; callers must remove the existing one first.
        if (getSimpleType() != null) {
            String message = "Only one (1) 'simpleType' may appear in an element definition.";
            throw new SchemaException(message);
        }
        // Builds an anonymous restriction of "string" owned by this attribute.
        st = Schema.getTypeFactory().createSimpleType
            (this, schema, "string", "restriction", false);
        // setNameDirect keeps the name empty, so isAnonymous() is true and no schema rename
        // happens.
        st.setNameDirect("");
        setSimpleType(st);
        return st;
    }

    /**
     * Create this attribute's simple type from the given base type name
     * and derivation method.
     */

    public AbstractSimpleType createSimpleTypeFromBase(String nameRef, String derivationMethod)
        throws SchemaException {

        AbstractSimpleType st = null;
        // Same rule as createSimpleType: fails if a simple type is already present.
        if (getSimpleType() != null) {
            String message = "Only one (1) 'simpleType' may appear in an element definition.";
            throw new SchemaException(message);
        }
        st = Schema.getTypeFactory().
            createSimpleType(this, schema, nameRef, derivationMethod, false);
        st.setNameDirect("");
        setSimpleType(st);
        return st;
    }
    ////////////////
    // SETS A ____
    ////////////////

    /**
     * Set the default attribute setting.
     *
     * @param set true if the default attribute is to be set
     */

    public boolean setDefault(boolean set) {
        boolean changed = false;
        boolean oldDefault = defaultSet;
        if (oldDefault != set) {
            changed = true;
            this.defaultSet = set;
            firePropertyChange("default", oldDefault, set);
        }
        return changed;
    }

    /**
     * Set the fixedSet attribute setting.
     *
     * @param set true if the fixedSet attribute is to be set
     */

    public boolean setFixed(boolean set) {
        boolean changed = false;
        boolean oldFixed = fixedSet;
        if (oldFixed != set) {
            changed = true;
            this.fixedSet = set;
            firePropertyChange("fixed", oldFixed, set);
        }
        return changed;
    }

    public boolean setForm(Form form) {
        boolean changed = false;
        Form oldForm = this.form;
        // the form starts out unset (null)
        if (oldForm == null ? form != null : oldForm.equals(form) == false) {
            changed = true;
            this.form = form;
            firePropertyChange("form", oldForm, form);
        }
        return changed;
    }

    public void setName(String localName) {
        
        // Rejects null, and rejects names that are empty after any prefix is removed, before any
        // rename is attempted.
        validateName(localName);


        AbstractAnnotated parent = (AbstractAnnotated)getParent();
        // Top-level declarations are renamed through the schema; local ones only change their own
        // name.
        if (parent instanceof Schema) {
            Schema schema = (Schema)parent;
            schema.renameAttributeDecl(localName, this);
        } else {
            setNameDirect(localName);
        }
    }

    void setNameDirect(String localName) {
        super.setName(localName);
    }

    public boolean setReference(QName value) {
        boolean changed = false;
        QName oldName = this.reference;
        // Compared by identity, so an equal but distinct QName still counts as a change. Setting
        // null turns the declaration back into a non-reference.
        if (oldName != value) {
            changed = true;
            this.reference = value;
            firePropertyChange("reference", oldName, value);
        }
        return changed;

    }

    /**
     * Set the attribute declaration's simple type. 
     */
    public boolean setSimpleType(AbstractSimpleType st) {
        boolean changed = false;
        AbstractSimpleType oldType = simpleType;
        if (oldType != st) {
            changed = true;
            simpleType = st;
            firePropertyChange("simpleType", oldType, st);
        }
        return changed;
    }

    /**
     * Set the simple type to a reference to the named type.
     */

    public void setSimpleTypeByName(String value) {
        // Points the attribute at a named type instead of an anonymous one. The schema is passed
        // through updateSchema, which fires no event; the constructor guarantees it is non-null.
        SimpleTypeReference refST = new SimpleTypeReference(this);
        refST.updateSchema(getSchema());
        // setNameDirect sets the referenced name without going through any schema rename.
        refST.setNameDirect(value);
        setSimpleType(refST);
    }

    public boolean setUse(AttributeUse use) {
        boolean changed = false;
        AttributeUse oldUse = this.use;
        if (oldUse.equals(use) == false) {
            changed = true;
            this.use = use;
            firePropertyChange("use", oldUse, use);
        }
        return changed;
    }

    public boolean setValue(String value) {
        boolean changed = false;
        String oldValue = this.value;
        if (oldValue.equals(value) == false) {
            changed = true;
            this.value = value;
            firePropertyChange("value", oldValue, value);
        }
        return changed;
    }

    
    ////////////////////
    // REMOVE A ____
    ////////////////////
    public boolean removeSimpleType() {
        // Returns false if no simple type was set.
        return setSimpleType((AbstractSimpleType)null);
    }

    public String toString() {
        String label = getName();
        ModelElement type = getSimpleType();
        // The label is "name:typeName"; for example, attribute size with type int gives
        // "size:int". An anonymous type adds nothing.
        if (type != null) {
            String ns = type.getName();
            if (ns != null && ns.length() > 0) {
                label += ":" + ns;
            }
        }
        return label;
    }

    public void validate() throws SchemaValidationException {
        if (isReference())
            return;
        // The name is checked before the type, so a declaration missing both reports the missing
        // name.
        if (getName().length() == 0)
            throw new SchemaValidationException("<attribute> is missing required 'name' attribute.");
        if (getSimpleType() == null)
            throw new SchemaValidationException("<attribute> is missing required 'type' attribute.");
    }
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private void validateName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("AttributeDecl#setName: 'name' must not be null.");
    	}
        // a prefix is stripped before checking the length
        String prefix = "";
        // Only the first colon splits the name. For example, "a:b:c" is checked as "b:c", and
        // "xs:" fails because nothing follows the colon.
        int colonIndex = name.indexOf(':');
        if (colonIndex >= 0) {
            prefix = name.substring(0, colonIndex);
            name = name.substring(colonIndex + 1);
        }
        if (name.length() == 0) {
            throw new IllegalArgumentException("AttributeDecl#setName: 'name' must not be zero-length.");
        }
    }
}
