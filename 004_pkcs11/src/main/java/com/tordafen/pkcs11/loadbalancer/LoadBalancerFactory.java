/*
 * Builds the load balancer matching a LoadBalancerType and logs its class at debug level. Each
 * call returns a new instance, so round-robin position is not shared between balancers.
 */
package com.tordafen.pkcs11.loadbalancer;

import com.tordafen.commons.utils.LPLogger;

public final class LoadBalancerFactory {
    private static final LPLogger logger = LPLogger.getLogger(LoadBalancerFactory.class);
    private LoadBalancerFactory() {}
    public static <R extends LockableResource> LoadBalancer<R> create(
        LoadBalancerType type) {
        LoadBalancer<R> loadBalancer = null;
        switch (type) {
        case LESS_BUSY:
            loadBalancer = new LessBusyLoadBalancer<>();
            break;
        case ROUND_ROBIN:
            loadBalancer = new RoundRobinLoadBalancer<>();
            break;
        case SYS_TIME:
            loadBalancer = new SysTimeLoadBalancer<>();
            break;
        // Unreachable for the three current constants; it falls back to the time-based balancer. A
        // null type throws NullPointerException at the switch.
        default:
            loadBalancer = new SysTimeLoadBalancer<>();
            break;
        }
        logger.debug("Created Load Balancer " + loadBalancer.getClass().getName());
        return loadBalancer;
    }
}
