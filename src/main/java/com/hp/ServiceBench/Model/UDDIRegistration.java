/*
 * UDDI registration of a service that can be neither modified nor deleted; canRegister is true
 * only once a tModel key is present.
 */
package com.hp.ServiceBench.Model;

import java.net.URL;

public class UDDIRegistration extends Registration {

    private String tModelKey = null;
    private URL overviewURL;

    UDDIRegistration(Repository repo, Service service) {
        super(repo, service);
    }

    UDDIRegistration(Repository repository, Registration srcRegistration) {
        super(repository, srcRegistration);
    }

    public boolean canModify() {
        return false;
    }

    public boolean canDelete() {
        return false;
    }

    public boolean canRegister() {
        return tModelKey != null;
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public URL getOverviewURL() {
        return overviewURL;
    }

    public void setOverviewURL(URL overviewURL) {
        // Fires "overviewURL" only when the value changes, treating two nulls as equal and
        // comparing non-null values with URL.equals.
        if (this.overviewURL == null ? overviewURL != null
                : this.overviewURL.equals(overviewURL) == false) {
            this.overviewURL = overviewURL;
            firePropertyChange((Object)"overviewURL");
        }
    }

}
