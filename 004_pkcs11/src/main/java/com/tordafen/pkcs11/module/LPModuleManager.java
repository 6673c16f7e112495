package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.slot.SlotEventListener;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler of some action over an {@link LPModule}
 * 
 */
public class LPModuleManager {

	private static final LPLogger logger = LPLogger.getLogger(LPModuleManager.class);

	/**
	 * An LPModuleManager instance keeps a initialized state and here is where we reference the amount of references through all application.
	 * <p>
	 * When the amount become zero the module gets finalized.
	 * <p>
	 * This map is useful to know if finally we need to finalize ourself of the module or not, because it could be used by others. 
	 */
	private static final Map<LPModule, Integer> MODULE_USAGE_COUNTER_MAP = new HashMap<LPModule, Integer>(5);
	private static final Object MODULE_MAPS_LOCK = new Object();

	/**
	 * Single instance on the application.
	 * <p>
	 * Current available  {@link LPModuleManager} with the correspondent {@link LPModule}
	 */
	private static final Map<LPModule, LPModuleManager> MODULE_INSTANCES_MAP = new HashMap<LPModule, LPModuleManager>(5);

	public static LPModuleManager findByIdentifier(String identifier) {
		LPModuleManager lpModuleManager = null;
		
		// This scan is not synchronized with the synchronized methods that change the map.
		Collection<LPModuleManager> lpModuleManagers = MODULE_INSTANCES_MAP.values();
		for(LPModuleManager currentLPModuleManager:lpModuleManagers) {
			if (currentLPModuleManager.getModule().getIdentifier().equals(identifier)) {
				lpModuleManager = currentLPModuleManager;
				break;
			}
		}
		
		return lpModuleManager;
	}
	
	/**
	 * An existing manager is returned with its PIN provider replaced, and a usage is added for
	 * that second caller.
	 */
	public static synchronized LPModuleManager getInstance(LPModule module, PINProvider linkedPINProvider) throws TokenException {
		LPModuleManager lpModuleManager = MODULE_INSTANCES_MAP.get(module);
		if (lpModuleManager == null) {
			lpModuleManager = new LPModuleManager(module, linkedPINProvider);
		}else{
			addModuleUsage(lpModuleManager.getModule());
			lpModuleManager.setPinProvider(linkedPINProvider);
		}

		return lpModuleManager;
	}

	private LPModule module;

	private LPModuleManager(LPModule module, PINProvider pinProvider) throws TokenException {
		this.module = module;
		this.module.setPinProvider(pinProvider);
		
		// The first usage initializes the module; if that throws, the manager is never registered.
		addModuleUsage(module);

		// Register in the single instances cache
		MODULE_INSTANCES_MAP.put(module, this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((module == null) ? 0 : module.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LPModuleManager other = (LPModuleManager) obj;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		return true;
	}

	/**
	 * Must be used when starts using a given {@link LPModule}
	 * <p>
	 * Each time an {@link LPModuleManager} is instantiated it increases internaly the references properly (first reference initializes the module; others, only increases the refs). 
	 * 
	 * @param lpModule
	 * @throws TokenException 
	 */
	public static synchronized void addModuleUsage(LPModule lpModule) throws TokenException {
		// Usage counts are shared per LPModule, keyed through its equals and hashCode.
		synchronized (MODULE_MAPS_LOCK) {
			Integer counter = MODULE_USAGE_COUNTER_MAP.get(lpModule);
			// A count of zero left after a failed finalize is treated as unused, so the module is
			// initialized again.
			if (counter!=null && counter>0) {
				// Incremented!
				MODULE_USAGE_COUNTER_MAP.put(lpModule, counter+1);
			} else {
				lpModule.initialize();

				MODULE_USAGE_COUNTER_MAP.put(lpModule, 1);
			}
		}	
	}

	/**
	 * Frees an LPModule reference counter. When the counter reaches zero the module gets finalized
	 * @param lpModule
	 */
	public static synchronized void releaseModuleUsage(LPModule lpModule) {
		synchronized (MODULE_MAPS_LOCK) {
			Integer counter = MODULE_USAGE_COUNTER_MAP.get(lpModule);
			// Releasing a module never added, or already finalized and removed, does nothing.
			if (counter==null) {
				// The current module is not initialized; nothing to do on here.
			} else {
				// The current module is initialized, continue.
				counter--;
				// Update the current references
				MODULE_USAGE_COUNTER_MAP.put(lpModule, counter);
				if (counter==0) {
					// Finalise it because there are no more references to this LPModule
					try {
						lpModule.finalizePKCS11(null);
						// Only removed when finalize succeeds; on failure the entry stays at zero.
						MODULE_USAGE_COUNTER_MAP.remove(lpModule);
					} catch (Exception exception) {
						logger.error(exception.getMessage(), exception);
						// Error on finalisation; ignore it!
					}
				}
			}
		}
	}

	public synchronized void refreshAvailableTokens() {
		this.module.refreshAvailableTokens();
	}

	public synchronized void destroy() {
		// The manager is unregistered even if other users keep the module's count above zero.
		releaseModuleUsage(this.module);
		
		// Unregister from single instances cache
		MODULE_INSTANCES_MAP.remove(this.module);
	}

	public synchronized void addSlotEventListener(SlotEventListener slotEventListener) {
		this.module.addSlotEventListener(slotEventListener);
	}

	public synchronized void removeSlotEventListener(SlotEventListener slotEventListener) {
		this.module.removeSlotEventListener(slotEventListener);
	}

	public void setTrustCertificates(X509Certificate[] trustCertificates) {
		this.module.setTrustCertificates(trustCertificates);
	}

	public X509Certificate[] getTrustCertificates() {
		return this.module.getTrustCertificates();
	}

	public String getProvider() {
		return this.module.getProvider();
	}

	public void setProvider(String provider) {
		this.module.setProvider(provider);
	}

	public PINProvider getPinProvider() {
		return module.getPinProvider();
	}

	public void setPinProvider(PINProvider pinProvider) {
		this.module.setPinProvider(pinProvider);
	}

	public LPModule getModule() {
		return module;
	}
	
	public String getModuleName() {
		return this.module.getName();
	}
	
	public Collection<LPToken> getTokens() {
		return this.module.getTokens();
	}
}
