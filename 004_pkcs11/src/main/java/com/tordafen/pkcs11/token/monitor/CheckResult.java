/*
 * Base of every check outcome, holding resource type, description and level with no setters.
 * Subclasses add their reading and expose it through toObjectArray, whose element order is what
 * formatting patterns index into.
 */
package com.tordafen.pkcs11.token.monitor;

public abstract class CheckResult {
	private ResourceType resourceType;
	private String description;
	private AlertLevel level;

	protected CheckResult(final ResourceType resourceType, final String description, final AlertLevel level) {
		this.resourceType = resourceType;
		this.description = description;
		this.level = level;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public String getDescription() {
		return description;
	}

	public AlertLevel getLevel() {
		return level;
	}

	public abstract Object[] toObjectArray();

}
