/*
 * Builds debug log lines describing calls on one module, each prefixed with a header naming it.
 * Callers pair a call method, logged before the operation, with a return, success, already or
 * error method after it. Each fills the call or return pattern with MessageFormat, or appends
 * plain text to the header, and writes at debug level.
 */
package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.LPLogger;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.InitializeArgs;
import iaik.pkcs.pkcs11.Slot;

import java.text.MessageFormat;

class ModuleLogger {

	private final static LPLogger logger = LPLogger.getLogger(ModuleLogger.class);

	private static final String INITIALIZE = "initialize";
	private static final String GET_INFO = "getInfo";
	private static final String GET_SLOT_LIST = "getSlotList";
	private static final String FINALIZE = "finalize";
	private static final String SEPARATOR = ", ";

	private String header;
	private String callPattern;
	private String returnPattern;

	@SuppressWarnings("javadoc")
	public ModuleLogger(String name) {
		this.header = "[Module: " + name + "] ";

		// Patterns take the method name as {0} and the joined arguments or return value as {1}.
		// For example, a module named token gives "[Module: token] module.getSlotList(true)" for a
		// call and "[Module: token] module.getSlotList -> 2" for its return.
		this.callPattern = header + "module.{0}({1})";

		this.returnPattern = header + "module.{0} -> {1}";
	}

	@SuppressWarnings("javadoc")
	public void initialize(InitializeArgs args) {
		logMethodCall(INITIALIZE, args);
	}

	@SuppressWarnings("javadoc")
	public void initializeSuccess() {
		logMessage("Module initialized with success");
	}

	@SuppressWarnings("javadoc")
	public void initializeAlready() {
		logMessage("Module already initialized");
	}

	@SuppressWarnings("javadoc")
	public void getInfo() {
		logMethodCall(GET_INFO);
	}

	@SuppressWarnings("javadoc")
	public void getInfoReturn(Info info) {
		logMethodReturn(GET_INFO, info);
	}

	@SuppressWarnings("javadoc")
	public void getSlotList(boolean tokenPresent) {
		logMethodCall(GET_SLOT_LIST, tokenPresent);
	}

	@SuppressWarnings("javadoc")
	public void getSlotListReturn(Slot[] nativeSlots) {
		logMethodReturn(GET_SLOT_LIST, nativeSlots == null ? "<null>"
				: nativeSlots.length);
	}

	@SuppressWarnings("javadoc")
	public void getSlotListError(Throwable error) {
		logMethodError(GET_SLOT_LIST, error);
	}

	/**
	 * Logged under the name finalize, so log lines read module.finalize(...).
	 */
	@SuppressWarnings("javadoc")
	public void finalizePKCS11(Object object) {
		logMethodCall(FINALIZE, object);
	}

	@SuppressWarnings("javadoc")
	public void finalizeSuccess() {
		logMessage("Module finalized with success");
	}

	@SuppressWarnings("javadoc")
	public void finalizeAlready() {
		logMessage("Module already finalized");
	}

	@SuppressWarnings("javadoc")
	public void finalizeError(Exception e) {
		logMethodError(FINALIZE, e);
	}

	/**
	 * Arguments are joined with SEPARATOR by ArrayUtils.implode; a single argument, even null,
	 * arrives as a one-element array.
	 */
	private void logMethodCall(String methodName, Object... strings) {
		final String parameters = ArrayUtils
				.implode(strings, SEPARATOR);
		final String message = MessageFormat.format(callPattern, methodName,
				parameters);
		logger.debug(message);
	}

	private void logMethodReturn(String methodName, Object returnValue) {
		final String message = MessageFormat.format(returnPattern, methodName,
				returnValue);
		logger.debug(message);
	}

	/**
	 * Errors reuse the return pattern with the exception message as the value, as in
	 * module.finalize -> message, and attach the stack trace.
	 */
	private void logMethodError(String methodName, Throwable error) {
		final String message = MessageFormat.format(returnPattern, methodName,
				error.getMessage());
		logger.debug(message, error);
	}

	private void logMessage(String message) {
		logger.debug(header + message);
	}

}
