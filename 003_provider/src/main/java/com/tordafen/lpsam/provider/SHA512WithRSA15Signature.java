/*
 * Binds RSA15Signature to the SHA512withRSA algorithm name; signing itself lives in the
 * superclass.
 */
package com.tordafen.lpsam.provider;

import java.security.GeneralSecurityException;

public class SHA512WithRSA15Signature extends RSA15Signature {

    public SHA512WithRSA15Signature() throws GeneralSecurityException {
        super("SHA512withRSA");
    }

}
