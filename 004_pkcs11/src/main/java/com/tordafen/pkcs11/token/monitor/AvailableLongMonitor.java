/*
 * Grades a value where higher is healthier: check walks the bounds from the info bound downward
 * and returns the first level whose bound the value exceeds.
 */
package com.tordafen.pkcs11.token.monitor;

public class AvailableLongMonitor extends AbstractLongMonitor<AvailableLongCheckResult> {

	public AvailableLongMonitor() {
		// The bounds must stay descending for check's order to hold. With these defaults, above 25
		// is NONE, 16 to 25 INFO, 11 to 15 WARNING, 6 to 10 ERROR, 0 to 5 CRITICAL and negatives
		// UNKNOWN.
		setNoneMaxValue(Long.MAX_VALUE);
		setInfoMaxValue(25);
		setWarningMaxValue(15);
		setErrorMaxValue(10);
		setCriticalMaxValue(5);
		setUnknownMaxValue(0);
	}

	@Override
	public AvailableLongCheckResult check(final String description, final Long value) {
		final long infoMaxValue = getInfoMaxValue();
		if (value.longValue() > infoMaxValue) {
			return new AvailableLongCheckResult(description, AlertLevel.NONE, value.longValue(), infoMaxValue);
		}

		final long warningMaxValue = getWarningMaxValue();
		if (value.longValue() > warningMaxValue) {
			return new AvailableLongCheckResult(description, AlertLevel.INFO, value.longValue(), warningMaxValue);
		}

		final long errorMaxValue = getErrorMaxValue();
		if (value.longValue() > errorMaxValue) {
			return new AvailableLongCheckResult(description, AlertLevel.WARNING, value.longValue(), errorMaxValue);
		}

		final long criticalMaxValue = getCriticalMaxValue();
		if (value.longValue() > criticalMaxValue) {
			return new AvailableLongCheckResult(description, AlertLevel.ERROR, value.longValue(), criticalMaxValue);
		}

		final long unknownMaxValue = getUnknownMaxValue();
		if (value.longValue() >= unknownMaxValue) {
			return new AvailableLongCheckResult(description, AlertLevel.CRITICAL, value.longValue(), unknownMaxValue);
		}

		return new AvailableLongCheckResult(description, AlertLevel.UNKNOWN, value.longValue(), Long.MIN_VALUE);
	}

}
