package com.tordafen.pkcs11;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.module.LPModuleUtils;
import com.tordafen.pkcs11.module.ModuleManagerProvider;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.slot.SlotEventListener;
import com.tordafen.pkcs11.slot.SlotEventWatcher;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Token Manager : registers module managers and forwards their slot events to the token manager listeners.
 * 
 */
public class LPTokenManager implements SlotEventListener, ModuleManagerProvider
{
	private static final LPLogger logger = LPLogger.getLogger(LPTokenManager.class);

	private PINProvider loginManager;
	
	private Map<String, LPModuleManager> moduleManagerMap;
	
	private X509Certificate[] trustCertificates;
    
    private String provider;

	private List<TokenManagerListener> listenerList;
	
	private SlotEventWatcher slotEventThread;
	
	private boolean isDestroy;
		
	/**
	 * No trusted certificates are set
	 * 
	 * @param loginManager
	 */	
	public LPTokenManager(PINProvider loginManager)
	{
		// Starts the slot event watcher at once, with no trusted certificates given to the module
		// managers.
		this(loginManager, null, true);
	}
	
	/**
	 * Trusted certificates given to the module managers
	 * 
	 * @param trustCertificates trusted certificates
	 * @param loginManager
	 */		
	public LPTokenManager(PINProvider loginManager, X509Certificate[] trustCertificates)
	{
		this(loginManager, trustCertificates, true);
	}
	
	/**
	 * Allow to start or not slot event watcher
	 * 
	 * @param loginManager
	 * @param trustCertificates
	 * @param startSlotEventWatcher
	 */	
	public LPTokenManager(PINProvider loginManager, X509Certificate[] trustCertificates, boolean startSlotEventWatcher)
	{
		// Logs the library name and version joined by an underscore, so each log shows which
		// release is running.
		logger.debug(LPTokenManagerAPI.COMPLETE_NAME);
		
		this.loginManager = loginManager;
		
		// Fixed trusted certificates
		this.trustCertificates = trustCertificates;
		
		this.moduleManagerMap = new HashMap<String, LPModuleManager>();
		
		this.listenerList = new ArrayList<TokenManagerListener>();
		
		this.isDestroy = false;
		
		// start the slot event worker
		if(startSlotEventWatcher) {
			// Called from the constructor, so this may block for about one second until the
			// watcher reports it is running.
			startSlotEventWorker();			
		}
	}
	
	public String getProvider()
	{
		return provider;
	}
	
    /**
	 * Set the security provider name given to the module managers added afterwards.
     * 
     * @param provider
     */
    public void setProvider(String provider)
    {		    
    	this.provider = provider;
    }

	/**
	 * Add listener
	 * 
	 * @param listener
	 */
	public void addTokenManagerListener(TokenManagerListener listener)
	{
		listenerList.add(listener);
	}

	/**
	 * Remove listener
	 * 
	 * @param listener
	 */	
	public void removeTokenManagerListener(TokenManagerListener listener)
	{
		listenerList.remove(listener);
	}	
	
	/**
	 * Once the Token Manager is destroyed, cannot be used and a new instance must be created
	 */
	public void destroy()
	{				
		// Repeated calls do nothing, and the flag is never reset, so a destroyed instance cannot
		// be started again.
		if(isDestroy) {
			return;
		}
		
		isDestroy = true;

		// stop slot event thread monitoring
		stopSlotEventWorker();

		// stop all modules
		synchronized (moduleManagerMap) {
						
			// Each manager is destroyed before its listener is detached, so slot events sent
			// during shutdown still reach this instance.
			for (LPModuleManager moduleManager : moduleManagerMap.values()) {
				moduleManager.destroy();
				moduleManager.removeSlotEventListener(this);
				logger.debug("Module " + moduleManager.getModuleName() + " removed successfully");
			}
			// Done under the map lock, so a lookup running at the same time sees either the full
			// map or an empty one.
			moduleManagerMap.clear();
		}
	}
		
	/**
	 * Start slot event worker, if not already running.
	 */
	public synchronized void startSlotEventWorker()
	{
		// already running
		if(this.slotEventThread != null && this.slotEventThread.isSlotEventRunning()) {
			// Keeps a single watcher, since a second one would send every slot event twice.
			logger.debug("Slot event monitor thread is already running");
			return;
		}	
		
		// create and start event thread
		this.slotEventThread = new SlotEventWatcher(this);
		this.slotEventThread.start();
		
		// wait for the startup, about one second at most
		long timeout = 1000;
		// Counts milliseconds spent waiting; with a step of 10 and a limit of 1000, the loop runs
		// at most 101 times.
		long amout = 0;
		long step = 10;
		synchronized (this) {
			// Returns once the watcher is running or the time is up, with no error on timeout, so
			// callers must not rely on the watcher being ready.
			while(!this.slotEventThread.isSlotEventRunning() && amout <= timeout) {
				
				try
				{
					// Waits on this object's monitor, which is already held because the method is
					// synchronized.
					wait(step);			
					amout += step;
				}
				catch (InterruptedException e)
				{
					// Restores the interrupt flag and stops waiting for the watcher.
					Thread.currentThread().interrupt();
					logger.error(e.getMessage(), e);
					break;
				}
			}			
		}
	}

	/**
	 * Stop slot event worker
	 *
	 */
	public synchronized void stopSlotEventWorker()
	{
		if(this.slotEventThread != null) {
			// Only asks the watcher to stop and does not wait for it to end.
			this.slotEventThread.stopWatcher();
		}
	}
	
	/**
	 * Add a new module to the token manager.
	 * 
	 * @param module Module to add
	 * @return Module registered
	 * @throws TokenException If module cannot be added to the token manager
	 */
	public synchronized LPModuleManager addModuleManager(LPModule module) throws TokenException
	{		
		// Modules are keyed by name, so two modules with the same name share one manager.
		String moduleName = module.getName();
		
		// already registered, return it
		LPModuleManager moduleManager = getModuleManager(moduleName);
		if(moduleManager != null) {
			logger.debug("[" + moduleManager.getModuleName() + "] Module already registered in the token manager");
			// Returns the existing manager unchanged, even if its certificates or provider differ
			// from the current settings.
			return moduleManager;
		}
		
		// create the module manager
		moduleManager = LPModuleManager.getInstance(module, loginManager);
		
		// set trusted certificates
		moduleManager.setTrustCertificates(trustCertificates);
        
        // set provider
        moduleManager.setProvider(provider);
		
		// add event listener
		moduleManager.addSlotEventListener(this);
		
		// register
		synchronized (moduleManagerMap) {
			// Registered only after certificates, provider and listener are set, so a manager
			// found in the map is always fully set up.
			moduleManagerMap.put(module.getName(), moduleManager);
		}		
		
		logger.debug("[" + moduleManager.getModuleName() + "] Module added successfully to the token manager");
		
		return moduleManager;
	}
	
	/**
	 * Gets the registered module
	 * 
	 * @param moduleInfo Module
	 * @return Module registered, <code>null</code> if not available
	 */
	public LPModuleManager getModuleManager(LPModule moduleInfo)
	{
		return getModuleManager(moduleInfo.getName());
	}
	
	/**
	 * Gets a registered module.
	 * 
	 * @param moduleName Module name
	 * @return Module registered, <code>null</code> if not available
	 */
	public LPModuleManager getModuleManager(String moduleName)
	{
		synchronized (moduleManagerMap) {			
			// The map lock, not the instance lock, guards the map, so lookups do not wait for a
			// running add or remove.
			return moduleManagerMap.get(moduleName);			
		}
	}
	
	/**
	 * Set expected modules data
	 * 
	 * @param modules
	 */
	public void defineModules(LPModule[] modules)
	{
		if(modules == null) {
			// A null array removes every module; an empty array also removes them all, through the
			// removal of unknown modules.
			removeAllModuleManagers();
		}
		else {
			// remove unknown modules
			removeUnknownModuleManagers(modules);        	
			// add missing module
			addMissingModuleManagers(modules);        	
		}		
	}
	
	/**
	 * Remove all modules in the token manager
	 */
	public void removeAllModuleManagers()
	{
		// Works on a copy of the values, so removing managers during the loop does not break the
		// iteration.
		for (LPModuleManager moduleManager : getModuleManagers()) {
			removeModuleManager(moduleManager.getModule());
		}        	
	}
	
	/**
	 * Remove registered modules that are not defined in the configuration
	 * 
	 * @param modules
	 */	
	public void removeUnknownModuleManagers(LPModule[] modules)
	{
		for (LPModuleManager moduleManager : getModuleManagers()) {
			// Membership is decided by LPModuleUtils.contains, not by the name key used in the
			// map.
			boolean found = LPModuleUtils.contains(modules, moduleManager.getModule());
			if(!found) {
				removeModuleManager(moduleManager.getModule());
			}
		}        	
	}
	
	/**
	 * Add missing modules from the configuration.
	 * 
	 * @param modules
	 */	
	public void addMissingModuleManagers(LPModule[] modules)
	{
		for (int i = 0; i < modules.length; i++) {
			// load module
			LPModule module = modules[i];
			// check if registered
			boolean alreadyLoaded = LPModuleUtils.contains(getModuleManagers(), module);	                
			if(alreadyLoaded) {
				continue;
			}
			try {		                
				addModuleManager(module);
			}
			catch (Exception e) {
				// A module that fails to load is logged and skipped, so the rest of the array
				// still loads.
				logger.fatal("Cannot load module " + module.getName(), e);
			}
		}
	}
		
	/**
	 * Remove module from the token manager.
	 * 
	 * @param module to remove
	 */
	public synchronized void removeModuleManager(LPModule module)
	{
		String moduleName = module.getName();
		
		// not registered, skip it
		LPModuleManager moduleManager = getModuleManager(moduleName);
		// An unknown module name does nothing.
		if(moduleManager == null) {			
			return;
		}
		
		// stop and release the module
		moduleManager.destroy(); 
		
		// remove event listener
		moduleManager.removeSlotEventListener(this);
		
		// remove from module map
		synchronized (moduleManagerMap) {
			moduleManagerMap.remove(moduleName);
		}
		
		logger.debug("Module " + moduleManager.getModuleName() + " removed successfully");
	}
	
	/**
	 * Gets the registered modules.
	 * 
	 * @return Registered modules
	 */
	@Override
	public Collection<LPModuleManager> getModuleManagers()
	{
		synchronized (moduleManagerMap) {
			// Returns a copy, so callers can add or remove managers while they iterate.
			return new ArrayList<LPModuleManager>(moduleManagerMap.values());			
		}
	}

	/**
	 * Event when a token is inserted.
	 */
	@Override
	public void tokenInserted(EventObject eventObject, LPToken token)
	{				
		// fire token inserted event
		fireTokenInserted(token);
	}
	
	// fire token inserted event (backward through the list, so a listener may remove itself while notified) 
	private void fireTokenInserted(LPToken token)
	{
		// Runs on the thread that raised the slot event; the list is not synchronized, so
		// listeners added at the same time from another thread are not guarded.
		for (int i = listenerList.size()-1; i >= 0; i--) {
			listenerList.get(i).tokenInserted(token);			
		}
	}

	/**
	 * Event when a token is removed.
	 */	
	@Override
	public void tokenRemoved(EventObject eventObject, LPToken token)
	{		
		// fire token removed event
		fireTokenRemoved(token);
	}
	
	// fire token removed event (backward through the list, so a listener may remove itself while notified) 
	private void fireTokenRemoved(LPToken token)
	{
		for (int i = listenerList.size()-1; i >= 0; i--) {
			// Going from the end to the start means a listener that removes itself does not make
			// the next one get skipped.
			listenerList.get(i).tokenRemoved(token);			
		}
	}	
}
