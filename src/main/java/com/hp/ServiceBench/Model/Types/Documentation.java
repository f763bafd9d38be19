package com.hp.ServiceBench.Model.Types;

/**
 * Documentation holds the human-readable text of an annotation: a markup and a source, as AppInfo
 * holds its application data.
 */
public class Documentation extends AppInfo {
    /**
     * The name of this model element: "documentation".
     */
    static final String ELEMENT_NAME = "documentation";

    /**
     * Construct a new object with a specified owner.
     *
     * @param parent  The annotation holding this documentation.
     */
    Documentation(Annotation parent) {
        super(parent);
    }
}
