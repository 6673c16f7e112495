package com.tordafen.pkcs11.provider.keys.keyfactories;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.provider.keys.spec.TokenPublicKeySpec;

import iaik.pkcs.pkcs11.objects.PublicKey;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Base class for JCA/JCE <code>java.security.KeyFactorySpi</code> implementations converting public keys held on a
 * PKCS#11 token into JCA/JCE public keys. Only public key generation is implemented, the other operations return
 * <code>null</code> or the given key unchanged.
 */
public abstract class AbstractTokenKeyFactorySpi<K extends PublicKey, S extends TokenPublicKeySpec<K>>
		extends KeyFactorySpi {
	/**
	 * Constructor for <code>AbstractTokenKeyFactorySpi</code>
	 */
	protected AbstractTokenKeyFactorySpi() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see java.security.KeyFactorySpi#engineGeneratePublic(java.security.spec.KeySpec)
	 */
	@Override
	protected java.security.PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
		// Stays null when neither branch produces a key, so the check below reports the spec class
		// name as the failure.
		java.security.PublicKey publicKey = null;
		// The specific spec type is tried first; any other TokenPublicKeySpec only gets through if
		// its native key has the expected key class.
		if (CastUtils.is(getSpecificTokenKeySpecClass(), keySpec)) {
			/*
			 * Direct support of specific token specification
			 */
			try {
				S specificPublicKeySpec = CastUtils.cast(getSpecificTokenKeySpecClass(), keySpec);
				publicKey = convertFromTokenToJce(specificPublicKeySpec.getNativeKey(), specificPublicKeySpec.getProvider());
			} catch (Exception exception) {
				// Any failure during the cast or conversion is rethrown as the spec exception the
				// KeyFactory contract declares, keeping the cause.
				throw new InvalidKeySpecException(exception.getMessage(), exception);
			}
		} else if (keySpec instanceof TokenPublicKeySpec) {
			try {
				/*
				 * Generic support for an already available PKCS#11 public key instance
				 */
				TokenPublicKeySpec<?> publicKeySpec = (TokenPublicKeySpec<?>) keySpec;
				PublicKey nativeKey = publicKeySpec.getNativeKey();
				// A native key of another algorithm falls through with a null key and is rejected
				// below instead of being converted wrongly.
				if (CastUtils.is(getSpecificTokenKeyClass(), nativeKey)) {
					K nativeSpecificKey = CastUtils.cast(getSpecificTokenKeyClass(), nativeKey);
					publicKey = convertFromTokenToJce(nativeSpecificKey, publicKeySpec.getProvider());
				}
			} catch (Exception exception) {
				throw new InvalidKeySpecException(exception.getMessage(), exception);
			}
		}
		// Also reached for a null native key or a converter that returns null, since the class
		// check then fails.
		if (publicKey == null) {
			throw new InvalidKeySpecException(keySpec.getClass().getName());
		} else {
			return publicKey;
		}
	}

	protected abstract Class<S> getSpecificTokenKeySpecClass();

	protected abstract java.security.PublicKey convertFromTokenToJce(K specificTokenKey, String provider)
			throws GeneralSecurityException;

	protected abstract Class<K> getSpecificTokenKeyClass();

	/*
	 * (non-Javadoc)
	 * @see java.security.KeyFactorySpi#engineGeneratePrivate(java.security.spec.KeySpec)
	 */
	@Override
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		// Private keys cannot be produced here; callers get null rather than an exception.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.security.KeyFactorySpi#engineGetKeySpec(java.security.Key,
	 * java.lang.Class)
	 */
	@Override
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.security.KeyFactorySpi#engineTranslateKey(java.security.Key)
	 */
	@Override
	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		// Keys pass through untouched, so no provider-specific translation happens.
		return key;
	}
}
