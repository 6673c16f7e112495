package com.tordafen.pkcs11.test.console;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.console.ConsoleIO;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.LPTokenManager;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.module.loading.ModuleRepositories;
import com.tordafen.pkcs11.module.loading.properties.ModulesDirectoryUtils;
import com.tordafen.pkcs11.module.loading.properties.PropertiesDirectoryModulesRepository;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationCanceledException;
import com.tordafen.pkcs11.test.DigitalIdentityTester;
import com.tordafen.pkcs11.test.runner.TestException;
import com.tordafen.pkcs11.test.runner.TestParameters;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.io.PrintStream;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Token manager test based on the console: lists the key entries of the tokens of the user's
 * modules, tests the one the user picks by number and prints the result.
 */
public final class TokenManagerConsoleTest implements TokenManagerTest {

	private static final LPLogger logger = LPLogger.getLogger(TokenManagerConsoleTest.class);

	/**
	 * The Console
	 */
	private final ConsoleIO consoleIO = new ConsoleIO();

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenManagerTest#run
	 */
	public void run(final TestParameters parameters) throws TestException {
		logger.debug("############### Start TokenManagerConsoleTest ###############");

		// Login Manager: the PIN is asked on this console
		PINProviderFactory pinProviderFactory = new PINProviderFactory();
		pinProviderFactory.setConsoleIO(consoleIO);
		PINProvider loginManager = pinProviderFactory.create(false, false);

		// The modules of the user's repository, the one the dialog loads and adds modules to
		LPTokenManager tokenManager = new LPTokenManager(loginManager, null, false);
		tokenManager.setProvider(parameters.getProvider());
		// Modules come from the same properties-directory repository the dialog uses.
		Collection<LPModule> modules = ModuleRepositories.loadFromRepository(new PropertiesDirectoryModulesRepository());
		tokenManager.defineModules(modules.toArray(new LPModule[modules.size()]));

		try {
			List<LPKeyEntry> keyEntries = listKeyEntries(tokenManager);
			if (keyEntries.isEmpty()) {
				// The return still runs the finally, so the token manager is destroyed.
				consoleIO.getOut().println("No key entry found in the modules of " + ModulesDirectoryUtils.DEFAULT_MODULES_DIRECTORY);
				return;
			}

			consoleIO.getOut().print("Key entry number: ");
			// readLine gives null at end of input, and String.valueOf turns it into "null", which
			// does not parse.
			String answer = consoleIO.getIn().readLine();
			// A missing or wrong number fails here and is reported like any other error.
			LPKeyEntry keyEntry = keyEntries.get(Integer.parseInt(String.valueOf(answer).trim()) - 1);
			testKeyEntry(keyEntry, parameters.getDigestAlgorithName());
		} catch (PKCS11AuthenticationCanceledException e) {
			// Ignore user's cancel
			logger.warn(e.getMessage(), e);
		} catch (Exception e) {
			displayError(e);
		} finally {
			// Runs after success, an early return, a cancel or an error alike.
			tokenManager.destroy();
		}
	}

	/**
	 * Prints the key entries of every token of the module managers, numbered from 1. A token whose
	 * key entries cannot be read is logged and left out, as in the dialog.
	 */
	private List<LPKeyEntry> listKeyEntries(final LPTokenManager tokenManager) {
		PrintStream out = consoleIO.getOut();
		List<LPKeyEntry> keyEntries = new ArrayList<LPKeyEntry>();
		for (LPModuleManager moduleManager : tokenManager.getModuleManagers()) {
			for (LPToken token : moduleManager.getTokens()) {
				LPKeyEntry[] tokenKeyEntries = null;
				try {
					tokenKeyEntries = token.refreshKeyEntries();
				} catch (TokenException e) {
					logger.error(token.getDescription() + " - Cannot get key entries: " + e.toString(), e);
					// A skipped token adds no entries, so the printed numbers stay contiguous.
					continue;
				}
				for (LPKeyEntry keyEntry : tokenKeyEntries) {
					keyEntries.add(keyEntry);
					// The number is the list size after adding, so it starts at 1 and matches the
					// "- 1" applied to the answer.
					out.println(keyEntries.size() + ": " + token.getDescription() + " - "
							+ keyEntry.getCertificate().getSubjectX500Principal());
				}
			}
		}
		return keyEntries;
	}

	/**
	 * Tests a signature with the key entry, as the dialog does for the selected one, and prints
	 * the result.
	 */
	private void testKeyEntry(final LPKeyEntry keyEntry, final String digestAlgorithmName) throws Exception {
		// Emulate the login of standalone PKCS11 API
		LPToken token = keyEntry.getToken();
		// The PIN prompt shows the subject of the selected certificate.
		token.setLoginItem(keyEntry.getCertificate().getSubjectX500Principal());

		try {
			DigitalIdentityTester digitalIdentityTester = new DigitalIdentityTester();
			boolean valid = digitalIdentityTester.check(keyEntry, LP7AlgoUtils.getAlgorithmOID(digestAlgorithmName));

			if (!valid) {
				// A false result becomes an exception, so it reaches displayError like any other
				// failure.
				throw new SignatureException("Signature integrity error");
			}

			consoleIO.getOut().println("Signature generated with success.");
		} finally {
			// Emulate the logout of standalone PKCS11 API
			try {
				// Failures here are only logged, so they do not hide the test's result or its
				// exception.
				token.clearLoginItem();
				token.logoutSessions();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenManagerTest#displayError
	 */
	public void displayError(final Exception e) {
		e.printStackTrace(consoleIO.getErr());
	}
}
