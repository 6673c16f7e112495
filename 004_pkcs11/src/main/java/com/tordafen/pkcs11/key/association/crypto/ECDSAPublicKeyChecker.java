/*
 * Matches a token EC public key against a JCE EC public key by decoding the token's point and
 * curve attributes and comparing them with the curve OID and point in the JCE key's encoded form.
 * areSame first checks both key types and reads the two token attributes. It unwraps them with
 * extractEncodedPointFromOctetString and extractEcdsaParams, then hands them to areSameECKeys.
 * Parse failures are logged and give a false result rather than an exception.
 */
package com.tordafen.pkcs11.key.association.crypto;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.KeyAlgorithms;

import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

import java.io.IOException;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * This checks if PKCS11 public key matches with 
 * the JCE public key
 * 
 */
public class ECDSAPublicKeyChecker implements PublicKeyChecker {

	private static final LPLogger logger = LPLogger.getLogger(ECDSAPublicKeyChecker.class);
	
	@Override
	public boolean areSame(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		boolean ok = false;
		if(areECKeys(nativePublicKey, jcePublicKey)) {
			ECDSAPublicKey ecdsaPublicKey = (ECDSAPublicKey) nativePublicKey;
			// pkcs11 attributes
			byte[] ecPointAttribute = ecdsaPublicKey.getEcPoint().getByteArrayValue();
			byte[] ecdsaParamsAttribute = ecdsaPublicKey.getEcdsaParams().getByteArrayValue();
			// If either attribute is missing, the result stays false and no parsing is done.
			if(ecPointAttribute != null && ecdsaParamsAttribute != null) {
				// creation of parameters for ECPublic Spec compatible key
				byte[] encodedEcPointFromNative = extractEncodedPointFromOctetString(ecPointAttribute);
				// This is null when the params attribute is not a plain OID, for example explicit
				// curve parameters, and that later makes areSameOids return false.
				ASN1ObjectIdentifier ecdsaParamsFromNative = extractEcdsaParams(ecdsaParamsAttribute);
				
				if(jcePublicKey instanceof ECPublicKey) {
					ECPublicKey specKey = (ECPublicKey )jcePublicKey;
					ok = areSameECKeys(specKey, 
							encodedEcPointFromNative, ecdsaParamsFromNative);
				}
			}
		}
		return ok;
	}

	private boolean areECKeys(
			PublicKey nativePublicKey,
			java.security.PublicKey jcePublicKey) {
		return nativePublicKey instanceof ECDSAPublicKey && 
				KeyAlgorithms.isECKey(jcePublicKey);
	}

	/**
	 * Returns null when the bytes are not an OCTET STRING; Arrays.equals then fails against the
	 * JCE point, so the keys do not match.
	 */
	private byte[] extractEncodedPointFromOctetString(byte[] nativeOctetStringPoint) {
		byte[] encodedPoint = null;
		try {
			ASN1OctetString octetString = readOctetString(nativeOctetStringPoint);
			encodedPoint = octetString.getOctets();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return encodedPoint;
	}

	private ASN1ObjectIdentifier extractEcdsaParams(byte[] nativeEcdsaParams) {
		ASN1ObjectIdentifier ecdsaParams = null;
		try (ASN1InputStream input = 
				new ASN1InputStream(nativeEcdsaParams)) {
			ecdsaParams = (ASN1ObjectIdentifier) input.readObject();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return ecdsaParams;
	}

	/**
	 * specKey.getEncoded() is read as a SubjectPublicKeyInfo: a SEQUENCE whose first element is
	 * the algorithm SEQUENCE {algorithm OID, curve OID} and whose second is the BIT STRING holding
	 * the point. If the layout differs, a cast throws ClassCastException, which the catch below
	 * turns into false.
	 */
	private boolean areSameECKeys(
			ECPublicKey specKey,
			byte[] encodedEcPointFromNative,
			ASN1ObjectIdentifier ecdsaParamsFromNative) {
		boolean ok = false;
		try {
			byte[] specKeyEncoded = specKey.getEncoded();
			ASN1Sequence root = readSequence(specKeyEncoded);
			// public key OID and Curve params OID
			ASN1Sequence oids = (ASN1Sequence) root.getObjectAt(0);
			ASN1ObjectIdentifier idEcPublicKeyOid = 
					(ASN1ObjectIdentifier) oids.getObjectAt(0);
			// The algorithm OID, the curve OID and the point must all agree; a mismatch at any
			// step is logged as a warning and returns false.
			if(X9ObjectIdentifiers.id_ecPublicKey.equals(idEcPublicKeyOid)) {
				ASN1ObjectIdentifier namedCurveOid = 
						(ASN1ObjectIdentifier) oids.getObjectAt(1);
				if(areSameOids(ecdsaParamsFromNative, namedCurveOid)) {
					// extracting points from Public key specification
					ASN1BitString pointString = (ASN1BitString) root.getObjectAt(1);
					byte[] point = pointString.getBytes();
					if(Arrays.equals(encodedEcPointFromNative, point)) {
						ok = true;
					} else {
						logger.warn("ECDSA points are different");
					}
				} else {
					logger.warn("ECDSA Parameters are different: " + 
							ecdsaParamsFromNative + " != " + namedCurveOid);
				}
			} else {
				logger.warn("Not an EC public key: " + idEcPublicKeyOid.getId());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return ok;
	}

	private ASN1Sequence readSequence(byte[] encoded)
			throws IOException {
		try (ASN1InputStream inputStream = 
				new ASN1InputStream(encoded)) {
			return (ASN1Sequence) inputStream.readObject();
		}
	}

	private ASN1OctetString readOctetString(byte[] encoded)
			throws IOException {
		try (ASN1InputStream inputStream = 
				new ASN1InputStream(encoded)) {
			return (ASN1OctetString) inputStream.readObject();
		}
	}

	/**
	 * A null native OID, left by a failed parse, never matches.
	 */
	private boolean areSameOids(
			ASN1ObjectIdentifier ecdsaParamsFromNative,
			ASN1ObjectIdentifier namedCurveOid) {
		return ecdsaParamsFromNative != null && 
				ecdsaParamsFromNative.equals(namedCurveOid);
	}

}
