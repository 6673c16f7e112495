/*
 * Base for RSA-PSS signatures whose digest name is handed to the ExternalHashSignature superclass
 * while the token only ever gets the plain CKM_RSA_PKCS_PSS mechanism. The constructor builds a
 * PSSParameterSpec from the given digest or SHA-1. engineSetParameter may replace that spec only
 * when no digest was given. getMechanism rebuilds the PKCS#11 PSS parameters from the current spec
 * on each call, so parameters must be set before the mechanism is fetched.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import com.tordafen.commons.algorithm.AlgorithmParametersUtils;
import com.tordafen.pkcs11.provider.signatures.ExternalHashSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.parameters.Parameters;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

abstract class ExternalHashRsaPssSignature extends
		ExternalHashSignature {

	private static final String DEFAULT_DIGEST = "SHA-1";
	private PSSParameterSpec parameterSpec;
	/**
	 * True when a subclass passed a digest; the spec is then fixed and engineSetParameter ignores
	 * any PSSParameterSpec.
	 */
	private boolean digestAlgorithmDefined;

	protected ExternalHashRsaPssSignature(String algorithm, String messageDigestAlgorithm) {
		super(algorithm, messageDigestAlgorithm);
		String realMessageDigestAlgorithm = messageDigestAlgorithm;
		if (realMessageDigestAlgorithm == null) {
			realMessageDigestAlgorithm = DEFAULT_DIGEST;
			this.digestAlgorithmDefined = false;
		} else {
			this.digestAlgorithmDefined = true;
		}
		definePSSParameterSpec((PSSParameterSpec) AlgorithmParametersUtils.createPSSAlgorithmParameterSpec(realMessageDigestAlgorithm));
	}

	@Override
	public Mechanism getMechanism() {
		// CKM_RSA_PKCS_PSS
		final Mechanism mechanism = (Mechanism) Mechanism.get(13L).clone();
		final Parameters parameters = PKCS11PssParametersUtils.createParameters(parameterSpec);
		mechanism.setParameters(parameters);
		return mechanism;
	}

	@Override
	protected void engineSetParameter(AlgorithmParameterSpec params) {
		if (!this.digestAlgorithmDefined && params instanceof PSSParameterSpec) {
			definePSSParameterSpec((PSSParameterSpec) params);
		}
	}

	private void definePSSParameterSpec(PSSParameterSpec params) {
		this.parameterSpec = params;
		setMessageDigestName(params.getDigestAlgorithm());
	}

}
