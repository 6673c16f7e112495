/*
 * Serializes ModuleLoadingOptions into a Properties object and saves it to an output destination,
 * the inverse of the properties reader. Location entries are copied under their own keys. Every
 * other option is written under the key names the reader looks up, as text from toString or the
 * number-to-string methods. Any failure, including calling toString on a null option, is rethrown
 * as an IOException that carries the original cause.
 */
package com.tordafen.pkcs11.module.loading.properties;

import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.OutputDestination;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsWriter;
import com.tordafen.pkcs11.module.loading.ModuleLocations;
import com.tordafen.pkcs11.session.login.PINProviderType;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

/**
 * The Class PropertiesModuleLoadingOptionsWriter.
 */
public class PropertiesModuleLoadingOptionsWriter implements ModuleLoadingOptionsWriter {

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.module.loading.
     * ModuleLoadingOptionsWriter#write(com.tordafen.pkcs11.module.loading.
     * ModuleLoadingOptions, com.tordafen.fileutils.io.OutputDestination)
     */
    @Override
    public void write(ModuleLoadingOptions options, OutputDestination destination) throws IOException {
        try {
            Properties properties = new Properties();

            ModuleLocations moduleLocations = options.getLocations();
            Set<String> keys = moduleLocations.keySet();

            for (String key : keys) {
                // Keys come straight from ModuleLocations, so the file holds whatever location
                // keys the options were filled with.
                properties.setProperty(key, moduleLocations.get(key));
            }

            // MODULE_IDENTIFIER is always written, so the reader takes the identifier from this
            // key even if the file is later renamed, although the repository lists identifiers by
            // file name.
            properties.setProperty("MODULE_IDENTIFIER", options.getIdentifier());
            properties.setProperty("MODULE_NAME", options.getName());
            properties.setProperty("MULTI_THREAD_INIT", Boolean.toString(options.isMultiThreadInit()));
            properties.setProperty("SLOT_REQUIREMENT", options.getSlotRequirement().toString());
            properties.setProperty("DIGEST_IMPLEMENTATION_TYPE", options.getDigestImplementationType().toString());
            properties.setProperty("RSA_VERSION", options.getRsaVersion().toString());
            properties.setProperty("TOKEN_IDENTIFIER_TYPE", options.getTokenIdentifierType().toString());

            PINProviderType pinProviderType = options.getPinProviderType();

            // A null PIN provider type is left out rather than written, so reading the file back
            // takes the reader's path for a missing PIN_PROVIDER key.
            if (pinProviderType != null) {
                properties.setProperty("PIN_PROVIDER", pinProviderType.toString());
            }

            properties.setProperty("MODULE_FINALIZATION_TIMEOUT", Long.toString(options.getModuleFinalizationTimeout()));
            properties.setProperty("SESSION_LOAD_BALANCER_TYPE", options.getSessionLoadBalancerType().toString());
            properties.setProperty("SESSION_POOL_USER_RO_SIZE", Integer.toString(options.getSessionPoolUserROSize()));
            properties.setProperty("SESSION_POOL_USER_RW_SIZE", Integer.toString(options.getSessionPoolUserRWSize()));
            properties.setProperty("BASIC_CONSTRAINTS_REQUIREMENT", options.getBasicConstraintsRequirement().toString());
            properties.setProperty("TOKEN_FINALIZATION_TIMEOUT", Long.toString(options.getTokenFinalizationTimeout()));

            PropertiesUtils.save(properties, "2.6.14.0", destination);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

}
