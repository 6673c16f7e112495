package com.tordafen.pkcs11.session;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.loadbalancer.LoadBalancer;

import iaik.pkcs.pkcs11.TokenException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A natural connection (session) pool for PKCS11 tokens.
 */
public class LPSessionPool {

  private static final LPLogger logger = LPLogger.getLogger(LPSessionPool.class);

  /**
   * One hour; lock() waits at most this long before giving up.
   */
  private static final long TIMEOUT_MILLIS = 60 * 60 * 1000;
  private static final int BASIC_SESSION_POOL_SIZE = 1;

  /**
   * A single permit makes this a mutex; it is a Semaphore so that acquire can time out and so that
   * any thread may release it.
   */
  private Semaphore lock = new Semaphore(1);
  private UserSessionOpener token;
  private SessionBehavior behavior;
  private LoadBalancer<LPSession> loadBalancer;
  private List<LPSession> sessions;
  private long expectedSessionCount;

  /**
   * Creates a PKCS#11 pool of read-only sessions.
   *
   * @param token
   *          the token to use
   * @param loadBalancer
   *          the load balancer to use
   *
   * @return a new read-only pool
   */
  public static LPSessionPool getROInstance(UserSessionOpener token,
      LoadBalancer<LPSession> loadBalancer) {
    return getInstance(token, loadBalancer, SessionBehavior.RO_SESSION);
  }

  /**
   * Creates a PKCS#11 pool of read-write sessions.
   *
   * @param token
   *          the token to use
   * @param loadBalancer
   *          the load balancer to use
   *
   * @return a new read-write pool
   */
  public static LPSessionPool getRWInstance(UserSessionOpener token,
      LoadBalancer<LPSession> loadBalancer) {
    return getInstance(token, loadBalancer, SessionBehavior.RW_SESSION);
  }

  /**
   * Creates a PKCS#11 session pool.
   *
   * @param token
   *          the token to use
   * @param loadBalancer
   *          the load balancer to use
   * @param behavior
   *          the session type to use
   *
   * @return a new pool
   */
  public static LPSessionPool getInstance(UserSessionOpener token,
      LoadBalancer<LPSession> loadBalancer, SessionBehavior behavior) {
    return new LPSessionPool(token, loadBalancer, behavior);
  }

  /**
   * Creates a PKCS#11 session pool.
   *
   * @param token
   *          the token to use
   * @param loadBalancer
   *          the load balancer to use
   * @param behavior
   *          the session type to use
   */
  private LPSessionPool(UserSessionOpener token, LoadBalancer<LPSession> loadBalancer,
      SessionBehavior behavior) {
    this.token = token;
    this.behavior = behavior;
    this.loadBalancer = loadBalancer;
    this.sessions = new ArrayList<LPSession>();
    // The pool starts with one expected session and opens it right away.
    realloc(BASIC_SESSION_POOL_SIZE);
  }

  /**
   * Selects a session.
   *
   * @return a session
   */
  public LPSession select() {
    // Tops the pool back up to the expected count before choosing, which replaces sessions purged
    // on earlier calls.
    ensureAllocated();
    return tryToSelectValidSessionAndPurgePool();
  }

  /**
   * Selects a session.
   *
   * @return a session
   */
  private LPSession tryToSelectValidSessionAndPurgePool() {
    LPSession session = null;
    // If the lock cannot be taken, null is returned instead of LPFailureSession.
    if (lock()) {
      try {
        boolean deadSessionsDetected = false;
        // At most one draw per pooled session, ending at the first live one; the balancer may
        // return the same dead session again, so a live one can be missed.
        for (int sessionIndex = 0; sessionIndex < sessions.size() && isSessionInvalid(
            session); sessionIndex++) {
          session = loadBalancer.select(sessions);
          if (!session.isAlive()) {
            deadSessionsDetected = true;
            session = null;
          }
        }
        if (deadSessionsDetected) {
          // Dead sessions are dropped only after selection ends, so the list is not changed while
          // the balancer is using it.
          removeDeadSessionsUnsync();
        }
        if (session == null) {
          // When no live session is found, a shared failure placeholder is returned instead of
          // null.
          session = LPFailureSession.INSTANCE;
        }
      } finally {
        unlock();
      }
    }

    return session;
  }

  private boolean isSessionInvalid(LPSession session) {
    return session == null;
  }

  private void removeDeadSessionsUnsync() {
    List<LPSession> validSessions = new LinkedList<LPSession>();
    for (LPSession session : sessions) {
      if (session.isAlive()) {
        validSessions.add(session);
      }
    }
    sessions.clear();
    sessions.addAll(validSessions);
  }

  private void ensureAllocated() {
    if (lock()) {
      try {
        reallocUnsync();
      } finally {
        unlock();
      }
    }
  }

  /**
   * Whether this pool has a dead session.
   *
   * @return if this pool has a dead session
   */
  public boolean hasAtLeastOneDeadSession() {
    // Reads the list without taking the lock.
    for (LPSession session : sessions) {
      if (!session.isAlive()) {
        return true;
      }
    }
    // An empty pool counts as having a dead session, so callers treat it as needing repair.
    return isEmpty();
  }

  /**
   * Whether this pool only contains valid sessions.
   *
   * @return if this pool only contains valid sessions
   */
  public boolean hasOnlyValidSession() {
    for (LPSession session : sessions) {
      if (!session.isAlive()) {
        return false;
      }
    }
    // An empty pool never counts as all-valid.
    return !isEmpty();
  }

  /**
   * Whether this pool is empty or not.
   *
   * @return whether this pool is empty or not.
   */
  public boolean isEmpty() {
    return getSessionCount() == 0;
  }

  /**
   * Gets the current size.
   *
   * @return the current size
   */
  public int getSessionCount() {
    return sessions.size();
  }

  public void realloc(long count) {
    if (lock()) {
      try {
        // A negative count is treated as its absolute value, e.g. -3 asks for 3 sessions.
        this.expectedSessionCount = Math.abs(count);
        reallocUnsync();
      } finally {
        unlock();
      }
    }
  }

  private void reallocUnsync() {
    long currentSize = sessions.size();
    if (expectedSessionCount > currentSize) {
      logger.info("Reallocating pool by adding new sessions");
      // Sessions that fail to open are logged and skipped, so the pool can stay below the expected
      // count until the next realloc.
      sessions.addAll(openUnsync(expectedSessionCount - currentSize));
    } else if (expectedSessionCount < currentSize) {
      logger.info("Reallocating pool by removing existing sessions");
      // Trims from the front of the list.
      closeUnsync(currentSize - expectedSessionCount);
    }
  }

  private List<LPSession> openUnsync(long count) {
    List<LPSession> openedSessions = new LinkedList<LPSession>();
    // An int counter is compared with a long count; the loop would not end for counts beyond
    // Integer.MAX_VALUE.
    for (int i = 0; i < count; i++) {
      try {
        openedSessions.add(open());
      } catch (Exception e) {
        logger.error(e.getMessage(), e);
      }
    }
    return openedSessions;
  }

  private LPSession open() throws TokenException {
    return token.openSessionUser(behavior);
  }

  /**
   * Closes all sessions of this pool.
   */
  public void close() {
    if (lock()) {
      try {
        closeUnsync(sessions.size());
      } finally {
        unlock();
      }
    }
  }

  private void closeUnsync(long count) {
    long currentSize = sessions.size();
    // The count is capped at the current size so get(i) stays in range.
    long limit = count <= currentSize ? count : currentSize;
    List<LPSession> toRemove = new LinkedList<LPSession>();
    for (int i = 0; i < limit; i++) {
      LPSession session = sessions.get(i);
      try {
        if (session.isAlive()) {
          session.closeSession();
        }
      } catch (Exception e) {
        logger.error(e.getMessage(), e);
      } finally {
        // A session is removed whether or not closing it succeeded, so a failed close still leaves
        // the pool.
        toRemove.add(session);
      }
    }
    for (LPSession session : toRemove) {
      // Removal waits until after the index loop so indexes do not shift during it.
      sessions.remove(session);
    }
  }

  private boolean lock() {
    try {
      return lock.tryAcquire(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      // The interrupt flag is restored so callers can still see it; the caller then skips its
      // work, since lock returns false.
      Thread.currentThread().interrupt();
      logger.error(e.getMessage(), e);
      return false;
    }
  }

  /**
   * Unlocks this pool (manual unlock)
   */
  private void unlock() {
    // Must only follow a successful lock(); an extra release would add a second permit and let two
    // threads in at once.
    lock.release();
  }

}
