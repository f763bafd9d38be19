/*
 * A resource bundle with no entries, so every key lookup fails with MissingResourceException.
 */
package com.hp.ServiceBench;

import java.util.ListResourceBundle;

class EmptyResourceBundle extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    private Object[][] contents = {
    };
}
