/*
 * Tears down an LPPkcs11Provider together with its token; any other Provider is ignored.
 */
package com.tordafen.pkcs11.provider;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.Provider;

public final class LPPkcs11ProviderUtils {

	private static final LPLogger logger = LPLogger.getLogger(LPPkcs11ProviderUtils.class);
	
	private LPPkcs11ProviderUtils() {
		// Do nothing
	}
	
	public static void destroy(final Provider provider) throws TokenException {
		if (provider instanceof LPPkcs11Provider) {

			final LPPkcs11Provider pkcs11Provider = (LPPkcs11Provider) provider;
			final LPToken token = pkcs11Provider.getToken();
			
			logger.debug("Finalizing " + pkcs11Provider.getInfo());

			// Logs out the sessions and destroys the token before the provider detaches; a
			// TokenException from either step ends the sequence before the provider's destroy
			// runs.
			token.logoutSessions();
			token.destroy();
			pkcs11Provider.destroy();
			
			logger.debug("Finalized " + pkcs11Provider.getInfo());
		}
	}
}
