/*
 * Contract for opening a user session in the requested read-only or read-write mode.
 */
package com.tordafen.pkcs11.session;

import iaik.pkcs.pkcs11.TokenException;

public interface UserSessionOpener
{
public LPSession openSessionUser( SessionBehavior behavior ) throws TokenException;
}
