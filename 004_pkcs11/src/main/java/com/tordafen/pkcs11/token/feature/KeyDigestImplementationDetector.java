/*
 * Chooses external or internal digesting from the signing key. The key's algorithm name selects
 * raw signature mechanisms, and any one of them that the token supports for signing gives
 * EXTERNAL. With no key or no algorithm name it falls back to the mechanism-only check of
 * DefaultDigestImplementationDetector.
 */
package com.tordafen.pkcs11.token.feature;

import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.token.LPMechanisms;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.security.Key;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KeyDigestImplementationDetector implements DigestImplementationDetector {

	public static final DigestImplementationDetector INSTANCE = new KeyDigestImplementationDetector();

	/**
	 * Keyed by Java algorithm name, case-sensitively; filled once in the static block and only
	 * read afterwards.
	 */
	private static final Map<String, List<Mechanism>> EXTERNAL_MECHANISMS = new HashMap<String, List<Mechanism>>();

	static {
		EXTERNAL_MECHANISMS.put("DSA", Collections.singletonList(Mechanism.get(PKCS11Constants.CKM_DSA)));

		EXTERNAL_MECHANISMS.put("RSA", Arrays.asList(Mechanism.get(PKCS11Constants.CKM_RSA_PKCS),
				Mechanism.get(PKCS11Constants.CKM_RSA_PKCS_PSS)));
		EXTERNAL_MECHANISMS.put("RSASSA-PSS", Collections.singletonList(Mechanism.get(PKCS11Constants.CKM_RSA_PKCS_PSS)));

		EXTERNAL_MECHANISMS.put("EC", Collections.singletonList(Mechanism.get(PKCS11Constants.CKM_ECDSA)));
		EXTERNAL_MECHANISMS.put("ECDSA", Collections.singletonList(Mechanism.get(PKCS11Constants.CKM_ECDSA)));
	}

	public KeyDigestImplementationDetector() {
	}

	@Override
	public DigestImplementationType detect(LPMechanisms mechanisms) {
		return DefaultDigestImplementationDetector.INSTANCE.detect(mechanisms);
	}

	@Override
	public DigestImplementationType detect(LPMechanisms mechanisms, Key key) {
		DigestImplementationType digestImplementationType = null;
		if (key == null || key.getAlgorithm() == null) {
			// Resolves to the one-argument overload, which delegates to the default detector.
			digestImplementationType = INSTANCE.detect(mechanisms);
		} else {
			boolean externalSupported = isAtLeastOneMechanismSupported(mechanisms, key);
			digestImplementationType = externalSupported ? DigestImplementationType.EXTERNAL : DigestImplementationType.INTERNAL;
		}

		return digestImplementationType;
	}

	private boolean isAtLeastOneMechanismSupported(LPMechanisms mechanisms, Key key) {
		boolean externalSupported = false;

		List<Mechanism> keyMechanisms = EXTERNAL_MECHANISMS.get(key.getAlgorithm());
		// An unmapped algorithm such as "AES" leaves the result false, and so INTERNAL, even if
		// the token supports RSA signing.
		if (keyMechanisms != null) {
			for (Mechanism mechanism : keyMechanisms) {
				// No early exit; for an RSA key, support for either PKCS#1 or PSS is enough.
				externalSupported |= mechanisms.isSupportedForSignature(mechanism);
			}
		}

		return externalSupported;
	}
}
