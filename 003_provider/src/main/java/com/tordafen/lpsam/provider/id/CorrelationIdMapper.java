/*
 * Holds one correlation id string per thread; getId returns null on a thread where setId was never
 * called or after clearId.
 */
package com.tordafen.lpsam.provider.id;

public final class CorrelationIdMapper {

	private static final ThreadLocal<String> MAPPER = new ThreadLocal<String>();
	
	private CorrelationIdMapper() {		
	}
	
	
	public static void setId(String id) {
		MAPPER.set(id);
	}
	public static String getId() {
		return MAPPER.get();
	}
	public static void clearId() {
		MAPPER.remove();
	}
	 
}
