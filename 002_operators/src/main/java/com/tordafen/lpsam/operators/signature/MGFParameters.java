/*
 * Wraps the MGF1 parameters; for RSASSA-PSS input the validator rejects a null wrapper or a null
 * MGF1 field.
 */
package com.tordafen.lpsam.operators.signature;

public class MGFParameters {

    private MGF1Parameters mgf1Parameters;

    public MGF1Parameters getMgf1Parameters() {
        return mgf1Parameters;
    }

    public void setMgf1Parameters(MGF1Parameters mgf1Parameters) {
        this.mgf1Parameters = mgf1Parameters;
    }
}
