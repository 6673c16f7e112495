package com.tordafen.uiutils.resources;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Images of the dialogs: blank placeholders of the size their names give.
 */
public final class UIUtilsResources {

	/**
	 * A new ARGB image is fully transparent, so these draw nothing but keep their size.
	 */
	private static final Image SECURITY_16X16 = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	private static final ImageIcon ERROR_32X32 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	private static final ImageIcon HELP_16X16 = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	private UIUtilsResources() {
	}

	/**
	 * Every call returns the same shared image.
	 */
	public static Image getSecurity16x16Image() {
		return SECURITY_16X16;
	}

	public static Icon getError32x32() {
		return ERROR_32X32;
	}

	/**
	 * An ImageIcon, so that its image can serve as a window icon.
	 */
	public static Icon getHelp16x16() {
		return HELP_16X16;
	}
}
