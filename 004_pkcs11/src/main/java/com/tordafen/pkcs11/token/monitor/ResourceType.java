package com.tordafen.pkcs11.token.monitor;

/**
 * Kind of resource a check result is about; the value prefixes the CheckResultFormatter bundle
 * keys, e.g. "BusyResourceMonitor.BusyLongCheckResult.format".
 */
public enum ResourceType {
	/**
	 * These values build the bundle keys, so changing one also changes the keys looked up.
	 */
	BUSY("Busy"), AVAILABLE("Available"), BOOLEAN("Boolean");

	private final String value;

	private ResourceType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
