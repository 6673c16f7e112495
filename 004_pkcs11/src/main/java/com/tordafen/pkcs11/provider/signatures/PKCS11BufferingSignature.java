/*
 * Collects all data in a memory buffer and hands the whole buffer to the token session in one sign
 * or verify call, so the token both hashes and signs. Byte-array updates first check the state,
 * which opens the token operation on the first update. The buffer is cleared on every init and
 * after every finish.
 */
package com.tordafen.pkcs11.provider.signatures;

import com.tordafen.pkcs11.session.LPSessionUtils;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

/**
 * Signature implementation which calculates digest and signature in PKCS #11.
 */
public abstract class PKCS11BufferingSignature extends PKCS11Signature {

    /**
     * Grows as needed; 64 is only the starting capacity.
     */
    protected ByteArrayOutputStream output = new ByteArrayOutputStream(64);

    protected PKCS11BufferingSignature(String mechanismAlgorithm) {
        super(mechanismAlgorithm);
    }

    protected void pkcs11InitSign(PrivateKey privateKey) throws InvalidKeyException {
        super.pkcs11InitSign(privateKey);
        output.reset();
    }

    /**
     * On failure the session is unlocked; the finally block empties the buffer and clears
     * pkcs11Init on success or failure.
     */
    protected byte[] pkcs11Sign() throws SignatureException {
        checkStateSign();
        try {
            byte[] data = output.toByteArray();
            return session.sign(data);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            output.reset();
            pkcs11Init = false;
        }
    }

    /**
     * Single-byte updates also reach this method through the base class, which wraps the byte in a
     * one-element array. There is no offset check here; ByteArrayOutputStream.write rejects
     * out-of-range arguments.
     */
    protected void pkcs11SignUpdate(byte[] data, int offset, int length) throws SignatureException {
        checkStateSign();
        output.write(data, offset, length);
    }

    protected void pkcs11InitVerify(PublicKey publicKey) throws InvalidKeyException {
        super.pkcs11InitVerify(publicKey);
        output.reset();
    }

    protected boolean pkcs11Verify(byte[] signature) throws SignatureException {
        checkStateVerify();
        try {
            byte[] data = output.toByteArray();
            return session.verify(data, signature);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            output.reset();
            pkcs11Init = false;
        }
    }

    protected void pkcs11VerifyUpdate(byte[] data, int offset, int length) throws SignatureException {
        checkStateVerify();
        output.write(data, offset, length);
    }

}
