/*
 * Template factory that takes attribute values straight from the requirements, ignoring the
 * attribute name.
 */
package com.tordafen.pkcs11.objects.template;

public class DefaultTemplateFactory extends AbstractTemplateFactory {

    @Override
    protected String getValue(final String attributeName, final AttributeValue attributeRequirement) {
        return attributeRequirement.getValue();
    }

    @Override
    protected String getValue(final String attributeName, final AttributeValue attributeRequirement,
            final String defaultValue) {
        // Returns defaultValue even when the requirement holds a value.
        return defaultValue;
    }
}
