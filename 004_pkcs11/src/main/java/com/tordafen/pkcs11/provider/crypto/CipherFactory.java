/*
 * Picks a TokenWrapUnwrapCipher for a wrapping key in two steps. The native PKCS#11 key class
 * behind a TokenKey is looked up in a static table to get a transformation string, and that string
 * is then matched to a concrete AES, DES, DESede or RSA cipher class. RSA public and private keys
 * both map to RSA/ECB/PKCS1Padding. Every call builds a new cipher, and an unknown key or
 * transformation raises NoSuchAlgorithmException.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.provider.keys.TokenKey;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory class that creates wrap/unwrap ciphers for native PKCS#11 supported
 * operations.
 */
public final class CipherFactory {

	private CipherFactory() {
	}

	private static final String AES_WRAP_CBC_PKCS5_PADDING = "AESWrap/CBC/PKCS5Padding";
	private static final String DES_WRAP_CBC_PKCS5_PADDING = "DESWrap/CBC/PKCS5Padding";
	private static final String DESEDE_WRAP_CBC_PKCS5_PADDING = "DESedeWrap/CBC/PKCS5Padding";
	private static final String RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

	/**
	 * Keyed by exact native class, so a subclass of a listed key type is not found and is
	 * rejected.
	 */
	private static final Map<Class<? extends Key>, String> WRAPPING = new HashMap<Class<? extends Key>, String>();

	static {
		WRAPPING.put(AESSecretKey.class, AES_WRAP_CBC_PKCS5_PADDING);
		WRAPPING.put(DESSecretKey.class, DES_WRAP_CBC_PKCS5_PADDING);
		WRAPPING.put(DES3SecretKey.class, DESEDE_WRAP_CBC_PKCS5_PADDING);
		WRAPPING.put(RSAPublicKey.class, RSA_ECB_PKCS1_PADDING);
		WRAPPING.put(RSAPrivateKey.class, RSA_ECB_PKCS1_PADDING);
	}

	public static TokenWrapUnwrapCipher newWrapUnwrapInstance(java.security.Key key) throws GeneralSecurityException {
		if (key == null) {
			throw new InvalidKeyException();
		}

		TokenWrapUnwrapCipher cipher = null;

		// A key that does not implement TokenKey is rejected even if its algorithm is supported,
		// because only the native token key selects the transformation.
		if (key instanceof TokenKey) {
			TokenKey<?> tokenKey = (TokenKey<?>) key;
			String transformation = WRAPPING.get(tokenKey.getNativeKey().getClass());
			if (transformation == null) {
				throw new NoSuchAlgorithmException(key.getClass().getName());
			}

			cipher = newWrapUnwrapInstance(transformation);
		} else {
			throw new NoSuchAlgorithmException(key.getClass().getName());
		}

		return cipher;
	}

	/**
	 * Matches the whole string exactly and case-sensitively: for example,
	 * "AESWrap/CBC/PKCS5Padding" gives an AESTokenWrapUnwrapCipher, while
	 * "aeswrap/cbc/pkcs5padding" throws. A null transformation throws NullPointerException.
	 */
	public static TokenWrapUnwrapCipher newWrapUnwrapInstance(String transformation) throws GeneralSecurityException {

		TokenWrapUnwrapCipher instance = null;

		if (transformation.equals(AES_WRAP_CBC_PKCS5_PADDING)) {
			instance = new AESTokenWrapUnwrapCipher();
		} else if (transformation.equals(DES_WRAP_CBC_PKCS5_PADDING)) {
			instance = new DESTokenWrapUnwrapCipher();
		} else if (transformation.equals(DESEDE_WRAP_CBC_PKCS5_PADDING)) {
			instance = new DESedeTokenWrapUnwrapCipher();
		} else if (transformation.equals(RSA_ECB_PKCS1_PADDING)) {
			instance = new RSATokenWrapUnwrapCipher();
		} else {
			throw new NoSuchAlgorithmException(transformation);
		}

		return instance;
	}
}
