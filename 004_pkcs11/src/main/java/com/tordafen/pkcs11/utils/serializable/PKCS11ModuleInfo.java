/*
 * Holds the identifier, name, file path, Cryptoki and library versions, manufacturer and
 * description of a PKCS#11 module in plain fields set one by one, so they can pass through Java
 * serialization without the native module objects.
 */
package com.tordafen.pkcs11.utils.serializable;

import java.io.Serializable;

/**
 * Serializable copy of the information of a PKCS#11 module.
 */
public class PKCS11ModuleInfo implements Serializable {

	/**
	 * Fixed, so a stream written before fields were added still reads; otherwise Java derives the
	 * value from the class shape and rejects a mismatch.
	 */
	private static final long serialVersionUID = 1L;

	private String identifier;
	private String name;
	private String filePath;
	private PKCS11Version cryptokiVersion;
	private String manufacturerID;
	private String libraryDescription;
	private PKCS11Version libraryVersion;

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	public void setCryptokiVersion(final PKCS11Version cryptokiVersion) {
		this.cryptokiVersion = cryptokiVersion;
	}

	public void setManufacturerID(final String manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public void setLibraryDescription(final String libraryDescription) {
		this.libraryDescription = libraryDescription;
	}

	public void setLibraryVersion(final PKCS11Version libraryVersion) {
		this.libraryVersion = libraryVersion;
	}
}
