/*
 * Each token operation goes through the selector the subclass supplies. Reading, random, digest,
 * sign, verify and wrap calls take a read-only user session; create, generate, unwrap and destroy
 * calls take a read-write one. Every path hands the session back through endSessionUsage. Init
 * methods return their session and later steps receive it as an argument, so the caller threads
 * the same session through every step up to a final or single-part call. When a step throws, usage
 * ends right there, so that session is no longer held for the operation.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

/**
 * Runs each operation on a user session chosen by the selector the subclass gives for its kind
 * (find, simple, random, digest, sign, verify, create, destroy). One-call operations end the session
 * usage at once; a multi-step operation keeps the session from its Init, which returns it, until its
 * final step, or until a step fails.
 */
public abstract class AbstractLPSessionExecutor implements LPSessionExecutor {

	/**
	 * Shared selector instances a subclass can return from its create methods. A continuation step
	 * calls the create method again rather than reusing the Init's selector. With one of these
	 * static instances, that second call yields the same selector that picked the session at Init.
	 */
	protected static final LPSessionSelector SINGLE = new LPSingleSessionSelector();
	protected static final LPSessionSelector POOL = new LPPoolSessionSelector();
	protected static final LPSessionSelector NEW = new LPNewSessionSelector();

	/**
	 * The token every selector is asked for sessions on; which of its sessions is used is left to
	 * the selector.
	 */
	private final LPToken token;

	protected AbstractLPSessionExecutor(final LPToken token) {
		this.token = token;
	}

	/**
	 * Called on every operation, including each continuation step, not once per executor; the
	 * selector it returns both picks sessions and ends their usage.
	 */
	protected abstract LPSessionSelector createFindObjectsSelector();

	protected abstract LPSessionSelector createSimpleOperationSelector();

	protected abstract LPSessionSelector createRNGSelector();

	protected abstract LPSessionSelector createDigestSelector();

	protected abstract LPSessionSelector createSignSelector();

	protected abstract LPSessionSelector createVerifySelector();

	protected abstract LPSessionSelector createCreateObjectSelector();

	protected abstract LPSessionSelector createDestroyObjectSelector();

	@Override
	public LPSession findObjectsInit(final iaik.pkcs.pkcs11.objects.Object criteria) throws TokenException {
		final LPSessionSelector selector = createFindObjectsSelector();
		final LPSession session = selector.selectUserROSession(token);
		// A failing Init ends usage here. On success the session stays in use and is returned,
		// because findObjects and findObjectsFinal need this session with its search still open.
		try {
			session.findObjectsInit(criteria);
		} catch (final TokenException | RuntimeException e) {
			selector.endSessionUsage(session);
			throw e;
		}
		return session;
	}

	@Override
	public iaik.pkcs.pkcs11.objects.Object[] findObjects(final int maxObjects, final LPSession session) throws TokenException {
		// Usage ends only when the call throws. After a successful call the search stays open, so
		// the caller keeps calling findObjects or findObjectsFinal with the same session.
		try {
			return session.findObjects(maxObjects);
		} catch (final TokenException | RuntimeException e) {
			createFindObjectsSelector().endSessionUsage(session);
			throw e;
		}
	}

	@Override
	public void findObjectsFinal(final LPSession session) throws TokenException {
		try {
			session.findObjectsFinal();
		} finally {
			createFindObjectsSelector().endSessionUsage(session);
		}
	}

	@Override
	public long getObjectSize(final iaik.pkcs.pkcs11.objects.Object object) throws TokenException {
		// A single-call operation: select, use, then release in finally, so usage ends whether the
		// call returns or throws. The random, create, generate, wrap, unwrap and destroy methods
		// below share this shape.
		final LPSessionSelector selector = createSimpleOperationSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			return session.getObjectSize(object);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public void seedRandom(final byte[] seed) throws TokenException {
		// Seeding and generating each select their own session. The seed goes to whatever session
		// the selector picks now, which need not be the one that later serves generateRandom.
		final LPSessionSelector selector = createRNGSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			session.seedRandom(seed);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public byte[] generateRandom(final int length) throws TokenException {
		final LPSessionSelector selector = createRNGSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			return session.generateRandom(length);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public LPSession digestInit(final Mechanism mechanism) throws TokenException {
		final LPSessionSelector selector = createDigestSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			session.digestInit(mechanism);
		} catch (final TokenException | RuntimeException e) {
			selector.endSessionUsage(session);
			throw e;
		}
		return session;
	}

	@Override
	public byte[] digest(final byte[] data, final LPSession session) throws TokenException {
		// The single-part digest completes the operation opened by digestInit, so usage ends here
		// and no digestFinal follows on this session.
		try {
			return session.digest(data);
		} finally {
			createDigestSelector().endSessionUsage(session);
		}
	}

	@Override
	public void digestUpdate(final byte[] data, final LPSession session) throws TokenException {
		// An update keeps the session in use on success, since more updates or digestFinal follow;
		// only a failure releases it.
		try {
			session.digestUpdate(data);
		} catch (final TokenException | RuntimeException e) {
			createDigestSelector().endSessionUsage(session);
			throw e;
		}
	}

	@Override
	public byte[] digestFinal(final LPSession session) throws TokenException {
		try {
			return session.digestFinal();
		} finally {
			createDigestSelector().endSessionUsage(session);
		}
	}

	@Override
	public <O extends iaik.pkcs.pkcs11.objects.Object> O createObject(final O object, final Class<? extends O> objectClass)
			throws TokenException {
		final LPSessionSelector selector = createCreateObjectSelector();
		// A read-write session is needed because the object is written to the token. The object
		// returned is the one the session gives back, typed by objectClass.
		final LPSession session = selector.selectUserRWSession(token);
		try {
			return session.createObject(object, objectClass);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public TokenSecretKey generateKey(final Mechanism mechanism, final SecretKey keyTemplate) throws TokenException {
		final LPSessionSelector selector = createCreateObjectSelector();
		final LPSession session = selector.selectUserRWSession(token);
		try {
			return session.generateKey(mechanism, keyTemplate);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public TokenKeyPair generateKeyPair(final Mechanism mechanism, final PublicKey publicKeyTemplate, final PrivateKey privateKeyTemplate)
			throws TokenException {
		final LPSessionSelector selector = createCreateObjectSelector();
		final LPSession session = selector.selectUserRWSession(token);
		try {
			return session.generateKeyPair(mechanism, publicKeyTemplate, privateKeyTemplate);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	/**
	 * A read-only session is enough: wrapping creates no object on the token.
	 */
	@Override
	public byte[] wrapKey(final Mechanism wrappingMechanism, final Key wrappingKey, final Key keyToBeWrapped) throws TokenException {
		// Wrapping uses the create-object selector even though it only takes a read-only session.
		final LPSessionSelector selector = createCreateObjectSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			return session.wrapKey(wrappingMechanism, wrappingKey, keyToBeWrapped);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public Key unwrapKey(final Mechanism unwrappingMechanism, final Key unwrappingKey, final byte[] wrappedKeyBytes, final Key keyTemplate)
			throws TokenException {
		// Unwrapping creates a new key object from keyTemplate on the token, hence the
		// create-object selector and a read-write session.
		final LPSessionSelector selector = createCreateObjectSelector();
		final LPSession session = selector.selectUserRWSession(token);
		try {
			return session.unwrapKey(unwrappingMechanism, unwrappingKey, wrappedKeyBytes, keyTemplate);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public LPSession signInit(final Mechanism mechanism, final Key signingKey) throws TokenException {
		final LPSessionSelector selector = createSignSelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			session.signInit(mechanism, signingKey);
		} catch (final TokenException | RuntimeException e) {
			selector.endSessionUsage(session);
			throw e;
		}
		return session;
	}

	@Override
	public void signUpdate(final byte[] data, final LPSession session) throws TokenException {
		// Like digestUpdate, this releases the session only on failure, leaving it in use for more
		// updates or signFinal.
		try {
			session.signUpdate(data);
		} catch (final TokenException | RuntimeException e) {
			createSignSelector().endSessionUsage(session);
			throw e;
		}
	}

	@Override
	public byte[] sign(final byte[] data, final LPSession session) throws TokenException {
		// sign and signFinal each end a signing operation. sign is the single-part path straight
		// after signInit; signFinal closes a run of signUpdate calls. Only one of them is called
		// per signInit.
		try {
			return session.sign(data);
		} finally {
			createSignSelector().endSessionUsage(session);
		}
	}

	@Override
	public byte[] signFinal(final LPSession session) throws TokenException {
		try {
			return session.signFinal();
		} finally {
			createSignSelector().endSessionUsage(session);
		}
	}

	@Override
	public LPSession verifyInit(final Mechanism mechanism, final Key verificationKey) throws TokenException {
		final LPSessionSelector selector = createVerifySelector();
		final LPSession session = selector.selectUserROSession(token);
		try {
			session.verifyInit(mechanism, verificationKey);
		} catch (final TokenException | RuntimeException e) {
			selector.endSessionUsage(session);
			throw e;
		}
		return session;
	}

	@Override
	public void verifyUpdate(final byte[] data, final LPSession session) throws TokenException {
		try {
			session.verifyUpdate(data);
		} catch (final TokenException | RuntimeException e) {
			createVerifySelector().endSessionUsage(session);
			throw e;
		}
	}

	/**
	 * Note the order: the signature comes first here, the data first on the session.
	 */
	@Override
	public boolean verify(final byte[] signature, final byte[] originalData, final LPSession session) throws TokenException {
		try {
			return session.verify(originalData, signature);
		} finally {
			createVerifySelector().endSessionUsage(session);
		}
	}

	@Override
	public boolean verifyFinal(final byte[] signature, final LPSession session) throws TokenException {
		try {
			// Usage ends in finally, so a false result and a thrown exception both close the
			// verification begun by verifyInit.
			return session.verifyFinal(signature);
		} finally {
			createVerifySelector().endSessionUsage(session);
		}
	}

	@Override
	public void destroyKeyPair(final TokenKeyPair keyPair) throws TokenException {
		final LPSessionSelector selector = createDestroyObjectSelector();
		// The pair is handed to one read-write session in a single call, so both keys are
		// destroyed through the same session.
		final LPSession session = selector.selectUserRWSession(token);
		try {
			session.destroyKeyPair(keyPair);
		} finally {
			selector.endSessionUsage(session);
		}
	}

	@Override
	public void destroyObject(final iaik.pkcs.pkcs11.objects.Object object) throws TokenException {
		final LPSessionSelector selector = createDestroyObjectSelector();
		final LPSession session = selector.selectUserRWSession(token);
		try {
			session.destroyObject(object);
		} finally {
			selector.endSessionUsage(session);
		}
	}
}
