/*
 * Separates calls started by a client from calls run on a server schedule.
 */
package com.tordafen.lpsam.operators;

public enum CallerType {
	CLIENT,
	SERVER_SCHEDULED
}
