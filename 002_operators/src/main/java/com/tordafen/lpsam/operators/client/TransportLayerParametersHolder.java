/*
 * Supplies connection settings: timeouts, proxy selection, authentication, and an SSL context that
 * may depend on the target.
 */
package com.tordafen.lpsam.operators.client;

import com.tordafen.commons.net.parameters.TimeoutParameters;

import java.net.Authenticator;
import java.net.ProxySelector;
import java.net.URI;

import javax.net.ssl.SSLContext;

public interface TransportLayerParametersHolder {

	TimeoutParameters getTimeoutParameters();

	ProxySelector getProxySelector();

	Authenticator getAuthenticator();

	/**
	 * Takes the target URI so an implementation can choose a context per destination.
	 */
	SSLContext getSslContext(URI uri);

}
