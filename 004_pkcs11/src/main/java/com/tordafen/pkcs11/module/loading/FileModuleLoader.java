/*
 * Loader that finds candidate files with the file path enumerator; INSTANCE is a shared,
 * ready-made loader.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.module.path.PathListing;

public class FileModuleLoader extends AbstractPathsModuleLoader {
	
	public static final FileModuleLoader INSTANCE = new FileModuleLoader();

	public FileModuleLoader() {
		super(PathListing.FILE_PATH_ENUMERATOR);
	}

}
