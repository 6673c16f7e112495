/*
 * Adjusts the default key requirements for SafeNet Luna SA tokens through three overridden hooks
 * of its abstract superclass. Each hook fetches existing attribute entries and changes them in
 * place, setting their state to TRUE and writing an explicit value.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

class SafeNetLunaSATemplateRequirementsFactory extends AbstractSpecificKeyTemplateRequirementsFactory {

	public SafeNetLunaSATemplateRequirementsFactory() {
	}

	@Override
	protected void definePrivateKeyRequirements(PrivateKeyRequirements privateKeyRequirements) {
		// Private becomes state TRUE with "true". Unwrap and extractable start in state FALSE with
		// no value and now carry state TRUE with the value "false".
		AttributeValue privateValue = privateKeyRequirements.getPrivate();
		privateValue.setState(TriState.TRUE);
		privateValue.setValue("true");

		AttributeValue unwrapValue = privateKeyRequirements.getUnwrap();
		unwrapValue.setState(TriState.TRUE);
		unwrapValue.setValue("false");

		AttributeValue extractableValue = privateKeyRequirements.getExtractable();
		extractableValue.setState(TriState.TRUE);
		extractableValue.setValue("false");
	}

	@Override
	protected void definePublicKeyRequirements(PublicKeyRequirements publicKeyRequirements) {
		// The requirements object already exists here, so this overwrites the "false" value that
		// the PublicKeyRequirements constructor gave its private attribute, and public keys from
		// this factory carry "true".
		AttributeValue privateValue = publicKeyRequirements.getPrivate();
		privateValue.setState(TriState.TRUE);
		privateValue.setValue("true");

		AttributeValue wrapValue = publicKeyRequirements.getWrap();
		wrapValue.setState(TriState.TRUE);
		wrapValue.setValue("false");
	}

	@Override
	protected void defineSecretKeyRequirements(SecretKeyRequirements secretKeyRequirements) {
		AttributeValue privateValue = secretKeyRequirements.getPrivate();
		privateValue.setState(TriState.TRUE);
		privateValue.setValue("true");

		AttributeValue wrapValue = secretKeyRequirements.getWrap();
		wrapValue.setState(TriState.TRUE);
		wrapValue.setValue("false");

		AttributeValue unwrapValue = secretKeyRequirements.getUnwrap();
		unwrapValue.setState(TriState.TRUE);
		unwrapValue.setValue("false");

		AttributeValue extractableValue = secretKeyRequirements.getExtractable();
		extractableValue.setState(TriState.TRUE);
		extractableValue.setValue("false");
	}
}
