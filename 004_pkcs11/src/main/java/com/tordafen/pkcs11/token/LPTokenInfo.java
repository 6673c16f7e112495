package com.tordafen.pkcs11.token;

import com.tordafen.pkcs11.i18n.PKCS11Formatter;
import com.tordafen.pkcs11.module.LPModule;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.SlotInfo;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.TokenInfo;
import iaik.pkcs.pkcs11.Version;

import java.io.File;
import java.util.Date;

/**
 * Snapshot of a token: the native token and slot information, the module information and the
 * mechanisms of the token. The token and slot information are read again by updateTokenInfo; the
 * identifier, the mechanisms and the module information stay those of the detection.
 */
public class LPTokenInfo {

	/**
	 * CK_UNAVAILABLE_INFORMATION as a 64-bit CK_ULONG, as the JDK wrapper hands it over on 64-bit
	 * platforms; TokenInfo.UNAVAILABLE_INFORMATION is its 32-bit form.
	 */
	private static final long UNAVAILABLE_INFORMATION_64 = -1L;

	/**
	 * Applied before the division so that integer division keeps whole percents.
	 */
	private static final long PERCENT = 100L;

	private final Token nativeToken;
	private final Slot nativeSlot;
	private final File moduleFile;
	private final Info moduleInfo;
	private final String moduleDescription;
	private final Date detectionDate;
	private final TokenIdentifier tokenIdentifier;
	private final LPMechanisms mechanisms;

	/**
	 * updateTokenInfo replaces these objects rather than changing them; volatile so that other
	 * threads see the latest ones.
	 */
	private volatile TokenInfo nativeTokenInfo;
	private volatile SlotInfo slotInfo;

	public LPTokenInfo(final LPModule module, final Token nativeToken) throws TokenException {
		this.nativeToken = nativeToken;
		// The slot is taken once, so getSlotID, the slot info and equals always refer to this
		// slot.
		this.nativeSlot = nativeToken.getSlot();
		this.moduleFile = module.getFile();
		this.moduleInfo = module.getInfo();
		this.moduleDescription = module.getDescription();
		// Time this snapshot was built, not a time reported by the token.
		this.detectionDate = new Date();

		// Must run before the identifier is built, because TokenIdentifier.getInstance reads
		// nativeTokenInfo.
		updateTokenInfo();

		// Built once from the token info read at detection, so a later updateTokenInfo never
		// changes the identifier, hashCode or equals.
		this.tokenIdentifier = TokenIdentifier.getInstance(nativeTokenInfo, module.getTokenIdentifierType());
		// Mechanisms are listed once, with the RSA version of the module, and never read again.
		this.mechanisms = new LPMechanisms(nativeToken, module.getRsaVersion());
	}

	/**
	 * Reads the token and slot information again (C_GetTokenInfo, C_GetSlotInfo), for instance to
	 * see the session counts or the PIN flags change.
	 */
	public void updateTokenInfo() throws TokenException {
		nativeTokenInfo = nativeToken.getTokenInfo();
		// If this call throws, nativeTokenInfo already holds the new value and slotInfo still
		// holds the previous one.
		slotInfo = nativeSlot.getSlotInfo();
	}

	/**
	 * Text used in logs and labels: module description, label and serial number.
	 */
	public String getDescription() {
		return PKCS11Formatter.createDescription(moduleDescription, tokenIdentifier);
	}

	public Date getDetectionDate() {
		return detectionDate;
	}

	public TokenIdentifier getTokenIdentifier() {
		return tokenIdentifier;
	}

	public LPMechanisms getMechanisms() {
		return mechanisms;
	}

	public File getModuleFile() {
		return moduleFile;
	}

	public Info getModuleInfo() {
		return moduleInfo;
	}

	public SlotInfo getSlotInfo() {
		return slotInfo;
	}

	public long getSlotID() {
		return nativeSlot.getSlotID();
	}

	public long getTokenID() {
		return nativeToken.getTokenID();
	}

	public boolean isSetUtf8Encoding() {
		return nativeSlot.isSetUtf8Encoding();
	}

	/**
	 * The value is taken as given, so it may still carry the blank padding of the PKCS#11 field;
	 * compare it trimmed.
	 */
	public String getLabel() {
		return nativeTokenInfo.getLabel();
	}

	public String getManufacturerID() {
		return nativeTokenInfo.getManufacturerID();
	}

	public String getModel() {
		return nativeTokenInfo.getModel();
	}

	public String getSerialNumber() {
		return nativeTokenInfo.getSerialNumber();
	}

	/**
	 * The token clock; null when the token has none.
	 */
	public Date getTime() {
		return nativeTokenInfo.getTime();
	}

	public Version getHardwareVersion() {
		return nativeTokenInfo.getHardwareVersion();
	}

	public Version getFirmwareVersion() {
		return nativeTokenInfo.getFirmwareVersion();
	}

	/**
	 * Counts are returned raw, so an unavailable value comes through unchanged; only the memory
	 * percents test for it.
	 */
	public long getMaxSessionCount() {
		return nativeTokenInfo.getMaxSessionCount();
	}

	public long getSessionCount() {
		return nativeTokenInfo.getSessionCount();
	}

	public long getMaxRwSessionCount() {
		return nativeTokenInfo.getMaxRwSessionCount();
	}

	public long getRwSessionCount() {
		return nativeTokenInfo.getRwSessionCount();
	}

	public long getMaxPinLen() {
		return nativeTokenInfo.getMaxPinLen();
	}

	public long getMinPinLen() {
		return nativeTokenInfo.getMinPinLen();
	}

	public long getTotalPublicMemory() {
		return nativeTokenInfo.getTotalPublicMemory();
	}

	public long getFreePublicMemory() {
		return nativeTokenInfo.getFreePublicMemory();
	}

	public long getTotalPrivateMemory() {
		return nativeTokenInfo.getTotalPrivateMemory();
	}

	public long getFreePrivateMemory() {
		return nativeTokenInfo.getFreePrivateMemory();
	}

	/**
	 * Free public memory in percent of the total, -1 when the token does not report it.
	 */
	public long getFreePublicMemoryPercent() {
		return percent(getFreePublicMemory(), getTotalPublicMemory());
	}

	/**
	 * Free private memory in percent of the total, -1 when the token does not report it.
	 */
	public long getFreePrivateMemoryPercent() {
		return percent(getFreePrivateMemory(), getTotalPrivateMemory());
	}

	/**
	 * -1 when either value is unavailable or the total is zero; e.g. 256 free of 1024 gives 25.
	 */
	private static long percent(final long free, final long total) {
		// A zero total would otherwise make the long division throw ArithmeticException.
		if (isUnavailable(free) || isUnavailable(total) || total == 0L) {
			return -1L;
		}
		// Multiplying first keeps precision, since dividing first gives 256 / 1024 * 100 = 0. The
		// result rounds down, e.g. 1000 free of 1024 gives 97.
		return free * PERCENT / total;
	}

	private static boolean isUnavailable(final long value) {
		// A value in either unavailable form is treated as no value, never as a size.
		return value == TokenInfo.UNAVAILABLE_INFORMATION || value == UNAVAILABLE_INFORMATION_64;
	}

	public boolean isRNG() {
		return nativeTokenInfo.isRNG();
	}

	public boolean isWriteProtected() {
		return nativeTokenInfo.isWriteProtected();
	}

	public boolean isLoginRequired() {
		return nativeTokenInfo.isLoginRequired();
	}

	public boolean isUserPinInitialized() {
		return nativeTokenInfo.isUserPinInitialized();
	}

	public boolean isRestoreKeyNotNeeded() {
		return nativeTokenInfo.isRestoreKeyNotNeeded();
	}

	public boolean isClockOnToken() {
		return nativeTokenInfo.isClockOnToken();
	}

	public boolean isProtectedAuthenticationPath() {
		return nativeTokenInfo.isProtectedAuthenticationPath();
	}

	public boolean isDualCryptoOperations() {
		return nativeTokenInfo.isDualCryptoOperations();
	}

	public boolean isTokenInitialized() {
		return nativeTokenInfo.isTokenInitialized();
	}

	public boolean isSecondaryAuthentication() {
		return nativeTokenInfo.isSecondaryAuthentication();
	}

	public boolean isUserPinCountLow() {
		return nativeTokenInfo.isUserPinCountLow();
	}

	public boolean isUserPinFinalTry() {
		return nativeTokenInfo.isUserPinFinalTry();
	}

	public boolean isUserPinLocked() {
		return nativeTokenInfo.isUserPinLocked();
	}

	public boolean isUserPinToBeChanged() {
		return nativeTokenInfo.isUserPinToBeChanged();
	}

	public boolean isSoPinCountLow() {
		return nativeTokenInfo.isSoPinCountLow();
	}

	public boolean isSoPinFinalTry() {
		return nativeTokenInfo.isSoPinFinalTry();
	}

	public boolean isSoPinLocked() {
		return nativeTokenInfo.isSoPinLocked();
	}

	public boolean isSoPinToBeChanged() {
		return nativeTokenInfo.isSoPinToBeChanged();
	}

	/**
	 * The PIN flags of the user (true) or of the security officer (false).
	 */
	public boolean isPinCountLow(final boolean userType) {
		return userType ? isUserPinCountLow() : isSoPinCountLow();
	}

	public boolean isPinFinalTry(final boolean userType) {
		return userType ? isUserPinFinalTry() : isSoPinFinalTry();
	}

	public boolean isPinLocked(final boolean userType) {
		return userType ? isUserPinLocked() : isSoPinLocked();
	}

	public boolean isPinToBeChanged(final boolean userType) {
		return userType ? isUserPinToBeChanged() : isSoPinToBeChanged();
	}

	/**
	 * Same module file, same slot and same token identifier.
	 */
	@Override
	public int hashCode() {
		// Built from the same three values as equals, so equal snapshots hash alike. The fields
		// that updateTokenInfo changes are left out, so the hash stays stable while the snapshot
		// sits in a set.
		final int prime = 31;
		int result = moduleFile.hashCode();
		result = prime * result + Long.hashCode(getSlotID());
		result = prime * result + tokenIdentifier.hashCode();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass rather than instanceof, so an instance of a subclass is never equal to an
		// LPTokenInfo.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final LPTokenInfo other = (LPTokenInfo) obj;
		// Two snapshots of one token taken at different detections are equal, even though their
		// dates differ.
		return moduleFile.equals(other.moduleFile) && getSlotID() == other.getSlotID()
				&& tokenIdentifier.equals(other.tokenIdentifier);
	}
}
