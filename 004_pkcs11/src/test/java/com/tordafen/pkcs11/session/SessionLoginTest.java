/*
 * Runs session and login tests against the SoftHSM2 library at a fixed path, choosing the token
 * whose label contains LPTOKEN once for the whole class. All tests share the static module and
 * token, and each test takes its sessions from that token. After every test all sessions are
 * logged out, so the next test starts without a logged-in user. Tests swap the module's PIN
 * provider, and the provider it held at the start is put back after the class.
 */
package com.tordafen.pkcs11.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.session.login.PINProviderType;
import com.tordafen.pkcs11.session.login.PINRepositories;
import com.tordafen.pkcs11.session.login.PINUsage;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.token.filter.StringComparisonMethod;
import com.tordafen.pkcs11.token.filter.TokenLabelFilter;

import iaik.pkcs.pkcs11.TokenException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User sessions, session pool and login on the SoftHSM2 token LPTOKEN (SOFTHSM2_CONF, user PIN 123456).
 */
public class SessionLoginTest
{
	private static LPModule module;

	private static LPToken token;

	/**
	 * The module's PIN provider from before any test changed it, restored in restoreProvider.
	 */
	private static PINProvider previousProvider;

	@BeforeClass
	public static void findToken() throws Exception
	{
		module = LPModule.getInstance(new File("/usr/lib/softhsm/libsofthsm2.so"));
		module.initialize();
		previousProvider = module.getPinProvider();
		token = new LPTokenSelector(new TokenLabelFilter("LPTOKEN", StringComparisonMethod.CONTAINS)).select(module);
	}

	@After
	public void logout() throws Exception
	{
		// Without this, a login from one test would carry over, and the isUserLogged check made
		// before login in loginThroughFixedPINProvider would fail.
		token.logoutSessions();
	}

	@AfterClass
	public static void restoreProvider()
	{
		module.setPinProvider(previousProvider);
	}

	/**
	 * Stores the PIN under the token's identifier for login use and installs a FIXED provider made
	 * from that store, so a later login() with no argument takes this PIN.
	 */
	private static void useFixedPIN(final String pin)
	{
		final PINRepositories repositories = new PINRepositories();
		repositories.setUserPIN(token.getTokenIdentifier(), PINUsage.LOGIN, pin.toCharArray());
		final PINProviderFactory factory = new PINProviderFactory();
		factory.setPinRepositories(repositories);
		module.setPinProvider(factory.create(PINProviderType.FIXED));
	}

	@Test
	public void userReadOnlyAndReadWriteSessionsAndPool() throws Exception
	{
		final LPSession ro = token.getUserROSession();
		assertTrue(ro.isAlive());
		assertFalse(ro.getSessionInfo().isRwSession());
		assertTrue(token.getUserRWSession().getSessionInfo().isRwSession());

		final LPSessionPool pool = token.getUserROSessionPool();
		// After resizing, the pool reports exactly the three sessions asked for.
		pool.realloc(3);
		assertEquals(3, pool.getSessionCount());
		final LPSession pooled = pool.select();
		assertTrue(pooled.isAlive());
		assertFalse(pooled.getSessionInfo().isRwSession());
	}

	@Test
	public void loginThroughFixedPINProvider() throws Exception
	{
		useFixedPIN("123456");
		final LPSession session = token.getUserROSession();
		assertFalse(session.isUserLogged());
		session.login();
		assertTrue(session.isUserLogged());
		// Logging out first makes the next login go through the newly set provider.
		token.logoutSessions();

		// A password given to the factory is the PIN of the fixed provider it makes.
		module.setPinProvider(new PINProviderFactory().create("123456".toCharArray(), false, false));
		session.login();
		assertTrue(session.isUserLogged());
	}

	@Test
	public void loginThroughConsolePINProviderReadsStandardInput() throws Exception
	{
		module.setPinProvider(new PINProviderFactory().create(PINProviderType.CONSOLE));
		final InputStream in = System.in;
		// The console provider reads the PIN from standard input, so a stream holding the PIN and
		// a newline stands in for the keyboard until the finally block puts the real input back.
		System.setIn(new ByteArrayInputStream("123456\n".getBytes(StandardCharsets.US_ASCII)));
		try {
			final LPSession session = token.getUserROSession();
			session.login();
			assertTrue(session.isUserLogged());
		}
		finally {
			System.setIn(in);
		}
	}

	@Test
	public void wrongPINEndsInAuthenticationErrorWithBundleText() throws Exception
	{
		useFixedPIN("000000");
		final LPSession session = token.getUserROSession();
		try {
			session.login();
			fail("a wrong PIN logged in");
		}
		catch (final TokenException e) {
			// The exception text must begin with the bundle's CKR_PIN_INCORRECT message, and its
			// wrapped exception must carry code 0xA0.
			final String text = ResourceBundle.getBundle("com.tordafen.pkcs11.i18n.PKCS11Messages").getString("CKR_PIN_INCORRECT");
			assertTrue(e.getMessage(), e.getMessage().startsWith(text));
			assertTrue(String.valueOf(e.getEncapsulatedException()), PKCS11Messages.isPKCS11ErrorCode(e.getEncapsulatedException(), 0xA0L));
		}
		// A failed login leaves the session without a logged-in user.
		assertFalse(session.isUserLogged());
	}

	@Test
	public void setPINAndInitPINReachTheModule() throws Exception
	{
		final LPSession user = token.getUserRWSession();
		try {
			user.login("123456".toCharArray());
			user.setPIN("123456".toCharArray(), "654321".toCharArray());
			// Logging out forces the next login to present a PIN again, so the old one is really
			// checked.
			token.logoutSessions();
			try {
				user.login("123456".toCharArray());
				fail("the old PIN still logs in");
			}
			catch (final TokenException e) {
				assertTrue(String.valueOf(e), PKCS11Messages.isPKCS11ErrorCode(e, 0xA0L));
			}
			user.login("654321".toCharArray());
			assertTrue(user.isUserLogged());
		}
		finally {
			// The security officer sets the user PIN back to the one the other tests expect.
			final LPSession so = token.getSORWSession();
			// The security officer logs in with its own PIN, and initPIN sets the user PIN without
			// needing the current one.
			so.login("12345678".toCharArray());
			so.initPIN("123456".toCharArray());
			token.logoutSessions();
		}
		// A fresh session confirms that the original PIN works again.
		final LPSession restored = token.getUserRWSession();
		restored.login("123456".toCharArray());
		assertTrue(restored.isUserLogged());
	}
}
