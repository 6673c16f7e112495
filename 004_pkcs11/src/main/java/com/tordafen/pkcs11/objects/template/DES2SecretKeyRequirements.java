/*
 * Secret-key requirements whose only addition is a required label of "DES2SecretKey_" followed by
 * the id.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

public class DES2SecretKeyRequirements extends SecretKeyRequirements {

    public DES2SecretKeyRequirements(final String id) {
        super(id);
        setLabel(new AttributeValue(TriState.TRUE, "DES2SecretKey_" + id));
    }
}
