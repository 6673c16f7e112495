/*
 * Null-tolerant static helpers that release session resources: they unlock sessions, log out and
 * close them, close pools, and delete key and certificate objects from a token. Key deletion goes
 * through destroyTokenKey into safeDestroy, which calls destroyObject on a session only when the
 * object's handle is neither 0 nor -1. The token-based overloads get a session from
 * getUserRWSessionPool().select() and then delegate. The array and collection overloads of
 * destroyKeys and destroyObjects log and swallow each per-item exception, so the remaining items
 * are still processed; the single-object paths and destroyKeys(Key...) let TokenException
 * propagate.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.provider.keys.TokenKey;
import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.Key;
import java.security.KeyPair;
import java.util.Collection;

/**
 * Holds only static helpers; the private constructor prevents instantiation.
 */
public final class LPSessionUtils
{
  private static final LPLogger logger = LPLogger.getLogger( LPSessionUtils.class );

  private LPSessionUtils()
  {
  }

  public static void unlock( LPSession session )
  {
    if( session != null )
      session.unlock();
  }

  /**
   * Logs out only when the session is logged in, then closes it; a null or non-alive session is
   * skipped. If logoutSession throws, closeSession is not reached.
   */
  public static void logoutAndClose( LPSession session ) throws TokenException
  {
    if( session != null && session.isAlive() )
    {
      if( session.isLogged() )
      {
        session.logoutSession();
      }
      session.closeSession();
    }
  }

  /**
   * Unlike logoutAndClose, this never logs out, and it logs any exception from closeSession
   * instead of throwing it.
   */
  public static void closeSession( LPSession session )
  {
    if( session != null && session.isAlive() )
    {
      try
      {
        session.closeSession();
      }
      catch( Exception e )
      {
        logger.error( e.getMessage(), e );
      }
    }
  }

  public static void closeSessionPool( LPSessionPool sessionPool )
  {
    if( sessionPool != null )
    {
      sessionPool.close();
    }
  }

  /**
   * The private and public keys go through destroyKeys(TokenKey...), which logs each failure, so
   * deleting the certificate still runs afterwards; null keys are skipped by destroyTokenKey. The
   * certificate is deleted with a session selected from the token's user RW pool.
   */
  public static void destroyKeyEntry( LPKeyEntry keyEntry ) throws TokenException, PKCS11AuthenticationException
  {
    if( keyEntry != null )
    {
      LPToken token = keyEntry.getToken();
      destroyKeys( new TokenKey<?>[] { keyEntry.getTokenPrivateKey(), keyEntry.getTokenPublicKey() } );
      destroyObjects( token, keyEntry.getNativeCertificate() );
    }
  }

  public static void destroyKeyPair( TokenKeyPair keyPair ) throws TokenException
  {
    if( keyPair != null )
    {
      LPToken token = keyPair.getToken();
      // Deletion is delegated to a session selected from the token's user RW session pool.
      token.getUserRWSessionPool().select().destroyKeyPair( keyPair );
    }
  }

  public static void destroyKeyPair( KeyPair keyPair ) throws TokenException
  {
    if( keyPair != null )
    {
      destroyKeys( keyPair.getPrivate(), keyPair.getPublic() );
    }
  }

  /**
   * Only elements that are TokenKey instances are destroyed; other Key types and nulls are
   * ignored. Unlike the TokenKey overload, exceptions are not caught here.
   */
  public static void destroyKeys( Key... keys ) throws TokenException
  {
    if( keys != null )
    {
      for( int i = 0; i < keys.length; i++ )
      {
        Key key = keys[i];
        if( key instanceof TokenKey )
        {
          destroyTokenKey( (TokenKey<?>) key );
        }
      }
    }

  }

  public static void destroyKeys( TokenKey<?>... keys ) throws TokenException
  {
    if( keys != null )
    {
      for( int i = 0; i < keys.length; i++ )
      {
        try
        {
          destroyTokenKey( keys[i] );
        }
        catch( Exception e )
        {
          logger.error( e.getMessage(), e );
        }
      }
    }
  }

  public static void destroyKeys( Collection<TokenKey<?>> keys ) throws TokenException
  {
    if( keys != null )
    {
      for( TokenKey<?> key : keys )
      {
        try
        {
          destroyTokenKey( key );
        }
        catch( Exception e )
        {
          logger.error( e.getMessage(), e );
        }
      }
    }
  }

  /**
   * Each key selects a session from its own token, so a batch that mixes keys from different
   * tokens reaches each key's token.
   */
  public static void destroyTokenKey( TokenKey<?> tokenKey ) throws TokenException
  {
    if( tokenKey != null )
    {
      safeDestroy( tokenKey.getToken(), tokenKey.getNativeKey() );
    }
  }

  public static void destroyObjects( LPToken token, Collection<? extends iaik.pkcs.pkcs11.objects.Object> objects ) throws TokenException
  {
    destroyObjects( token.getUserRWSessionPool().select(), objects );
  }

  public static void destroyObjects( LPSession session, Collection<? extends iaik.pkcs.pkcs11.objects.Object> objects )
  {
    if( objects != null )
    {
      for( iaik.pkcs.pkcs11.objects.Object object : objects )
      {
        try
        {
          safeDestroy( session, object );
        }
        catch( Exception e )
        {
          logger.error( e.getMessage(), e );
        }
      }
    }
  }

  public static void destroyObjects( LPToken token, iaik.pkcs.pkcs11.objects.Object... objects ) throws TokenException
  {
    destroyObjects( token.getUserRWSessionPool().select(), objects );
  }

  public static void destroyObjects( LPSession session, iaik.pkcs.pkcs11.objects.Object... objects )
  {
    if( objects != null )
    {
      for( int i = 0; i < objects.length; i++ )
      {
        try
        {
          iaik.pkcs.pkcs11.objects.Object object = objects[i];
          safeDestroy( session, object );
        }
        catch( Exception e )
        {
          logger.error( e.getMessage(), e );
        }
      }
    }
  }

  public static void safeDestroy( LPToken token, iaik.pkcs.pkcs11.objects.Object object ) throws TokenException
  {
    safeDestroy( token.getUserRWSessionPool().select(), object );
  }

  /**
   * A null object is a no-op, and handles 0 and -1 are never passed to destroyObject.
   */
  public static void safeDestroy( LPSession session, iaik.pkcs.pkcs11.objects.Object object ) throws TokenException
  {
    if( object != null )
    {
      long objectHandle = object.getObjectHandle();
      if( objectHandle != 0L && objectHandle != -1L )
      {
        session.destroyObject( object );
      }
    }
  }
}
