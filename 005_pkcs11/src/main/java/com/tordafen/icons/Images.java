package com.tordafen.icons;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Image factory, for window icons. The images are blank placeholders of the size their names
 * give.
 */
public class Images {

	public Images() {
	}

	public Image getKeystore1616() {
		// A new transparent 16 × 16 image on each call.
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
