package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.QName;

import java.util.ArrayList;

/**
 * Internal representation of an XML Schema element declaration.
 *
 */
public class ElementDecl extends AbstractParticle
{
  /**
   * Standardized exception log preambles
   */
  private final static String nullArgumentMessage = "A null argument was passed to the constructor of " + ElementDecl.class.getName();

  /**
   * Whether an anonymous simple or complex type has been created for this element.
   */
  private boolean hasSimpleType = false;

  private boolean hasComplexType = false;

  private ArrayList constraints = null;

  private BlockList block = null;

  private String defaultValue = "";

  private FinalList finalList = null;

  private String fixedValue = "";

  private Form form = null;

  private boolean isAbstract = false;

  private boolean nillable = false;

  private String reference = "";

  private String substitutionGroup = "";

  private AbstractXMLType type = null;

  /**
   * The schema is checked only after super(parent, schema) has run. block and finalList start as
   * empty lists because setBlock and setFinal call equals on the current value.
   */
  ElementDecl(AbstractAnnotated parent, Schema schema)
  {
    super(parent, schema);

    if (schema == null)
      {
        String preamble = nullArgumentMessage;
        String errorMessage = preamble + "; 'schema' must not be null.";

        throw new IllegalArgumentException(errorMessage);
      }

    block = new BlockList();
    finalList = new FinalList();
  }

  public String getDefaultValue()
  {
    return this.defaultValue;
  }

  public String getFixedValue()
  {
    return this.fixedValue;
  }

  public Form getForm()
  {
    return this.form;
  }

  public String getName()
  {
    return getName(false);
  }

  /**
   * Group.addElementDecl registers under getName(true), which is the declared name. getName() and
   * Group.getElementDecl(String) use the ref string when one is set.
   */
  public String getName(boolean ignoreReference)
  {
    String name = "";

    // If there is a reference attribute on this element and the
    // 'ignoreReference' parameter is false, return the reference
    // attribute value as the name else return the name of this
    // element as it was declared without consideration for the
    // reference attribute.
    if (hasReference() && !ignoreReference)
      name = reference;
    else
      name = super.getName();

    return name;
  }

  /**
   * An element with a ref takes the type of the element it references. It yields null when the
   * schema has no element of that name.
   */
  public AbstractXMLType getType()
  {
    AbstractXMLType type = null;

    if (hasReference())
      {
        // Resolve any referenced element types
        ElementDecl referencedElement = getReference();

        if (referencedElement != null)
          type = referencedElement.getType();

        return type;
      }

    // Otherwise resolve the type assigned to this element

    if (this.type == null)
      return null;
    else
      return this.type.getType();
  }

  /**
   * Returns null when no ref is set or when the schema holds no element declaration of that name.
   */
  public ElementDecl getReference()
  {
    ElementDecl element = null;

    if (reference.length() != 0)
      element = getSchema().getElementDecl(reference);

    return element;
  }

  public String getSubstitutionGroup()
  {
    return this.substitutionGroup;
  }

  public boolean isAbstract()
  {
    return isAbstract;
  }

  /**
   * Simple types and null give false. A complex type counts only with simple content, a group, or
   * at least one attribute declaration.
   */
  public boolean hasContent()
  {
    AbstractXMLType type = getType();

    if (type instanceof AbstractSimpleType)
      return false;

    if (type instanceof ComplexType)
      {
        if (((ComplexType)type).hasSimpleContent())
          return true;

        if (((ComplexType)type).getGroup() != null)
          return true;

        if (((ComplexType)type).getAttributeDecls().length > 0)
          return true;

        return false;
      }

    return false;
  }

  public boolean isNillable()
  {
    return nillable;
  }

  /**
   * Returns 'true' is this element declaration contains a reference to an external declaration.
   *
   * @return 'true' is this element declaration contains a reference to an external declaration.
   */
  public boolean hasReference()
  {
    return reference.length() != 0;
  }

  /**
   * Sets whether this element is abstract.
   */
  public void setAbstract(boolean isAbstract)
  {
    boolean oldValue = this.isAbstract;

    // A property change fires only on an actual change; other setters here follow the same rule.
    if (oldValue != isAbstract)
      {
        this.isAbstract = isAbstract;
        firePropertyChange("abstract", oldValue, isAbstract);
      }
  }

  public void setDefaultValue(String value)
  {
    String oldValue = this.defaultValue;

    // The field starts as an empty string, so the first comparison runs against "".
    if (!oldValue.equals(value))
      {
        this.defaultValue = value;
        firePropertyChange("defaultValue", oldValue, value);
      }
  }

  /**
   * Unlike most setters here, this one fires no property change; setNillable does the same.
   */
  public void setForm(Form form)
  {
    this.form = form;
  }

  public void setFixedValue(String value)
  {
    String oldValue = this.fixedValue;

    if (!oldValue.equals(value))
      {
        this.fixedValue = value;
        firePropertyChange("fixedValue", oldValue, value);
      }
  }

  /**
   * Sets the name of this element declaration.
   *
   * @param name The proposed name.
   */
  public void setName(String name)
  {
    AbstractAnnotated parent = (AbstractAnnotated)getParent();

    // If our parent is the Schema or a Group, we need to ensure that no other element
    // declaration shares our name (a Group also updates its name list). Otherwise, nothing to do.
    if (parent instanceof Schema)
      ((Schema)parent).renameElementDecl(name, this);
    else if (parent instanceof Group)
      ((Group)parent).renameElementDecl(name, this);
    else
      applyName(name);
  }

  /**
   * A package-private method to set the name directly, without checking
   * the name in the Schema scope.
   *
   * @param name The name to apply to the element declaration.
   */
  void applyName(String name)
  {
    super.setName(name);
  }

  public void setNillable(boolean nillable)
  {
    this.nillable = nillable;
  }

  /**
   * Only the name is stored. If the target itself carries a ref, getName() returns that ref, so
   * the ref is stored. A null target clears the reference to "".
   */
  public void setReference(ElementDecl reference)
  {
    String localName = "";
    String oldReference = this.reference;

    if (reference != null)
      localName = reference.getName();

    if (!oldReference.equals(localName))
      {
        this.reference = localName;
        firePropertyChange("reference", oldReference, localName);
      }
  }

  /**
   * Sets the reference (ref) attribute for this element declaration. This method does not resolve nor validate the reference.
   *
   * @param reference The name of the referenced element.
   */
  public void setReference(String reference)
  {
    String oldReference = this.reference;

    // Setting "" makes hasReference() false, so getName() and getType() use this element's own
    // name and type again.
    if (!oldReference.equals(reference))
      {
        this.reference = reference;
        firePropertyChange("reference", oldReference, reference);
      }
  }

  /**
   * Assigns the specified group to this element; sets the substitutionGroup attribute.
   */
  public boolean setSubstitutionGroup(String substitutionGroup)
  {
    // The return value is true only when the stored value actually changed.
    boolean groupChanged = false;
    String oldValue = this.substitutionGroup;

    if (!oldValue.equals(substitutionGroup))
      {
        groupChanged = true;
        this.substitutionGroup = substitutionGroup;
        firePropertyChange("substitutionGroup", oldValue, substitutionGroup);
      }

    return groupChanged;
  }

  public void setType(AbstractXMLType type)
  {
    AbstractXMLType oldType = this.type;

    // Types are compared by identity, not equals. A second "anonymousType" event fires when either
    // side is a ComplexType, with a non-complex side reported as null.
    if (this.type != type)
      {
        this.type = type;

        firePropertyChange("type", oldType, type);

        if (oldType instanceof ComplexType || type instanceof ComplexType)
          firePropertyChange("anonymousType",
              (oldType instanceof ComplexType ? oldType : null),
              (type instanceof ComplexType ? type : null));
      }
  }

  /**
   * Assigns a reference to the named type as the type of this element.
   */
  public void setTypeName(String typeString)
  {
    // Each call builds a new TypeReference in the empty namespace, so setType always sees a
    // different object and fires.
    TypeReference typeRef = new TypeReference(this);
    typeRef.setQName(new QName("", typeString));
    typeRef.setSchema(getSchema());
    setType(typeRef);
  }

  /**
   * Returns the elements indicating which derivation methods are blocked.
   */
  public BlockList getBlock()
  {
    return this.block;
  }

  /**
   * Sets the block property of this element.
   */
  public void setBlock(BlockList block)
  {
    BlockList oldBlockList = this.block;

    if (!oldBlockList.equals(block))
      {
        this.block = block;
        firePropertyChange("block", oldBlockList, block);
      }
  }

  /**
   * Returns the elements indicating which derivation methods are final.
   */
  public FinalList getFinal()
  {
    return this.finalList;
  }

  /**
   * Sets the final property of this element.
   */
  public void setFinal(FinalList finalList)
  {
    FinalList oldFinalList = this.finalList;

    if (!oldFinalList.equals(finalList))
      {
        this.finalList = finalList;
        firePropertyChange("final", oldFinalList, finalList);
      }
  }

  /**
   * Creates a new anonymous SimpleType and assigns it as the type of this element. The anonymous type is derived from "string" by
   * "restriction".
   *
   * @exception SchemaException if an anonymous type has already been created for this element.
   */
  public AbstractSimpleType createSimpleType()
  throws SchemaException
  {
    AbstractSimpleType simpleType = null;

    // The two flags allow at most one anonymous type per element until reset() clears them.
    if (hasSimpleType)
      throw new SchemaException("Only one (1) 'simpleType' may appear in an element definition.");
    else if (hasComplexType)
      throw new SchemaException("Both 'simpleType' and 'complexType' cannot appear in the same element definition.");

    hasSimpleType = true;
    simpleType = getSchema().getTypeFactory().createSimpleType((AbstractAnnotated)this, getSchema(), "string", "restriction", false);
    // The empty name is what keeps the new type anonymous.
    simpleType.setNameDirect("");
    setType(simpleType);

    return simpleType;
  }

  /**
   * Creates a new anonymous SimpleType and assigns it as the type of this element.
   *
   * @param baseTypeName The name of the base type.
   * @param derivationMethod The derivation method.
   * @exception SchemaException if an anonymous type has already been created for this element.
   */
  public AbstractSimpleType createSimpleType(String baseTypeName, String derivationMethod)
  throws SchemaException
  {
    AbstractSimpleType simpleType = null;

    if (hasSimpleType)
      throw new SchemaException("Only one (1) 'simpleType' may appear in an element definition.");
    else if (hasComplexType)
      throw new SchemaException("Both 'simpleType' and 'complexType' cannot appear in the same element definition.");

    hasSimpleType = true;
    simpleType = getSchema().getTypeFactory().createSimpleType((AbstractAnnotated)this, getSchema(), baseTypeName, derivationMethod, false);
    simpleType.setNameDirect("");
    setType(simpleType);

    return simpleType;
  }

  /**
   * Creates a new anonymous ComplexType and assigns it as the type of this element.
   *
   * @exception SchemaException if an anonymous type has already been created for this element.
   */
  public ComplexType createComplexType()
  throws SchemaException
  {
    ComplexType complexType = null;

    if (hasComplexType)
      throw new SchemaException("Only one (1) 'complexType' may appear in an element definition.");
    else if (hasSimpleType)
      throw new SchemaException("Both 'simpleType' and 'complexType' cannot appear in the same element definition.");

    hasComplexType = true;
    complexType = new ComplexType(this, getSchema());
    // The empty name keeps the new complex type anonymous, so getAnonymousType() can return it.
    complexType.applyName("");
    setType(complexType);

    return complexType;
  }

  /**
   * Clears both flags so a new anonymous type may be created. setType(null) fires "anonymousType"
   * too if the old type was complex.
   */
  public void reset()
  {
    hasSimpleType = false;
    hasComplexType = false;
    setType(null);
  }

  public ModelElement[] getSiblings()
  {
    // Parents other than Schema or Group give an empty array.
    ModelElement[] siblings = new ModelElement[0];
    ModelElement parent = getParent();

    if (parent instanceof Schema)
      siblings = ((Schema)parent).getElementDecls();
    else if (parent instanceof com.hp.ServiceBench.Model.Types.Group)
      siblings = ((Group)parent).getElementDecls();

    return siblings;
  }

  /**
   * Gets the anonymous ComplexType associated with this element.
   *
   * @return The anonymous complexType associated with this element. If none exists, null is returned.
   */
  public ComplexType getAnonymousType()
  {
    ComplexType type = null;
    // Uses getType(), so an element with a ref reports the anonymous type of the element it
    // references.
    AbstractXMLType declaredType = getType();

    if ((declaredType != null) && (declaredType instanceof ComplexType))
      {
        if (((ComplexType)declaredType).isAnonymous())
          type = (ComplexType)declaredType;
      }

    return type;
  }

  public String toString()
  {
    int minOccurs, maxOccurs;
    ModelElement xmlType = getType();
    String name = getName();

    minOccurs = getMinOccurs();
    maxOccurs = getMaxOccurs();

    // Example: name "item", minOccurs 0, maxOccurs -1, type "string" gives "item[0, *]:string".
    // Exactly-once occurrence adds no bracket.
    if ((minOccurs != 1) || (maxOccurs != 1))
      name = name + "[" + minOccurs + ", " + (maxOccurs < 0 ? "*" : Integer.toString(maxOccurs)) + "]";

    if (xmlType != null)
      {
        String typeName = xmlType.getName();

        if ((typeName != null) && (typeName.length() > 0))
          name = name + ":" + typeName;
      }

    return name;
  }

  public void validate()
  throws SchemaValidationException
  {
    // A ref must resolve in the schema. Without a ref, only a null name fails; an empty name
    // passes this check.
    if (reference != null && reference.length() != 0)
      {
        // Verify that this element references an existing element declaration
        if (getSchema().getElementDecl(reference) == null)
          {
            throw new SchemaValidationException("<element ref=\"" + reference + "\"> " +
                "is not resolvable.");
          }
      }
    else if (getName() == null)
      {
        throw new SchemaValidationException("<element> is missing required " +
            "'name' or 'ref' attribute.");
      }
  }
}
