/*
 * Describes the attribute template wanted for a private key. Each getter and setter reads or
 * writes one entry through readAttribute and writeAttribute, keyed by an IAIK Attribute constant,
 * and the constructor adds its defaults after KeyRequirements has been built for the id.
 * Subclasses and factories then adjust entries, either by replacing them through the setters or by
 * changing the objects the getters return.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class PrivateKeyRequirements extends KeyRequirements {

	public PrivateKeyRequirements(String id) {
		super(id);
		// Sign and decrypt start in state TRUE with value "true", and the other five start in
		// state FALSE with no value. SafeNetLunaSATemplateRequirementsFactory later changes unwrap
		// and extractable to state TRUE with value "false".
		setSign(new AttributeValue(TriState.TRUE, "true"));
		setSignRecover(new AttributeValue(TriState.FALSE));
		setDecrypt(new AttributeValue(TriState.TRUE, "true"));
		setWrapWithTrusted(new AttributeValue(TriState.FALSE));
		setUnwrap(new AttributeValue(TriState.FALSE));
		setAlwaysAuthenticate(new AttributeValue(TriState.FALSE));
		setExtractable(new AttributeValue(TriState.FALSE));
	}

	public AttributeValue getSign() {
		return readAttribute(Attribute.SIGN);
	}

	public void setSign(AttributeValue sign) {
		writeAttribute(Attribute.SIGN, sign);
	}

	public AttributeValue getSignRecover() {
		return readAttribute(Attribute.SIGN_RECOVER);
	}

	public void setSignRecover(AttributeValue signRecover) {
		writeAttribute(Attribute.SIGN_RECOVER, signRecover);
	}

	public AttributeValue getDecrypt() {
		return readAttribute(Attribute.DECRYPT);
	}

	public void setDecrypt(AttributeValue decrypt) {
		writeAttribute(Attribute.DECRYPT, decrypt);
	}

	public AttributeValue getWrapWithTrusted() {
		return readAttribute(Attribute.WRAP_WITH_TRUSTED);
	}

	public void setWrapWithTrusted(AttributeValue wrapWithTrusted) {
		writeAttribute(Attribute.WRAP_WITH_TRUSTED, wrapWithTrusted);
	}

	public AttributeValue getUnwrap() {
		return readAttribute(Attribute.UNWRAP);
	}

	public void setUnwrap(AttributeValue unwrap) {
		writeAttribute(Attribute.UNWRAP, unwrap);
	}

	public AttributeValue getAlwaysAuthenticate() {
		return readAttribute(Attribute.ALWAYS_AUTHENTICATE);
	}

	public void setAlwaysAuthenticate(AttributeValue alwaysAuthenticate) {
		writeAttribute(Attribute.ALWAYS_AUTHENTICATE, alwaysAuthenticate);
	}

	public AttributeValue getExtractable() {
		return readAttribute(Attribute.EXTRACTABLE);
	}

	public void setExtractable(AttributeValue extractable) {
		writeAttribute(Attribute.EXTRACTABLE, extractable);
	}
}
