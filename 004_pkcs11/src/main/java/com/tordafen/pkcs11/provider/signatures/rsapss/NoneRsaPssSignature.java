/*
 * RSA-PSS over input buffered by PKCS11BufferingSignature and signed with plain CKM_RSA_PKCS_PSS.
 * A SHA-1 spec is the default. The PSS parameters sent to the token come from whichever spec was
 * set last.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import com.tordafen.commons.algorithm.AlgorithmParametersUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11BufferingSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.parameters.Parameters;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

public class NoneRsaPssSignature extends PKCS11BufferingSignature {

	private static final String DEFAULT_DIGEST = "SHA-1";
	private PSSParameterSpec parameterSpec;

	public NoneRsaPssSignature() {
		super("NONEwithRSASSA-PSS");
		definePSSParameterSpec((PSSParameterSpec) AlgorithmParametersUtils.createPSSAlgorithmParameterSpec(DEFAULT_DIGEST));
	}

	@Override
	public Mechanism getMechanism() {
		// CKM_RSA_PKCS_PSS
		final Mechanism mechanism = (Mechanism) Mechanism.get(13L).clone();
		// The clone above keeps these parameters off the object returned by Mechanism.get.
		final Parameters parameters = PKCS11PssParametersUtils.createParameters(parameterSpec);
		mechanism.setParameters(parameters);
		return mechanism;
	}

	@Override
	protected void engineSetParameter(AlgorithmParameterSpec params) {
		// Every PSSParameterSpec is accepted here, with no fixed-digest guard; other spec types
		// are ignored.
		if (params instanceof PSSParameterSpec) {
			definePSSParameterSpec((PSSParameterSpec) params);
		}
	}

	private void definePSSParameterSpec(PSSParameterSpec params) {
		this.parameterSpec = params;
		setMessageDigestName(params.getDigestAlgorithm());
	}

}
