/*
 * JUnit tests that drive the PIN dialogs of the GUI PIN provider against the SoftHSM2 token
 * labelled LPTOKEN. The class setup loads the module once under a temporary home and builds the
 * login context that every test passes. Each test starts the provider's question on its own thread
 * with ask, finds the dialog through UIDriver, types or picks a PIN on the event thread and clicks
 * a button, then reads the answer from the FutureTask. After each test any dialog left open is
 * disposed so its blocked question thread can return.
 */
package com.tordafen.pkcs11.session.login.ui;

import static com.tordafen.pkcs11.test.ui.UIDriver.await;
import static com.tordafen.pkcs11.test.ui.UIDriver.cancel;
import static com.tordafen.pkcs11.test.ui.UIDriver.click;
import static com.tordafen.pkcs11.test.ui.UIDriver.find;
import static com.tordafen.pkcs11.test.ui.UIDriver.ok;
import static com.tordafen.pkcs11.test.ui.UIDriver.onEdt;
import static com.tordafen.pkcs11.test.ui.UIDriver.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.LoginMessages;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationCanceledException;
import com.tordafen.pkcs11.test.ui.UIDriver;
import com.tordafen.pkcs11.token.LPToken;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PIN dialogs behind the GUI PIN provider that PINProviderFactory finds for dialog mode, on the
 * SoftHSM2 token's login context.
 */
public class GUIPINProviderTest {

	private static LPModuleManager moduleManager;

	private static LoginContext loginContext;

	@BeforeClass
	public static void findToken() throws Exception {
		UIDriver.useTemporaryHome();
		// Kept static so releaseModule can destroy it once, after all tests.
		moduleManager = LPModuleManager.getInstance(LPModule.getInstance(new File(UIDriver.SOFTHSM2), "SoftHSM2"), null);
		for (LPToken token : moduleManager.getTokens()) {
			// Labels are trimmed because PKCS#11 pads token labels with blanks; if several tokens
			// match, the last one wins.
			if ("LPTOKEN".equals(token.getTokenInfo().getLabel().trim())) {
				loginContext = new LoginContext(token.getTokenInfo(), true, false);
			}
		}
		assertNotNull("the LPTOKEN token of SoftHSM2", loginContext);
	}

	@AfterClass
	public static void releaseModule() {
		moduleManager.destroy();
	}

	@After
	public void closeLeftDialogs() {
		// The predicate keeps no window, so every shown window is disposed, ending the modal loop
		// of a dialog a failed test left open.
		UIDriver.closeWindows(w -> false);
	}

	@Test(timeout = 60000)
	public void askPINReturnsTypedPIN() throws Exception {
		FutureTask<char[]> pin = ask(false, p -> p.askPIN(loginContext));
		Window dialog = window("the PIN dialog", w -> w instanceof PINDialog);
		// Swing components are changed only on the event thread.
		onEdt(() -> { find(dialog, JPasswordField.class, f -> true).setText("123456"); return null; });
		click(dialog, ok());
		assertArrayEquals("123456".toCharArray(), pin.get(30, TimeUnit.SECONDS));
	}

	@Test(timeout = 60000)
	public void cancelledPINDialogThrows() throws Exception {
		FutureTask<char[]> pin = ask(false, p -> p.askPIN(loginContext));
		Window dialog = window("the PIN dialog", w -> w instanceof PINDialog);
		onEdt(() -> { find(dialog, JPasswordField.class, f -> true).setText("123456"); return null; });
		click(dialog, cancel());
		try {
			pin.get(30, TimeUnit.SECONDS);
			fail("a cancelled PIN dialog gives no PIN");
		} catch (ExecutionException e) {
			// A cancel reaches the test as an ExecutionException whose cause is the exception the
			// provider threw on the question thread.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof PKCS11AuthenticationCanceledException);
		}
	}

	/**
	 * A digit is chosen by resting the pointer on its key; the keys are shuffled, so each is found by
	 * its text.
	 */
	@Test(timeout = 60000)
	public void keypadPutsChosenDigitsIntoField() throws Exception {
		FutureTask<char[]> pin = ask(true, p -> p.askPIN(loginContext));
		// The keypad dialog is told apart from the plain one by containing a VirtualKeyboard.
		Window dialog = window("the keypad PIN dialog", w -> w instanceof PINDialog && find(w, VirtualKeyboard.class, k -> true) != null);
		JPasswordField field = onEdt(() -> find(dialog, JPasswordField.class, f -> true));
		for (char digit : "2580".toCharArray()) {
			JRoundButton key = await("the key " + digit, () -> {
				JRoundButton button = find(dialog, JRoundButton.class, b -> b.getText().equals(String.valueOf(digit)));
				// The key is returned only when its round width is above zero, so the centre
				// computed below is not just its start point.
				return button != null && button.getRoundWidth() > 0 ? button : null;
			});
			// The length before the move lets the wait below see exactly one more character: for
			// "2580" it goes 0, 1, 2, 3, 4.
			int length = onEdt(() -> field.getPassword().length);
			onEdt(() -> {
				// First off the round area, which ends the previous choice, then on its centre.
				move(key, 0, 0);
				// Centre is start point plus half the round size: start 10,10 with size 40x40
				// gives 30,30.
				move(key, key.getXStartPoint() + key.getRoundWidth() / 2, key.getYStartPoint() + key.getRoundHeight() / 2);
				return null;
			});
			await("the digit " + digit + " in the field", () -> field.getPassword().length == length + 1);
		}
		click(dialog, ok());
		assertArrayEquals("2580".toCharArray(), pin.get(30, TimeUnit.SECONDS));
	}

	@Test(timeout = 60000)
	public void askToRetryAnswersTrueOnRetry() throws Exception {
		FutureTask<Boolean> retry = ask(false, p -> p.askToRetry(loginContext));
		Window dialog = window("the retry dialog", w -> w instanceof AskToRetryDialog);
		// The Retry button is found by its text from LoginMessages, so the test follows that
		// message.
		click(dialog, LoginMessages.getMessage("AskToRetryDialog.Retry"));
		assertTrue(retry.get(30, TimeUnit.SECONDS));
	}

	private interface Ask<T> {
		T on(PINProvider provider) throws Exception;
	}

	/** Starts the question on its own thread, since the modal dialog blocks until it is closed. */
	private static <T> FutureTask<T> ask(final boolean keypad, final Ask<T> question) {
		PINProvider provider = new PINProviderFactory().create(true, keypad);
		FutureTask<T> task = new FutureTask<>((Callable<T>) () -> question.on(provider));
		// Whatever the provider throws is kept by the task and rethrown from get inside an
		// ExecutionException.
		new Thread(task, "PIN question").start();
		return task;
	}

	private static void move(final JRoundButton key, final int x, final int y) {
		// A synthetic move with no modifiers, dispatched straight to the key in its own
		// coordinates; callers run it on the event thread.
		key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
	}
}
