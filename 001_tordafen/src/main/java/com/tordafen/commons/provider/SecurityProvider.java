package com.tordafen.commons.provider;

import java.security.Provider;

/**
 * Base of the project's JCA providers; subclasses register their services with the
 * configurators.
 */
public abstract class SecurityProvider extends Provider {

	private static final long serialVersionUID = 1L;

	protected SecurityProvider(final String name, final String version, final String info) {
		super(name, version, info);
	}

	/**
	 * Provider's double-version constructor is deprecated. This one is kept for subclasses that
	 * still pass a number.
	 */
	@SuppressWarnings("deprecation")
	protected SecurityProvider(final String name, final double version, final String info) {
		super(name, version, info);
	}

}
