package com.tordafen.pkcs11.provider.keys.keyfactories;

import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public final class PublicKeyConverter {
	private PublicKeyConverter() {
	}

	public static PublicKey createJCEPublicKey(iaik.pkcs.pkcs11.objects.PublicKey nativePublicKey, String provider)
			throws GeneralSecurityException {
		// Stays null for any native key that is neither RSA nor ECDSA, including null.
		PublicKey jcePublicKey = null;
		if (nativePublicKey instanceof RSAPublicKey) {
			/*
			 * RSA key conversion from the PKCS#11 token internal format to a standard JCA/JCE format
			 */
			RSAPublicKey nativeRSAPublicKey = (RSAPublicKey) nativePublicKey;
			jcePublicKey = createJCERSAPublicKey(nativeRSAPublicKey, provider);
		} else if (nativePublicKey instanceof ECDSAPublicKey) {
			/*
			 * ECDSA key conversion from the PKCS#11 token internal format to a standard JCA/JCE format
			 */
			ECDSAPublicKey nativeECDSAPublicKey = (ECDSAPublicKey) nativePublicKey;
			jcePublicKey = createJCEECDSAPublicKey(nativeECDSAPublicKey, provider);
		}
		return jcePublicKey;
	}

	public static PublicKey createJCERSAPublicKey(RSAPublicKey nativeRSAPublicKey, String provider)
			throws GeneralSecurityException {
		/*
		 * Extraction of the RSA modulus and exponent values from the native PKCS#11 representation
		 */
		BigInteger modulus = PKCS11AttributeExtractor.getBigInteger(nativeRSAPublicKey.getModulus());
		BigInteger exponent = PKCS11AttributeExtractor.getBigInteger(nativeRSAPublicKey.getPublicExponent());
		/*
		 * Generation of the equivalent JCA/JCE key specification
		 */
		RSAPublicKeySpec jcaRSAPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);
		/*
		 * Generation of an equivalent JCA/JCE public key
		 */
		KeyFactory keyFactory = SecurityServiceFactory.createKeyFactory("RSA", provider);
		// Modulus and exponent are taken as they are; an invalid pair surfaces as an exception
		// from the provider key factory.
		return keyFactory.generatePublic(jcaRSAPublicKeySpec);
	}

	public static PublicKey createJCEECDSAPublicKey(ECDSAPublicKey nativeECDSAPublicKey, String provider)
			throws GeneralSecurityException {
		byte[] x509EncodedKeySpecBinary = null;
		try {
			/*
			 * Extraction of the ECC params values from the native PKCS#11 representation
			 */
			byte[] ecdsaParamsBinary = PKCS11AttributeExtractor.getByteArray(nativeECDSAPublicKey.getEcdsaParams());
			/*
			 * Encoding of the ECDSA algorithm identifier
			 */
			ASN1ObjectIdentifier ecIdentifier = new ASN1ObjectIdentifier("1.2.840.10045.2.1");
			// The token's EC params bytes are decoded as they are and placed as the algorithm
			// parameters, whether a named curve OID or explicit parameters.
			AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(ecIdentifier,
					/*
					 * Encoding of the ECDSA parameters as optional parameters
					 */
					readPrimitive(ecdsaParamsBinary));
			/*
			 * Extraction of the ECC point values from the native PKCS#11 representation
			 */
			byte[] ecPointBinary = PKCS11AttributeExtractor.getByteArray(nativeECDSAPublicKey.getEcPoint());
			/*
			 * Decoding of the ECC point value wrapped in an OCTET STRING
			 */
			ASN1OctetString derOctetString = ASN1OctetString.getInstance(readPrimitive(ecPointBinary));
			byte[] ecPointOctets = derOctetString.getOctets();
			/*
			 * Encoding of the ECC point value as a bit string
			 */
			DERBitString ecPointBITString = new DERBitString(ecPointOctets);
			ASN1EncodableVector vector = new ASN1EncodableVector();
			vector.add(algorithmIdentifier);
			vector.add(ecPointBITString);
			// The order algorithm identifier then key bit string is required by the
			// SubjectPublicKeyInfo structure.
			ASN1Sequence sequence = new DERSequence(vector);
			/*
			 * Creation of the SubjectPublicKeyInfo
			 */
			x509EncodedKeySpecBinary = sequence.getEncoded();
		} catch (Exception e) {
			// Encoding errors, including malformed token attributes, become an
			// InvalidKeySpecException carrying the cause.
			throw new InvalidKeySpecException("Error during encoding of ECDSA public key: " + e.toString(), e);
		}
		/*
		 * Generation of the equivalent JCA/JCE key specification
		 */
		KeySpec keySpec = new X509EncodedKeySpec(x509EncodedKeySpecBinary);
		/*
		 * Generation of an equivalent JCA/JCE public key
		 */
		KeyFactory keyFactory = SecurityServiceFactory.createKeyFactory("EC", provider);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	private static ASN1Primitive readPrimitive(byte[] encoded) throws IOException {
		// Reads only the first ASN.1 object; any trailing bytes are ignored.
		try (ASN1InputStream is = new ASN1InputStream(encoded)) {
			return is.readObject();
		}
	}
}
