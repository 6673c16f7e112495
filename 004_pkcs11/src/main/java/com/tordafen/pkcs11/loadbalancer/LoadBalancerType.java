/*
 * Names the selection strategies LoadBalancerFactory.create can build.
 */
package com.tordafen.pkcs11.loadbalancer;

public enum LoadBalancerType {
    LESS_BUSY,
    ROUND_ROBIN,
    SYS_TIME
}
