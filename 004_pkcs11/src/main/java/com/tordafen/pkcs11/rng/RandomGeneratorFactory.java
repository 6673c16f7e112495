/*
 * Builds RandomGenerator instances: the static methods return a new generator of a fixed kind,
 * while create picks one by type using the token and value set earlier through the setters,
 * falling back to software when the needed input is missing.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.token.LPToken;

public class RandomGeneratorFactory {
	
	// Members
	private LPToken token;
	private byte[] value;
	
	// Constructors
	public RandomGeneratorFactory() {
		// nothing
	}
	
	public static RandomGenerator getSoftwareInstance() {
		
		return new SoftwareRandomGenerator();
	}
	
	public static RandomGenerator getHardwareInstance(LPToken token) {
		
		return new HardwareRandomGenerator(token);
	}
	
	public static RandomGenerator getDefinedInstance(byte[] value) {
		
		return new DefinedRandomGenerator(value);
	}
	
	public void setToken(LPToken token) {
		
		this.token = token;
	}
	
	public void setValue(byte[] value) {
		
		this.value = value;
	}
	
	/**
	 * Setters must run before create; for example HARDWARE with no token set, DEFINED with no
	 * value set, or a null type all yield a SoftwareRandomGenerator.
	 */
	public RandomGenerator create(RandomGeneratorType idGeneratorType) {
		
		RandomGenerator idGenerator = null;

		if (idGeneratorType == null) {
			idGenerator = getSoftwareInstance();
		
		}else {
			
			switch (idGeneratorType) {
			case DEFINED:
				idGenerator = createDefinedInstance();
				break;
			case SOFTWARE:
				idGenerator = getSoftwareInstance();
				break;
			case HARDWARE:
				idGenerator = createHardWareInstance();
				break;
			default:
				idGenerator = getSoftwareInstance();
				break;
			}
		}
		
		return idGenerator;
	}
	
	private RandomGenerator createDefinedInstance() {
		
		RandomGenerator idGenerator;
		
		if (this.value == null) {
			idGenerator = getSoftwareInstance();
		
		}else {

			// The stored array is passed as is, so later changes to it show in the generator's
			// output.
			idGenerator = getDefinedInstance(this.value);
		}
		
		return idGenerator;
	}

	private RandomGenerator createHardWareInstance() {
		
		RandomGenerator idGenerator;
		
		if (this.token == null) {
			idGenerator = getSoftwareInstance();
		
		}else {

			idGenerator = getHardwareInstance(this.token);
		}
		
		return idGenerator;
	}
}
