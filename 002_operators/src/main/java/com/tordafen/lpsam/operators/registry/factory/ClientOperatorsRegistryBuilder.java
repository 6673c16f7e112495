/*
 * Collects settings for a registry: whether logging and validation are enabled, the service
 * location, and transport parameters. Build then produces the registry from them.
 */
package com.tordafen.lpsam.operators.registry.factory;

import com.tordafen.lpsam.operators.client.ServiceLocationHolder;
import com.tordafen.lpsam.operators.client.TransportLayerParametersHolder;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;

public interface ClientOperatorsRegistryBuilder {
    void setLoggingEnabled(boolean loggingEnabled);
    void setValidationEnabled(boolean validationEnabled);
    void setServiceLocationHolder(ServiceLocationHolder serviceLocationHolder);
    void setTransportLayerParametersHolder(TransportLayerParametersHolder transportLayerParametersHolder);
    ClientOperatorsRegistry build();
}
