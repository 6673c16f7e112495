/*
 * Wraps one native token of a module: it builds and registers a JCA provider for it on first
 * request, lists key entries through one finder under one lock, and hands out cached user
 * read-only, user read-write and security-officer read-write sessions plus two session pools. User
 * sessions and the SO session exclude each other: a user request logs out and closes the SO
 * session, and an SO request logs out and closes both user sessions and both pools. Key-entry
 * calls are bracketed by an operation waiter, so callers can check for or wait on work in
 * progress.
 */
package com.tordafen.pkcs11.token;

import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.pkcs11.key.LPKeyEntriesFinder;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.loadbalancer.LoadBalancer;
import com.tordafen.pkcs11.loadbalancer.LoadBalancerFactory;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.provider.LPPkcs11Provider;
import com.tordafen.pkcs11.session.LPSOSession;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.LPSessionLogger;
import com.tordafen.pkcs11.session.LPSessionPool;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.session.LPUserSession;
import com.tordafen.pkcs11.session.SessionBehavior;
import com.tordafen.pkcs11.session.SessionOptions;
import com.tordafen.pkcs11.session.SessionUserType;
import com.tordafen.pkcs11.session.UserSessionOpener;
import com.tordafen.pkcs11.session.login.LoginStrategy;
import com.tordafen.pkcs11.session.login.LoginStrategyFactory;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.utils.OperationWaiter;

import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;

import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Token object acts as a facade of security provider and objects within
 * the physical device, it allows access to crypto objects through sessions 
 */
public class LPToken implements UserSessionOpener {	
	private static final LPLogger logger=LPLogger.getLogger(LPToken.class);
	private static final ResourceBundle bundle=BundleHelper.getBundle(LPToken.class);
	
	private LPModule module;
	private Token nativeToken;
	
	private LPTokenInfo tokenInfo;
	private LPTokenDirectory tokenDirectory;
	private LPKeyEntriesFinder keyEntriesFinder;
	/**
	 * Guards the key-entry finder; Java monitors are reentrant, so listPrivateKeyAndCertificates
	 * can call refreshKeyEntries while already holding it.
	 */
	private final Object keyEntriesFinderLock;
	private OperationWaiter operationWaiter;
	/**
	 * Set by destroy so a second call does nothing; getProvider sets it back to false when it
	 * builds a new provider.
	 */
	private boolean finalized;
	
	private SessionOptions sessionOptions;
	private LoginStrategy loginStrategy;
	private LPSession userROSession;
	private LPSession userRWSession;
	private LPSessionPool userROSessionPool;
	private LPSessionPool userRWSessionPool;
	private LPSession soRWSession;

	private LPPkcs11Provider pkcs11Provider;
	private final Object pkcs11ProviderLock;
	
	public LPToken(LPModule module,Token nativeToken) throws TokenException {
		this.module = module;
		this.nativeToken = nativeToken;
		
		// tokenInfo must exist before the directory and login strategy, because both are built
		// from it.
		tokenInfo=new LPTokenInfo(module,nativeToken);
		tokenDirectory=new LPTokenDirectory(tokenInfo);
		// Receives this object before the constructor has finished, so the finder should not rely
		// on later fields during its own construction.
		keyEntriesFinder = new LPKeyEntriesFinder(this,module.getBasicConstraintsRequirement());
		keyEntriesFinderLock = new Object();
		operationWaiter = new OperationWaiter();
		finalized=false;
		
		sessionOptions=module.createSessionOptions();
		loginStrategy=LoginStrategyFactory.create(tokenInfo);
		pkcs11ProviderLock=new Object();
	}

	/**
	 * Removes the provider before closing sessions; the debug line reads the token ID from the
	 * native token, which stays set.
	 */
	public void destroy() {
		if(finalized) {
			return;
		}
		finalized=true;
		removeProvider();
		closeAllSessions();
		
		logger.debug(getDescription()+" Finalize token object on slot "+ nativeToken.getTokenID()+" successfully");
	}
	
	public LoginStrategy getLoginStrategy() {
		return loginStrategy;
	}
	
	public X509Certificate[] getTrustCertificates() {
		return module.getTrustCertificates();
	}
	
	public String getJCEProvider() {
		return module.getProvider();
	}
	
	public PINProvider getPinProvider() {
		return module.getPinProvider();
	}
	
	public LPTokenInfo getTokenInfo() {
		return tokenInfo;
	}
	
	public LPMechanisms getMechanisms() {
		return tokenInfo.getMechanisms();
	}
	
	public LPTokenDirectory getTokenDirectory() {
		return tokenDirectory;
	}
	
	public TokenIdentifier getTokenIdentifier() {
		return tokenInfo.getTokenIdentifier();
	}

	public boolean isOperationInProgress() {
		return operationWaiter.isOperationInProgress();
	}
	
	public boolean waitFor(long timeout) {
		return operationWaiter.waitFor(timeout);
	}
	
	/**
	 * Created lazily under its own lock, so concurrent first calls build and register at most one
	 * provider per token.
	 */
	public LPPkcs11Provider getProvider() {
		synchronized (pkcs11ProviderLock) {
			if(pkcs11Provider==null) {
				pkcs11Provider=new LPPkcs11Provider(this,module.getDigestImplementationType());
				
				String providerName=pkcs11Provider.getName();
				String tokenDescription=getDescription();
				// Security.addProvider returns -1 when a provider with that name is already
				// installed; the old one is then removed by name and this instance added in its
				// place.
				if (Security.addProvider(pkcs11Provider) < 0) {
					logger.debug(tokenDescription+" Cannot add the provider "+providerName);
					Security.removeProvider(pkcs11Provider.getName());
					Security.addProvider(pkcs11Provider);
					logger.debug(tokenDescription+" Removes and tries again to add the provider "+providerName);
				} else {
					logger.debug(tokenDescription+" Added provider "+providerName);
				}
				
				// A new provider means the token is in use again, so a later destroy will run its
				// cleanup again.
				finalized=false;
			}
			return pkcs11Provider;
		}
	}

	/**
	 * The field is cleared only after removal succeeds; on an exception it is logged and the field
	 * keeps the provider.
	 */
	public void removeProvider() {
		synchronized (pkcs11ProviderLock) {
			if(pkcs11Provider!=null) {
				try {
					String providerName=pkcs11Provider.getName();
					Security.removeProvider(providerName);
					logger.debug(getDescription()+" Removed provider "+providerName);
					pkcs11Provider=null;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Never throws: a failed refresh yields an empty list, and an entry whose identity cannot be
	 * built is logged and skipped, so the list may be shorter than the entry array.
	 */
	public List<PrivateKeyAndCertificates> listPrivateKeyAndCertificates() {
		synchronized (keyEntriesFinderLock) {
			LPKeyEntry[] keyEntries=null;
			try {
				keyEntries=refreshKeyEntries();
			} catch (Exception e) {
				keyEntries=new LPKeyEntry[0];
				logger.error(e.getMessage(),e);
			}
			
			List<PrivateKeyAndCertificates> privateKeyAndCertificates=new ArrayList<PrivateKeyAndCertificates>();
			for(LPKeyEntry keyEntry:keyEntries) {
				try {
					privateKeyAndCertificates.add(keyEntry.createDigitalIdentity());
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}			
			return privateKeyAndCertificates;
		}
	}

	/**
	 * If nothing is visible without login (null or empty result), it labels the login with a
	 * bundle text, logs in on the user read-only session, clears the label and refreshes once
	 * more; login or refresh failures propagate to the caller.
	 */
	public LPKeyEntry[] refreshProtectedKeyEntries() throws TokenException,PKCS11AuthenticationException {
		LPKeyEntry[] keyEntries=refreshKeyEntries();
		if(ValidationUtils.isArrayNullOrEmpty(keyEntries)) {
			setLoginItem(bundle.getString("token.login.item.protected.objects"));
			getUserROSession().login();
			clearLoginItem();
			keyEntries=refreshKeyEntries();
		}
		return keyEntries;
	}
	
	public LPKeyEntry[] refreshKeyEntries() throws TokenException {
		synchronized (keyEntriesFinderLock) {
			try {
				// Paired with endOperation in finally, so the waiter is released even when the
				// refresh throws.
				operationWaiter.beginOperation();	
				
				keyEntriesFinder.refreshKeyEntries();
				return keyEntriesFinder.getKeyEntries();					
			} finally {
				operationWaiter.endOperation();		
			}
		}
	}
	
	/**
	 * Returns the finder's current entries without refreshing, still counted as an operation on
	 * the waiter.
	 */
	public LPKeyEntry[] getKeyEntries() throws TokenException {
		synchronized (keyEntriesFinderLock) {
			try {
				operationWaiter.beginOperation();
				
				return keyEntriesFinder.getKeyEntries();
			} finally {
				operationWaiter.endOperation();		
			}
		}
	}

	public boolean hasKeyEntries() throws TokenException {
		synchronized (keyEntriesFinderLock) {
			try {
				operationWaiter.beginOperation();
				
				return keyEntriesFinder.hasKeyEntries();				
			} finally {
				operationWaiter.endOperation();		
			}
		}
	}
	
	public int getKeyEntriesCount() throws TokenException {
		synchronized (keyEntriesFinderLock) {
			try {
				operationWaiter.beginOperation();					
				
				return keyEntriesFinder.getKeyEntriesCount();				
			} finally {
				operationWaiter.endOperation();		
			}
		}
	}
	
	/**
	 * Unlike equals, compares only the module name and token identifier, so two tokens with
	 * different token info can still be similar.
	 */
	public boolean isSimilar(LPToken otherToken) {
		return module.getModuleName().equals(otherToken.module.getModuleName()) 
				&& getTokenIdentifier().equals(otherToken.getTokenIdentifier());
	}
	
	/**
	 * Also called after each session is opened, so the cached info reflects the token after that
	 * open.
	 */
	public void updateTokenInfo() throws TokenException {
		tokenInfo.updateTokenInfo();		
	}
	
	public void clearLoginItem() {
		setLoginItem(null);
	}	
	
	/**
	 * Has no effect until a user read-only session exists, because the item is stored in that
	 * session's login context.
	 */
	public void setLoginItem(Object item) {		
		if(userROSession!=null) {
			userROSession.getLoginContext().setItem(item);
		}
	}	
	
	/**
	 * Any user type other than USER gets the SO read-write session; a user logs in on the
	 * read-only session.
	 */
	public LPSession getLoginSession(SessionUserType userType) throws TokenException {
		LPSession session=null;
		if(userType==SessionUserType.USER) {
			session=getUserROSession();
		} else {
			session=getSORWSession();
		}
		return session;
	}
	
	/**
	 * As in getLoginSession, any non-USER type maps to the single SO read-write session.
	 */
	public LPSession getRWSession(SessionUserType userType) throws TokenException {
		LPSession session=null;
		if(userType==SessionUserType.USER) {
			session=getUserRWSession();
		} else {
			session=getSORWSession();
		}
		return session;
	}
	
	/**
	 * Closes any SO session first, then reuses the cached session unless it is null or no longer
	 * alive.
	 */
	public LPSession getUserROSession() throws TokenException {
		ensureUserROCanGetSession();
		
		if(userROSession==null || !userROSession.isAlive()) {
			userROSession=openSessionUserRO();
		}
		return userROSession;
	}

	public LPSession getUserRWSession() throws TokenException {
		ensureUserRWCanGetSession();
		
		if(userRWSession==null || !userRWSession.isAlive()) {
			userRWSession=openSessionUserRW();
		}
		return userRWSession;
	}
	
	public LPSessionPool getUserROSessionPool() throws TokenException {
		ensureUserROCanGetSession();

		ensureROSessionPoolExists();
		return userROSessionPool;
	}
	
	/**
	 * Synchronized on the token so the pool is created and sized only once, using the read-only
	 * pool size from the session options.
	 */
	private synchronized void ensureROSessionPoolExists() {
		if(userROSessionPool==null) {
			userROSessionPool=LPSessionPool.getROInstance(this,createLoadBalancer());
			userROSessionPool.realloc(sessionOptions.getSessionPoolUserROSize());
		}
	}
	
	public LPSessionPool getUserRWSessionPool() throws TokenException {
		ensureUserRWCanGetSession();
		
		ensureRWSessionPoolExists();
		return userRWSessionPool;
	}
	
	/**
	 * Same pattern as the read-only pool, sized by the read-write pool size.
	 */
	private synchronized void ensureRWSessionPoolExists() {
		if(userRWSessionPool==null) {
			userRWSessionPool=LPSessionPool.getRWInstance(this,createLoadBalancer());
			userRWSessionPool.realloc(sessionOptions.getSessionPoolUserRWSize());
		}
	}
	
	/**
	 * Each pool gets its own balancer, of the type named in the session options.
	 */
	private LoadBalancer<LPSession> createLoadBalancer() {
		return LoadBalancerFactory.create(sessionOptions.getSessionLoadBalancerType());
	}
	
	public LPSession getSORWSession() throws TokenException {
		ensureSORWCanGetSession();
		
		if(soRWSession==null || !soRWSession.isAlive()) {
			soRWSession=openSessionSORW();
		}
		return soRWSession;
	}
	
	private void ensureUserROCanGetSession() throws TokenException {
		ensureSORWDisconnected();
	}
	
	private void ensureUserRWCanGetSession() throws TokenException {
		ensureSORWDisconnected();
	}
	
	private void ensureSORWDisconnected() throws TokenException {
		// logoutAndClose returns null, so this assignment clears the field.
		soRWSession=logoutAndClose(soRWSession);
	}
	
	/**
	 * Both cached user sessions are logged out and closed, and both pools are closed, before any
	 * SO session is opened.
	 */
	private void ensureSORWCanGetSession() throws TokenException {
		userROSession=logoutAndClose(userROSession);
		userRWSession=logoutAndClose(userRWSession);
		
		LPSessionUtils.closeSessionPool(userROSessionPool);
		LPSessionUtils.closeSessionPool(userRWSessionPool);
	}
	
	/**
	 * Always returns null so a caller can close and clear a field in one assignment.
	 */
	private LPSession logoutAndClose(LPSession session) throws TokenException {
		LPSessionUtils.logoutAndClose(session);
		return null;
	}
	
	/**
	 * Opens a read-only user session
	 */
	public LPSession openSessionUserRO() throws TokenException {
		return openSessionUser(SessionBehavior.RO_SESSION);
	}
	
	/**
	 * Opens a read-write user session
	 */
	public LPSession openSessionUserRW() throws TokenException {
		return openSessionUser(SessionBehavior.RW_SESSION);
	}
	
	private LPSession openSessionSORW() throws TokenException {
		return openSession(SessionBehavior.RW_SESSION,SessionUserType.SO);
	}
	
	@Override
	public LPSession openSessionUser(SessionBehavior behavior) throws TokenException {
		return openSession(behavior,SessionUserType.USER);
	}
	
	private LPSession openSession(SessionBehavior behavior,SessionUserType userType) throws TokenException {		
		logger.debug(getDescription()+" Opening session, behavior: "+behavior+", user type: "+userType);
	
		// With the IAIK wrapper, the first argument asks for a serial session and the second sets
		// read-write or read-only from the behavior; no application object or notify callback is
		// passed.
		Session nativeSession=nativeToken.openSession(true, behavior.getValue(), null, null);
		updateTokenInfo();
 
		LPSession session=null;
		if(userType==SessionUserType.USER) {
			// USER gets a user session; every other type gets an SO session.
			session=new LPUserSession(this,nativeSession);
		} else {
			session=new LPSOSession(this,nativeSession);
		}
		
		logger.debug(getDescription()+" Opened session with handle "+nativeSession.getSessionHandle());
		// Callers receive the logging wrapper, not the LPUserSession or LPSOSession itself.
		return new LPSessionLogger(session);
	}
		
	/**
	 * Logs out only the three cached sessions; pooled sessions are left as they are, and nothing
	 * is closed.
	 */
	public void logoutSessions() throws TokenException {
		logoutSession(userROSession);
		logoutSession(userRWSession);
		logoutSession(soRWSession);
	}
	
	private void logoutSession(LPSession session) throws TokenException {
		if(session!=null) {
			session.logoutSession();
		}
	}
	
	/**
	 * User sessions and pools are closed before the SO session, each one by itself; failures are
	 * logged, not thrown.
	 */
	public void closeAllSessions() {
		logger.debug(getDescription()+" Closing all sessions");
		userROSession=closeSession(userROSession);
		userRWSession=closeSession(userRWSession);
		LPSessionUtils.closeSessionPool(userROSessionPool);
		LPSessionUtils.closeSessionPool(userRWSessionPool);
		
		soRWSession=closeSession(soRWSession);
		logger.debug(getDescription()+" Closed all sessions");
	}
	
	/**
	 * Returns null for the same one-assignment close-and-clear pattern as logoutAndClose.
	 */
	private LPSession closeSession(LPSession session) {
		LPSessionUtils.closeSession(session);
		return null;
	}
	
	@Override
	public String toString() {
		return getDescription();
	}
	
	public String getDescription() {
		return tokenInfo.getDescription();
	}

	/**
	 * Depends only on tokenInfo, matching equals; with a null tokenInfo the result is 31 * 1 + 0 =
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tokenInfo == null) ? 0 : tokenInfo.hashCode());
		return result;
	}

	/**
	 * Two tokens are equal when they have the same class and equal tokenInfo (or both null);
	 * module and native token are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LPToken other = (LPToken) obj;
		if (tokenInfo == null) {
			if (other.tokenInfo != null)
				return false;
		} else if (!tokenInfo.equals(other.tokenInfo))
			return false;
		return true;
	}
}
