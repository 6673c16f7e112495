/*
 * Signs and verifies by hashing the data in software with a MessageDigest and passing only the
 * finished digest to the token session. Updates in either mode feed the digest, which is created
 * lazily from the base class's digest name. Sign and verify then take the digest, pass it through
 * prepareHash and make a single-step sign or verify call on the session. The digest is dropped on
 * every init and after every finish, so each operation starts from empty data.
 */
package com.tordafen.pkcs11.provider.signatures;

import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.pkcs11.session.LPSessionUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

/**
 * Signature implementation which calculates digest in application and
 * signature in PKCS #11.
 */
public abstract class ExternalHashSignature extends PKCS11Signature {

    /**
     * Null between operations; it is created on the first update or finish and cleared by
     * finalizeDigest, so a new init never sees bytes from an earlier one.
     */
    protected MessageDigest messageDigest;

    protected ExternalHashSignature(String mechanismAlgorithm) {
        super(mechanismAlgorithm);
    }

    protected ExternalHashSignature(String mechanismAlgorithm, String messageDigestName) {
        super(mechanismAlgorithm, messageDigestName);
    }

    protected void pkcs11InitSign(PrivateKey privateKey) throws InvalidKeyException {
        super.pkcs11InitSign(privateKey);
        // Drops data digested for an earlier, unfinished operation.
        finalizeDigest();
    }

    protected void pkcs11InitVerify(PublicKey publicKey) throws InvalidKeyException {
        super.pkcs11InitVerify(publicKey);
        finalizeDigest();
    }

    /**
     * Unlike the base class, updates do not check the state or start a token operation; they only
     * feed the local digest.
     */
    protected void pkcs11SignUpdate(byte b) throws SignatureException {
        pkcs11Update(b);
    }

    protected void pkcs11SignUpdate(byte[] data, int offset, int length) throws SignatureException {
        pkcs11Update(data, offset, length);
    }

    /**
     * checkStateSign opens the token sign operation here, at finish, because updates did not; the
     * digest is then signed in one call. On failure the session is unlocked. The finally block
     * clears the digest and pkcs11Init whether or not signing worked, so the next operation starts
     * fresh.
     */
    protected byte[] pkcs11Sign() throws SignatureException {
        checkStateSign();
        ensureDigestInitialized();
        try {
            byte[] digest = messageDigest.digest();
            byte[] preparedDigest = prepareHash(digest);
            return session.sign(preparedDigest);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            finalizeDigest();
            pkcs11Init = false;
        }
    }

    protected void pkcs11VerifyUpdate(byte b) throws SignatureException {
        pkcs11Update(b);
    }

    protected void pkcs11VerifyUpdate(byte[] data, int offset, int length) throws SignatureException {
        pkcs11Update(data, offset, length);
    }

    private void pkcs11Update(byte b) throws SignatureException {
        ensureDigestInitialized();
        messageDigest.update(b);
    }

    private void pkcs11Update(byte[] data, int offset, int length) throws SignatureException {
        ensureDigestInitialized();
        messageDigest.update(data, offset, length);
    }

    /**
     * Follows the same flow as signing; a token error becomes a SignatureException rather than a
     * false result.
     */
    protected boolean pkcs11Verify(byte[] signature) throws SignatureException {
        checkStateVerify();
        ensureDigestInitialized();
        try {
            byte[] digest = messageDigest.digest();
            byte[] preparedDigest = prepareHash(digest);
            return session.verify(preparedDigest, signature);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            finalizeDigest();
            pkcs11Init = false;
        }
    }

    /**
     * Hook for subclasses to change the digest before it reaches the token; here it only rejects
     * null and returns the digest unchanged.
     */
    protected byte[] prepareHash(byte[] digest) throws SignatureException {
        if (digest == null) {
            throw new SignatureException();
        }
        return digest;
    }

    /**
     * Any failure to create the digest from getMessageDigestName is rethrown as a
     * SignatureException.
     */
    private void ensureDigestInitialized() throws SignatureException {
        try {
            if (messageDigest == null) {
                messageDigest = SecurityServiceFactory.createMessageDigest(getMessageDigestName());
            }
        } catch (Exception e) {
            throw new SignatureException(e.getMessage(), e);
        }
    }

    /**
     * Resets before dropping the reference; the null check lets init call this when no digest
     * exists yet.
     */
    private void finalizeDigest() {
        if (messageDigest != null) {
            messageDigest.reset();
            messageDigest = null;
        }
    }

}
