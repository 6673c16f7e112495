/*
 * Static helpers that turn a stored wrapped key back into a token key. The source-based calls read
 * the WrappedKey through the token directory of the unwrapping key's token. Every path gets a
 * TokenWrapUnwrapCipher from CipherFactory for the unwrapping key and finishes in the private
 * unwrap. Any failure, including an unwrapping key that is not a TokenKey, surfaces as
 * UnwrapException.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.objects.wrap.UnwrapException;
import com.tordafen.pkcs11.objects.wrap.WrappedKey;
import com.tordafen.pkcs11.provider.keys.TokenKey;
import com.tordafen.pkcs11.provider.random.TokenSecureRandom;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenDirectory;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public final class Unwrapping {

	private Unwrapping() {}

	/**
	 * The variants without an IV argument pass null, so the mechanism is built without an IV.
	 */
	public static Key unwrap(File file, Key unwrappingKey) throws UnwrapException {
		return unwrap(new InputFileSource(file), unwrappingKey, null);
	}

	public static Key unwrap(File file, Key unwrappingKey, byte[] initializationVector) throws UnwrapException {
		return unwrap(new InputFileSource(file), unwrappingKey, initializationVector);
	}

	public static Key unwrap(InputSource source, Key unwrappingKey) throws UnwrapException {
		return unwrap(source, unwrappingKey, null);
	}

	public static Key unwrap(InputSource source, Key unwrappingKey, byte[] initializationVector) throws UnwrapException {

		Key unwrapped = null;

		try {
			TokenWrapUnwrapCipher cipher = CipherFactory.newWrapUnwrapInstance(unwrappingKey);
			TokenKey<?> tokenKey = (TokenKey) unwrappingKey;
			LPToken token = tokenKey.getToken();
			LPTokenDirectory tokenDirectory = token.getTokenDirectory();
			// The unwrapping key's token is used both to parse the source and to perform the
			// unwrap.
			WrappedKey wrappedKey = tokenDirectory.readWrappedKey(source);
			unwrapped = unwrap(wrappedKey, unwrappingKey, initializationVector, cipher, token);
		}
		catch (Exception e) {
			throw new UnwrapException(e.getMessage(), e);
		}

		return unwrapped;
	}

	public static Key unwrap(WrappedKey wrappedKey, Key unwrappingKey, byte[] initializationVector) throws UnwrapException {

		Key unwrapped = null;

		try {
			TokenWrapUnwrapCipher cipher = CipherFactory.newWrapUnwrapInstance(unwrappingKey);
			TokenKey<?> tokenKey = (TokenKey) unwrappingKey;
			LPToken token = tokenKey.getToken();
			unwrapped = unwrap(wrappedKey, unwrappingKey, initializationVector, cipher, token);
		}
		catch (Exception e) {
			throw new UnwrapException(e.getMessage(), e);
		}

		return unwrapped;
	}

	private static Key unwrap(WrappedKey wrappedKey, Key unwrappingKey, byte[] initializationVector, TokenWrapUnwrapCipher cipher, LPToken token) throws GeneralSecurityException {

		// This native key object goes into TokenUnwrapParameters, and the algorithm name and JCE
		// key type passed to cipher.unwrap are derived from the same object.
		iaik.pkcs.pkcs11.objects.Key key = wrappedKey.getKey();
		AlgorithmParameterSpec parameterSpec = new TokenUnwrapParameters(token, key, initializationVector);
		// The TokenSecureRandom only satisfies the init signature; the cipher's init path does not
		// use it.
		cipher.init(Cipher.UNWRAP_MODE, unwrappingKey, parameterSpec, new TokenSecureRandom(token));
		String keyAlgorithm = KeyAlgorithms.getKeyAlgorithm(key);
		Class<?extends iaik.pkcs.pkcs11.objects.Key> keyClass = key.getClass();
		int jceKeyType = KeyAlgorithms.getJceKeyType(keyClass);
		return cipher.unwrap(wrappedKey.getData(), keyAlgorithm, jceKeyType);
	}

}
