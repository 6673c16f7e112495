/*
 * Public-key counterpart of PrivateKeyRequirements: verify and encrypt start in state TRUE with
 * value "true", while verifyRecover, wrap and trusted start in state FALSE with no value. Each
 * accessor maps to one IAIK Attribute constant through readAttribute and writeAttribute.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class PublicKeyRequirements extends KeyRequirements {

	public PublicKeyRequirements(String id) {
		super(id);
		setVerify(new AttributeValue(TriState.TRUE, "true"));
		setVerifyRecover(new AttributeValue(TriState.FALSE));
		setEncrypt(new AttributeValue(TriState.TRUE, "true"));
		setWrap(new AttributeValue(TriState.FALSE));
		setTrusted(new AttributeValue(TriState.FALSE));

		// Only the value of the private attribute is changed, to "false", and its state is not
		// touched. A later setPrivate or factory hook can still override it.
		getPrivate().setValue("false");
	}

	public AttributeValue getVerify() {
		return readAttribute(Attribute.VERIFY);
	}

	public void setVerify(AttributeValue verify) {
		writeAttribute(Attribute.VERIFY, verify);
	}

	public AttributeValue getVerifyRecover() {
		return readAttribute(Attribute.VERIFY_RECOVER);
	}

	public void setVerifyRecover(AttributeValue verifyRecover) {
		writeAttribute(Attribute.VERIFY_RECOVER, verifyRecover);
	}

	public AttributeValue getEncrypt() {
		return readAttribute(Attribute.ENCRYPT);
	}

	public void setEncrypt(AttributeValue encrypt) {
		writeAttribute(Attribute.ENCRYPT, encrypt);
	}

	public AttributeValue getWrap() {
		return readAttribute(Attribute.WRAP);
	}

	public void setWrap(AttributeValue wrap) {
		writeAttribute(Attribute.WRAP, wrap);
	}

	public AttributeValue getTrusted() {
		return readAttribute(Attribute.TRUSTED);
	}

	public void setTrusted(AttributeValue trusted) {
		writeAttribute(Attribute.TRUSTED, trusted);
	}
}
