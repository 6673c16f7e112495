/*
 * Static lookup helpers that run a native object search on an open session through ObjectFinding
 * and return standard Java security types instead of the native wrappers. Private and secret keys
 * are wrapped as TokenPrivateKey and TokenSecretKey, public keys are built by TokenKeyFactory, and
 * certificates are re-encoded by X509CertificateFactory under a caller-named provider. Each key
 * wrapper is given session.getToken(), so the returned objects are bound to that token rather than
 * to the session used for the search. The findFirst methods return null when the native search
 * finds nothing, and the findAll key methods return a fresh list, which is empty when nothing
 * matches.
 */
package com.tordafen.pkcs11.provider;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.key.AsymetricKeyType;
import com.tordafen.pkcs11.key.SymetricKeyType;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.provider.certificates.X509CertificateFactory;
import com.tordafen.pkcs11.provider.keys.TokenKeyFactory;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

public final class JCEObjectFinding {

	private JCEObjectFinding() {
	}

	/**
	 * Keys each data object by its label decoded to a String and keeps search order in a
	 * LinkedHashMap. When two objects share a label, the later one replaces the value but keeps
	 * the first one's position: for labels A, B, A the map holds A (the third object) and then B.
	 */
	public static Map<String, Data> findAllData(final LPSession session) throws TokenException {
		final List<Data> dataList = ObjectFinding.findAllData(session);
		final Map<String, Data> dataMap = new LinkedHashMap<String, Data>();

		for (final Data data : dataList) {
			dataMap.put(PKCS11AttributeExtractor.getCharArrayString(data.getLabel()), data);
		}

		return dataMap;
	}

	public static byte[] findFirstDataByLabel(final LPSession session, final String label) throws TokenException {
		// Converts the String label to chars and delegates; a null label throws
		// NullPointerException here, before any search runs.
		return findFirstDataByLabel(session, label.toCharArray());
	}

	public static byte[] findFirstDataByLabel(final LPSession session, final char[] label) throws TokenException {
		final Data data = ObjectFinding.findFirstDataByLabel(session, label);
		// No data object has that label, so null is returned and a null result means nothing was
		// found.
		if (data == null) {
			return null;
		}

		// Only the first match's value attribute is returned, extracted as raw bytes; the label
		// and other attributes are dropped.
		return PKCS11AttributeExtractor.getByteArray(data.getValue());
	}

	/**
	 * Searches private keys of every algorithm; the RSA, DSA and ECDSA variants below differ only
	 * in which native search they call.
	 */
	public static List<PrivateKey> findAllPrivateKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPrivateKeys(session.getToken(), ObjectFinding.findAllPrivateKeys(session));
	}

	public static List<PrivateKey> findAllRSAPrivateKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPrivateKeys(session.getToken(), ObjectFinding.findAllRSAPrivateKeys(session));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<PrivateKey> findAllDSAPrivateKeys(final LPSession session) throws TokenException {
		// The raw List cast bypasses the generic check on the DSA result so that it fits the
		// converter's parameter. The converter's loop still treats each element as a native
		// private key, so each one must be one at run time or a ClassCastException follows.
		return convertNativeToJCEPrivateKeys(session.getToken(), (List) ObjectFinding.findAllDSAPrivateKeys(session));
	}

	public static List<PrivateKey> findAllECDSAPrivateKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPrivateKeys(session.getToken(), ObjectFinding.findAllECDSAPrivateKeys(session));
	}

	/**
	 * Wraps each native private key in a TokenPrivateKey bound to the token, in search order; an
	 * empty input yields an empty ArrayList owned by the caller.
	 */
	private static List<PrivateKey> convertNativeToJCEPrivateKeys(final LPToken token,
			final List<? extends iaik.pkcs.pkcs11.objects.PrivateKey> nativeKeys) {
		final List<PrivateKey> keys = new ArrayList<PrivateKey>();
		for (final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey : nativeKeys) {
			keys.add(new TokenPrivateKey(token, nativeKey));
		}

		return keys;
	}

	/**
	 * Looks up by ID through ObjectFinding for any key type and wraps the hit, or returns null
	 * when there is none.
	 */
	public static PrivateKey findFirstPrivateKeyById(final LPSession session, final byte[] id) throws TokenException {
		final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey = ObjectFinding.findFirstPrivateKeyById(session, id);
		return convertNativeToJCEPrivateKey(session.getToken(), nativeKey);
	}

	public static PrivateKey findFirstPrivateKeyByLabel(final LPSession session, final char[] label)
			throws TokenException {
		final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey = ObjectFinding.findFirstPrivateKeyByLabel(session, label);
		return convertNativeToJCEPrivateKey(session.getToken(), nativeKey);
	}

	/**
	 * Same as the ID lookup above, but the search is narrowed to the given asymmetric key type.
	 */
	public static PrivateKey findFirstPrivateKeyById(final LPSession session, final byte[] id,
			final AsymetricKeyType type) throws TokenException {
		final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey = ObjectFinding.findFirstPrivateKeyById(session, id, type);
		return convertNativeToJCEPrivateKey(session.getToken(), nativeKey);
	}

	public static PrivateKey findFirstPrivateKeyByLabel(final LPSession session, final char[] label,
			final AsymetricKeyType type) throws TokenException {
		final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey = ObjectFinding.findFirstPrivateKeyByLabel(session, label,
				type);
		return convertNativeToJCEPrivateKey(session.getToken(), nativeKey);
	}

	/**
	 * Shared by the single-key lookups: a null native key passes through as null instead of being
	 * wrapped.
	 */
	private static PrivateKey convertNativeToJCEPrivateKey(final LPToken token,
			final iaik.pkcs.pkcs11.objects.PrivateKey nativeKey) {
		return (nativeKey == null) ? null : new TokenPrivateKey(token, nativeKey);
	}

	public static List<PublicKey> findAllPublicKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPublicKeys(session.getToken(), ObjectFinding.findAllPublicKeys(session));
	}

	public static List<PublicKey> findAllRSAPublicKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPublicKeys(session.getToken(), ObjectFinding.findAllRSAPublicKeys(session));
	}

	public static List<PublicKey> findAllDSAPublicKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPublicKeys(session.getToken(), ObjectFinding.findAllDSAPublicKeys(session));
	}

	public static List<PublicKey> findAllECDSAPublicKeys(final LPSession session) throws TokenException {
		return convertNativeToJCEPublicKeys(session.getToken(), ObjectFinding.findAllECDSAPublicKeys(session));
	}

	/**
	 * Unlike the private and secret key paths, public keys are built by
	 * TokenKeyFactory.getInstance, which receives the token and the native key and produces the
	 * returned PublicKey.
	 */
	private static List<PublicKey> convertNativeToJCEPublicKeys(final LPToken token,
			final List<? extends iaik.pkcs.pkcs11.objects.PublicKey> nativeKeys) {
		final List<PublicKey> keys = new ArrayList<PublicKey>();
		for (final iaik.pkcs.pkcs11.objects.PublicKey nativeKey : nativeKeys) {
			keys.add(TokenKeyFactory.getInstance(token, nativeKey));
		}

		return keys;
	}

	public static PublicKey findFirstPublicKeyById(final LPSession session, final byte[] id) throws TokenException {
		final iaik.pkcs.pkcs11.objects.PublicKey nativeKey = ObjectFinding.findFirstPublicKeyById(session, id);
		return convertNativeToJCEPublicKey(session.getToken(), nativeKey);
	}

	public static PublicKey findFirstPublicKeyByLabel(final LPSession session, final char[] label)
			throws TokenException {
		final iaik.pkcs.pkcs11.objects.PublicKey nativeKey = ObjectFinding.findFirstPublicKeyByLabel(session, label);
		return convertNativeToJCEPublicKey(session.getToken(), nativeKey);
	}

	public static PublicKey findFirstPublicKeyById(final LPSession session, final byte[] id, final AsymetricKeyType type)
			throws TokenException {
		final iaik.pkcs.pkcs11.objects.PublicKey nativeKey = ObjectFinding.findFirstPublicKeyById(session, id, type);
		return convertNativeToJCEPublicKey(session.getToken(), nativeKey);
	}

	public static PublicKey findFirstPublicKeyByLabel(final LPSession session, final char[] label,
			final AsymetricKeyType type) throws TokenException {
		final iaik.pkcs.pkcs11.objects.PublicKey nativeKey = ObjectFinding.findFirstPublicKeyByLabel(session, label,
				type);
		return convertNativeToJCEPublicKey(session.getToken(), nativeKey);
	}

	private static PublicKey convertNativeToJCEPublicKey(final LPToken token,
			final iaik.pkcs.pkcs11.objects.PublicKey nativeKey) {
		// Null passes through without calling TokenKeyFactory.
		return (nativeKey == null) ? null : TokenKeyFactory.getInstance(token, nativeKey);
	}

	/**
	 * Searches secret keys of every algorithm; the AES and DES variants below differ only in the
	 * native search used.
	 */
	public static List<SecretKey> findAllSecretKeys(final LPSession session) throws TokenException {
		return convertNativeToJCESecretKeys(session.getToken(), ObjectFinding.findAllSecretKeys(session));
	}

	public static List<SecretKey> findAllAESSecretKeys(final LPSession session) throws TokenException {
		return convertNativeToJCESecretKeys(session.getToken(), ObjectFinding.findAllAESSecretKeys(session));
	}

	public static List<SecretKey> findAllDESSecretKeys(final LPSession session) throws TokenException {
		return convertNativeToJCESecretKeys(session.getToken(), ObjectFinding.findAllDESSecretKeys(session));
	}

	public static List<SecretKey> findAllDES2SecretKeys(final LPSession session) throws TokenException {
		return convertNativeToJCESecretKeys(session.getToken(), ObjectFinding.findAllDES2SecretKeys(session));
	}

	public static List<SecretKey> findAllDES3SecretKeys(final LPSession session) throws TokenException {
		return convertNativeToJCESecretKeys(session.getToken(), ObjectFinding.findAllDES3SecretKeys(session));
	}

	/**
	 * Wraps each native secret key in a TokenSecretKey bound to the token and keeps search order;
	 * an empty input gives an empty list.
	 */
	private static List<SecretKey> convertNativeToJCESecretKeys(final LPToken token,
			final List<? extends iaik.pkcs.pkcs11.objects.SecretKey> nativeKeys) {
		final List<SecretKey> keys = new ArrayList<SecretKey>();
		for (final iaik.pkcs.pkcs11.objects.SecretKey nativeKey : nativeKeys) {
			keys.add(new TokenSecretKey(token, nativeKey));
		}

		return keys;
	}

	public static SecretKey findFirstSecretKeyById(final LPSession session, final byte[] id) throws TokenException {
		final iaik.pkcs.pkcs11.objects.SecretKey nativeKey = ObjectFinding.findFirstSecretKeyById(session, id);
		return convertNativeToJCESecretKey(session.getToken(), nativeKey);
	}

	public static SecretKey findFirstSecretKeyByLabel(final LPSession session, final char[] label)
			throws TokenException {
		final iaik.pkcs.pkcs11.objects.SecretKey nativeKey = ObjectFinding.findFirstSecretKeyByLabel(session, label);
		return convertNativeToJCESecretKey(session.getToken(), nativeKey);
	}

	/**
	 * Secret-key ID lookup narrowed to the given symmetric key type; returns null when nothing
	 * matches.
	 */
	public static SecretKey findFirstSecretKeyById(final LPSession session, final byte[] id,
			final SymetricKeyType type) throws TokenException {
		final iaik.pkcs.pkcs11.objects.SecretKey nativeKey = ObjectFinding.findFirstSecretKeyById(session, id, type);
		return convertNativeToJCESecretKey(session.getToken(), nativeKey);
	}

	public static SecretKey findFirstSecretKeyByLabel(final LPSession session, final char[] label,
			final SymetricKeyType type) throws TokenException {
		final iaik.pkcs.pkcs11.objects.SecretKey nativeKey = ObjectFinding.findFirstSecretKeyByLabel(session, label,
				type);
		return convertNativeToJCESecretKey(session.getToken(), nativeKey);
	}

	private static SecretKey convertNativeToJCESecretKey(final LPToken token,
			final iaik.pkcs.pkcs11.objects.SecretKey nativeKey) {
		return (nativeKey == null) ? null : new TokenSecretKey(token, nativeKey);
	}

	/**
	 * Converts the whole native certificate list in one call to X509CertificateFactory.convert
	 * with the given provider name; unlike the single lookups below, this path declares no
	 * IOException.
	 */
	public static List<X509Certificate> findAllX509PublicKeyCertificates(final LPSession session, final String provider)
			throws TokenException {
		final List<X509PublicKeyCertificate> nativeCertificates = ObjectFinding
				.findAllX509PublicKeyCertificates(session);
		return X509CertificateFactory.convert(nativeCertificates, provider);
	}

	/**
	 * Finds a certificate by ID and converts it with the named provider; an IOException from the
	 * conversion reaches the caller.
	 */
	public static X509Certificate findFirstX509PublicKeyCertificateById(final LPSession session, final byte[] id,
			final String provider) throws TokenException, IOException {
		final X509PublicKeyCertificate nativeCertificate = ObjectFinding.findFirstX509PublicKeyCertificateById(session,
				id);
		return convertNativeToJCEX509Certificate(nativeCertificate, provider);
	}

	public static X509Certificate findFirstX509PublicKeyCertificateByLabel(final LPSession session, final char[] label,
			final String provider) throws TokenException, IOException {
		final X509PublicKeyCertificate nativeCertificate = ObjectFinding
				.findFirstX509PublicKeyCertificateByLabel(session, label);
		return convertNativeToJCEX509Certificate(nativeCertificate, provider);
	}

	/**
	 * Null short-circuits, so no conversion runs and no IOException can arise when the search
	 * found no certificate.
	 */
	private static X509Certificate convertNativeToJCEX509Certificate(final X509PublicKeyCertificate nativeCertificate,
			final String provider) throws IOException {
		return (nativeCertificate == null) ? null : X509CertificateFactory.convert(nativeCertificate, provider);
	}
}
