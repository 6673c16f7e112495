/*
 * Transport settings holder that returns whatever timeout parameters, proxy selector,
 * authenticator and SSL context were last set; each starts null until its setter is called.
 */
package com.tordafen.lpsam.operators.client;

import com.tordafen.commons.net.parameters.TimeoutParameters;

import java.net.Authenticator;
import java.net.ProxySelector;
import java.net.URI;

import javax.net.ssl.SSLContext;

public class FixedTransportLayerParametersHolder implements TransportLayerParametersHolder {

	private TimeoutParameters timeoutParameters;
	private ProxySelector proxySelector;
	private Authenticator authenticator;
	private SSLContext sslContext; // Optional SSLContext

	@Override
	public TimeoutParameters getTimeoutParameters() {
		return timeoutParameters;
	}

	/**
	 * Fields are plain and unsynchronized, so configure the holder fully before sharing it across
	 * threads.
	 */
	public void setTimeoutParameters(TimeoutParameters timeoutParameters) {
		this.timeoutParameters = timeoutParameters;
	}

	@Override
	public ProxySelector getProxySelector() {
		return proxySelector;
	}

	public void setProxySelector(ProxySelector proxySelector) {
		this.proxySelector = proxySelector;
	}

	@Override
	public Authenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	/**
	 * The uri argument is ignored, so every destination receives the same SSLContext, which may be
	 * null.
	 */
	@Override
	public SSLContext getSslContext(URI uri) {
		return sslContext;
	}

	public void setSslContext(SSLContext sslContext) {
		this.sslContext = sslContext;
	}
}
