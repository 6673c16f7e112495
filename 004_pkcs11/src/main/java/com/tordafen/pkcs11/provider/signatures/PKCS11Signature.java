package com.tordafen.pkcs11.provider.signatures;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.MechanismHolder;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * General class for all Signature implementations. This class will handle State and keep
 * reference to Session.
 *
 */
public abstract class PKCS11Signature extends Signature implements MechanismHolder {

    /** Session used by this signature object. It is obtained on initialization. */
    protected LPSession session;

    /** PKCS#11 resources are allocated. */
    protected boolean pkcs11Init = false;

    /** Algorithm of the Message Digest. */
    private String messageDigestName;

    /** Private key used for signing. */
    private PrivateKey privateKey;

    /** Public key used for verification. */
    private PublicKey publicKey;

    /**
     * Creates a Signature implementation and converts digest name fetched from
     * signature name. E.g. MD5 from MD5withRSA.
     *
     * @param signatureAlgorithmName Name of the signature algorithm e.g. X.500
     *            Object Identifier, Java Cryptography Architecture (JCA) standard
     *            name, etc.
     */
    protected PKCS11Signature(String signatureAlgorithmName) {
        // Derives the digest name through its OID, for example SHA-256 from SHA256withRSA. The
        // result may be null when the name carries no digest.
        this(signatureAlgorithmName, LP7AlgoUtils.getPortableAlgorithmNameFromOID(LP7AlgoUtils
                .getDigestAlgorithmOID(signatureAlgorithmName)));
    }

    /**
     * Constructs a Signature implementation. Use this for signatures where the
     * digest algorithm can not be fetched from signature name.
     *
     * @param signatureAlgorithmName Name of the signature algorithm e.g. X.500
     *            Object Identifier, Java Cryptography Architecture (JCA) standard
     *            name, etc.
     * @param messageDigestName Name of the digest algorithm that is applied to
     *            data that will be signed. Use <code>null</code> if there is no
     *            digest algorithm supported by implementation.
     */
    protected PKCS11Signature(String signatureAlgorithmName, String messageDigestName) {
        super(signatureAlgorithmName);
        // Signature state starts UNINITIALIZED; every sign or verify call is rejected until an
        // init method succeeds.
        state = UNINITIALIZED;
        pkcs11Init = false;
        this.messageDigestName = messageDigestName;
    }

    /**
     * Sets the name of the Message Digest algorithm.
     *
     * @param messageDigestName Name of the Message Digest.
     */
    protected void setMessageDigestName(String messageDigestName) {
        this.messageDigestName = messageDigestName;
    }

    /**
     * Returns the name of the Message Digest algorithm.
     *
     * @return Name of the Message Digest.
     */
    public String getMessageDigestName() {
        return messageDigestName;
    }

    @Override
    protected Object engineGetParameter(String param) {
        return throwUnsupportedOperationException();
    }

    @Override
    protected void engineSetParameter(String param, Object value) {
        throwUnsupportedOperationException();
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) {
        throwUnsupportedOperationException();
    }

    private Object throwUnsupportedOperationException() {
        throw new UnsupportedOperationException("Method not supported.");
    }

    /**
     * Signature initialization method. Checks the private key and switches to the signing state.
     *
     * @param privateKey Must be of type TokenPrivateKey
     *
     * @throws InvalidKeyException Thrown if the key is null or not a TokenPrivateKey.
     */
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        pkcs11InitSign(privateKey);
    }

    protected void pkcs11InitSign(PrivateKey privateKey) throws InvalidKeyException {
        endOpenOperation();
        // First check if privateKey is good and hold reference to it.
        this.privateKey = privateKey;
        if (this.privateKey == null) {
            throw new InvalidKeyException("Private key is null");
        }

        if (!(this.privateKey instanceof TokenPrivateKey)) {
            throw new InvalidKeyException("Private key " + this.privateKey.getClass().getName()
                    + " must be of instance TokenPrivateKey.");
        }

        // State is modified after private key checks.
        state = SIGN;
    }

    /**
     * Ends the PKCS#11 operation that an update opened before this object is initialized again,
     * since the token refuses a new one while it runs; its result is dropped.
     */
    private void endOpenOperation() {
        if (pkcs11Init) {
            try {
                if (isSign()) {
                    pkcs11Sign();
                } else {
                    pkcs11Verify(new byte[0]);
                }
            } catch (SignatureException e) {
                // The operation is over whatever the token answered.
            }
        }
    }

    /**
     * Compute the signature over all of the data updated so far and clean up this Signature object.
     */
    protected byte[] engineSign() throws SignatureException {
        return pkcs11Sign();
    }

    protected byte[] pkcs11Sign() throws SignatureException {
        checkStateSign();
        try {
            // Multi-part finish; it relies on signInit having run through checkStateSign above.
            return session.signFinal();
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            // Prepare for new sign operation.
            pkcs11Init = false;
        }
    }

    /**
     * Logout session in case there is alwaysAuthenticate key.
     *
     * @throws iaik.pkcs.pkcs11.TokenException
     *             Thrown by PKCS#11 call.
     */
    protected void prepareForAlwaysAuthenticate() throws TokenException {
        // Assumes a sign init has stored a TokenPrivateKey; the cast fails otherwise.
        TokenPrivateKey tokenPrivateKey = (TokenPrivateKey) this.privateKey;

        if (tokenPrivateKey.isAlwaysAuthenticate()) {
            // Logging out forces signInit to log in again, which a key requiring authentication
            // for every use needs.
            session.logout();
        }
    }

    /**
     * Signature verification initialization method. Checks the public key and switches to the
     * verification state.
     *
     * @param publicKey
     *            The public key. Key must be of class TokenPublicKey.
     *
     * @throws InvalidKeyException Thrown if the key is null or not a TokenPublicKey.
     */
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        pkcs11InitVerify(publicKey);
    }

    protected void pkcs11InitVerify(PublicKey publicKey) throws InvalidKeyException {
        endOpenOperation();
        // Hold reference to key.
        this.publicKey = publicKey;

        // State is modified before the key checks.
        state = VERIFY;

        if (this.publicKey == null) {
            throw new InvalidKeyException("Public key is null");
        }

        if (!(this.publicKey instanceof TokenPublicKey)) {
            throw new InvalidKeyException("Public key " + this.publicKey.getClass().getName()
                    + " must be of instance TokenPublicKey.");
        }
    }

    /**
     * Verifies the signature over all of the data updated so far. This
     * object is reset after each call to <code>engineVerify</code> allowing the
     * same <code>Signature</code> object to be used for verifying different
     * pieces of data. The same <code>Signature</code> object may be used for
     * verifying the signature of different data by resetting it using a call to
     * <code>engineInitVerify</code>.
     */
    protected boolean engineVerify(byte[] signature) throws SignatureException {
        return pkcs11Verify(signature);
    }

    protected boolean pkcs11Verify(byte[] signature) throws SignatureException {
        checkStateVerify();
        try {
            return session.verifyFinal(signature);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            throw new SignatureException(e.getMessage(), e);
        } finally {
            // Prepare for new verify operation.
            pkcs11Init = false;
        }
    }

    /**
     * Update the signature with the specified byte. Check the <code>state</code>.
     *
     * @param b Byte to feed to the signature.
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void engineUpdate(byte b) throws SignatureException {
        if (isSign()) {
            pkcs11SignUpdate(b);
        } else if (isVerify()) {
            pkcs11VerifyUpdate(b);
        }
    }

    /**
     * Update the signature with the bytes between specified offsets.
     *
     * @param b given bytes.
     * @param off offset from which to start
     * @param len number of bytes to be updated
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        if (isSign()) {
            pkcs11SignUpdate(b, off, len);
        } else if (isVerify()) {
            pkcs11VerifyUpdate(b, off, len);
        }
    }

    /**
     * Update signature, called by all update methods after checking the state of the
     * object.
     *
     * @param b given byte.
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void pkcs11SignUpdate(byte b) throws SignatureException {
        checkStateSign();
        // A single byte is wrapped as a one-element array so both update paths share the ranged
        // method.
        byte[] oneByte = new byte[1];
        oneByte[0] = b;
        pkcs11SignUpdate(oneByte, 0, 1);
    }

    /**
     * Update signature, called by all update methods after checking the state of the
     * object.
     *
     * @param b given bytes.
     * @param offset offset from which to start
     * @param length number of bytes to be updated
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void pkcs11SignUpdate(byte[] b, int offset, int length) throws SignatureException {
        checkStateSign();
        // Only the upper bound is checked. A negative offset or length, or an int overflow of
        // offset + length, is caught by arraycopy, outside the try.
        if (offset + length > b.length) {
            throw new SignatureException("Arguments must satisfy ((offset + length) <= data.length).");
        }

        try {
            // A copy of exactly the requested range is made because the session update takes a
            // whole array.
            byte[] data = new byte[length];
            System.arraycopy(b, offset, data, 0, length);
            session.signUpdate(data);
        } catch (Exception e) {
            // Any token failure unlocks the session and clears pkcs11Init.
            LPSessionUtils.unlock(session);
            pkcs11Init = false;
            throw new SignatureException(e.getMessage(), e);
        }

    }

    /**
     * Update verification, called by all update methods after checking the state of the object.
     *
     * @param b given byte.
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void pkcs11VerifyUpdate(byte b) throws SignatureException {
        checkStateVerify();
        byte[] oneByte = new byte[1];
        oneByte[0] = b;
        pkcs11VerifyUpdate(oneByte, 0, 1);
    }

    /**
     * Update verification, called by all update methods after checking the state
     * of the object.
     *
     * @param b given bytes.
     * @param offset offset from which to start
     * @param length number of bytes to be updated
     * @throws SignatureException Thrown by a PKCS#11 error.
     */
    protected void pkcs11VerifyUpdate(byte[] b, int offset, int length) throws SignatureException {
        checkStateVerify();
        if (offset + length > b.length) {
            throw new SignatureException("Arguments must satisfy ((offset + length) <= data.length).");
        }

        try {
            byte[] data = new byte[length];
            System.arraycopy(b, offset, data, 0, length);
            session.verifyUpdate(data);
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            pkcs11Init = false;
            throw new SignatureException(e.getMessage(), e);
        }

    }

    /**
     * Checks if current object is in the signing state.
     *
     * @return Returns <code>true</code> if state property equals SIGN
     */
    public boolean isSign() {
        return state == SIGN;
    }

    /**
     * Checks if the current object is in the verification state.
     *
     * @return Returns <code>true</code> if state property equals VERIFY
     */
    public boolean isVerify() {
        return state == VERIFY;
    }

    protected void checkStateSign() throws SignatureException {
        checkState(SIGN);
    }

    protected void checkStateVerify() throws SignatureException {
        checkState(VERIFY);
    }

    /**
     * Besides checking the state, this lazily opens the PKCS#11 operation on the first call after
     * init. For example, init, then update, then sign triggers signInit exactly once, during the
     * update.
     */
    private void checkState(int expectedState) throws SignatureException {
        if (state != expectedState) {
            throw new SignatureException(
                    "Signature object not initialized. Actual state: " + state + ", expected state: " + expectedState);
        }

        try {
            // Initialize pkcs11
            if (!pkcs11Init) {
                // The state was checked just above, so exactly one of these branches runs.
                if (isSign()) {
                    signInit();
                } else if (isVerify()) {
                    verifyInit();
                }
            }
        } catch (Exception e) {
            throw new SignatureException(e.getMessage(), e);
        }
    }

    private void signInit() throws InvalidKeyException {
        try {
            TokenPrivateKey tokenPrivateKey = (TokenPrivateKey) this.privateKey;
            Key nativeKey = tokenPrivateKey.getNativeKey();
            LPToken token = tokenPrivateKey.getToken();
            // The session is held by this object until the operation finishes, fails or is
            // re-initialized.
            session = token.getUserROSessionPool().select();

            // Signing needs a logged-in user session; verification below skips the login.
            if (!session.isUserLogged()) {
                session.login();
            }
            session.signInit(getMechanism(), nativeKey);
            pkcs11Init = true;
        } catch (Exception e) {
            // Unlike verifyInit, a failed sign init leaves the state at SIGN, so the next call
            // retries the init.
            LPSessionUtils.unlock(session);
            pkcs11Init = false;
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    private void verifyInit() throws InvalidKeyException {
        try {
            TokenPublicKey tokenPublicKey = (TokenPublicKey) this.publicKey;
            Key nativeKey = tokenPublicKey.getNativeKey();
            LPToken token = tokenPublicKey.getToken();
            session = token.getUserROSessionPool().select();

            session.verifyInit(getMechanism(), nativeKey);
            pkcs11Init = true;
        } catch (Exception e) {
            LPSessionUtils.unlock(session);
            // A failed verify init resets the state, so the caller must call initVerify again.
            state = UNINITIALIZED;
            pkcs11Init = false;
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

}
