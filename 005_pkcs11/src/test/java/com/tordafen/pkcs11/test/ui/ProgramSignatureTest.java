package com.tordafen.pkcs11.test.ui;

import static com.tordafen.pkcs11.test.ui.UIDriver.SOFTHSM2;
import static com.tordafen.pkcs11.test.ui.UIDriver.awaitRow;
import static com.tordafen.pkcs11.test.ui.UIDriver.click;
import static com.tordafen.pkcs11.test.ui.UIDriver.find;
import static com.tordafen.pkcs11.test.ui.UIDriver.ok;
import static com.tordafen.pkcs11.test.ui.UIDriver.onEdt;
import static com.tordafen.pkcs11.test.ui.UIDriver.optionPane;
import static com.tordafen.pkcs11.test.ui.UIDriver.window;
import static org.junit.Assert.assertFalse;

import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.properties.PropertiesDirectoryModulesRepository;
import com.tordafen.pkcs11.session.login.ui.PINDialog;
import com.tordafen.pkcs11.test.Program;
import com.tordafen.swing.JTreeTable;

import java.awt.Window;
import java.io.File;

import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Test;

/**
 * Runs {@link Program} with the SoftHSM2 module in the user's repository and tests a signature
 * from its token manager dialog (DialogKeyEntrySelectionListener).
 */
public class ProgramSignatureTest {

	static {
		// Runs before any test and before addModule first reads the repository, so the module is
		// written under the temporary home.
		UIDriver.useTemporaryHome();
	}

	private Thread program;

	@After
	public void tearDown() throws Exception {
		// Runs even when the test fails, so a program blocked in a modal dialog is ended and the
		// repository is emptied for the next test.
		UIDriver.endProgram(program);
	}

	/**
	 * Select on a key entry runs the signature test: the PIN is typed into the PIN dialog and the
	 * success is reported.
	 */
	@Test(timeout = 120000)
	public void selectingKeyEntryRunsSignatureTest() throws Exception {
		new PropertiesDirectoryModulesRepository().addModule(ModuleLoadingOptions.getInstanceFromFile(new File(SOFTHSM2), "SoftHSM2"));
		program = UIDriver.startProgram();
		Window dialog = UIDriver.tokenManager();
		int row = awaitRow(dialog, "RSA Test");
		// Swing components are touched only on the event thread.
		onEdt(() -> { find(dialog, JTreeTable.class, t -> true).setRowSelectionInterval(row, row); return null; });
		click(dialog, "Select");

		Window pinDialog = window("the PIN dialog", w -> w instanceof PINDialog);
		onEdt(() -> { find(pinDialog, JPasswordField.class, f -> true).setText("123456"); return null; });
		click(pinDialog, ok());
		click(optionPane("Signature generated with success."), ok());

		click(dialog, "Cancel");
		// Cancel closes the token manager, which lets Program.main return. The join is bounded so
		// that a hanging program fails the assertion rather than the test timeout.
		program.join(30000);
		assertFalse("the program ends with its dialog", program.isAlive());
	}
}
