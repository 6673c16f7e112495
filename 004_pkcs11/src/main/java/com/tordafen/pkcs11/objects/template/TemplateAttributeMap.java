/*
 * String-to-string map that iterates its entries in first-insertion order.
 */
package com.tordafen.pkcs11.objects.template;

import java.util.LinkedHashMap;

public class TemplateAttributeMap extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
