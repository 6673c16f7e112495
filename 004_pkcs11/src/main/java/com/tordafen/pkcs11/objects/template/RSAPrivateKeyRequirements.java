/*
 * Private-key requirements whose label value becomes "RSAPrivateKey_" plus the id, for example
 * "RSAPrivateKey_7".
 */
package com.tordafen.pkcs11.objects.template;

public class RSAPrivateKeyRequirements extends PrivateKeyRequirements {

	public RSAPrivateKeyRequirements(String id) {
		super(id);
		getLabel().setValue("RSAPrivateKey_" + id);
	}
}
