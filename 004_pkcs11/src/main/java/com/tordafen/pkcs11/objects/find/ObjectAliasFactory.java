/*
 * Builds compact text aliases for PKCS#11 objects from a two-letter object class code, a key
 * algorithm or certificate type pattern, and the object's id in hex, combined by ObjectSyntax.
 * Objects whose class is unmapped or that yield no id get no alias; a second form builds an alias
 * from a raw id and a key class.
 */
package com.tordafen.pkcs11.objects.find;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.objects.Objects;
import com.tordafen.pkcs11.provider.certificates.CertificateTypes;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.Certificate;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.Object;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static class that allows to create aliases of objects. Aliases can be used
 * as compact object identifiers.
 */
public class ObjectAliasFactory {

	/**
	 * Only static members; not meant to be instantiated.
	 */
	private ObjectAliasFactory() {
	}

	/**
	 * A class code missing here makes createAlias return null.
	 */
	private static final Map<Long, String> CKO_TO_PATTERN = new LinkedHashMap<Long, String>();
	/**
	 * Lookup is by exact class, so a key subclass not listed gets no pattern.
	 */
	private static final Map<Class<? extends Key>, String> KEY_CLASSES_TO_PATTERN = new LinkedHashMap<Class<? extends Key>, String>();
	static {
		CKO_TO_PATTERN.put(Object.ObjectClass.CERTIFICATE, "ce");
		CKO_TO_PATTERN.put(Object.ObjectClass.PRIVATE_KEY, "pr");
		CKO_TO_PATTERN.put(Object.ObjectClass.PUBLIC_KEY, "pu");
		CKO_TO_PATTERN.put(Object.ObjectClass.SECRET_KEY, "se");
		CKO_TO_PATTERN.put(Object.ObjectClass.DATA, "da");

		KEY_CLASSES_TO_PATTERN.put(RSAPrivateKey.class,
				ObjectSyntax.RSA_PRIVATE_KEY);
		KEY_CLASSES_TO_PATTERN.put(RSAPublicKey.class,
				ObjectSyntax.RSA_PUBLIC_KEY);
		KEY_CLASSES_TO_PATTERN.put(DSAPrivateKey.class,
				ObjectSyntax.DSA_PRIVATE_KEY);
		KEY_CLASSES_TO_PATTERN.put(DSAPublicKey.class,
				ObjectSyntax.DSA_PUBLIC_KEY);
		KEY_CLASSES_TO_PATTERN.put(ECDSAPrivateKey.class,
				ObjectSyntax.ECDSA_PRIVATE_KEY);
		KEY_CLASSES_TO_PATTERN.put(ECDSAPublicKey.class,
				ObjectSyntax.ECDSA_PUBLIC_KEY);
		KEY_CLASSES_TO_PATTERN.put(AESSecretKey.class,
				ObjectSyntax.AES_SECRET_KEY);
		KEY_CLASSES_TO_PATTERN.put(DESSecretKey.class,
				ObjectSyntax.DES_SECRET_KEY);
		KEY_CLASSES_TO_PATTERN.put(DES2SecretKey.class,
				ObjectSyntax.DES2_SECRET_KEY);
		KEY_CLASSES_TO_PATTERN.put(DES3SecretKey.class,
				ObjectSyntax.DES3_SECRET_KEY);
	}

	/**
	 * Passes the entries filtered by Object.class on to the Iterable form.
	 */
	public static List<String> createAliases(Objects objects) {
		return createAliases(objects.getObjectsFilter(Object.class));
	}

	public static List<String> createAliases(Iterable<Object> objects) {
		// Insertion-ordered set: duplicate aliases collapse to one, first-seen order is kept, and
		// objects with no alias are skipped.
		Set<String> aliases = new LinkedHashSet<String>();
		for (Object object : objects) {
			String alias = createAlias(object);
			if (alias != null) {
				aliases.add(alias);
			}
		}
		return new ArrayList<String>(aliases);
	}

	/**
	 * Returns null when the class has no code or no id is read; an RSA private key, for example,
	 * gets "pr", its algorithm pattern and its hex id.
	 */
	public static String createAlias(Object nativeObject) {
		String objectPattern = CKO_TO_PATTERN
				.get(PKCS11AttributeExtractor.getLong(nativeObject
						.getObjectClass()));

		if (objectPattern == null) {
			return null;
		}

		String specPattern = null;
		String id = null;

		if (nativeObject instanceof Key) {
			Key key = (Key) nativeObject;
			specPattern = ObjectSyntax
					.createSpecPattern(KeyAlgorithms.getKeyAlgorithm(key));
			id = PKCS11AttributeExtractor.getByteArrayHexString(key.getId());
		} else if (nativeObject instanceof Certificate) {
			Certificate certificate = (Certificate) nativeObject;
			specPattern = ObjectSyntax.createSpecPattern(CertificateTypes
					.getCertificateType(certificate));

			// Only X.509 public key certificates supply an id; other certificate types keep a null
			// id and get no alias.
			if (certificate instanceof X509PublicKeyCertificate) {
				X509PublicKeyCertificate x509PublicKeyCertificate = (X509PublicKeyCertificate) certificate;
				id = PKCS11AttributeExtractor
						.getByteArrayHexString(x509PublicKeyCertificate.getId());
			}
		} else {
			// Data and other objects get an empty spec pattern but no id, so the null check below
			// returns null for them.
			specPattern = "";
		}

		if (id == null) {
			return null;
		}
		return ObjectSyntax
				.concatenateObjectPatternWithSpecPatternAndId(objectPattern,
						specPattern, id);
	}

	/**
	 * Uses the key class pattern with the raw id and no object class code; the key class must be
	 * in KEY_CLASSES_TO_PATTERN to get a pattern.
	 */
	public static String createAlias(byte[] id, Class<? extends Key> key) {
		return ObjectSyntax.concatenateObjectSpecPatternWithBinaryId(
				KEY_CLASSES_TO_PATTERN.get(key), id);
	}

}
