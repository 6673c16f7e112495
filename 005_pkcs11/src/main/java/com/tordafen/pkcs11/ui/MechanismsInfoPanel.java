/*
 * Passes the token's mechanism data, as produced by PKCS11Formatter.getDataMechanisms, to the
 * DataMultiLinesPanel superclass for display.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.i18n.PKCS11Formatter;
import com.tordafen.pkcs11.token.LPTokenInfo;

public class MechanismsInfoPanel extends DataMultiLinesPanel {
    private static final long serialVersionUID = 1L;

    public MechanismsInfoPanel(LPTokenInfo tokenInfo) {
        super(PKCS11Formatter.getDataMechanisms(tokenInfo));
    }

}
