/*
 * Builds conflict configurations from properties: the part of each key before its first dot
 * selects the ConflictType, and each value names two libraries separated by a comma. On any
 * failure, loadDefault logs it and returns an empty list, so detection then finds nothing. load
 * instead wraps any failure in an IOException.
 */
package com.tordafen.pkcs11.module.conflicts;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.InputClassPathSource;
import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class PropertiesConflictConfigurationsLoader implements
		ConflictConfigurationsLoader {

	private static final LPLogger logger = LPLogger
			.getLogger(PropertiesConflictConfigurationsLoader.class);

	private static final ConflictType DEFAULT_CONFLICT_TYPE = ConflictType.MODULE_UNUSABLE;

	private static final String CONFLICT_TYPE_SEPARATOR = "\\.";
	private static final String MODULE_NAME_SEPARATOR = ",";

	public static ConflictConfigurations loadDefault() {
		ConflictConfigurations conflictConfigurations = null;

		try {
			final PropertiesConflictConfigurationsLoader loader =
					new PropertiesConflictConfigurationsLoader();

			final InputSource inputSource = new InputClassPathSource(
					PropertiesConflictConfigurationsLoader.class,
					"PropertiesConflictConfigurations.properties");
			conflictConfigurations = loader.load(inputSource);

		} catch (final Exception exception) {

			logger.error(exception.getMessage(), exception);
			conflictConfigurations = new ConflictConfigurations();
		}

		return conflictConfigurations;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConflictConfigurations load(InputSource inputSource)
			throws IOException {
		ConflictConfigurations conflictConfigurations = new ConflictConfigurations();

		try {
			Properties properties = PropertiesUtils.load(inputSource);

			// stringPropertyNames has no defined order, so configurations, and therefore detected
			// conflicts, need not follow the file's order.
			Set<String> keys = properties.stringPropertyNames();
			for (String key : keys) {
				// Only the text before the first dot counts, so keys like LOSS_OF_PERFORMANCE.1
				// and LOSS_OF_PERFORMANCE.2 stay distinct yet share a type. An unknown prefix
				// falls back to MODULE_UNUSABLE.
				ConflictType conflictType = createConflictType(key);

				String conflictConfigurationString = properties
						.getProperty(key);
				ConflictConfiguration conflictConfiguration = createConflictConfiguration(
						conflictType, conflictConfigurationString);

				if (conflictConfiguration != null) {
					conflictConfigurations.add(conflictConfiguration);
				}
			}
		} catch (final Exception exception) {
			// Conversion or parsing errors are rethrown as IOException, the only exception the
			// interface declares.
			throw new IOException(exception.getMessage(), exception);
		}

		return conflictConfigurations;
	}

	private ConflictType createConflictType(String string) {
		ConflictType conflictType = DEFAULT_CONFLICT_TYPE;

		String[] parts = ArrayUtils.explode(string,
				CONFLICT_TYPE_SEPARATOR);
		if (ValidationUtils.isArrayNotNullAndNotEmpty(parts)) {
			String conflictTypeString = parts[0];

			conflictType = (ConflictType) ConversionUtils
					.convertEnum(ConflictType.class, conflictTypeString,
							DEFAULT_CONFLICT_TYPE);
		}

		return conflictType;
	}

	private ConflictConfiguration createConflictConfiguration(ConflictType conflictType,
			String string) {
		ConflictConfiguration conflictConfiguration = null;

		String[] moduleNames = ArrayUtils.explode(string,
				MODULE_NAME_SEPARATOR);
		// Exactly two names are required; one or three names yield null and the entry is silently
		// dropped.
		if (moduleNames != null && moduleNames.length == 2) {
			// System.mapLibraryName turns a base name into the platform file name, such as pkcs
			// into libpkcs.so on Linux or pkcs.dll on Windows, and matching uses that form.
			String firstModuleName = System.mapLibraryName(moduleNames[0]);
			String secondModuleName = System.mapLibraryName(moduleNames[1]);
			conflictConfiguration = new ConflictConfiguration(
					conflictType, firstModuleName, secondModuleName);
		}

		return conflictConfiguration;
	}

}
