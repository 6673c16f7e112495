package com.tordafen.pkcs11.slot;

/**
 * A slot requirement tells whether only slots with a present token are considered.
 */
public enum SlotRequirement
{
	/**
	 * Specify if the considered slot will be restricted to those with a present token.
	 */
	TOKEN_PRESENT(true),

	/**
	 * Specify if the considered slot will be restricted to any slot.
	 */
	ALL_SLOTS(false);
	
	/**
	 * True if only slots with a present token are considered
	 */
	private boolean value;
	
	/**
	 * Slot requirement constructor
	 * @param value slot requirement
	 */
	private SlotRequirement(boolean value)
	{
		// True means only slots with a token present are considered; false means every slot is
		// considered.
		this.value = value;
	}
	
	/**
	 * Returns slot requirement
	 * @return slot requirement
	 */
	public boolean getValue()
	{
		return value;
	}
}
