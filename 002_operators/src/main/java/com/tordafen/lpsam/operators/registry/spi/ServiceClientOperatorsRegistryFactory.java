/*
 * Finds registry providers through Java's ServiceLoader once, when the class is initialised. It
 * indexes them by the type each reports and hands out builders by type.
 */
package com.tordafen.lpsam.operators.registry.spi;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilder;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilderFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

public class ServiceClientOperatorsRegistryFactory implements ClientOperatorsRegistryBuilderFactory {
    private static final LPLogger logger = LPLogger.getLogger(ServiceClientOperatorsRegistryFactory.class);
    private static final Map<String, ClientOperatorsRegistryProvider> PROVIDERS = new HashMap<>();

    static {
        // Uses this class's class loader, so providers must be visible to it; a provider that
        // fails to load makes the iteration throw during class initialisation.
        ServiceLoader<ClientOperatorsRegistryProvider> loader = ServiceLoader.load(ClientOperatorsRegistryProvider.class,
                ServiceClientOperatorsRegistryFactory.class.getClassLoader());

        for (ClientOperatorsRegistryProvider provider : loader) {
            // When two providers report the same type, only the one iterated last is kept.
            PROVIDERS.put(provider.getType(), provider);
            logger.info("Loaded client SAM operators registry provider " + provider.getClass().getName() +
                    " for type " + provider.getType());
        }
    }

    @Override
    public Set<String> getSupportedTypes() {
        // Returns the map's live key set view rather than a copy.
        return PROVIDERS.keySet();
    }

    @Override
    public ClientOperatorsRegistryBuilder create(String type) throws IOException {
        ClientOperatorsRegistryProvider provider = PROVIDERS.get(type);
        // An unknown type fails with IOException instead of returning null.
        if (provider == null) {
            throw new IOException("No ClientOperatorsRegistryProvider for type: " + type);
        } else {
            return provider.createBuilder();
        }
    }
}
