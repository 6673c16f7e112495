/*
 * Records a true/false reading; toObjectArray yields type, description, level and the boolean as
 * MessageFormat arguments 0 to 3.
 */
package com.tordafen.pkcs11.token.monitor;

public class BooleanCheckResult extends CheckResult {
	private boolean value;

	public BooleanCheckResult(final String description, final AlertLevel level, final boolean value) {
		super(ResourceType.BOOLEAN, description, level);
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public Object[] toObjectArray() {
		return new Object[] {getResourceType(), getDescription(), getLevel(), Boolean.valueOf(getValue())};
	}

}
