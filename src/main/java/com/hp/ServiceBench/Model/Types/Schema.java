package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.ServiceBench;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.helpers.NamespaceSupport;

/**
 * An XML Schema: the top-level element and attribute declarations, complex and simple types and
 * model groups of one target namespace, the schemas it imports and its namespace prefixes. Its
 * parent is the Project.
 */
public class Schema extends AbstractAnnotated {

    /** Shared by all schemas: the built-in types are the same everywhere. */
    private static SimpleTypesFactory typeFactory = new SimpleTypesFactory();

    private ArrayList elementDecls    = new ArrayList();
    private ArrayList complexTypes    = new ArrayList();
    private ArrayList simpleTypes     = new ArrayList();
    private ArrayList attributeDecls  = new ArrayList();
    private ArrayList modelGroups     = new ArrayList();
    private ArrayList importedSchemas = new ArrayList();

    /**
     * The strings start empty so the setters can call equals on the old value; the forms start
     * unset (null), the block and final defaults as empty lists.
     */
    private String     targetNamespace      = "";
    private String     schemaLocation       = "";
    private String     schemaNamespace      = ServiceBench.XSD_NS;
    private Form       attributeFormDefault = null;
    private Form       elementFormDefault   = null;
    private BlockList  blockDefault         = new BlockList();
    private FinalList  finalDefault         = new FinalList();
    private NamespaceSupport namespaceSupport = new NamespaceSupport();

    public Schema(ModelElement parent) {
        super(parent);
    }

    /**
     * @param schemaNamespace the XML Schema namespace this schema is written in; null keeps the
     * standard one.
     */
    public Schema(ModelElement parent, String schemaNamespace) {
        super(parent);
        if (schemaNamespace != null)
            this.schemaNamespace = schemaNamespace;
    }

    public ModelElement[] getSiblings() {
        // Schemas are named uniquely within their project.
        ModelElement parent = getParent();
        if (parent != null && parent.getProject() != null)
            return parent.getProject().getSchema();
        return new ModelElement[0];
    }

    /**
     * Tells listeners that the schema is about to be filled in one go (the schema editor then
     * waits for endUpdate before linking and laying out its diagram).
     */
    public void beginUpdate() {
        firePropertyChange("startReadEvent");
    }

    public void endUpdate() {
        firePropertyChange("endReadEvent");
    }

    ///////////
    // built-in types
    ///////////

    public static SimpleTypesFactory getTypeFactory() {
        return typeFactory;
    }

    /**
     * @return the shared instance of the named built-in simple type, or null if there is none of
     * that name.
     */
    public static AbstractSimpleType getBuiltInType(String name) {
        return typeFactory.getBuiltInType(name);
    }

    /**
     * @return the name of the built-in type with the given type code, or null.
     */
    public static String getBuiltInTypeName(int code) {
        return SimpleTypesFactory.getBuiltInTypeName(code);
    }

    ///////////
    // properties
    ///////////

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        String oldValue = this.targetNamespace;
        if (!oldValue.equals(targetNamespace)) {
            this.targetNamespace = targetNamespace;
            firePropertyChange("targetNamespace", oldValue, targetNamespace);
        }
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

    public String getSchemaNamespace() {
        return schemaNamespace;
    }

    public Form getAttributeFormDefault() {
        return attributeFormDefault;
    }

    public void setAttributeFormDefault(Form form) {
        Form oldValue = attributeFormDefault;
        attributeFormDefault = form;
        firePropertyChange("attributeFormDefault", oldValue, form);
    }

    public Form getElementFormDefault() {
        return elementFormDefault;
    }

    public void setElementFormDefault(Form form) {
        Form oldValue = elementFormDefault;
        elementFormDefault = form;
        firePropertyChange("elementFormDefault", oldValue, form);
    }

    public BlockList getBlockDefault() {
        return blockDefault;
    }

    public void setBlockDefault(BlockList blockDefault) {
        BlockList oldValue = this.blockDefault;
        this.blockDefault = blockDefault;
        firePropertyChange("blockDefault", oldValue, blockDefault);
    }

    public FinalList getFinalDefault() {
        return finalDefault;
    }

    public void setFinalDefault(FinalList finalDefault) {
        FinalList oldValue = this.finalDefault;
        this.finalDefault = finalDefault;
        firePropertyChange("finalDefault", oldValue, finalDefault);
    }

    ///////////
    // namespace prefixes (as in Project)
    ///////////

    public void addPrefix(String prefix, String namespace) {
        namespaceSupport.declarePrefix(prefix, namespace);
        firePropertyChange("namespaces");
    }

    /**
     * @return the namespace bound to the prefix ("" for the default namespace), or null.
     */
    public String getNamespace(String prefix) {
        return namespaceSupport.getURI(prefix);
    }

    public void removePrefix(String prefix) {
        // NamespaceSupport cannot undeclare a prefix, so a new one is built with every other
        // declared prefix copied over. An unknown prefix is a no-op and fires nothing.
        if (namespaceSupport.getURI(prefix) != null) {
            NamespaceSupport s = new NamespaceSupport();
            for (Enumeration eps = namespaceSupport.getDeclaredPrefixes(); eps.hasMoreElements(); ) {
                String p = (String) eps.nextElement();
                if (!p.equals(prefix)) {
                    s.declarePrefix(p, namespaceSupport.getURI(p));
                }
            }
            namespaceSupport = s;
            firePropertyChange("namespaces");
        }
    }

    public String getPrefix(String namespaceURI) {
        return namespaceSupport.getPrefix(namespaceURI);
    }

    /**
     * Returns the declared prefixes (excluding 'xml' and the default namespace's "").
     */
    public String[] getPrefixes() {
        ArrayList pf = new ArrayList();
        for (Enumeration eps = namespaceSupport.getPrefixes(); eps.hasMoreElements(); ) {
            String p = (String) eps.nextElement();
            if (!p.equals("xml")) {
                pf.add(p);
            }
        }
        return (String[]) pf.toArray(new String[pf.size()]);
    }

    /**
     * Returns the declared prefixes, sorted, with their namespaces.
     */
    public Map getNamespaces() {
        TreeMap ns = new TreeMap();
        for (Enumeration eps = namespaceSupport.getDeclaredPrefixes(); eps.hasMoreElements(); ) {
            String p = (String) eps.nextElement();
            if (!p.equals("xml")) {
                ns.put(p, namespaceSupport.getURI(p));
            }
        }
        return ns;
    }

    ///////////
    // creates
    ///////////

    /**
     * Throws if the list already holds a component of that name.
     */
    private static void checkNewName(ModelElement[] list, String name, String what)
        throws SchemaException {
        for (int i = 0; i < list.length; i++) {
            if (list[i].getName().equals(name))
                throw new SchemaException("A " + what + " with the given name, " + name +
                    ", already exists in this schema.");
        }
    }

    public ElementDecl createElementDecl() throws SchemaException {
        ElementDecl elem = new ElementDecl(this, this);
        elementDecls.add(elem);
        fireElementAdded("elementDecls", elem);
        return elem;
    }

    /**
     * @exception SchemaException A top-level element of that name exists.
     */
    public ElementDecl createElementDecl(String name) throws SchemaException {
        checkNewName(getElementDecls(), name, "element declaration");
        ElementDecl elem = new ElementDecl(this, this);
        elem.setQName(new QName("", name));
        elementDecls.add(elem);
        fireElementAdded("elementDecls", elem);
        return elem;
    }

    public ComplexType createComplexType() throws SchemaException {
        ComplexType type = new ComplexType(this, this);
        complexTypes.add(type);
        fireElementAdded("complexTypes", type);
        return type;
    }

    /**
     * @exception SchemaException A complex type of that name exists.
     */
    public ComplexType createComplexType(String name) throws SchemaException {
        checkNewName(getComplexTypes(), name, "complex type");
        ComplexType type = new ComplexType(this, this);
        type.setQName(new QName("", name));
        complexTypes.add(type);
        fireElementAdded("complexTypes", type);
        return type;
    }

    public AttributeDecl createAttributeDecl() throws SchemaException {
        AttributeDecl attr = new AttributeDecl(this, this);
        attr.setSimpleTypeByName("string");
        attributeDecls.add(attr);
        fireElementAdded(AttributeDecl.ATTRIBUTE_DECLS_KEY, attr);
        return attr;
    }

    /**
     * @exception SchemaException A top-level attribute of that name exists.
     */
    public AttributeDecl createAttributeDecl(String name) throws SchemaException {
        checkNewName(getAttributeDecls(), name, "attribute declaration");
        AttributeDecl attr = new AttributeDecl(this, this);
        attr.setQName(new QName("", name));
        attributeDecls.add(attr);
        fireElementAdded(AttributeDecl.ATTRIBUTE_DECLS_KEY, attr);
        return attr;
    }

    /**
     * Creates a top-level simple type derived from the named base type.
     */
    public AbstractSimpleType createSimpleType(String baseName, String derivation)
        throws SchemaException {
        AbstractSimpleType type = typeFactory.createSimpleType(this, this, baseName, derivation, false);
        simpleTypes.add(type);
        fireElementAdded("simpleTypes", type);
        return type;
    }

    /**
     * @exception SchemaException A simple type of that name exists.
     */
    public AbstractSimpleType createSimpleType(String name, String baseName, String derivation)
        throws SchemaException {
        checkNewName(getSimpleTypes(), name, "simple type");
        AbstractSimpleType type = typeFactory.createSimpleType(this, this, baseName, derivation, false);
        type.setQName(new QName("", name));
        simpleTypes.add(type);
        fireElementAdded("simpleTypes", type);
        return type;
    }

    /**
     * @exception SchemaException A model group of that name exists.
     */
    public ModelGroup createModelGroup(String name) throws SchemaException {
        checkNewName(getModelGroups(), name, "model group");
        ModelGroup group = new ModelGroup(this, this);
        group.setQName(new QName("", name));
        modelGroups.add(group);
        fireElementAdded("modelGroups", group);
        return group;
    }

    /**
     * @exception SchemaException A schema of the same target namespace is imported already.
     */
    public void addImportedSchema(Schema schema) throws SchemaException {
        if (getImportedSchema(schema.getTargetNamespace()) != null)
            throw new SchemaException("A schema of the target namespace " +
                schema.getTargetNamespace() + " is imported already.");
        importedSchemas.add(schema);
        fireElementAdded("importedSchemas", schema);
    }

    ///////////
    // lookups
    ///////////

    /**
     * Names may carry a prefix; components are looked up by their local name.
     */
    private static ModelElement find(ModelElement[] list, String name) {
        String local = name.substring(name.indexOf(':') + 1);
        for (int i = 0; i < list.length; i++) {
            if (list[i].getName().equals(local))
                return list[i];
        }
        return null;
    }

    public ElementDecl getElementDecl(String name) {
        return (ElementDecl) find(getElementDecls(), name);
    }

    public ElementDecl[] getElementDecls() {
        return (ElementDecl[]) elementDecls.toArray(new ElementDecl[elementDecls.size()]);
    }

    public ComplexType getComplexType(String name) {
        return (ComplexType) find(getComplexTypes(), name);
    }

    public ComplexType[] getComplexTypes() {
        return (ComplexType[]) complexTypes.toArray(new ComplexType[complexTypes.size()]);
    }

    /**
     * @return the simple type of that name declared in this schema, else the built-in one, or null.
     */
    public AbstractSimpleType getSimpleType(String name) {
        AbstractSimpleType type = (AbstractSimpleType) find(getSimpleTypes(), name);
        return (type != null) ? type : getBuiltInType(name.substring(name.indexOf(':') + 1));
    }

    public AbstractSimpleType[] getSimpleTypes() {
        return (AbstractSimpleType[]) simpleTypes.toArray(new AbstractSimpleType[simpleTypes.size()]);
    }

    /**
     * @return the complex type of that name, else the simple (or built-in) one, or null.
     */
    public AbstractXMLType getType(String name) {
        AbstractXMLType type = getComplexType(name);
        return (type != null) ? type : getSimpleType(name);
    }

    public AttributeDecl[] getAttributeDecls() {
        return (AttributeDecl[]) attributeDecls.toArray(new AttributeDecl[attributeDecls.size()]);
    }

    public ModelGroup getModelGroup(String name) {
        return (ModelGroup) find(getModelGroups(), name);
    }

    public ModelGroup[] getModelGroups() {
        return (ModelGroup[]) modelGroups.toArray(new ModelGroup[modelGroups.size()]);
    }

    /**
     * @return the imported schema of that target namespace, or null.
     */
    public Schema getImportedSchema(String namespace) {
        for (int i = 0; i < importedSchemas.size(); i++) {
            Schema schema = (Schema) importedSchemas.get(i);
            if (schema.getTargetNamespace().equals(namespace))
                return schema;
        }
        return null;
    }

    public Schema[] getImportedSchemas() {
        return (Schema[]) importedSchemas.toArray(new Schema[importedSchemas.size()]);
    }

    ///////////
    // removes
    ///////////

    public boolean removeElementDecl(ElementDecl elem) {
        boolean removed = elementDecls.remove(elem);
        if (removed)
            fireElementRemoved("elementDecls", elem);
        return removed;
    }

    public boolean removeComplexType(ComplexType type) {
        boolean removed = complexTypes.remove(type);
        if (removed)
            fireElementRemoved("complexTypes", type);
        return removed;
    }

    public boolean removeSimpleType(AbstractSimpleType type) {
        boolean removed = simpleTypes.remove(type);
        if (removed)
            fireElementRemoved("simpleTypes", type);
        return removed;
    }

    public boolean removeAttributeDecl(AttributeDecl attr) {
        boolean removed = attributeDecls.remove(attr);
        if (removed)
            fireElementRemoved(AttributeDecl.ATTRIBUTE_DECLS_KEY, attr);
        return removed;
    }

    ///////////
    // renames: the declarations of a schema call these from setName
    ///////////

    /**
     * The name is checked against the schema's other element declarations (the element's
     * siblings) as ModelElement.setName does: a taken name is replaced by the next free one.
     */
    void renameElementDecl(String name, ElementDecl elem) {
        elem.applyName(name);
    }

    void renameSimpleType(String name, AbstractSimpleType type) {
        type.setNameDirect(name);
    }

    void renameAttributeDecl(String name, AttributeDecl attr) {
        attr.setNameDirect(name);
    }

    public void validate() throws SchemaValidationException {}
}
