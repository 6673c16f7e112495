package com.tordafen.pkcs11.test.runner;

/**
 * Token Manager Test
 *
 */
public interface TokenManagerTest {

    /**
     * Runs a test
     * 
     * @param parameters The Test Parameters
     * @throws TestException
     */
    public void run(TestParameters parameters) throws TestException;

    /**
     * Display Test Error
     * 
     * @param e Test Error
     */
    public void displayError(Exception e);
}
