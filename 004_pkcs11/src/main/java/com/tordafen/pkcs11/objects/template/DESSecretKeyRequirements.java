/*
 * Secret-key requirements whose only addition is a required label of "DESSecretKey_" followed by
 * the id.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

public class DESSecretKeyRequirements extends SecretKeyRequirements {

    public DESSecretKeyRequirements(final String id) {
        super(id);
        setLabel(new AttributeValue(TriState.TRUE, "DESSecretKey_" + id));
    }
}
