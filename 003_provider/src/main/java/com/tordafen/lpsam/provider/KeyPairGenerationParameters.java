/*
 * Holds the settings for generating a key pair: a protection mode, a time-to-live and a generator
 * for byte-array ids. The static factories choose the mode. ofSignature gives SIGNATURE_CHALLENGE
 * with a bounded TTL and ofSeal gives RANDOM_CHALLENGE with a TTL of 0. Where no id generator is
 * passed, the factories and the two-argument constructor use NullIdGenerator.INSTANCE.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.lpsam.operators.keypairgen.KeyPairProtection;
import com.tordafen.lpsam.provider.id.ByteArrayIdGenerator;
import com.tordafen.lpsam.provider.id.NullIdGenerator;

public class KeyPairGenerationParameters {
	private static final int ONE_MINUTE = 60 * 1000;
	private static final int ONE_HOUR = 60 * ONE_MINUTE;
	
	private KeyPairProtection keyPairProtection;
	private long timeToLive;
	private ByteArrayIdGenerator idGenerator;
	
	public static KeyPairGenerationParameters ofSignature(long timeToLiveMs) {
		return ofSignature(timeToLiveMs, NullIdGenerator.INSTANCE);
	}
	
	public static KeyPairGenerationParameters ofSignature(long timeToLiveMs, ByteArrayIdGenerator idGenerator) {
		// A negative TTL is taken by its absolute value, and anything under one minute is replaced
		// by one hour. For example, -90000 becomes 90000 and 30000 becomes 3600000.
		long absTTL = Math.abs(timeToLiveMs);
		if (absTTL < ONE_MINUTE) {
			absTTL = ONE_HOUR;
		}
		return new KeyPairGenerationParameters(KeyPairProtection.SIGNATURE_CHALLENGE, absTTL, idGenerator);
	}
	
	public static KeyPairGenerationParameters ofSeal() {
		return ofSeal(NullIdGenerator.INSTANCE);
	}
	
	public static KeyPairGenerationParameters ofSeal(ByteArrayIdGenerator idGenerator) {
		return new KeyPairGenerationParameters(KeyPairProtection.RANDOM_CHALLENGE, 0L, idGenerator);
	}
	
	public KeyPairGenerationParameters(KeyPairProtection keyPairProtection, long timeToLive) {
		this(keyPairProtection, timeToLive, NullIdGenerator.INSTANCE);
	}
	
	public KeyPairGenerationParameters(KeyPairProtection keyPairProtection, long timeToLive, ByteArrayIdGenerator idGenerator) {
		this.idGenerator = idGenerator;
		this.keyPairProtection = keyPairProtection;
		this.timeToLive = timeToLive;
	}
	
	public KeyPairProtection getKeyPairProtection() {
		return keyPairProtection;
	}
	
	public long getTimeToLive() {
		return timeToLive;
	}
	
	public ByteArrayIdGenerator getIdGenerator() {
		return idGenerator;
	}
}
