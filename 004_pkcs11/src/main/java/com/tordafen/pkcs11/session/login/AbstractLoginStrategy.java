/*
 * Base for login strategies. It supplies the retry decision after a failed attempt, the conversion
 * of the last error into the exception that is finally thrown, and a shared logout. Subclasses
 * loop on login, call processLoginError after each failure, and call processFinalError once the
 * loop ends.
 */
package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;

public abstract class AbstractLoginStrategy implements LoginStrategy
{
  private static final LPLogger logger = LPLogger.getLogger( AbstractLoginStrategy.class );

  protected AbstractLoginStrategy()
  {
  }

  /**
   * The PIN provider is always notified first. The method returns true only when the error is not
   * a cancellation, retry prompting is enabled, and askToRetry answers true.
   */
  protected boolean processLoginError( LoginContext loginContext, PINProvider pinProvider, Exception e )
  {
    boolean tryToLogin = false;
    pinProvider.onLoginError( loginContext, e );
    if( e instanceof PKCS11AuthenticationCanceledException )
    {
      tryToLogin = false;
    }
    else if( pinProvider.isAskToRetryEnabled() )
    {
      tryToLogin = pinProvider.askToRetry( loginContext );
    }
    else
    {
      tryToLogin = false;
    }
    return tryToLogin;
  }

  /**
   * A null error means the last attempt succeeded, so nothing is thrown. A cancellation is
   * rethrown unchanged; any other error is wrapped in a TokenException with a localized message.
   */
  protected void processFinalError( Exception currentError ) throws PKCS11AuthenticationCanceledException, TokenException
  {
    if( currentError != null )
    {
      if( currentError instanceof PKCS11AuthenticationCanceledException )
      {
        throw (PKCS11AuthenticationCanceledException) currentError;
      }
      else
      {
        String message = PKCS11Messages.getErrorMessage( currentError );
        throw new TokenException( message, currentError );
      }
    }
  }

  @Override
  public void logout( LPSession session ) throws TokenException
  {
    // Logs out only if the token requires login and the session is logged in; when a PIN provider
    // is set, it is told afterwards.
    if( session.getToken().getTokenInfo().isLoginRequired() && session.isLogged() )
    {
      session.logout();
      LoginContext loginContext = session.getLoginContext();
      PINProvider pinProvider = session.getToken().getPinProvider();
      if( pinProvider != null )
      {
        pinProvider.onLogout( loginContext );
      }
      String tokenDescription = session.getToken().getDescription();
      logger.debug( tokenDescription + "  Logout successfully" );
    }
  }
}
