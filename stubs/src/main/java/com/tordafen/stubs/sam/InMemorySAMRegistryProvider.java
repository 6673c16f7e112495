// Stand-in for the remote SAM signing service and its client transport (not part of the product).
package com.tordafen.stubs.sam;

import com.tordafen.lpsam.operators.client.ServiceLocationHolder;
import com.tordafen.lpsam.operators.client.TransportLayerParametersHolder;
import com.tordafen.lpsam.operators.log.registry.LogClientOperatorsRegistry;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilder;
import com.tordafen.lpsam.operators.registry.spi.ClientOperatorsRegistryProvider;
import com.tordafen.lpsam.operators.validator.registry.ValidateClientOperatorsRegistry;

/**
 * Registry type {@value #TYPE}: the SAM service of the registry's service location, run in memory
 * by {@link InMemorySAMService}.
 */
public class InMemorySAMRegistryProvider implements ClientOperatorsRegistryProvider {

	public static final String TYPE = "IN_MEMORY";

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public ClientOperatorsRegistryBuilder createBuilder() {
		return new Builder();
	}

	/**
	 * Validation and logging are on unless switched off. The transport settings are not used, since
	 * nothing goes over a network.
	 */
	private static final class Builder implements ClientOperatorsRegistryBuilder {

		private boolean loggingEnabled = true;
		private boolean validationEnabled = true;
		private ServiceLocationHolder serviceLocationHolder;

		@Override
		public void setLoggingEnabled(final boolean loggingEnabled) {
			this.loggingEnabled = loggingEnabled;
		}

		@Override
		public void setValidationEnabled(final boolean validationEnabled) {
			this.validationEnabled = validationEnabled;
		}

		@Override
		public void setServiceLocationHolder(final ServiceLocationHolder serviceLocationHolder) {
			this.serviceLocationHolder = serviceLocationHolder;
		}

		@Override
		public void setTransportLayerParametersHolder(final TransportLayerParametersHolder transportLayerParametersHolder) {
			// no transport in memory
		}

		/**
		 * Validation runs inside logging, so refused inputs are logged too.
		 */
		@Override
		public ClientOperatorsRegistry build() {
			ClientOperatorsRegistry registry = InMemorySAMService.at(serviceLocationHolder.getBaseUri());
			if (validationEnabled) {
				registry = new ValidateClientOperatorsRegistry(registry);
			}
			if (loggingEnabled) {
				registry = new LogClientOperatorsRegistry(registry);
			}
			return registry;
		}
	}
}
