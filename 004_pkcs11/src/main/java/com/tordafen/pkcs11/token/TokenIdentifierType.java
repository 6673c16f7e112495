/*
 * Chooses whether token identifiers use the serial number alone or together with the label.
 */
package com.tordafen.pkcs11.token;

public enum TokenIdentifierType {
	SERIAL_NUMBER_ONLY, SERIAL_NUMBER_AND_LABEL;
}
