/*
 * Builder that returns a new ConsolePINProvider on the stored ConsoleIO for every build call,
 * ignoring the parent, PIN repositories, parameters and requested type. If setConsoleIO was never
 * called, the null console makes ConsolePINProvider create its own default ConsoleIO.
 */
package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.console.ConsoleIO;

public class ConsolePINProviderBuilder implements PINProviderBuilder
{
  private ConsoleIO consoleIO;

  @Override
  public void setConsoleIO( ConsoleIO consoleIO )
  {
    this.consoleIO = consoleIO;
  }

  @Override
  public void setParent( Object parent )
  {
    // Do Nothing
  }

  @Override
  public void setPinRepositories( PINRepositories pinRepositories )
  {
    // Do Nothing
  }

  @Override
  public void setParameters( PINProviderParameters parameters )
  {
    // Do Nothing
  }

  @Override
  public PINProvider build( PINProviderType type )
  {
    return new ConsolePINProvider( consoleIO );
  }
}
