package com.tordafen.pkcs11.objects.wrap;

import com.tordafen.fileutils.io.OutputDestination;

import java.io.IOException;

/**
 * Write {@link WrappedKey} wrapped key data to a {@link OutputDestination}.
 */
public interface WrappedKeyWriter {

    /**
     * Write {@link WrappedKey} to destination.
     *
     * @param wrappedKey wrapped key data structure.
     * @param destination destination to write
     * @throws IOException raised if writing operation fails
     */
    void write(WrappedKey wrappedKey, OutputDestination destination) throws IOException;
}
