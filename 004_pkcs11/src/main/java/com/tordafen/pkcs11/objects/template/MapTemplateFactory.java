/*
 * Template factory in which an entry in the given attribute map overrides the requirement's value,
 * and that value in turn can fall back to a default.
 */
package com.tordafen.pkcs11.objects.template;

public class MapTemplateFactory extends AbstractTemplateFactory {

    private TemplateAttributeMap attributes;

    public MapTemplateFactory(final TemplateAttributeMap attributes) {
        this.attributes = attributes;
    }

    @Override
    protected String getValue(final String attributeName, final AttributeValue attributeRequirement) {
        String value = attributes.get(attributeName);
        // A null requirement with no map entry yields null.
        if (value == null) {
            if (attributeRequirement != null) {
                value = attributeRequirement.getValue();
            }
        }
        return value;
    }

    @Override
    protected String getValue(final String attributeName, final AttributeValue attributeRequirement,
            final String defaultValue) {
        String value = attributes.get(attributeName);
        if (value == null) {
            if (attributeRequirement == null) {
                value = defaultValue;
            } else {
                value = attributeRequirement.getValue();
                // Only null falls through to the default, and an empty string from the requirement
                // is returned as is; for example, with no map entry, a null requirement value and
                // default "x", the result is "x".
                if (value == null) {
                    value = defaultValue;
                }
            }
        }
        return value;
    }
}
