package com.tordafen.pkcs11.token;

/**
 * Token identifier made of the serial number only; the label is kept for display but two tokens
 * with the same serial number and different labels are the same token.
 */
public class SNTokenIdentifier extends TokenIdentifier {

	private static final long serialVersionUID = 1L;

	public SNTokenIdentifier(final String serialNumber, final String label) {
		super(serialNumber, label);
	}

	@Override
	public int hashCode() {
		// Only the serial number is hashed, matching equals, so a relabelled token keeps its entry
		// in a map.
		return getSerialNumber().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match, so this never equals an SNLabelTokenIdentifier.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final SNTokenIdentifier other = (SNTokenIdentifier) obj;
		return getSerialNumber().equals(other.getSerialNumber());
	}
}
