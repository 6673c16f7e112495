package com.tordafen.uiutils.dialogs;

import com.tordafen.uiutils.CommonWords;

import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal error message boxes. The owner may be null; a throwable adds its stack trace below the
 * message.
 */
public final class ErrorDialog {

	private ErrorDialog() {
	}

	public static void showErrorWindow(final Window owner, final String title, final String message, final Throwable throwable) {
		Object content = message;
		if (throwable != null) {
			StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			// 8 rows by 60 columns keeps a long trace from sizing the box; the scroll pane shows
			// the rest.
			JTextArea details = new JTextArea(trace.toString(), 8, 60);
			details.setEditable(false);
			// Keeps the view on the first line of the trace.
			details.setCaretPosition(0);
			// Given an array, JOptionPane shows each item in turn: the message, then the trace
			// below it.
			content = new Object[] { message, new JScrollPane(details) };
		}
		JOptionPane.showMessageDialog(owner, content, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrorWindow(final Window owner, final String message) {
		// No throwable, so the message is shown alone.
		showErrorWindow(owner, CommonWords.ERROR, message, null);
	}

	/**
	 * The message is the throwable's message, or its class name when it has none.
	 */
	public static void showErrorWindow(final Window owner, final Throwable throwable) {
		String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
		showErrorWindow(owner, CommonWords.ERROR, message, throwable);
	}
}
