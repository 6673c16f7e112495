package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.TokenIdentifier;

/**
 * This filter filters by the given identifier.
 *
 */
public class TokenIdentifierFilter implements TokenFilter {

	private TokenIdentifier tokenIdentifier;

	/**
	 * This constructor uses the token identifier.
	 *
	 * @param tokenIdentifier
	 *            The identifier the accepted tokens must have.
	 */
	public TokenIdentifierFilter(TokenIdentifier tokenIdentifier) {
		this.tokenIdentifier = tokenIdentifier;
	}

	@Override
	public boolean accept(LPToken token) {
		// Relies on TokenIdentifier equality; a null identifier passed in throws here.
		return tokenIdentifier.equals(token.getTokenIdentifier());
	}
}
