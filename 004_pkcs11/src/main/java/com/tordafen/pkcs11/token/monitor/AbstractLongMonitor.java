/*
 * Holds six long thresholds, one per alert level, for monitors that grade a single number.
 * Concrete subclasses implement check and decide which thresholds they read and in which
 * direction. checkLong boxes a primitive long before calling check, so callers going through it
 * never pass check a null.
 */
package com.tordafen.pkcs11.token.monitor;

public abstract class AbstractLongMonitor<R extends LongCheckResult> implements Monitor<R, Long> {
	/**
	 * All six thresholds start at 0 because this constructor sets none of them, so subclass
	 * constructors must assign every bound their check reads.
	 */
	private long noneMaxValue;
	private long infoMaxValue;
	private long warningMaxValue;
	private long errorMaxValue;
	private long criticalMaxValue;
	private long unknownMaxValue;

	protected AbstractLongMonitor() {
		super();
	}

	public long getNoneMaxValue() {
		return noneMaxValue;
	}

	public void setNoneMaxValue(final long noneMaxValue) {
		this.noneMaxValue = noneMaxValue;
	}

	public long getInfoMaxValue() {
		return infoMaxValue;
	}

	public void setInfoMaxValue(final long infoMaxValue) {
		this.infoMaxValue = infoMaxValue;
	}

	public long getWarningMaxValue() {
		return warningMaxValue;
	}

	public void setWarningMaxValue(final long warningMaxValue) {
		this.warningMaxValue = warningMaxValue;
	}

	public long getErrorMaxValue() {
		return errorMaxValue;
	}

	public void setErrorMaxValue(final long errorMaxValue) {
		this.errorMaxValue = errorMaxValue;
	}

	public long getCriticalMaxValue() {
		return criticalMaxValue;
	}

	public void setCriticalMaxValue(final long criticalMaxValue) {
		this.criticalMaxValue = criticalMaxValue;
	}

	public long getUnknownMaxValue() {
		return unknownMaxValue;
	}

	public void setUnknownMaxValue(final long unknownMaxValue) {
		this.unknownMaxValue = unknownMaxValue;
	}

	public R checkLong(final String description, final long value) {
		return check(description, Long.valueOf(value));
	}

}
