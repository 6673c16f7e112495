package com.tordafen.fileutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tordafen.fileutils.io.InputMemorySource;
import com.tordafen.fileutils.io.InputStreamSource;
import com.tordafen.fileutils.io.OutputMemoryDestination;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Test;

public class IOUtilitiesTest
{
	/**
	 * A stream longer than the copy buffer is copied whole, the digest covers exactly the copied
	 * bytes, and digesting the same data from memory gives the same hash.
	 */
	@Test
	public void copiesAndDigestsAStream() throws Exception
	{
		// At least two full buffers, so the copy needs several reads.
		final byte[] data = new byte[IOUtilities.BUFFER_SIZE * 2 + 1808];
		// A fixed seed gives the same data on every run.
		new Random(7).nextBytes(data);
		final byte[] expected = MessageDigest.getInstance("SHA-256").digest(data);

		final MessageDigest digest = MessageDigest.getInstance("SHA-256");
		final OutputMemoryDestination destination = new OutputMemoryDestination();
		final long copied = IOUtilities.copyAndUpdate(new InputStreamSource(new ByteArrayInputStream(data)), destination, digest);

		assertEquals(data.length, copied);
		assertArrayEquals(data, destination.getData());
		assertArrayEquals(expected, digest.digest());
		// The memory source must give the same hash, so digest has to read the whole source.
		assertArrayEquals(expected, IOUtilities.digest(new InputMemorySource(data), MessageDigest.getInstance("SHA-256")));
	}
}
