/*
 * Static checks of a session's alive, user-logged and SO-logged flags. Each check has a
 * one-argument form that uses a shared monitor and a two-argument form that accepts a custom
 * BooleanMonitor.
 */
package com.tordafen.pkcs11.token.monitor;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.session.LPSession;

public final class SessionMonitors {
	private SessionMonitors() {
		super();
	}

	/**
	 * Shared by every one-argument method; it is private, so its mapping of true to NONE and false
	 * to ERROR cannot be changed from outside.
	 */
	private static final BooleanMonitor TRUE_NONE_FALSE_ERROR = new BooleanMonitor(AlertLevel.NONE, AlertLevel.ERROR);

	public static final BooleanCheckResult checkSessionAlive(final LPSession session) {
		return checkSessionAlive(session, TRUE_NONE_FALSE_ERROR);
	}

	public static final BooleanCheckResult checkSessionAlive(final LPSession session, final BooleanMonitor monitor) {
		// The description comes from a message key, and the boolean flag is autoboxed into the
		// monitor's Boolean parameter.
		return monitor.check(PKCS11Messages.getMessage("Session.Alive"), session.isAlive());
	}

	public static final BooleanCheckResult checkSessionUserLogged(final LPSession session) {
		return checkSessionUserLogged(session, TRUE_NONE_FALSE_ERROR);
	}

	public static final BooleanCheckResult checkSessionUserLogged(final LPSession session, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("Session.UserLogged"), session.isUserLogged());
	}

	public static final BooleanCheckResult checkSessionSOLogged(final LPSession session) {
		return checkSessionSOLogged(session, TRUE_NONE_FALSE_ERROR);
	}

	public static final BooleanCheckResult checkSessionSOLogged(final LPSession session, final BooleanMonitor monitor) {
		return monitor.check(PKCS11Messages.getMessage("Session.SOLogged"), session.isSOLogged());
	}

}
