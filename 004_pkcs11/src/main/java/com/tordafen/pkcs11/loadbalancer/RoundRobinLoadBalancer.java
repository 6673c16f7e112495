/*
 * Hands out list elements in turn, using one index shared under synchronization.
 */
package com.tordafen.pkcs11.loadbalancer;

import java.util.List;

public class RoundRobinLoadBalancer<R> implements LoadBalancer<R> {

    private int index = 0;

    @Override
    public synchronized R select(List<R> resources) {
        int resourcesCount = resources.size();
        // Reapplying the modulus keeps index in range if the list shrank.
        R selected = resources.get(index % resourcesCount);
        index = (index + 1) % resourcesCount;
        return selected;
    }

}
