/*
 * Keeps a request id string per thread, so each thread sees only its own; getId yields null where
 * none has been set or after clearId.
 */
package com.tordafen.lpsam.provider.id;

public final class RequestIdMapper {

	private static final ThreadLocal<String> MAPPER = new ThreadLocal<String>();
	
	private RequestIdMapper() {		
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
