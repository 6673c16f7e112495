/*
 * Runs token operations for callers without handing them a session up front. Methods without a
 * session parameter must obtain one inside the implementation. Each multi-part operation instead
 * starts with an Init method that returns the LPSession it used, and the caller passes that
 * session to the matching Update, Final or one-shot call. The implementations shown decide, per
 * operation kind, which selector supplies sessions, and LPSessionExecutorFactory chooses among
 * them.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

/**
 * Argument order differs from LPSession: verify here takes the signature before the original data,
 * while LPSession.verify takes data first, so implementations have to swap them. Every
 * continuation method takes the session last. The session given to a continuation must be the
 * exact one its Init returned, because PKCS#11 keeps an active operation's state per session.
 */
public interface LPSessionExecutor {

    /**
     * @see Session#findObjectsInit(iaik.pkcs.pkcs11.objects.Object)
     */
    LPSession findObjectsInit(iaik.pkcs.pkcs11.objects.Object criteria) throws TokenException;

    /**
     * @see Session#findObjects(int)
     */
    iaik.pkcs.pkcs11.objects.Object[] findObjects(int maxObjects, LPSession session) throws TokenException;

    /**
     * @see Session#findObjectsFinal()
     */
    void findObjectsFinal(LPSession session) throws TokenException;

    /**
     * @see Session#getObjectSize(Object)
     */
    long getObjectSize(iaik.pkcs.pkcs11.objects.Object object) throws TokenException;

    /**
     * @see Session#seedRandom(byte[])
     */
    void seedRandom(byte[] seed) throws TokenException;

    /**
     * @see Session#generateRandom(int)
     */
    byte[] generateRandom(int length) throws TokenException;

    /**
     * @see Session#digestInit(iaik.pkcs.pkcs11.Mechanism)
     */
    LPSession digestInit(Mechanism mechanism) throws TokenException;

    /**
     * @see Session#digest(byte[])
     */
    byte[] digest(byte[] data, LPSession session) throws TokenException;

    /**
     * @see Session#digestUpdate(byte[])
     */
    void digestUpdate(byte[] data, LPSession session) throws TokenException;

    /**
     * @see Session#digestFinal()
     */
    byte[] digestFinal(LPSession session) throws TokenException;

    /**
     * @see Session#createObject(Object)
     */
    <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(O object, Class<? extends O> objectClass) throws TokenException;

    /**
     * @see Session#generateKey(Mechanism, SecretKey)
     */
    TokenSecretKey generateKey(Mechanism mechanism, SecretKey keyTemplate) throws TokenException;

    /**
     * @see Session#generateKeyPair(Mechanism, PublicKey, PrivateKey)
     */
    TokenKeyPair generateKeyPair(Mechanism mechanism, PublicKey publicKeyTemplate, PrivateKey privateKeyTemplate)
            throws TokenException;

    /**
     * @see Session#wrapKey(Mechanism, Key, Key)
     */
    byte[] wrapKey(Mechanism wrappingMechanism, Key wrappingKey, Key keyToBeWrapped) throws TokenException;

    /**
     * @see Session#unwrapKey(Mechanism, Key, byte[], Key)
     */
    Key unwrapKey(Mechanism unwrappingMechanism, Key unwrappingKey, byte[] wrappedKeyBytes, Key keyTemplate)
            throws TokenException;

    /**
     * @see Session#signInit(Mechanism, Key)
     */
    LPSession signInit(Mechanism mechanism, Key signingKey) throws TokenException;

    /**
     * @see Session#signUpdate(byte[])
     */
    void signUpdate(byte[] data, LPSession session) throws TokenException;

    /**
     * @see Session#sign(byte[])
     */
    byte[] sign(byte[] data, LPSession session) throws TokenException;

    /**
     * @see Session#signFinal()
     */
    byte[] signFinal(LPSession session) throws TokenException;

    /**
     * @see Session#verifyInit(Mechanism, Key)
     */
    LPSession verifyInit(Mechanism mechanism, Key verificationKey) throws TokenException;

    /**
     * @see Session#verifyUpdate(byte[])
     */
    void verifyUpdate(byte[] data, LPSession session) throws TokenException;

    /**
     * @see Session#verify(byte[], byte[])
     */
    boolean verify(byte[] signature, byte[] originalData, LPSession session) throws TokenException;

    /**
     * @see Session#verifyFinal(byte[])
     */
    boolean verifyFinal(byte[] signature, LPSession session) throws TokenException;

    /**
     * @see Session#destroyObject(Object)
     */
    void destroyKeyPair(TokenKeyPair keyPair) throws TokenException;

    /**
     * @see Session#destroyObject(Object)
     */
    void destroyObject(iaik.pkcs.pkcs11.objects.Object object) throws TokenException;

}
