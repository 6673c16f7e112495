/*
 * Helpers for the test programs that sign a fixed "Hello world!" message with a private key, time
 * repeated signing, and verify signatures under several providers. The signature algorithm name is
 * always built from the key and a digest algorithm name, so callers pass only the digest. sign and
 * the shorter verify overload both use the same built-in message, so a value returned by sign can
 * be checked directly.
 */
package com.tordafen.pkcs11.test;

import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.provider.signatures.SignatureAlgorithmUtils;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;

public final class SignatureTestUtils
{
	/**
	 * Do not allow this class to be instantiated.
	 */
	private SignatureTestUtils() { }

	private static final LPLogger logger = LPLogger.getLogger(SignatureTestUtils.class);
	
	private static final byte[] DATA_TO_BE_SIGNED = "Hello world!".getBytes();

	public static long signatureBenchmark(PrivateKey rPrivateKey, String rDigestAlgorithmName, Provider rProvider, int rCount) throws GeneralSecurityException
	{
		String signatureAlgorithmName = SignatureAlgorithmUtils.createSignatureAlgorithmName(rPrivateKey, rDigestAlgorithmName);

		logger.debug("Trying to sign with " + signatureAlgorithmName + "...");
		
		long startTime = System.currentTimeMillis();

		// A new Signature is obtained and initialized on every pass, so the measured time includes
		// provider lookup and key initialization as well as signing; the result is elapsed
		// wall-clock time in milliseconds, near 0 when rCount is 0 or less.
		for (int i = 0; i < rCount; i++)
		{
			// Unlike sign, this looks the algorithm up directly on the given Provider object
			// instead of going through SecurityServiceFactory.
			Signature signature = Signature.getInstance(signatureAlgorithmName, rProvider);

			signature.initSign(rPrivateKey);
			
			signature.update(DATA_TO_BE_SIGNED);
			
			signature.sign();
		}
		
		return System.currentTimeMillis() - startTime;
	}

	public static byte[] sign(PrivateKey rPrivateKey, String rDigestAlgorithmName, Provider rProvider) throws GeneralSecurityException
	{
		String signatureAlgorithmName = SignatureAlgorithmUtils.createSignatureAlgorithmName(rPrivateKey, rDigestAlgorithmName);

		logger.debug("Trying to sign with " + signatureAlgorithmName + "...");
		
		Signature signature = SecurityServiceFactory.createSignature(signatureAlgorithmName, rProvider);

		signature.initSign(rPrivateKey);
		
		signature.update(DATA_TO_BE_SIGNED);
		
		byte[] signatureValue = signature.sign();

		logger.debug("Signature value length: " + signatureValue.length);
		logger.debug("Signature generated with success:\n" + BinaryCodecs.HEX.encode(signatureValue));

		return signatureValue;
	}
	
	public static boolean verify(PublicKey rPublicKey, String rDigestAlgorithmName, byte[] rSignatureValue, Provider rProvider) throws GeneralSecurityException
	{
		// A null provider is passed on as a null name rather than dereferenced.
		return verify(rPublicKey, rDigestAlgorithmName, rSignatureValue, DATA_TO_BE_SIGNED, (rProvider == null ? null : rProvider.getName()));
	}
	
	public static boolean verify(PublicKey rPublicKey, String rDigestAlgorithmName, byte[] rSignatureValue, byte[] rData, String rProvider) throws GeneralSecurityException
	{
		logger.debug("Public key algorithm: " + rPublicKey.getAlgorithm());
		String signatureAlgorithmName = SignatureAlgorithmUtils.createSignatureAlgorithmName(rPublicKey, rDigestAlgorithmName);
		logger.debug("Trying to verify with " + signatureAlgorithmName + "...");

		// PKCS#11 check
		boolean valid = doVerify(rPublicKey, signatureAlgorithmName, rSignatureValue, rData, rProvider);
		logger.debug("Valid (PKCS#11): " + valid);

		// For a token key the same signature is then checked against its JCE form, once with no
		// provider name and once with BouncyCastle when that provider is installed; each result
		// replaces the previous one, so the returned value is that of the last check run, e.g. a
		// false PKCS#11 result followed by a true BouncyCastle result returns true, and earlier
		// results appear only in the debug log.
		if (rPublicKey instanceof TokenPublicKey)
		{
			TokenPublicKey tokenPublicKey = (TokenPublicKey) rPublicKey;
			
			// Null check
			valid = doVerify(tokenPublicKey.getJceKey(), signatureAlgorithmName, rSignatureValue, rData, null);
			logger.debug("Valid (null): " + valid);

			// BC check
			if (Security.getProvider(SecurityUtils.getProviderName()) != null)
			{
				valid = doVerify(tokenPublicKey.getJceKey(), signatureAlgorithmName, rSignatureValue, rData, SecurityUtils.getBouncyCastleProvider().getName());
				logger.debug("Valid (BC): " + valid);
			}
		}
		
		return valid;
	}

	/**
	 * Verifies a signature value. 
	 * @param rPublicKey public key reference
	 * @param rSignatureAlgorithmName signature algorithm reference
	 * @param rSignatureValue signature value
	 * @param rProvider JCE provider reference
	 * @return true if the verification is OK
	 * @throws GeneralSecurityException if an error occurs
	 */
	private static boolean doVerify(PublicKey rPublicKey, String rSignatureAlgorithmName, byte[] rSignatureValue, byte[] rData, String rProvider) throws GeneralSecurityException
	{
		// A fresh Signature is made on each call, so no state carries over between the successive
		// checks in verify.
		Signature signature = SecurityServiceFactory.createSignature(rSignatureAlgorithmName, rProvider);

		signature.initVerify(rPublicKey);
		
		signature.update(rData);

		return signature.verify(rSignatureValue);
	}
}
