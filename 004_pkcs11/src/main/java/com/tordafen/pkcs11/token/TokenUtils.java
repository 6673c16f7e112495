package com.tordafen.pkcs11.token;

import com.tordafen.commons.utils.LPLogger;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

public final class TokenUtils {

	private static final LPLogger logger = LPLogger.getLogger(TokenUtils.class);

	private TokenUtils() {
		/* Utility class, not meant to be instantiated. */
	}

	public static void tokenDetectionRealError(Throwable exception) {
		if (exception instanceof PKCS11Exception) {
			PKCS11Exception pkcs11Exception = (PKCS11Exception) exception;
			long code = pkcs11Exception.getErrorCode();
			// Absent or unrecognized tokens are expected during detection and are not logged;
			// other PKCS#11 codes are logged, and non-PKCS#11 throwables are ignored.
			if (code != PKCS11Constants.CKR_TOKEN_NOT_PRESENT && code != PKCS11Constants.CKR_TOKEN_NOT_RECOGNIZED) {
				logger.error(exception.getMessage(), exception);
			}
		}
	}

	/**
	 * Only logs: the wrapper has no C_CloseAllSessions, and no session is opened on a token before
	 * its token object is built, so a failed detection leaves none to close. Null tokens are
	 * skipped.
	 */
	public static void closeAllSessions(Token token) {
		if (token != null) {
			logger.debug("No session to close on token " + token.getTokenID());
		}
	}

	public static boolean isBuggyMorphoToken(LPTokenInfo tokenInfo) {
		boolean ok = false;

		/* Checking the module is the Morpho wrapper and the token a Sagem Orga ypsID S3. */
		Info info = tokenInfo.getModuleInfo();

		// These comparisons are exact, including the trailing blanks of the fixed-width PKCS#11
		// fields, so trimmed values would not match.
		boolean manufacturerIDMatching = "Morpho                          ".equals(info.getManufacturerID());
		boolean descriptionMatching = "Morpho PKCS#11(P) Wrapper       ".equals(info.getLibraryDescription());

		boolean moduleMatching = manufacturerIDMatching && descriptionMatching;

		if (moduleMatching) {
			// Token fields are checked only when the module already matches; both module and token
			// must match for true.
			manufacturerIDMatching = "Sagem Orga                      ".equals(tokenInfo.getManufacturerID());
			// The model is compared with its full 16-character padded form.
			boolean modelMatching = "ypsID S3 Identit".equals(tokenInfo.getModel());

			ok = manufacturerIDMatching && modelMatching;
		}

		return ok;
	}

	/**
	 * Checks it's IAS ECC Gemalto.
	 *
	 * @param tokenInfo
	 *            Token info data
	 * @return whether the token is IAS ECC or not
	 */
	public static boolean isGemaltoIASECC(LPTokenInfo tokenInfo) {
		// Prefix checks tolerate the trailing padding of PKCS#11 fields and are case-sensitive.
		return tokenInfo.getManufacturerID().startsWith("Gemalto") && tokenInfo.getModel().startsWith("IAS ECC");
	}

	/**
	 * Checks it's ID Prime MD Gemalto.
	 *
	 * @param tokenInfo
	 *            Token info data
	 * @return whether the token is ID Prime MD or not
	 */
	public static boolean isGemaltoIDPrimeMD(LPTokenInfo tokenInfo) {
		return tokenInfo.getManufacturerID().startsWith("Gemalto") && tokenInfo.getModel().startsWith("ID Prime MD");
	}

	/**
	 * Checks it's SafeNet Luna.
	 *
	 * @param tokenInfo
	 *            Token info data
	 * @return whether the token is SafeNet Luna or not
	 */
	public static boolean isSafeNetLunaSA(LPTokenInfo tokenInfo) {
		// Matches a model containing "Luna" or starting with "K6"; the manufacturer prefix
		// "Safenet" is case-sensitive.
		return tokenInfo.getManufacturerID().startsWith("Safenet")
				&& (tokenInfo.getModel().contains("Luna") || tokenInfo.getModel().startsWith("K6"));
	}

	/**
	 * Checks if it's a Bull Proteccio
	 * 
	 * @param tokenInfo
	 *            token info data
	 * @return whether it's a Proteccio device or not
	 */
	public static boolean isProteccio(LPTokenInfo tokenInfo) {
		return tokenInfo.getManufacturerID().startsWith("BULL") && tokenInfo.getModel().startsWith("Proteccio");
	}
}
