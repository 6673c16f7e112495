/*
 * Default factory variant that changes only certificates, dropping the certificate category; every
 * other kind keeps the parent's defaults.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

class GemaltoECCEIDTemplateRequirementsFactory extends DefaultTemplateRequirementsFactory {

    public GemaltoECCEIDTemplateRequirementsFactory() {
        super();
    }

    @Override
    public X509PublicKeyCertificateRequirements createX509PublicKeyCertificateRequirements(final String id) {
        final X509PublicKeyCertificateRequirements requirements = new X509PublicKeyCertificateRequirements(id);

        // Leave the certificate category out of the template
        final AttributeValue certificateCategory = requirements.getCertificateCategory();
        certificateCategory.setState(TriState.FALSE);
        // With a null value, MapTemplateFactory's three-argument getValue falls back to its
        // default, while the two-argument one returns null when the map has no entry.
        certificateCategory.setValue(null);

        return requirements;
    }
}
