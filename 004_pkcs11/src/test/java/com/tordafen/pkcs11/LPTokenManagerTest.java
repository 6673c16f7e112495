/*
 * Runs two tests against the SoftHSM2 library on the machine: one adds a module to an
 * LPTokenManager and waits for its listener to report the token labelled LPTOKEN, the other
 * selects tokens of the module through label, serial number, and, or and not filters and checks
 * the two selector failure messages.
 */
package com.tordafen.pkcs11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.session.login.FixedPINProvider;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.token.filter.StringComparisonMethod;
import com.tordafen.pkcs11.token.filter.TokenAndFilter;
import com.tordafen.pkcs11.token.filter.TokenFilter;
import com.tordafen.pkcs11.token.filter.TokenLabelFilter;
import com.tordafen.pkcs11.token.filter.TokenNotFilter;
import com.tordafen.pkcs11.token.filter.TokenOrFilter;
import com.tordafen.pkcs11.token.filter.TokenSerialNumberFilter;
import com.tordafen.pkcs11.utils.filter.SelectorException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Token manager events and token selection on the SoftHSM2 token (SOFTHSM2_CONF).
 */
public class LPTokenManagerTest
{
	/**
	 * Fixed install path; the tests fail on a machine where the library is elsewhere.
	 */
	private static final File SOFTHSM = new File("/usr/lib/softhsm/libsofthsm2.so");

	@Test
	public void addingModuleReportsTokenInserted() throws Exception
	{
		// A link of its own gives a module whose tokens this JVM has not detected yet.
		final Path link = Files.createSymbolicLink(Files.createTempDirectory("lptm").resolve("libsofthsmtm.so"), SOFTHSM.toPath());
		final LPModule module = LPModule.getInstance(link.toFile());
		// One usage held here keeps the library initialized when the manager lets the module go.
		LPModuleManager.addModuleUsage(module);

		// Written by the listener, possibly on another thread, while the test thread reads it in
		// the wait loop.
		final List<String> inserted = new CopyOnWriteArrayList<String>();
		final LPTokenManager tokenManager = new LPTokenManager(new FixedPINProvider());
		tokenManager.addTokenManagerListener(new TokenManagerListener() {
			@Override
			public void tokenInserted(final LPToken token)
			{
				// PKCS#11 labels are blank-padded to 32 bytes, hence the trim before comparing
				// with LPTOKEN.
				inserted.add(token.getTokenInfo().getLabel().trim());
			}

			@Override
			public void tokenRemoved(final LPToken token)
			{
			}
		});
		try {
			tokenManager.addModuleManager(module);
			// Waits up to 50 times 100 ms, about five seconds, and leaves early once the label
			// shows up.
			for (int i = 0; i < 50 && !inserted.contains("LPTOKEN"); i++) {
				Thread.sleep(100);
			}
			// The message lists the labels seen, e.g. [] when no insertion came.
			assertTrue(inserted.toString(), inserted.contains("LPTOKEN"));
			assertEquals(1, tokenManager.getModuleManagers().size());
		}
		finally {
			// In finally so the manager is destroyed even when an assertion fails.
			tokenManager.destroy();
		}
	}

	@Test
	public void selectorFiltersTokensByLabelAndSerial() throws Exception
	{
		final LPModule module = LPModule.getInstance(SOFTHSM);
		module.initialize();
		// The test expects this lower-case pattern to match the label LPTOKEN.
		final TokenFilter label = new TokenLabelFilter("lptoken", StringComparisonMethod.CONTAINS);
		final LPToken token = new LPTokenSelector(label).select(module);
		assertEquals("LPTOKEN", token.getTokenInfo().getLabel().trim());

		// Matches the found token by its own serial number as reported, padding included.
		final TokenFilter serial = new TokenSerialNumberFilter(token.getTokenInfo().getSerialNumber(), StringComparisonMethod.EQUALS);
		final TokenFilter otherLabel = new TokenLabelFilter("NOSUCH.*", StringComparisonMethod.REGEX);
		assertEquals(token, new LPTokenSelector(new TokenAndFilter(label, serial)).select(module));
		assertEquals(token, new LPTokenSelector(new TokenOrFilter(otherLabel, serial)).select(module));
		try {
			// No token carries that label without that serial number, so select must throw.
			new LPTokenSelector(new TokenAndFilter(label, new TokenNotFilter(serial))).select(module);
			fail("a token matched a label and not its own serial");
		}
		catch (final SelectorException e) {
			assertEquals("No token of " + module.getDescription() + " matches the filter.", e.getMessage());
		}
		// SoftHSM2 also shows its free slot's blank token, so this filter matches two tokens.
		try {
			new LPTokenSelector(new TokenOrFilter(label, new TokenNotFilter(label))).select(module);
			fail("one of several matching tokens was selected");
		}
		catch (final SelectorException e) {
			assertEquals("Several tokens of " + module.getDescription() + " match the filter and none is selected.", e.getMessage());
		}
	}
}
