/*
 * Carries the slot id, manufacturer, description and hardware and firmware versions of a PKCS#11
 * slot in plain fields, set one by one, for Java serialization.
 */
package com.tordafen.pkcs11.utils.serializable;

import java.io.Serializable;

/**
 * Serializable copy of the information of a PKCS#11 slot.
 */
public class PKCS11SlotInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Left unset, the id stays 0, which can also be a real slot id, so 0 does not mean absent.
	 */
	private long id;
	private String manufacturerID;
	private String slotDescription;
	private PKCS11Version hardwareVersion;
	private PKCS11Version firmwareVersion;

	public void setId(final long id) {
		this.id = id;
	}

	public void setManufacturerID(final String manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public void setSlotDescription(final String slotDescription) {
		this.slotDescription = slotDescription;
	}

	public void setHardwareVersion(final PKCS11Version hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setFirmwareVersion(final PKCS11Version firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
}
