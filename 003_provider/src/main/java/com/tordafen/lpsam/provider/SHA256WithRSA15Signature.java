/*
 * Binds RSA15Signature to the SHA256withRSA algorithm name; signing itself lives in the
 * superclass.
 */
package com.tordafen.lpsam.provider;

import java.security.GeneralSecurityException;

public class SHA256WithRSA15Signature extends RSA15Signature {

    public SHA256WithRSA15Signature() throws GeneralSecurityException {
        super("SHA256withRSA");
    }

}
