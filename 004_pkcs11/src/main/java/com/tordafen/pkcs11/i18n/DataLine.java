/*
 * Holds one labelled row of display data; a row whose value is null counts as a header.
 */
package com.tordafen.pkcs11.i18n;

public class DataLine
{
	private String label;
	private String value;
	
	public DataLine(String label)
	{
		this(label, null);
	}
	
	public DataLine(String label, String value)
	{
		this.label = label;
		this.value = value;
	}
	
	public boolean isHeader()
	{
		return value == null;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getValue()
	{
		return value;
	}
}
