/*
 * Single-method contract that hands out a collection of LPModuleManager objects.
 */
package com.tordafen.pkcs11.module;

import java.util.Collection;

public interface ModuleManagerProvider {

	public Collection<LPModuleManager> getModuleManagers();

}
