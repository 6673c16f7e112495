package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

/**
 * This is the interface used to define a selector for {@link LPSession}.
 */
public interface LPSessionSelector {

  /**
   * Selects existing or allocate new user (login) read-only session on this token and returns it.
   * 
   * @param token
   *          the token
   * 
   * @return the selected user (login) read-only session
   * 
   * @throws TokenException
   *           if the session can't be selected
   */
  LPSession selectUserROSession(LPToken token) throws TokenException;

  /**
   * Selects existing or allocate new user (login) read-write session on this token and returns it.
   * 
   * @param token
   *          the token
   * 
   * @return the selected user (login) read-write session
   * 
   * @throws TokenException
   *           if the session can't be selected
   */
  LPSession selectUserRWSession(LPToken token) throws TokenException;

  /**
   * Ends of a session usage.
   * 
   * @param session
   *          the session no longer used
   * 
   * @throws TokenException
   *           if the session usage can't be ended
   */
  void endSessionUsage(LPSession session) throws TokenException;
}
