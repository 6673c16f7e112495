package com.tordafen.pkcs11.provider;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.session.login.FixedPINProvider;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINUsage;
import com.tordafen.pkcs11.token.LPToken;

import java.io.File;
import java.security.Key;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

/**
 * The token of stubs/softhsm-token.sh (SOFTHSM2_CONF), opened through LPModule with its user PIN
 * in a fixed PIN provider; keeps the keys a test makes so that close() destroys them.
 */
public final class SoftHsmToken {

	public static final String MODULE = "/usr/lib/softhsm/libsofthsm2.so";
	/**
	 * The token's user PIN; it is also the key password given to the key store.
	 */
	public static final char[] PIN = "123456".toCharArray();

	public final LPModule module;
	public final LPToken token;
	/**
	 * Kept so that close() leaves the module with the PIN provider it had before.
	 */
	private final PINProvider previousPinProvider;
	private final List<Key> created = new ArrayList<>();

	public SoftHsmToken() throws Exception {
		module = LPModule.getInstance(new File(MODULE));
		module.initialize();
		previousPinProvider = module.getPinProvider();
		final FixedPINProvider pinProvider = new FixedPINProvider();
		module.setPinProvider(pinProvider);
		LPToken found = null;
		// No break: if several tokens carry the label, the last one wins. The label is trimmed of
		// its padding.
		for (final LPToken candidate : module.getTokens()) {
			if (candidate.getTokenIdentifier().getLabel().trim().equals("LPTOKEN")) {
				found = candidate;
			}
		}
		if (found == null) {
			throw new IllegalStateException("No token LPTOKEN: run stubs/softhsm-token.sh and set SOFTHSM2_CONF");
		}
		token = found;
		// The PIN has to be set for this token identifier before the login below asks for it.
		pinProvider.setUserPIN(token.getTokenIdentifier(), PINUsage.LOGIN, PIN);
		// As ProgramCreateData does: the user logs in once, the token's other sessions share it.
		token.getUserROSession().login();
	}

	/**
	 * Registers keys made on the token, to be destroyed by close().
	 */
	public <K extends Key> K created(final K key) {
		created.add(key);
		return key;
	}

	public KeyPair created(final KeyPair keyPair) {
		created(keyPair.getPublic());
		created(keyPair.getPrivate());
		return keyPair;
	}

	/**
	 * The key entry of the stub's key pair of that algorithm ("RSA" or "EC").
	 */
	public LPKeyEntry entry(final String algorithm) throws Exception {
		for (final LPKeyEntry entry : token.refreshProtectedKeyEntries()) {
			// The subject picks the token's own entries, not key pairs made by a test.
			if (entry.getCertificate().getPublicKey().getAlgorithm().equals(algorithm)
					&& entry.getCertificate().getSubjectX500Principal().getName().contains("Tordafen")) {
				return entry;
			}
		}
		throw new IllegalStateException("No " + algorithm + " key entry");
	}

	/**
	 * Destroys the keys registered by created(), for a test's @After.
	 */
	public void destroyCreated() throws Exception {
		// Copied and cleared first, so keys are never destroyed twice, even if destroying them
		// throws.
		final Key[] keys = created.toArray(new Key[0]);
		created.clear();
		LPSessionUtils.destroyKeys(keys);
	}

	public void close() throws Exception {
		// The token is destroyed and the PIN provider restored even when destroying the keys
		// throws.
		try {
			destroyCreated();
		} finally {
			token.destroy();
			module.setPinProvider(previousPinProvider);
		}
	}
}
