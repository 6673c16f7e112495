/*
 * Plain ArrayList of ConflictConfiguration, giving the list a named type.
 */
package com.tordafen.pkcs11.module.conflicts;

import java.util.ArrayList;

public class ConflictConfigurations extends
		ArrayList<ConflictConfiguration> {

	private static final long serialVersionUID = 1L;

}
