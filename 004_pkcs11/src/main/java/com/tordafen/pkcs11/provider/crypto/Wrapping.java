/*
 * Static helpers that wrap a token key under a token wrapping key and can store the result. wrap
 * gets a TokenWrapUnwrapCipher from CipherFactory, initialises it for WRAP_MODE, and pairs the
 * wrapped bytes with the wrapped key's native object in a WrappedKey. wrapToFile then writes that
 * through the wrapping key's token directory. All failures surface as WrapException.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.objects.wrap.WrapException;
import com.tordafen.pkcs11.objects.wrap.WrappedKey;
import com.tordafen.pkcs11.provider.keys.TokenKey;
import com.tordafen.pkcs11.provider.random.TokenSecureRandom;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenDirectory;

import java.io.File;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public final class Wrapping {

	private Wrapping() {}

	/**
	 * Passes a null IV, so the mechanism is built without one.
	 */
	public static File wrapToFile(Key wrappingKey, Key wrappedKey) throws WrapException {
		return wrapToFile(wrappingKey, wrappedKey, null);
	}

	public static File wrapToFile(Key wrappingKey, Key wrappedKey, byte[] initializationVector) throws WrapException {

		File wrapped = null;

		try {
			WrappedKey wrappedKeyObject = wrap(wrappingKey, wrappedKey, initializationVector);
			TokenKey<?> tokenWrappingKey = (TokenKey) wrappingKey;
			LPTokenDirectory tokenDirectory = tokenWrappingKey.getToken().getTokenDirectory();
			// The directory receives the wrapping key's native object together with the WrappedKey
			// and returns the file it wrote.
			wrapped = tokenDirectory.writeWrappedKey(tokenWrappingKey.getNativeKey(), wrappedKeyObject);
		}
		catch (Exception e) {
			throw new WrapException(e.getMessage(), e);
		}

		return wrapped;
	}

	public static WrappedKey wrap(Key wrappingKey, Key wrappedKey) throws WrapException {
		return wrap(wrappingKey, wrappedKey, null);
	}

	public static WrappedKey wrap(Key wrappingKey, Key wrappedKey, byte[] initializationVector) throws WrapException {

		WrappedKey wrapped = null;

		try {
			TokenWrapUnwrapCipher cipher = CipherFactory.newWrapUnwrapInstance(wrappingKey);
			TokenKey<?> tokenKey = ((TokenKey) wrappedKey);
			LPToken token = tokenKey.getToken();
			// The token comes from the key being wrapped, not from the wrapping key, and the wrap
			// session is drawn from this token's pool.
			AlgorithmParameterSpec parameterSpec = new TokenCipherParameters(token, initializationVector);
			cipher.init(Cipher.WRAP_MODE, wrappingKey, parameterSpec, new TokenSecureRandom(token));
			byte[] wrappedKeyData = cipher.wrap(wrappedKey);
			// Keeping the wrapped key's native object lets Unwrapping later take the template,
			// algorithm and key type from the WrappedKey.
			wrapped = new WrappedKey(wrappedKeyData, tokenKey.getNativeKey());
		}
		catch (Exception e) {
			throw new WrapException(e.getMessage(), e);
		}

		return wrapped;
	}
}
