/*
 * Prints command-line usage hints to the console in place of a real token test, and writes any
 * reported error's stack trace to the console's error stream.
 */
package com.tordafen.pkcs11.test.help;

import com.tordafen.commons.console.ConsoleIO;
import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TestException;
import com.tordafen.pkcs11.test.runner.TestParameters;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;

/**
 * Help Displayer Test
 *
 */
public class HelpDisplayer implements TokenManagerTest {

	/**
	 * The Console
	 */
	private ConsoleIO consoleIO = new ConsoleIO();

	/**
	 * Default Constructor
	 */
	public HelpDisplayer() {
		super();
	}

	/**
	 * @see com.tordafen.pkcs11.test.runner.TokenManagerTest#run(com.tordafen.pkcs11.test.runner.TestParameters)
	 */
	public void run(final TestParameters parameters) throws TestException {
		// The accepted -ui_mode values come from InterfaceMode.values() joined with "|", so a new
		// enum constant appears here without editing this text.
		consoleIO.getOut().println("Choix du type d'interface : -ui_mode " + ArrayUtils.implode(InterfaceMode.values(), "|"));
		consoleIO.getOut().println("Nom de l'algorithme de calcul d'empreinte: -digest_alg_name \"Nom\"");
	}

	/**
	 * @see com.tordafen.pkcs11.test.runner.TokenManagerTest#displayError(java.lang.Exception)
	 */
	public void displayError(final Exception e) {
		e.printStackTrace(consoleIO.getErr());
	}
}
