package com.tordafen.pkcs11.loadbalancer;

import java.util.List;

/**
 * Strategy for choosing one resource out of a list.
 */
public interface LoadBalancer<R> {

    R select(List<R> resources);

}
