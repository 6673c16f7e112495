package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.key.BasicConstraintsRequirement;
import com.tordafen.pkcs11.module.loading.ModuleLoaderException;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.ModuleLocations;
import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.provider.keys.RSAVersion;
import com.tordafen.pkcs11.session.SessionOptions;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.slot.SlotEventListener;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokens;
import com.tordafen.pkcs11.token.TokenIdentifier;
import com.tordafen.pkcs11.token.TokenIdentifierType;
import com.tordafen.pkcs11.token.TokenUtils;
import com.tordafen.pkcs11.utils.OperationWaiter;

import iaik.pkcs.pkcs11.DefaultInitializeArgs;
import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.TokenInfo;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Represents a PKCS#11 module.
 * <p>
 * It is responsible to load the native module described by the {@link ModuleLoadingOptions}.
 * <p>
 * Contains the {@link PINProvider} which can be used in order to perform login on inserted tokens.
 * <p>
 * Contains all available {@link LPToken} which represents the {@link TokenInfo} available on module.
 * <p>
 * This class is responsible to initialize and finalize the module.
 * <p>
 * This class {@link #equals(Object)} and {@link #hashCode()} methods have a very important implementation because this class is responsible to ensures a unique module registration on the application.
 */
public class LPModule {

	/**
	 * Application loaded modules; {@link #equals(Object)} and {@link #hashCode()} methods ensure a unique data.
	 * <p>
	 * Whenever an {@link LPModule} or an {@link LoadedModule} is already into these array, it must be get finalized by shutdown hook. 
	 */
	private static final LoadedModules LOADED_MODULES = new LoadedModules();

	// Automatically finalize all loaded modules when JVM die.
	static {
		// The hook thread only runs at JVM exit and finalizes every module still held in
		// LOADED_MODULES, so modules never released through LPModuleManager are still closed.
		Runtime.getRuntime().addShutdownHook(new LPModuleShutdownHook(LOADED_MODULES));
	}

	private static final LPLogger logger = LPLogger.getLogger(LPModule.class);

	private LoadedModule loadedModule;
	private PINProvider pinProvider;
	private ModuleState state=ModuleState.NOT_INITIALIZED;
	private ModuleLogger moduleLogger;
	private Info nativeInfo;
	private LPTokens tokens;
	private OperationWaiter operationWaiter;
	private ModuleLoadingOptions moduleLoadingOptions;
	private X509Certificate[] trustCertificates;
	private String provider;

	public static LPModule getInstance(File nativeModuleFile) throws ModuleLoaderException{
		return getInstance(ModuleLoadingOptions.getInstanceFromFile(nativeModuleFile));
	}

	public static LPModule getInstance(File nativeModuleFile, String name) throws ModuleLoaderException {
		return getInstance(ModuleLoadingOptions.getInstanceFromFile(nativeModuleFile, name));
	}

	public static LPModule getInstance(String registryKey, String identifier, String name) throws ModuleLoaderException {
		return getInstance(ModuleLoadingOptions.getInstanceFromRegistry(registryKey, identifier, name));
	}

	/**
	 * Two option sets that resolve to the same LoadedModule share one LPModule; the options of the
	 * first caller win and later options are ignored.
	 */
	public static LPModule getInstance(ModuleLoadingOptions moduleLoadingOptions) throws ModuleLoaderException {
		// Analyze the module embebed into reference
		ModuleLocations moduleLocations = moduleLoadingOptions.getLocations();
		logger.info("Module locations: " + moduleLocations);

		LoadedModule loadedModule = LoadedModule.getInstance(moduleLocations);

		// The lookup and insert are not synchronized here, so concurrent first calls for one
		// library can each build an LPModule and the later put replaces the earlier one.
		LPModule lpModule = LOADED_MODULES.get(loadedModule);
		if (lpModule==null) {
			lpModule = new LPModule(loadedModule, moduleLoadingOptions);
			LOADED_MODULES.put(loadedModule,lpModule);
		}

		return lpModule;
	}

	private LPModule(LoadedModule loadedModule, ModuleLoadingOptions moduleLoadingOptions) {
		this.loadedModule = loadedModule;
		// The options are copied so later changes by the caller do not alter this module's
		// behaviour.
		this.moduleLoadingOptions = new ModuleLoadingOptions(moduleLoadingOptions);

		this.tokens = new LPTokens();
		this.operationWaiter = new OperationWaiter();
		// getName reads the loaded module's file, so loadedModule must be assigned before this
		// line.
		this.moduleLogger = new ModuleLogger(getName());

		PINProviderFactory pinProviderFactory = new PINProviderFactory();

		this.pinProvider = pinProviderFactory.create(this.moduleLoadingOptions.getPinProviderType());
	}

	/**
	 * Initializes the PKCS#11 module.
	 * 
	 * @throws TokenException
	 */
	public synchronized void initialize() throws TokenException {

		// Only INITIALIZED short-circuits; INITIALIZING or FINALIZING states fall through and
		// initialize again.
		if (this.state==ModuleState.INITIALIZED) {
			return;
		}

		try {
			this.state = ModuleState.INITIALIZING;

			// A null argument lets the library run with its default threading; multi-thread mode
			// passes arguments that allow OS locking.
			DefaultInitializeArgs initializeArgs = null;
			if (this.moduleLoadingOptions.isMultiThreadInit()) {
				// Builds default initialization arguments.
				initializeArgs = new DefaultInitializeArgs(null, false, true);
			}

			this.moduleLogger.initialize(initializeArgs);
			this.loadedModule.initialize(initializeArgs);
			this.moduleLogger.initializeSuccess();

			// Marks to dont try to initialize again
			this.state = ModuleState.INITIALIZED;
		} catch (PKCS11Exception pkcs11exception) {
			// 401 = CKR_CRYPTOKI_ALREADY_INITIALIZED
			if (pkcs11exception.getErrorCode()!=401L) {
				// Resetting the state on failure lets a later call retry instead of being stuck in
				// INITIALIZING.
				this.state = ModuleState.NOT_INITIALIZED;

				throw pkcs11exception;
			}

			// Marks to dont try to initialize again
			this.state = ModuleState.INITIALIZED;
			// Another user of the same native library already initialized it, so this module
			// treats it as ready instead of failing.
			this.moduleLogger.initializeAlready();
		}

		// Runs on both the fresh and the already-initialized paths, so getInfo is filled whenever
		// initialize returns normally.
		this.updateInfo();
	}

	/**
	 * Updates the module library info
	 * 
	 * @throws TokenException
	 */
	private void updateInfo() throws TokenException {
		this.moduleLogger.getInfo();

		// Get basic information about PKCS#11 module
		this.nativeInfo = this.loadedModule.getInfo();

		this.moduleLogger.getInfoReturn(this.nativeInfo);
	}

	/**
	 * 
	 * @return The required session options
	 */
	public SessionOptions createSessionOptions() {
		return new SessionOptions(moduleLoadingOptions.getSessionLoadBalancerType(),
				moduleLoadingOptions.getSessionPoolUserROSize(),
				moduleLoadingOptions.getSessionPoolUserRWSize());
	}

	/**
	 * @return The required basic constraints requirement
	 */
	public BasicConstraintsRequirement getBasicConstraintsRequirement() {
		return moduleLoadingOptions.getBasicConstraintsRequirement();
	}

	/**
	 * Indicates if public method is in progress or not.
	 * <p>
	 * Can be used using {@link #waitFor(long)} for waiting for requests previous to the finalization state.
	 * 
	 * @return true if a request is in progress; false otherwise
	 */
	public boolean isOperationInProgress() {
		return operationWaiter.isOperationInProgress();
	}

	/**
	 * Method used for waiting for all requests previous to the finalization state.
	 * 
	 * @param timeout
	 * @return the result of the wait
	 */
	public boolean waitFor(long timeout) {
		return operationWaiter.waitFor(timeout);
	}

	/**
	 * 
	 * @return The tokens on module
	 */
	public Collection<LPToken> getTokens() {
		refreshAvailableTokens();

		return tokens.getTokens();
	}

	/**
	 * Detect available tokens and update the tokens status on this module.
	 * <p>
	 * When module already contains a token, nothing will be changed. 
	 */
	public void refreshAvailableTokens() {
		// Errors are logged and swallowed, so callers get the previous token set rather than an
		// exception when slot listing fails.
		Slot[] availableNativeSlots;

		try {
			//
			// A new operation is going to be called in BLOCKING MODE if no other is already executing:
			// -> C_GetSlotList
			//
			this.operationWaiter.beginOperation();

			boolean tokenPresent = moduleLoadingOptions.getSlotRequirement().getValue(); 

			this.moduleLogger.getSlotList(tokenPresent);
			
			// With tokenPresent true only slots holding a token are returned; false lists empty
			// slots too.
			availableNativeSlots = this.loadedModule.getSlotList(tokenPresent);
			this.moduleLogger.getSlotListReturn(availableNativeSlots);

			refreshAvailableTokens(availableNativeSlots);
		} catch (Exception exception) {

			this.moduleLogger.getSlotListError(exception);

			return;
		} finally {
			//
			// Current operation someone finished nomatter which.
			//
			this.operationWaiter.endOperation();
		}
	}

	/**
	 * Detect available tokens and update the tokens status on this module.
	 * <p>
	 * When module already contains a token, nothing will be changed. 
	 * 
	 * @param nativeSlots
	 * @throws TokenException
	 */
	private void refreshAvailableTokens(Slot[] nativeSlots) throws TokenException {

		// Preserve previous tokens before the refresh
		Set<LPToken> previousTokens = new LinkedHashSet<LPToken>(tokens.getTokens());

		// Preserve the current tokens identifier
		Set<TokenIdentifier> tokenIdentifiers = new LinkedHashSet<TokenIdentifier>();

		// A failure on one slot is handled per slot, so the remaining slots are still scanned.
		for (int i = 0; i < nativeSlots.length; i++) {

			Token nativeToken = null;
			Slot nativeSlot = nativeSlots[i];
			try {
				// method BLOCKING CALL
				logger.info(getDescription() + " Getting token from slot " + nativeSlot.getSlotID());

				nativeToken = nativeSlot.getToken();
				if (nativeToken!=null){

					logger.info(getDescription() + " Slot " + nativeSlot.getSlotID() + " contains 1 token");

					// C_GetTokenInfo
					logger.info(getDescription() + " Getting token info from token "  + nativeToken.getTokenID());
					TokenInfo nativeTokenInfo = nativeToken.getTokenInfo();
					logger.info(getDescription() + " Get token info OK");

					// The identifier type from the options decides when two sightings count as the
					// same token, so changing it changes which tokens are kept across refreshes.
					TokenIdentifier tokenIdentifier = TokenIdentifier.getInstance(nativeTokenInfo, moduleLoadingOptions.getTokenIdentifierType());

					LPToken token = tokens.getToken(tokenIdentifier);
					if (token==null) {
						// Brand new token, store in local map.
						token = new LPToken(this, nativeToken);

						logger.info(getDescription() + " Detected new token " + token.getDescription());

						// The token must be accesible from this module.
						tokens.addToken(token);
					} else {
						logger.info(getDescription() + " Token already detected " + token.getDescription());
					}

					// Only successfully read tokens are recorded; a slot that throws leaves its
					// token absent, so that token is removed below.
					tokenIdentifiers.add(tokenIdentifier);
				}

			} catch (Exception tokenException) {

				TokenUtils.tokenDetectionRealError(tokenException);

				// No session is open on a token that failed detection; this only logs
				TokenUtils.closeAllSessions(nativeToken);
			}
		}

		// Get tokens that are not connected anymore to the module
		for (LPToken previousToken:previousTokens) {
			// Tokens seen before but missing from this scan are dropped; on an empty slot list
			// every token is removed.
			if ((!tokenIdentifiers.contains(previousToken.getTokenIdentifier()))) {
				tokens.remove(previousToken); 
				logger.info(getDescription() + " Token removed " + previousToken.getDescription());
			}
		}
	}

	public void addSlotEventListener(SlotEventListener slotEventListener) {
		tokens.addSlotEventListener(slotEventListener);
	}

	public void removeSlotEventListener(SlotEventListener slotEventListener) {
		tokens.removeSlotEventListener(slotEventListener);
	}

	/**
	 * Finalizes the PKCS#11 module: its tokens are cleared, while the native library stays
	 * initialized until the process ends (see LoadedModule).
	 * 
	 * @param reserved
	 * 			  reserved argument of C_Finalize, unused. Should be null.
	 * @throws TokenException
	 */
	public synchronized void finalizePKCS11(Object reserved) throws TokenException {

		// Calls in any state other than INITIALIZED, including a second finalize, return without
		// touching the library.
		if (this.state!=ModuleState.INITIALIZED) {
			return;
		}

		try {
			this.state = ModuleState.FINALIZING;

			// The wait result is ignored, so finalization proceeds after the timeout even with
			// operations still running.
			waitFor(this.moduleLoadingOptions.getModuleFinalizationTimeout());

			// Tokens are cleared so their sessions close while the library is still usable.
			tokens.clear(this.moduleLoadingOptions.getTokenFinalizationTimeout());

			this.moduleLogger.finalizePKCS11(reserved);
			this.loadedModule.finalizePKCS11(reserved);
			this.moduleLogger.finalizeSuccess();

			// Marks to dont try to finalize again
			this.state = ModuleState.NOT_INITIALIZED;
		} catch (Exception exception) {

			// 400 = CKR_CRYPTOKI_NOT_INITIALIZED
			if (PKCS11Messages.isPKCS11ErrorCode(exception, 400L)) {

				// Marks to dont try to finalize again
				this.state = ModuleState.NOT_INITIALIZED;

				this.moduleLogger.finalizeAlready();
			} else {

				// On this path the state stays FINALIZING, so later initialize or finalize calls
				// are not blocked by INITIALIZED but getState reports FINALIZING.
				throw new TokenException(exception);

			}
		}
	}

	public String getModuleName(){
		String name = getName();
		// Strips only the last extension, e.g. "pkcs11.so.1" gives "pkcs11.so"; a name without a
		// dot is returned unchanged.
		int i = name.lastIndexOf('.');
		if (i==-1) {
			return name;
		}
		return name.substring(0, i);
	}

	public String getName(){
		return getFile().getName();
	}

	public String getIdentifier(){
		return moduleLoadingOptions.getIdentifier();
	}

	public File getFile(){
		return loadedModule.getFile();
	}

	public String getDescription() {
		return moduleLoadingOptions.getName();
	}

	public void setTrustCertificates(X509Certificate[] trustCertificates) {
		this.trustCertificates = trustCertificates;
	}

	public X509Certificate[] getTrustCertificates() {
		return trustCertificates;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public PINProvider getPinProvider() {
		return pinProvider;
	}

	public void setPinProvider(PINProvider pinProvider) {
		this.pinProvider = pinProvider;
	}

	public DigestImplementationType getDigestImplementationType() {
		return moduleLoadingOptions.getDigestImplementationType();
	}

	public RSAVersion getRsaVersion() {
		return moduleLoadingOptions.getRsaVersion();
	}

	public TokenIdentifierType getTokenIdentifierType() {
		return moduleLoadingOptions.getTokenIdentifierType();
	}

	public Info getInfo() {
		return nativeInfo;
	}

	public ModuleState getState() {
		return state;
	}

	@Override
	public boolean equals(Object obj) {
		// Same file name alone makes two modules equal even with different loaded modules, while
		// hashCode uses only loadedModule, so such equal modules may hash differently.
		boolean equals = false;
		if (obj instanceof LPModule) {
			LPModule module = (LPModule)obj;
			equals = (this==module) 
					|| (this.getName().equals(module.getName()))
					|| (this.loadedModule.equals(module.loadedModule))
					;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return this.loadedModule.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder cad = new StringBuilder();
		cad.append(this.getDescription()).append(" (").append(this.getFile().getName()).append(')');
		return cad.toString(); 
	}

	public Properties getProperties() {
		Properties properties = new Properties();
		properties.setProperty("PKCS11_NATIVE_MODULE", this.getFile().getAbsolutePath());
		properties.setProperty("MODULE_NAME", this.getDescription());
		properties.setProperty("MULTI_THREAD_INIT", Boolean.toString(this.moduleLoadingOptions.isMultiThreadInit()));

		return properties;
	}
}
