/*
 * Certificate requirements with an ID entry that holds the id as given and a label of
 * "X509PublicKeyCertificate_" plus the id. The superclass constructor used is the implicit
 * no-argument one.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.predicate.TriState;

import iaik.pkcs.pkcs11.objects.Attribute;

public class X509PublicKeyCertificateRequirements extends CertificateRequirements {

	public X509PublicKeyCertificateRequirements(String id) {
		setId(new AttributeValue(TriState.TRUE, id));
		setLabel(new AttributeValue(TriState.TRUE, "X509PublicKeyCertificate_" + id));
	}

	public AttributeValue getId() {
		return readAttribute(Attribute.ID);
	}

	public void setId(AttributeValue id) {
		writeAttribute(Attribute.ID, id);
	}
}
