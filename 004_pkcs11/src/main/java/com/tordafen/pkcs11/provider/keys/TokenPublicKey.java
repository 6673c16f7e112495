package com.tordafen.pkcs11.provider.keys;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.provider.keys.spec.TokenPublicKeySpec;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.PublicKey;

import java.security.KeyFactory;

/**
 * Implementación publica de clave.
 * <p>
 * Utiliza el proveedor de seguridad JCE para construir una implementación valida de clave pública, que se 
 * proporcionará como raiz nativa de las demas operaciones.
 * </p>
 *
 */
public class TokenPublicKey extends TokenKey<PublicKey> implements java.security.PublicKey {

	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(TokenPublicKey.class);

	private static final String FORMAT = "X.509";
	
	/**
	 * Stays null when the KeyFactory or the spec conversion fails; the error is only logged, so
	 * the object is still built without a JCE key.
	 */
	private java.security.PublicKey jceKey;
	
	public TokenPublicKey(LPToken token, PublicKey nativePublicKey) {
		super(token, nativePublicKey);
		try {
			String keyAlgorithm = KeyAlgorithms.getKeyAlgorithm(nativePublicKey);
			// The factory is requested from the token's own provider, while the spec carries the
			// token's JCE provider for the conversion.
			KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm, token.getProvider());
			jceKey = keyFactory.generatePublic(new TokenPublicKeySpec<>(nativePublicKey, token.getJCEProvider()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
		
	@Override
	public String getFormat() {
		return FORMAT;
	}

	@Override
	public byte[] getEncoded() {
		// Returns null instead of throwing when no JCE key could be built.
		return jceKey == null
			 ? null
			 : jceKey.getEncoded();
	}

	public java.security.PublicKey getJceKey() {
		return jceKey;
	}

}
