/*
 * Holds the appInfo and documentation children of one annotated schema object in two separate
 * lists. The create methods build a child whose parent is this annotation, add it to its list and
 * fire an element-added event. The remove methods drop a child from its list without firing any
 * event. The getters copy each list into a new array.
 */
package com.hp.ServiceBench.Model.Types;

import java.util.ArrayList;

public class Annotation extends XMLSchemaObject {

    private ArrayList appInfos      = null;
    private ArrayList documentations = null;

    /** The name of this element: "annotation". */
    static final String ELEMENT_NAME = "annotation";
    
    /**
     * Annotation is a container for appinfo and documentation.
     * Specifically built to hold either a list of appinfo 
     * or documentation that pertains to a corresponding model element
     * that extends XMLSchemaObject
     * 
     */
    Annotation(AbstractAnnotated parent) {
        super(parent);
        // Both lists are created here, so the add, get and remove methods never meet a null list.
        appInfos      = new ArrayList();
        documentations = new ArrayList();
    }

    ///////////
    // adds / gets:
    ///////////
    void addAppInfo(AppInfo element) {
        // A null child is ignored: nothing is added and no event fires.
        if (element != null) {
            appInfos.add(element);
            fireElementAdded("appInfo", element);
        }
    }

    void addDocumentation(Documentation element) {
        if (element != null) {
            documentations.add(element);
            fireElementAdded("documentations", element);
        }
    }

    public AppInfo[]  getAppInfos() {
        // toArray fills a new array on each call, so a caller that changes the array does not
        // change this annotation.
        return (AppInfo[]) appInfos.toArray(new AppInfo[appInfos.size()]);
    }

    public Documentation[] getDocumentations() {
        return (Documentation[]) documentations.toArray(new Documentation[documentations.size()]);
        
    }

    ///////////
    // create:
    ///////////
    public AppInfo createAppInfo() {
        AppInfo appInfo = new AppInfo(this);
        addAppInfo(appInfo);
        return appInfo;
    }

    public AppInfo createAppInfoWithMarkup(String appInfo) {
        AppInfo appInfoObject = createAppInfo();
        // The markup is set after the child is added, so the element-added event fires before the
        // markup property change.
        appInfoObject.setMarkup(appInfo);
        return appInfoObject;
    }

    public Documentation createDocumentation() {
        Documentation docObj = new Documentation(this);
        addDocumentation(docObj);
        return docObj;
    }

    public Documentation createDocumentationWithSource(String documentation) {
        Documentation docObj = createDocumentation();
        docObj.setSource(documentation);
        return docObj;
    }

    //////////////
    // remove:
    //////////////
    public boolean removeAppInfo(AppInfo appInfo) {
        boolean value = false;
        if (appInfo != null) {
            // ArrayList.remove matches by equals, removes only the first match and returns false
            // if none is found.
            value = appInfos.remove(appInfo);
        }
        return value;
    }

    public boolean removeDocumentation(Documentation documentation) {
        boolean value = false;
        if (documentation != null) {
            value = documentations.remove(documentation);
        }
        return value;
    }

    /**
     * No rule is checked, so an annotation always validates.
     */
    public void validate() throws SchemaValidationException {}
}
