package com.tordafen.pkcs11.objects.wrap;

import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;

/**
 * Get {@link WrappedKey} wrapped key from a {@link InputSource}.
 */
public interface WrappedKeyReader {

    /**
     * Read {@link WrappedKey} from source.
     *
     * @param source source of data
     * @return wrapped key
     * @throws IOException raised if reading operation fails
     */
    WrappedKey read(InputSource source) throws IOException;
}
