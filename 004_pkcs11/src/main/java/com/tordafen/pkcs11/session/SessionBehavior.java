/*
 * Maps a read-write boolean to RW_SESSION (true) or RO_SESSION (false) with fromValue, and maps it
 * back with getValue.
 */
package com.tordafen.pkcs11.session;

public enum SessionBehavior
{
  RW_SESSION( true ), RO_SESSION( false );

  public static SessionBehavior fromValue( boolean value )
  {
    if( value )
      return RW_SESSION;
    else
      return RO_SESSION;
  }

  private boolean value;

  private SessionBehavior( boolean value )
  {
    this.value = value;
  }

  public boolean getValue()
  {
    return this.value;
  }
}
