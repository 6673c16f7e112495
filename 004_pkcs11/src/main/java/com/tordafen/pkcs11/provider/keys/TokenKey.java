package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.objects.find.ObjectAliasFactory;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.Key;

/**
 * Representación básica de una clave.
 * 
 *
 * @param <K> Tipo de clave.
 */
public abstract class TokenKey<K extends Key> implements java.security.Key {

	private static final long serialVersionUID = 1L;

	/**
	 * Token and native key are transient, so a deserialized key has neither and getAlgorithm would
	 * fail; only the alias is serialized.
	 */
	private transient K nativeKey;
	private transient LPToken token;
	private String alias;

	protected TokenKey(LPToken token, K nativeKey) {
		this.token = token;
		this.nativeKey = nativeKey;
		// The alias is computed once here, so later changes to the native object do not alter it.
		this.alias = ObjectAliasFactory.createAlias(nativeKey);
	}
	
	public LPToken getToken() {
		return token;
	}
	
	/**
	 * Devuelve el algoritmo de la clave, adaptado mediante AlgorithmAdaptation según la
	 * versión de RSA configurada en los mecanismos del token.
	 */
	@Override
	public String getAlgorithm() {
		// Worked every time it is called; with an RSA key the token's configured version decides
		// between "RSA" and "RSASSA-PSS".
		String claimedNativeKeyAlgorithm = KeyAlgorithms.getKeyAlgorithm(nativeKey); 
		return AlgorithmAdaptation.adapt(  
			token.getMechanisms().getRsaVersion(),  
			claimedNativeKeyAlgorithm
		);
	}
	
	public K getNativeKey() {
		return nativeKey;
	}
	
	public String getAlias() {
		return alias;
	}
}
