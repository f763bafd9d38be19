/*
 * Holds the Biztalk-specific delivery settings for one operation, layered on top of the SOAP
 * operation binding it extends. Each setting has a getter and a setter. A setter changes the field
 * and fires a property change named after it only when the new value differs from the current one,
 * so listeners never see events for no-op assignments. New bindings start with encryption, signing
 * and both receipts on, each time value at 100 and an empty delivery topic. The copy constructor
 * clones these values from another binding under a given service binding.
 */
package com.hp.ServiceBench.Model;

public class BiztalkOpBinding extends SOAPOpBinding {
    /**
     * Defaults used by the (service, operation) constructor; the copy constructor overwrites every
     * one of them.
     */
    private boolean useEncryption = true;
    private boolean signDocuments = true;
    private int     expirationInterval = 100;
    private String  deliveryTopic = "";

    private boolean deliveryReceiptRequired = true;
    private int     timeForDeliveryReceipt = 100;

    private boolean commitReceiptRequired = true;
    private int     timeForCommitReceipt = 100;

    BiztalkOpBinding (SOAPServiceBinding service, Operation op) {
        super(service, op);
    }

    /**
     * The superclass copies the shared SOAP state first, then every Biztalk field is taken from
     * the source, so the copy starts identical but changes independently.
     */
    BiztalkOpBinding (SOAPServiceBinding service, BiztalkOpBinding copy) {
        super(service, copy);

        useEncryption         = copy.useEncryption;
        signDocuments         = copy.signDocuments;
        expirationInterval    = copy.expirationInterval;
        deliveryTopic         = copy.deliveryTopic;

        deliveryReceiptRequired = copy.deliveryReceiptRequired;
        timeForDeliveryReceipt  = copy.timeForDeliveryReceipt;

        commitReceiptRequired = copy.commitReceiptRequired;
        timeForCommitReceipt = copy.timeForCommitReceipt;
    }

    public boolean isUseEncryption() {
        return useEncryption;
    }

    public void setUseEncryption(boolean use) {
        // Only a real change fires "useEncryption", so setting the same value twice produces one
        // event at most.
        if (useEncryption != use) {
            useEncryption = use;
            firePropertyChange ("useEncryption");
        }
    }

    public boolean isSignDocuments() {
        return signDocuments;
    }

    public void setSignDocuments(boolean sign) {
        if (signDocuments != sign) {
            signDocuments = sign;
            firePropertyChange ("signDocuments");
        }
    }

    public int getExpirationInterval() {
        return expirationInterval;
    }

    public void setExpirationInterval(int seconds) {
        if (expirationInterval != seconds) {
            expirationInterval = seconds;
            firePropertyChange ("expirationInterval");
        }
    }

    public String getDeliveryTopic () {
        return deliveryTopic;
    }

    public void setDeliveryTopic(String topic) {
        // The topic is compared by content with equals, so assigning an equal but distinct string
        // fires no event.
        if (!deliveryTopic.equals(topic)) {
            deliveryTopic = topic;
            firePropertyChange ("deliveryTopic");
        }
    }

    public boolean isDeliveryReceiptRequired() {
        return deliveryReceiptRequired;
    }

    public void setDeliveryReceiptRequired(boolean required) {
        if (deliveryReceiptRequired != required) {
            deliveryReceiptRequired = required;
            firePropertyChange ("deliveryReceiptRequired");
        }
    }

    public int getTimeForDeliveryReceipt() {
        return timeForDeliveryReceipt;
    }

    public void setTimeForDeliveryReceipt(int seconds) {
        // Example: with the default 100, calling setTimeForDeliveryReceipt(100) does nothing,
        // while calling it with 30 stores 30 and fires "timeForDeliveryReceipt".
        if (timeForDeliveryReceipt != seconds) {
            timeForDeliveryReceipt = seconds;
            firePropertyChange ("timeForDeliveryReceipt");
        }
    }

    public boolean isCommitReceiptRequired() {
        return commitReceiptRequired;
    }

    public void setCommitReceiptRequired(boolean required) {
        if (commitReceiptRequired != required) {
            commitReceiptRequired = required;
            firePropertyChange ("commitReceiptRequired");
        }
    }

    public int getTimeForCommitReceipt() {
        return timeForCommitReceipt;
    }

    public void setTimeForCommitReceipt(int seconds) {
        if (timeForCommitReceipt != seconds) {
            timeForCommitReceipt = seconds;
            firePropertyChange ("timeForCommitReceipt");
        }
    }
}
