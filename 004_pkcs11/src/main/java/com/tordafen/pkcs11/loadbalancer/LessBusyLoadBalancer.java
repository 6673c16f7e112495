/*
 * Picks the first unlocked resource in list order; if every one is locked, picks the one with the
 * fewest waiters.
 */
package com.tordafen.pkcs11.loadbalancer;

import java.util.List;

public class LessBusyLoadBalancer<R extends LockableResource> implements LoadBalancer<R> {

    @Override
    public R select(List<R> resources) {
        R selected = null;
        R lessBusy = null;
        for (R resource : resources) {
            if (!resource.isLocked()) {
                selected = resource;
                break;
            } else {
                if (lessBusy == null) {
                    lessBusy = resource;
                } else if (resource.getWaitersCount() < lessBusy.getWaitersCount()) {
                    lessBusy = resource;
                } else {
                    continue;
                }
            }
        }
        if (selected == null) {
            selected = lessBusy;
        }
        return selected;
    }

}
