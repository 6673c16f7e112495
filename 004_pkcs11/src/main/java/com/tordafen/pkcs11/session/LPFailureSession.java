/*
 * Supplies one shared LPSession that can never carry out work. Every token operation throws
 * TokenException with the same message: login and PIN changes, search, random, digest, key
 * handling, sign, verify, destroy, logout, close and updateTokenInfo. Status queries answer as a
 * dead session: not locked, no waiters, handle 0, not alive, and logged in as nobody. getToken and
 * getLoginContext throw IllegalArgumentException, and unlock quietly does nothing. Code handed
 * this object therefore fails on its first real call instead of touching a token.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.SessionInfo;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

/**
 * Singleton dummy session that is a mock of LPSession to its methods throws
 * exceptions to signal an invalid state of the session
 * 
 */
class LPFailureSession implements LPSession {

    /**
     * The only instance, because the constructor is private; it holds no fields of its own, so one
     * object serves every caller and can be recognised by identity.
     */
    static final LPSession INSTANCE = new LPFailureSession();
    /**
     * Every TokenException thrown here uses this text, so these failures cannot be told apart by
     * message alone.
     */
    private static final String SESSION_NOT_USABLE_MESSAGE = "Session not usable";

    /**
     * Private, which keeps INSTANCE the only object of this class; there is nothing to initialise.
     */
    private LPFailureSession() {
        // do nothing
    }

    @Override
    public boolean isLocked() {
        // There is no lock state in this class and unlock does nothing, so the lock queries report
        // false and 0.
        return false;
    }

    @Override
    public int getWaitersCount() {
        return 0;
    }

    @Override
    public LPToken getToken() {
        // getToken declares no checked exception, so the failure is the unchecked
        // IllegalArgumentException rather than TokenException, and callers never receive a null
        // token.
        throw new IllegalArgumentException("No token available");
    }

    @Override
    public LoginContext getLoginContext() {
        throw new IllegalArgumentException("No login context available");
    }

    @Override
    public boolean isAlive() {
        // Returns false, so a liveness check made before use rejects this session.
        return false;
    }

    @Override
    public long getSessionHandle() {
        // 0 is returned because no native session lies behind this object.
        return 0;
    }

    @Override
    public void login() throws TokenException, PKCS11AuthenticationException {
        // Fails with TokenException, never PKCS11AuthenticationException, so the failure reads as
        // an unusable session rather than rejected credentials.
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void login(char[] pin) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void initPIN() throws TokenException, PKCS11AuthenticationException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void initPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void initPIN(char[] pin) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void setPIN() throws TokenException, PKCS11AuthenticationException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void setPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void setPIN(char[] oldPin, char[] newPin) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public boolean isLogged() {
        // All four login queries answer false, consistent with login never succeeding on this
        // session.
        return false;
    }

    @Override
    public boolean isUserLogged() {
        return false;
    }

    @Override
    public boolean isSOLogged() {
        return false;
    }

    @Override
    public boolean isLogged(boolean userType) {
        return false;
    }

    @Override
    public SessionInfo getSessionInfo() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void findObjectsInit(iaik.pkcs.pkcs11.objects.Object objectTemplate) throws TokenException {
        // A search fails at its very first step; findObjects and findObjectsFinal throw as well if
        // called on their own.
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public iaik.pkcs.pkcs11.objects.Object[] findObjects(int maxObjectCount) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void findObjectsFinal() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public long getObjectSize(iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void seedRandom(byte[] seed) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] generateRandom(int numberOfBytesToGenerate) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void digestInit(Mechanism nativeMechanism) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] digest(byte[] data) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void digestUpdate(byte[] data) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] digestFinal() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(O objectTemplate, Class<? extends O> objectClass) throws TokenException {
        // Object creation and key generation throw before anything exists, so nothing is left on a
        // token to remove afterwards.
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public TokenSecretKey generateKey(Mechanism nativeMechanism, SecretKey secretKeyTemplate) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public TokenKeyPair generateKeyPair(Mechanism nativeMechanism, PublicKey publicKeyTemplate, PrivateKey privateKeyTemplate)
            throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] wrapKey(Mechanism nativeMechanism, Key nativeWrappingKey, Key nativeKey) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public Key unwrapKey(Mechanism nativeMechanism, Key nativeUnwappingKey, byte[] wrappedKey, Key template)
            throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void signInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void signUpdate(byte[] part) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] sign(byte[] data) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public byte[] signFinal() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void verifyInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void verifyUpdate(byte[] part) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public boolean verify(byte[] data, byte[] signature) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public boolean verifyFinal(byte[] signature) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void destroyKeyPair(TokenKeyPair tokenKeyPair) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void destroyObject(iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void logoutSession() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void logout() throws TokenException {
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    @Override
    public void closeSession() throws TokenException {
        // Unlike unlock, closing throws, so code that closes each session it used must also expect
        // TokenException from this object.
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }

    /**
     * Does nothing and throws nothing, so cleanup code that releases the session cannot raise a
     * second error after an operation has already failed.
     */
    @Override
    public void unlock() {
        // Do nothing
    }

    @Override
    public void updateTokenInfo() throws TokenException {
        // Refreshing token info fails like every other token call here, since no token is
        // reachable through this session.
        throw new TokenException(SESSION_NOT_USABLE_MESSAGE);
    }
}
