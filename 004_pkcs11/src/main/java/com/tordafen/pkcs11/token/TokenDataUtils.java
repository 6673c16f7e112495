/*
 * Resolves a "tokens" subdirectory under the token manager directory once, at class load, and
 * creates it with any missing parents; the class has no instances.
 */
package com.tordafen.pkcs11.token;

import com.tordafen.pkcs11.TokenManagerDirectory;

import java.io.File;

public final class TokenDataUtils {

	private static final String TOKENS_DIRECTORY_NAME = "tokens";

	public static final File DEFAULT_TOKENS_DIRECTORY;

	static {
		File tokenManagerDirectory = TokenManagerDirectory.TOKEN_MANAGER_DIRECTORY;
		DEFAULT_TOKENS_DIRECTORY = new File(tokenManagerDirectory, TOKENS_DIRECTORY_NAME);
		DEFAULT_TOKENS_DIRECTORY.mkdirs();
	}

	private TokenDataUtils() {
	}
}
