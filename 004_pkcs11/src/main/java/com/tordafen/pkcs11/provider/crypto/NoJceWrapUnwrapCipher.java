/*
 * Contract for key wrap and unwrap ciphers that are called directly rather than through
 * javax.crypto.Cipher; it also exposes a PKCS#11 mechanism through MechanismHolder. A caller first
 * calls init with an opmode, key, parameters and randomness, then calls wrap or unwrap.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.token.MechanismHolder;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

/**
 * Interface for ciphers that wrap and unwrap keys outside of the JCE.
 */
public interface NoJceWrapUnwrapCipher extends MechanismHolder {

	void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException;

	byte[] wrap(Key key) throws IllegalBlockSizeException, InvalidKeyException;

	/**
	 * The algorithm name and key type describe the key to rebuild from the wrapped bytes.
	 */
	Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException;
}
