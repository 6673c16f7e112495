/*
 * Callback for keypad picks; VirtualKeyboard invokes selectKey on the Swing event thread.
 */
package com.tordafen.pkcs11.session.login.ui;

import java.util.EventListener;
import java.util.EventObject;

public interface VirtualKeyboardEventListener extends EventListener {
	void selectKey(EventObject eo, char key);
}
