package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelPosition;

public class EmptyEditor extends SimpleEditor {

    // the position inside the ModelElement is not interpretable
    public boolean revealPosition(Object target, ModelPosition position) {
        // There is no content to position within, so this always reports success.
        return true;
    }

}
