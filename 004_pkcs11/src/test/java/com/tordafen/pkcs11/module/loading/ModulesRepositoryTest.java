package com.tordafen.pkcs11.module.loading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.tordafen.pkcs11.TokenManagerDirectory;
import com.tordafen.pkcs11.module.loading.properties.ModulesDirectoryUtils;
import com.tordafen.pkcs11.module.loading.properties.PropertiesDirectoryModulesRepository;
import com.tordafen.pkcs11.session.login.PINProviderType;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The module repository under the token manager directory, with the user home moved to a temporary folder.
 */
public class ModulesRepositoryTest
{
	/**
	 * Read from the environment, which moving user.home leaves alone, so it still marks the real
	 * home.
	 */
	private static final String REAL_HOME = System.getenv("HOME");

	static {
		// The token manager directory is taken from user.home when its class loads; unless the build has
		// already moved user.home, it is moved here so that no real user file is touched.
		if (REAL_HOME == null || new File(REAL_HOME).equals(new File(System.getProperty("user.home")))) {
			try {
				System.setProperty("user.home", Files.createTempDirectory("lphome").toString());
			}
			catch (final IOException e) {
				// A static initializer cannot throw a checked exception; a failure here makes the
				// class fail to load.
				throw new UncheckedIOException(e);
			}
		}
	}

	@Test
	public void repositoryAddsListsReadsAndRemovesModuleOptions() throws Exception
	{
		// Another class of the same JVM may have set the directory from the real home before this class loaded.
		final File tokenManagerDirectory = TokenManagerDirectory.TOKEN_MANAGER_DIRECTORY;
		// Skips the test instead of failing it, since files would be written under the real home.
		assumeFalse("token manager directory in the real home: " + tokenManagerDirectory,
				REAL_HOME != null && tokenManagerDirectory.toPath().startsWith(REAL_HOME));
		final File directory = ModulesDirectoryUtils.DEFAULT_MODULES_DIRECTORY;

		final ModulesRepository repository = new PropertiesDirectoryModulesRepository();
		final ModuleLoadingOptions options = ModuleLoadingOptions.getInstanceFromFile(new File("/usr/lib/softhsm/libsofthsm2.so"), "SoftHSM in repository");
		options.setPinProviderType(PINProviderType.CONSOLE);
		options.setSessionPoolUserROSize(4);
		repository.addModule(options);

		// The file name comes from the library name: "libsofthsm2.so" gives "softhsm2.properties".
		assertTrue(new File(directory, "softhsm2.properties").isFile());
		assertArrayEquals(new String[] { "softhsm2" }, repository.getModulesIdentifiers());
		final ModuleLoadingOptions read = repository.getModule("softhsm2");
		assertEquals("SoftHSM in repository", read.getName());
		assertEquals("/usr/lib/softhsm/libsofthsm2.so", read.getLocations().getPathLocation());
		assertEquals(PINProviderType.CONSOLE, read.getPinProviderType());
		assertEquals(4, read.getSessionPoolUserROSize());
		// Exactly one module is expected, which holds only while the modules directory starts out
		// empty.
		assertEquals(1, repository.getModules().length);

		assertTrue(repository.removeModule("softhsm2"));
		assertEquals(0, repository.getModulesIdentifiers().length);
		// A second removal of the same identifier finds nothing and returns false.
		assertFalse(repository.removeModule("softhsm2"));
	}
}
