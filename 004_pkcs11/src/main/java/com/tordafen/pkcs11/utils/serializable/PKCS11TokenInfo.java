/*
 * Carries a token's detection date, identifier, slot data, text fields, session, PIN length and
 * memory counts, versions, clock and status flags in plain fields, so the token's state can be
 * sent or stored through Java serialization. Each setter stores its argument as given, and a field
 * never set keeps the Java default: null, 0 or false. Only the identifier has a getter.
 */
package com.tordafen.pkcs11.utils.serializable;

import com.tordafen.pkcs11.token.TokenIdentifier;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable copy of the information of a token, detected on a slot.
 */
public class PKCS11TokenInfo implements Serializable {

	/**
	 * Fixed, so streams written before fields were added still read; otherwise Java derives the
	 * value from the class shape and rejects a mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Time the token was found, not when the other values were read; LPTokenInfo keeps the two
	 * apart, since it can read its token info again later.
	 */
	private Date detectionDate;
	/**
	 * Its class decides equality: SNTokenIdentifier compares the serial number only,
	 * SNLabelTokenIdentifier the label as well.
	 */
	private TokenIdentifier identifier;
	/**
	 * Nested copy; it must be serializable too, as PKCS11SlotInfo is, or writing this object
	 * fails.
	 */
	private PKCS11SlotInfo slotInfo;
	/**
	 * PKCS#11 gives label, manufacturer, model and serial number as blank-padded fixed-length
	 * fields, and the setters store them untrimmed.
	 */
	private String label;
	private String manufacturerID;
	private String model;
	private String serialNumber;
	/**
	 * Counts are copied raw: a token that does not report one gives CK_UNAVAILABLE_INFORMATION,
	 * which reads as -1 in its 64-bit form, and CK_EFFECTIVELY_INFINITE is 0 for the max counts.
	 */
	private long maxSessionCount;
	private long sessionCount;
	private long maxRwSessionCount;
	private long rwSessionCount;
	private long maxPinLen;
	private long minPinLen;
	/**
	 * No percentage is kept; LPTokenInfo derives one from these with integer division, e.g. 100
	 * free of 300 gives 33, and -1 when either value is unavailable or the total is 0.
	 */
	private long totalPublicMemory;
	private long freePublicMemory;
	private long totalPrivateMemory;
	private long freePrivateMemory;
	private PKCS11Version hardwareVersion;
	private PKCS11Version firmwareVersion;
	/**
	 * Pairs with clockOnToken; LPTokenInfo returns null here for a token without a clock.
	 */
	private Date time;
	private boolean rng;
	private boolean writeProtected;
	private boolean loginRequired;
	private boolean userPinInitialized;
	private boolean restoreKeyNotNeeded;
	private boolean clockOnToken;
	private boolean protectedAuthenticationPath;
	private boolean dualCryptoOperations;
	private boolean tokenInitialized;
	private boolean secondaryAuthentication;
	/**
	 * User and security officer PIN flags are kept apart; LPTokenInfo picks one set by a boolean
	 * user type, true for the user.
	 */
	private boolean userPinCountLow;
	private boolean userPinFinalTry;
	private boolean userPinLocked;
	private boolean userPinToBeChanged;
	private boolean soPinCountLow;
	private boolean soPinFinalTry;
	private boolean soPinLocked;
	private boolean soPinToBeChanged;

	public void setDetectionDate(final Date detectionDate) {
		this.detectionDate = detectionDate;
	}

	public TokenIdentifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final TokenIdentifier identifier) {
		this.identifier = identifier;
	}

	public void setSlotInfo(final PKCS11SlotInfo slotInfo) {
		this.slotInfo = slotInfo;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public void setManufacturerID(final String manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public void setModel(final String model) {
		this.model = model;
	}

	public void setSerialNumber(final String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setMaxSessionCount(final long maxSessionCount) {
		this.maxSessionCount = maxSessionCount;
	}

	public void setSessionCount(final long sessionCount) {
		this.sessionCount = sessionCount;
	}

	public void setMaxRwSessionCount(final long maxRwSessionCount) {
		this.maxRwSessionCount = maxRwSessionCount;
	}

	public void setRwSessionCount(final long rwSessionCount) {
		this.rwSessionCount = rwSessionCount;
	}

	public void setMaxPinLen(final long maxPinLen) {
		this.maxPinLen = maxPinLen;
	}

	public void setMinPinLen(final long minPinLen) {
		this.minPinLen = minPinLen;
	}

	public void setTotalPublicMemory(final long totalPublicMemory) {
		this.totalPublicMemory = totalPublicMemory;
	}

	public void setFreePublicMemory(final long freePublicMemory) {
		this.freePublicMemory = freePublicMemory;
	}

	public void setTotalPrivateMemory(final long totalPrivateMemory) {
		this.totalPrivateMemory = totalPrivateMemory;
	}

	public void setFreePrivateMemory(final long freePrivateMemory) {
		this.freePrivateMemory = freePrivateMemory;
	}

	public void setHardwareVersion(final PKCS11Version hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setFirmwareVersion(final PKCS11Version firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setTime(final Date time) {
		this.time = time;
	}

	public void setRng(final boolean rng) {
		this.rng = rng;
	}

	public void setWriteProtected(final boolean writeProtected) {
		this.writeProtected = writeProtected;
	}

	public void setLoginRequired(final boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public void setUserPinInitialized(final boolean userPinInitialized) {
		this.userPinInitialized = userPinInitialized;
	}

	public void setRestoreKeyNotNeeded(final boolean restoreKeyNotNeeded) {
		this.restoreKeyNotNeeded = restoreKeyNotNeeded;
	}

	public void setClockOnToken(final boolean clockOnToken) {
		this.clockOnToken = clockOnToken;
	}

	public void setProtectedAuthenticationPath(final boolean protectedAuthenticationPath) {
		this.protectedAuthenticationPath = protectedAuthenticationPath;
	}

	public void setDualCryptoOperations(final boolean dualCryptoOperations) {
		this.dualCryptoOperations = dualCryptoOperations;
	}

	public void setTokenInitialized(final boolean tokenInitialized) {
		this.tokenInitialized = tokenInitialized;
	}

	public void setSecondaryAuthentication(final boolean secondaryAuthentication) {
		this.secondaryAuthentication = secondaryAuthentication;
	}

	public void setUserPinCountLow(final boolean userPinCountLow) {
		this.userPinCountLow = userPinCountLow;
	}

	public void setUserPinFinalTry(final boolean userPinFinalTry) {
		this.userPinFinalTry = userPinFinalTry;
	}

	public void setUserPinLocked(final boolean userPinLocked) {
		this.userPinLocked = userPinLocked;
	}

	public void setUserPinToBeChanged(final boolean userPinToBeChanged) {
		this.userPinToBeChanged = userPinToBeChanged;
	}

	public void setSoPinCountLow(final boolean soPinCountLow) {
		this.soPinCountLow = soPinCountLow;
	}

	public void setSoPinFinalTry(final boolean soPinFinalTry) {
		this.soPinFinalTry = soPinFinalTry;
	}

	public void setSoPinLocked(final boolean soPinLocked) {
		this.soPinLocked = soPinLocked;
	}

	public void setSoPinToBeChanged(final boolean soPinToBeChanged) {
		this.soPinToBeChanged = soPinToBeChanged;
	}
}
