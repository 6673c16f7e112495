package com.tordafen.pkcs11.token;

import com.tordafen.pkcs11.utils.PKCS11StringPadding;

import iaik.pkcs.pkcs11.TokenInfo;

import java.io.Serializable;

/**
 * This class represents a token identifier.
 *
 */
public abstract class TokenIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	/* How to create a token identifier */
	public static TokenIdentifier getInstance(String serialNumber, String label) {
		return new SNLabelTokenIdentifier(serialNumber, label);
	}

	/**
	 * This method builds a TokenIdentifier instance with the TokenInfo object
	 * obtained in RAW format.
	 *
	 * @param info
	 *            The TokenInfo object.
	 * @param tokenIdentifierType
	 *            The TokenIdentifierType instance.
	 */
	public static TokenIdentifier getInstance(TokenInfo info, TokenIdentifierType tokenIdentifierType) {
		TokenIdentifier tokenIdentifier = null;

		String serialNumber = info.getSerialNumber();
		String label = info.getLabel();

		if (tokenIdentifierType == TokenIdentifierType.SERIAL_NUMBER_ONLY) {
			// Only SERIAL_NUMBER_ONLY selects the serial-number-only identifier; any other type,
			// including null, gives the serial number and label form.
			tokenIdentifier = new SNTokenIdentifier(serialNumber, label);
		} else {
			tokenIdentifier = new SNLabelTokenIdentifier(serialNumber, label);
		}

		return tokenIdentifier;
	}

	private String serialNumber;
	private String label;

	/**
	 * Creates a new instance of TokenIdentifier.
	 *
	 * @param serialNumber
	 *            The serial number of the token.
	 * @param label
	 *            The label of the token.
	 */
	protected TokenIdentifier(String serialNumber, String label) {
		// Both fields are stored padded, so identifiers built from raw TokenInfo values and from
		// user strings compare on the same form.
		this.serialNumber = PKCS11StringPadding.padSerialNumber(serialNumber);
		this.label = PKCS11StringPadding.padLabel(label);
	}

	@Override
	public String toString() {
		// The padded serial number and label are concatenated with no separator.
		return serialNumber + label;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getLabel() {
		return label;
	}
}
