/*
 * Picks the element at current milliseconds modulo list size; an empty list throws
 * ArithmeticException.
 */
package com.tordafen.pkcs11.loadbalancer;

import java.util.List;

public class SysTimeLoadBalancer<R> implements LoadBalancer<R> {

    @Override
    public synchronized R select(List<R> resources) {
        long time = System.currentTimeMillis();
        long index = time % resources.size();
        return resources.get((int) index);
    }

}
