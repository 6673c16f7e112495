/*
 * Holds one byte-array id per thread, storing the array reference as given; getId returns null
 * until setId is called or after clearId.
 */
package com.tordafen.lpsam.provider.id;

public final class KeyPairIdMapper {

	private static final ThreadLocal<byte[]> MAPPER = new ThreadLocal<byte[]>();
	
	private KeyPairIdMapper() {		
	}
	
	
	public static void setId(byte[] id) {
		MAPPER.set(id);
	}
	public static byte[] getId() {
		return MAPPER.get();
	}
	public static void clearId() {
		MAPPER.remove();
	}
	 
}
