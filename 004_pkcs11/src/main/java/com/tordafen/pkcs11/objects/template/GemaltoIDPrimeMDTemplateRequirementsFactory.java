/*
 * Adds nothing and behaves exactly like DefaultTemplateRequirementsFactory.
 */
package com.tordafen.pkcs11.objects.template;

class GemaltoIDPrimeMDTemplateRequirementsFactory extends DefaultTemplateRequirementsFactory {

    public GemaltoIDPrimeMDTemplateRequirementsFactory() {
        super();
    }
}
