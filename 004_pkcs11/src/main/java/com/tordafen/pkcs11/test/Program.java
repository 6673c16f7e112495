package com.tordafen.pkcs11.test;

public final class Program
{
	/**
	 * Do not allow this class to be instantiated.
	 */
	private Program() { }

	/**
	 * Running test that communicates with LP tokens. 
	 * @param args command arguments
	 */
	public static void main(String[] args)
    {
		// The default test parameters apply to anything missing from the arguments.
		TestRunner runner = new TestRunner();
		runner.run(args);
    }
}
