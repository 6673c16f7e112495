package com.tordafen.commons.utils.predicate;

/**
 * Requirement on a boolean: must be true, must be false, or either.
 */
public enum TriState
{
	TRUE,
	FALSE,
	/**
	 * Places no requirement; a true or a false value both satisfy it.
	 */
	TRUE_OR_FALSE
}
