/*
 * Template-requirement factory that returns each requirements object with only its constructor
 * defaults, applying no hooks or forced flags. Subclasses override single methods to adjust one
 * kind, as the ECC factory does for certificates.
 */
package com.tordafen.pkcs11.objects.template;

class DefaultTemplateRequirementsFactory implements TemplateRequirementsFactory {

    public DefaultTemplateRequirementsFactory() {
        super();
    }

    @Override
    public RSAPrivateKeyRequirements createRSAPrivateKeyRequirements(final String id) {
        // Each call returns a new instance, so callers can mutate the result without affecting
        // later results.
        return new RSAPrivateKeyRequirements(id);
    }

    @Override
    public RSAPublicKeyRequirements createRSAPublicKeyRequirements(final String id) {
        return new RSAPublicKeyRequirements(id);
    }

    @Override
    public ECDSAPrivateKeyRequirements createECDSAPrivateKeyRequirements(final String id) {
        return new ECDSAPrivateKeyRequirements(id);
    }

    @Override
    public ECDSAPublicKeyRequirements createECDSAPublicKeyRequirements(final String id) {
        return new ECDSAPublicKeyRequirements(id);
    }

    @Override
    public AESSecretKeyRequirements createAESSecretKeyRequirements(final String id) {
        return new AESSecretKeyRequirements(id);
    }

    @Override
    public DESSecretKeyRequirements createDESSecretKeyRequirements(final String id) {
        return new DESSecretKeyRequirements(id);
    }

    @Override
    public DES2SecretKeyRequirements createDES2SecretKeyRequirements(final String id) {
        return new DES2SecretKeyRequirements(id);
    }

    @Override
    public DES3SecretKeyRequirements createDES3SecretKeyRequirements(final String id) {
        return new DES3SecretKeyRequirements(id);
    }

    @Override
    public X509PublicKeyCertificateRequirements createX509PublicKeyCertificateRequirements(final String id) {
        // Certificates keep the private value "false" from CertificateRequirements, whereas the
        // hook-based factory forces it to "true".
        return new X509PublicKeyCertificateRequirements(id);
    }

    @Override
    public DataRequirements createDataRequirements() {
        // Takes no id because DataRequirements has no id attribute; its private value stays
        // whatever StorageRequirements set.
        return new DataRequirements();
    }
}
