/*
 * Adapts PKCS#11 key wrapping and unwrapping on a token to the JCE CipherSpi contract, and accepts
 * only WRAP_MODE and UNWRAP_MODE. Initialisation through the AlgorithmParameterSpec overload
 * stores the token, the wrapping or unwrapping key, the IV and, for unwrap, a key template. wrap
 * and unwrap then build a mechanism from getMechanism() and that IV, and run it in a session drawn
 * from one of the token's pools. The data-processing methods produce nothing, and the key-only and
 * AlgorithmParameters init overloads always throw. init must therefore succeed before wrap or
 * unwrap is called.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.key.MechanismUtils;
import com.tordafen.pkcs11.provider.keys.TokenKey;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public abstract class TokenWrapUnwrapCipher extends CipherSpi implements NoJceWrapUnwrapCipher {

	/**
	 * Returned by the array-returning engineUpdate and engineDoFinal, so callers receive null
	 * rather than an empty array.
	 */
	private static final byte[] NO_DATA = null;

	/**
	 * Mode and padding names are fixed by the subclass; engineSetMode and engineSetPadding accept
	 * only exact, case-sensitive matches with them.
	 */
	private String mode;

	private String padding;

	/**
	 * Copy of the IV taken at init and folded into every mechanism by createMechanism; null when
	 * the parameters carried none.
	 */
	private byte[] initializationVector;

	/**
	 * Set from the init parameters; supplies the session pools and becomes the owner of keys
	 * created by unwrap.
	 */
	private LPToken token;

    /**
     * Holds a secret or public key after a WRAP_MODE init, and a secret or private key after an
     * UNWRAP_MODE init.
     */
    private TokenKey<?> tokenKey;

    /**
     * Attribute template handed to the token when unwrapping, and the source of the algorithm name
     * that engineUnwrap checks.
     */
    private Key unwrapTemplate;

	/**
	 * Subclasses pass the only mode and padding names this cipher will accept.
	 */
	protected TokenWrapUnwrapCipher(String mode, String padding) {
		this.mode = mode;
		this.padding = padding;
	}

	/**
	 * This cipher only wraps and unwraps keys, so doFinal processes no data and yields NO_DATA.
	 */
	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
		return NO_DATA;
	}

	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		return 0;
	}

	/**
	 * Zero because nothing here is processed block by block.
	 */
	@Override
	protected int engineGetBlockSize() {
		return 0;
	}

	@Override
	protected byte[] engineGetIV() {
		return initializationVector;
	}

	/**
	 * Zero, matching doFinal, which produces no output.
	 */
	@Override
	protected int engineGetOutputSize(int inputLen) {
		return 0;
	}

	/**
	 * No AlgorithmParameters are exposed; the IV is available only through engineGetIV.
	 */
	@Override
	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	/**
	 * The token and IV can only arrive in a parameter spec, so this overload is rejected.
	 */
	@Override
	protected void engineInit(int mode, java.security.Key key, SecureRandom random) throws InvalidKeyException {
		//	Not supported
		throw new InvalidKeyException();
	}

	/**
	 * Public entry that lets callers initialise without a javax.crypto.Cipher wrapper; the
	 * SecureRandom is not used anywhere on the init path.
	 */
	@Override
	public void init(int mode, java.security.Key key, AlgorithmParameterSpec parameterSpec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
		engineInit(mode, key, parameterSpec, random);
	}

	@Override
	protected void engineInit(int mode, java.security.Key key, AlgorithmParameterSpec parameterSpec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {

		// ENCRYPT_MODE and DECRYPT_MODE fall through to the exception, whose message is the
		// numeric mode, for example "1" for ENCRYPT_MODE.
		if (mode == Cipher.WRAP_MODE) {
			initWrap(key, parameterSpec);
		}
		else
			if (mode == Cipher.UNWRAP_MODE) {
				initUnwrap(key, parameterSpec);
			}
			else {
				throw new InvalidAlgorithmParameterException(Integer.toString(mode));
			}
	}

	private void initWrap(java.security.Key key, AlgorithmParameterSpec parameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {

		if ((key instanceof TokenSecretKey) || (key instanceof TokenPublicKey)) {
            tokenKey = (TokenKey) key;
			// initUnwrap passes a TokenUnwrapParameters to initIV, which takes
			// TokenCipherParameters, so an unwrap spec also passes this test; its template is then
			// ignored.
			if (parameterSpec instanceof TokenCipherParameters) {
				TokenCipherParameters tokenParameterSpec = (TokenCipherParameters) parameterSpec;
				token = tokenParameterSpec.getToken();
				initIV(tokenParameterSpec);
			}
			else {
				throw new InvalidAlgorithmParameterException(parameterSpec.getClass().getName());
			}
		}
		else {
			throw new InvalidKeyException(key.getClass().getName());
		}
	}

	/**
	 * Requires TokenUnwrapParameters, whose template describes the key object the token will
	 * create.
	 */
	private void initUnwrap(java.security.Key key, AlgorithmParameterSpec parameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {

        if ((key instanceof TokenSecretKey) || (key instanceof TokenPrivateKey)) {
            tokenKey = (TokenKey) key;
            if (parameterSpec instanceof TokenUnwrapParameters) {
                TokenUnwrapParameters tokenParameterSpec = (TokenUnwrapParameters) parameterSpec;
                token = tokenParameterSpec.getToken();
                unwrapTemplate = tokenParameterSpec.getUnwrapTemplate();
                initIV(tokenParameterSpec);
            } else {
                throw new InvalidAlgorithmParameterException(parameterSpec.getClass().getName());
            }
        }
        else {
            throw new InvalidKeyException(key.getClass().getName());
        }
	}

	/**
	 * Copies the IV so that later changes to the caller's array do not alter the mechanism.
	 * engineGetIV returns this copy; a null IV stays null.
	 */
	private void initIV(TokenCipherParameters parameters) {

		byte[] iv = parameters.getInitializationVector();
		initializationVector = (iv == null) ? null : iv.clone();
	}

	/**
	 * Rejected because AlgorithmParameters cannot carry the token or the template.
	 */
	@Override
	protected void engineInit(int mode, java.security.Key key, AlgorithmParameters parameters, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {

		//	Not supported
		throw new InvalidAlgorithmParameterException();
	}

	/**
	 * A transformation that names a different mode fails here with that name as the message.
	 */
	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {

		if (!this.mode.equals(mode)) {
			throw new NoSuchAlgorithmException(mode);
		}
	}

	@Override
	protected void engineSetPadding(String padding) throws NoSuchPaddingException {

		if (!this.padding.equals(padding)) {
			throw new NoSuchPaddingException(padding);
		}
	}

	/**
	 * Public entry that lets callers wrap directly without going through Cipher.
	 */
	@Override
	public byte[] wrap(java.security.Key key) throws IllegalBlockSizeException, InvalidKeyException {
		return engineWrap(key);
	}

	/**
	 * Wraps any TokenKey under the stored wrapping key. If init has not run, the null token causes
	 * an exception inside the try, which is reported as InvalidKeyException like every token
	 * failure, with the cause kept.
	 */
	@Override
	protected byte[] engineWrap(java.security.Key key) throws IllegalBlockSizeException, InvalidKeyException {
		
		byte[] wrappedKeyData = null;
		Key nativeKey = null;

		if (key instanceof TokenKey) {
			TokenKey<?> tokenWrappedKey = (TokenKey) key;
			nativeKey = tokenWrappedKey.getNativeKey();
			try {
				// A read-only session is enough because wrapping creates no object on the token.
				LPSession session = token.getUserROSessionPool().select();
				wrappedKeyData = session.wrapKey(createMechanism(), tokenKey.getNativeKey(), nativeKey);
			}
			catch (Exception e) {
				throw new InvalidKeyException(e.getMessage(), e);
			}
		}
		else {
			throw new InvalidKeyException(key.getClass().getName());
		}

		return wrappedKeyData;
	}

	@Override
	public java.security.Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
		return engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	/**
	 * Unwraps on the token first. It then requires wrappedKeyAlgorithm to equal the template's
	 * algorithm, and wraps the native result as a TokenPrivateKey or TokenSecretKey according to
	 * wrappedKeyType. PUBLIC_KEY and any other type end in InvalidKeyException.
	 */
	@Override
	protected java.security.Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {

		Key nativeUnwrappedKey = null;
		TokenKey<?> unwrappedKey = null;

		try {
			// A read-write session is used because unwrapping creates a new key object on the
			// token.
			LPSession session = token.getUserRWSessionPool().select();
			nativeUnwrappedKey = session.unwrapKey(createMechanism(), tokenKey.getNativeKey(), wrappedKey, unwrapTemplate);
		}
		catch (Exception e) {
			throw new InvalidKeyException(e.getMessage(), e);
		}

		String keyAlgorithm = KeyAlgorithms.getKeyAlgorithm(unwrapTemplate);
		// The comparison is exact and case-sensitive, and a template that yields no algorithm name
		// rejects every call.
		if (keyAlgorithm != null && keyAlgorithm.equals(wrappedKeyAlgorithm)) {
			if (wrappedKeyType == Cipher.PRIVATE_KEY) {
				try {
					Class<? extends PrivateKey> privateKeyType = KeyAlgorithms.getPrivateKeyType(keyAlgorithm);
					// The native object is cast to the private-key class that KeyAlgorithms gives
					// for the algorithm; any failure there is rethrown as InvalidKeyException.
					unwrappedKey = new TokenPrivateKey(token, CastUtils.dynamicCastStrict(nativeUnwrappedKey, privateKeyType));
				}
				catch (Exception e) {
					throw new InvalidKeyException(e.getMessage(), e);
				}
			}
			else
				if (wrappedKeyType == Cipher.SECRET_KEY) {
					try {
						Class<? extends SecretKey> secretKeyType = KeyAlgorithms.getSecretKeyType(keyAlgorithm);
						unwrappedKey = new TokenSecretKey(token, CastUtils.dynamicCastStrict(nativeUnwrappedKey, secretKeyType));
					}
					catch (Exception e) {
						throw new InvalidKeyException(e.getMessage(), e);
					}
				}
				else {
					throw new InvalidKeyException(Integer.toString(wrappedKeyType));
				}
		}
		else {
			throw new InvalidKeyException(wrappedKeyAlgorithm);
		}

		return unwrappedKey;
	}

	/**
	 * Built anew for each wrap or unwrap from getMechanism() and the IV stored at init.
	 */
	private Mechanism createMechanism() {
		return MechanismUtils.createMechanismWithIV(getMechanism(), initializationVector);
	}

	/**
	 * Updates are not processed; like doFinal, they return NO_DATA or zero.
	 */
	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		return NO_DATA;
	}

	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
		return 0;
	}

}
