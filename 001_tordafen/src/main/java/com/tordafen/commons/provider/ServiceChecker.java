package com.tordafen.commons.provider;

/**
 * Decides whether an implementation may be registered, e.g. from the mechanisms of a token.
 */
public interface ServiceChecker {

	/**
	 * @param implementation the implementation class name
	 * @return true when the implementation can work and may be registered
	 */
	boolean isSupported(String implementation);

}
