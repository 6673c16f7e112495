package com.tordafen.pkcs11.test;

import com.tordafen.pkcs11.test.runner.InterfaceMode;

public final class ProgramUIKeyPad
{
	/**
	 * Do not allow this class to be instantiated.
	 */
	private ProgramUIKeyPad() { }

	/**
	 * @param args command arguments (ignored)
	 */
	public static void main(String[] args)
	{
		// Dialog mode with keypad PIN entry is forced, and BouncyCastle is not requested.
		Program.main(new String[] { SyntaxParameters.INTERFACE_MODE_PARAMETER, InterfaceMode.DIALOG.toString(), SyntaxParameters.KEY_PAD_NAME_PARAMETER });
	}
}
