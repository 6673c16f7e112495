/*
 * Names two signature update policies, DIGEST and COPY, with no behavior of their own.
 */
package com.tordafen.lpsam.provider;

enum SignatureUpdatePolicy {
	DIGEST,
	COPY
}
