package com.tordafen.pkcs11.test.runner;

/**
 * Checked failure of a token manager test run.
 */
public class TestException extends Exception {

	/**
	 * Fixed serial version, so the serialized form stays the same across builds.
	 */
	private static final long serialVersionUID = 1L;

}
