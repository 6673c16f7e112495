/*
 * Declares how requirement objects become IAIK PKCS#11 object templates, with one create overload
 * per object type. Asymmetric keys have two forms, requirements alone or requirements plus a
 * java.security key. Secret keys take requirements only, while certificates and data objects
 * always need their source object. Every overload can fail with TemplateException.
 */
package com.tordafen.pkcs11.objects.template;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

public interface TemplateFactory {

	/**
	 * The JCA RSA key types are written fully qualified because the IAIK RSAPrivateKey and
	 * RSAPublicKey imports already claim the simple names. The EC interfaces have distinct names
	 * and are imported.
	 */
	RSAPrivateKey create(RSAPrivateKeyRequirements requirements, java.security.interfaces.RSAPrivateKey key) throws TemplateException;

	RSAPrivateKey create(RSAPrivateKeyRequirements requirements) throws TemplateException;

	RSAPublicKey create(RSAPublicKeyRequirements requirements, java.security.interfaces.RSAPublicKey key) throws TemplateException;

	RSAPublicKey create(RSAPublicKeyRequirements requirements) throws TemplateException;

	ECDSAPrivateKey create(ECDSAPrivateKeyRequirements requirements, ECPrivateKey key) throws TemplateException;

	ECDSAPrivateKey create(ECDSAPrivateKeyRequirements requirements) throws TemplateException;

	ECDSAPublicKey create(ECDSAPublicKeyRequirements requirements, ECPublicKey key) throws TemplateException;

	ECDSAPublicKey create(ECDSAPublicKeyRequirements requirements) throws TemplateException;

	/**
	 * No overload accepts key material for the secret-key types.
	 */
	AESSecretKey create(AESSecretKeyRequirements requirements) throws TemplateException;

	DESSecretKey create(DESSecretKeyRequirements requirements) throws TemplateException;

	DES2SecretKey create(DES2SecretKeyRequirements requirements) throws TemplateException;

	DES3SecretKey create(DES3SecretKeyRequirements requirements) throws TemplateException;

	X509PublicKeyCertificate create(X509PublicKeyCertificateRequirements requirements, X509Certificate certificate) throws TemplateException;

	Data create(DataRequirements requirements, DataObject dataObject) throws TemplateException;
}
