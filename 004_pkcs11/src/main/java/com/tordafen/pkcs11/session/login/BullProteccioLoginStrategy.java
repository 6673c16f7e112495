/*
 * Login strategy that first checks the PIN is usable and logs out a session that is logged in as
 * the other user type. If the session is still not logged in and the token requires login, it runs
 * an interactive loop. The loop asks the PIN provider for a PIN only for a user login on a token
 * without a protected authentication path; otherwise it attempts login with a null PIN. Failures
 * go through the inherited retry and final-error handling.
 */
package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenInfo;

import iaik.pkcs.pkcs11.TokenException;

class BullProteccioLoginStrategy extends AbstractLoginStrategy
{
  private static final LPLogger logger = LPLogger.getLogger( BullProteccioLoginStrategy.class );

  public BullProteccioLoginStrategy()
  {
  }

  @Override
  public void login( LPSession session ) throws TokenException, PKCS11AuthenticationException
  {
    LoginContext loginContext = session.getLoginContext();
    loginContext.checkPinUsable();
    // Passing the negated user type checks for a login by the opposite kind of user; that login is
    // ended so the requested user can log in.
    if( session.isLogged( !loginContext.getUserType() ) )
    {
      // Log out previous logged another user
      session.logout();
    }
    if( !session.isLogged() )
    {
      LPTokenInfo tokenInfo = loginContext.getTokenInfo();
      String tokenDescription = session.getToken().getDescription();
      if( tokenInfo.isLoginRequired() )
      {
        PINProvider pinProvider = session.getToken().getPinProvider();
        // Without a PIN provider the session stays logged out and no exception is thrown.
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
          // A non-user login passes a null PIN here and never asks the provider.
          if( loginContext.isUser() )
          {
            logger.debug( tokenDescription + " PIN must be provided" );
            pin = pinProvider.askPIN( loginContext );
          }
          else
          {
            logger.debug( tokenDescription + " PIN must not be provided" );
            pin = null;
          }
        }
        session.login( pin );
        // Clearing the error before leaving the loop means processFinalError throws nothing after
        // a success, even if earlier attempts failed.
        currentError = null;
        tryToLogin = false;
        pinProvider.onLoginSuccess( loginContext );
      }
      catch( Exception e )
      {
        currentError = e;
        // Example: after a wrong PIN, with retry enabled and the user answering yes, the loop asks
        // again; a cancellation ends the loop and is rethrown.
        tryToLogin = this.processLoginError( loginContext, pinProvider, e );
      }
    }
    this.processFinalError( currentError );
  }

}
