/*
 * Package-private callbacks for token removal and insertion, each given a plain EventObject.
 */
package com.tordafen.pkcs11.ui;

import java.util.EventListener;
import java.util.EventObject;

interface TokenEventListener extends EventListener {
    void tokenRemoved(EventObject eventObject);

    void tokenInserted(EventObject eventObject);
}
