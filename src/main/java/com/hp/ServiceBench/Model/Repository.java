/*
 * Base for a registry that keeps search filters and the registrations of services. Registrations
 * are tracked on both sides: the repository's list and the service's own set. Adding a
 * registration therefore also calls the service, then fires a "registrations" event. Subclasses
 * supply the registration objects, filter copies, default filters and the refresh test.
 */
package com.hp.ServiceBench.Model;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class Repository extends ModelElement
{
	private LinkedList filters = new LinkedList();
	private LinkedList registrations = new LinkedList();

	public Repository(ModelManager mgr)
	{
		super(mgr);
	}

	public abstract boolean isOnline();
	public abstract boolean isWritable();
	public abstract boolean isSynchronized();

	public RepositoryFilter[] getFilters() { return (RepositoryFilter[]) filters.toArray(new RepositoryFilter[filters.size()]); }

	public boolean removeFilter(RepositoryFilter f) {
		return filters.remove(f);
	}

	protected abstract RepositoryFilter cloneFilter(RepositoryFilter f);

	protected abstract RepositoryFilter createDefaultFilter();

	abstract RepositoryFilter prepareFilter(RepositoryFilter f);

	/**
	 * Stores and returns the subclass's clone, not the argument; no event is fired for filter
	 * changes.
	 */
	public RepositoryFilter addFilterCopy(RepositoryFilter f)
	{
		f = cloneFilter(f);
		filters.add(f);
		return f;
	}

	public RepositoryFilter addNewFilter() {
		RepositoryFilter f = createDefaultFilter();
		filters.add(f);
		return f;
	}

	/**
	 * Fires a generic property change only when the subclass reports that a refresh is needed.
	 */
	public final void refreshIfNeeded()
	{
		if (needsRefresh())
		{
			firePropertyChange();
		}
	}
	protected abstract boolean needsRefresh();

	protected abstract Registration createRegistration(Service s);
	protected abstract Registration createRegistrationCopy(Registration src);

	public final Registration getOrCreateRegistration(Service src)
	{
		Registration reg = null;
		for (Iterator i = registrations.iterator(); reg == null && i.hasNext(); ) {
			Registration r = (Registration) i.next();
			// Services are matched by identity, so at most one registration per service object is
			// created here.
			if (r.getService() == src) {
				reg = r;
			}
		}
		if (reg == null)
		{
			reg = createRegistration(src);
			registrations.add(reg);
			src.addRegistration(reg);
			fireElementAdded("registrations", reg);
		}
		return reg;
	}

	public final Registration importRegistration(Registration src)
	{
		Registration reg = src;
		// A registration that already belongs to this repository is returned unchanged; otherwise
		// a copy is made and linked to its service.
		if (src.getRepository() != this)
		{
			reg = createRegistrationCopy(src);
			registrations.add(reg);
			reg.getService().addRegistration(reg);
			fireElementAdded("registrations", reg);
		}
		return reg;
	}

	public final Registration ensureRegistration(Registration src)
	{
		if (src.getRepository() != this)
		{
			src = importRegistration(src);
		}
		return src;
	}

	public boolean removeRegistration(Registration reg)
	{
		// Because of the short-circuit, the service is told only when this repository actually
		// held the registration.
		return registrations.remove(reg) && reg.getService().removeRegistration(reg);
	}

	public void clearRegistrations()
	{
		// Empties only this repository's list; services are not told and no event is fired.
		registrations.clear();
	}

	public Registration[] getRegistrations() {
		return (Registration[]) registrations.toArray(new Registration[registrations.size()]);
	}
}
