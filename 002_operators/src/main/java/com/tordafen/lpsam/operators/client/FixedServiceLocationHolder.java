/*
 * Service location that returns the base URI given at construction, unchanged and unchecked.
 */
package com.tordafen.lpsam.operators.client;

public class FixedServiceLocationHolder implements ServiceLocationHolder {

	private String baseUri;

	public FixedServiceLocationHolder(String baseUri) {
		this.baseUri = baseUri;
	}

	@Override
	public String getBaseUri() {
		return baseUri;
	}
}
