/*
 * Loads the SoftHSM2 library through LPModule in three ways: straight from its file, from a
 * properties file of module options, and from a file that is not a module. getInstance only
 * resolves the file; the library is loaded and the state becomes INITIALIZED only in initialize.
 * Tokens are found by their trimmed label, and the tests check the module's and token's formatted
 * info and the name, identifier, description, PIN provider and token identifier taken from the
 * options.
 */
package com.tordafen.pkcs11.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.pkcs11.i18n.PKCS11Formatter;
import com.tordafen.pkcs11.module.loading.ModuleLoaderException;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.properties.PropertiesModuleLoadingOptionsReader;
import com.tordafen.pkcs11.session.login.FixedPINProvider;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.SNTokenIdentifier;

import iaik.pkcs.pkcs11.TokenException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/**
 * Loads the SoftHSM2 module (SOFTHSM2_CONF) through LPModule, from its file and from a module options file.
 */
public class LPModuleTest
{
	/**
	 * A fixed system path, so these tests need SoftHSM2 installed at that location.
	 */
	private static final File SOFTHSM = new File("/usr/lib/softhsm/libsofthsm2.so");

	/**
	 * PKCS#11 token labels are fixed-width and blank-padded, so the label is trimmed before it is
	 * compared. A missing token fails the test with an AssertionError that names the module.
	 */
	private static LPToken findToken(final LPModule module, final String label)
	{
		for (final LPToken token : module.getTokens()) {
			if (token.getTokenInfo().getLabel().trim().equals(label)) {
				return token;
			}
		}
		throw new AssertionError("no token " + label + " on " + module);
	}

	@Test
	public void moduleFromFileListsTokenAndFormatsItsInfo() throws Exception
	{
		final LPModule module = LPModule.getInstance(SOFTHSM);
		module.initialize();
		// initialize is what moves the module into the INITIALIZED state.
		assertEquals(ModuleState.INITIALIZED, module.getState());

		// The formatted lines are joined through toString and searched as a single string for the
		// module's description.
		final List<String> moduleLines = PKCS11Formatter.getStringsInfo(module.getInfo());
		assertTrue(moduleLines.toString(), moduleLines.toString().contains("SoftHSM"));

		final LPToken token = findToken(module, "LPTOKEN");
		final List<String> tokenLines = PKCS11Formatter.getStringsTokenInfo(token.getTokenInfo());
		assertTrue(tokenLines.toString(), tokenLines.toString().contains("LPTOKEN"));
		// The serial number is a padded fixed-width field too, so it is trimmed before the search.
		assertTrue(tokenLines.toString(), tokenLines.toString().contains(token.getTokenInfo().getSerialNumber().trim()));
	}

	@Test
	public void moduleFromOptionsFileTakesItsNameAndSettings() throws Exception
	{
		// A link of its own gives a module not yet met in this JVM, so the options read here are the ones kept.
		final Path dir = Files.createTempDirectory("lpmodule");
		final Path link = Files.createSymbolicLink(dir.resolve("libsofthsmopts.so"), SOFTHSM.toPath());
		final Path optionsFile = dir.resolve("softhsm-options.properties");
		// The options name the native library through the link, set a description, choose the
		// FIXED PIN provider and identify tokens by serial number only.
		Files.write(optionsFile, ("PKCS11_NATIVE_MODULE=" + link + "\nMODULE_NAME=SoftHSM from options\n"
				+ "PIN_PROVIDER=FIXED\nTOKEN_IDENTIFIER_TYPE=SERIAL_NUMBER_ONLY\n").getBytes(StandardCharsets.ISO_8859_1));

		final ModuleLoadingOptions options = new PropertiesModuleLoadingOptionsReader().read(new InputFileSource(optionsFile.toFile()));
		final LPModule module = LPModule.getInstance(options);
		module.initialize();

		// The values are derived as follows: MODULE_NAME becomes the description, the options file
		// name "softhsm-options.properties" without its extension becomes the identifier
		// "softhsm-options", and the link's file name "libsofthsmopts.so" becomes the name.
		assertEquals("SoftHSM from options", module.getDescription());
		assertEquals("softhsm-options", module.getIdentifier());
		assertEquals("libsofthsmopts.so", module.getName());
		assertTrue(module.getPinProvider() instanceof FixedPINProvider);
		assertEquals(ModuleState.INITIALIZED, module.getState());
		final LPToken token = findToken(module, "LPTOKEN");
		// A token's description starts with the description of its module.
		assertTrue(token.getDescription(), token.getDescription().startsWith("SoftHSM from options"));
		// TOKEN_IDENTIFIER_TYPE=SERIAL_NUMBER_ONLY yields serial-number identifiers for the
		// tokens.
		assertTrue(token.getTokenIdentifier() instanceof SNTokenIdentifier);
	}

	@Test
	public void fileThatIsNotAModuleIsRefused() throws Exception
	{
		// The file has the .so suffix, but its content is plain text, so only loading the library
		// can reveal that it is not a module.
		final File notModule = Files.createTempFile("libnotamodule", ".so").toFile();
		Files.write(notModule.toPath(), "not a shared library".getBytes(StandardCharsets.US_ASCII));
		final LPModule module = LPModule.getInstance(notModule);
		try {
			module.initialize();
			fail("a text file was initialized as a PKCS#11 module");
		}
		catch (final TokenException e) {
			// Refused when the library is loaded, at initialization: getInstance only checks that the file exists.
			assertTrue(e.getMessage(), e.getMessage().contains(notModule.getName()));
			// When initialization fails, the module does not reach the INITIALIZED state.
			assertNotEquals(ModuleState.INITIALIZED, module.getState());
		}
		// A file that does not exist is refused earlier, by getInstance itself, with a
		// ModuleLoaderException instead of a TokenException.
		try {
			LPModule.getInstance(new File(notModule.getParentFile(), "libmissingmodule.so"));
			fail("a missing file was loaded as a PKCS#11 module");
		}
		catch (final ModuleLoaderException e) {
			assertEquals("No PKCS#11 module file has been found", e.getMessage());
		}
	}
}
