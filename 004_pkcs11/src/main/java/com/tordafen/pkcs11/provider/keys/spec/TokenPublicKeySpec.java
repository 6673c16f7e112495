package com.tordafen.pkcs11.provider.keys.spec;

import iaik.pkcs.pkcs11.objects.PublicKey;

import java.security.spec.KeySpec;

/**
 * Token public key speccification
 * @param <P> native key type
 */
public class TokenPublicKeySpec<P extends PublicKey> implements KeySpec {

	private P nativeKey;
	private String provider;
	
	/**
	 * Create a spec for native key.
	 * @param nativeKey 
	 * @param provider
	 */
	public TokenPublicKeySpec(P nativeKey, String provider) {
		// Both values are stored as given, null included; no copy is made of the native key.
		this.nativeKey = nativeKey;
		this.provider = provider;
	}
	
	/**
	 * Get native public key.
	 * 
	 * @return
	 */
	public P getNativeKey() {
		// Returns the same native object held here, so changes made through it are visible to
		// every holder.
		return this.nativeKey;
	}
	
	/**
	 * Get provider name.
	 * 
	 * @return
	 */
	public String getProvider() {
		return this.provider;
	}
}
