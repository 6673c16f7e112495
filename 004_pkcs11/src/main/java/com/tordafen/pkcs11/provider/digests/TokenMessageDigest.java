/*
 * Implements a JCA MessageDigest whose hashing runs on a PKCS#11 token; each subclass supplies
 * only the algorithm name and the mechanism. On first use, a session is borrowed from the token's
 * user read-only session pool. A token digest operation is started on demand and tracked by
 * digestInitialized. Any failure unlocks and forgets the session and clears the flag, so the next
 * call starts over with a fresh session. The shown code unlocks the session only on these failure
 * paths; after a successful digest the session is kept for reuse.
 */
package com.tordafen.pkcs11.provider.digests;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.MechanismHolder;
import com.tordafen.pkcs11.token.TokenSecurityServiceHolder;

import java.security.MessageDigest;

public abstract class TokenMessageDigest extends MessageDigest implements MechanismHolder {

    private LPSession session;
    private boolean digestInitialized = false;

    protected TokenMessageDigest(final String algorithm) {
        super(algorithm);
    }

    @Override
    protected void engineUpdate(byte input) {
        try {
            ensureSessionInit();
            ensureDigestInit();
            session.digestUpdate(new byte[] { input });
        } catch (final Exception ex) {
            LPSessionUtils.unlock(this.session);
            this.session = null;
            digestInitialized = false;
            throw new SecurityException(ex.getMessage(), ex);
        }
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {

        // For example, an input of length 10 with offset 4 and len 6 passes (10 <= 10), while
        // offset 5 and len 6 is rejected (11 > 10).
        if ((offset + len) > input.length) {
            throw new SecurityException("Arguments must satisfy ((offset + len) <= input.length).");
        }

        try {
            ensureSessionInit();
            ensureDigestInit();
            // The slice is copied because the session's digestUpdate takes a whole array, not an
            // offset and a length.
            final byte[] buffer = new byte[len];
            System.arraycopy(input, offset, buffer, 0, len);
            session.digestUpdate(buffer);
        } catch (final Exception ex) {
            LPSessionUtils.unlock(this.session);
            this.session = null;
            digestInitialized = false;
            throw new SecurityException(ex.getMessage(), ex);
        }
    }

    @Override
    protected byte[] engineDigest() {
        try {
            ensureSessionInit();
            ensureDigestInit();
            return session.digestFinal();
        } catch (final Exception ex) {
            LPSessionUtils.unlock(this.session);
            this.session = null;
            throw new SecurityException(ex.getMessage(), ex);
        } finally {
            // Cleared even on success, since digestFinal ends the token operation; the next update
            // or digest therefore calls digestInit again.
            digestInitialized = false;
        }
    }

    @Override
    protected void engineReset() {
        ensureSessionInit();
        // A digest still in progress on the token is finished and its result discarded, so
        // digestInit below is never called while another operation is active.
        if (digestInitialized) {
            engineDigest();
        }
        digestInit();
    }

    private void ensureSessionInit() {
        if (session == null) {
            sessionInit();
        }
    }

    private void sessionInit() {

        final TokenSecurityServiceHolder pkcs11Provider = CastUtils.dynamicCast(getProvider(),
                TokenSecurityServiceHolder.class);
        if (pkcs11Provider == null) {
            throw new SecurityException("No LPPkcs11Provider provider");
        }

        try {
            final LPToken token = pkcs11Provider.getToken();
            session = token.getUserROSessionPool().select();
        } catch (final Exception ex) {
            throw new SecurityException(ex.getMessage(), ex);
        }
    }

    private void ensureDigestInit() {
        if (!digestInitialized) {
            digestInit();
        }
    }

    private void digestInit() {
        try {
            session.digestInit(getMechanism());
            digestInitialized = true;
        } catch (final Exception ex) {
            digestInitialized = false;
            LPSessionUtils.unlock(this.session);
            this.session = null;
            throw new SecurityException(ex.getMessage(), ex);
        }
    }
}
