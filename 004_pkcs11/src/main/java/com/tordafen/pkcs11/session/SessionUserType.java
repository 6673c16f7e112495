package com.tordafen.pkcs11.session;

/**
 * SO maps to false and USER to true; getValue returns that flag.
 */
public enum SessionUserType
{
  SO( false ), USER( true );

  /**
   * Constructor for internal use
   *
   * @param _value
   *          a boolean value, which is true if it represents an User session and false if it is a CryptoOfficer
   *          session.
   */
  private SessionUserType( boolean _value )
  {
    value = _value;
  }

  private boolean value;

  /**
   * Retrieve the associated boolean value.
   *
   * @return <code>true</code> if this session is a user session and <code>false</code> if it is a CryptoOfficer session.
   */
  public boolean getValue()
  {
    return this.value;
  }
}
