/*
 * Checks that hex round-trips values too large for a long, such as a 3072-bit modulus, and that 16
 * f digits parse as unsigned 2^64 − 1, not −1.
 */
package com.tordafen.lpsam.operators.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class FormatUtilsTest {

	@Test
	public void parsesHexBeyondALong() {
		BigInteger modulus = BigInteger.ONE.shiftLeft(3071).add(BigInteger.valueOf(0xABCDEF));
		assertEquals(modulus, FormatUtils.parseHexBigInteger(FormatUtils.formatAsEvenLengthHexString(modulus)));
		assertEquals(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE), FormatUtils.parseHexBigInteger("ffffffffffffffff"));
	}
}
