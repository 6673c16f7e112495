package com.tordafen.pkcs11.objects.template;

/**
 * The content of a data object to create on a token: its application (CKA_APPLICATION) and its
 * value (CKA_VALUE).
 */
public class DataObject {

	private final String application;

	/**
	 * The array is neither copied on construction nor on return, so changes the caller makes later
	 * show through getValue.
	 */
	private final byte[] value;

	/**
	 * @param application the application managing the object
	 * @param value the value of the object
	 */
	public DataObject(final String application, final byte[] value) {
		this.application = application;
		this.value = value;
	}

	public String getApplication() {
		return application;
	}

	public byte[] getValue() {
		return value;
	}

}
