package com.tordafen.pkcs11.test;

import com.tordafen.pkcs11.test.runner.InterfaceMode;

public final class ProgramConsole
{
	/**
	 * Do not allow this class to be instantiated.
	 */
	private ProgramConsole() { }

	public static void main(String[] args)
	{
		// The incoming arguments are ignored; console mode with BouncyCastle is always forced.
		Program.main(new String[] { SyntaxParameters.INTERFACE_MODE_PARAMETER, InterfaceMode.CONSOLE.toString(), SyntaxParameters.USE_BC_NAME_PARAMETER });
	}
}
