package com.tordafen.pkcs11.token;

import com.tordafen.fileutils.io.InputSource;
import com.tordafen.fileutils.io.OutputFileDestination;
import com.tordafen.pkcs11.TokenManagerDirectory;
import com.tordafen.pkcs11.key.KeyUtils;
import com.tordafen.pkcs11.objects.wrap.PropertiesWrappedKeyReader;
import com.tordafen.pkcs11.objects.wrap.PropertiesWrappedKeyWriter;
import com.tordafen.pkcs11.objects.wrap.WrappedKey;

import iaik.pkcs.pkcs11.objects.Key;

import java.io.File;
import java.io.IOException;

/**
 * Directory of one token under the token manager directory (LPDIR/tokenmanager/tokens/SERIAL_LABEL),
 * where the keys wrapped on this token are stored.
 */
public class LPTokenDirectory {

	private static final String TOKENS_DIRECTORY_NAME = "tokens";
	private static final String WRAPPED_KEY_FILE_EXTENSION = ".properties";

	private final File directory;

	/**
	 * The directory is only named here; it is created when the first wrapped key is written.
	 */
	public LPTokenDirectory(final LPTokenInfo tokenInfo) {
		final TokenIdentifier tokenIdentifier = tokenInfo.getTokenIdentifier();
		// PKCS#11 pads the serial and label with blanks, so both are trimmed; e.g. "1234  " and
		// "LPTOKEN  " give "1234_LPTOKEN".
		final String name = tokenIdentifier.getSerialNumber().trim() + "_" + tokenIdentifier.getLabel().trim();
		// toFileName turns a slash or colon in the serial or label into '_', so the name stays a
		// single directory level.
		directory = new File(new File(TokenManagerDirectory.TOKEN_MANAGER_DIRECTORY, TOKENS_DIRECTORY_NAME), toFileName(name));
	}

	public WrappedKey readWrappedKey(final InputSource source) throws IOException {
		return new PropertiesWrappedKeyReader().read(source);
	}

	/**
	 * Writes the wrapped key to a file named after the ids of the wrapped and the wrapping key, e.g.
	 * "01_A0.properties", replacing a file of the same name.
	 */
	public File writeWrappedKey(final Key nativeWrappingKey, final WrappedKey wrappedKey) throws IOException {
		// isDirectory is tested first, so an existing directory is not an error; mkdirs also
		// creates the tokens directory above it.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create the token directory " + directory);
		}
		// The ids also go through toFileName, so a character outside the kept set becomes '_'.
		final String name = KeyUtils.computeId(wrappedKey.getKey()) + "_" + KeyUtils.computeId(nativeWrappingKey);
		final File file = new File(directory, toFileName(name) + WRAPPED_KEY_FILE_EXTENSION);
		new PropertiesWrappedKeyWriter().write(wrappedKey, new OutputFileDestination(file));
		return file;
	}

	/**
	 * Keeps letters, digits, '.', '-' and '_'; any other character (blank, slash, colon...) becomes '_'.
	 */
	private static String toFileName(final String name) {
		// Each replaced character becomes exactly one '_', so the length is kept; e.g. "A B/C"
		// gives "A_B_C".
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
