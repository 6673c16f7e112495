package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.i18n.PKCS11ObjectFormatter;
import com.tordafen.pkcs11.key.KeyUtils;
import com.tordafen.pkcs11.key.TokenAsymetric;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.wrapper.Constants;

import java.security.KeyPair;

/**
 * Par de claves (Privada + pública) representada como java.security.KeyPair.
 * <p>
 * El atributo id hay que tratarlo como el CKA_ID del objeto privado.
 * </p>
 * 
 *
 */
public class TokenKeyPair implements TokenAsymetric {

	/**
	 * Genera un par de claves TokenKeyPair a partir de un java.security.KeyPair, pero no contiene la información
	 * detallada de JCE.
	 * 
	 * @param jceKeyPair Par de claves JCE
	 * @return Par de claves PKCS11
	 */
	public static TokenKeyPair getInstance(KeyPair jceKeyPair) {
		// La implementación de jceKeyPair no es accesible, por lo que hay que recurrir a
		// reconstruir los objetos propios de PKCS11 desde el objeto key. Si la implementación
		// de key pair fuera de otro proveedor, la conversión fallaría.
		TokenPrivateKey tokenPrivateKey = (TokenPrivateKey) jceKeyPair.getPrivate();
		// Both casts throw ClassCastException when the pair does not come from this provider.
		TokenPublicKey tokenPublicKey = (TokenPublicKey) jceKeyPair.getPublic();
		// The token is taken from the private key, so both keys are assumed to belong to the same
		// token.
		return new TokenKeyPair(tokenPublicKey, tokenPrivateKey);
	}

	private String id;
	private String label;
	private LPToken token;
	private TokenPublicKey publicKey;
	private TokenPrivateKey privateKey;

	/**
	 * 
	 * @param token Token al que pertenece el par de claves.
	 * @param nativeKeyPair Par de claves nativa.
	 */
	public TokenKeyPair(LPToken token, iaik.pkcs.pkcs11.objects.KeyPair nativeKeyPair) {
		this(
			token,
			nativeKeyPair.getPublicKey(),
			nativeKeyPair.getPrivateKey()
		);
	}

	/**
	 * 
	 * @param token Token al que pertenece el par de claves.
	 * @param nativePublicKey Clave pública nativa.
	 * @param nativePrivateKey Clave privada nativa.
	 */
	public TokenKeyPair(LPToken token, PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		// The private key is always wrapped as a plain TokenPrivateKey, never as
		// TokenRSAPrivateKey or TokenECPrivateKey, while the public key gets its specific subtype.
		this(
			TokenKeyFactory.getInstance(token, nativePublicKey),
			new TokenPrivateKey(token, nativePrivateKey)
		);
	}

	private TokenKeyPair(TokenPublicKey publicKey, TokenPrivateKey privateKey) {
		// The id derives from the private key only, matching the class rule that id is the private
		// object's CKA_ID.
		this.id = KeyUtils.computeId(privateKey.getNativeKey());
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		// This runs after publicKey and privateKey are assigned because the description is built
		// from this pair; moving it earlier would pass a half-built object.
		this.label = PKCS11ObjectFormatter.createDescription(this);
		this.token = privateKey.getToken();
	}

	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public LPToken getToken() {
		return token;
	}
	
	public KeyPair toJceKeyPair() {
		return new KeyPair(publicKey, privateKey);
	}
	
	public PublicKey getNativePublicKey() {
		return publicKey.getNativeKey();
	}
	
	@Override
	public TokenPublicKey getPublicKey() {
		return publicKey;
	}
	
	public PrivateKey getNativePrivateKey() {
		return privateKey.getNativeKey();
	}
	
	@Override
	public TokenPrivateKey getPrivateKey() {
		return privateKey;
	}
	
	@Override
	public String toString() {
		// The initial capacity of 128 is only a sizing hint; longer output still grows the buffer.
		StringBuilder buffer = new StringBuilder(128);
		buffer.append("  ");
		buffer.append(publicKey.getNativeKey());
		buffer.append(Constants.NEWLINE);
		buffer.append("  ");
		buffer.append(privateKey.getNativeKey());
		return buffer.toString();
	}
}
