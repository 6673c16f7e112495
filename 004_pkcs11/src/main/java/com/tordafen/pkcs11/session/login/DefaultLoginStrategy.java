/*
 * Login strategy that checks the PIN is usable and ends any login by the other user type. When the
 * session is not logged in and the token requires login, it loops, asking the PIN provider for a
 * PIN, until login succeeds or the retry handling stops it. On a protected authentication path the
 * PIN is null; otherwise every attempt asks the provider, for user and SO logins alike. Any final
 * error is thrown through processFinalError.
 */
package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

class DefaultLoginStrategy extends AbstractLoginStrategy
{
  private static final LPLogger logger = LPLogger.getLogger( DefaultLoginStrategy.class );

  public DefaultLoginStrategy()
  {
  }

  @Override
  public void login( LPSession session ) throws TokenException, PKCS11AuthenticationException
  {
    LoginContext loginContext = session.getLoginContext();
    loginContext.checkPinUsable();

    // This branch runs only when the session is logged in as the opposite user type; that login is
    // ended before the requested one.
    if( session.isLogged( !loginContext.getUserType() ) )
    {
      // Log out previous logged another user
      logger.debug( "Already logged" );
      session.logout();
    }

    if( !session.isLogged() )
    {
      String tokenDescription = session.getToken().getDescription();
      if( loginContext.getTokenInfo().isLoginRequired() )
      {
        PINProvider pinProvider = session.getToken().getPinProvider();
        // A missing provider leaves the session not logged in without raising an error, so callers
        // must tolerate an unauthenticated session.
        if( pinProvider == null )
        {
          // There are cases where we can not provide a PIN
          logger.warn( "No PIN Provider ! No Login !" );
        }
        else
        {
          logger.debug( tokenDescription + " Login is required" );
          this.loginWithUserInteraction( session );
        }
      }
      else
      {
        logger.debug( tokenDescription + " Login is not required" );
      }
    }
  }

  private void loginWithUserInteraction( LPSession session ) throws PKCS11AuthenticationCanceledException, TokenException
  {
    LoginContext loginContext = session.getLoginContext();
    LPToken token = session.getToken();
    PINProvider pinProvider = token.getPinProvider();
    String tokenDescription = token.getDescription();
    Exception currentError = null;
    boolean tryToLogin = true;
    while( tryToLogin )
    {
      try
      {
        char[] pin = null;
        if( loginContext.getTokenInfo().isProtectedAuthenticationPath() )
        {
          logger.debug( tokenDescription + " Protected authentication path, PIN must not be provided" );
          pin = null;
        }
        else
        {
          logger.debug( tokenDescription + " PIN must be provided" );
          pin = pinProvider.askPIN( loginContext );
        }
        session.login( pin );
        currentError = null;
        tryToLogin = false;
        // If onLoginSuccess throws, the catch treats it as a login error, so processLoginError
        // runs and may prompt for a retry.
        pinProvider.onLoginSuccess( loginContext );
      }
      catch( Exception e )
      {
        currentError = e;
        tryToLogin = this.processLoginError( loginContext, pinProvider, e );
      }
    }
    // After a success currentError is null, so nothing is thrown.
    this.processFinalError( currentError );
  }

}
