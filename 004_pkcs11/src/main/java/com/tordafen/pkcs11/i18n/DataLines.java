/*
 * Ordered row list: addHeader stores a label with a null value, which marks a header row.
 */
package com.tordafen.pkcs11.i18n;

import java.util.ArrayList;

public class DataLines extends ArrayList<DataLine>
{
	private static final long serialVersionUID = 1L;

	public void addHeader(String label)
	{
		add(new DataLine(label));
	}

	/**
	 * Passing a null value here also yields a header row.
	 */
	public void addData(String label, String value)
	{
		add(new DataLine(label, value));
	}
}
