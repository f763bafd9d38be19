/*
 * UDDI repository holding inquiry and publish URLs plus a user name and password. Its status
 * queries all return false, and the registration factories and prepareFilter return null. The
 * default filter and cloneFilter produce UDDIFilter objects.
 */
package com.hp.ServiceBench.Model;

import java.net.URL;

public class UDDIRepository extends Repository {

    private String userName;
    private String password;
    private URL inquiryURL;
    private URL publishURL;

    /**
     * Constructor used by SimpleModelManager.openRepository; the public constructor leaves both
     * URLs null.
     */
    UDDIRepository(ModelManager parent, URL inquiryURL, URL publishURL) {
        super(parent);
        this.inquiryURL = inquiryURL;
        this.publishURL = publishURL;
    }

    public UDDIRepository(ModelManager parent) {
        super(parent);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Fires "userName" only when the value differs, with null handled on either side; setPassword
     * follows the same rule.
     */
    public void setUserName(String userName) {
        if (this.userName == null ? userName != null
                : this.userName.equals(userName) == false) {
            this.userName = userName;
            firePropertyChange((Object)"userName");
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (this.password == null ? password != null
                : this.password.equals(password) == false) {
            this.password = password;
            firePropertyChange((Object)"password");
        }
    }

    protected RepositoryFilter createDefaultFilter() {
        return new UDDIFilter();
    }

    protected Registration createRegistration(Service service) {
        return null;
    }

    protected Registration createRegistrationCopy(Registration registration) {
        return null;
    }

    protected RepositoryFilter cloneFilter(RepositoryFilter filter) {
        return new UDDIFilter(filter);
    }

    /**
     * SimpleModelManager.openRepository matches repositories by this URL, so it identifies the
     * repository in the manager's list.
     */
    public URL getInquiryURL() {
        return inquiryURL;
    }

    public URL getPublishURL() {
        return publishURL;
    }

    public boolean isOnline() {
        return false;
    }

    public boolean isWritable() {
        return false;
    }

    public boolean isSynchronized() {
        return false;
    }

    protected boolean needsRefresh() {
        return false;
    }

    RepositoryFilter prepareFilter(RepositoryFilter filter) {
        return null;
    }
}
