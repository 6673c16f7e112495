package com.tordafen.pkcs11.session;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINUsage;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.NativeLongByReference;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.SessionInfo;
import iaik.pkcs.pkcs11.State;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.parameters.InitializationVectorParameters;
import iaik.pkcs.pkcs11.parameters.Parameters;
import iaik.pkcs.pkcs11.parameters.RSAPkcsPssParameters;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * One native session of a token. Login, object search and creation, attributes and random data go
 * through the IAIK session; the mechanism calls (digest, sign, verify, key generation, wrap and
 * unwrap) go straight to the JDK module interface of the session, because the IAIK session of the
 * wrapper fails on them with this JDK.
 * <p>
 * A search, digest, sign or verify operation locks the session from its Init until its final step
 * (or a failed step, which ends the operation in PKCS#11), so that another thread waits instead of
 * mixing its calls into the running sequence. The load balancers read that lock.
 */
public abstract class BaseLPSession implements LPSession {

	/**
	 * Debug output for dead sessions and error output when the session state or token info cannot
	 * be read.
	 */
	private static final LPLogger logger = LPLogger.getLogger(BaseLPSession.class);

	/**
	 * Largest digest the JDK module interface returns (SHA-512).
	 */
	private static final int MAX_DIGEST_LENGTH = 64;

	/**
	 * Name of the mask generation function given to the JDK RSA-PSS parameters. Only the MGF1 hash
	 * varies, taken from MGF1_HASH_NAMES.
	 */
	private static final String MGF1 = "MGF1";

	/**
	 * JDK digest names of the PKCS#11 hash mechanisms (CKM_SHA_1 ... CKM_SHA3_512) that RSA-PSS
	 * parameters may name.
	 */
	private static final Map<Long, String> PSS_HASH_NAMES = new HashMap<Long, String>();

	/**
	 * JDK digest names of the MGF1 generators (CKG_MGF1_SHA1 ... CKG_MGF1_SHA3_512).
	 */
	private static final Map<Long, String> MGF1_HASH_NAMES = new HashMap<Long, String>();

	static {
		// Keys are mechanism codes, so lookups depend on the code only and not on the order of the
		// entries.
		PSS_HASH_NAMES.put(0x220L, "SHA-1");
		PSS_HASH_NAMES.put(0x255L, "SHA-224");
		PSS_HASH_NAMES.put(0x250L, "SHA-256");
		PSS_HASH_NAMES.put(0x260L, "SHA-384");
		PSS_HASH_NAMES.put(0x270L, "SHA-512");
		PSS_HASH_NAMES.put(0x2B5L, "SHA3-224");
		PSS_HASH_NAMES.put(0x2B0L, "SHA3-256");
		PSS_HASH_NAMES.put(0x2C0L, "SHA3-384");
		PSS_HASH_NAMES.put(0x2D0L, "SHA3-512");

		// The generator codes do not follow digest size: 5 is SHA-224, after SHA-512 at 4.
		MGF1_HASH_NAMES.put(1L, "SHA-1");
		MGF1_HASH_NAMES.put(2L, "SHA-256");
		MGF1_HASH_NAMES.put(3L, "SHA-384");
		MGF1_HASH_NAMES.put(4L, "SHA-512");
		MGF1_HASH_NAMES.put(5L, "SHA-224");
		MGF1_HASH_NAMES.put(6L, "SHA3-224");
		MGF1_HASH_NAMES.put(7L, "SHA3-256");
		MGF1_HASH_NAMES.put(8L, "SHA3-384");
		MGF1_HASH_NAMES.put(9L, "SHA3-512");
	}

	/**
	 * A call of the JDK module interface on this session.
	 */
	private interface NativeCall<R> {
		/**
		 * Implementations throw the JDK PKCS11Exception; callNative turns it into the wrapper's
		 * PKCS11Exception.
		 */
		R call(PKCS11 module, long sessionHandle) throws sun.security.pkcs11.wrapper.PKCS11Exception;
	}

	/**
	 * The Init call of an operation, with its converted mechanism.
	 */
	private interface NativeInit {
		void init(PKCS11 module, long sessionHandle, CK_MECHANISM mechanism) throws sun.security.pkcs11.wrapper.PKCS11Exception;
	}

	private final LPToken token;
	private final Session nativeSession;
	private final LoginContext loginContext;
	private volatile boolean closed;

	private final Object lockMonitor = new Object();
	private boolean locked;
	/**
	 * Set only while locked is true, so a thread can tell whether it already holds the session.
	 */
	private Thread lockOwner;
	/**
	 * Counts threads blocked in lock(); it only rises and falls under lockMonitor.
	 */
	private int waitersCount;

	/**
	 * Mechanism of the running (or last) operation: the JDK keeps the native copy of its parameters
	 * until the operation ends, and it is freed then.
	 */
	private CK_MECHANISM operationMechanism;

	/**
	 * Reads the session info once to know whether the session is read-write, for the login context.
	 *
	 * @param user true for a user session, false for a security officer session
	 */
	protected BaseLPSession(final LPToken token, final Session nativeSession, final boolean user) throws TokenException {
		this.token = token;
		this.nativeSession = nativeSession;
		this.loginContext = new LoginContext(token.getTokenInfo(), user, nativeSession.getSessionInfo().isRwSession());
		this.closed = false;
	}

	@Override
	public LPToken getToken() {
		return token;
	}

	@Override
	public LoginContext getLoginContext() {
		return loginContext;
	}

	/**
	 * False once closed, or when the token no longer knows the session (C_GetSessionInfo fails, for
	 * example after the token was removed).
	 */
	@Override
	public boolean isAlive() {
		// A closed session is answered without a native call on its stale handle.
		if (closed) {
			return false;
		}
		try {
			nativeSession.getSessionInfo();
			return true;
		} catch (final TokenException e) {
			logger.debug("Session " + getSessionHandle() + " is not alive: " + e.getMessage());
			return false;
		}
	}

	@Override
	public long getSessionHandle() {
		return nativeSession.getSessionHandle();
	}

	// ------------------------------------------------------------------------------------------
	// Lock
	// ------------------------------------------------------------------------------------------

	@Override
	public boolean isLocked() {
		synchronized (lockMonitor) {
			return locked;
		}
	}

	@Override
	public int getWaitersCount() {
		synchronized (lockMonitor) {
			return waitersCount;
		}
	}

	/**
	 * Waits until no other thread holds the session. A thread that already holds it keeps it: it
	 * starts a new operation over one it left open, which the token then refuses or replaces.
	 */
	private void lock() throws TokenException {
		synchronized (lockMonitor) {
			final Thread current = Thread.currentThread();
			// Not counted: a second lock() by the owner returns at once, so one unlock() frees the
			// session however many Inits came before.
			if (locked && lockOwner == current) {
				return;
			}
			waitersCount++;
			try {
				while (locked) {
					lockMonitor.wait();
				}
			} catch (final InterruptedException e) {
				// The interrupt flag is restored for the caller. The session stays unlocked for
				// this thread, and waitersCount still drops in the finally below.
				Thread.currentThread().interrupt();
				throw new TokenException("Interrupted while waiting for session " + getSessionHandle(), e);
			} finally {
				waitersCount--;
			}
			locked = true;
			lockOwner = current;
		}
	}

	/**
	 * Releases the session for the next operation, from any thread; does nothing when it is not
	 * locked, so callers may call it on every failure path.
	 */
	@Override
	public void unlock() {
		synchronized (lockMonitor) {
			if (locked) {
				locked = false;
				lockOwner = null;
				lockMonitor.notifyAll();
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// Login
	// ------------------------------------------------------------------------------------------

	/**
	 * Runs the login strategy of the token, which asks the PIN provider and calls login(char[]).
	 */
	@Override
	public void login() throws TokenException, PKCS11AuthenticationException {
		loginContext.setUsage(PINUsage.LOGIN);
		token.getLoginStrategy().login(this);
	}

	/**
	 * Logs in as the user type of this session (null PIN on a protected authentication path). The
	 * token info is read again afterwards, also after a failure, so the PIN flags (count low, final
	 * try, locked) are current for a retry.
	 */
	@Override
	public void login(final char[] pin) throws TokenException {
		try {
			nativeSession.login(loginContext.getUserType(), pin);
		} finally {
			// A refresh failure is only logged here, so the login exception, if any, is the one
			// that propagates.
			refreshTokenInfo();
		}
	}

	@Override
	public void initPIN() throws TokenException, PKCS11AuthenticationException {
		initPIN(requirePinProvider());
	}

	/**
	 * Asks the provider for the new PIN (usage INIT) and initializes the user PIN with it.
	 */
	@Override
	public void initPIN(final PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
		loginContext.setUsage(PINUsage.INIT);
		initPIN(pinProvider.askPIN(loginContext));
	}

	@Override
	public void initPIN(final char[] newPIN) throws TokenException {
		final byte[] pin = toPinBytes(newPIN);
		// A null PIN goes to the module as a null pointer with length 0.
		callLibrary("C_InitPIN", pin, new NativeLong(pin == null ? 0 : pin.length));
	}

	@Override
	public void setPIN() throws TokenException, PKCS11AuthenticationException {
		setPIN(requirePinProvider());
	}

	/**
	 * Asks the provider for the old PIN (usage SET_OLD), then the new one (usage SET_NEW).
	 */
	@Override
	public void setPIN(final PINProvider pinProvider) throws TokenException, PKCS11AuthenticationException {
		loginContext.setUsage(PINUsage.SET_OLD);
		final char[] oldPIN = pinProvider.askPIN(loginContext);
		loginContext.setUsage(PINUsage.SET_NEW);
		final char[] newPIN = pinProvider.askPIN(loginContext);
		setPIN(oldPIN, newPIN);
	}

	@Override
	public void setPIN(final char[] oldPIN, final char[] newPIN) throws TokenException {
		final byte[] oldPin = toPinBytes(oldPIN);
		final byte[] newPin = toPinBytes(newPIN);
		// Each PIN's length is computed separately, so either one may be null (length 0).
		callLibrary("C_SetPIN", oldPin, new NativeLong(oldPin == null ? 0 : oldPin.length), newPin,
				new NativeLong(newPin == null ? 0 : newPin.length));
	}

	/**
	 * The PIN as the login hands it to the module: the low byte of each character, or null (no PIN)
	 * on a protected authentication path.
	 */
	private static byte[] toPinBytes(final char[] pin) {
		if (pin == null) {
			return null;
		}
		final byte[] pinBytes = new byte[pin.length];
		for (int i = 0; i < pin.length; i++) {
			// Only the low byte is kept, e.g. 'A' (0x41) and U+0141 both give 0x41.
			pinBytes[i] = (byte) pin[i];
		}
		return pinBytes;
	}

	private PINProvider requirePinProvider() throws PKCS11AuthenticationException {
		final PINProvider pinProvider = token.getPinProvider();
		if (pinProvider == null) {
			throw new PKCS11AuthenticationException("No PIN provider for " + token.getDescription());
		}
		return pinProvider;
	}

	/**
	 * Logged in as user or as security officer.
	 */
	@Override
	public boolean isLogged() {
		// A failed session info read counts as not logged for both checks.
		return isUserLogged() || isSOLogged();
	}

	@Override
	public boolean isUserLogged() {
		final State state = readState();
		// readState() may return null; equals then gives false rather than throwing.
		return State.RO_USER_FUNCTIONS.equals(state) || State.RW_USER_FUNCTIONS.equals(state);
	}

	@Override
	public boolean isSOLogged() {
		return State.RW_SO_FUNCTIONS.equals(readState());
	}

	/**
	 * @param nativeUserType true checks the user login, false the security officer login
	 */
	@Override
	public boolean isLogged(final boolean nativeUserType) {
		return nativeUserType ? isUserLogged() : isSOLogged();
	}

	/**
	 * Null when the session info cannot be read, which counts as not logged.
	 */
	private State readState() {
		try {
			return nativeSession.getSessionInfo().getState();
		} catch (final TokenException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public SessionInfo getSessionInfo() throws TokenException {
		return nativeSession.getSessionInfo();
	}

	/**
	 * Runs the logout strategy of the token, which calls logout() when the session is logged.
	 */
	@Override
	public void logoutSession() throws TokenException {
		loginContext.setUsage(PINUsage.LOGOUT);
		token.getLoginStrategy().logout(this);
	}

	@Override
	public void logout() throws TokenException {
		nativeSession.logout();
	}

	/**
	 * Ends a running operation with the session, so threads waiting for it are released.
	 */
	@Override
	public void closeSession() throws TokenException {
		try {
			// Even when the native close fails, the session is marked closed and its lock
			// released, so waiters are not stuck.
			nativeSession.closeSession();
		} finally {
			closed = true;
			endOperation();
		}
	}

	@Override
	public void updateTokenInfo() throws TokenException {
		token.updateTokenInfo();
	}

	private void refreshTokenInfo() {
		try {
			token.updateTokenInfo();
		} catch (final TokenException e) {
			logger.error(e.getMessage(), e);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Objects and random
	// ------------------------------------------------------------------------------------------

	@Override
	public void findObjectsInit(final iaik.pkcs.pkcs11.objects.Object nativeTemplate) throws TokenException {
		lock();
		try {
			// The lock is kept after a successful Init until findObjectsFinal. findObjects does
			// not lock and relies on this.
			nativeSession.findObjectsInit(nativeTemplate);
		} catch (final TokenException | RuntimeException e) {
			// A failed Init starts no search, so the lock must be released here or no other thread
			// could use the session.
			unlock();
			throw e;
		}
	}

	@Override
	public iaik.pkcs.pkcs11.objects.Object[] findObjects(final int maxObjectCount) throws TokenException {
		return nativeSession.findObjects(maxObjectCount);
	}

	@Override
	public void findObjectsFinal() throws TokenException {
		try {
			// The lock is released even when the final call fails.
			nativeSession.findObjectsFinal();
		} finally {
			unlock();
		}
	}

	@Override
	public long getObjectSize(final iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException {
		final NativeLongByReference size = new NativeLongByReference();
		// The session handle is prepended by callLibrary. The size comes back through the
		// reference as a CK_ULONG.
		callLibrary("C_GetObjectSize", new NativeLong(nativeObject.getObjectHandle()), size);
		return size.getValue().longValue();
	}

	@Override
	public void seedRandom(final byte[] seed) throws TokenException {
		nativeSession.seedRandom(seed);
	}

	@Override
	public byte[] generateRandom(final int numberOfBytesToGenerate) throws TokenException {
		return nativeSession.generateRandom(numberOfBytesToGenerate);
	}

	/**
	 * The object is read back from the token and must be of the given class.
	 */
	@Override
	public <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(final O nativeTemplate, final Class<? extends O> nativeClass)
			throws TokenException {
		// Throws ClassCastException when the token returns an object of another class.
		return nativeClass.cast(nativeSession.createObject(nativeTemplate));
	}

	@Override
	public void destroyKeyPair(final TokenKeyPair tokenKeyPair) throws TokenException {
		// If destroying the private key fails, the public key is left on the token.
		destroyObject(tokenKeyPair.getNativePrivateKey());
		destroyObject(tokenKeyPair.getNativePublicKey());
	}

	@Override
	public void destroyObject(final iaik.pkcs.pkcs11.objects.Object nativeObject) throws TokenException {
		nativeSession.destroyObject(nativeObject);
	}

	// ------------------------------------------------------------------------------------------
	// Key generation, wrap and unwrap
	// ------------------------------------------------------------------------------------------

	@Override
	public TokenSecretKey generateKey(final Mechanism nativeMechanism, final SecretKey nativeTemplate) throws TokenException {
		final CK_ATTRIBUTE[] template = iaik.pkcs.pkcs11.objects.Object.getSetAttributes(nativeTemplate);
		final CK_MECHANISM mechanism = toNativeMechanism(nativeMechanism);
		try {
			final long keyHandle = callNative((module, handle) -> module.C_GenerateKey(handle, mechanism, template));
			return new TokenSecretKey(token, (SecretKey) readObject(keyHandle));
		} finally {
			// Key generation is a single call, so the mechanism's native copy can be freed right
			// after it, unlike the operations that keep it until they end.
			mechanism.freeHandle();
		}
	}

	@Override
	public TokenKeyPair generateKeyPair(final Mechanism nativeMechanism, final PublicKey nativePublicKeyTemplate,
			final PrivateKey nativePrivateKeyTemplate) throws TokenException {
		final CK_ATTRIBUTE[] publicKeyTemplate = iaik.pkcs.pkcs11.objects.Object.getSetAttributes(nativePublicKeyTemplate);
		final CK_ATTRIBUTE[] privateKeyTemplate = iaik.pkcs.pkcs11.objects.Object.getSetAttributes(nativePrivateKeyTemplate);
		final CK_MECHANISM mechanism = toNativeMechanism(nativeMechanism);
		try {
			final long[] keyHandles = callNative(
					(module, handle) -> module.C_GenerateKeyPair(handle, mechanism, publicKeyTemplate, privateKeyTemplate));
			// Handle 0 is read as the public key and handle 1 as the private key. The casts fail
			// with ClassCastException otherwise.
			return new TokenKeyPair(token, (PublicKey) readObject(keyHandles[0]), (PrivateKey) readObject(keyHandles[1]));
		} finally {
			mechanism.freeHandle();
		}
	}

	@Override
	public byte[] wrapKey(final Mechanism nativeMechanism, final Key nativeWrappingKey, final Key nativeKeyToWrap) throws TokenException {
		final CK_MECHANISM mechanism = toNativeMechanism(nativeMechanism);
		try {
			return callNative((module, handle) -> module.C_WrapKey(handle, mechanism, nativeWrappingKey.getObjectHandle(),
					nativeKeyToWrap.getObjectHandle()));
		} finally {
			mechanism.freeHandle();
		}
	}

	@Override
	public Key unwrapKey(final Mechanism nativeMechanism, final Key nativeUnwrappingKey, final byte[] wrappedKey, final Key nativeTemplate)
			throws TokenException {
		final CK_ATTRIBUTE[] template = iaik.pkcs.pkcs11.objects.Object.getSetAttributes(nativeTemplate);
		final CK_MECHANISM mechanism = toNativeMechanism(nativeMechanism);
		try {
			final long keyHandle = callNative(
					(module, handle) -> module.C_UnwrapKey(handle, mechanism, nativeUnwrappingKey.getObjectHandle(), wrappedKey, template));
			return (Key) readObject(keyHandle);
		} finally {
			mechanism.freeHandle();
		}
	}

	/**
	 * The object of the handle, with its attributes, as the class of its object and key type.
	 */
	private iaik.pkcs.pkcs11.objects.Object readObject(final long objectHandle) throws TokenException {
		// Reads the attributes back through the IAIK session, so the key classes match the ones
		// the rest of the wrapper uses.
		return iaik.pkcs.pkcs11.objects.Object.getInstance(nativeSession, objectHandle);
	}

	// ------------------------------------------------------------------------------------------
	// Digest, sign and verify
	// ------------------------------------------------------------------------------------------

	@Override
	public void digestInit(final Mechanism nativeMechanism) throws TokenException {
		initOperation(nativeMechanism, (module, handle, mechanism) -> module.C_DigestInit(handle, mechanism));
	}

	/**
	 * Single-part digest of an operation started by digestInit.
	 */
	@Override
	public byte[] digest(final byte[] data) throws TokenException {
		return finishOperation((module, handle) -> {
			// The whole array is passed as one update with offset 0, and the digest is then
			// finished in the same locked step.
			module.C_DigestUpdate(handle, 0L, data, 0, data.length);
			return digestFinal(module, handle);
		});
	}

	@Override
	public void digestUpdate(final byte[] data) throws TokenException {
		stepOperation((module, handle) -> {
			module.C_DigestUpdate(handle, 0L, data, 0, data.length);
			return null;
		});
	}

	@Override
	public byte[] digestFinal() throws TokenException {
		return finishOperation(BaseLPSession::digestFinal);
	}

	private static byte[] digestFinal(final PKCS11 module, final long sessionHandle) throws sun.security.pkcs11.wrapper.PKCS11Exception {
		final byte[] digest = new byte[MAX_DIGEST_LENGTH];
		// The token writes only the digest's real length, e.g. 32 bytes for SHA-256; copyOf trims
		// the 64-byte buffer to that.
		final int length = module.C_DigestFinal(sessionHandle, digest, 0, digest.length);
		return Arrays.copyOf(digest, length);
	}

	@Override
	public void signInit(final Mechanism nativeMechanism, final Key nativeKey) throws TokenException {
		initOperation(nativeMechanism, (module, handle, mechanism) -> module.C_SignInit(handle, mechanism, nativeKey.getObjectHandle()));
	}

	@Override
	public void signUpdate(final byte[] part) throws TokenException {
		stepOperation((module, handle) -> {
			module.C_SignUpdate(handle, 0L, part, 0, part.length);
			return null;
		});
	}

	@Override
	public byte[] sign(final byte[] data) throws TokenException {
		// C_Sign is single-part and ends the operation, so finishOperation releases the session
		// after it.
		return finishOperation((module, handle) -> module.C_Sign(handle, data));
	}

	/**
	 * The JDK module interface asks the token for the signature length itself.
	 */
	@Override
	public byte[] signFinal() throws TokenException {
		return finishOperation((module, handle) -> module.C_SignFinal(handle, 0));
	}

	@Override
	public void verifyInit(final Mechanism nativeMechanism, final Key nativeKey) throws TokenException {
		initOperation(nativeMechanism, (module, handle, mechanism) -> module.C_VerifyInit(handle, mechanism, nativeKey.getObjectHandle()));
	}

	@Override
	public void verifyUpdate(final byte[] part) throws TokenException {
		stepOperation((module, handle) -> {
			module.C_VerifyUpdate(handle, 0L, part, 0, part.length);
			return null;
		});
	}

	/**
	 * False for a wrong signature (CKR_SIGNATURE_INVALID or CKR_SIGNATURE_LEN_RANGE); any other
	 * error is thrown.
	 */
	@Override
	public boolean verify(final byte[] data, final byte[] signature) throws TokenException {
		return finishOperation((module, handle) -> {
			try {
				// The exception is caught inside the call, so a wrong signature returns false
				// while finishOperation still ends the operation and unlocks.
				module.C_Verify(handle, data, signature);
				return Boolean.TRUE;
			} catch (final sun.security.pkcs11.wrapper.PKCS11Exception e) {
				return Boolean.valueOf(isWrongSignature(e));
			}
		}).booleanValue();
	}

	/**
	 * Same results as verify(byte[], byte[]).
	 */
	@Override
	public boolean verifyFinal(final byte[] signature) throws TokenException {
		return finishOperation((module, handle) -> {
			try {
				module.C_VerifyFinal(handle, signature);
				return Boolean.TRUE;
			} catch (final sun.security.pkcs11.wrapper.PKCS11Exception e) {
				return Boolean.valueOf(isWrongSignature(e));
			}
		}).booleanValue();
	}

	/**
	 * False is returned for a wrong signature; any other error is thrown again.
	 */
	private static boolean isWrongSignature(final sun.security.pkcs11.wrapper.PKCS11Exception e)
			throws sun.security.pkcs11.wrapper.PKCS11Exception {
		final long errorCode = e.getErrorCode();
		// Any other error code is rethrown, and callNative wraps it as a TokenException.
		if (errorCode != PKCS11Constants.CKR_SIGNATURE_INVALID && errorCode != PKCS11Constants.CKR_SIGNATURE_LEN_RANGE) {
			throw e;
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// Operation sequence
	// ------------------------------------------------------------------------------------------

	/**
	 * Locks the session and starts the operation; on failure nothing runs and the lock is released.
	 */
	private void initOperation(final Mechanism nativeMechanism, final NativeInit nativeInit) throws TokenException {
		// The lock is taken before converting the mechanism, so a conversion failure also goes
		// through the unlock below.
		lock();
		CK_MECHANISM mechanism = null;
		try {
			mechanism = toNativeMechanism(nativeMechanism);
			// An effectively final copy is needed for the lambda, since mechanism is reassigned
			// above.
			final CK_MECHANISM initMechanism = mechanism;
			callNative((module, handle) -> {
				nativeInit.init(module, handle, initMechanism);
				return null;
			});
		} catch (final TokenException | RuntimeException e) {
			// Null when the conversion itself failed, so there is no native copy to free.
			if (mechanism != null) {
				mechanism.freeHandle();
			}
			unlock();
			throw e;
		}
		// The token accepted the Init, so an operation left open before it is over.
		freeOperationMechanism();
		// From here until endOperation, this mechanism's native parameters stay allocated for the
		// token's running operation.
		operationMechanism = mechanism;
	}

	/**
	 * An Update step; a failed step ends the operation in PKCS#11, so it releases the session.
	 */
	private <R> R stepOperation(final NativeCall<R> nativeCall) throws TokenException {
		try {
			// Does not lock: it relies on the Init having locked the session for this thread.
			return callNative(nativeCall);
		} catch (final TokenException | RuntimeException e) {
			// The mechanism is freed before unlocking, so the next owner never finds a stale
			// operationMechanism.
			endOperation();
			throw e;
		}
	}

	/**
	 * The final step: the operation is over whatever the result, so the session is released.
	 */
	private <R> R finishOperation(final NativeCall<R> nativeCall) throws TokenException {
		try {
			return callNative(nativeCall);
		} finally {
			endOperation();
		}
	}

	private void endOperation() {
		freeOperationMechanism();
		unlock();
	}

	private void freeOperationMechanism() {
		if (operationMechanism != null) {
			operationMechanism.freeHandle();
			operationMechanism = null;
		}
	}

	/**
	 * Calls a function that neither the wrapper nor the JDK module interface offers (C_InitPIN,
	 * C_SetPIN, C_GetObjectSize) in the library of the module, which JNA finds already loaded and
	 * initialized in this process, on this session; CK_ULONG is a NativeLong.
	 */
	private void callLibrary(final String functionName, final Object... arguments) throws TokenException {
		final Object[] callArguments = new Object[arguments.length + 1];
		// Every function called here takes the session handle as its first CK_ULONG argument.
		callArguments[0] = new NativeLong(nativeSession.getSessionHandle());
		System.arraycopy(arguments, 0, callArguments, 1, arguments.length);
		// The function is looked up on each call in the library loaded from the module file's
		// absolute path.
		final NativeLong rv = (NativeLong) NativeLibrary.getInstance(token.getTokenInfo().getModuleFile().getAbsolutePath())
				.getFunction(functionName).invoke(NativeLong.class, callArguments);
		// Any return value other than CKR_OK becomes a PKCS11Exception carrying that code.
		if (rv.longValue() != PKCS11Constants.CKR_OK) {
			throw new PKCS11Exception(rv.longValue());
		}
	}

	private <R> R callNative(final NativeCall<R> nativeCall) throws TokenException {
		try {
			// The session handle is read on every call, so it is always the handle of this IAIK
			// session.
			return nativeCall.call(nativeSession.getModule().getPKCS11Module(), nativeSession.getSessionHandle());
		} catch (final sun.security.pkcs11.wrapper.PKCS11Exception e) {
			throw new PKCS11Exception(e);
		}
	}

	/**
	 * The JDK form of a mechanism: no parameter, an initialization vector, or RSA-PSS parameters
	 * (hash, MGF1 hash and salt length); other parameters are refused.
	 */
	private static CK_MECHANISM toNativeMechanism(final Mechanism nativeMechanism) throws TokenException {
		final long code = nativeMechanism.getMechanismCode();
		final Parameters parameters = nativeMechanism.getParameters();
		if (parameters == null) {
			return new CK_MECHANISM(code);
		}
		if (parameters instanceof InitializationVectorParameters) {
			return new CK_MECHANISM(code, ((InitializationVectorParameters) parameters).getInitializationVector());
		}
		if (parameters instanceof RSAPkcsPssParameters) {
			final RSAPkcsPssParameters pssParameters = (RSAPkcsPssParameters) parameters;
			final Mechanism hashMechanism = pssParameters.getHashAlgorithm();
			// A missing hash mechanism and an unknown code both give null here and are refused
			// below.
			final String hashName = hashMechanism == null ? null : PSS_HASH_NAMES.get(hashMechanism.getMechanismCode());
			final String mgfHashName = MGF1_HASH_NAMES.get(pssParameters.getMaskGenerationFunction());
			if (hashName == null || mgfHashName == null) {
				throw new TokenException("Unsupported RSA-PSS parameters for " + nativeMechanism.getName() + ": " + pssParameters);
			}
			final CK_MECHANISM mechanism = new CK_MECHANISM(code);
			// The salt length is narrowed to int, as the JDK parameter constructor takes it.
			mechanism.setParameter(new CK_RSA_PKCS_PSS_PARAMS(hashName, MGF1, mgfHashName, (int) pssParameters.getSaltLength()));
			return mechanism;
		}
		// Any other parameter class is refused rather than sent without its parameters.
		throw new TokenException("Unsupported parameters for " + nativeMechanism.getName() + ": " + parameters.getClass().getName());
	}
}
