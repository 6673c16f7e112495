/*
 * Maps a boolean reading to one of two configurable alert levels, and by default gives NONE for
 * true and ERROR for false.
 */
package com.tordafen.pkcs11.token.monitor;

import com.tordafen.commons.utils.ConversionUtils;

public class BooleanMonitor implements Monitor<BooleanCheckResult, Boolean> {
	private AlertLevel trueLevel;
	private AlertLevel falseLevel;

	public BooleanMonitor() {
		this(AlertLevel.NONE, AlertLevel.ERROR);
	}

	public BooleanMonitor(final AlertLevel trueLevel, final AlertLevel falseLevel) {
		this.trueLevel = trueLevel;
		this.falseLevel = falseLevel;
	}

	public AlertLevel getTrueLevel() {
		return trueLevel;
	}

	public void setTrueLevel(final AlertLevel trueLevel) {
		this.trueLevel = trueLevel;
	}

	public AlertLevel getFalseLevel() {
		return falseLevel;
	}

	public void setFalseLevel(final AlertLevel falseLevel) {
		this.falseLevel = falseLevel;
	}

	@Override
	public BooleanCheckResult check(final String description, final Boolean value) {
		// The converted value both selects the level and is stored in the result, so the reported
		// value always matches the level chosen.
		final boolean realValue = ConversionUtils.getBoolean(value, false);
		return new BooleanCheckResult(description, realValue ? trueLevel : falseLevel, realValue);
	}

}
