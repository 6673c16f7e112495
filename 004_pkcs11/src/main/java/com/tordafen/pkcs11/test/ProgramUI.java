package com.tordafen.pkcs11.test;

import com.tordafen.pkcs11.test.runner.InterfaceMode;

public final class ProgramUI
{
	/**
	 * Do not allow this class to be instantiated.
	 */
	private ProgramUI() { }

	public static void main(String[] args)
	{
		// The incoming arguments are ignored; dialog mode with BouncyCastle is always forced.
		Program.main(new String[] { SyntaxParameters.INTERFACE_MODE_PARAMETER, InterfaceMode.DIALOG.toString(), SyntaxParameters.USE_BC_NAME_PARAMETER });
	}
}
