package com.tordafen.pkcs11.test.console;

import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;
import com.tordafen.pkcs11.test.spi.TokenManagerTestProvider;

/**
 * Factory for creating a console based test.
 */
public class TokenManagerConsoleTestProvider implements TokenManagerTestProvider {

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenManagerTestProvider#getSupportedMode
	 */
	public InterfaceMode getSupportedMode() {
		// Only the console mode is answered here; create builds the matching console test.
		return InterfaceMode.CONSOLE;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenManagerTestProvider#create
	 */
	public TokenManagerTest create() {
		// A new test on every call, so no state carries over from one run to the next.
		return new TokenManagerConsoleTest();
	}
}
