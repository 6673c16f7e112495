/*
 * Callbacks from ModuleSelectionPanel for a picked module, the auto-detection entry, and the add
 * and remove buttons.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.module.LPModule;

import java.util.EventListener;

public interface ModuleSelectionListener extends EventListener {
    void moduleSelected(LPModule moduleInfo);

    void autoDetectionSelected();

    void addModuleActionPerformed();

    void removeModuleActionPerformed(LPModule moduleInfo);
}
