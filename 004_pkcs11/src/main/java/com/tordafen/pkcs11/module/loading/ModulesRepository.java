/*
 * Stores module loading options by identifier, with add, remove, lookup and listing operations.
 */
package com.tordafen.pkcs11.module.loading;

public interface ModulesRepository {

	void addModule(ModuleLoadingOptions module) throws ModulesRepositoryException;

	boolean removeModule(String identifier) throws ModulesRepositoryException;

	ModuleLoadingOptions[] getModules();
	
	String[] getModulesIdentifiers();

	ModuleLoadingOptions getModule(String identifier) throws ModulesRepositoryException;

}
