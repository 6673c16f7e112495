/*
 * Advertises only the CONSOLE PIN provider type and hands out a new ConsolePINProviderBuilder on
 * each createBuilder call.
 */
package com.tordafen.pkcs11.session.login;

import java.util.Collections;
import java.util.Set;

public class ConsolePINProviderBuilderProvider implements PINProviderBuilderProvider
{
  @Override
  public Set<PINProviderType> getSupportedTypes()
  {
    return Collections.singleton( PINProviderType.CONSOLE );
  }

  @Override
  public PINProviderBuilder createBuilder()
  {
    return new ConsolePINProviderBuilder();
  }
}
