package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.QName;

import java.util.ArrayList;

/**
 * An XML Schema complex type: at most one model group (all, sequence or choice) and a list of
 * attribute declarations. A complex type owned by a schema is global; one owned by an element
 * declaration is anonymous.
 */
public class ComplexType extends AbstractXMLType {

    private Group               group           = null;
    private ModelGroupReference modelGroupRef   = null;
    private ArrayList           attributeDecls  = new ArrayList();
    private Wildcard            anyAttribute    = null;
    private ContentType         contentType     = ContentType.elemOnly;
    private boolean             simpleContent   = false;
    private boolean             complexContent  = false;
    private boolean             restricted      = false;
    private boolean             isAbstract      = false;
    /**
     * block and finalList start as empty lists, as in ElementDecl.
     */
    private BlockList           block           = new BlockList();
    private FinalList           finalList       = new FinalList();

    ComplexType(AbstractAnnotated parent, Schema schema) {
        super(parent);
        updateSchema(schema);
    }

    /**
     * Sets the name directly; a schema checks the name against its other complex types through
     * getSiblings, as ModelElement.setName does.
     */
    void applyName(String name) {
        super.setName(name);
    }

    public ModelElement[] getSiblings() {
        ModelElement parent = getParent();
        // Only types declared directly in a schema have siblings.
        if (parent instanceof Schema)
            return ((Schema)parent).getComplexTypes();
        return new ModelElement[0];
    }

    /**
     * @return true if this type is declared at the top level of its schema.
     */
    public boolean isGlobal() {
        return getParent() instanceof Schema;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    ///////////
    // the group
    ///////////

    /**
     * @return the single group (all, sequence or choice) of this type, or null.
     */
    public Group getGroup() {
        return group;
    }

    public ModelGroupReference getModelGroupReference() {
        return modelGroupRef;
    }

    /**
     * Creates the single Group of this type, named with the empty string.
     *
     * @exception SchemaException This type already has a group.
     */
    public Group createGroup() throws SchemaException {
        if (group != null)
            throw new SchemaException("This ComplexType can only have a single Group " +
                "associated with it.");
        // The field is set before the event, so listeners find the new group through getGroup().
        group = new Group(this, getSchema());
        fireElementAdded("group", group);
        group.setName("");
        return group;
    }

    public Group createSequence() throws SchemaException {
        Group g = createGroup();
        g.setOrder(Order.seq);
        return g;
    }

    public Group createChoice() throws SchemaException {
        Group g = createGroup();
        g.setOrder(Order.choice);
        return g;
    }

    public Group createAll() throws SchemaException {
        Group g = createGroup();
        g.setOrder(Order.all);
        return g;
    }

    ///////////
    // attributes
    ///////////

    private void addAttributeDecl(AttributeDecl attr) {
        attributeDecls.add(attr);
        fireElementAdded(AttributeDecl.ATTRIBUTE_DECLS_KEY, attr);
    }

    /**
     * Creates an attribute declaration with a default name.
     */
    public AttributeDecl createAttributeDecl() throws SchemaException {
        AttributeDecl attr = new AttributeDecl(this, getSchema());
        addAttributeDecl(attr);
        attr.setSimpleTypeByName("string");
        return attr;
    }

    /**
     * Creates an attribute declaration with the given name.
     *
     * @exception SchemaException An attribute of that name already exists in this type.
     */
    public AttributeDecl createAttributeDecl(String name) throws SchemaException {
        if (getAttributeDecl(name) != null)
            throw new SchemaException("An attribute declaration with the given name, " + name +
                ", already exists in this scope.");
        AttributeDecl attr = new AttributeDecl(this, getSchema());
        attr.setQName(new QName("", name));
        addAttributeDecl(attr);
        return attr;
    }

    /**
     * Creates an attribute declaration with the given name whose type is the named simple type.
     */
    public AttributeDecl createTypedAttributeDecl(String name, String typeName) throws SchemaException {
        AttributeDecl attr = createAttributeDecl(name);
        attr.setSimpleTypeByName(typeName);
        return attr;
    }

    private AttributeDecl getAttributeDecl(String name) {
        for (int i = 0; i < attributeDecls.size(); i++) {
            AttributeDecl attr = (AttributeDecl)attributeDecls.get(i);
            if (attr.getName().equals(name))
                return attr;
        }
        return null;
    }

    public AttributeDecl getAttributeDecl(int index) {
        return (AttributeDecl)attributeDecls.get(index);
    }

    public AttributeDecl[] getAttributeDecls() {
        return (AttributeDecl[])attributeDecls.toArray(new AttributeDecl[attributeDecls.size()]);
    }

    public boolean removeAttributeDecl(AttributeDecl attr) {
        boolean removed = attributeDecls.remove(attr);
        if (removed)
            fireElementRemoved(AttributeDecl.ATTRIBUTE_DECLS_KEY, attr);
        return removed;
    }

    /**
     * Creates the anyAttribute wildcard of this type.
     */
    public Wildcard createAnyAttribute() {
        Wildcard oldWildcard = anyAttribute;
        anyAttribute = new Wildcard(this, getSchema());
        firePropertyChange("anyAttribute", oldWildcard, anyAttribute);
        return anyAttribute;
    }

    ///////////
    // properties
    ///////////

    /**
     * Resolves the named type in the schema; a type not declared yet is referred to by name.
     */
    public void setBaseTypeName(String name) {
        AbstractXMLType type = getSchema().getType(name);
        if (type == null) {
            TypeReference ref = new TypeReference(this);
            ref.updateSchema(getSchema());
            ref.setQName(new QName("", name));
            type = ref;
        }
        setBaseType(type);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        ContentType oldValue = this.contentType;
        if (oldValue != contentType) {
            this.contentType = contentType;
            firePropertyChange("contentType", oldValue, contentType);
        }
    }

    public boolean hasSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(boolean simpleContent) {
        boolean oldValue = this.simpleContent;
        if (oldValue != simpleContent) {
            this.simpleContent = simpleContent;
            firePropertyChange("simpleContent", oldValue, simpleContent);
        }
    }

    public void setComplexContent(boolean complexContent) {
        boolean oldValue = this.complexContent;
        if (oldValue != complexContent) {
            this.complexContent = complexContent;
            firePropertyChange("complexContent", oldValue, complexContent);
        }
    }

    /**
     * @return true if this type is derived from its base by restriction.
     */
    public boolean isRestriction() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        boolean oldValue = this.restricted;
        if (oldValue != restricted) {
            this.restricted = restricted;
            firePropertyChange("restricted", oldValue, restricted);
        }
    }

    public BlockList getBlock() {
        return block;
    }

    public void setBlock(BlockList block) {
        BlockList oldValue = this.block;
        if (oldValue != block) {
            this.block = block;
            firePropertyChange("block", oldValue, block);
        }
    }

    public FinalList getFinal() {
        return finalList;
    }

    public void setFinal(FinalList finalList) {
        FinalList oldValue = this.finalList;
        if (oldValue != finalList) {
            this.finalList = finalList;
            firePropertyChange("final", oldValue, finalList);
        }
    }
}
