/*
 * Adds a numeric reading and the bound it was graded against; toObjectArray appends them as
 * arguments 3 and 4, after type, description and level.
 */
package com.tordafen.pkcs11.token.monitor;

public abstract class LongCheckResult extends CheckResult {
	private long value;
	/**
	 * For UNKNOWN outcomes, both long monitors store Long.MIN_VALUE here.
	 */
	private long limit;

	protected LongCheckResult(final ResourceType resourceType, final String description, final AlertLevel level, final long value, final long limit) {
		super(resourceType, description, level);
		this.value = value;
		this.limit = limit;
	}

	public long getValue() {
		return value;
	}

	public long getLimit() {
		return limit;
	}

	@Override
	public Object[] toObjectArray() {
		return new Object[] {getResourceType(), getDescription(), getLevel(), Long.valueOf(getValue()), Long.valueOf(getLimit())};
	}

}
