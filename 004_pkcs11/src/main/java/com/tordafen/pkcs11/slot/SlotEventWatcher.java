package com.tordafen.pkcs11.slot;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.module.ModuleManagerProvider;

import java.util.Collection;

/**
 * This class is an implementation of a slot event watcher which watches the slot hot-plugging event.
 */
public class SlotEventWatcher extends Thread
{
	private static final LPLogger logger = LPLogger.getLogger(SlotEventWatcher.class);
	
	/**
	 * Sleeping time for the timer task.
	 */
	private static final long EVENT_SLOT_MONITOR_TIMER = 1000;

	/**
	 * Maximum time in milliseconds to wait for the watcher to stop.
	 */
	private static final int GRACE_PERIOD_BEFORE_VIOLENT_STOP = 8000;

	private ModuleManagerProvider moduleManagerProvider;

	/**
	 * Initialization of the slot event watcher.<br/>
	 * It will create and initialize an slot event watcher thread.
	 */
	public SlotEventWatcher(ModuleManagerProvider moduleManagerProvider)
	{
		// The timestamp suffix keeps thread names distinct when several watchers are created.
		super("LPTokenManager_SlotEventWatcher_" + System.currentTimeMillis());
		this.moduleManagerProvider = moduleManagerProvider;
		// Only run() sets the flag to true, so isSlotEventRunning() stays false until the thread
		// has actually started.
		this.slotEventRunning = false;
	}
	
	/**
	 * Flag for running slot event
	 */
	private volatile boolean slotEventRunning;

	/**
	 * Set once stopWatcher has been called, so that run does not set the running flag again.
	 */
	private boolean stopRequested;

	/**
	 * Periodically refreshes the available tokens of each module manager until the watcher is stopped.
	 */
	@Override
	public void run()
	{
		logger.debug("Starting slot event monitor thread...");
		
		synchronized (this)
		{
			slotEventRunning = !stopRequested;
		}
		
		logger.debug("Slot event monitor thread has been started");
		
		// The flag is read again before each module so that a stop request takes effect within one
		// module's refresh or the pause that ends a pass.
		while (isSlotEventRunning())
		{
			Collection<LPModuleManager> moduleManagers = moduleManagerProvider.getModuleManagers();
			
			for (LPModuleManager moduleManager : moduleManagers)
			{
				if (isSlotEventRunning())
				{
					moduleManager.refreshAvailableTokens();
				}
				else
				{
					break;
				}
			}
			
			try
			{
				// One second pause after each pass over all modules, also when there is none, so an
				// empty module list does not make the loop spin.
				Thread.sleep(EVENT_SLOT_MONITOR_TIMER);
			}
			catch (InterruptedException rEx)
			{
				logger.error(rEx.getMessage(), rEx);
				// The interrupt status is restored rather than cleared, and the loop
				// ends because the running flag goes false.
				Thread.currentThread().interrupt();
				slotEventRunning = false;
			}
		}

		logger.debug("Slot event monitor thread has been stopped");
	}

	/**
	 * Tells if the slot event watching thread is running.
	 * @return true if the thread is running
	 */
	public boolean isSlotEventRunning()
	{
		return slotEventRunning;
	}
	
	/**
	 * Stops this slot event watcher thread and wait until the work is complete.
	 * Actually waits to join until {@link SlotEventWatcher#GRACE_PERIOD_BEFORE_VIOLENT_STOP GRACE_PERIOD_BEFORE_VIOLENT_STOP}
	 * milliseconds later.
	 */
	public synchronized void stopWatcher()
	{
		logger.debug("Stopping slot event monitor thread...");

		// Stopping the thread.
		stopRequested = true;
		slotEventRunning = false;

		// Waiting for the thread to be stopped.
		try
		{
			// Waits at most 8000 ms; if the thread is still busy after that, this method returns
			// anyway and the thread is left running.
			join(GRACE_PERIOD_BEFORE_VIOLENT_STOP);
		}
		catch (InterruptedException rEx)
		{
			logger.error(rEx.getMessage(), rEx);
			Thread.currentThread().interrupt();
		}
	}
}
