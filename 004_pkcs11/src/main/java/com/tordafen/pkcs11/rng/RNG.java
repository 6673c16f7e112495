package com.tordafen.pkcs11.rng;

import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.token.LPToken;

/**
 * Static helpers over a RandomGenerator. Software variants create a new SecureRandom per call, and
 * token variants build a hardware generator with no null check.
 */
public final class RNG {

	// Members
	public static final int INITIALIZATION_VECTOR_LENGTH = 16;
	/**
	 * In bytes, so the hex form of an id is 40 characters long.
	 */
	public static final int ID_LENGTH = 20;
	
	// Constructors
	private RNG() {
	// Prevent instantiation
	}
	
	/**
	 * Generates a random initialization vector using the software random generator.
	 * 
	 * @return - The byte array of the initialization vector
	 */
	public static byte[] generateIV() {
		
		return generateIV(RandomGeneratorFactory.getSoftwareInstance());
	}
	
	/**
	 * Generates a random initialization vector using the hardware random generator.
	 * 
	 * @param token - The token that has a HW random generator used to generate the IV
	 * @return - The byte array of the initialization vector
	 */
	public static byte[] generateIV(LPToken token) {
		
		// The token goes straight to a hardware generator; unlike the factory's create method, a
		// null token does not fall back to software.
		return generateIV(RandomGeneratorFactory.getHardwareInstance(token));
	}
	
	/**
	 * Generates a random initialization vector using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the IV
	 * @return - The byte array of the initialization vector
	 */
	public static byte[] generateIV(RandomGenerator randomGenerator) {

		// With a defined generator the result is the stored value, which is not necessarily 16
		// bytes long.
		return generate(randomGenerator, INITIALIZATION_VECTOR_LENGTH);
	}

	/**
	 * Generates a random initialization vector using the software random generator.
	 * 
	 * @return - The initialization vector encoded in hexadecimal
	 */
	public static String generateHexIV() {
		
		return generateHexIV(RandomGeneratorFactory.getSoftwareInstance());
	}
	
	/**
	 * Generates a random initialization vector using the hardware random generator.
	 * 
	 * @param token - The token that has a HW random generator used to generate the IV
	 * @return - The initialization vector encoded in hexadecimal
	 */
	public static String generateHexIV(LPToken token) {
		
		return generateHexIV(RandomGeneratorFactory.getHardwareInstance(token));
	}
	
	/**
	 * Generates a random initialization vector using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the IV
	 * @return - The initialization vector encoded in hexadecimal
	 */
	public static String generateHexIV(RandomGenerator randomGenerator) {

		return generateHex(randomGenerator, INITIALIZATION_VECTOR_LENGTH);
	}

	/**
	 * Generates a random id using the software random generator.
	 * 
	 * @return - The byte array of the id
	 */
	public static byte[] generateId() {
		
		return generateId(RandomGeneratorFactory.getSoftwareInstance());
	}
	
	/**
	 * Generates a random id using the hardware random generator.
	 * 
	 * @param token - The token that has a HW random generator used to generate the id
	 * @return - The byte array of the id
	 */
	public static byte[] generateId(LPToken token) {
		
		return generateId(RandomGeneratorFactory.getHardwareInstance(token));
	}
	
	/**
	 * Generates a random id using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the id
	 * @return - The byte array of the id
	 */
	public static byte[] generateId(RandomGenerator randomGenerator) {

		// With a defined generator the result is the stored value, which is not necessarily 20
		// bytes long.
		return generate(randomGenerator, ID_LENGTH);
	}

	/**
	 * Generates a random id using the software random generator.
	 * 
	 * @return - The id encoded in hexadecimal
	 */
	public static String generateHexId() {
		
		return generateHexId(RandomGeneratorFactory.getSoftwareInstance());
	}
	
	/**
	 * Generates a random id using the hardware random generator.
	 * 
	 * @param token - The token that has a HW random generator used to generate the id
	 * @return - The id encoded in hexadecimal
	 */
	public static String generateHexId(LPToken token) {
		
		return generateHexId(RandomGeneratorFactory.getHardwareInstance(token));
	}
	
	/**
	 * Generates a random id using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the id
	 * @return - The id encoded in hexadecimal
	 */
	public static String generateHexId(RandomGenerator randomGenerator) {

		return generateHex(randomGenerator, ID_LENGTH);
	}

	/**
	 * Generate a random hex string of the specified length using the software random generator.
	 * 
	 * @param numBytes - The number of random bytes encoded in the hex string
	 * @return - The random hex string
	 */
	public static String generateHex(int numBytes) {

		return generateHex(RandomGeneratorFactory.getSoftwareInstance(), numBytes);
	}

	/**
	 * Generate a random byte array of the specified length using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the random byte array
	 * @param numBytes - The number of bytes in the generated random byte array
	 * @return - The random byte array
	 */
	public static byte[] generate(RandomGenerator randomGenerator, int numBytes) {

		return randomGenerator.generate(numBytes);
	}
	
	/**
	 * Generate a random hex string of the specified length using the hardware random generator.
	 * 
	 * @param token - The token that has a HW random generator used to to generate the random hex string
	 * @param numBytes - The number of random bytes encoded in the hex string
	 * @return - The random hex string
	 */
	public static String generateHex(LPToken token, int numBytes) {

		return generateHex(RandomGeneratorFactory.getHardwareInstance(token), numBytes);
	}

	/**
	 * Generate a random hex string of the specified length using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the random hex string
	 * @param numBytes - The number of random bytes encoded in the hex string
	 * @return - The random hex string
	 */
	public static String generateHex(RandomGenerator randomGenerator, int numBytes) {

		// Each byte becomes two hex characters, so eight bytes encode to sixteen characters.
		return generate(randomGenerator, BinaryCodecs.HEX, numBytes);
	}

	/**
	 * Generate a random base 64 encoded string of the specified length using the provided random generator.
	 * 
	 * @param randomGenerator - The random generator used to generate the random base 64 string
	 * @param numBytes - The number of random bytes encoded in the base 64 string
	 * @return - The random base 64 string
	 */
	public static String generateBase64(RandomGenerator randomGenerator, int numBytes) {

		// Every three input bytes give four base 64 characters, so twenty bytes give twenty-eight
		// with padding.
		return generate(randomGenerator, BinaryCodecs.BASE64, numBytes);
	}

	/**
	 * Generate random bytes of the specified length and encode them using the specified codec.
	 * 
	 * @param randomGenerator - The random generator to be used
	 * @param codecs - The codec used to encode the bytes
	 * @param numBytes - The number of random bytes to encode
	 * @return - The string encoded
	 */
	public static String generate(RandomGenerator randomGenerator, BinaryCodecs codecs, int numBytes) {

		// The generator does the encoding itself, so a defined generator encodes its stored value
		// whatever numBytes is.
		return randomGenerator.generate(codecs, numBytes);
	}
}
