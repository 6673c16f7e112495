package com.tordafen.pkcs11.utils.serializable;

import java.io.Serializable;

/**
 * Serializable copy of a PKCS#11 version; major and minor stay 0 when no version was given.
 */
public class PKCS11Version implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Java bytes are signed, so a part above 127 is stored as a negative number, e.g. 200 as -56.
	 */
	private byte major;
	private byte minor;

	public void setMajor(final byte major) {
		this.major = major;
	}

	public void setMinor(final byte minor) {
		this.minor = minor;
	}
}
