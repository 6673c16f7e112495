package com.tordafen.pkcs11.token;

/**
 * Token identifier made of the serial number and the label, so relabelling a token makes it
 * another token.
 */
public class SNLabelTokenIdentifier extends TokenIdentifier {

	private static final long serialVersionUID = 1L;

	public SNLabelTokenIdentifier(final String serialNumber, final String label) {
		super(serialNumber, label);
	}

	@Override
	public int hashCode() {
		// Hashes both fields, as equals compares them, so identifiers that are equal on serial and
		// label hash alike.
		return 31 * getSerialNumber().hashCode() + getLabel().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match, so this never equals an SNTokenIdentifier that has the same serial
		// number.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final SNLabelTokenIdentifier other = (SNLabelTokenIdentifier) obj;
		return getSerialNumber().equals(other.getSerialNumber()) && getLabel().equals(other.getLabel());
	}
}
