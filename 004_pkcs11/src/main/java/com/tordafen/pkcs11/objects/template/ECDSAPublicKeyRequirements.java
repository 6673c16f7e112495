/*
 * Public-key requirements that add required EC parameters and an "ECDSAPublicKey_" label.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class ECDSAPublicKeyRequirements extends PublicKeyRequirements {

    public ECDSAPublicKeyRequirements(final String id) {
        super(id);

        // The curve is held as dotted OID text in the value.
        setECDSAParams(new AttributeValue(TriState.TRUE, "1.2.840.10045.3.1.7" /* secp256r1 */));
        // Replaces the label object rather than editing it, unlike the ECDSA private-key class.
        setLabel(new AttributeValue(TriState.TRUE, "ECDSAPublicKey_" + id));
    }

    public AttributeValue getECDSAParams() {
        return readAttribute(Attribute.EC_PARAMS);
    }

    public void setECDSAParams(final AttributeValue ecdsaParams) {
        writeAttribute(Attribute.EC_PARAMS, ecdsaParams);
    }
}
