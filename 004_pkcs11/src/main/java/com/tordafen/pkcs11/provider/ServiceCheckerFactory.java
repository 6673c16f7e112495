/*
 * Builds one ServiceChecker per service family. The wrap/unwrap, message digest, key generator,
 * key pair generator and signature checkers take the token's LPMechanisms, while the SecureRandom
 * checker takes LPTokenInfo. Each method returns a new instance with no caching or shared state.
 * The class is package-private with a private constructor, so it is reached only through static
 * calls from this package.
 */
package com.tordafen.pkcs11.provider;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.provider.crypto.WrapUnwrapChecker;
import com.tordafen.pkcs11.provider.digests.MessageDigestChecker;
import com.tordafen.pkcs11.provider.keys.keygenerators.KeyGeneratorChecker;
import com.tordafen.pkcs11.provider.keys.keypairgenerators.KeyPairGeneratorChecker;
import com.tordafen.pkcs11.provider.random.SecureRandomChecker;
import com.tordafen.pkcs11.provider.signatures.SignatureChecker;
import com.tordafen.pkcs11.token.LPMechanisms;
import com.tordafen.pkcs11.token.LPTokenInfo;

/**
 * Factory class for {@link com.tordafen.commons.provider.ServiceChecker} instances.
 * @see com.tordafen.commons.provider.ServiceChecker
 */
final class ServiceCheckerFactory {
	
	private ServiceCheckerFactory(){
		; // nothing to do
	}

	public static ServiceChecker createWrapUnwrapChecker(LPMechanisms mechanisms){
		return new WrapUnwrapChecker(mechanisms);
	}
	
	public static ServiceChecker createMessageDigestChecker(LPMechanisms mechanisms){
		return new MessageDigestChecker(mechanisms);
	}
	
	public static ServiceChecker createKeyGeneratorChecker(LPMechanisms mechanisms){
		return new KeyGeneratorChecker(mechanisms);
	}
	
	public static ServiceChecker createKeyPairGeneratorChecker(LPMechanisms mechanisms){
		return new KeyPairGeneratorChecker(mechanisms);
	}
	
	public static ServiceChecker createSignatureChecker(LPMechanisms mechanisms){
		return new SignatureChecker(mechanisms);
	}
	
	/**
	 * This is the only checker here that is driven by token info rather than by the mechanism
	 * list.
	 */
	public static ServiceChecker createSecureRandomChecker(LPTokenInfo tokenInfo){
		return new SecureRandomChecker(tokenInfo);
	}
}
