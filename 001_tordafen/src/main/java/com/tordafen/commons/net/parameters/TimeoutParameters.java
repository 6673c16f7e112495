/*
 * Holds a connection timeout and a read timeout, each set through its own setter and zero until
 * set.
 */
package com.tordafen.commons.net.parameters;

/**
 * Network timeouts, in milliseconds.
 */
public class TimeoutParameters {

	private int connectionTimeout;
	private int readTimeout;

	public TimeoutParameters() {
	}

	public void setConnectionTimeout(final int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(final int readTimeout) {
		this.readTimeout = readTimeout;
	}

}
