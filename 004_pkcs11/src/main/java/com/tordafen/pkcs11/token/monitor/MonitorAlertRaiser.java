/*
 * Turns results into text, and escalates any result whose level reaches a configured threshold by
 * throwing MonitorAlertException instead of returning the text.
 */
package com.tordafen.pkcs11.token.monitor;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MonitorAlertRaiser implements CheckResultAnalyzer<String, CheckResult> {
	private static final ResourceBundle bundle = BundleHelper.getBundle(MonitorAlertRaiser.class);

	private AlertLevel level;

	public MonitorAlertRaiser() {
		this(AlertLevel.WARNING);
	}

	public MonitorAlertRaiser(final AlertLevel level) {
		this.level = level;
	}

	public AlertLevel getLevel() {
		return level;
	}

	public void setLevel(final AlertLevel level) {
		this.level = level;
	}

	@Override
	public String analyze(final CheckResult result) throws MonitorException {
		final String formattedResult = CheckResultFormatter.format(result);
		// Compares enum ordinals in the order UNKNOWN < NONE < INFO < WARNING < ERROR < CRITICAL,
		// so reordering AlertLevel changes this behavior. With the default WARNING threshold, an
		// ERROR result throws, while an INFO or UNKNOWN result is returned.
		if (result.getLevel().ordinal() >= level.ordinal()) {
			final String raisedAlertPattern = MessageRetriever.getString(bundle, "MonitorAlertRaiser.format");
			final String message = MessageFormat.format(raisedAlertPattern, formattedResult);
			throw new MonitorAlertException(message);
		}
		return formattedResult;
	}

}
