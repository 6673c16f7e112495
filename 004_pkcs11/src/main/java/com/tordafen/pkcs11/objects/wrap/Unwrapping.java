package com.tordafen.pkcs11.objects.wrap;

import static com.tordafen.pkcs11.key.MechanismUtils.getUnwrapMechanism;

import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenDirectory;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.Key;

import java.io.File;

/**
 * Unwrap a secure key in a LP token.
 */
public final class Unwrapping {

    /**
     * Holds static helpers only.
     */
    private Unwrapping() {
    }

    /**
     * Read and unwrap a key from file.
     *
     * @param token LP token
     * @param file source file to read
     * @param unwrappingKey key used to unwrap
     * @return key unwrapped
     * @throws UnwrapException raised if operation fails
     */
    public static Key unwrap(final LPToken token, final File file, final Key unwrappingKey) throws UnwrapException {
        return unwrap(token, new InputFileSource(file), unwrappingKey);
    }

    /**
     * Read and unwrap a key from file.
     *
     * @param token LP token
     * @param file source file to read
     * @param unwrappingKey key used to unwrap
     * @param initializationVector IV for some wrap algorithms, e.g AES.
     * @return key unwrapped
     * @throws UnwrapException raised if operation fails
     */
    public static Key unwrap(final LPToken token, final File file, final Key unwrappingKey,
            final byte[] initializationVector) throws UnwrapException {
        return unwrap(token, new InputFileSource(file), unwrappingKey, initializationVector);
    }

    /**
     * Read and unwrap a key from {@link InputSource}.
     *
     * @param token LP token
     * @param source source to read
     * @param unwrappingKey key used to unwrap
     * @return key unwrapped
     * @throws UnwrapException raised if operation fails
     */
    public static Key unwrap(final LPToken token, final InputSource source, final Key unwrappingKey)
            throws UnwrapException {
        // A null IV means none is supplied to getUnwrapMechanism.
        return unwrap(token, source, unwrappingKey, null);
    }

    /**
     * Read and unwrap a key from {@link InputSource}.
     *
     * @param token LP token
     * @param source source to read
     * @param unwrappingKey key used to unwrap
     * @param initializationVector IV for some wrap algorithms, e.g AES.
     * @return key unwrapped
     * @throws UnwrapException raised if operation fails
     */
    public static Key unwrap(final LPToken token, final InputSource source, final Key unwrappingKey,
            final byte[] initializationVector) throws UnwrapException {

        // A read-write user session is used because unwrapping creates a key object, and PKCS#11
        // needs a read-write session to create token objects. The template read from the file
        // becomes the new key's attribute set, so its CKA_TOKEN decides whether the key is stored
        // on the token.
        Key unwrappedKey = null;
        try {

            // Read wrapped key data
            LPSession session = token.getUserRWSessionPool().select();
            LPTokenDirectory tokenDirectory = token.getTokenDirectory();
            WrappedKey wrappedKey = tokenDirectory.readWrappedKey(source);
            byte[] wrappedKeyData = wrappedKey.getData();
            Key template = wrappedKey.getKey();

            Mechanism mechanism = getUnwrapMechanism(unwrappingKey, initializationVector);
            unwrappedKey = session.unwrapKey(mechanism, unwrappingKey, wrappedKeyData, template);

        } catch (Exception e) {
            // Any failure, from reading the source to the token call, is rethrown as
            // UnwrapException with the cause attached.
            throw new UnwrapException(e.getMessage(), e);
        }
        return unwrappedKey;
    }

}
