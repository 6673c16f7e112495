/*
 * User session that forwards the token and native session to BaseLPSession, passing true as the
 * third argument.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.TokenException;

public class LPUserSession extends BaseLPSession
{
  public LPUserSession( LPToken token, Session nativeSession ) throws TokenException
  {
    super( token, nativeSession, true );
  }
}
