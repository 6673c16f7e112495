package com.tordafen.pkcs11.test;

import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.utils.ParametersParser;
import com.tordafen.pkcs11.test.factory.TokenManagerTestFactory;
import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TestParameters;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;
import com.tordafen.pkcs11.test.spi.ServiceTokenManagerTestFactory;

public class TestRunner
{
	/**
	 * Default test parameters, used when a parameter is missing from the command arguments.
	 */
	private TestParameters defaultParameters;
	
	/**
	 * Creates a new test runner with new default test parameters.
	 */
	public TestRunner()
	{
		// The defaults are whatever a new TestParameters holds.
		this(new TestParameters());
	}
	
	/**
	 * Creates a new test runner with the specified default parameters.
	 * @param defaultParameters default test parameters
	 */
	public TestRunner(TestParameters defaultParameters)
	{
		this.defaultParameters = defaultParameters;
	}
	
	/**
	 * Running test that communicates with LP tokens. 
	 * @param args command arguments
	 */
	public void run(String[] args)
    {
		TestParameters runtimeParameters = parseRuntimeParameters(args);
		
		TokenManagerTest tokenManagerTest = createTest(runtimeParameters.getInterfaceMode());
		
		try
		{
			tokenManagerTest.run(runtimeParameters);
		}
		catch (Exception ex)
		{
			// Failures are reported through the selected interface instead of being thrown out of
			// main.
			tokenManagerTest.displayError(ex);
		}
    }
	
	private TestParameters parseRuntimeParameters(String[] args)
	{
		// A fresh object is filled so the default parameters are never modified.
		TestParameters runtimeParameters = new TestParameters();
		
		InterfaceMode uiMode = (InterfaceMode) ParametersParser.parseEnum(args, SyntaxParameters.INTERFACE_MODE_PARAMETER, InterfaceMode.class, defaultParameters.getInterfaceMode());
		runtimeParameters.setInterfaceMode(uiMode);
		
		String digestAlgName = ParametersParser.parseString(args, SyntaxParameters.DIGEST_ALGORITHM_NAME_PARAMETER, defaultParameters.getDigestAlgorithName());
		runtimeParameters.setDigestAlgorithName(digestAlgName);
		
		// Keypad use comes only from the flag and ignores the default parameters.
		runtimeParameters.setUseKeypad(ParametersParser.isInCommand(args, SyntaxParameters.KEY_PAD_NAME_PARAMETER));
		
		// Install the BouncyCastle provider when requested and use it for the test.
		if (ParametersParser.isInCommand(args, SyntaxParameters.USE_BC_NAME_PARAMETER))
		{
			// The provider is installed before its name is recorded, so later lookups by that name
			// succeed.
			SecurityUtils.installBCProviderIfNeeded();
			runtimeParameters.setProvider(SecurityUtils.getProviderName());
		}
		
		return runtimeParameters;
	}
	
	private TokenManagerTest createTest(InterfaceMode mode)
	{
		// The implementation for the requested mode is found through the service factory.
		TokenManagerTestFactory tokenManagerTestFactory = new ServiceTokenManagerTestFactory();
		return tokenManagerTestFactory.create(mode);
	}
}
