/*
 * Mutable server-side context that each BaseOperationInput creates for itself: the kind of caller
 * (client or scheduled) and details of the client's protocol, principal and fingerprint. Every
 * field starts null and is filled only through its setter, and nothing here validates the values.
 */
package com.tordafen.lpsam.operators;

public class ServerAttributes {

	/**
	 * Null until set, so an unset value says neither client nor scheduled.
	 */
	private CallerType callerType;
	private String clientProtocol;
	private String clientPrincipal;
	private String clientFingerprint;

	public ServerAttributes() {
		super();
	}

	public CallerType getCallerType() {
		return callerType;
	}

	public void setCallerType(CallerType callerType) {
		this.callerType = callerType;
	}

	public String getClientProtocol() {
		return clientProtocol;
	}

	public void setClientProtocol(String clientProtocol) {
		this.clientProtocol = clientProtocol;
	}

	public String getClientPrincipal() {
		return clientPrincipal;
	}

	public void setClientPrincipal(String clientPrincipal) {
		this.clientPrincipal = clientPrincipal;
	}

	public String getClientFingerprint() {
		return clientFingerprint;
	}

	public void setClientFingerprint(String clientFingerprint) {
		this.clientFingerprint = clientFingerprint;
	}

}
