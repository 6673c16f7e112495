package com.tordafen.commons.provider;

import java.util.LinkedHashMap;

/**
 * Service name to implementation class name, e.g. "SHA256withRSA" to the class that signs with
 * it; insertion-ordered, so services are registered in the order they were added.
 */
public class Implementations extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Putting a service again keeps its first position but replaces its class name.
	 */
	public Implementations() {
		super();
	}

}
