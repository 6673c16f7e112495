/*
 * Advertises the FIXED type so that PINProviderFactory, when loading services, maps that type to
 * this provider and gets its builders here.
 */
package com.tordafen.pkcs11.session.login;

import java.util.Collections;
import java.util.Set;

/**
 * Builder provider for {@code FixedPINProviderBuilder}
 *
 */
public class FixedPINProviderBuilderProvider implements PINProviderBuilderProvider {

    /** {@inheritDoc} */
    @Override
    public Set<PINProviderType> getSupportedTypes() {
        return Collections.singleton(PINProviderType.FIXED);
    }

    /** {@inheritDoc} */
    @Override
    public PINProviderBuilder createBuilder() {
        // A fresh builder per call keeps one factory's repositories setting from leaking into
        // another provider.
        return new FixedPINProviderBuilder();
    }
}
