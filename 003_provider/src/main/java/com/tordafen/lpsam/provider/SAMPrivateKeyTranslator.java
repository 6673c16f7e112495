/*
 * Turns key pair material from key pair generation into a SAMPrivateKey. The signature challenge
 * is decoded with FormatUtils and the algorithm OID is mapped to a name. The key pair id, this
 * translator's provider and its access policy are passed through unchanged.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.lpsam.operators.keypairgen.KeyPairMaterialHolder;
import com.tordafen.lpsam.operators.keypairgen.PrivateKeyTranslator;
import com.tordafen.lpsam.operators.utils.FormatUtils;

import java.security.PrivateKey;

class SAMPrivateKeyTranslator implements PrivateKeyTranslator {

	private LPSAMProvider provider;
	private AccessPolicy accessPolicy;
	
	/**
	 * Uses READ_ONLY when no policy is given.
	 */
	SAMPrivateKeyTranslator(LPSAMProvider provider) {
		this(provider, AccessPolicy.READ_ONLY);
	}
	
	SAMPrivateKeyTranslator(LPSAMProvider provider, AccessPolicy accessPolicy) {
		this.provider = provider;
		this.accessPolicy = accessPolicy;
	}

	@Override
	public PrivateKey translate(KeyPairMaterialHolder dto) {
		byte[] signatureChallenge = FormatUtils.decodeSignatureChallenge(dto.getSignatureChallenge());
		return new SAMPrivateKey(LP7AlgoUtils.getAlgorithmNameFromOID(dto.getAlgorithmOid()), provider, dto.getKeyPairId(), signatureChallenge, accessPolicy);
	}

}
