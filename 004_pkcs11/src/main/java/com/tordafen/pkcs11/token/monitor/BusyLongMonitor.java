/*
 * Grades a value where higher is worse: check tests the bounds from the error bound downward, so
 * the first bound exceeded names the level one step above that bound.
 */
package com.tordafen.pkcs11.token.monitor;

public class BusyLongMonitor extends AbstractLongMonitor<LongCheckResult> {

	public BusyLongMonitor() {
		// The bounds must stay ascending for check's top-down order to hold.
		setUnknownMaxValue(0);
		setNoneMaxValue(75);
		setInfoMaxValue(85);
		setWarningMaxValue(90);
		setErrorMaxValue(95);
		setCriticalMaxValue(Long.MAX_VALUE);
	}

	@Override
	public BusyLongCheckResult check(final String description, final Long value) {
		final long errorMaxValue = getErrorMaxValue();
		if (value.longValue() > errorMaxValue) {
			return new BusyLongCheckResult(description, AlertLevel.CRITICAL, value.longValue(), errorMaxValue);
		}

		final long warningMaxValue = getWarningMaxValue();
		if (value.longValue() > warningMaxValue) {
			return new BusyLongCheckResult(description, AlertLevel.ERROR, value.longValue(), warningMaxValue);
		}

		final long infoMaxValue = getInfoMaxValue();
		if (value.longValue() > infoMaxValue) {
			return new BusyLongCheckResult(description, AlertLevel.WARNING, value.longValue(), infoMaxValue);
		}

		final long noneMaxValue = getNoneMaxValue();
		if (value.longValue() > noneMaxValue) {
			return new BusyLongCheckResult(description, AlertLevel.INFO, value.longValue(), noneMaxValue);
		}

		final long unknownMaxValue = getUnknownMaxValue();
		if (value.longValue() >= unknownMaxValue) {
			return new BusyLongCheckResult(description, AlertLevel.NONE, value.longValue(), unknownMaxValue);
		}

		return new BusyLongCheckResult(description, AlertLevel.UNKNOWN, value.longValue(), Long.MIN_VALUE);
	}

}
