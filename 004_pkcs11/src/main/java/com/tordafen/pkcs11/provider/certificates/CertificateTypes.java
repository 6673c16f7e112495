/*
 * Maps a PKCS#11 certificate object to a type name through an exact runtime-class lookup in a
 * static table: X.509 public-key and attribute certificates both give "X.509", and WTLS
 * certificates give "WTLS".
 */
package com.tordafen.pkcs11.provider.certificates;

import iaik.pkcs.pkcs11.objects.Certificate;
import iaik.pkcs.pkcs11.objects.WTLSCertificate;
import iaik.pkcs.pkcs11.objects.X509AttributeCertificate;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps native PKCS#11 certificate classes to certificate type names.
 */
public final class CertificateTypes {
	
	public static final String X509 = "X.509";
	public static final String WTLS = "WTLS";

	private CertificateTypes(){
		;
	}
	
	private static final Map<Class<? extends Certificate>, String> CERTIFICATE_TYPES = new LinkedHashMap<Class<? extends Certificate>, String>();
	static {
		CERTIFICATE_TYPES.put(X509PublicKeyCertificate.class, X509);
		CERTIFICATE_TYPES.put(X509AttributeCertificate.class, X509);
		CERTIFICATE_TYPES.put(WTLSCertificate.class, WTLS);
	}
	
	/**
	 * The lookup uses getClass(), so subclasses of the listed classes and any unlisted certificate
	 * class give null, and a null certificate throws NullPointerException.
	 */
	public static String getCertificateType(Certificate certificate){
		return CERTIFICATE_TYPES.get(certificate.getClass());
	}
}
