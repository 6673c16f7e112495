/*
 * Storage requirements for data objects: the object id is optional, and the application attribute
 * is optional but carries a preset text.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class DataRequirements extends StorageRequirements {

    public DataRequirements() {
        setObjectID(new AttributeValue(TriState.TRUE_OR_FALSE));
        setApplication(new AttributeValue(TriState.TRUE_OR_FALSE, "LPTokenManager_2.6.14.0"));
    }

    public AttributeValue getApplication() {
        return readAttribute(Attribute.APPLICATION);
    }

    public void setApplication(final AttributeValue application) {
        writeAttribute(Attribute.APPLICATION, application);
    }

    public AttributeValue getObjectID() {
        return readAttribute(Attribute.OBJECT_ID);
    }

    public void setObjectID(final AttributeValue objectID) {
        writeAttribute(Attribute.OBJECT_ID, objectID);
    }

    /**
     * Reads the VALUE attribute, which no constructor here writes, so it returns null until
     * setValue is called; it is unrelated to AttributeValue.getValue.
     */
    public AttributeValue getValue() {
        return readAttribute(Attribute.VALUE);
    }

    public void setValue(final AttributeValue value) {
        writeAttribute(Attribute.VALUE, value);
    }
}
