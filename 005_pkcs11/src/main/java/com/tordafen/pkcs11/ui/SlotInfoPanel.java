/*
 * Passes the token's slot data, from PKCS11Formatter.getDataSlot, to the DataLinesPanel superclass
 * for display as lines.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.i18n.PKCS11Formatter;
import com.tordafen.pkcs11.token.LPTokenInfo;

public class SlotInfoPanel extends DataLinesPanel {
    private static final long serialVersionUID = 1L;

    public SlotInfoPanel(LPTokenInfo tokenInfo) {
        super(PKCS11Formatter.getDataSlot(tokenInfo));
    }

}
