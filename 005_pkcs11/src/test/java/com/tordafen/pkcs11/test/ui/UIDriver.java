package com.tordafen.pkcs11.test.ui;

import com.tordafen.pkcs11.module.loading.properties.ModulesDirectoryUtils;
import com.tordafen.pkcs11.test.Program;
import com.tordafen.swing.JTreeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Drives shown Swing windows from a test thread. Clicks are queued on the event thread without
 * waiting, since a click that opens a modal dialog returns only once that dialog closes; every
 * wait is bounded, so a dialog that never comes fails the test.
 */
public final class UIDriver {

	public static final String SOFTHSM2 = "/usr/lib/softhsm/libsofthsm2.so";

	private static final long TIMEOUT = 30000;

	private UIDriver() { }

	/**
	 * Points user.home at a new temporary folder, once per JVM and before the token manager folder
	 * is first read, so the user's own module repository is never touched.
	 */
	public static synchronized void useTemporaryHome() {
		// The property marks the first call, so later calls keep the same folder and user.home
		// stays fixed for the whole JVM.
		if (System.getProperty("lp.ui.test.home") == null) {
			try {
				String home = Files.createTempDirectory("lp-ui-home").toString();
				System.setProperty("lp.ui.test.home", home);
				System.setProperty("user.home", home);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * Runs the call on the event thread and returns its result.
	 */
	public static <T> T onEdt(final Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			// invokeAndWait throws when it is called from the event thread, so the call runs
			// directly there.
			if (SwingUtilities.isEventDispatchThread()) {
				return call.call();
			}
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					// invokeAndWait passes this on wrapped in an InvocationTargetException, which
					// is wrapped again below.
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	/**
	 * Polls the probe on the event thread until it gives a value other than null or false.
	 */
	public static <T> T await(final String what, final Callable<T> probe) {
		long end = System.currentTimeMillis() + TIMEOUT;
		// With a TIMEOUT of 30000 ms and 100 ms sleeps, this makes at most about 300 probes.
		while (System.currentTimeMillis() < end) {
			T value = onEdt(probe);
			// A Boolean probe ends on true; any other non-null value, including 0, ends the wait
			// and is returned.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// The interrupt flag is kept, and the loop ends in the same timeout error.
				Thread.currentThread().interrupt();
				break;
			}
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	public static Window window(final String what, final Predicate<Window> filter) {
		return await(what, () -> {
			for (Window window : Window.getWindows()) {
				// Disposed or hidden windows stay in getWindows, so only shown ones count.
				if (window.isShowing() && filter.test(window)) {
					return window;
				}
			}
			return null;
		});
	}

	/**
	 * Disposes every shown window but those kept, which ends the modal loops that wait on them.
	 */
	public static void closeWindows(final Predicate<Window> kept) {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !kept.test(window)) {
					window.dispose();
				}
			}
			return null;
		});
	}

	/**
	 * The shown option pane whose message, or first message part, contains the text.
	 */
	public static JOptionPane optionPane(final String text) {
		Window window = window("a message with '" + text + "'", w -> {
			JOptionPane pane = find(w, JOptionPane.class, p -> true);
			Object message = pane == null ? null : pane.getMessage();
			// A message given as an array is matched by its first element only.
			if (message instanceof Object[]) {
				message = ((Object[]) message)[0];
			}
			return message != null && message.toString().contains(text);
		});
		// window() returns the window, not the pane the filter found, so the pane is looked up
		// again.
		return onEdt(() -> find(window, JOptionPane.class, p -> true));
	}

	public static <T extends Component> List<T> findAll(final Container root, final Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : root.getComponents()) {
			// The search is depth-first in component order, so find returns the first match in
			// that order.
			if (type.isInstance(component) && component.isShowing()) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}

	public static <T extends Component> T find(final Container root, final Class<T> type, final Predicate<T> filter) {
		for (T component : findAll(root, type)) {
			if (filter.test(component)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Waits until the container shows an enabled button with this text, then clicks it.
	 */
	public static void click(final Container root, final String text) {
		AbstractButton button = await("an enabled button '" + text + "'",
				() -> find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled()));
		// The method returns before the click runs, so callers wait for its effect with window,
		// optionPane or await.
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Starts {@link Program} in dialog mode on its own thread and returns that thread once the token
	 * manager shows.
	 */
	public static Thread startProgram() {
		Thread program = new Thread(() -> Program.main(new String[0]), "program");
		program.start();
		tokenManager();
		return program;
	}

	/**
	 * The program's token manager once it is shown modal, which TokenManagerDialogTest does after
	 * the panel's init.
	 */
	public static Window tokenManager() {
		// Being modal and holding a JTreeTable tells the token manager apart from the PIN dialog
		// and the option panes.
		return window("the token manager", w -> w instanceof JDialog && ((JDialog) w).isModal() && find(w, JTreeTable.class, t -> true) != null);
	}

	/**
	 * Closes what a failed test left open, ends the program through the token manager's Cancel and
	 * empties the user's module repository.
	 */
	public static void endProgram(final Thread program) throws InterruptedException {
		// The token manager is kept so that its Cancel ends the program; the other dialogs are
		// disposed first so that the Cancel click can run.
		closeWindows(w -> find(w, JTreeTable.class, t -> true) != null);
		if (program != null && program.isAlive()) {
			click(tokenManager(), "Cancel");
			// The join is bounded, and a program still alive after it is left running.
			program.join(TIMEOUT);
		}
		for (File file : ModulesDirectoryUtils.listFiles()) {
			file.delete();
		}
	}

	/**
	 * The texts of the token manager's tree rows.
	 */
	public static List<String> rows(final Window tokenManager) {
		return onEdt(() -> {
			JTree tree = find(tokenManager, JTreeTable.class, t -> true).getTree();
			List<String> rows = new ArrayList<>();
			for (int row = 0; row < tree.getRowCount(); row++) {
				rows.add(tree.getPathForRow(row).getLastPathComponent().toString().trim());
			}
			return rows;
		});
	}

	/**
	 * Waits for the tree row with this text and returns its index.
	 */
	public static int awaitRow(final Window tokenManager, final String text) {
		// Null while the row is missing keeps await polling. The rows are read twice, and the
		// index comes from the second read.
		return await("the tree row " + text, () -> rows(tokenManager).contains(text) ? rows(tokenManager).indexOf(text) : null);
	}

	public static String ok() {
		// This label comes from the look and feel, so it matches the text on the option pane and
		// PIN dialog buttons.
		return UIManager.getString("OptionPane.okButtonText");
	}

	public static String cancel() {
		return UIManager.getString("OptionPane.cancelButtonText");
	}
}
