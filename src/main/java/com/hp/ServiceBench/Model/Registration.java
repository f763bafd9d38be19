/*
 * Links one Service to the Repository that holds it and carries an enabled flag; subclasses decide
 * whether the entry may be modified, deleted or registered.
 */
package com.hp.ServiceBench.Model;

public abstract class Registration extends ModelElement {
	private Repository repository;
	private Service service;
	private boolean enabled = true;

	Registration(Repository repository, Service service) {
		super(repository);
		this.repository = repository;
		this.service = service;
	}
	/**
	 * The copy belongs to the new repository but points at the same service as the source.
	 */
	Registration(Repository repository, Registration src) {
		super(repository, src);
		this.repository = repository;
		this.service = src.service;
	}
	public Repository getRepository() {
		return repository;
	}
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Fires "dirty" only on a real change, while enable fires it on every call.
	 */
	public void disable() {
		if (enabled) {
			enabled = false;
			firePropertyChange("dirty");
		}
	}
	public void enable() {
		enabled = true;
		firePropertyChange("dirty");
	}
	public abstract boolean canModify();
	public abstract boolean canDelete();
	public abstract boolean canRegister();

	public Service getService() {
		return service;
	}
}
