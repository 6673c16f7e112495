/*
 * Grades one value of type V into a result that carries a description and an alert level.
 */
package com.tordafen.pkcs11.token.monitor;

public interface Monitor<R extends CheckResult, V> {
	R check(final String description, final V value);
}
