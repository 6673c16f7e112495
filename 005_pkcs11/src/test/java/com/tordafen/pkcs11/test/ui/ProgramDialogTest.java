package com.tordafen.pkcs11.test.ui;

import static com.tordafen.pkcs11.test.ui.UIDriver.SOFTHSM2;
import static com.tordafen.pkcs11.test.ui.UIDriver.await;
import static com.tordafen.pkcs11.test.ui.UIDriver.awaitRow;
import static com.tordafen.pkcs11.test.ui.UIDriver.cancel;
import static com.tordafen.pkcs11.test.ui.UIDriver.click;
import static com.tordafen.pkcs11.test.ui.UIDriver.find;
import static com.tordafen.pkcs11.test.ui.UIDriver.findAll;
import static com.tordafen.pkcs11.test.ui.UIDriver.ok;
import static com.tordafen.pkcs11.test.ui.UIDriver.onEdt;
import static com.tordafen.pkcs11.test.ui.UIDriver.optionPane;
import static com.tordafen.pkcs11.test.ui.UIDriver.rows;
import static com.tordafen.pkcs11.test.ui.UIDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordafen.pkcs11.module.loading.properties.ModulesDirectoryUtils;
import com.tordafen.pkcs11.test.Program;
import com.tordafen.pkcs11.ui.AddModuleDialog;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * Runs {@link Program} (dialog mode, through TokenManagerDialogTestProvider) and adds the SoftHSM2
 * module through its token manager dialog; also the add module dialog's refusal of a bad path.
 */
public class ProgramDialogTest {

	static {
		// In a static block, so the temporary home is in place before any test starts the program.
		UIDriver.useTemporaryHome();
	}

	private Thread program;

	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails, so the program does not outlive its test.
		UIDriver.endProgram(program);
	}

	/**
	 * The program shows the token manager; the SoftHSM2 module added through "+" lists its token and
	 * key entries and is kept in the user's repository, and "-" removes it from both.
	 */
	@Test(timeout = 120000)
	public void addedModuleListsTokenAndKeyEntriesThenIsRemoved() throws Exception {
		program = UIDriver.startProgram();
		Window dialog = UIDriver.tokenManager();
		// A fresh home holds no module, so the dialog starts without rows.
		assertEquals(Collections.emptyList(), rows(dialog));

		click(dialog, "+");
		Window add = window("the add module dialog", w -> w instanceof AddModuleDialog);
		onEdt(() -> {
			// Fields are taken in their order in the dialog: the name first, then the library
			// path.
			List<JTextField> fields = findAll(add, JTextField.class);
			fields.get(0).setText("SoftHSM2");
			fields.get(1).setText(SOFTHSM2);
			return null;
		});
		click(add, ok());
		// A successful add is followed by a message box naming the library path, which must be
		// acknowledged.
		click(optionPane(SOFTHSM2), ok());

		// The program's key usage filter lets signature, authentication and encryption certificates
		// through: both entries are listed.
		awaitRow(dialog, "RSA Test");
		assertTrue(rows(dialog).contains("LPTOKEN"));
		assertTrue(rows(dialog).contains("EC Test"));
		File moduleFile = ModulesDirectoryUtils.locateModuleFile("softhsm2");
		assertTrue("module kept in the user's repository", moduleFile.isFile());

		JComboBox<?> modules = onEdt(() -> find(dialog, JComboBox.class, c -> true));
		// Index 0 is an entry present even without modules, as the count of 1 after removal shows.
		onEdt(() -> { modules.setSelectedIndex(1); return null; });
		click(dialog, "-");
		// The confirmation names the module; Yes removes it.
		click(optionPane("SoftHSM2"), UIManager.getString("OptionPane.yesButtonText"));
		await("the module and its token to leave the dialog", () -> modules.getItemCount() == 1 && rows(dialog).isEmpty());
		assertFalse("module dropped from the repository", moduleFile.exists());

		click(dialog, "Cancel");
		// Bounded join, so a program that does not end fails the assertion below rather than the
		// test timeout.
		program.join(30000);
		assertFalse("the program ends with its dialog", program.isAlive());
	}

	/**
	 * A path that is not a file is refused with an error and the dialog stays open; Cancel then
	 * gives no module.
	 */
	@Test(timeout = 60000)
	public void addModuleDialogRefusesPathThatIsNotAFile() throws Exception {
		AtomicReference<AddModuleDialog> result = new AtomicReference<>();
		// Built on its own thread, since the constructor returns only once the dialog is closed.
		Thread thread = new Thread(() -> result.set(new AddModuleDialog(null, Collections.emptyList())));
		thread.start();
		Window add = window("the add module dialog", w -> w instanceof AddModuleDialog);
		// The library's parent directory exists but is not a file.
		onEdt(() -> { findAll(add, JTextField.class).get(1).setText(new File(SOFTHSM2).getParent()); return null; });
		click(add, ok());
		JOptionPane error = optionPane("");
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		click(error, ok());
		// Waits for the error box to go, so the add dialog is checked only afterwards.
		await("the error to close", () -> !error.isShowing());
		// isShowing is read on the event dispatch thread.
		assertTrue(onEdt(add::isShowing));
		click(add, cancel());
		thread.join(30000);
		// After Cancel the dialog has no loading options, so no module is added.
		assertNull(result.get().getModuleLoadingOptions());
	}
}
