/*
 * Maps JCA signature algorithm names to the class names of the RSA signature engines, in the
 * insertion order that LinkedHashMap keeps. getImplementations returns a new Implementations
 * filled from that map on each call, so the static map itself is never handed out.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

final class RsaSignatureImplementations {

    private RsaSignatureImplementations() {

    }

    private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<String, String>();

    static {
        IMPLEMENTATIONS.put("RSASSA-PSS", "com.tordafen.lpsam.provider.RSAPSSSignature");
        IMPLEMENTATIONS.put("SHA256withRSA", "com.tordafen.lpsam.provider.SHA256WithRSA15Signature");
        IMPLEMENTATIONS.put("SHA384withRSA", "com.tordafen.lpsam.provider.SHA384WithRSA15Signature");
        IMPLEMENTATIONS.put("SHA512withRSA", "com.tordafen.lpsam.provider.SHA512WithRSA15Signature");
    }

    public static final Implementations getImplementations() {
        Implementations implementationsCopy = new Implementations();
        implementationsCopy.putAll(IMPLEMENTATIONS);
        return implementationsCopy;
    }

}
