package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages Helper for {@code com.tordafen.pkcs11.session.login} package
 *
 */
public final class LoginMessages {
    /** Grammar : Colon format **/
    private static final String GRAMMAR_COLON_FORMAT = "Grammar.Colon.format";

    /**
     * Private Constructor
     */
    private LoginMessages() {
    }

    /** Resource Bundle */
    private static final ResourceBundle bundle = BundleHelper.getBundle(LoginMessages.class);

    /**
     * Gets the concatenation of two labels
     * @param labelValue the label value
     * @param value the value
     * @return the concatenation
     */
    public static String getMessageWithColon(final String labelValue, final String value) {
        // The colon pattern is read from the bundle, so the joined text follows the locale, e.g.
        // label "Type" and value "User" as "Type: User" where the pattern puts a colon between
        // them.
        return MessageFormat.format(getMessage(GRAMMAR_COLON_FORMAT), labelValue, value);
    }

    /**
     * Gets the concatenation of two labels
     * @param labelKey the label localization key
     * @param value the value
     * @return the concatenation
     */
    public static String getLabelMessage(final String labelKey, final Enum<?> value) {
        final String labelText = getMessage(labelKey);
        final String labelValue = getMessage(value);
        // Both the label and the enum value are localized before joining.
        return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[]{labelText, labelValue});
    }

    /**
     * Gets the concatenation of two labels
     * @param labelKey the label localization key
     * @param value the value
     * @return the concatenation
     */
    public static String getLabelMessage(final String labelKey, final String value) {
        final String labelText = getMessage(labelKey);
        // Only the label is localized; the value is inserted as given.
        return MessageRetriever.getFormattedString(bundle, GRAMMAR_COLON_FORMAT, new Object[]{labelText, value});
    }

    /**
     * Gets the label associated to a value
     * @param key the value
     * @return the label
     */
    public static String getMessage(final Enum<?> key) {
        return MessageRetriever.getString(bundle, key);
    }

    /**
     * Gets the label associated to a value
     * @param key the value
     * @return the label
     */
    public static String getMessage(final String key) {
        return MessageRetriever.getString(bundle, key);
    }

    /**
     * Gets the label associated to a boolean value
     * @param value the boolean value
     * @return the label
     */
    public static String getMessage(final boolean value) {
        // Looks up the keys "true" or "false" in the bundle.
        return getMessage(Boolean.toString(value));
    }

}
