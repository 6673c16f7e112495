/*
 * A LongCheckResult tagged ResourceType.AVAILABLE, which AvailableLongMonitor produces for
 * quantities where more is better.
 */
package com.tordafen.pkcs11.token.monitor;

public class AvailableLongCheckResult extends LongCheckResult {
	public AvailableLongCheckResult(final String description, final AlertLevel level, final long value, final long limit) {
		super(ResourceType.AVAILABLE, description, level, value, limit);
	}

}
