/*
 * Secret-key requirements preset for AES: the value length is required to be the text "32" and the
 * label to be "AESSecretKey_" plus the id.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class AESSecretKeyRequirements extends SecretKeyRequirements {

    public AESSecretKeyRequirements(final String id) {
        super(id);

        setLength(new AttributeValue(TriState.TRUE, "32"));
        setLabel(new AttributeValue(TriState.TRUE, "AESSecretKey_" + id));
    }

    public AttributeValue getLength() {
        return readAttribute(Attribute.VALUE_LEN);
    }

    public void setLength(final AttributeValue length) {
        writeAttribute(Attribute.VALUE_LEN, length);
    }
}
