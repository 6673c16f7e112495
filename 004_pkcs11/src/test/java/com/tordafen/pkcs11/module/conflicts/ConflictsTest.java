/*
 * Detects conflicts between two modules that are the same SoftHSM2 library under two file names.
 * The default ConflictsDetection finds none for the pair. A ConflictsDetector built from the
 * test's own properties file reports one conflict of each type, and each conflict names its
 * modules in a set order.
 */
package com.tordafen.pkcs11.module.conflicts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.tordafen.fileutils.io.InputClassPathSource;
import com.tordafen.pkcs11.module.LPModule;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/**
 * Conflicts between loaded modules, read from a conflicts properties file.
 */
public class ConflictsTest
{
	@Test
	public void conflictsNamedInPropertiesFileAreReported() throws Exception
	{
		final LPModule softhsm = LPModule.getInstance(new File("/usr/lib/softhsm/libsofthsm2.so"));
		// System.mapLibraryName gives the platform's file name, for example "libconflictpeer.so"
		// on Linux. The link makes a second, distinct module backed by the same library.
		final Path peerFile = Files.createSymbolicLink(Files.createTempDirectory("conflicts").resolve(System.mapLibraryName("conflictpeer")),
				new File("/usr/lib/softhsm/libsofthsm2.so").toPath());
		final LPModule peer = LPModule.getInstance(peerFile.toFile());
		final Collection<LPModule> modules = Arrays.asList(softhsm, peer);

		// The shipped file names no module pair, so nothing conflicts with it.
		assertFalse(ConflictsDetection.hasConflicts(modules));

		final ConflictConfigurations configurations = new PropertiesConflictConfigurationsLoader()
				.load(new InputClassPathSource(ConflictsTest.class, "ConflictsTest.properties"));
		final Conflicts conflicts = new ConflictsDetector(configurations).detect(modules);
		// The conflicts are indexed by type, so the order of iteration does not matter; two
		// conflicts of the same type would leave only the last one in the map.
		assertEquals(2, conflicts.size());
		final Map<ConflictType, Conflict> byType = new EnumMap<ConflictType, Conflict>(ConflictType.class);
		for (final Conflict conflict : conflicts) {
			byType.put(conflict.getConflictType(), conflict);
		}
		// For LOSS_OF_PERFORMANCE, the SoftHSM2 module is the first module and the peer is the
		// second; for MODULE_UNUSABLE, the peer is the first.
		assertSame(softhsm, byType.get(ConflictType.LOSS_OF_PERFORMANCE).getFirstModule());
		assertSame(peer, byType.get(ConflictType.LOSS_OF_PERFORMANCE).getSecondModule());
		assertSame(peer, byType.get(ConflictType.MODULE_UNUSABLE).getFirstModule());
	}
}
