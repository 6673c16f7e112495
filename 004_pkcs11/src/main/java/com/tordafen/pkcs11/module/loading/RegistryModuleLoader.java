/*
 * Loader that finds candidate files with the registry path enumerator; INSTANCE is a shared,
 * ready-made loader.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.module.path.PathListing;

public class RegistryModuleLoader extends AbstractPathsModuleLoader {

	public static final RegistryModuleLoader INSTANCE = new RegistryModuleLoader();

	public RegistryModuleLoader() {
		super(PathListing.REGISTRY_PATH_ENUMERATOR);
	}

}
