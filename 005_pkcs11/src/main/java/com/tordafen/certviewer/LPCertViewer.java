/*
 * Modal dialog that lists the certificates of a path, by CN or else by full subject, and shows the
 * selected one's toString in a monospaced text area. A selection listener keeps the text in step
 * with the list, and the first entry is selected at start so details show at once. Closing goes
 * only through cancelPressed, which disposes the dialog; since init ends with setVisible(true),
 * both constructors return only after that.
 */
package com.tordafen.certviewer;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.listeners.CancelWindowListener;
import com.tordafen.uiutils.swing.JClosePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog showing a certificate path, end-entity first: the list of its certificates and
 * the details of the selected one. The constructor shows it and returns once it is closed.
 */
public class LPCertViewer extends JDialog implements ICancellableWindow {

	private static final long serialVersionUID = 1L;

	private static final String TITLE = "Certificate path";
	private static final String TRUSTED_MARK = " (trusted)";

	/**
	 * Shows the path; its certificates found among the trust certificates are marked as trusted.
	 */
	public LPCertViewer(final Component parent, final X509Certificate[] certificatePath, final X509Certificate[] trustCertificates) {
		// The parent is resolved to its window before super, since JDialog needs a Window owner.
		super(ownerOf(parent), ModalityType.APPLICATION_MODAL);
		init(certificatePath, Arrays.asList(trustCertificates));
	}

	public LPCertViewer(final Window owner, final X509Certificate[] certificatePath) {
		super(owner, ModalityType.APPLICATION_MODAL);
		// With an empty trust list no entry gets the trusted mark.
		init(certificatePath, Arrays.<X509Certificate>asList());
	}

	/**
	 * A null parent stays null, meaning no owner; a Window is its own owner; any other component
	 * gives its window ancestor, which is null when it is not in a window.
	 */
	private static Window ownerOf(final Component parent) {
		if (parent == null || parent instanceof Window) {
			return (Window) parent;
		}
		return SwingUtilities.getWindowAncestor(parent);
	}

	private void init(final X509Certificate[] certificatePath, final List<X509Certificate> trustCertificates) {
		setTitle(TITLE);
		// The close box does nothing by itself; CancelWindowListener routes it to cancelPressed,
		// like Escape and the Close button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CancelWindowListener(this));
		UIUtilities.makeCancellableByEscape(this);

		final JTextArea detailsArea = new JTextArea();
		detailsArea.setEditable(false);
		// Same size as the default font, but monospaced, so the aligned columns of the certificate
		// text line up.
		detailsArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, detailsArea.getFont().getSize()));

		final JList<X509Certificate> certificateList = new JList<X509Certificate>(certificatePath);
		certificateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		certificateList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				X509Certificate certificate = (X509Certificate) value;
				String subject = certificate.getSubjectX500Principal().getName();
				String name = DNTools.getPartFromDN(subject, "CN");
				// contains relies on X509Certificate equality, so a certificate is marked only if
				// an equal one is among the trust certificates.
				String text = (name != null ? name : subject) + (trustCertificates.contains(certificate) ? TRUSTED_MARK : "");
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		certificateList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				X509Certificate selected = certificateList.getSelectedValue();
				// Null when the selection is cleared; the caret goes to 0 so the text area scrolls
				// back to the top for each new certificate.
				detailsArea.setText(selected == null ? "" : selected.toString());
				detailsArea.setCaretPosition(0);
			}
		});
		// Selecting row 0 fires the listener above, filling the details; an empty path leaves both
		// panes empty.
		if (certificatePath.length > 0) {
			certificateList.setSelectedIndex(0);
		}

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(certificateList), new JScrollPane(detailsArea));
		splitPane.setDividerLocation(200);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(new JClosePanel(this), BorderLayout.SOUTH);

		setSize(new Dimension(760, 480));
		// Centres over the owner, or on the screen when the owner is null.
		setLocationRelativeTo(getOwner());
		// Modal: blocks until cancelPressed disposes the dialog.
		setVisible(true);
	}

	/**
	 * Called by the Close button, Escape and the window close box.
	 */
	public void cancelPressed() {
		// Disposing ends the modal setVisible call in init, so the constructor returns.
		dispose();
	}
}
