package com.tordafen.pkcs11.token;

/**
 * This interface is the base interface for the TokenSecurityService family
 * provided by token-level features.
 */
public interface TokenSecurityServiceHolder {

	/**
	 * This method returns LPToken instance associated with this security
	 * service.
	 *
	 * @return LPToken instance associated with this security service.
	 */
	public LPToken getToken();
}
