package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;

/**
 * Base for schema objects that may carry at most one annotation and an id; subclasses decide what
 * counts as valid through validate().
 */
public abstract class AbstractAnnotated extends XMLSchemaObject {

    private Annotation annotation = null;
    /**
     * Starts as an empty string rather than null, so setId can compare with equals on the old
     * value.
     */
    private String     id         = "";

    protected AbstractAnnotated(ModelElement parent) {
        super(parent);
    }

    // public methods

    ///////////
    // gets:
    ///////////

    /**
     * @return annotation (null if no annotation is present)
     */
    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @return true if element is valid, false otherwise
     */
    public boolean isValid() {
        // Only SchemaValidationException is turned into false; any other exception from validate()
        // still reaches the caller.
        boolean isValid = true;
        try {
            validate();
        } catch (SchemaValidationException sve) {
            isValid = false;
        }
        return isValid;
    }

    public abstract void validate() throws SchemaValidationException;

    /////////////////
    // "creates a _" 
    /////////////////

    /**
     * Construct and add a new annotation to this type.
     * 
     * @return the annotation that was created
     * @throws SchemaException If an annotation is already a child of this object.
     */
    public Annotation createAnnotation() throws SchemaException {
        // At most one annotation per object; callers must call removeAnnotation() before creating
        // another.
        if (annotation != null) {
            String message = "This type already has an annotation associated with it. ";
            message += "You need to remove the existing annotation prior to creating ";
            message += "a new annotation.";
            throw new SchemaException(message);
        }
        annotation = new Annotation(this);
        fireElementAdded(Annotation.ELEMENT_NAME, annotation);
        return annotation;
    }

    /**
     * Construct and add a new annotation to this type with documentation and
     * create a documentation object with the contents set to the 
     * parameter value.
     * 
     * @param documentation The source of documentation.
     * @return the annotation that was created
     * @throws SchemaException If an annotation is already a child of this object.
     */
    public Annotation createAnnotationWithDocumentation(String documentation)
        throws SchemaException {
        // The local variable shadows the field. If an annotation already exists, this throws
        // before any documentation is created.
        Annotation annotation = createAnnotation();
        annotation.createDocumentationWithSource(documentation);
        return annotation;
    }

    /**
     * Construct and add a new annotation to this type with documentation
     * and appInfo entries. Create a documentation object with the source set to 
     * the documentation parameter, and create an appInfo object with its 
     * data set to the appInfo parameter.
     * 
     * @param documentationSource The source for the documentation.
     * @param appInfoData The data text for the appInfo.
     * @return the Annotation that was created.
     * @throws SchemaException    If an annotation is already a child of this object.
     */
    public Annotation createAnnotationWithDocumentationAndAppInfo(String documentationSource, String appInfoData) throws SchemaException {
        // Order matters: the annotation and its documentation are created first, then the appInfo
        // is added to the same annotation.
        Annotation annotation = createAnnotationWithDocumentation(documentationSource);
        annotation.createAppInfoWithMarkup(appInfoData);
        return annotation;
    }

    ///////////////
    // "removes a _"
    ///////////////

    /**
     * Remove this object's Annotation.
     * @return true if removed false if no object to remove.
     */
    public boolean removeAnnotation() {
        boolean removed = false;
        Annotation oldAnnotation = annotation;
        if (oldAnnotation != null) {
            removed = true;
            annotation = null;
            // Removal is reported as a property change to null, not as an element-removed event.
            firePropertyChange(Annotation.ELEMENT_NAME, oldAnnotation, annotation);
        }
        return removed;
    }

    ////////////////
    // "sets a _"
    ////////////////

    /**
     * @param id The ID value.
     * @return true if the ID has changed as a result of the set.
     */
    public boolean setId(String id) {
        boolean changed = false;
        String oldId = this.id;
        // An equal id returns false and fires no event.
        if (oldId.equals(id) == false) {
            changed = true;
            this.id = id;
            firePropertyChange("id", oldId, id);
        }
        return changed;
    }
}
