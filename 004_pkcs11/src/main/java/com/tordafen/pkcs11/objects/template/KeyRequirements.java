/*
 * Storage requirements shared by all keys: a required id, optional start and end dates, and a
 * derive attribute registered with state FALSE.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class KeyRequirements extends StorageRequirements {

    public KeyRequirements(final String id) {
        // The id text is stored as given, with no encoding or check; a null id is kept as null.
        setId(new AttributeValue(TriState.TRUE, id));
        setStartDate(new AttributeValue(TriState.TRUE_OR_FALSE));
        setEndDate(new AttributeValue(TriState.TRUE_OR_FALSE));
        // Registered with state FALSE and an empty value; the Bull Proteccio hooks later turn it
        // into a pinned "false".
        setDerive(new AttributeValue(TriState.FALSE));
    }

    public AttributeValue getId() {
        return readAttribute(Attribute.ID);
    }

    public void setId(final AttributeValue value) {
        writeAttribute(Attribute.ID, value);
    }

    public AttributeValue getStartDate() {
        return readAttribute(Attribute.START_DATE);
    }

    public void setStartDate(final AttributeValue startDate) {
        writeAttribute(Attribute.START_DATE, startDate);
    }

    public AttributeValue getEndDate() {
        return readAttribute(Attribute.END_DATE);
    }

    public void setEndDate(final AttributeValue endDate) {
        writeAttribute(Attribute.END_DATE, endDate);
    }

    public AttributeValue getDerive() {
        return readAttribute(Attribute.DERIVE);
    }

    public void setDerive(final AttributeValue derive) {
        writeAttribute(Attribute.DERIVE, derive);
    }
}
