package com.tordafen.pkcs11.session;

/**
 * How sessions are obtained for an operation.
 */
public enum SessionExecutorType
{
  /** Default session executor */
  DEFAULT,

  /** Session enqueuing executor */
  POOL,

  /** Session reserving executor */
  NEW;
}
