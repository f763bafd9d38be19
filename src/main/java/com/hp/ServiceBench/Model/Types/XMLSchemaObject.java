package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;

/**
 * Base of every XML Schema model object: a model element whose parent is the schema object that
 * holds it (or the Project, for a Schema).
 */
public abstract class XMLSchemaObject extends ModelElement {

    protected XMLSchemaObject(ModelElement parent) {
        super(parent);
    }
}
