/*
 * Binds RSA15Signature to the SHA384withRSA algorithm name; signing itself lives in the
 * superclass.
 */
package com.tordafen.lpsam.provider;

import java.security.GeneralSecurityException;

public class SHA384WithRSA15Signature extends RSA15Signature {

    public SHA384WithRSA15Signature() throws GeneralSecurityException {
        super("SHA384withRSA");
    }

}
