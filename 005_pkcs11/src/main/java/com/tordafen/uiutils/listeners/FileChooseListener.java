package com.tordafen.uiutils.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Opens a file chooser and writes the absolute path of the chosen file into a text component.
 */
public class FileChooseListener implements ActionListener {

	private final JTextComponent textComponent;
	private final FileFilter fileFilter;

	public FileChooseListener(final JTextComponent textComponent, final FileFilter fileFilter) {
		this.textComponent = textComponent;
		this.fileFilter = fileFilter;
	}

	public void actionPerformed(final ActionEvent e) {
		// A new chooser on every click, so no directory is remembered between uses.
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(fileFilter);
		// Starts from the file already typed, if any.
		File current = new File(textComponent.getText());
		// An empty or mistyped path is skipped, and the chooser opens on its default directory.
		if (current.exists()) {
			chooser.setSelectedFile(current);
		}
		// Cancelling or closing the chooser leaves the text as it was.
		if (chooser.showOpenDialog(textComponent) == JFileChooser.APPROVE_OPTION) {
			textComponent.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
