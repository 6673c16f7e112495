/*
 * Four constants naming the lifecycle stages of a module; the enum carries no data or behavior.
 */
package com.tordafen.pkcs11.module;

@SuppressWarnings("javadoc")
public enum ModuleState {

	@SuppressWarnings("javadoc")
	NOT_INITIALIZED,

	@SuppressWarnings("javadoc")
	INITIALIZING,

	@SuppressWarnings("javadoc")
	INITIALIZED,

	@SuppressWarnings("javadoc")
	FINALIZING

}
