package com.tordafen.pkcs11.key;

public enum BasicConstraintsRequirement {
	/**
	 * Accepts all values.
	 */
	ALL {
		@Override
		public boolean accept(final int basicConstraints) {
			return true;
		}

	},
	/**
	 * Only accepts basic constraints of value -1, corresponding to an End
	 * Entity (subject of the certificate).
	 */
	END_ENTITY {
		@Override
		public boolean accept(final int basicConstraints) {
			// The value -1 stands for a certificate that is not a CA.
			return basicConstraints == -1;
		}
	},
	/**
	 * Only accepts basic constraints not of value -1, corresponding to a CA.
	 */
	CA {
		@Override
		public boolean accept(final int basicConstraints) {
			// Any value other than -1 counts as a CA, whatever its path length.
			return basicConstraints != -1;
		}
	};

	/**
	 * Accepts if the given basic constraints is of the given type
	 * @param basicConstraints the basic constraints of interest
	 * @return true if the given basic constraints is of the given type,
	 *         false otherwise
	 */
	public abstract boolean accept(int basicConstraints);

}
