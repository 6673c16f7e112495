/*
 * Renders a result by looking up a bundle pattern keyed by the resource type value, then
 * "ResourceMonitor.", then the result's simple class name, then ".format", and filling that
 * pattern from toObjectArray.
 */
package com.tordafen.pkcs11.token.monitor;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class CheckResultFormatter {
	private CheckResultFormatter() {
		super();
	}

	private static final ResourceBundle bundle = BundleHelper.getBundle(CheckResultFormatter.class);

	public static String format(final CheckResult result) {
		final String resourceTypeValue = result.getResourceType().getValue();
		// The simple class name is part of the key, so renaming or adding a result class needs a
		// matching bundle entry.
		final String resultSimpleClassName = result.getClass().getSimpleName();
		final String resultPattern = MessageRetriever.getString(bundle, resourceTypeValue + "ResourceMonitor." + resultSimpleClassName + ".format");
		return MessageFormat.format(resultPattern, result.toObjectArray());
	}

}
