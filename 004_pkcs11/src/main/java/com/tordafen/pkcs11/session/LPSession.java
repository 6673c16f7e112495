/*
 * Declares the session contract that the selectors and executors here work with. It covers token
 * and login-context access, liveness and handle, login and PIN management, object search,
 * randomness, digesting, key generation and wrapping, signing and verifying, and object
 * destruction. It also covers logout, close and lock release. Because it extends LockableResource,
 * isLocked and getWaitersCount come from there. Multi-part operations keep their state on the
 * session itself, so the Init call and the calls that follow it must use the same LPSession.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.loadbalancer.LockableResource;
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

public interface LPSession extends LockableResource {

    public LPToken getToken();

    public LoginContext getLoginContext();

    public boolean isAlive();

    public long getSessionHandle();

    /**
     * Unlike login(char[]), takes no PIN argument and may also fail with
     * PKCS11AuthenticationException.
     */
    void login() throws TokenException, PKCS11AuthenticationException;

    void login(char[] pin) throws TokenException;

    void initPIN() throws TokenException, PKCS11AuthenticationException;

    void initPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException;

    void initPIN(char[] newPIN) throws TokenException;

    void setPIN() throws TokenException, PKCS11AuthenticationException;

    void setPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException;

    void setPIN(char[] oldPIN, char[] newPIN) throws TokenException;

    boolean isLogged();

    boolean isUserLogged();

    boolean isSOLogged();

    boolean isLogged(boolean nativeUserType);

    SessionInfo getSessionInfo() throws TokenException;

    /**
     * Under PKCS#11, a search runs findObjectsInit, then findObjects as often as needed, each call
     * returning at most maxObjectCount objects, then findObjectsFinal, all on this session.
     */
    void findObjectsInit(iaik.pkcs.pkcs11.objects.Object nativeTemplate) throws TokenException;

    iaik.pkcs.pkcs11.objects.Object[] findObjects(int maxObjectCount) throws TokenException;

    void findObjectsFinal() throws TokenException;

    long getObjectSize(iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException;

    void seedRandom(byte[] seed) throws TokenException;

    byte[] generateRandom(int numberOfBytesToGenerate) throws TokenException;

    /**
     * After digestInit, the operation is finished either by one digest call or by any number of
     * digestUpdate calls followed by digestFinal.
     */
    void digestInit(Mechanism nativeMechanism) throws TokenException;

    byte[] digest(byte[] data) throws TokenException;

    void digestUpdate(byte[] data) throws TokenException;

    byte[] digestFinal() throws TokenException;

    <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(O nativeTemplate, Class<? extends O> nativeClass) throws TokenException;

    TokenSecretKey generateKey(Mechanism nativeMechanism, SecretKey nativeTemplate) throws TokenException;

    TokenKeyPair generateKeyPair(Mechanism nativeMechanism, PublicKey nativePublicKeyTemplate,
            PrivateKey nativePrivateKeyTemplate) throws TokenException;

    byte[] wrapKey(Mechanism nativeMechanism, Key nativeWrappingKey, Key nativeKeyToWrap) throws TokenException;

    Key unwrapKey(Mechanism nativeMechanism, Key nativeUnwrappingKey, byte[] wrappedKey, Key nativeTemplate)
            throws TokenException;

    /**
     * Signing and verifying follow the same order as digesting: Init, then either the one-shot
     * call or Update calls plus Final.
     */
    void signInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException;

    void signUpdate(byte[] part) throws TokenException;

    byte[] sign(byte[] data) throws TokenException;

    byte[] signFinal() throws TokenException;

    void verifyInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException;

    void verifyUpdate(byte[] part) throws TokenException;

    /**
     * Takes the data before the signature, the reverse of LPSessionExecutor.verify.
     */
    boolean verify(byte[] data, byte[] signature) throws TokenException;

    boolean verifyFinal(byte[] signature) throws TokenException;

    void destroyKeyPair(TokenKeyPair tokenKeyPair) throws TokenException;

    void destroyObject(iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException;

    void logoutSession() throws TokenException;

    void logout() throws TokenException;

    /**
     * LPNewSessionSelector calls this from endSessionUsage, so each session opened for a single
     * use ends here.
     */
    void closeSession() throws TokenException;

    /**
     * Declares no checked exception, so callers can release the session in cleanup code without
     * another try block.
     */
    void unlock();

    void updateTokenInfo() throws TokenException;

}
