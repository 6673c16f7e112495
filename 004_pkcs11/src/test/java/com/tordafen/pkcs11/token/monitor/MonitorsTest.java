/*
 * Checks the token and session monitors on the SoftHSM2 token LPTOKEN, and how MonitorAlertRaiser
 * reacts to results of each level. assertRaises expects analyze to throw MonitorException whose
 * message is the formatted result; for results below the raising level, analyze returns that same
 * text instead. The session test logs out first so the login check starts from a known state, and
 * it swaps in a fixed PIN provider only for the login.
 */
package com.tordafen.pkcs11.token.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.login.FixedPINProvider;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINUsage;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.token.filter.StringComparisonMethod;
import com.tordafen.pkcs11.token.filter.TokenLabelFilter;

import java.io.File;

import org.junit.Test;

/**
 * Token and session monitors on the SoftHSM2 token LPTOKEN (SOFTHSM2_CONF), and alerts raised past a limit.
 */
public class MonitorsTest
{
	/**
	 * Passes only if analyze throws, and the message must be the fixed prefix plus the formatted
	 * result.
	 */
	private static void assertRaises(final MonitorAlertRaiser raiser, final CheckResult result)
	{
		try {
			raiser.analyze(result);
			fail("no alert for " + CheckResultFormatter.format(result));
		}
		catch (final MonitorException e) {
			assertEquals("Monitor alert: " + CheckResultFormatter.format(result), e.getMessage());
		}
	}

	@Test
	public void tokenAndSessionMonitorsOnToken() throws Exception
	{
		final LPModule module = LPModule.getInstance(new File("/usr/lib/softhsm/libsofthsm2.so"));
		module.initialize();
		final LPToken token = new LPTokenSelector(new TokenLabelFilter("LPTOKEN", StringComparisonMethod.CONTAINS)).select(module);
		final MonitorAlertRaiser raiser = new MonitorAlertRaiser();

		// SoftHSM2 does not report its memory: the check is UNKNOWN, which raises nothing.
		final AvailableLongCheckResult memory = TokenInfoMonitors.checkFreePublicMemory(token.getTokenInfo());
		assertEquals(AlertLevel.UNKNOWN, memory.getLevel());
		// A result that raises nothing is returned as its formatted text.
		assertEquals(CheckResultFormatter.format(memory), raiser.analyze(memory));
		assertEquals(AlertLevel.NONE, TokenInfoMonitors.checkUserPINInitialized(token.getTokenInfo()).getLevel());

		// Ends every session login first, so the read-only session starts logged out and the login
		// check must raise.
		token.logoutSessions();
		final LPSession session = token.getUserROSession();
		assertRaises(raiser, SessionMonitors.checkSessionUserLogged(session));
		final FixedPINProvider pinProvider = new FixedPINProvider();
		pinProvider.setUserPIN(token.getTokenIdentifier(), PINUsage.LOGIN, "123456".toCharArray());
		// The module's provider is kept so the finally block can restore it, and other tests using
		// the same module see no change.
		final PINProvider previousProvider = module.getPinProvider();
		module.setPinProvider(pinProvider);
		try {
			session.login();
			final BooleanCheckResult logged = SessionMonitors.checkSessionUserLogged(session);
			assertEquals(AlertLevel.NONE, logged.getLevel());
			assertEquals(CheckResultFormatter.format(logged), raiser.analyze(logged));
		}
		finally {
			token.logoutSessions();
			module.setPinProvider(previousProvider);
		}
	}

	@Test
	public void alertRaisedOnceLimitCrossed() throws Exception
	{
		final MonitorAlertRaiser raiser = new MonitorAlertRaiser();
		final AvailableLongMonitor available = new AvailableLongMonitor();
		// 30 free is above the threshold of 25, so the level is NONE and analyze returns the text.
		assertEquals("[NONE] free: 30 available (threshold 25)", raiser.analyze(available.checkLong("free", 30)));
		// 12 free is below 25, which gives WARNING, and the default raiser throws for it.
		final AvailableLongCheckResult low = available.checkLong("free", 12);
		assertEquals(AlertLevel.WARNING, low.getLevel());
		assertRaises(raiser, low);

		// 92 in use is above the busy threshold of 90, which gives ERROR.
		final LongCheckResult busy = new BusyLongMonitor().checkLong("busy", 92);
		assertEquals(AlertLevel.ERROR, busy.getLevel());
		// A raiser set to CRITICAL lets ERROR through as text, while the default raiser throws for
		// it.
		assertEquals("[ERROR] busy: 92 in use (threshold 90)", new MonitorAlertRaiser(AlertLevel.CRITICAL).analyze(busy));
		assertRaises(raiser, busy);
	}
}
