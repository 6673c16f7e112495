/*
 * Checks random data from two sources: the SoftHSM2 token selected by label, and software alone.
 * The token test checks the hex id format and the IV length, then drives RNGToSecureRandomBridge
 * with a software SecureRandom that always throws, so the bytes can only have come from the token.
 */
package com.tordafen.pkcs11.rng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.token.filter.StringComparisonMethod;
import com.tordafen.pkcs11.token.filter.TokenLabelFilter;

import java.io.File;
import java.security.SecureRandom;
import java.util.Arrays;

import org.junit.Test;

/**
 * Random data from the SoftHSM2 token LPTOKEN (SOFTHSM2_CONF) and from software.
 */
public class RNGTest
{
	@Test
	public void randomFromToken() throws Exception
	{
		final LPModule module = LPModule.getInstance(new File("/usr/lib/softhsm/libsofthsm2.so"));
		module.initialize();
		final LPToken token = new LPTokenSelector(new TokenLabelFilter("LPTOKEN", StringComparisonMethod.CONTAINS)).select(module);

		final String id = RNG.generateHexId(token);
		// The pattern fixes the token id at 40 hex digits, which is 20 bytes at two digits per
		// byte; the id is also the failure message, so a bad value shows up in the report.
		assertTrue(id, id.matches("[0-9A-Fa-f]{40}"));
		assertEquals(RNG.INITIALIZATION_VECTOR_LENGTH, RNG.generateIV(token).length);

		// The token path falls back to software on any failure; a software side that fails shows the bytes came from the token.
		final SecureRandom failing = new SecureRandom() {
			private static final long serialVersionUID = 1L;

			@Override
			public void nextBytes(final byte[] bytes)
			{
				throw new IllegalStateException("software random used");
			}
		};
		final byte[] bytes = new byte[32];
		new RNGToSecureRandomBridge(token, failing).nextBytes(bytes);
		// A fresh array is zero-filled, so this fails if nextBytes left the buffer untouched.
		assertFalse(Arrays.equals(new byte[32], bytes));
	}

	@Test
	public void randomFromSoftware()
	{
		final byte[] iv = RNG.generateIV();
		assertEquals(RNG.INITIALIZATION_VECTOR_LENGTH, iv.length);
		// Two software IVs in a row must differ.
		assertFalse(Arrays.equals(iv, RNG.generateIV()));
		// The hex id has two characters per byte, so its length is twice ID_LENGTH.
		assertEquals(RNG.ID_LENGTH * 2, RNG.generateHexId().length());
	}
}
