/*
 * Registers provider services by looking up each service name in a caller's configurator map and
 * letting the configurator it finds write the provider entries. The per-entry configure methods do
 * the work. The overloads that take an Implementations table loop over it in insertion order and
 * delegate each entry to them. Overloads with a ServiceChecker first test the implementation class
 * name, while those without one register every entry that has a configurator.
 */
package com.tordafen.commons.provider;

import com.tordafen.commons.utils.LPLogger;

import java.security.Provider;
import java.util.Map;

/**
 * Shared logic of the *Configurators classes: finds the configurator of a service name and lets
 * it register the implementation. Service names without a configurator are skipped.
 */
public final class ProviderConfigurators {

	private static final LPLogger logger = LPLogger.getLogger(ProviderConfigurators.class);

	private ProviderConfigurators() {
	}

	/**
	 * Registers the service only when the checker accepts the implementation.
	 */
	public static void configure(final Provider provider, final String service, final String implementation,
			final Map<String, ? extends AbstractServiceConfigurator> configurators, final ServiceChecker checker) {
		final AbstractServiceConfigurator configurator = find(service, configurators);
		if (configurator != null) {
			// A rejected implementation is only logged at debug level and leaves the provider
			// untouched, so that service stays unregistered.
			if (checker.isSupported(implementation)) {
				configurator.configure(provider, implementation);
			} else {
				logger.debug("Service " + service + " not supported: " + implementation);
			}
		}
	}

	public static void configure(final Provider provider, final String service, final String implementation,
			final Map<String, ? extends AbstractServiceConfigurator> configurators) {
		final AbstractServiceConfigurator configurator = find(service, configurators);
		if (configurator != null) {
			configurator.configure(provider, implementation);
		}
	}

	public static void configure(final Provider provider, final Implementations implementations,
			final Map<String, ? extends AbstractServiceConfigurator> configurators, final ServiceChecker checker) {
		for (final Map.Entry<String, String> entry : implementations.entrySet()) {
			configure(provider, entry.getKey(), entry.getValue(), configurators, checker);
		}
	}

	public static void configure(final Provider provider, final Implementations implementations,
			final Map<String, ? extends AbstractServiceConfigurator> configurators) {
		for (final Map.Entry<String, String> entry : implementations.entrySet()) {
			configure(provider, entry.getKey(), entry.getValue(), configurators);
		}
	}

	/**
	 * Returns null for an unknown name after a debug log; every caller treats null as skip, so a
	 * misspelt key causes no error and registers nothing.
	 */
	private static AbstractServiceConfigurator find(final String service,
			final Map<String, ? extends AbstractServiceConfigurator> configurators) {
		final AbstractServiceConfigurator configurator = configurators.get(service);
		if (configurator == null) {
			logger.debug("No configurator for service " + service);
		}
		return configurator;
	}

}
