/*
 * A LongCheckResult tagged ResourceType.BUSY, which BusyLongMonitor produces for usage-style
 * quantities.
 */
package com.tordafen.pkcs11.token.monitor;

public class BusyLongCheckResult extends LongCheckResult {
	public BusyLongCheckResult(final String description, final AlertLevel level, final long value, final long limit) {
		super(ResourceType.BUSY, description, level, value, limit);
	}
}
