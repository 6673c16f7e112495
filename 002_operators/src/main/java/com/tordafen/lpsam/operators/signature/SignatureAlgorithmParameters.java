package com.tordafen.lpsam.operators.signature;

/**
 * Signature parameters, currently there is only one possible parameter : PSS parameters.
 */
public class SignatureAlgorithmParameters {

    /**
     * Not initialized, so that default values can be forbidden.
     */
    private PSSParameters pssParameters;

    /**
     * Null unless it was set; a null value makes RSASSA-PSS validation fail.
     */
    public PSSParameters getPssParameters() {
        return pssParameters;
    }

    public void setPssParameters(PSSParameters pssParameters) {
        this.pssParameters = pssParameters;
    }
}
