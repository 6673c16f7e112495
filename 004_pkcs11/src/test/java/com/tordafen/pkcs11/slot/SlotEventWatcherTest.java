package com.tordafen.pkcs11.slot;

import static org.junit.Assert.assertTrue;

import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.module.ModuleManagerProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The watcher pauses once per pass, also when no module is registered.
 */
public class SlotEventWatcherTest
{
	@Test
	public void watcherWithoutModulesPausesBetweenPasses() throws Exception
	{
		final AtomicInteger passes = new AtomicInteger();
		final SlotEventWatcher watcher = new SlotEventWatcher(new ModuleManagerProvider() {
			@Override
			public Collection<LPModuleManager> getModuleManagers()
			{
				// One call per pass, so this counts the passes.
				passes.incrementAndGet();
				return Collections.emptyList();
			}
		});
		watcher.start();
		try {
			// Waits at most 100 × 50 ms = 5 s for the first pass to start.
			for (int i = 0; i < 100 && passes.get() == 0; i++) {
				Thread.sleep(50);
			}
			// Well under the one-second pause, so at most one more pass can begin.
			Thread.sleep(300);
		}
		finally {
			// In finally, so the watcher thread never outlives the test.
			watcher.stopWatcher();
		}
		// One pass, then a one second pause; a loop without the pause makes thousands of passes here.
		assertTrue("passes: " + passes.get(), passes.get() >= 1 && passes.get() <= 2);
	}
}
