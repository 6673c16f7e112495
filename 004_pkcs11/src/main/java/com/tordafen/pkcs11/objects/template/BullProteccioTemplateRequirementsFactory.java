/*
 * Hook implementation that pins protection flags for every key kind: each flag gets state TRUE and
 * a fixed string, with private set to "true" and the others to "false". All changes are made in
 * place on objects the requirement constructors already stored, reusing one local variable per
 * method.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

class BullProteccioTemplateRequirementsFactory extends AbstractSpecificKeyTemplateRequirementsFactory {

    public BullProteccioTemplateRequirementsFactory() {
        super();
    }

    @Override
    protected void definePrivateKeyRequirements(final PrivateKeyRequirements requirements) {
        AttributeValue value;

        value = requirements.getPrivate();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.TRUE);

        // From here on each private-key capability flag is pinned to "false": sign-recover,
        // wrap-with-trusted, unwrap, extractable, derive and always-authenticate.
        value = requirements.getSignRecover();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getWrapWithTrusted();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getUnwrap();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getExtractable();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        // KeyRequirements registered derive with state FALSE; this turns it into a pinned "false"
        // value.
        value = requirements.getDerive();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getAlwaysAuthenticate();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);
    }

    @Override
    protected void definePublicKeyRequirements(final PublicKeyRequirements requirements) {
        AttributeValue value;

        // Public keys are also marked private "true" here.
        value = requirements.getPrivate();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.TRUE);

        value = requirements.getVerifyRecover();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getWrap();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        // Trusted is pinned to "false" for public keys, alongside verify-recover, wrap and derive.
        value = requirements.getTrusted();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getDerive();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);
    }

    @Override
    protected void defineSecretKeyRequirements(final SecretKeyRequirements requirements) {
        AttributeValue value;

        // Secret keys get private "true" and pin wrap, wrap-with-trusted, unwrap, trusted and
        // extractable to "false"; derive is not touched here.
        value = requirements.getPrivate();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.TRUE);

        value = requirements.getWrap();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getWrapWithTrusted();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getUnwrap();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getTrusted();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);

        value = requirements.getExtractable();
        value.setState(TriState.TRUE);
        value.setValue(AttributeValue.FALSE);
    }
}
