/*
 * Holds a token's certificates split into end-entity and authority groups, each a map from the
 * native PKCS#11 certificate object to its decoded X509Certificate.
 */
package com.tordafen.pkcs11.provider.certificates;

import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * PKCS#11 token certificates according to the certificate purpose.
 */
public class TokenCertificates {
	
	private Map<X509PublicKeyCertificate, X509Certificate> endEntities;
	private Map<X509PublicKeyCertificate, X509Certificate> authorities;

	/**
	 * Stores the given maps by reference with no copy or null check, so the caller and both
	 * getters share the same map instances.
	 */
	public TokenCertificates(Map<X509PublicKeyCertificate, X509Certificate> endEntities, Map<X509PublicKeyCertificate, X509Certificate> authorities){
		this.endEntities = endEntities;
		this.authorities = authorities;
	}
	
 	public  Map<X509PublicKeyCertificate, X509Certificate> getEndEntities() {
		return endEntities;
	}

 	public Map<X509PublicKeyCertificate, X509Certificate> getAuthorities() {
		return authorities;
	}
}
