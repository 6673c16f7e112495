/*
 * Static checks over token information: two memory figures graded by an AvailableLongMonitor and
 * ten boolean flags graded by BooleanMonitor. Each check has a one-argument form bound to one of
 * the shared monitors below and a two-argument form that takes the caller's monitor. That lets
 * thresholds or level mappings change per call without touching the shared monitors. Every
 * result's description is fetched from PKCS11Messages under a TokenInfo key.
 */
package com.tordafen.pkcs11.token.monitor;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.token.LPTokenInfo;

public final class TokenInfoMonitors {
	private TokenInfoMonitors() {
		super();
	}

	/**
	 * Private and shared, so its default bands, from NONE above 25 down to CRITICAL for 0 to 5,
	 * apply to both memory checks.
	 */
	private static final AvailableLongMonitor AVAILABLE_LONG_MONITOR = new AvailableLongMonitor();
	private static final BooleanMonitor TRUE_NONE_FALSE_ERROR = new BooleanMonitor(AlertLevel.NONE, AlertLevel.ERROR);
	/**
	 * Reverses the usual mapping: the flag being set is the problem.
	 */
	private static final BooleanMonitor TRUE_ERROR_FALSE_NONE = new BooleanMonitor(AlertLevel.ERROR, AlertLevel.NONE);
	/**
	 * For conditions worth noticing that are not yet failures.
	 */
	private static final BooleanMonitor TRUE_WARNING_FALSE_NONE = new BooleanMonitor(AlertLevel.WARNING, AlertLevel.NONE);

	public static final AvailableLongCheckResult checkFreePublicMemory(final LPTokenInfo tokenInfo) {
		return checkFreePublicMemory(tokenInfo, AVAILABLE_LONG_MONITOR);
	}

	/**
	 * The figure is passed through checkLong. With the default monitor, 12 gives WARNING with
	 * limit 10 and 30 gives NONE with limit 25. To alert earlier, pass a monitor with raised
	 * bounds, for example one configured with setInfoMaxValue(50).
	 */
	public static final AvailableLongCheckResult checkFreePublicMemory(final LPTokenInfo tokenInfo, final AvailableLongMonitor monitor) {
		return monitor.checkLong(PKCS11Messages.getMessage("TokenInfo.FreePublicMemory"), tokenInfo.getFreePublicMemoryPercent());
	}

	public static final AvailableLongCheckResult checkFreePrivateMemory(final LPTokenInfo tokenInfo) {
		return checkFreePrivateMemory(tokenInfo, AVAILABLE_LONG_MONITOR);
	}

	/**
	 * Same grading as the public memory check, applied to the private memory figure.
	 */
	public static final AvailableLongCheckResult checkFreePrivateMemory(final LPTokenInfo tokenInfo, final AvailableLongMonitor monitor) {
		return monitor.checkLong(PKCS11Messages.getMessage("TokenInfo.FreePrivateMemory"), tokenInfo.getFreePrivateMemoryPercent());
	}

	public static final BooleanCheckResult checkUserPINInitialized(final LPTokenInfo tokenInfo) {
		// An uninitialized user PIN reports ERROR, and an initialized one reports NONE.
		return checkUserPINInitialized(tokenInfo, TRUE_NONE_FALSE_ERROR);
	}

	public static final BooleanCheckResult checkUserPINInitialized(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.UserPINInitialized"), tokenInfo.isUserPinInitialized());
	}

	public static final BooleanCheckResult checkTokenInitialized(final LPTokenInfo tokenInfo) {
		// Same mapping of true to NONE and false to ERROR as the user PIN initialization check.
		return checkTokenInitialized(tokenInfo, TRUE_NONE_FALSE_ERROR);
	}

	public static final BooleanCheckResult checkTokenInitialized(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.TokenInitialized"), tokenInfo.isTokenInitialized());
	}

	public static final BooleanCheckResult checkUserPINCountLow(final LPTokenInfo tokenInfo) {
		// A set count-low flag reports WARNING, which MonitorAlertRaiser's default WARNING
		// threshold turns into a MonitorAlertException.
		return checkUserPINCountLow(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkUserPINCountLow(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.UserPINCountLow"), tokenInfo.isUserPinCountLow());
	}

	public static final BooleanCheckResult checkUserPINFinalTry(final LPTokenInfo tokenInfo) {
		// Reported at WARNING, the same level as count-low, and not escalated to ERROR.
		return checkUserPINFinalTry(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkUserPINFinalTry(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.UserPINFinalTry"), tokenInfo.isUserPinFinalTry());
	}

	public static final BooleanCheckResult checkUserPINLocked(final LPTokenInfo tokenInfo) {
		// A locked user PIN reports ERROR, one level above the count-low and final-try flags.
		return checkUserPINLocked(tokenInfo, TRUE_ERROR_FALSE_NONE);
	}

	public static final BooleanCheckResult checkUserPINLocked(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.UserPINLocked"), tokenInfo.isUserPinLocked());
	}

	public static final BooleanCheckResult checkUserPINToBeChanged(final LPTokenInfo tokenInfo) {
		// Uses the WARNING mapping, like count-low and final-try.
		return checkUserPINToBeChanged(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkUserPINToBeChanged(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.UserPINToBeChanged"), tokenInfo.isUserPinToBeChanged());
	}

	public static final BooleanCheckResult checkSOPINCountLow(final LPTokenInfo tokenInfo) {
		// The SO PIN checks mirror the user PIN checks: count-low, final-try and to-be-changed
		// report WARNING, and locked reports ERROR.
		return checkSOPINCountLow(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkSOPINCountLow(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.SOPINCountLow"), tokenInfo.isSoPinCountLow());
	}

	public static final BooleanCheckResult checkSOPINFinalTry(final LPTokenInfo tokenInfo) {
		return checkSOPINFinalTry(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkSOPINFinalTry(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.SOPINFinalTry"), tokenInfo.isSoPinFinalTry());
	}

	public static final BooleanCheckResult checkSOPINLocked(final LPTokenInfo tokenInfo) {
		return checkSOPINLocked(tokenInfo, TRUE_ERROR_FALSE_NONE);
	}

	public static final BooleanCheckResult checkSOPINLocked(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.SOPINLocked"), tokenInfo.isSoPinLocked());
	}

	public static final BooleanCheckResult checkSOPINToBeChanged(final LPTokenInfo tokenInfo) {
		return checkSOPINToBeChanged(tokenInfo, TRUE_WARNING_FALSE_NONE);
	}

	public static final BooleanCheckResult checkSOPINToBeChanged(final LPTokenInfo tokenInfo, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("TokenInfo.SOPINToBeChanged"), tokenInfo.isSoPinToBeChanged());
	}

}
