/*
 * Tests how the SoftHSM2 fixture token's two key pairs are seen by the key entry finder, by the
 * selector that matches an entry on a digest of its certificate, and by the identity tester. One
 * SoftHsmToken is opened before the class and closed after it, and every test shares it. Each test
 * rebuilds its own alias-keyed map through findEntries, so no test relies on finder state left by
 * another.
 */
package com.tordafen.pkcs11.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordafen.commons.algorithm.LP7MessageDigestAlgorithm;
import com.tordafen.pkcs11.key.filter.LPKeyEntrySelector;
import com.tordafen.pkcs11.key.filter.SignerCertificateDigestValueFilter;
import com.tordafen.pkcs11.provider.SoftHsmToken;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.test.DigitalIdentityTester;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.token.filter.StringComparisonMethod;
import com.tordafen.pkcs11.token.filter.TokenLabelFilter;
import com.tordafen.pkcs11.utils.filter.SelectorException;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Key entries of the SoftHSM2 token: its RSA (CKA_ID 01) and EC (CKA_ID 02) key pairs with their
 * certificates.
 */
public class KeyEntriesTest {

	/**
	 * The OID string of SHA-256. The digest filter and the identity tester take their algorithm in
	 * this form, not by its JCA name.
	 */
	private static final String SHA_256 = LP7MessageDigestAlgorithm.SHA_256.getAlgorithmOID();

	/**
	 * Set in openToken and closed in closeToken. Its constructor has already logged the user in,
	 * so the tests must not close it or log it out.
	 */
	private static SoftHsmToken softHsm;

	@BeforeClass
	public static void openToken() throws Exception {
		softHsm = new SoftHsmToken();
	}

	@AfterClass
	public static void closeToken() throws Exception {
		softHsm.close();
	}

	/**
	 * The entries the finder lists, by alias.
	 */
	private static Map<String, LPKeyEntry> findEntries() throws Exception {
		// A fresh finder is refreshed from the token before its entries are read, so the map
		// reflects the token as it is at the time of the call.
		final LPKeyEntriesFinder finder = new LPKeyEntriesFinder(softHsm.token);
		finder.refreshKeyEntries();
		// Entries are keyed by alias; if two entries had the same alias, the later one would
		// replace the earlier in the map.
		final Map<String, LPKeyEntry> entries = new HashMap<>();
		for (final LPKeyEntry entry : finder.getKeyEntries()) {
			entries.put(entry.getAlias(), entry);
		}
		return entries;
	}

	@Test
	public void findsTheRsaAndEcEntriesWithTheirCertificateChains() throws Exception {
		final Map<String, LPKeyEntry> entries = findEntries();
		// The entry alias carries the key type, the algorithm and the hex CKA_ID, so the RSA pair
		// is "pr(RSA):01" and the EC pair is "pr(ECDSA):02".
		final LPKeyEntry rsa = entries.get("pr(RSA):01");
		final LPKeyEntry ec = entries.get("pr(ECDSA):02");
		assertEquals(entries.keySet().toString(), "O=Tordafen, CN=RSA Test", rsa.getCertificate().getSubjectX500Principal().toString());
		assertEquals("O=Tordafen, CN=EC Test", ec.getCertificate().getSubjectX500Principal().toString());
		for (final LPKeyEntry entry : new LPKeyEntry[] { rsa, ec }) {
			// A self-signed certificate is its whole chain.
			assertEquals(1, entry.getCertificatePath().length);
			// The entry's public key must equal the one in its certificate, which ties the key
			// pair to that certificate.
			assertEquals(entry.getCertificate().getPublicKey(), entry.getPublicKey());
			final TokenPrivateKey privateKey = entry.getTokenPrivateKey();
			// The entry's id is the CKA_ID of the native private key object it wraps.
			assertArrayEquals(entry.getId(), privateKey.getNativeKey().getId().getByteArrayValue());
			// The entry hands out the very provider instance the token owns, not a new one.
			assertSame(softHsm.token.getProvider(), entry.getProvider());
		}
	}

	@Test
	public void selectsTheEntryWhoseCertificateDigestMatches() throws Exception {
		final LPKeyEntry ec = findEntries().get("pr(ECDSA):02");
		// The digest is taken over the DER encoding of the certificate, with the same algorithm
		// that SHA_256 names to the filter.
		final byte[] digest = MessageDigest.getInstance("SHA-256").digest(ec.getCertificate().getEncoded());
		// Only tokens whose label starts with "LPTOKEN" are searched.
		final LPTokenSelector tokenSelector = new LPTokenSelector(new TokenLabelFilter("LPTOKEN", StringComparisonMethod.STARTS_WITH));

		final LPKeyEntry selected = new LPKeyEntrySelector(tokenSelector,
				SignerCertificateDigestValueFilter.getOIDInstance(SHA_256, digest)).select(softHsm.module);
		assertEquals(ec.getCertificate(), selected.getCertificate());

		// Adding one to the first byte makes a digest that matches no certificate; for example,
		// 0x3A becomes 0x3B. A byte of 127 would wrap to -128 and still differ.
		digest[0]++;
		final LPKeyEntrySelector noMatch = new LPKeyEntrySelector(tokenSelector,
				SignerCertificateDigestValueFilter.getOIDInstance(SHA_256, digest));
		// Keeps the fixture's login for the other tests.
		noMatch.setLogoutOnNoResult(false);
		// When nothing matches, the selector throws a SelectorException whose message names the
		// searched token, rather than returning null.
		try {
			noMatch.select(softHsm.module);
			fail("A digest of no certificate selected an entry");
		} catch (final SelectorException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("LPTOKEN"));
		}
	}

	@Test
	public void digitalIdentityTesterSignsAndVerifiesWithEachEntry() throws Exception {
		final Map<String, LPKeyEntry> entries = findEntries();
		final DigitalIdentityTester tester = new DigitalIdentityTester();
		// check signs with the entry's private key and verifies the result, returning true only
		// when both steps succeed.
		assertTrue(tester.check(entries.get("pr(RSA):01"), SHA_256));
		assertTrue(tester.check(entries.get("pr(ECDSA):02"), SHA_256));
	}
}
