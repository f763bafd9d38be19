/*
 * A registration of a service in a file-based repository, tied to the URL of its file. It cannot
 * be modified or deleted through this API. It can be registered only after a URL change has been
 * recorded through setURL, which also enables the registration and notifies listeners.
 */
package com.hp.ServiceBench.Model;

import java.net.URL;

public class FileBasedRegistration extends Registration {
    private boolean modified = false;
    private URL url;

    FileBasedRegistration (Repository repository, Service service) {
        super (repository, service);
    }

    /**
     * Only the service is taken from the source, so the new registration has no URL and cannot
     * register until setURL is called.
     */
    FileBasedRegistration (Repository repository, Registration copy) {
        this (repository, copy.getService());
    }

    public URL getURL() {
        return url;
    }
    
    public void setURL(URL url) {
        // Compares the URLs safely when either one is null: null to null is no change, and null to
        // a URL counts as a change.
        if (this.url == null ? url != null : !this.url.equals(url)) {
            this.url = url;
            // Once set, the flag stays true in this class, so canRegister keeps returning true
            // after the first URL change.
            modified = true;
            enable();
            firePropertyChange("url");
        }
    }

    public boolean canModify() {
        return false;
    }

    public boolean canDelete() {
        return false;
    }

    public boolean canRegister() {
        return modified;
    }
}
