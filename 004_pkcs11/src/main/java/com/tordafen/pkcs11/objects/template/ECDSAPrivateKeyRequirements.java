/*
 * Private-key requirements that rename the inherited label to "ECDSAPrivateKey_" plus the id.
 */
package com.tordafen.pkcs11.objects.template;

public class ECDSAPrivateKeyRequirements extends PrivateKeyRequirements {

    public ECDSAPrivateKeyRequirements(final String id) {
        super(id);

        getLabel().setValue("ECDSAPrivateKey_" + id);
    }
}
