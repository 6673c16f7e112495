/*
 * Ordered map from attribute type codes to mutable AttributeValue requirements, the storage behind
 * every requirements subclass.
 */
package com.tordafen.pkcs11.objects.template;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ObjectRequirements {

    /**
     * Insertion order is kept; rewriting a key replaces its value but keeps its first position.
     */
    private Map<Long, AttributeValue> attributeValues = new LinkedHashMap<Long, AttributeValue>();

    public Set<Long> getAttributes() {
        // Returns the live key view, so removing a key through it removes that attribute.
        return attributeValues.keySet();
    }

    public void removeAttribute(final Long attribute) {
        attributeValues.remove(attribute);
    }

    public AttributeValue readAttribute(final Long attribute) {
        return attributeValues.get(attribute);
    }

    public void writeAttribute(final Long attribute, final AttributeValue attributeValue) {
        attributeValues.put(attribute, attributeValue);
    }
}
