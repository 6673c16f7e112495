/*
 * Creates requirement objects for each supported object type. An implementation is chosen per
 * token by TemplateRequirementsFactories.newInstance.
 */
package com.tordafen.pkcs11.objects.template;

public interface TemplateRequirementsFactory {

	RSAPrivateKeyRequirements createRSAPrivateKeyRequirements(String id);

	RSAPublicKeyRequirements createRSAPublicKeyRequirements(String id);

	ECDSAPrivateKeyRequirements createECDSAPrivateKeyRequirements(String id);

	ECDSAPublicKeyRequirements createECDSAPublicKeyRequirements(String id);

	AESSecretKeyRequirements createAESSecretKeyRequirements(String id);

	DESSecretKeyRequirements createDESSecretKeyRequirements(String id);

	DES2SecretKeyRequirements createDES2SecretKeyRequirements(String id);

	DES3SecretKeyRequirements createDES3SecretKeyRequirements(String id);

	X509PublicKeyCertificateRequirements createX509PublicKeyCertificateRequirements(String id);

	/**
	 * Unlike every other method here, data requirements are created without an id.
	 */
	DataRequirements createDataRequirements();
}
