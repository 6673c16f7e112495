/*
 * Lock state and waiting-thread count, as read by LessBusyLoadBalancer.
 */
package com.tordafen.pkcs11.loadbalancer;

public interface LockableResource {

    boolean isLocked();

    int getWaitersCount();

}
