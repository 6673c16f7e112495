/*
 * Turns one certificate or a certificate chain into a clickable link label whose text is the
 * subject CN of the first certificate. The label's action listener receives the owning window and
 * the full array.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.icons.Icons;
import com.tordafen.uiutils.swing.JLinkButtonLabel;

import java.awt.Component;
import java.awt.Window;
import java.security.cert.X509Certificate;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CertViewerComponentFactory implements ItemComponentFactory<X509Certificate[]>
{
	private static final X509Certificate[] EMPTY = {};
	
	public CertViewerComponentFactory()
	{
	}
	
	public boolean canHandle(Object item)
	{
		return item instanceof X509Certificate || item instanceof X509Certificate[];
	}

	public X509Certificate[] convertObject(Object item)
	{
		// Anything that is neither a certificate nor an array yields the shared empty array.
		X509Certificate[] x509Certificates = EMPTY;
		if (item instanceof X509Certificate)
			x509Certificates = new X509Certificate[] { (X509Certificate) item };
		else if (item instanceof X509Certificate[])
			x509Certificates = (X509Certificate[]) item;
		return x509Certificates;
	}

	public JComponent create(Component parent, X509Certificate[] object)
	{
		// The first element supplies the label, so create expects a non-empty array; a single
		// certificate arrives here as a one-element array.
		X509Certificate signerCert = object[0];
		String cn = DNTools.getPartFromDN(signerCert.getSubjectX500Principal().getName(), "CN");
		JLinkButtonLabel button = new JLinkButtonLabel(cn);
		button.setIcon(new Icons().getCertificate1616());
		Window parentWindow = SwingUtilities.getWindowAncestor(parent);
		button.getBasicActionListeners().add(new ShowCertViewerDialogListener(parentWindow, object));
		return button;
	}
}
