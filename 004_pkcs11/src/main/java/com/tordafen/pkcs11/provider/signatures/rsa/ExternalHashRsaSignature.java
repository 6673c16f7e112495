/*
 * Base for RSA signatures whose hash reaches the token already computed; the subclasses shown only
 * pass an algorithm name and inherit CKM_RSA_PKCS from here.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.commons.provider.signatures.rsa.RSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.ExternalHashSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.security.SignatureException;

abstract class ExternalHashRsaSignature extends ExternalHashSignature {

	protected ExternalHashRsaSignature(String algorithm) {
		super(algorithm);
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_RSA_PKCS);
	}

	/**
	 * CKM_RSA_PKCS pads its input but does not hash or tag it, so the digest identity must travel
	 * in the bytes; getMessageDigestName() tells prepareHashForRSA which digest the buffer holds.
	 */
	@Override
	protected byte[] prepareHash(byte[] buffer) throws SignatureException {
		// Return the RSA prepared buffer
		return RSASignatureUtils.prepareHashForRSA(buffer, getMessageDigestName());
	}
}
