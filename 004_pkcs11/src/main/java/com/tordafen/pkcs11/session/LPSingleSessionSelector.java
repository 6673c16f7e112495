/*
 * Session selector without pooling that returns the token's single user RO or RW session directly;
 * endSessionUsage releases nothing.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

public class LPSingleSessionSelector implements LPSessionSelector
{

  @Override
  public LPSession selectUserROSession( LPToken token ) throws TokenException
  {
    return token.getUserROSession();
  }

  @Override
  public LPSession selectUserRWSession( LPToken token ) throws TokenException
  {
    return token.getUserRWSession();
  }

  @Override
  public void endSessionUsage( LPSession session ) throws TokenException
  {
    // Do Nothing
  }

}
