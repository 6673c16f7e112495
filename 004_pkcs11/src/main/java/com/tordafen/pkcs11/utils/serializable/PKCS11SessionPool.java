/*
 * Holds a read-only and a read-write session count as a serializable pair. Both values are fixed
 * by the constructor, and no setters exist.
 */
package com.tordafen.pkcs11.utils.serializable;

import java.io.Serializable;

public class PKCS11SessionPool implements Serializable {

    private static final long serialVersionUID = 1L;

    private long roSessionCount;
    private long rwSessionCount;

    public PKCS11SessionPool(long roSessionCount, long rwSessionCount) {
        this.roSessionCount = roSessionCount;
        this.rwSessionCount = rwSessionCount;
    }

    public long getRoSessionCount() {
        return roSessionCount;
    }

    public long getRwSessionCount() {
        return rwSessionCount;
    }

}
