/*
 * Gives Swing icons for the key usage, error, key, keystore, wait, identity and certificate rows;
 * each is a blank placeholder from blank, 16 pixels square except getKeystore3232 at 32.
 */
package com.tordafen.icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon factory. The icons are blank placeholders of the size their names give.
 */
public class Icons {

	public Icons() {
	}

	public Icon getKeyUsageAuth1616() {
		return blank(16);
	}

	public Icon getKeyUsageEnc1616() {
		return blank(16);
	}

	public Icon getKeyUsageSign1616() {
		return blank(16);
	}

	public Icon getError1616() {
		return blank(16);
	}

	public Icon getKey1616() {
		return blank(16);
	}

	public Icon getKeystore1616() {
		return blank(16);
	}

	public Icon getKeystore3232() {
		return blank(32);
	}

	public Icon getWait1616() {
		return blank(16);
	}

	public Icon getIdentity1616() {
		return blank(16);
	}

	public Icon getCertificate1616() {
		return blank(16);
	}

	/**
	 * Every call builds a new fully transparent square image, since an ARGB buffer starts with all
	 * pixels at zero alpha.
	 */
	private static Icon blank(final int size) {
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}
}
