package com.tordafen.pkcs11.i18n;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;

import iaik.pkcs.pkcs11.Version;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the library.
 */
public final class PKCS11Messages {
	private static final String FORMAT_SUFFIX = ".format"; //$NON-NLS-1$
	// Grammar
	private static final String GRAMMAR_COLON_FORMAT = "Grammar.Colon.format"; //$NON-NLS-1$
	private static final String GRAMMAR_COLON = "Grammar.Colon"; //$NON-NLS-1$
	private static final String GRAMMAR_PERCENT_FORMAT = "Grammar.Percent.format"; //$NON-NLS-1$

	private PKCS11Messages() {
	}

	// Bundle
	private static final ResourceBundle bundle = BundleHelper.getBundle(PKCS11Messages.class);

	/**
	 * Formats a label followed by a colon then a value.
	 * @param labelValue the label text
	 * @param value a value
	 * @return the label followed by a colon then a value
	 * @see PKCS11Messages#getLabel(String labelKey)
	 */
	public static String getMessageWithColon(final String labelValue, final String value) {
		// The pattern comes from the bundle so each locale can order the label and value and
		// choose its own colon spacing; both are passed as MessageFormat arguments 0 and 1.
		return MessageFormat.format(getMessage(GRAMMAR_COLON_FORMAT), labelValue, value);
	}

	/**
	 * Formats a label followed by a colon.
	 * @param labelValue the label text
	 * @return the label followed by a colon
	 * @see PKCS11Messages#getLabel(String labelKey)
	 */
	public static String getMessageWithColon(final String labelValue) {
		// Plain concatenation, not MessageFormat, so a label containing braces or quotes is
		// appended as is.
		return labelValue + PKCS11Messages.getMessage(GRAMMAR_COLON);
	}

	/**
	 * Formats a value as a percentage.
	 * @param value a value
	 * @return the value formatted with the percent format
	 * @see PKCS11Messages#getLabel(String labelKey)
	 */
	public static String getMessageWithPercent(final String value) {
		// MessageFormat treats the value as argument 0 of the localized percent pattern; the value
		// is not parsed as a number.
		return MessageFormat.format(getMessage(GRAMMAR_PERCENT_FORMAT), value);
	}

	/**
	 * Gets the error message of an exception.
	 * @param exception the exception to analyze
	 * @return the error meaning of a message corresponding to an exception
	 */
	public static String getErrorMessage(final Exception exception) {
		// Non-PKCS#11 exceptions return their own message, which may be null.
		String errorMessage = null;
		if (exception instanceof PKCS11Exception) {
			final PKCS11Exception pkcs11Exception = (PKCS11Exception) exception;
			// pkcs11Exception.getMessage() contains the error code name (for
			// ex. "CKR_USER_ALREADY_LOGGED_IN")
			String errorCodeName = pkcs11Exception.getMessage();
			// The exception message is used as a bundle key, so only code names with a bundle
			// entry get a dedicated text; all others fall back to the CKR_VENDOR_DEFINED pattern
			// with the name and numeric code.
			if (bundle.containsKey(errorCodeName)) {
				// 0x80000000 is CKR_VENDOR_DEFINED
				if (pkcs11Exception.getErrorCode() == 0x80000000L) {
					// For the vendor-defined code the entry is a pattern that takes the name as
					// argument 0 and the raw code as argument 1, unlike the other entries, which
					// are read as plain strings.
					errorMessage = MessageRetriever.getFormattedString(bundle, errorCodeName,
							new Object[] { errorCodeName, pkcs11Exception.getErrorCode() });
				} else {
					errorMessage = bundle.getString(errorCodeName);
				}
			} else {
				// Unknown error code name
				errorMessage = MessageRetriever.getFormattedString(bundle, "CKR_VENDOR_DEFINED",
						new Object[] { errorCodeName, pkcs11Exception.getErrorCode() });
			}

			// Add object context details if available
			final String errorCodeNameDetails = errorCodeName + ".details"; //$NON-NLS-1$
			// Details are looked up under the code name even when the fallback text was used, so
			// an unknown name can still carry details.
			if (bundle.containsKey(errorCodeNameDetails)) {
				final String errorMessageDetails = bundle.getString(errorCodeNameDetails);
				// The details go on a new line after the main message.
				errorMessage += "\n" + errorMessageDetails; //$NON-NLS-1$
			}
		} else {
			errorMessage = exception.getMessage();
		}
		return errorMessage;
	}

	/**
	 * Tells whether the given throwable is a PKCS#11 error code or not.
	 * @param exception the exception to analyze
	 * @param code the code to test
	 * @return true if the given throwable is a PKCS#11 error code, false
	 *         otherwise
	 */
	public static boolean isPKCS11ErrorCode(final Throwable exception, final long code) {
		// Anything that is not a PKCS11Exception, including null, gives false.
		boolean ok = false;
		if (exception instanceof PKCS11Exception) {
			final PKCS11Exception pkcs11Exception = (PKCS11Exception) exception;
			ok = pkcs11Exception.getErrorCode() == code;
		}
		return ok;
	}

	/**
	 * Creates a data line composed of a label and a value.
	 * 
	 * @param labelKey the key of a label
	 * @param version a version
	 * @return the data line
	 * @see PKCS11Messages#getLabelMessage
	 * @see PKCS11Messages#getFormattedVersion(String labelKey,
	 *      Version version)
	 */
	public static DataLine createDataLine(final String labelKey, final Version version) {
		// The label gets a trailing colon, and the value comes from the "<labelKey>.format" entry
		// filled with major and minor.
		return new DataLine(getLabel(labelKey), getFormattedVersion(labelKey, version));
	}

	/**
	 * Gets the formatted version value of a particular keyed label.
	 * @param labelKey the key of a label
	 * @param version a version
	 * @return the formatted value of a particular keyed label
	 * @see PKCS11Messages#getLabelMessage
	 */
	public static String getFormattedVersion(final String labelKey, final Version version) {
		// The entry "<labelKey>.format" must exist and take the major version as argument 0 and
		// the minor as argument 1, for example a pattern "{0}.{1}" with version 2.20 gives "2.20".
		return MessageRetriever.getFormattedString(bundle, labelKey + PKCS11Messages.FORMAT_SUFFIX,
				new Object[] { version.getMajor(), version.getMinor() });
	}

	/**
	 * Creates a data line composed of a label and a value.
	 * 
	 * @param labelKey the key of a label
	 * @param value a boolean value
	 * @return the data line
	 * @see PKCS11Messages#getLabelMessage
	 * @see PKCS11Messages#getMessage(boolean value)
	 */
	public static DataLine createDataLine(final String labelKey, final boolean value) {
		// The boolean is shown with the generic "true" or "false" bundle entries, not per-label
		// texts.
		return new DataLine(getLabel(labelKey), PKCS11Messages.getMessage(value));
	}

	/**
	 * Creates a data line composed of a label and a value.
	 * 
	 * @param labelKey the key of a label
	 * @param value a value
	 * @return the data line
	 * @see PKCS11Messages#getLabelMessage
	 */
	public static DataLine createDataLine(final String labelKey, final Object value) {
		// A null value becomes an empty string, so the data line never holds null.
		return new DataLine(getLabel(labelKey), value == null ? "" : value.toString());
	}

	/**
	 * Creates a formatted label message with label and boolean value.
	 * @param labelKey the key of a label
	 * @param value a boolean value
	 * @return the formatted label message with label and boolean value
	 * @see PKCS11Messages#getMessage(boolean value)
	 */
	public static String getLabelMessage(final String labelKey, final boolean value) {
		final String labelText = PKCS11Messages.getMessage(labelKey);
		// Uses the label-specific "<labelKey>.true" or "<labelKey>.false" entry when present,
		// otherwise the generic one.
		final String labelValue = PKCS11Messages.getMessage(labelKey, value);
		return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[] { labelText, labelValue });
	}

	/**
	 * Creates a formatted label message with label and enumeration value.
	 * @param labelKey the key of a label
	 * @param value an enumeration value
	 * @return the formatted label message with label and enumeration value
	 */
	public static String getLabelMessage(final String labelKey, final Enum<?> value) {
		final String labelText = getMessage(labelKey);
		final String labelValue = getMessage(value);
		return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[] { labelText, labelValue });
	}

	/**
	 * Creates a formatted label message with label and value.
	 * @param labelKey the key of a label
	 * @param value a value
	 * @return the formatted label message with label and value
	 */
	public static String getLabelMessage(final String labelKey, final Object value) {
		// Delegates to the String overload; null becomes an empty value rather than the text
		// "null".
		return getLabelMessage(labelKey, value == null ? "" : value.toString());
	}

	/**
	 * Creates a formatted label message with label and value.
	 * @param labelKey the key of a label
	 * @param value a value
	 * @return the formatted label message with label and value
	 */
	public static String getLabelMessage(final String labelKey, final String value) {
		final String labelText = getMessage(labelKey);
		return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[] { labelText, value });
	}

	/**
	 * Gets the label of a particular keyed message followed by a colon.
	 * @param labelKey the key of a key line label
	 * @return the general label of a particular key followed by a colon
	 */
	public static String getLabel(final String labelKey) {
		final String labelText = getMessage(labelKey);
		// Same result as getMessageWithColon(String) applied to the resolved label text.
		return labelText + PKCS11Messages.getMessage(GRAMMAR_COLON);
	}

	/**
	 * Gets the boolean message of a particular keyed label.
	 * @param baseKey the key of a label
	 * @param value a boolean value
	 * @return the boolean message
	 * @see PKCS11Messages#getMessage(boolean)
	 */
	public static String getMessage(final String baseKey, final boolean value) {
		String message = null;
		// For example, the key "Token.Flag" with true looks up "Token.Flag.true".
		final String completeKey = baseKey + "." + value; //$NON-NLS-1$
		if (bundle.containsKey(completeKey)) {
			message = bundle.getString(completeKey);
		} else {
			message = getMessage(value);
		}
		return message;
	}

	/**
	 * Formats a version.
	 * @param key the key of a label
	 * @param version the version
	 * @return the formatted message
	 */
	public static String getLabelFormattedVersion(final String key, final Version version) {
		// Each byte is boxed so the varargs overload receives two parameters rather than the
		// Version object itself.
		return getLabelFormattedMessage(key, Byte.valueOf(version.getMajor()), Byte.valueOf(version.getMinor()));
	}

	/**
	 * Formats a message with parameters.
	 * @param key the key of a label
	 * @param parameters the parameters
	 * @return the formatted message
	 */
	public static String getFormattedMessage(final String key, final Object... parameters) {
		return MessageRetriever.getFormattedString(bundle, key, parameters);
	}

	/**
	 * Formats a message with a version.
	 * @param key the key of a label
	 * @param version the version
	 * @return the formatted message
	 */
	public static String getLabelFormattedMessage(final String key, final Version version) {
		// Same as getLabelFormattedVersion; the boxed bytes pick the varargs overload instead of
		// recursing into this method.
		return getLabelFormattedMessage(key, Byte.valueOf(version.getMajor()), Byte.valueOf(version.getMinor()));
	}

	/**
	 * Formats a message with parameters.
	 * @param key the key of a label
	 * @param parameters the parameters
	 * @return the formatted message
	 */
	public static String getLabelFormattedMessage(final String key, final Object... parameters) {
		final String labelText = getMessage(key);
		// The value pattern lives under "<key>.format" while the label text lives under the bare
		// key, so both entries must exist.
		final String value = MessageRetriever.getFormattedString(bundle, key + FORMAT_SUFFIX, parameters);
		return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[] { labelText, value });
	}

	/**
	 * Gets the enum message of a particular keyed label.
	 * @param key the key of a label
	 * @return the enum message
	 */
	public static String getMessage(final Enum<?> key) {
		return MessageRetriever.getString(bundle, key);
	}

	/**
	 * Gets the message of a particular keyed label.
	 * @param key the key of a label
	 * @return the message
	 */
	public static String getMessage(final String key) {
		return MessageRetriever.getString(bundle, key);
	}

	/**
	 * Gets the boolean message of a particular keyed label.
	 * @param value a boolean
	 * @return the boolean message of a particular keyed label
	 */
	public static String getMessage(final boolean value) {
		// Looks up the bare keys "true" and "false" in the bundle.
		return getMessage(Boolean.toString(value));
	}

}
