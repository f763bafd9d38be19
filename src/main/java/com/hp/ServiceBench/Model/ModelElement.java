package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * The base class for all service model elements
 */
public abstract class ModelElement implements Comparable {

    /**
     * The four ICON_ constants are distinct values from 1 to 4; none of the code here reads them.
     */
    public static final int ICON_COLOR_16x16	= 1;
    public static final int ICON_COLOR_32x32	= 2;
    public static final int ICON_MONO_16x16	= 3;
    public static final int ICON_MONO_32x32	= 4;

    public static final String NAME_PARAMETER	= "name";
    public static final String DOCUMENTATION_PARAMETER  = "documentation";
    public static final String ERROR_INFO_PARAMETER     = "errorInfo";

    /**
     * Created on the first addPropertyChangeListener call. While it is null, no bean listener
     * exists, so every firing path checks it and sends only the model event.
     */
    private PropertyChangeSupport changeSupport	= null;
    private QName qname				= null;
    private boolean enabled			= true;
    private String documentation    = "";
    private ModelElement parent			= null;
    private Message errorInfo = null;

    /**
	 * Serial number of when this element's own flag was last set.
     */
    private int localSerial = Integer.MIN_VALUE;

    /**
	 * This element's own flag, set at serial number localSerial.
     */
    private boolean localFlag = false;

    /**
	 * Serial number of when this element's propagated flag was last set.
     */
    private int propagatedSerial = Integer.MIN_VALUE;

    /**
	 * This element's flag that also applies to its descendants.
     */
    private boolean propagatedFlag = false;

    /**
     * Shared by all elements. Each setLocalFlag or setPropagatedFlag call takes the next value, so
     * a larger serial means a more recent setting. An untouched element keeps MIN_VALUE, which is
     * older than any real setting (the first one gets MIN_VALUE + 1).
     */
    private static int serialCounter = Integer.MIN_VALUE;

    /**
     * Keyed by the concrete class, so all instances of one class share a single icon lookup.
     */
    private static HashMap iconCache = new HashMap(10);

    /**
     * Marks a class already looked up without finding an icon. It has to differ from null, because
     * a null from the cache means "not yet looked up".
     */
    private static final Object noIcon = new Object();
    private static int count			= 0;
    /**
     * Shared empty array returned by the default getSiblings. With it, every name counts as unique
     * and nextUniqueName(prefix) gives prefix + "0".
     */
    private static final ModelElement []noSiblings = new ModelElement[0];

    /**
	 * Creates a model element with the specified parent.
     */
    public ModelElement(ModelElement parent) {
        this.parent = parent;
    }
 
    /**
	 * Returns an instance of this model element which is initially identical 
     * to the specified model element.
     */
    public ModelElement(ModelElement newParent, ModelElement ele) {
        // Copies only the qname and the documentation. Enabled, the flags, errorInfo and listeners
        // start fresh. copy() finds this (parent, element) signature by reflection, so subclasses
        // must declare it with their own exact types.
        this.parent = newParent;
        qname = ele.qname;
        documentation = ele.documentation;
    }

    /**
     * Add a PropertyChangeListener which is notified of changes to any
     * property of this model element.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null)
            changeSupport = new PropertyChangeSupport(this);
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null)
	        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Gets a custom property by its name, trying the name of this
     * ModelElement's Class and then of each of its superclasses.
     */
    public String getProperty(String name) {
        String value = null;

        // Tries name + "_ELE_" + Utilities.getSimpleClassName(cls) for the runtime class, then for
        // each superclass up to ModelElement. It stops at the first non-null value and never
        // consults Object.
        for (Class cls = getClass();
             value == null && cls != Object.class;
             cls = cls.getSuperclass())
            value = ServiceBench.getString(name + "_ELE_"
                                           + Utilities.getSimpleClassName(cls));
        return value;
    }

    /**
	 * Gets the resource URL specified by the named resource key for this
     * ModelElement.
	 *
	 * @return the resource's URL or null if not found.
     */
    public URL getResource(String resKey) {
        String name = getProperty(resKey);
        // The resource name is resolved relative to the ServiceBench class. The result is null if
        // either the property or the resource is missing.
        return (name == null) ? null : ServiceBench.class.getResource(name);
    }

    /**
     * Gets the icon specified by the "ICN" property key for this
     * ModelElement.
     */
    public ImageIcon getIcon() {
        Object ico = iconCache.get(getClass());
        if (ico == null) {
            URL url = getResource("ICN");
            // A failed lookup is stored as noIcon rather than null, so it is not repeated for
            // every later call on that class.
            ico = (url == null) ? noIcon : new ImageIcon(url);

            // Classes without an icon are cached as noIcon
            iconCache.put(getClass(), ico);
        }
        return (ico == noIcon) ? null : (ImageIcon)ico;
    }

    /**
	 * Gets the children of this model element's parent model element.
     */
    public ModelElement []getSiblings() {
        // Subclasses return the group their name must be unique within. nextUniqueName and
        // isUniqueName depend on it.
        return noSiblings;
    }

    /**
     * Gets the Project Repository element for this model element
     *
     * @return the Project that is the parent of this model element
     */
    public final Project getProject() {
        Project p = null;

        // Walks up the parents recursively. The result is null when no element on the path is a
        // Project.
        if (this instanceof Project) {
            p = (Project)this;
        } else {
            ModelElement parent = getParent();
            if (parent != null)
                p = parent.getProject();
        }
        return p;
    }

    /**
	 * Gets a copy of the specified ModelElement with this ModelElement as
	 * its parent.
     */
    protected ModelElement copy(ModelElement original) {
        ModelElement copy = null;

        if (original != null) {
            try {
                // getDeclaredConstructor matches exact parameter types: the runtime class of this
                // element, then the runtime class of original. For example, Operation copying an
                // OperationMsgRef needs OperationMsgRef(Operation, OperationMsgRef).
                Class []classes = new Class[] { this.getClass(),
                                                original.getClass() };
                Object []args = new Object[] { this, original };

                copy = (ModelElement)
                    original.getClass().getDeclaredConstructor(classes)
                                       .newInstance(args);
            } catch (Exception exception) {
                // Any reflection failure prints a stack trace and yields null instead of throwing.
                exception.printStackTrace();
            }
        }
        return copy;
    }

    /**
	 * Makes a deep copy of the model element Collection.
     */
    protected Collection copyCollection(Collection collection) {
        Collection copy = null;

        if (collection != null) {
            try {
                Iterator iter = collection.iterator();
                // The collection's class must have an accessible no-argument constructor;
                // otherwise the result is null. An element whose copy fails is added as null,
                // because copy() returns null on error.
                copy = (Collection)collection.getClass().newInstance();
                while (iter.hasNext()) {
                    copy.add(copy((ModelElement)iter.next()));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return copy;
    }

    /**
	 * Makes a deep copy of the model element array.
     */
    protected Object []copyArray(Object []array) {
        // A null array throws a NullPointerException. The result is a plain Object[], not an array
        // of the original's component type.
        int size = array.length;
        Object []copy = new Object[size];

        for (int i = 0; i < size; i++)
            copy[i] = copy((ModelElement)array[i]);
        return copy;
    }

    /**
	 * Gets a qualified path array ending with this ModelElement.
     */
    public ModelElement []getPathFromRoot() {
        LinkedList list = new LinkedList();
        ModelElement up = this;
        int i, size;
        ModelElement []path;

        // Collects this element and then each ancestor; the loop below reverses them. For a
        // three-level chain root > a > this, the result is [root, a, this].
        while (up != null) {
            list.add(up);
            up = up.getParent();
        }
        size = list.size();
        path = new ModelElement[size];
        for (i = 0; i < size; i++)
            path[i] = (ModelElement)list.get(size - i - 1);
        return path;
    }

    /**
     * Gets the qualified name of this model element.
	 *
     * @return the qualified name of this model element.
     */
    public QName getQName() {
        // The default name is assigned on first access, so calling getName, toString or compareTo
        // on a new element gives it "New" + class name + a number.
        if (qname == null)
            qname = createQName();
        return qname;
    }

    /**
     * Gets the default qualified name of this model element.
	 *
     * @return the default qualified name of this model element.
     */
    public QName createQName() {
        return new QName(getDefaultNamespace(), getLocalName());
    }

    /**
     * Gets the default local name of this model element.
	 *
     * @return the default local name of this model element.
     */
    public String getLocalName() {
        return createDefaultName();
    }
  
    /**
     * Gets the default namespace of this model element.
	 *
     * @return the default namespace of this model element.
     */
    public String getDefaultNamespace() {
        return "";
    }

    /**
     * Creates a default name for this model element.
	 *
     * @return the default name of this model element.
     */
    public String createDefaultName() {
        return nextUniqueName("New" + Utilities.getSimpleClassName(this));
    }

    /**
     * Gets the next unique name of this model element with the specified
     * prefix.
	 *
     * @param prefix the leading base string of the name.
     *
     * @return the next unique name of this model element.
     */
    public String nextUniqueName(String prefix) {
        ModelElement []siblings = getSiblings();
        // Example: siblings "Op1" and "Op4" with prefix "Op" give max 4, so the result is "Op5". A
        // sibling whose suffix is not an integer, such as exactly "Op", adds one to max instead.
        // With no matching sibling, the result is prefix + "0".
        int max = -1;

        for (int i = 0; i < siblings.length; i++) {
            // Siblings other than this
            if (siblings[i] == this) {
                continue;
            }
            // Reads the field rather than getQName(), so siblings that have no name yet are
            // skipped and do not get default names as a side effect.
            QName qname = siblings[i].qname;
            if (qname != null) {
                String name = qname.getLocalPart();
                if (name.startsWith(prefix)) {
                    String newName = name.substring(prefix.length());
                    try {
                        int number = Integer.parseInt(newName);
                        // Find the largest used number
                        if (max < number) max = number;
                    } catch (NumberFormatException e) {
                        max++;
                    }
                }
            }        
        }
        return prefix + (max + 1);
    }

    /**
     * Checks for a unique name of this model element.
	 *
     * @return true if the name is unique, false otherwise.
     */
    public boolean isUniqueName(String name) {
        boolean unique = true;
        ModelElement []siblings = getSiblings();

        for (int i = 0; i < siblings.length; i++) {
            // Siblings other than this.
            if (siblings[i] == this) {
                continue;
            }
            QName qname = siblings[i].qname;
            // Compares local parts only; namespaces are ignored, and siblings without a qname
            // never count as clashes.
            if ((qname != null) && qname.getLocalPart().equals(name)) {
                unique = false;
                break;
            }
        }
        return unique;
    }

    /**
     * Sets the qualified name of this model element.
	 *
     * @param qname the new name of this model element.
     */
    public void setQName(QName qname) {
        // The first assignment always fires. Later ones fire only when the new QName differs.
        if ((this.qname == null) || !qname.equals(this.qname)) {
            this.qname = qname;
            firePropertyChange(NAME_PARAMETER);
        }
    }

    /**
     * Gets the local name of this model element.
	 *
     * @return the local name of this model element.
     */
    public String getName() {
        return getQName().getLocalPart();
    }

    /**
     * Gets the namespace of this model element.
	 *
     * @return the namespace of this model element.
     */
    public String getNamespace() {
        Project p = getProject();
        return (p == null) ? "" : p.getTargetNamespace();
    }

    /**
     * Sets the name of this model element keeping the namespace. If the
     * name is already used by a sibling, the next unique name is used
     * instead and a message is shown.
	 *
     * @param name the new name of this model element.
     * @param normalized if true, normalize the name before the duplicate
	 * check.
     */
    public void setName(String name, boolean normalized) {
        if (normalized) {
            name = Utilities.normalizeName(name, true);
        }
        // A taken name becomes the prefix for nextUniqueName. For example, "Op" with a sibling
        // named "Op" becomes "Op1", and the message reports both names.
        if (!isUniqueName(name)) {
            String oldName = name;
            Format format =
                new MessageFormat(
                    ServiceBench.getString("FMT_dupName"));
            name = nextUniqueName(name);
            ServiceBench.getMessageManager().alertMessage(
                format.format(new String[] { oldName, name }));
        }
        // getQName() may first create a default name, only so that its namespace can be kept.
        String namespace = getQName().getNamespaceURI();
        setQName(new QName(namespace, name));        
    }

    /**
     * Sets the name of this model element.
	 *
     * @param name the new name of this model element.
	 * The name is normalized by default.
     */
    public void setName(String name) {
        setName(name, true);
    }

    public String toString() {
        return getName();
    }

    /**
     * Gets the documentation of this model element.
	 *
     * @return the documentation of this model element.
     */
    public String getDocumentation() {
        return documentation;
    }  

    /**
     * Sets the documentation of this model element.
	 *
     * @param newDoc the new documentation of this model element.
     */
    public void setDocumentation(String newDoc) {
        // Fires only when the text actually changes.
        if (!newDoc.equals(this.documentation)) {
            this.documentation = newDoc;
            firePropertyChange(DOCUMENTATION_PARAMETER);
        }
    }

    /**
	 * Allows insertion or removal of members.
     *
     * @return true if its child model element can be inserted or removed,
	 * false otherwise.
     */
    public boolean canAdd(int eventType, ModelElement container) {
        return false;
    }

    public boolean canRemove(int eventType, ModelElement container) {
        return false;
    }

    protected boolean handleEvent(ServiceModelEvent event) {
        return false;
    }

    protected void propagateEvent(ServiceModelEvent event) {
        // Every element from this one up to the root handles the event. The result of handleEvent
        // is ignored, so propagation never stops early.
        handleEvent(event);
        ModelElement parent = getParent();  
        if (parent != null)
            parent.propagateEvent(event);
    }

    /**
     * Fires the event to inform model listeners that a change has occurred.
     *
     * @param type the type of event.
     * @param newVal the new value.
     */
    public final void fireEvent(int type, Object newVal) {
        propagateEvent(new ServiceModelEvent(this, type, newVal));
    }

    /**
     * Fires the event to inform model listeners that a change has occurred.
     *
     * @param type the type of event.
     */
    public final void fireEvent(int type) {
        propagateEvent(new ServiceModelEvent(this, type));
    }

    /**
     * Fires the event to inform PropertyChangeListeners listening to 
     * this model element. Additionally, fires the event to inform model
     * listeners that a corresponding change has occurred, which is helpful
     * for complex properties.
     *
     * @param propName the property name.
     * @param oldVal the old value.
     * @param newVal the new value.
     */
    public void firePropertyChange(Object propName, Object oldVal, 
                                   Object newVal) {
        // Model event type 0 carries the property name as its value; type 1 is used for additions
        // and type 2 for removals. Bean listeners are told only when propName is a String, so
        // firePropertyChange() with no arguments reaches model listeners only.
        fireEvent(ServiceModelEvent.ELEMENT_CHANGED, propName);


        if (changeSupport != null && (propName instanceof String)) {
            changeSupport.firePropertyChange((String) propName,oldVal, newVal);
        }
    }

    /**
     * Fires the event with boolean values.
     */
    public void firePropertyChange(Object propName, boolean oldB,
                                   boolean newB) {
        firePropertyChange(propName, new Boolean(oldB),
                           new Boolean(newB));
    }

    /**
     * Fires the event with integer values.
     */
    public void firePropertyChange(Object propName, int oldI,
                                   int newI) {
        firePropertyChange(propName, new Integer(oldI),
                           new Integer(newI));
    }

    /**
     * Indicates that a property changed to make all old values invalid.
     */
    public final void firePropertyChange(Object propName) {
        // PropertyChangeSupport still delivers an event whose old and new values are both null, so
        // listeners see it even though no values are given.
        firePropertyChange(propName, null, null);
    }

    /** 
     * Indicates that something changed.
     */
    public final void firePropertyChange() {
        firePropertyChange(null, null, null);
    }

    /** 
     * Notifies all model listeners that a new element was added to the model.
     */
    public final void fireElementAdded(String prop, ModelElement added) {
        // Sends the model event first, then the bean event with a null old value. Without prop,
        // only model listeners hear it.
        fireEvent(ServiceModelEvent.CHILD_ADDED, added);
        if (changeSupport != null) {
            if (prop != null) {
                changeSupport.firePropertyChange(prop, null, added);
            }
        }
    }

    /** 
     * Notifies all model listeners that a new element was added to the model.
     */
    public final void fireElementAdded(ModelElement added) {
        fireElementAdded(null, added);
    }

    /** 
     * Notifies all model listeners that an element was removed from the model.
     *
     * @param prop the Collection property to remove from.
     * @param removed the Collection member which has been removed.
     */
    public final void fireElementRemoved(String prop, ModelElement removed) {
        fireEvent(ServiceModelEvent.CHILD_REMOVED, removed);
        if (changeSupport != null) {
            if (prop != null) {
                changeSupport.firePropertyChange(prop, removed, null);
            }
        }
    }

    /** 
     * Notifies all model listeners that an element was removed from the model.
     *
     * @param removed the Collection member which has been removed.
     */
    public final void fireElementRemoved(ModelElement removed) {
        fireElementRemoved(null, removed);
    }

    /**
     * Gets the parent model element of this model element.
	 *
     * @return the parent model element of this model element.
     */
    public final ModelElement getParent() {
        return parent;
    }


    public int compareTo(Object o) {
        // Orders by local name only. The argument must be a ModelElement, and either side may
        // receive a default name while being compared.
        return getName().compareTo(((ModelElement)o).getName());
    }
  
    /**
     * Gets the customized editor for this model element,
	 * to be overridden if needed.
	 *
     * @return the customized editor name.
     */
    public String getEditorName() {
        return null;
    }

    /**
     * Checks if this model element and all of its parents are all enabled.
	 *
     * @return true if enabled, false otherwise.
     */
    public final boolean isEffectivelyEnabled() {
        // False if this element or any ancestor is disabled.
        if (!isEnabled()) 
            return false;
        ModelElement parent = getParent();
        return (parent == null) ? true :
	            parent.isEffectivelyEnabled();      
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Fires no event, so listeners are not told about enable changes.
        this.enabled = enabled;
    }

    public Message getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Message errorInfo) {
        // Null-aware comparison: fires only when the value really changes, and null is allowed
        // both ways.
        if (this.errorInfo == null ? errorInfo != null
                                   : !this.errorInfo.equals(errorInfo)) {
            this.errorInfo = errorInfo;
            firePropertyChange(ERROR_INFO_PARAMETER);
        }
    }
  
    /**
	 * Checks if this ModelElement is flagged.  Its own flag is overridden
	 * by a propagated flag of this ModelElement or its ancestors that was
	 * set more recently.
     */
    public boolean isFlagged() {
        boolean flagged = localFlag;
        int serial = localSerial;
        ModelElement elem =  this;
        // Example: own flag set at serial 5 and the parent's propagated flag at 7, so the parent's
        // value wins. A grandparent's propagated flag at 6 is then ignored. The walk ends early
        // once serial equals serialCounter, because no setting can be newer.
        while (serial < serialCounter && elem != null) {
            if (elem.propagatedSerial > serial) {
                flagged = elem.propagatedFlag;
                serial = elem.propagatedSerial;
            }
            elem = elem.getParent();
        }
        return flagged;
    }

    /**
	 * Sets this element's own flag.  The flag can later be overridden
	 * with setPropagatedFlag().
     */
    public void setLocalFlag(boolean value) {
        localFlag = value;
        // Pre-increment, so this setting is newer than every earlier one anywhere in the model.
        localSerial = ++serialCounter;
    }

    /**
	 * Sets the flag that also applies to child elements through
	 * isFlagged().
     */
    public void setPropagatedFlag(boolean value) {
        propagatedFlag = value;
        propagatedSerial = ++serialCounter;
    }

    public boolean hasError() {
        // A non-null errorInfo makes this true only when its isError() is true.
        return errorInfo != null && errorInfo.isError();
    }

    public Object accept(ServiceModelVisitor visitor) {
        return visitor.visitModelElement(this);
    }
}
