package com.tordafen.pkcs11.objects.wrap;

import static com.tordafen.pkcs11.key.MechanismUtils.getWrapMechanism;

import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenDirectory;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.Key;

import java.io.File;

/**
 * Wrap a secure key from a LP token.
 */
public final class Wrapping {

    /**
     * Holds static helpers only.
     */
    private Wrapping() {
    }

    /**
     * Wrap a key to file.
     *
     * @param token LP token.
     * @param nativeWrappingKey key used to wrap another secure key.
     * @param nativeWrappedKey wrapped secure key.
     * @return wrapped key file.
     * @throws WrapException if operation fails.
     */
    public static File wrapToFile(LPToken token, Key nativeWrappingKey,
            Key nativeWrappedKey) throws WrapException {
        // A null IV means none is supplied to getWrapMechanism.
        return wrapToFile(token, nativeWrappingKey, nativeWrappedKey, null);
    }

    /**
     * Wrap a key to file.
     *
     * @param token LP token.
     * @param nativeWrappingKey key used to wrap another secure key.
     * @param nativeWrappedKey wrapped secure key.
     * @param initializationVector IV for some wrap algorithms, e.g AES.
     *
     * @return wrapped key file.
     * @throws WrapException if operation fails.
     */
    public static File wrapToFile(LPToken token, Key nativeWrappingKey,
            Key nativeWrappedKey, byte[] initializationVector) throws WrapException {

        File wrapped = null;
        try {

            // The key is wrapped first, so nothing is written when the token call fails.
            WrappedKey wrappedKey = wrap(token, nativeWrappingKey, nativeWrappedKey, initializationVector);
            LPTokenDirectory tokenDirectory = token.getTokenDirectory();
            // The returned File is whatever the token directory wrote. Failures from either step
            // surface as WrapException.
            wrapped = tokenDirectory.writeWrappedKey(nativeWrappingKey, wrappedKey);

        } catch (Exception e) {
            throw new WrapException(e.getMessage(), e);
        }
        return wrapped;
    }

    /**
     * Get a key in wrapped format.
     *
     * @param token LP token.
     * @param nativeWrappingKey key used to wrap another secure key.
     * @param nativeWrappedKey wrapped secure key.
     * @return wrapped key.
     * @throws WrapException if operation fails.
     */
    public static WrappedKey wrap(LPToken token, Key nativeWrappingKey,
            Key nativeWrappedKey) throws WrapException {
        // A null IV means none is supplied to getWrapMechanism.
        return wrap(token, nativeWrappingKey, nativeWrappedKey, null);
    }

    /**
     * Get a key in wrapped format.
     *
     * @param token LP token.
     * @param nativeWrappingKey key used to wrap another secure key.
     * @param nativeWrappedKey wrapped secure key.
     * @param initializationVector IV for some wrap algorithms, e.g AES.
     *
     * @return wrapped key data structure.
     * @throws WrapException if operation fails.
     */
    public static WrappedKey wrap(LPToken token, Key nativeWrappingKey,
            Key nativeWrappedKey, byte[] initializationVector) throws WrapException {
        WrappedKey wrapped = null;
        try {

            // A read-only session is enough, since wrapping only reads existing keys and creates
            // no object on the token.
            LPSession session = token.getUserROSessionPool().select();
            Mechanism mechanism = getWrapMechanism(nativeWrappingKey, initializationVector);
            byte[] wrappedKeyData = session.wrapKey(mechanism, nativeWrappingKey, nativeWrappedKey);
            // The source key object is kept with the bytes. Its attributes become the template
            // that the writer stores and that unwrapping later applies.
            wrapped = new WrappedKey(wrappedKeyData, nativeWrappedKey);

        } catch (Exception e) {
            // Failures, including session selection, surface as WrapException carrying the cause's
            // message.
            throw new WrapException(e.getMessage(), e);
        }
        return wrapped;
    }

}
