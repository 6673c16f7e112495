/*
 * Immutable holder of session settings: the load balancer type and the sizes of the user read-only
 * and read-write session pools. All three are set once in the constructor and exposed through
 * getters. Values are stored as given, with no range check on the pool sizes.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.loadbalancer.LoadBalancerType;

public class SessionOptions
{
  private LoadBalancerType sessionLoadBalancerType;
  private int sessionPoolUserROSize;
  private int sessionPoolUserRWSize;

  public SessionOptions( LoadBalancerType sessionLoadBalancerType, int sessionPoolUserROSize, int sessionPoolUserRWSize )
  {
    this.sessionLoadBalancerType = sessionLoadBalancerType;
    this.sessionPoolUserROSize = sessionPoolUserROSize;
    this.sessionPoolUserRWSize = sessionPoolUserRWSize;
  }

  public LoadBalancerType getSessionLoadBalancerType()
  {
    return sessionLoadBalancerType;
  }

  public int getSessionPoolUserROSize()
  {
    return sessionPoolUserROSize;
  }

  public int getSessionPoolUserRWSize()
  {
    return sessionPoolUserRWSize;
  }
}
