/*
 * Template-requirement factory skeleton that builds each key requirements object with its own
 * constructor defaults, then passes it to one of three hooks (private, public or secret) so a
 * subclass can override shared flags in place. Certificate and data requirements skip the hooks
 * and are forced here to private "true". Hooks receive the base type, so one hook serves both RSA
 * and ECDSA keys, or all four secret-key kinds.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

abstract class AbstractSpecificKeyTemplateRequirementsFactory implements TemplateRequirementsFactory {

    protected AbstractSpecificKeyTemplateRequirementsFactory() {
        super();
    }

    @Override
    public RSAPrivateKeyRequirements createRSAPrivateKeyRequirements(final String id) {
        final RSAPrivateKeyRequirements requirements = new RSAPrivateKeyRequirements(id);
        // The hook must run after construction: it changes AttributeValue objects the constructor
        // chain already stored, and a getter for an attribute never written returns null from the
        // map.
        definePrivateKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public RSAPublicKeyRequirements createRSAPublicKeyRequirements(final String id) {
        final RSAPublicKeyRequirements requirements = new RSAPublicKeyRequirements(id);
        definePublicKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public ECDSAPrivateKeyRequirements createECDSAPrivateKeyRequirements(final String id) {
        final ECDSAPrivateKeyRequirements requirements = new ECDSAPrivateKeyRequirements(id);
        definePrivateKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public ECDSAPublicKeyRequirements createECDSAPublicKeyRequirements(final String id) {
        final ECDSAPublicKeyRequirements requirements = new ECDSAPublicKeyRequirements(id);
        definePublicKeyRequirements(requirements);
        return requirements;
    }

    /**
     * Implementations mutate the passed object and return nothing; the factory returns that same
     * instance.
     */
    protected abstract void definePrivateKeyRequirements(final PrivateKeyRequirements requirements);

    protected abstract void definePublicKeyRequirements(final PublicKeyRequirements requirements);

    @Override
    public AESSecretKeyRequirements createAESSecretKeyRequirements(final String id) {
        final AESSecretKeyRequirements requirements = new AESSecretKeyRequirements(id);
        defineSecretKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public DESSecretKeyRequirements createDESSecretKeyRequirements(final String id) {
        final DESSecretKeyRequirements requirements = new DESSecretKeyRequirements(id);
        defineSecretKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public DES2SecretKeyRequirements createDES2SecretKeyRequirements(final String id) {
        final DES2SecretKeyRequirements requirements = new DES2SecretKeyRequirements(id);
        defineSecretKeyRequirements(requirements);
        return requirements;
    }

    @Override
    public DES3SecretKeyRequirements createDES3SecretKeyRequirements(final String id) {
        final DES3SecretKeyRequirements requirements = new DES3SecretKeyRequirements(id);
        defineSecretKeyRequirements(requirements);
        return requirements;
    }

    protected abstract void defineSecretKeyRequirements(final SecretKeyRequirements requirements);

    @Override
    public X509PublicKeyCertificateRequirements createX509PublicKeyCertificateRequirements(final String id) {
        final X509PublicKeyCertificateRequirements requirements = new X509PublicKeyCertificateRequirements(id);
        // Mutates the stored AttributeValue rather than writing a new one, which keeps the
        // attribute's position in the ordered map; this replaces the "false" value set by
        // CertificateRequirements.
        final AttributeValue isPrivate = requirements.getPrivate();
        isPrivate.setState(TriState.TRUE);
        isPrivate.setValue(AttributeValue.TRUE);
        return requirements;
    }

    @Override
    public DataRequirements createDataRequirements() {
        final DataRequirements requirements = new DataRequirements();
        // Same forcing as for certificates: state TRUE with value "true".
        final AttributeValue isPrivate = requirements.getPrivate();
        isPrivate.setState(TriState.TRUE);
        isPrivate.setValue(AttributeValue.TRUE);
        return requirements;
    }
}
