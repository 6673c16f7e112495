/*
 * Names the two session pool types, RO and RW.
 */
package com.tordafen.lpsam.operators.sessionpool;

public enum SessionPoolType {
    RO,
    RW
}
