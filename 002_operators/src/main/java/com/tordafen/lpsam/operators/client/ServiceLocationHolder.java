/*
 * Supplies a base URI string for locating a service.
 */
package com.tordafen.lpsam.operators.client;

public interface ServiceLocationHolder {

	String getBaseUri();

}
