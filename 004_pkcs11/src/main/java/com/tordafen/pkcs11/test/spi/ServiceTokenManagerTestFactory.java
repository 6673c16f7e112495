/*
 * Picks the test to run for an interface mode, using providers that Java's ServiceLoader discovers
 * once, when this class is first initialized. The static block fills a map keyed by each
 * provider's supported mode, and create either delegates to the matching provider or falls back to
 * the help displayer.
 */
package com.tordafen.pkcs11.test.spi;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.test.factory.TokenManagerTestFactory;
import com.tordafen.pkcs11.test.help.HelpDisplayer;
import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceTokenManagerTestFactory implements TokenManagerTestFactory {

    private static final LPLogger logger = LPLogger.getLogger(ServiceTokenManagerTestFactory.class);

    /**
     * Token Manager Provider
     */
    private static final Map<InterfaceMode, TokenManagerTestProvider> PROVIDERS;

    static {
        // The EnumMap holds one provider per mode, so if two providers report the same mode, the
        // one loaded later replaces the earlier one through put.
        PROVIDERS = new EnumMap<InterfaceMode, TokenManagerTestProvider>(InterfaceMode.class);
        ServiceLoader<TokenManagerTestProvider> loader = ServiceLoader.load(TokenManagerTestProvider.class, TokenManagerTestProvider.class.getClassLoader());
        Iterator<TokenManagerTestProvider> iterator = loader.iterator();
        while (iterator.hasNext()) {
            TokenManagerTestProvider provider = iterator.next();
            PROVIDERS.put(provider.getSupportedMode(), provider);
            logger.info("Loaded Test Provider " + provider.getClass().getName() + " for Interface mode " + provider.getSupportedMode());
        }

    }

    /**
     * @see com.tordafen.pkcs11.test.factory.TokenManagerTestFactory#create(com.tordafen.pkcs11.test.runner.InterfaceMode)
     */
    @Override
    public TokenManagerTest create(InterfaceMode mode) {
        // Both a null mode and a mode with no registered provider yield a HelpDisplayer, so
        // callers get usage text instead of a missing test.
        if (mode == null) {
            return new HelpDisplayer();
        }

        TokenManagerTestProvider provider = PROVIDERS.get(mode);
        if (provider == null) {
            return new HelpDisplayer();
        }

        return provider.create();
    }
}
