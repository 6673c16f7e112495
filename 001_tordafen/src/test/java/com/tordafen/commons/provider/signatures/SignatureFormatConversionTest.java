/*
 * Round-trips real DSA and ECDSA signatures between the JDK's DER form and the fixed-length r||s
 * form, through both DSASignatureUtils and the Asn1ToP1363/P1363ToAsn1 pair. Each form is also
 * verified by the JDK, the raw one with the inP1363Format algorithm variant, so wrong padding or
 * length fails verification as well as comparison.
 */
package com.tordafen.commons.provider.signatures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.commons.provider.signatures.p1363.Asn1ToP1363;
import com.tordafen.commons.provider.signatures.p1363.P1363ToAsn1;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.junit.Test;

public class SignatureFormatConversionTest {

	private static final byte[] DATA = { 1, 2, 3, 4 };

	private static byte[] sign(final String algorithm, final KeyPair keyPair) throws Exception {
		final Signature signature = Signature.getInstance(algorithm);
		signature.initSign(keyPair.getPrivate());
		signature.update(DATA);
		return signature.sign();
	}

	private static boolean verify(final String algorithm, final PublicKey key, final byte[] value) throws Exception {
		final Signature signature = Signature.getInstance(algorithm);
		signature.initVerify(key);
		signature.update(DATA);
		return signature.verify(value);
	}

	/**
	 * Converts a DER signature to r||s and back with every converter; the JDK checks both forms.
	 */
	private static void assertConversions(final String algorithm, final KeyPair keyPair, final byte[] der, final int elementLength)
			throws Exception {
		// The raw form has a fixed size of twice the element length, so r and s shorter than that
		// must be left-padded.
		final byte[] raw = DSASignatureUtils.asn1ToRS(der);
		assertEquals(2 * elementLength, raw.length);
		assertArrayEquals(raw, Asn1ToP1363.convert(der));
		assertTrue(verify(algorithm + "inP1363Format", keyPair.getPublic(), raw));
		// Going back must give the exact original DER bytes, so the encoder must write minimal
		// integers with a leading zero where the high bit is set.
		assertArrayEquals(der, DSASignatureUtils.rsToASN1(raw));
		assertArrayEquals(der, P1363ToAsn1.convert(raw));
		assertTrue(verify(algorithm, keyPair.getPublic(), P1363ToAsn1.convert(raw)));
	}

	@Test
	public void dsaSignatureOf48BytesHas20ByteElements() throws Exception {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		final KeyPair keyPair = generator.generateKeyPair();
		// Both r and s have their high bit set in about one signature out of four.
		byte[] der = sign("SHA1withDSA", keyPair);
		// A SEQUENCE of two 21-byte INTEGERs takes 2 + 2·(2 + 21) = 48 bytes, which needs the
		// extra sign byte in both r and s; up to 500 retries make missing that case very unlikely.
		for (int i = 0; i < 500 && der.length != 48; i++) {
			der = sign("SHA1withDSA", keyPair);
		}
		assertEquals(48, der.length);
		assertConversions("SHA1withDSA", keyPair, der, 20);
	}

	@Test
	public void ecdsaP256SignatureHas32ByteElements() throws Exception {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp256r1"));
		final KeyPair keyPair = generator.generateKeyPair();
		assertConversions("SHA256withECDSA", keyPair, sign("SHA256withECDSA", keyPair), 32);
	}

}
