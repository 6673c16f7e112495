/*
 * Enumerates two access levels, READ_ONLY and READ_WRITE, as plain constants.
 */
package com.tordafen.lpsam.provider;

public enum AccessPolicy {
	READ_ONLY,
	READ_WRITE
}
