/*
 * Kinds of generator that RandomGeneratorFactory.create can build.
 */
package com.tordafen.pkcs11.rng;

public enum RandomGeneratorType {
	
	SOFTWARE,
	HARDWARE,
	DEFINED
}
