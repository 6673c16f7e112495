/*
 * Pairs a TriState with a string value to describe one attribute requirement; instances are
 * mutable and shared by reference with the map that holds them.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

public class AttributeValue {

    /**
     * Boolean attributes are stored as these strings, not as Java booleans.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    private TriState state;
    private String value;

    public AttributeValue() {
        this(TriState.TRUE_OR_FALSE, "");
    }

    public AttributeValue(final TriState state) {
        this(state, "");
    }

    public AttributeValue(final TriState state, final String value) {
        this.state = state;
        this.value = value;
    }

    public TriState getState() {
        return state;
    }

    public void setState(final TriState state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
