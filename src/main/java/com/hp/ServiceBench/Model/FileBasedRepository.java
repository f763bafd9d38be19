/*
 * A repository backed by files rather than a live service. It reports itself as offline, writable
 * and always in sync, so it never asks to be refreshed. It creates FileBasedRegistration objects
 * both for new services and for copies. Filtering is not supported: every filter hook returns
 * null.
 */
package com.hp.ServiceBench.Model;

/**
 * The file based {@link Repository} implementation.
 */
public class FileBasedRepository extends Repository {    
    FileBasedRepository(ModelManager manager) {
        super(manager);
    }

    public boolean isOnline() {
        return false;
    }

    public boolean isWritable() {
        return true;
    }

    public boolean isSynchronized() {
        return true;
    }

    protected boolean needsRefresh() {
        return false;
    }

    /**
     * Both factory methods build a FileBasedRegistration, so every registration this repository
     * holds is file-based.
     */
    protected Registration createRegistration(Service service) {
        return new FileBasedRegistration(this, service);
    }

    protected Registration createRegistrationCopy(Registration service) {
        return new FileBasedRegistration(this, service);
    }

    // Dummy filter mechanism
    protected RepositoryFilter createDefaultFilter() {
        return null;
    }

    protected RepositoryFilter cloneFilter(RepositoryFilter copy) {
        return null;
    }

    RepositoryFilter prepareFilter(RepositoryFilter filter) {
        return null;
    }
}
