/*
 * Declares a holder of LPModule instances that callers can add to, remove from and list; adding
 * and removing may throw ModulesHandlerException.
 */
package com.tordafen.pkcs11.module;

import java.util.Collection;

public interface LPModulesHandler {

	public void addModule(LPModule nativeModule) throws ModulesHandlerException;

	public void removeModule(LPModule nativeModule) throws ModulesHandlerException;

	public Collection<LPModule> getModules();
	
}
