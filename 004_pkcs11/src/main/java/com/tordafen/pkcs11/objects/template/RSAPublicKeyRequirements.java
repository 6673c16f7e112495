/*
 * RSA public-key requirements that add public-exponent and modulus-bits attributes, both mapped to
 * IAIK Attribute constants through readAttribute and writeAttribute.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class RSAPublicKeyRequirements extends PublicKeyRequirements {

	public RSAPublicKeyRequirements(String id) {
		super(id);
		// Both values are kept as strings. The label is replaced by a new entry, so id "7" gives
		// "RSAPublicKey_7".
		setPublicExponent(new AttributeValue(TriState.TRUE, "010001"));
		setModulusBits(new AttributeValue(TriState.TRUE, "3072"));
		setLabel(new AttributeValue(TriState.TRUE, "RSAPublicKey_" + id));
	}

	public AttributeValue getPublicExponent() {
		return readAttribute(Attribute.PUBLIC_EXPONENT);
	}

	public void setPublicExponent(AttributeValue publicExponent) {
		writeAttribute(Attribute.PUBLIC_EXPONENT, publicExponent);
	}

	public AttributeValue getModulusBits() {
		return readAttribute(Attribute.MODULUS_BITS);
	}

	public void setModulusBits(AttributeValue modulusBits) {
		writeAttribute(Attribute.MODULUS_BITS, modulusBits);
	}
}
