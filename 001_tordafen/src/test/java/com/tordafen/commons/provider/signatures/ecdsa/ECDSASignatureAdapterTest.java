package com.tordafen.commons.provider.signatures.ecdsa;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class ECDSASignatureAdapterTest {

	/**
	 * A P-521 r of 64 bytes beside an s of 66 bytes: both halves of the value hold 66 bytes.
	 */
	@Test
	public void shortPartIsPaddedToTheLengthOfTheOther() {
		final BigInteger r = BigInteger.ONE.shiftLeft(511).add(BigInteger.ONE);
		final BigInteger s = BigInteger.ONE.shiftLeft(520).add(BigInteger.TEN);
		final byte[] value = new ECDSASignatureAdapter().createSignatureValue(new BigInteger[] { r, s });
		assertEquals(132, value.length);
		assertEquals(r, new BigInteger(1, Arrays.copyOfRange(value, 0, 66)));
		assertEquals(s, new BigInteger(1, Arrays.copyOfRange(value, 66, 132)));
	}
}
