package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.QName;

/**
 * Class implementing a reference to a Model Group.
 *
 */
public class ModelGroupReference extends AbstractAnnotated
{
  private static String nullArgumentMessage = "A null argument was passed to the " +
      "constructor of ModelGroupReference";

  /**
   * Holds a reference to the Schema scope of this reference; used to qualify the name with the target namespace.
   */
  private Schema schema = null;

  /**
   * Holds the name of the Model Group referenced.
   */
  private String reference = "";

  // Constructors
  ModelGroupReference(AbstractAnnotated parent, Schema root)
  throws SchemaException
  {
    super(parent);

    // A null schema raises the checked SchemaException here, whereas ElementDecl raises
    // IllegalArgumentException.
    if (root == null)
      {
        String message = nullArgumentMessage;

        throw new SchemaException(message + "; 'schema' must not be null.");
      }

    schema = root;
  }

  public QName getQName()
  {
    QName qname = super.getQName();

    // Only an empty namespace is filled, and only with a non-empty target namespace. A new QName
    // is returned and the stored one is left unchanged.
    if (qname.getNamespaceURI().length() == 0)
      {
        if (schema != null)
          {
            String tns = schema.getTargetNamespace();

            if (tns.length() != 0)
              qname = new QName(tns, qname.getLocalPart());
          }
      }

    return qname;
  }

  public String getReference()
  {
    return reference;
  }

  public void setReference(String value)
  throws SchemaException
  {
    // An empty name is rejected. A null value throws NullPointerException from length(). No
    // property change fires.
    if (value.length() == 0)
      {
        String message = nullArgumentMessage;

        throw new SchemaException(message + "; 'reference' must not be " +
            "null.");
      }

    reference = value;
  }

  public ModelGroup getModelGroup()
  {
    // The name is looked up in the schema on every call.
    return schema.getModelGroup(reference);
  }

  public void validate()
  throws SchemaValidationException
  {
  }
}
// End ModelGroupReference
