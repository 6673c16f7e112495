/*
 * Two digest implementation choices, EXTERNAL and INTERNAL, each carrying a display string
 * returned by getValue.
 */
package com.tordafen.pkcs11.provider;

public enum DigestImplementationType {

	EXTERNAL("External"),
	INTERNAL("Internal");

	private String value;

	private DigestImplementationType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
