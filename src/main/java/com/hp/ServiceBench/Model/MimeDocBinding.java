/*
 * Places each part of an operation message in the SOAP body, in a MIME part or nowhere, with a
 * content type for each part. The part mappings are not fixed: getParts rebuilds them from the
 * referenced message on every call and reuses the existing mapping for each MsgPart it has already
 * seen. This is how location and content-type changes survive across calls and stay in step with
 * the message. Every name-based operation goes through getPart, and from there through getParts,
 * so each lookup reflects the current message.
 */
package com.hp.ServiceBench.Model;

import java.util.ArrayList;

import com.hp.ServiceBench.Util.Utilities;

/**
 * The MIME variant for document bindings.
 */
public class MimeDocBinding extends DocumentBinding {
    /**
     * A per-Part specialisation to express the MIME placement of SOAP parts.
     */
    public static class PartMapping {
        /**
         * A new mapping starts in the SOAP body with the SOAP content type; setting a location or
         * content type fires no property change.
         */
        private String  contentType;
        private int     locationCode;
        private MsgPart msgPart;
        /**
         * The binding that created this mapping.
         */
        private final MimeDocBinding owner;
                
        private PartMapping (MimeDocBinding owner, MsgPart msgPart) {
            this.owner      = owner;
            this.msgPart    = msgPart;
            locationCode    = LOC_SOAP_BODY;
            contentType     = SOAP_CONTENT_TYPE;
        }

        public String getPartName () {
            return msgPart.getName();
        }

        public void reset (String namespace) {
            // Should reset to a default mapping.
        }

        public MsgPart getMsgPart () {
            return msgPart;
        }
        
        public String getContentType () {
            return contentType;
        }

        /**
         * Returns the content type string split into tokens on comma and space, so one part can
         * list several types.
         */
        public String[] getContentTypes () {
            return Utilities.tokenize (contentType, ", ");
        }
        
        public void setContentType (String newContent) {
            contentType = newContent;
        }

        public int getLocationCode () {
            return locationCode;
        }

        public void setLocationCode (int location) {
            // We could also call owner.markMimePart here.
            locationCode = location;
        }
    }
    
    private PartMapping [] parts;
    private OperationMsgRef msgRef;
    
    /**
     * No mappings exist yet; they are created lazily by the first getParts call once the message
     * is available.
     */
    MimeDocBinding(OperationBinding operation, OperationMsgRef ref) {
        super(operation);
        msgRef = ref;
        parts = null;
    }

    /**
     * Only the message reference is taken from the source; the mappings are rebuilt from scratch
     * when getParts is first called.
     */
    MimeDocBinding(OperationBinding operation, MimeDocBinding copy) {
        super (operation);
        msgRef = copy.msgRef;
        parts = null;
    }

    /**
     * Moves the named part into a MIME part with the given content type; an unknown name is
     * ignored.
     */
    public void markMimePart (String partName, String contentType) {
        PartMapping part = getPart(partName);

        if (part != null) {
            part.setLocationCode (LOC_MIME_PART);
            part.setContentType (contentType);
        }
    }

    public PartMapping findPart(String partName) {
        return getPart(partName);
    }

    /**
     * Returns false and changes nothing when no part has that name.
     */
    public boolean omitPart(String partName) {
        PartMapping part = getPart(partName);
        boolean res = (part != null);

        if (res)
            part.setLocationCode(LOC_OMIT);
        return res;
    }

    /**
     * Only parts in MIME parts become omitted; parts in the SOAP body are left as they are.
     */
    public void omitMimeParts() {
        PartMapping [] array = getParts();
    
        for (int i = 0; i < array.length; i++) {
            if (array[i].getLocationCode() == LOC_MIME_PART)
                array[i].setLocationCode(LOC_OMIT);
        }
    }

    /**
     * Example: parts a, b and c, where only b is marked as a MIME part, give an array holding just
     * b's mapping.
     */
    public PartMapping[] getMimeParts() {
        PartMapping [] parts = getParts();
        ArrayList mimeParts = new ArrayList();

        for (int i = 0; i < parts.length; i++) {
            if (parts[i].getLocationCode() == LOC_MIME_PART)
                mimeParts.add(parts[i]);
        }
        return (PartMapping[]) mimeParts.toArray(new PartMapping[mimeParts.size()]);
    }

    public String getEditorName () {
        return "SOAPBindingEditor";
    }

    /**
     * Linear search by name that stops at the first match, so with duplicate names the earlier
     * part wins. partName must not be null, since equals is called on it.
     */
    public PartMapping getPart(String partName) {
        PartMapping tmp = null;
        PartMapping [] parts = getParts();
        
        for (int i = 0; tmp == null && i < parts.length; i++) {
            if (partName.equals(parts[i].getPartName()))
                tmp = parts[i];
        }
        return tmp;
    }
    
    public final void setPartContentType(String partName, String contentType) {
        PartMapping part = getPart (partName);

        if (part != null)
            part.setContentType(contentType);
    }   
 
    /**
     * Matches by object identity on the MsgPart, not by name, so a part that is replaced in the
     * message gets a fresh default mapping.
     */
    private final PartMapping getPartForMsg (MsgPart msgPart) {
        PartMapping part = null;
        
        // Before the first getParts call there are no stored mappings, so nothing is found.
        if (parts != null) {
            for (int i = 0; part == null && i < parts.length; i++) {
                if (parts[i].getMsgPart() == msgPart)
                    part = parts[i];
            }
        }
        return part;
    }

    public PartMapping [] getParts() {
        // Fetched again on every call, so parts added to or removed from the message appear at
        // once.
        OperationMsg message = msgRef.getMessage();
        PartMapping [] res;
        
        if (message != null) {
            MsgPart [] msgParts = message.getMsgParts();
            res = new PartMapping[msgParts.length];

            for (int i = 0; i < msgParts.length; i++) {
                // Example: if the message had parts a and b and c is added, a and b keep their
                // mappings and settings while c gets a new default mapping.
                PartMapping part = getPartForMsg (msgParts[i]);
                if (part == null)
                    part = new PartMapping (this , msgParts[i]);
                res[i] = part;
            }
            // Keep a separate copy so callers cannot change
            // the internal array structure.
            parts = res.clone();
        } else {
            // With no message, callers get an empty array and the stored mappings are left
            // untouched.
            res = new PartMapping[0];
        }
        return res;
    }
}
