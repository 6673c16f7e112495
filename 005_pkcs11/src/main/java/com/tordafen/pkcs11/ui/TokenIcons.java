/*
 * Shared icons and one window image for the token UI, fetched once from the Icons and Images
 * helpers when the class is initialized; the private constructor prevents instances.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.icons.Icons;
import com.tordafen.icons.Images;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Provide access to some icons images
 */
public final class TokenIcons {
    private TokenIcons() {
    }
    
    /**
     * Must stay above the public fields: static fields initialize in textual order and every field
     * below reads these two.
     */
    private static final Icons icons = new Icons();
    private static final Images images = new Images();

    public static final Icon authUsage = icons.getKeyUsageAuth1616();
    public static final Icon encUsage = icons.getKeyUsageEnc1616();
    public static final Icon error = icons.getError1616();
    public static final Icon keyEntry = icons.getKey1616();
    public static final Icon loginManagerKey = icons.getKeystore3232();
    public static final Icon signUsage = icons.getKeyUsageSign1616();
    public static final Icon token_manager = icons.getKeystore1616();
    public static final Image token_manager_image = images.getKeystore1616();
    public static final Icon waiting = icons.getWait1616();
    public static final Icon identity = icons.getIdentity1616();
}
