/*
 * Secret-key requirements whose only addition is a required label of "DES3SecretKey_" followed by
 * the id.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

public class DES3SecretKeyRequirements extends SecretKeyRequirements {

    public DES3SecretKeyRequirements(final String id) {
        super(id);
        setLabel(new AttributeValue(TriState.TRUE, "DES3SecretKey_" + id));
    }
}
