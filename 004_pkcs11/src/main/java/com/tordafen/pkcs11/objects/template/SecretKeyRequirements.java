/*
 * Describes the attribute template wanted for a secret key. It combines operation attributes found
 * in both key halves: sign, verify, encrypt and decrypt alongside wrap, wrapWithTrusted, unwrap,
 * trusted and extractable. Each accessor reads or writes one entry keyed by an IAIK Attribute
 * constant through readAttribute and writeAttribute.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class SecretKeyRequirements extends KeyRequirements {

	public SecretKeyRequirements(String id) {
		super(id);
		// The four operation attributes start in state TRUE with value "true", and the five
		// wrapping and export attributes start in state FALSE with no value. Unlike
		// PrivateKeyRequirements there is no signRecover or alwaysAuthenticate entry, and unlike
		// PublicKeyRequirements there is no verifyRecover entry.
		setSign(new AttributeValue(TriState.TRUE, "true"));
		setVerify(new AttributeValue(TriState.TRUE, "true"));
		setEncrypt(new AttributeValue(TriState.TRUE, "true"));
		setDecrypt(new AttributeValue(TriState.TRUE, "true"));
		setWrap(new AttributeValue(TriState.FALSE));
		setWrapWithTrusted(new AttributeValue(TriState.FALSE));
		setUnwrap(new AttributeValue(TriState.FALSE));
		setTrusted(new AttributeValue(TriState.FALSE));
		setExtractable(new AttributeValue(TriState.FALSE));
	}

	public AttributeValue getSign() {
		return readAttribute(Attribute.SIGN);
	}

	public void setSign(AttributeValue sign) {
		writeAttribute(Attribute.SIGN, sign);
	}

	public AttributeValue getVerify() {
		return readAttribute(Attribute.VERIFY);
	}

	public void setVerify(AttributeValue verify) {
		writeAttribute(Attribute.VERIFY, verify);
	}

	public AttributeValue getEncrypt() {
		return readAttribute(Attribute.ENCRYPT);
	}

	public void setEncrypt(AttributeValue encrypt) {
		writeAttribute(Attribute.ENCRYPT, encrypt);
	}

	public AttributeValue getDecrypt() {
		return readAttribute(Attribute.DECRYPT);
	}

	public void setDecrypt(AttributeValue decrypt) {
		writeAttribute(Attribute.DECRYPT, decrypt);
	}

	/**
	 * Wrap, unwrap and extractable are the entries that SafeNetLunaSATemplateRequirementsFactory
	 * rewrites to state TRUE with value "false".
	 */
	public AttributeValue getWrap() {
		return readAttribute(Attribute.WRAP);
	}

	public void setWrap(AttributeValue wrap) {
		writeAttribute(Attribute.WRAP, wrap);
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

	public AttributeValue getTrusted() {
		return readAttribute(Attribute.TRUSTED);
	}

	public void setTrusted(AttributeValue trusted) {
		writeAttribute(Attribute.TRUSTED, trusted);
	}

	public AttributeValue getExtractable() {
		return readAttribute(Attribute.EXTRACTABLE);
	}

	public void setExtractable(AttributeValue extractable) {
		writeAttribute(Attribute.EXTRACTABLE, extractable);
	}
}
