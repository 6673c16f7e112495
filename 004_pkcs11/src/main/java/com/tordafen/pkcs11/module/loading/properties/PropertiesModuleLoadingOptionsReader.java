/*
 * Turns a properties source into a ModuleLoadingOptions object, filling each option from a fixed
 * key and falling back to a default when the key is absent. Native module locations are added only
 * for keys that hold a non-empty value. The identifier is resolved in three steps: first the
 * MODULE_IDENTIFIER key, then the source's name without its extension, then the module name. Any
 * failure while loading or converting is rethrown as an IOException, so callers deal with one
 * exception type. getIdentifier is also used by the directory repository to derive identifiers
 * from file names without parsing the file.
 */
package com.tordafen.pkcs11.module.loading.properties;

import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.FileUtilities;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.pkcs11.key.BasicConstraintsRequirement;
import com.tordafen.pkcs11.loadbalancer.LoadBalancerType;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsDefaultValues;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsReader;
import com.tordafen.pkcs11.module.loading.ModuleLocations;
import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.provider.keys.RSAVersion;
import com.tordafen.pkcs11.session.login.PINProviderType;
import com.tordafen.pkcs11.slot.SlotRequirement;
import com.tordafen.pkcs11.token.TokenIdentifierType;

import java.io.IOException;
import java.util.Properties;

/**
 * Properties based {@link ModuleLoadingOptionsReader} implementation.
 */
public class PropertiesModuleLoadingOptionsReader implements ModuleLoadingOptionsReader {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsReader#read(com
     * .tordafen.fileutils.io.InputSource)
     */
    @Override
    public ModuleLoadingOptions read(InputSource source) throws IOException {
        ModuleLoadingOptions moduleLoadingOptions = null;

        try {
            ModuleLocations moduleLocations = new ModuleLocations();
            Properties properties = PropertiesUtils.load(source);
            String filePathLocation = properties.getProperty("PKCS11_NATIVE_MODULE");
            // Empty or missing location keys are skipped so that ModuleLocations holds only
            // entries that were actually configured; a module can therefore end up with no
            // location at all.
            if (ValidationUtils.isStringNotNullAndNotEmpty(filePathLocation)) {
                moduleLocations.putPathLocation(filePathLocation);
            }

            String regKeyLocation = properties.getProperty("PKCS11_NATIVE_PATH_REGKEY");
            if (ValidationUtils.isStringNotNullAndNotEmpty(regKeyLocation)) {
                moduleLocations.putRegistryLocation(regKeyLocation);
            }
            String name = properties.getProperty("MODULE_NAME", "New PKCS#11 module");
            // Example: a source named softhsm.properties without MODULE_IDENTIFIER yields the
            // identifier softhsm, while a key that is present but empty passes through here
            // unchanged and is replaced below by an identifier derived from the module name.
            String identifier = properties.getProperty("MODULE_IDENTIFIER", getIdentifier(source));

            if (ValidationUtils.isStringNullOrEmpty(identifier)) {
                identifier = FileUtilities.getNameWithoutExtension(name);
            }

            moduleLoadingOptions = new ModuleLoadingOptions(moduleLocations, identifier, name);
            moduleLoadingOptions.setMultiThreadInit(ConversionUtils.getBoolean(properties.getProperty("MULTI_THREAD_INIT"), false));
            // Each enum option passes its default twice: as text for getProperty when the key is
            // absent, and as the fallback argument to ConversionUtils.getEnum.
            moduleLoadingOptions.setSlotRequirement(ConversionUtils.getEnum(SlotRequirement.class, properties.getProperty("SLOT_REQUIREMENT", ModuleLoadingOptionsDefaultValues.SLOT_REQUIREMENT.toString()), ModuleLoadingOptionsDefaultValues.SLOT_REQUIREMENT));
            moduleLoadingOptions.setDigestImplementationType(ConversionUtils.getEnum(DigestImplementationType.class, properties.getProperty("DIGEST_IMPLEMENTATION_TYPE", ModuleLoadingOptionsDefaultValues.DIGEST_IMPLEMENTATION_TYPE.toString()), ModuleLoadingOptionsDefaultValues.DIGEST_IMPLEMENTATION_TYPE));
            moduleLoadingOptions.setRsaVersion(ConversionUtils.getEnum(RSAVersion.class, properties.getProperty("RSA_VERSION", ModuleLoadingOptionsDefaultValues.RSA_VERSION.toString()), ModuleLoadingOptionsDefaultValues.RSA_VERSION));
            moduleLoadingOptions.setTokenIdentifierType(ConversionUtils.getEnum(TokenIdentifierType.class, properties.getProperty("TOKEN_IDENTIFIER_TYPE", ModuleLoadingOptionsDefaultValues.TOKEN_IDENTIFIER_TYPE.toString()), ModuleLoadingOptionsDefaultValues.TOKEN_IDENTIFIER_TYPE));

            String pinProviderTypeProperty = properties.getProperty("PIN_PROVIDER");
            if (ValidationUtils.isStringNotNullAndNotEmpty(pinProviderTypeProperty)) {
                // PIN_PROVIDER has no default here, so when the key is missing or empty the setter
                // is skipped, and a null fallback rather than a default type is passed to getEnum.
                moduleLoadingOptions.setPinProviderType(ConversionUtils.getEnum(PINProviderType.class, pinProviderTypeProperty, null));
            }

            // The finalization timeouts default to 5000 for the module and 10000 for the token,
            // and both session pool sizes default to 1; these literals are written inline rather
            // than taken from ModuleLoadingOptionsDefaultValues.
            moduleLoadingOptions.setModuleFinalizationTimeout(ConversionUtils.getLong(properties.getProperty("MODULE_FINALIZATION_TIMEOUT", Long.toString(5000L)), 5000L));
            moduleLoadingOptions.setSessionLoadBalancerType(ConversionUtils.getEnum(LoadBalancerType.class, properties.getProperty("SESSION_LOAD_BALANCER_TYPE", ModuleLoadingOptionsDefaultValues.SESSION_LOAD_BALANCER_TYPE.toString()), ModuleLoadingOptionsDefaultValues.SESSION_LOAD_BALANCER_TYPE));
            moduleLoadingOptions.setSessionPoolUserROSize(ConversionUtils.getInteger(properties.getProperty("SESSION_POOL_USER_RO_SIZE", Integer.toString(1)), 1));
            moduleLoadingOptions.setSessionPoolUserRWSize(ConversionUtils.getInteger(properties.getProperty("SESSION_POOL_USER_RW_SIZE", Integer.toString(1)), 1));
            moduleLoadingOptions.setBasicConstraintsRequirement(ConversionUtils.getEnum(BasicConstraintsRequirement.class, properties.getProperty("BASIC_CONSTRAINTS_REQUIREMENT", ModuleLoadingOptionsDefaultValues.BASIC_CONSTRAINTS_REQUIREMENT.toString()), ModuleLoadingOptionsDefaultValues.BASIC_CONSTRAINTS_REQUIREMENT));
            moduleLoadingOptions.setTokenFinalizationTimeout(ConversionUtils.getLong(properties.getProperty("TOKEN_FINALIZATION_TIMEOUT", Long.toString(10000L)), 10000L));
        } catch (Exception e) {
            // Wrapping keeps the original exception as the cause, and because every path either
            // returns the constructed object or throws, read never returns null.
            throw new IOException(e.getMessage(), e);
        }

        return moduleLoadingOptions;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsReader#getIdentifier
     * (com.tordafen.fileutils.io.InputSource)
     */
    @Override
    public String getIdentifier(InputSource source) {
        return FileUtilities.getNameWithoutExtension(source.getName());
    }

}
