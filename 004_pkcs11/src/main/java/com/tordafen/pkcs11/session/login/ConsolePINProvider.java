package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.console.ConsoleIO;
import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.token.LPTokenInfo;

import java.io.PrintStream;

/**
 * PIN provider that actually read the PIN from the current console.
 */
public class ConsolePINProvider implements PINProvider
{
  /**
   * Message keys for the numbered advice list printed by askToRetry, in display order.
   */
  private static final String[] ADVICE =
      {
          "AskToRetryDialog.Advice.CheckKeys",
          "AskToRetryDialog.Advice.CheckToken",
          "AskToRetryDialog.Advice.CheckModify",
          "AskToRetryDialog.Advice.CheckVendor" };

  private ConsoleIO consoleIO;
  /**
   * Enabled or disabled the ask to retry
   */
  private boolean askToRetryEnabled;

  /**
   * Constructor.
   * <p>
   * Builds a new console PIN provider that is associated to console streams of current Java process.
   */
  public ConsolePINProvider()
  {
    this( new ConsoleIO() );
  }

  /**
   * Constructor.
   *
   * @param consoleIO
   *          the associated console
   */
  public ConsolePINProvider( ConsoleIO consoleIO )
  {
    this.consoleIO = consoleIO;
    // A null console falls back to the process console streams.
    if( this.consoleIO == null )
    {
      this.consoleIO = new ConsoleIO();
    }
    // Retry prompting is off until setAskToRetryEnabled(true) is called.
    this.askToRetryEnabled = false;
  }

  /**
   * Ask the PIN to user and return it.
   *
   * @param context
   *          the required login context
   * @return the retrieved PIN.
   * @throws PKCS11AuthenticationCanceledException
   *           if user has canceled the PIN initialization dialog.
   */
  @Override
  public char[] askPIN( LoginContext context ) throws PKCS11AuthenticationCanceledException
  {
    LPTokenInfo tokenInfo = context.getTokenInfo();
    PrintStream out = consoleIO.getOut();
    Object loginItem = context.getItem();
    if( loginItem != null )
    {
      out.println( LoginMessages.getLabelMessage( "Subject", loginItem.toString() ) );
    }

    displayLoginContext( context );
    out.println( PKCS11Messages.getLabelMessage( "Info.ManufacturerID", tokenInfo.getModuleInfo().getManufacturerID() ) );
    // PIN counter warnings go to stderr before the prompt so they stay visible.
    if( context.isPinCountLow() )
    {
      consoleIO.getErr().println( PKCS11Messages.getMessage( "TokenInfo.PINCountLow" ) );
    }
    if( context.isPinFinalTry() )
    {
      consoleIO.getErr().println( PKCS11Messages.getMessage( "TokenInfo.PINFinalTry" ) );
    }

    out.print( LoginMessages.getLabelMessage( "PIN", " " ) );
    // The PIN is returned without being copied or cleared here; the caller owns the array.
    return consoleIO.getIn().readPassword();
  }

  /**
   * Method called by framework when associated PIN login succeeded.
   *
   * @param context
   *          the login context on which associated PIN has succeeded.
   */
  @Override
  public void onLoginSuccess( LoginContext context )
  {
    displayLoginContext( context );
  }

  /**
   * Method called by framework when associated PIN login failed.
   *
   * @param context
   *          the login context on which associated PIN has failed.
   * @param error
   *          an exception that contains details on login error
   */
  @Override
  public void onLoginError( LoginContext context, Exception error )
  {
    // The full stack trace is printed to stderr in addition to the error message.
    PrintStream err = consoleIO.getErr();
    err.println( LoginMessages.getMessage( "LoginError.Title" ) );
    displayLoginContext( context );
    err.println( LoginMessages.getMessage( "LoginError.Warning" ) );
    err.println( PKCS11Messages.getErrorMessage( error ) );
    error.printStackTrace( err );
  }

  /**
   * Return if the 'ask to retry' dialog box is enable or not.
   * <p>
   * The ask to retry dialog box is displayed to user to ask if user want to retry login or not.
   * </p>
   *
   * @return <code>true</code> if enable, {@code false} otherwise
   */
  @Override
  public boolean isAskToRetryEnabled()
  {
    return askToRetryEnabled;
  }

  /**
   * Change the 'ask to retry' activation flag.
   *
   * @param askToRetryEnabled
   *          <code>true</code> if enable, {@code false} otherwise
   */
  public void setAskToRetryEnabled( boolean askToRetryEnabled )
  {
    this.askToRetryEnabled = askToRetryEnabled;
  }

  /**
   * Ask to retry the login.
   *
   * @param context
   *          the current login context that has just failed and user is asked to retry again.
   * @see #setAskToRetryEnabled(boolean)
   * @return if user accepts to retry the login.
   */
  @Override
  public boolean askToRetry( LoginContext context )
  {
    PrintStream out = consoleIO.getOut();
    PrintStream err = consoleIO.getErr();
    boolean response = false;
    err.println( LoginMessages.getMessage( "AskToRetryDialog.Title" ) );
    out.println( LoginMessages.getLabelMessage( "AskToRetryDialog.Status", context.getUserName() ) );
    out.println( PKCS11Messages.getLabelMessage( "TokenInfo.PINCountLow", context.isPinCountLow() ) );
    out.println( PKCS11Messages.getLabelMessage( "TokenInfo.PINFinalTry", context.isPinFinalTry() ) );
    err.println( LoginMessages.getMessage( "AskToRetryDialog.Warning" ) );
    out.println( LoginMessages.getMessage( "AskToRetryDialog.Advice" ) );
    // Advice items are numbered from 1, for example "1: " followed by the first advice text.
    for( int i = 0; i < ADVICE.length; i++ )
    {
      out.println( LoginMessages.getMessageWithColon( Integer.toString( i + 1 ), LoginMessages.getMessage( ADVICE[i] ) ) );
    }
    out.println();
    out.print( LoginMessages.getMessage( "AskToRetryDialog.Question" ) );
    out.print( LoginMessages.getMessage( "AskToRetryDialog.Question.Answers" ) );
    // Any line that contains the localized yes answer counts as consent, so "yes" matches when the
    // answer is "y".
    String line = consoleIO.getIn().readLine();
    response = line.trim().contains( LoginMessages.getMessage( "AskToRetryDialog.Question.Answers.Yes" ) );
    return response;
  }

  @Override
  public void onLogout( LoginContext context )
  {
    displayLoginContext( context );
  }

  /**
   * Shared context dump used when asking for a PIN, on success and on logout.
   */
  private void displayLoginContext( LoginContext context )
  {
    LPTokenInfo tokenInfo = context.getTokenInfo();
    PrintStream out = consoleIO.getOut();
    out.println( LoginMessages.getLabelMessage( "PINUsage", context.getUsage() ) );
    out.println( PKCS11Messages.getLabelMessage( "TokenInfo.SerialNumber", tokenInfo.getSerialNumber() ) );
    out.println( PKCS11Messages.getLabelMessage( "TokenInfo.Label", tokenInfo.getLabel() ) );
    out.println( PKCS11Messages.getLabelMessage( "Token.SessionReadWriteBehavior", context.getBehavior() ) );
    out.println( PKCS11Messages.getLabelMessage( "Session.UserType", context.getUserType() ) );
  }

}
