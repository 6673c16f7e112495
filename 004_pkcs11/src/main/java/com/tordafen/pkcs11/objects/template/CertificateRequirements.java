/*
 * Storage requirements for certificates: trust and validity dates are optional (TRUE_OR_FALSE),
 * the category is required as "0", and the private value inherited from the superclass is flipped
 * to "false".
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class CertificateRequirements extends StorageRequirements {

    /**
     * Depends on the implicit superclass constructor having already stored the private attribute,
     * because readAttribute returns null for an attribute that was never written.
     */
    public CertificateRequirements() {
        setTrusted(new AttributeValue(TriState.TRUE_OR_FALSE));
        setCertificateCategory(new AttributeValue(TriState.TRUE, "0" /* unspecified */));
        setStartDate(new AttributeValue(TriState.TRUE_OR_FALSE));
        setEndDate(new AttributeValue(TriState.TRUE_OR_FALSE));

        // Override default private behavior
        getPrivate().setValue(AttributeValue.FALSE);
    }

    public AttributeValue getTrusted() {
        return readAttribute(Attribute.TRUSTED);
    }

    public void setTrusted(final AttributeValue trusted) {
        writeAttribute(Attribute.TRUSTED, trusted);
    }

    /**
     * Factories may edit the returned object in place, as the ECC factory does to leave this
     * attribute out.
     */
    public AttributeValue getCertificateCategory() {
        return readAttribute(Attribute.CERTIFICATE_CATEGORY);
    }

    public void setCertificateCategory(final AttributeValue certificateCategory) {
        writeAttribute(Attribute.CERTIFICATE_CATEGORY, certificateCategory);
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
}
