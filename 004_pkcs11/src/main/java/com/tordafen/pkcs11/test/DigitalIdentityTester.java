package com.tordafen.pkcs11.test;

import com.tordafen.commons.algorithm.AlgorithmParametersUtils;
import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.commons.algorithm.SecurityServiceUtils;
import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.provider.LPPkcs11Provider;
import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;

import iaik.pkcs.pkcs11.TokenException;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

/**
 * This class is a test class that is responsible to check if a key entry is usable.<br/>
 * It will sign data with the key entry and then will verify the sign value.
 */
public class DigitalIdentityTester
{
	private static final LPLogger logger = LPLogger.getLogger(DigitalIdentityTester.class);
	
	/**
	 * Data used to sign.
	 */
	private static final byte[] DATA_TO_BE_SIGNED = "Hello world!".getBytes();

	/**
	 * Creates a new digital ID test.
	 */
	public DigitalIdentityTester()
	{
	}

	/**
	 * Checks the specified key entry.<br/>
	 * This method will sign data with this key entry and then will verify the sign value.
	 * @param rKeyEntry signature key entry reference
	 * @param rDigestAlgorithmOID digest algorithm OID
	 * @return true if test is OK
	 * @throws GeneralSecurityException if an error occurs
	 */
	public boolean check(LPKeyEntry rKeyEntry, String rDigestAlgorithmOID) throws GeneralSecurityException, TokenException, PKCS11AuthenticationException
	{
		PublicKey publicKey = rKeyEntry.getCertificate().getPublicKey();
		
		LPPkcs11Provider provider = rKeyEntry.getProvider();
		// An empty or null result means the provider has no algorithm for this key and digest
		// pair, and the next check rejects it.
		String signatureAlgorithmOID = SecurityServiceUtils.detectSignatureAlgorithmOID(provider, rDigestAlgorithmOID, publicKey);
		checkAlgorithmUsable(signatureAlgorithmOID, rDigestAlgorithmOID, publicKey);

		Signature signature = createSignature(signatureAlgorithmOID, rDigestAlgorithmOID, provider.getName());

		// The private key stays on the token, so signing goes through the PKCS#11 provider.
		signature.initSign(rKeyEntry.getPrivateKey());
		signature.update(DATA_TO_BE_SIGNED);
		byte[] signatureValue = signature.sign();

		boolean valid = false;

		// PKCS#11 check
		TokenPublicKey tokenPublicKey = rKeyEntry.getTokenPublicKey();
		if (tokenPublicKey != null)
		{
			// Verification on the token is skipped when the entry has no token-side public key.
			valid = doVerify(tokenPublicKey, signatureAlgorithmOID, rDigestAlgorithmOID, signatureValue, provider.getName());
		}

		// BC check
		if (Security.getProvider(SecurityUtils.getProviderName()) != null)
		{
			// When the BouncyCastle provider is installed, this result replaces the token result,
			// so a token failure is hidden by a BouncyCastle success.
			valid = doVerify(publicKey, signatureAlgorithmOID, rDigestAlgorithmOID, signatureValue, SecurityUtils.getProviderName());
		}
		
		// False is returned when neither verification ran.
		return valid;
	}
	
	/**
	 * @param tokenKeyPair extended key pair
	 * @param rDigestAlgorithmOID digest algorithm OID
	 * @return true if test is OK
	 * @throws GeneralSecurityException if an error occurs
	 */
	public boolean check(TokenKeyPair tokenKeyPair, String rDigestAlgorithmOID) throws GeneralSecurityException
	{
		PublicKey publicKey = tokenKeyPair.getPublicKey();
		
		LPPkcs11Provider provider = tokenKeyPair.getToken().getProvider();
		String signatureAlgorithmOID = SecurityServiceUtils.detectSignatureAlgorithmOID(provider, rDigestAlgorithmOID, publicKey);
		checkAlgorithmUsable(signatureAlgorithmOID, rDigestAlgorithmOID, publicKey);

		Signature signature = createSignature(signatureAlgorithmOID, rDigestAlgorithmOID, provider.getName());

		signature.initSign(tokenKeyPair.getPrivateKey());
		signature.update(DATA_TO_BE_SIGNED);
		byte[] signatureValue = signature.sign();

		// This verify setup on the signing object is never used, because doVerify builds its own
		// Signature.
		signature.initVerify(publicKey);
		signature.update(DATA_TO_BE_SIGNED);
		
		return doVerify(publicKey, signatureAlgorithmOID, rDigestAlgorithmOID, signatureValue, provider.getName());
	}

	/**
	 * Checks if the algorithms that are used are compliant.
	 * @param rSignatureAlgorithm signature algorithm reference
	 * @param rDigestAlgorithmOID digest algorithm OID
	 * @param rKey key reference
	 */
	private void checkAlgorithmUsable(String rSignatureAlgorithm, String rDigestAlgorithmOID, Key rKey) throws NoSuchAlgorithmException
	{
		if (ValidationUtils.isStringNullOrEmpty(rSignatureAlgorithm))
		{
			// The message names the key algorithm and digest OID so the unsupported combination
			// can be identified.
			throw new NoSuchAlgorithmException("Encryption " + rKey.getAlgorithm() + " and message digest " + rDigestAlgorithmOID + " are not usable");
		}
	}

	/**
	 * Verifies a signature value. 
	 * @param rPublicKey public key reference
	 * @param rSignatureAlgorithmOID signature algorithm reference
	 * @param rDigestAlgorithmOID digest algorithm OID
	 * @param rSignatureValue signature value
	 * @return true if the verification is OK
	 * @throws GeneralSecurityException if an error occurs
	 */
	private boolean doVerify(PublicKey rPublicKey, String rSignatureAlgorithmOID, String rDigestAlgorithmOID, byte[] rSignatureValue, String rProvider) throws GeneralSecurityException
	{
		Signature verifSignature = createSignature(rSignatureAlgorithmOID, rDigestAlgorithmOID, rProvider);

		verifSignature.initVerify(rPublicKey);
		verifSignature.update(DATA_TO_BE_SIGNED);
		boolean valid = verifSignature.verify(rSignatureValue);

		logger.debug("Valid (" + rProvider + "):" + valid);
		return valid;
	}
	
	/**
	 * Creates a signature.
	 * @param rSignatureAlgorithmOID signature algorithm reference
	 * @param rDigestAlgorithmOID digest algorithm OID
	 * @param rProvider provider
	 * @return a signature
	 * @throws GeneralSecurityException if an error occurs
	 */
	private Signature createSignature(String rSignatureAlgorithmOID, String rDigestAlgorithmOID, String rProvider) throws GeneralSecurityException
	{
		String signatureAlgorithmName = LP7AlgoUtils.getAlgorithmNameFromOID(rSignatureAlgorithmOID);

		Signature signature = SecurityServiceFactory.createSignature(signatureAlgorithmName, rProvider);
		
		// Some signature schemes need explicit parameters built from both OIDs; a null result
		// means none are needed.
		AlgorithmParameterSpec algorithmParameterSpec = AlgorithmParametersUtils.createSignatureAlgorithmParameters(rSignatureAlgorithmOID, rDigestAlgorithmOID);
		if (algorithmParameterSpec != null)
		{
			signature.setParameter(algorithmParameterSpec);
		}

		return signature;
	}
}
