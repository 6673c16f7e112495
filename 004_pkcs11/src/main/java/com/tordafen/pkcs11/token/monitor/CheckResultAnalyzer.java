/*
 * Consumes one check result and produces an output or fails with MonitorException.
 */
package com.tordafen.pkcs11.token.monitor;

public interface CheckResultAnalyzer<O, R extends CheckResult> {
	O analyze(R result) throws MonitorException;
}
