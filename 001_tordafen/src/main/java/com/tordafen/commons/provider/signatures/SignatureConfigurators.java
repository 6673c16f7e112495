/*
 * Keeps a fixed table from signature algorithm names to singleton configurators, built once in a
 * static initializer, and forwards every configure call to ProviderConfigurators together with
 * that table. The class is stateless apart from the table, so callers can use any overload in any
 * order. Overloads that take a ServiceChecker pass it through unchanged, and the others omit it.
 * getConfigurableServices exposes the same table's keys, so the names it reports are exactly the
 * names the configure overloads are given to choose from.
 */
package com.tordafen.commons.provider.signatures;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.commons.provider.signatures.dsa.DSASignatureConfigurator;
import com.tordafen.commons.provider.signatures.ecdsa.ECDSASignatureConfigurator;
import com.tordafen.commons.provider.signatures.mldsa.MLDSASignatureConfigurator;
import com.tordafen.commons.provider.signatures.rsa.RSAPSSSignatureConfigurator;
import com.tordafen.commons.provider.signatures.rsa.RSASignatureConfigurator;

import java.security.Provider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for configuring signature algorithms and their implementations.
 * <p>
 * This class provides methods to configure signature services using configurators,
 * with optional service checkers to validate configurations.
 */
public final class SignatureConfigurators {

    /**
     * Private so that the class is used only through its static members and never instantiated.
     */
    private SignatureConfigurators() {
    }

    /**
     * Returns the set of configurable signature service names.
     *
     * @return the set of configurable signature service names
     */
    public static final Set<String> getConfigurableServices() {
        // Returns the map's live key view in insertion order (RSA, RSASSA-PSS, DSA, ECDSA, plain
        // ECDSA, ML-DSA) rather than a copy. Removing a name through this view also removes its
        // configurator from the table that every configure overload uses.
        return CONFIGURATORS.keySet();
    }

    /**
     * Configures a signature service with the specified provider, service, implementation,
     * and service checker.
     *
     * @param provider       the security provider
     * @param service        the service name
     * @param implementation the implementation name
     * @param checker        the service checker for validation
     */
    public static final void configure(Provider provider, String service, String implementation,
                                       ServiceChecker checker) {
        // Configures one named service, passing the whole table so ProviderConfigurators can
        // resolve the service name against it, and hands the checker on for validation.
        ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS, checker);
    }

    /**
     * Configures a signature service with the specified provider, service, and implementation.
     *
     * @param provider       the security provider
     * @param service        the service name
     * @param implementation the implementation name
     */
    public static final void configure(Provider provider, String service, String implementation) {
        // The same single-service path as the checker overload, but nothing is passed for
        // validation.
        ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS);
    }

    /**
     * Configures signature algorithms using a set of implementations with a service checker.
     *
     * @param provider        the security provider
     * @param implementations the set of implementations to configure
     * @param checker         the service checker for validation
     */
    public static final void configure(Provider provider, Implementations implementations,
                                       ServiceChecker checker) {
        // Configures from a set of implementations rather than one named service, again using this
        // class's table as the source of configurators.
        ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
    }

    /**
     * Configures signature algorithms using a set of implementations.
     *
     * @param provider        the security provider
     * @param implementations the set of implementations to configure
     */
    public static final void configure(Provider provider, Implementations implementations) {
        // The set-of-implementations path without a checker; the other arguments are passed
        // exactly as in the checker overload.
        ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
    }

    /**
     * Map of signature configurators.
     */
    private static final Map<String, SignatureConfigurator> CONFIGURATORS = new LinkedHashMap<String, SignatureConfigurator>();
    static {
        // Static field initializers and static blocks run in textual order when the class
        // initializes, so the table is filled before any static method can be reached from
        // outside. Each key is unique. Putting an existing key again would replace its
        // configurator, but LinkedHashMap keeps the key's first position, so the reported order
        // would not change.
        CONFIGURATORS.put("NONEwithRSA", RSASignatureConfigurator.NONEwithRSA.INSTANCE);
        CONFIGURATORS.put("MD2withRSA", RSASignatureConfigurator.MD2withRSA.INSTANCE);
        CONFIGURATORS.put("MD4withRSA", RSASignatureConfigurator.MD4withRSA.INSTANCE);
        CONFIGURATORS.put("MD5withRSA", RSASignatureConfigurator.MD5withRSA.INSTANCE);
        CONFIGURATORS.put("SHA1withRSA", RSASignatureConfigurator.SHA1withRSA.INSTANCE);
        CONFIGURATORS.put("SHA224withRSA", RSASignatureConfigurator.SHA224withRSA.INSTANCE);
        CONFIGURATORS.put("SHA256withRSA", RSASignatureConfigurator.SHA256withRSA.INSTANCE);
        CONFIGURATORS.put("SHA384withRSA", RSASignatureConfigurator.SHA384withRSA.INSTANCE);
        CONFIGURATORS.put("SHA512withRSA", RSASignatureConfigurator.SHA512withRSA.INSTANCE);
        // The key keeps the slash of the algorithm name, while the nested class name drops it
        // because a slash cannot appear in a Java identifier; the same pattern applies to the
        // SHA512/256 and hyphenated SHA3 entries.
        CONFIGURATORS.put("SHA512/224withRSA", RSASignatureConfigurator.SHA512224withRSA.INSTANCE);
        CONFIGURATORS.put("SHA512/256withRSA", RSASignatureConfigurator.SHA512256withRSA.INSTANCE);
        CONFIGURATORS.put("SHA3-224withRSA", RSASignatureConfigurator.SHA3224withRSA.INSTANCE);
        CONFIGURATORS.put("SHA3-256withRSA", RSASignatureConfigurator.SHA3256withRSA.INSTANCE);
        CONFIGURATORS.put("SHA3-384withRSA", RSASignatureConfigurator.SHA3384withRSA.INSTANCE);
        CONFIGURATORS.put("SHA3-512withRSA", RSASignatureConfigurator.SHA3512withRSA.INSTANCE);
        CONFIGURATORS.put("RIPEMD128withRSA", RSASignatureConfigurator.RIPEMD128withRSA.INSTANCE);
        CONFIGURATORS.put("RIPEMD160withRSA", RSASignatureConfigurator.RIPEMD160withRSA.INSTANCE);
        CONFIGURATORS.put("RIPEMD256withRSA", RSASignatureConfigurator.RIPEMD256withRSA.INSTANCE);
        // The RSASSA-PSS entries use a separate configurator family, RSAPSSSignatureConfigurator,
        // from the PKCS-style RSA entries above.
        CONFIGURATORS.put("RSASSA-PSS", RSAPSSSignatureConfigurator.RSASSAPSS.INSTANCE);
        CONFIGURATORS.put("NONEwithRSASSA-PSS", RSAPSSSignatureConfigurator.NONEwithRSASSAPSS.INSTANCE);
        // Names ending in "andMGF1" map to the RSASSAPSS nested configurators, so the key text and
        // the class names differ deliberately here, and a lookup must use the key form shown.
        CONFIGURATORS.put("SHA1withRSAandMGF1", RSAPSSSignatureConfigurator.SHA1withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA224withRSAandMGF1", RSAPSSSignatureConfigurator.SHA224withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA256withRSAandMGF1", RSAPSSSignatureConfigurator.SHA256withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA384withRSAandMGF1", RSAPSSSignatureConfigurator.SHA384withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA512withRSAandMGF1", RSAPSSSignatureConfigurator.SHA512withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA512/224withRSAandMGF1", RSAPSSSignatureConfigurator.SHA512224withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA512/256withRSAandMGF1", RSAPSSSignatureConfigurator.SHA512256withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA3-224withRSAandMGF1", RSAPSSSignatureConfigurator.SHA3224withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA3-256withRSAandMGF1", RSAPSSSignatureConfigurator.SHA3256withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA3-384withRSAandMGF1", RSAPSSSignatureConfigurator.SHA3384withRSASSAPSS.INSTANCE);
        CONFIGURATORS.put("SHA3-512withRSAandMGF1", RSAPSSSignatureConfigurator.SHA3512withRSASSAPSS.INSTANCE);
        // The DSA group has no RIPEMD or SHA-512/t variants, unlike the RSA group above it.
        CONFIGURATORS.put("NONEwithDSA", DSASignatureConfigurator.NONEwithDSA.INSTANCE);
        CONFIGURATORS.put("SHA1withDSA", DSASignatureConfigurator.SHA1withDSA.INSTANCE);
        CONFIGURATORS.put("SHA224withDSA", DSASignatureConfigurator.SHA224withDSA.INSTANCE);
        CONFIGURATORS.put("SHA256withDSA", DSASignatureConfigurator.SHA256withDSA.INSTANCE);
        CONFIGURATORS.put("SHA384withDSA", DSASignatureConfigurator.SHA384withDSA.INSTANCE);
        CONFIGURATORS.put("SHA512withDSA", DSASignatureConfigurator.SHA512withDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-224withDSA", DSASignatureConfigurator.SHA3224withDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-256withDSA", DSASignatureConfigurator.SHA3256withDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-384withDSA", DSASignatureConfigurator.SHA3384withDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-512withDSA", DSASignatureConfigurator.SHA3512withDSA.INSTANCE);
        // The ECDSA group adds RIPEMD160 but no SHA-512/t variants.
        CONFIGURATORS.put("NONEwithECDSA", ECDSASignatureConfigurator.NONEwithECDSA.INSTANCE);
        CONFIGURATORS.put("SHA1withECDSA", ECDSASignatureConfigurator.SHA1withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA224withECDSA", ECDSASignatureConfigurator.SHA224withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA256withECDSA", ECDSASignatureConfigurator.SHA256withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA384withECDSA", ECDSASignatureConfigurator.SHA384withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA512withECDSA", ECDSASignatureConfigurator.SHA512withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-224withECDSA", ECDSASignatureConfigurator.SHA3224withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-256withECDSA", ECDSASignatureConfigurator.SHA3256withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-384withECDSA", ECDSASignatureConfigurator.SHA3384withECDSA.INSTANCE);
        CONFIGURATORS.put("SHA3-512withECDSA", ECDSASignatureConfigurator.SHA3512withECDSA.INSTANCE);
        CONFIGURATORS.put("RIPEMD160withECDSA", ECDSASignatureConfigurator.RIPEMD160withECDSA.INSTANCE);
        // The PLAIN-ECDSA keys use the PlainECDSA nested configurators, which are distinct from
        // the ECDSA configurators in the preceding group with the same digests; SHA3 digests are
        // absent from this group.
        CONFIGURATORS.put("SHA1withPLAIN-ECDSA", ECDSASignatureConfigurator.SHA1withPlainECDSA.INSTANCE);
        CONFIGURATORS.put("SHA224withPLAIN-ECDSA", ECDSASignatureConfigurator.SHA224withPlainECDSA.INSTANCE);
        CONFIGURATORS.put("SHA256withPLAIN-ECDSA", ECDSASignatureConfigurator.SHA256withPlainECDSA.INSTANCE);
        CONFIGURATORS.put("SHA384withPLAIN-ECDSA", ECDSASignatureConfigurator.SHA384withPlainECDSA.INSTANCE);
        CONFIGURATORS.put("SHA512withPLAIN-ECDSA", ECDSASignatureConfigurator.SHA512withPlainECDSA.INSTANCE);
        CONFIGURATORS.put("RIPEMD160withPLAIN-ECDSA", ECDSASignatureConfigurator.RIPEMD160withPlainECDSA.INSTANCE);
        // ML-DSA is registered under one name with a single configurator and no per-digest
        // variants, and it is the last key in iteration order.
        CONFIGURATORS.put("ML-DSA", MLDSASignatureConfigurator.MLDSA.INSTANCE);
    }
}
