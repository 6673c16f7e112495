/*
 * Wraps another LPSession and logs, at debug level, most of the calls forwarded to it. Each logged
 * call writes a message before the delegated call, and value-returning calls write a second
 * message with the result afterwards. Both messages start with a header holding the session handle
 * and token ID, read once in the constructor. Byte arrays are hex-encoded and PIN arguments are
 * replaced by a placeholder. login() and logoutSession() hand this wrapper, not the wrapped
 * session, to the token's login strategy, so the session calls that strategy makes also pass
 * through the logging methods.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINUsage;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.SessionInfo;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

import java.text.MessageFormat;

/**
 * This class is able to log calls between {@link com.tordafen.pkcs11} and
 * IAIK-PKCS#11-Wrapper
 */
public class LPSessionLogger implements LPSession {

  /**
   * One logger is shared by every instance, and all messages go out at debug level.
   */
  private static final LPLogger logger = LPLogger.getLogger(LPSessionLogger.class);

  private static final String LOGIN = "login";
  private static final String INIT_PIN = "initPIN";
  private static final String SET_PIN = "setPIN";
  private static final String GET_SESSION_INFO = "getSessionInfo";
  private static final String FIND_OBJECTS_INIT = "findObjectsInit";
  private static final String FIND_OBJECTS = "findObjects";
  private static final String FIND_OBJECTS_FINAL = "findObjectsFinal";
  private static final String GET_OBJECT_SIZE = "getObjectSize";
  private static final String SEED_RANDOM = "seedRandom";
  private static final String GENERATE_RANDOM = "generateRandom";
  private static final String DIGEST_INIT = "digestInit";
  private static final String DIGEST = "digest";
  private static final String DIGEST_UPDATE = "digestUpdate";
  private static final String DIGEST_FINAL = "digestFinal";
  private static final String CREATE_OBJECT = "createObject";
  private static final String GENERATE_KEY = "generateKey";
  private static final String GENERATE_KEY_PAIR = "generateKeyPair";
  private static final String WRAP_KEY = "wrapKey";
  private static final String UNWRAP_KEY = "unwrapKey";
  private static final String SIGN_INIT = "signInit";
  private static final String SIGN_UPDATE = "signUpdate";
  private static final String SIGN = "sign";
  private static final String SIGN_FINAL = "signFinal";
  private static final String VERIFY_INIT = "verifyInit";
  private static final String VERIFY_UPDATE = "verifyUpdate";
  private static final String VERIFY = "verify";
  private static final String VERIFY_FINAL = "verifyFinal";
  private static final String DESTROY_OBJECT = "destroyObject";
  private static final String LOGOUT = "logout";
  private static final String CLOSE_SESSION = "closeSession";
  /**
   * Placeholder logged in place of every PIN argument, so PIN characters are never written to the
   * log.
   */
  private static final String HIDDEN_PIN = "<hidden PIN>";

  /**
   * Joins the logged parameters, so setPIN logs "<hidden PIN>, <hidden PIN>" as its argument list.
   */
  private static final String SEPARATOR = ", ";

  /**
   * Wrapped session that receives every forwarded call; it is assigned only in the constructor.
   */
  private LPSession session;
  /**
   * Call message template: {0} is the method name and {1} is the joined parameter list.
   */
  private String callPattern;
  /**
   * Return message template: {0} is the method name and {1} is the returned value.
   */
  private String returnPattern;
  /**
   * Codec for byte-array arguments and results; the constructor sets it to hex.
   */
  private BinaryCodecs codecs;

  /**
   * Constructor
   * 
   * @param session
   *          the session used to call, get return of methods
   */
  public LPSessionLogger(LPSession session) {
    this.session = session;
    // With a null session these defaults apply, so the header reads "Session handle: 0 on Token
    // ID: -1".
    long sessionHandle = 0;
    long tokenID = -1;
    if (session != null) {
      sessionHandle = session.getSessionHandle();
      // The handle and token ID are read only here, so the header keeps these values for the
      // wrapper's whole lifetime.
      tokenID = session.getToken().getTokenInfo().getTokenID();

    }

    String headerMessage = "[Session handle: " + sessionHandle + " on Token ID: " + tokenID
        + "] ";
    // With handle 5 and token ID 2, a call logs as "[Session handle: 5 on Token ID: 2]
    // session.digest(...)".
    callPattern = headerMessage + "session.{0}({1})";
    returnPattern = headerMessage + "session.{0} -> {1}";
    codecs = BinaryCodecs.HEX;
  }

  @Override
  public boolean isLocked() {
    return session.isLocked();
  }

  @Override
  public int getWaitersCount() {
    return session.getWaitersCount();
  }

  @Override
  public LPToken getToken() {
    return session.getToken();
  }

  @Override
  public LoginContext getLoginContext() {
    return session.getLoginContext();
  }

  @Override
  public boolean isAlive() {
    return session.isAlive();
  }

  @Override
  public long getSessionHandle() {
    return session.getSessionHandle();
  }

  @Override
  public void login() throws TokenException, PKCS11AuthenticationException {
    LoginContext loginContext = session.getLoginContext();
    // The usage is set to LOGIN before the strategy runs, and the strategy receives this wrapper,
    // so its session calls are logged too.
    loginContext.setUsage(PINUsage.LOGIN);
    session.getToken().getLoginStrategy().login(this);
  }

  @Override
  public void login(char[] pin) throws TokenException {
    // Logs the user type from the login context and a placeholder for the PIN. The message is
    // written before forwarding, so failed attempts are logged as well.
    logMethodCall(LOGIN, session.getLoginContext().getUserType(), HIDDEN_PIN);
    session.login(pin);
  }

  @Override
  public void initPIN() throws TokenException, PKCS11AuthenticationException {
    // Forwards without logging, as do the PINProvider overloads. The call goes to the wrapped
    // session, so any calls it then makes on itself do not pass through this wrapper.
    session.initPIN();
  }

  @Override
  public void initPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
    session.initPIN(pinProvider);
  }

  @Override
  public void initPIN(char[] pin) throws TokenException {
    logMethodCall(INIT_PIN, HIDDEN_PIN);
    session.initPIN(pin);
  }

  @Override
  public void setPIN() throws TokenException, PKCS11AuthenticationException {
    session.setPIN();
  }

  @Override
  public void setPIN(PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
    session.setPIN(pinProvider);
  }

  @Override
  public void setPIN(char[] oldPin, char[] newPin) throws TokenException {
    logMethodCall(SET_PIN, HIDDEN_PIN, HIDDEN_PIN);
    session.setPIN(oldPin, newPin);
  }

  @Override
  public boolean isLogged() {
    return session.isLogged();
  }

  @Override
  public boolean isUserLogged() {
    return session.isUserLogged();
  }

  @Override
  public boolean isSOLogged() {
    return session.isSOLogged();
  }

  @Override
  public boolean isLogged(boolean userType) {
    return session.isLogged(userType);
  }

  @Override
  public SessionInfo getSessionInfo() throws TokenException {
    logMethodCall(GET_SESSION_INFO);
    return session.getSessionInfo();
  }

  @Override
  public void findObjectsInit(iaik.pkcs.pkcs11.objects.Object objectTemplate)
      throws TokenException {
    // Only the template's class name is logged, not its attribute values; a null template is
    // logged as "<null>".
    logMethodCall(FIND_OBJECTS_INIT,
        objectTemplate == null ? "<null>" : objectTemplate.getClass().getName());
    session.findObjectsInit(objectTemplate);
  }

  @Override
  public iaik.pkcs.pkcs11.objects.Object[] findObjects(int maxObjectCount) throws TokenException {
    // Logs the requested maximum, then the number of objects returned, or "<null>" when the array
    // is null.
    logMethodCall(FIND_OBJECTS, maxObjectCount);
    iaik.pkcs.pkcs11.objects.Object[] nativeObjects = session.findObjects(maxObjectCount);
    logMethodReturn(FIND_OBJECTS, nativeObjects == null ? "<null>" : nativeObjects.length);
    return nativeObjects;
  }

  @Override
  public void findObjectsFinal() throws TokenException {
    logMethodCall(FIND_OBJECTS_FINAL);
    session.findObjectsFinal();
  }

  @Override
  public long getObjectSize(iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException {
    // The native object is passed as-is and rendered into the message as part of the parameter
    // text.
    logMethodCall(GET_OBJECT_SIZE, nativeObject);
    long size = session.getObjectSize(nativeObject);
    logMethodReturn(GET_OBJECT_SIZE, size);
    return size;
  }

  @Override
  public void seedRandom(byte[] seed) throws TokenException {
    // The seed is logged hex-encoded, so the full seed bytes appear in the debug log.
    logMethodCall(SEED_RANDOM, codecs.encode(seed));
    session.seedRandom(seed);
  }

  @Override
  public byte[] generateRandom(int numberOfBytesToGenerate) throws TokenException {
    logMethodCall(GENERATE_RANDOM, numberOfBytesToGenerate);
    byte[] random = session.generateRandom(numberOfBytesToGenerate);
    // The generated random bytes are logged in full as hex after the call returns.
    logMethodReturn(GENERATE_RANDOM, codecs.encode(random));
    return random;
  }

  @Override
  public void digestInit(Mechanism nativeMechanism) throws TokenException {
    logMethodCall(DIGEST_INIT, nativeMechanism);
    session.digestInit(nativeMechanism);
  }

  @Override
  public byte[] digest(byte[] data) throws TokenException {
    // Both the input data and the digest are hex-encoded, so large inputs produce long log lines.
    logMethodCall(DIGEST, codecs.encode(data));
    byte[] digest = session.digest(data);
    logMethodReturn(DIGEST, codecs.encode(digest));
    return digest;
  }

  @Override
  public void digestUpdate(byte[] data) throws TokenException {
    logMethodCall(DIGEST_UPDATE, codecs.encode(data));
    session.digestUpdate(data);
  }

  @Override
  public byte[] digestFinal() throws TokenException {
    logMethodCall(DIGEST_FINAL);
    byte[] digest = session.digestFinal();
    logMethodReturn(DIGEST_FINAL, codecs.encode(digest));
    return digest;
  }

  @Override
  public <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(O objectTemplate,
      Class<? extends O> objectClass) throws TokenException {
    // Logs the template and target class, then the object the wrapped session created.
    logMethodCall(CREATE_OBJECT, objectTemplate, objectClass);
    O nativeObject = session.createObject(objectTemplate, objectClass);
    logMethodReturn(CREATE_OBJECT, nativeObject);
    return nativeObject;
  }

  @Override
  public TokenSecretKey generateKey(Mechanism nativeMechanism, SecretKey secretKeyTemplate)
      throws TokenException {
    logMethodCall(GENERATE_KEY, nativeMechanism, secretKeyTemplate);
    TokenSecretKey tokenSecretKey = session.generateKey(nativeMechanism, secretKeyTemplate);
    logMethodReturn(GENERATE_KEY, tokenSecretKey);
    return tokenSecretKey;
  }

  @Override
  public TokenKeyPair generateKeyPair(Mechanism nativeMechanism, PublicKey publicKeyTemplate,
      PrivateKey privateKeyTemplate) throws TokenException {
    // Both templates are logged next to the mechanism before generation, and the resulting key
    // pair is logged afterwards.
    logMethodCall(GENERATE_KEY_PAIR, nativeMechanism, publicKeyTemplate, privateKeyTemplate);
    TokenKeyPair tokenKeyPair =
        session.generateKeyPair(nativeMechanism, publicKeyTemplate, privateKeyTemplate);
    logMethodReturn(GENERATE_KEY_PAIR, tokenKeyPair);
    return tokenKeyPair;
  }

  @Override
  public byte[] wrapKey(Mechanism nativeMechanism, Key nativeWrappingKey, Key nativeKey)
      throws TokenException {
    logMethodCall(WRAP_KEY, nativeMechanism, nativeWrappingKey, nativeKey);
    byte[] wrappedKey = session.wrapKey(nativeMechanism, nativeWrappingKey, nativeKey);
    // The wrapped key bytes returned by the token are logged as hex.
    logMethodReturn(WRAP_KEY, codecs.encode(wrappedKey));
    return wrappedKey;
  }

  @Override
  public Key unwrapKey(Mechanism nativeMechanism, Key nativeUnwappingKey, byte[] wrappedKey,
      Key template) throws TokenException {
    // The wrapped key bytes are hex-encoded, while the mechanism, unwrapping key and template are
    // passed as objects.
    logMethodCall(UNWRAP_KEY, nativeMechanism, nativeUnwappingKey, codecs.encode(wrappedKey),
        template);
    Key unwrappedKey =
        session.unwrapKey(nativeMechanism, nativeUnwappingKey, wrappedKey, template);
    logMethodReturn(UNWRAP_KEY, unwrappedKey);
    return unwrappedKey;
  }

  @Override
  public void signInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException {
    logMethodCall(SIGN_INIT, nativeMechanism, nativeKey);
    session.signInit(nativeMechanism, nativeKey);
  }

  @Override
  public void signUpdate(byte[] part) throws TokenException {
    logMethodCall(SIGN_UPDATE, codecs.encode(part));
    session.signUpdate(part);
  }

  @Override
  public byte[] sign(byte[] data) throws TokenException {
    logMethodCall(SIGN, codecs.encode(data));
    // Logs the hex input, then the hex signature value.
    byte[] signatureValue = session.sign(data);
    logMethodReturn(SIGN, codecs.encode(signatureValue));
    return signatureValue;
  }

  @Override
  public byte[] signFinal() throws TokenException {
    logMethodCall(SIGN_FINAL);
    byte[] signatureValue = session.signFinal();
    logMethodReturn(SIGN_FINAL, codecs.encode(signatureValue));
    return signatureValue;
  }

  @Override
  public void verifyInit(Mechanism nativeMechanism, Key nativeKey) throws TokenException {
    logMethodCall(VERIFY_INIT, nativeMechanism, nativeKey);
    session.verifyInit(nativeMechanism, nativeKey);
  }

  @Override
  public void verifyUpdate(byte[] part) throws TokenException {
    logMethodCall(VERIFY_UPDATE, codecs.encode(part));
    session.verifyUpdate(part);
  }

  @Override
  public boolean verify(byte[] data, byte[] signature) throws TokenException {
    // Logs the data and signature as hex, then the boolean result as "true" or "false".
    logMethodCall(VERIFY, codecs.encode(data), codecs.encode(signature));
    boolean valid = session.verify(data, signature);
    logMethodReturn(VERIFY, valid);
    return valid;
  }

  @Override
  public boolean verifyFinal(byte[] signature) throws TokenException {
    logMethodCall(VERIFY_FINAL, codecs.encode(signature));
    // Only the signature is logged here; the data was already logged by earlier verifyUpdate
    // calls.
    boolean valid = session.verifyFinal(signature);
    logMethodReturn(VERIFY_FINAL, valid);
    return valid;
  }

  @Override
  public void destroyKeyPair(TokenKeyPair tokenKeyPair) throws TokenException {
    // Forwarded without logging, so key-pair destruction leaves no message from this wrapper.
    session.destroyKeyPair(tokenKeyPair);
  }

  @Override
  public void destroyObject(iaik.pkcs.pkcs11.objects.Object object) throws TokenException {
    logMethodCall(DESTROY_OBJECT, object);
    session.destroyObject(object);
  }

  @Override
  public void logoutSession() throws TokenException {
    LoginContext loginContext = session.getLoginContext();
    // Mirrors login(): the usage is set to LOGOUT, and this wrapper is handed to the strategy so
    // that its logout() call is logged.
    loginContext.setUsage(PINUsage.LOGOUT);
    session.getToken().getLoginStrategy().logout(this);
  }

  @Override
  public void logout() throws TokenException {
    // The message is written before forwarding, so it appears even when the logout fails.
    logMethodCall(LOGOUT);
    session.logout();
  }

  @Override
  public void closeSession() throws TokenException {
    // Logged before forwarding, so the message appears even if closing throws.
    logMethodCall(CLOSE_SESSION);
    session.closeSession();
  }

  @Override
  public void unlock() {
    // The wrapped session, not this wrapper, is passed to LPSessionUtils.
    LPSessionUtils.unlock(session);
  }

  @Override
  public void updateTokenInfo() throws TokenException {
    // Forwarded without logging.
    session.updateTokenInfo();
  }

  /**
   * The parameters are joined into one string that fills {1}. The message is built even when debug
   * output is disabled.
   */
  private void logMethodCall(String methodName, Object... strings) {
    String parameters = ArrayUtils.implode(strings, SEPARATOR);
    String message = MessageFormat.format(callPattern, methodName, parameters);
    logger.debug(message);
  }

  private void logMethodReturn(String methodName, Object returnValue) {
    // MessageFormat formats numeric return values with the default locale's grouping, so under an
    // English locale a size of 1234567 logs as "1,234,567".
    String message = MessageFormat.format(returnPattern, methodName, returnValue);
    logger.debug(message);
  }

}
