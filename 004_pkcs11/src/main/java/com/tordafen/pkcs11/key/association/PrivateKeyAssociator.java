package com.tordafen.pkcs11.key.association;

import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.key.association.alg.AsymetricKeyAlgorithmChecking;
import com.tordafen.pkcs11.key.association.crypto.KeyPairCryptoChecker;
import com.tordafen.pkcs11.key.association.id.KeyPairIdChecker;
import com.tordafen.pkcs11.objects.ObjectChecker;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;

/**
 * Finds, among the private keys of a session, the one that belongs to a key entry.
 */
public class PrivateKeyAssociator {

	private final LPSession session;

	/**
	 * @param session the session whose private keys are searched
	 */
	public PrivateKeyAssociator(final LPSession session) {
		this.session = session;
	}

	/**
	 * With a public key, the private key must be of the same algorithm and share its crypto
	 * components (RSA modulus) or its ID attribute. Without one, the private key must be of the
	 * certificate key's algorithm and share the certificate's ID attribute.
	 * 
	 * @param nativePublicKey the token public key of the entry, may be null
	 * @param nativeCertificate the token certificate of the entry
	 * @param jceCertificate the same certificate as a JCE certificate
	 * @return the first matching private key, or null when none matches
	 */
	public PrivateKey tryToAssociate(final PublicKey nativePublicKey, final X509PublicKeyCertificate nativeCertificate,
			final X509Certificate jceCertificate) throws TokenException {
		// May be null when the certificate key's algorithm has no private key type. Then the
		// certificate-only branch below matches nothing.
		final Class<? extends PrivateKey> certificateKeyType = KeyAlgorithms.getPrivateKeyType(jceCertificate
				.getPublicKey().getAlgorithm());
		// Keys are tried in the order ObjectFinding returns them, and the first match wins. If two
		// private keys share an ID, the earlier one is returned.
		for (final PrivateKey nativePrivateKey : ObjectFinding.findAllPrivateKeys(session)) {
			final boolean matching;
			if (nativePublicKey == null) {
				// Without a public key, only the algorithm type and the ID attribute link the
				// private key to the certificate.
				matching = certificateKeyType != null && certificateKeyType.isInstance(nativePrivateKey)
						&& ObjectChecker.areSame(nativePrivateKey.getId(), nativeCertificate.getId());
			} else {
				// The algorithm check comes first, so key material is compared only between keys
				// of the same type. After that, either the crypto components or the ID is enough.
				matching = AsymetricKeyAlgorithmChecking.areSameAlgorithm(nativePublicKey, nativePrivateKey)
						&& (KeyPairCryptoChecker.isCryptoComponentMatching(nativePrivateKey, nativePublicKey)
								|| KeyPairIdChecker.haveSameId(nativePublicKey, nativePrivateKey));
			}
			if (matching) {
				return nativePrivateKey;
			}
		}
		// Also reached when the session holds no private keys at all.
		return null;
	}
}
