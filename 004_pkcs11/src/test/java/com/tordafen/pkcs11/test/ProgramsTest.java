/*
 * Starts the test programs in child JVMs and checks their standard output and error, then checks
 * the token itself after a data object is created. run builds the java command from the running
 * JVM's home and class path and points user.home at the rule's temporary folder. So each test
 * starts with an empty home, and addUserModule must come first when a program needs a registered
 * module. createData reads the new object back through the library, checks its attributes,
 * destroys it and checks that it is gone.
 */
package com.tordafen.pkcs11.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.fileutils.io.OutputFileDestination;
import com.tordafen.pkcs11.TokenManagerDirectory;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.properties.PropertiesModuleLoadingOptionsWriter;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The test programs run as a user starts them, each in its own JVM whose user home is a temporary
 * folder, against the SoftHSM2 token of stubs/softhsm-token.sh (SOFTHSM2_CONF).
 */
public class ProgramsTest {

	/**
	 * The same module file is registered for the programs and loaded directly by the data test.
	 */
	private static final String MODULE = "/usr/lib/softhsm/libsofthsm2.so";

	/**
	 * The text the signing program prints on success; the tests check for it and for its absence.
	 */
	private static final String SUCCESS = "Signature generated with success.";

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void consoleSignsWithTheChosenKeyEntry() throws Exception {
		addUserModule();
		// Input picks key entry 1, then gives the user PIN, each ended by a newline; the listing
		// must show both the RSA and the EC entries.
		String[] result = run("1\n123456\n", ProgramConsole.class.getName());
		assertTrue(result[0], result[0].contains("CN=RSA Test") && result[0].contains("CN=EC Test"));
		assertTrue(result[0] + result[1], result[0].contains(SUCCESS));
	}

	@Test
	public void consoleWrongPinEndsInTheErrorPath() throws Exception {
		addUserModule();
		// A wrong PIN: the success line must be missing and the token's error code must show on
		// standard error.
		String[] result = run("1\n0000\n", ProgramConsole.class.getName());
		assertFalse(result[0], result[0].contains(SUCCESS));
		assertTrue(result[1], result[1].contains("CKR_PIN_INCORRECT"));
	}

	@Test
	public void unknownInterfaceModeShowsTheHelp() throws Exception {
		// An unknown mode is parsed as no mode, for which the test factory gives the help.
		String[] result = run("", Program.class.getName(), SyntaxParameters.INTERFACE_MODE_PARAMETER, "UNKNOWN");
		assertTrue(result[0], result[0].contains("-ui_mode DIALOG|CONSOLE"));
	}

	@Test
	public void createDataPutsTheDataObjectOnTheToken() throws Exception {
		Properties data = new Properties();
		try (InputStream in = new FileInputStream("../data.properties")) {
			data.load(in);
		}
		// nanoTime makes the label unique, so an object left by an earlier run is not found by
		// mistake.
		String label = "ProgramsTest " + System.nanoTime();
		data.setProperty("CKA_LABEL", label);
		File dataFile = home.newFile("data.properties");
		try (OutputStream out = new FileOutputStream(dataFile)) {
			data.store(out, null);
		}

		// The program gets the rewritten properties file, whose label is the unique one set above.
		String[] result = run("", ProgramCreateData.class.getName(), dataFile.getPath());

		LPModule module = LPModule.getInstance(new File(MODULE));
		module.initialize();
		LPToken token = null;
		// If several tokens match the label prefix, the last one wins.
		for (LPToken candidate : module.getTokens()) {
			if (candidate.getTokenIdentifier().getLabel().startsWith(data.getProperty("PKCS11_TOKEN_LABEL"))) {
				token = candidate;
			}
		}
		try {
			// The object is looked up by its unique label; standard error is the failure message
			// if it is missing.
			Data object = ObjectFinding.findFirstDataByLabel(token.getUserROSession(), label);
			assertNotNull(result[1], object);
			try {
				assertEquals(data.getProperty("CKA_APPLICATION"), new String(object.getApplication().getCharArrayValue()));
				// The object id is stored DER-encoded, so it is parsed back to dotted form before
				// comparing.
				assertEquals(data.getProperty("CKA_OBJECT_ID"), ASN1ObjectIdentifier.getInstance(object.getObjectID().getByteArrayValue()).getId());
				assertArrayEquals(BinaryCodecs.BASE64.decode(data.getProperty("CKA_VALUE")), object.getValue().getByteArrayValue());
			} finally {
				// The object is destroyed even if an attribute check fails, so no test object
				// stays on the token.
				LPSessionUtils.destroyObjects(token, object);
			}
			assertNull(ObjectFinding.findFirstDataByLabel(token.getUserROSession(), label));
		} finally {
			// Releases the token opened by this test, whatever the result.
			token.destroy();
		}
	}

	/**
	 * Writes the SoftHSM2 module into the user's module repository, as the dialog's "+" does.
	 */
	private void addUserModule() throws Exception {
		// Builds the user's module repository under the temporary home; mkdirs also creates the
		// missing parent folders.
		File modules = new File(home.getRoot(), ".lp/" + TokenManagerDirectory.TOKEN_MANAGER_DIRECTORY_NAME + "/modules");
		modules.mkdirs();
		new PropertiesModuleLoadingOptionsWriter().write(ModuleLoadingOptions.getInstanceFromFile(new File(MODULE), "SoftHSM2"),
				new OutputFileDestination(new File(modules, "softhsm2.properties")));
	}

	/**
	 * Runs a program with this classpath and the input on its standard input; gives its standard
	 * output and error.
	 */
	private String[] run(final String input, final String... mainAndArguments) throws Exception {
		// The java binary of the running JVM, the temporary home, and the cryptoki module with its
		// wrapper package exported, so the child runs with the same classpath as this test.
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home.getRoot(), "--add-modules", "jdk.crypto.cryptoki",
				"--add-exports", "jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(mainAndArguments));
		// Standard error goes to a file, so only standard output has to be drained through a pipe.
		File err = home.newFile();
		Process process = new ProcessBuilder(command).redirectError(err).start();
		// Closing standard input after writing gives the program end of input once it has read
		// everything.
		try (OutputStream in = process.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// Reading standard output to its end before waiting keeps the child from blocking on a
		// full pipe; the wait then only checks that it ended within 60 seconds.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return new String[] { out, new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8) };
	}
}
