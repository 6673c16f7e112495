package com.tordafen.pkcs11.key;

import com.tordafen.commons.utils.LPLogger;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.DHPrivateKey;
import iaik.pkcs.pkcs11.objects.DHPublicKey;
import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that manages PKCS#11 key algorithms.
 */
public final class KeyAlgorithms {

	private static final LPLogger logger = LPLogger.getLogger(KeyAlgorithms.class);

	private KeyAlgorithms() {
		// Nothing to do
	}

	/**
	 * Key type names.
	 */
	public static final String RSA = "RSA"; //$NON-NLS-1$

	/**
	 * Digital Signature Algorithm type name.
	 */
	public static final String DSA = "DSA"; //$NON-NLS-1$

	/**
	 * ECDSA and EC name the same key classes in the type-name maps, but reverse lookups from a
	 * class always give EC.
	 */
	public static final String ECDSA = "ECDSA"; //$NON-NLS-1$

	public static final String EC = "EC"; //$NON-NLS-1$

	public static final String DH = "DH"; //$NON-NLS-1$

	public static final String AES = "AES"; //$NON-NLS-1$
	public static final String DES = "DES"; //$NON-NLS-1$
	public static final String DES2 = "DES2"; //$NON-NLS-1$
	public static final String DES3 = "DES3"; //$NON-NLS-1$

	/**
	 * Public key.
	 */
	public static final int PUBLIC_KEY = 1;
	/**
	 * Private key.
	 */
	public static final int PRIVATE_KEY = 2;
	/**
	 * Secret key.
	 */
	public static final int SECRET_KEY = 3;

	/**
	 * Maps each concrete key class to its type name; EC classes map to EC, never to ECDSA.
	 */
	private static final Map<Class<? extends Key>, String> KEY_TO_TYPE_NAME;
	private static final Map<String, Class<? extends PrivateKey>> TYPE_NAME_TO_PRIVATE_KEY;
	private static final Map<String, Class<? extends PublicKey>> TYPE_NAME_TO_PUBLIC_KEY;
	private static final Map<String, Class<? extends SecretKey>> TYPE_NAME_TO_SECRET_KEY;
	private static final Map<Class<? extends PublicKey>, Class<? extends PrivateKey>> PUBLIC_TO_PRIVATE_KEY;
	private static final Map<Class<? extends PrivateKey>, Class<? extends PublicKey>> PRIVATE_TO_PUBLIC_KEY;
	/**
	 * Asymmetric names map to the private key class, symmetric ones to the secret key class.
	 */
	private static final Map<String, Class<? extends Key>> TYPE_NAME_TO_SENSITIVE_KEY;
	/**
	 * Covers both the base classes and the concrete ones, because the lookup uses the exact class
	 * and ignores inheritance.
	 */
	private static final Map<Class<? extends Key>, Integer> KEY_TO_JCE_TYPE;
	static {
		KEY_TO_TYPE_NAME = new HashMap<Class<? extends Key>, String>();
		KEY_TO_TYPE_NAME.put(AESSecretKey.class, AES);
		KEY_TO_TYPE_NAME.put(DESSecretKey.class, DES);
		KEY_TO_TYPE_NAME.put(DES2SecretKey.class, DES2);
		KEY_TO_TYPE_NAME.put(DES3SecretKey.class, DES3);
		KEY_TO_TYPE_NAME.put(RSAPublicKey.class, RSA);
		KEY_TO_TYPE_NAME.put(DSAPublicKey.class, DSA);
		KEY_TO_TYPE_NAME.put(DHPublicKey.class, DH);
		KEY_TO_TYPE_NAME.put(ECDSAPublicKey.class, EC);
		KEY_TO_TYPE_NAME.put(RSAPrivateKey.class, RSA);
		KEY_TO_TYPE_NAME.put(DSAPrivateKey.class, DSA);
		KEY_TO_TYPE_NAME.put(DHPrivateKey.class, DH);
		KEY_TO_TYPE_NAME.put(ECDSAPrivateKey.class, EC);

		TYPE_NAME_TO_PRIVATE_KEY = new HashMap<String, Class<? extends PrivateKey>>();
		TYPE_NAME_TO_PRIVATE_KEY.put(RSA, RSAPrivateKey.class);
		TYPE_NAME_TO_PRIVATE_KEY.put(DSA, DSAPrivateKey.class);
		TYPE_NAME_TO_PRIVATE_KEY.put(DH, DHPrivateKey.class);
		TYPE_NAME_TO_PRIVATE_KEY.put(ECDSA, ECDSAPrivateKey.class);
		TYPE_NAME_TO_PRIVATE_KEY.put(EC, ECDSAPrivateKey.class);

		TYPE_NAME_TO_PUBLIC_KEY = new HashMap<String, Class<? extends PublicKey>>();
		TYPE_NAME_TO_PUBLIC_KEY.put(RSA, RSAPublicKey.class);
		TYPE_NAME_TO_PUBLIC_KEY.put(DSA, DSAPublicKey.class);
		TYPE_NAME_TO_PUBLIC_KEY.put(DH, DHPublicKey.class);
		TYPE_NAME_TO_PUBLIC_KEY.put(ECDSA, ECDSAPublicKey.class);
		TYPE_NAME_TO_PUBLIC_KEY.put(EC, ECDSAPublicKey.class);

		TYPE_NAME_TO_SECRET_KEY = new HashMap<String, Class<? extends SecretKey>>();
		TYPE_NAME_TO_SECRET_KEY.put(AES, AESSecretKey.class);
		TYPE_NAME_TO_SECRET_KEY.put(DES, DESSecretKey.class);
		TYPE_NAME_TO_SECRET_KEY.put(DES2, DES2SecretKey.class);
		TYPE_NAME_TO_SECRET_KEY.put(DES3, DES3SecretKey.class);

		PUBLIC_TO_PRIVATE_KEY = new HashMap<Class<? extends PublicKey>, Class<? extends PrivateKey>>();
		PUBLIC_TO_PRIVATE_KEY.put(RSAPublicKey.class, RSAPrivateKey.class);
		PUBLIC_TO_PRIVATE_KEY.put(DSAPublicKey.class, DSAPrivateKey.class);
		PUBLIC_TO_PRIVATE_KEY.put(DHPublicKey.class, DHPrivateKey.class);
		PUBLIC_TO_PRIVATE_KEY.put(ECDSAPublicKey.class, ECDSAPrivateKey.class);

		PRIVATE_TO_PUBLIC_KEY = new HashMap<Class<? extends PrivateKey>, Class<? extends PublicKey>>();
		PRIVATE_TO_PUBLIC_KEY.put(RSAPrivateKey.class, RSAPublicKey.class);
		PRIVATE_TO_PUBLIC_KEY.put(DSAPrivateKey.class, DSAPublicKey.class);
		PRIVATE_TO_PUBLIC_KEY.put(DHPrivateKey.class, DHPublicKey.class);
		PRIVATE_TO_PUBLIC_KEY.put(ECDSAPrivateKey.class, ECDSAPublicKey.class);

		KEY_TO_JCE_TYPE = new HashMap<Class<? extends Key>, Integer>();
		// Every class passed to getJceKeyType needs an entry here.
		KEY_TO_JCE_TYPE.put(SecretKey.class, Integer.valueOf(SECRET_KEY));
		KEY_TO_JCE_TYPE.put(AESSecretKey.class, Integer.valueOf(SECRET_KEY));
		KEY_TO_JCE_TYPE.put(DESSecretKey.class, Integer.valueOf(SECRET_KEY));
		KEY_TO_JCE_TYPE.put(DES2SecretKey.class, Integer.valueOf(SECRET_KEY));
		KEY_TO_JCE_TYPE.put(DES3SecretKey.class, Integer.valueOf(SECRET_KEY));
		KEY_TO_JCE_TYPE.put(PublicKey.class, Integer.valueOf(PUBLIC_KEY));
		KEY_TO_JCE_TYPE.put(RSAPublicKey.class, Integer.valueOf(PUBLIC_KEY));
		KEY_TO_JCE_TYPE.put(DSAPublicKey.class, Integer.valueOf(PUBLIC_KEY));
		KEY_TO_JCE_TYPE.put(DHPublicKey.class, Integer.valueOf(PUBLIC_KEY));
		KEY_TO_JCE_TYPE.put(ECDSAPublicKey.class, Integer.valueOf(PUBLIC_KEY));
		KEY_TO_JCE_TYPE.put(PrivateKey.class, Integer.valueOf(PRIVATE_KEY));
		KEY_TO_JCE_TYPE.put(RSAPrivateKey.class, Integer.valueOf(PRIVATE_KEY));
		KEY_TO_JCE_TYPE.put(DSAPrivateKey.class, Integer.valueOf(PRIVATE_KEY));
		KEY_TO_JCE_TYPE.put(DHPrivateKey.class, Integer.valueOf(PRIVATE_KEY));
		KEY_TO_JCE_TYPE.put(ECDSAPrivateKey.class, Integer.valueOf(PRIVATE_KEY));

		TYPE_NAME_TO_SENSITIVE_KEY = new HashMap<String, Class<? extends Key>>();
		TYPE_NAME_TO_SENSITIVE_KEY.put(AES, AESSecretKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(DES, DESSecretKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(DES2, DES2SecretKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(DES3, DES3SecretKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(RSA, RSAPrivateKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(DSA, DSAPrivateKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(DH, DHPrivateKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(EC, ECDSAPrivateKey.class);
		TYPE_NAME_TO_SENSITIVE_KEY.put(ECDSA, ECDSAPrivateKey.class);
	}

	/**
	 * Tells whether a key is an EC one.
	 * @param jceKey the key
	 * @return whether the key is an EC one
	 */
	public static boolean isECKey(final java.security.Key jceKey) {
		final String algorithm = jceKey.getAlgorithm();
		// Both spellings are accepted because either name maps to the same EC key classes.
		return EC.equals(algorithm) || ECDSA.equals(algorithm);
	}

	/**
	 * Creates a new private key.
	 * @param type the type of key
	 * @return a new private key
	 */
	public static PrivateKey newPrivateKey(final AsymetricKeyType type) {
		PrivateKey template = null;
		try {
			if (type == null) {
				template = new PrivateKey();
			} else {
				// The enum constant name must equal a type-name key.
				final Class<? extends PrivateKey> keyClass = getPrivateKeyType(type.toString());
				// Needs a public no-argument constructor; any failure falls back to a generic
				// template instead of throwing.
				template = keyClass.getDeclaredConstructor().newInstance();
			}
		} catch (final Exception e) {
			// Default initialization
			template = new PrivateKey();
			logger.warn(e.getMessage(), e);
		}
		return template;
	}

	/**
	 * Creates a new public key.
	 * @param type the type of key
	 * @return a new public key
	 */
	public static PublicKey newPublicKey(final AsymetricKeyType type) {
		PublicKey template = null;

		try {
			if (type == null) {
				template = new PublicKey();
			} else {
				// The enum constant name is used as the map key.
				final Class<? extends PublicKey> keyClass = getPublicKeyType(type.toString());
				template = keyClass.getDeclaredConstructor().newInstance();
			}
		} catch (final Exception e) {
			// Default initialization
			template = new PublicKey();
			logger.warn(e.getMessage(), e);
		}
		return template;
	}

	/**
	 * Creates a new secret key.
	 * @param type the type of key
	 * @return a new secret key
	 */
	public static SecretKey newSecretKey(final SymetricKeyType type) {
		SecretKey template = null;
		try {
			if (type == null) {
				template = new SecretKey();
			} else {
				// A name missing from the map gives a null class, and the resulting exception is
				// caught below.
				final Class<? extends SecretKey> keyClass = getSecretKeyType(type.toString());
				template = keyClass.getDeclaredConstructor().newInstance();
			}

		} catch (final Exception e) {
			// Default initialization
			template = new SecretKey();
			logger.warn(e.getMessage(), e);
		}
		return template;
	}

	/**
	 * Gets the key algorithm of the native key given as a parameter, it's the
	 * type name declared as a static field.
	 * @param nativeKey the key to analyse and whose algorithm is expected
	 * @return the key algorithm of the native key given as a parameter, it's
	 *         the type name declared as a static field.
	 */
	public static String getKeyAlgorithm(final Key nativeKey) {
		// The lookup uses the exact runtime class, so a subclass falls through to the key's own
		// key-type attribute.
		String algorithm = KEY_TO_TYPE_NAME.get(nativeKey.getClass());
		if (algorithm == null) {
			// Falls back to the name of the token's key-type attribute, which may differ from the
			// constants above.
			algorithm = Key.getKeyTypeName(nativeKey.getKeyType().getLongValue());
		}
		return algorithm;
	}

	/**
	 * Gets the key algorithm of the native key given as a parameter, it's the
	 * type name declared as a static field.
	 * @param nativeKeyClass the key class to analyse and whose algorithm is
	 *        expected
	 * @return the key algorithm of the native key given as a parameter, it's
	 *         the type name declared as a static field.
	 */
	public static String getKeyAlgorithm(final Class<? extends Key> nativeKeyClass) {
		// Unlike the instance overload there is no fallback, so an unmapped class returns null.
		return KEY_TO_TYPE_NAME.get(nativeKeyClass);
	}

	/**
	 * Gets the private key class for a given public key class.
	 * @param keyClass the public key class for which a private key class is
	 *        expected
	 * @return the private key class corresponding to the given public key class
	 */
	public static Class<? extends PrivateKey> getPrivateKeyType(final Class<? extends PublicKey> keyClass) {
		return PUBLIC_TO_PRIVATE_KEY.get(keyClass);
	}

	/**
	 * Gets the public key class for a given private key class.
	 * @param keyClass the private key class for which a public key class is
	 *        expected
	 * @return the public key class corresponding to the given private key class
	 */
	public static Class<? extends PublicKey> getPublicKeyType(final Class<? extends PrivateKey> keyClass) {
		return PRIVATE_TO_PUBLIC_KEY.get(keyClass);
	}

	/**
	 * Gets the private key class of the given key algorithm.
	 * @param keyType the private key algorithm
	 * @return the private key class corresponding to the given private key
	 *         algorithm
	 */
	public static Class<? extends PrivateKey> getPrivateKeyType(final String keyType) {
		return TYPE_NAME_TO_PRIVATE_KEY.get(keyType);
	}

	/**
	 * Gets the public key class of the given key algorithm.
	 * @param keyType the public key algorithm
	 * @return the public key class corresponding to the given public key
	 *         algorithm
	 */
	public static Class<? extends PublicKey> getPublicKeyType(final String keyType) {
		return TYPE_NAME_TO_PUBLIC_KEY.get(keyType);
	}

	/**
	 * Gets the secret key class of the given key algorithm.
	 * @param keyType the secret key algorithm
	 * @return the secret key class corresponding to the given secret key
	 *         algorithm
	 */
	public static Class<? extends SecretKey> getSecretKeyType(final String keyType) {
		return TYPE_NAME_TO_SECRET_KEY.get(keyType);
	}

	/**
	 * Gets the sensitive key class of the given key algorithm.
	 * @param keyType the sensitive key algorithm
	 * @return the sensitive key class corresponding to the given sensitive key
	 *         algorithm
	 */
	public static Class<? extends Key> getSensitiveKeyType(final String keyType) {
		return TYPE_NAME_TO_SENSITIVE_KEY.get(keyType);
	}

	/**
	 * Gets the jce type of a given key.
	 * @param nativeKeyClass the given key class
	 * @return the jce type of a given key
	 */
	public static int getJceKeyType(final Class<? extends Key> nativeKeyClass) {
		// Throws NullPointerException when the class has no entry, because the Integer is unboxed.
		return KEY_TO_JCE_TYPE.get(nativeKeyClass).intValue();
	}

}
