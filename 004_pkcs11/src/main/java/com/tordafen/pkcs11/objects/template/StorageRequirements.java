/*
 * Holds the label, token and private storage attributes, each read and written by its IAIK
 * Attribute constant through readAttribute and writeAttribute.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class StorageRequirements extends ObjectRequirements {

	public StorageRequirements() {
		// All three start in state TRUE with a value: "Label" for the label and "true" for token
		// and private. Unlike the key requirement constructors, this one takes no id.
		setLabel(new AttributeValue(TriState.TRUE, "Label"));
		setToken(new AttributeValue(TriState.TRUE, "true"));
		setPrivate(new AttributeValue(TriState.TRUE, "true"));
	}

	public AttributeValue getLabel() {
		return readAttribute(Attribute.LABEL);
	}

	public void setLabel(AttributeValue label) {
		writeAttribute(Attribute.LABEL, label);
	}

	public AttributeValue getToken() {
		return readAttribute(Attribute.TOKEN);
	}

	public void setToken(AttributeValue token) {
		writeAttribute(Attribute.TOKEN, token);
	}

	public AttributeValue getPrivate() {
		return readAttribute(Attribute.PRIVATE);
	}

	public void setPrivate(AttributeValue is_private) {
		writeAttribute(Attribute.PRIVATE, is_private);
	}
}
