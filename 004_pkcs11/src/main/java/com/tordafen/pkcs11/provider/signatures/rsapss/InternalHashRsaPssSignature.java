/*
 * Base for RSA-PSS signatures that use a token mechanism combining the digest with PSS. It keeps
 * one PSSParameterSpec, built in the constructor from the given digest or SHA-1 and replaceable
 * through engineSetParameter only when no digest was given. Each getMechanism call maps the spec's
 * digest to a combined mechanism and attaches parameters from the same spec.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import com.tordafen.commons.algorithm.AlgorithmParametersUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.parameters.Parameters;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

abstract class InternalHashRsaPssSignature extends PKCS11Signature {

	private static final String DEFAULT_DIGEST = "SHA-1";
	private PSSParameterSpec parameterSpec;
	/**
	 * True when a digest was passed in; while it is set, a later PSSParameterSpec is ignored.
	 */
	private boolean fixed;

	protected InternalHashRsaPssSignature(String algorithm, String messageDigestAlgorithm) {
		super(algorithm, messageDigestAlgorithm);
		String realMessageDigestAlgorithm = messageDigestAlgorithm;
		if (realMessageDigestAlgorithm == null) {
			realMessageDigestAlgorithm = DEFAULT_DIGEST;
			this.fixed = false;
		} else {
			this.fixed = true;
		}
		definePSSParameterSpec((PSSParameterSpec) AlgorithmParametersUtils.createPSSAlgorithmParameterSpec(realMessageDigestAlgorithm));
	}

	@Override
	public Mechanism getMechanism() {
		// A SHA-256 spec yields the cloned SHA-256 combined PSS mechanism, so setting parameters
		// touches only this copy.
		final Mechanism mechanism = PKCS11PssParametersUtils.retrievePSSInternalMechanism(parameterSpec);
		final Parameters parameters = PKCS11PssParametersUtils.createParameters(parameterSpec);
		mechanism.setParameters(parameters);
		return mechanism;
	}

	@Override
	protected void engineSetParameter(AlgorithmParameterSpec params) {
		if (!this.fixed && params instanceof PSSParameterSpec) {
			definePSSParameterSpec((PSSParameterSpec) params);
		}
	}

	private void definePSSParameterSpec(PSSParameterSpec params) {
		this.parameterSpec = params;
		setMessageDigestName(params.getDigestAlgorithm());
	}

}
