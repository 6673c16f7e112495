package com.tordafen.pkcs11.i18n;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.AttributeArray;
import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.CharArrayAttribute;
import iaik.pkcs.pkcs11.objects.DateAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import iaik.pkcs.pkcs11.objects.MechanismArrayAttribute;
import iaik.pkcs.pkcs11.objects.MechanismAttribute;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Format PKCS#11 attribute
 * 
 */
public final class PKCS11AttributeFormatter
{		
	/**
	 * Loaded once when the class loads, so a later change of locale does not change this text.
	 */
	private static final String NULL_VALUE = PKCS11Messages.getMessage("Attribute.NullPTR");
	
	private PKCS11AttributeFormatter()
	{
		// static methods only
	}
	
	//
	// Byte Array Attribute
	//
	
	/**
	 * Gets byte array value in Base64 format.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */	
	public static String getBase64String(ByteArrayAttribute attribute)
	{
		return getEncodedString(attribute, BinaryCodecs.BASE64);
	}	
	
	/**
	 * Gets byte array value in Hexadecimal format.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */	
	public static String getHexString(ByteArrayAttribute attribute)
	{
		return getEncodedString(attribute, BinaryCodecs.HEX);
	}
	
	/**
	 * Gets byte array value in binary format.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */		
	public static String getString(ByteArrayAttribute attribute)
	{
		// BinaryCodecs.NONE is passed here, so the encoding is done by that codec.
		return getEncodedString(attribute, BinaryCodecs.NONE);
	}	
	
	/**
	 * Gets byte array value in expecting format.
	 * 
	 * @param attribute
	 * @param binaryCodecs
	 * @return String or <code>null</code>
	 */	
	public static String getEncodedString(ByteArrayAttribute attribute, BinaryCodecs binaryCodecs)
	{
		String value = getBasicValue(attribute);
		
		// Only readable attributes get past getBasicValue, so the value is read only when present
		// and not sensitive.
		if(value == null && attribute != null) {
			byte[] byteArrayValue = attribute.getByteArrayValue ();
			
			if(byteArrayValue == null) {
				// A readable attribute holding null shows the null text and not an empty string.
				value = NULL_VALUE;
			}
			else {
				value = binaryCodecs.encode(byteArrayValue);				
			}
		}		
		
		return value;
	}	
	
	//
	// Char Array Attribute
	//
	
	/**
	 * Gets char array value.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */
	public static String getString(CharArrayAttribute attribute)
	{			
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			char[] charArrayValue = attribute.getCharArrayValue();
			
			if(charArrayValue == null) {
				value = NULL_VALUE;
			}
			else {
				value = new String(charArrayValue);
			}
		}
		
		return value;
	}
	
	//
	// Long Attribute
	//	
	
	/**
	 * Gets long attribute value.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */
	public static String getString(LongAttribute attribute)
	{			
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Long longValue = attribute.getLongValue();
			
			if(longValue == null) {
				value = NULL_VALUE;
			}
			else {
			value = String.valueOf(longValue.longValue());
			}
		}
		
		return value;
	}
	
	//
	// Boolean Attribute
	//
	
	/**
	 * Gets boolean object value.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */
	public static String getString(BooleanAttribute attribute)
	{				
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Boolean booleanValue = attribute.getBooleanValue();
			
			if(booleanValue == null) {
				value = NULL_VALUE;
			}
			else {
				value = booleanValue.toString();
			}
		}
		
		return value;
	}	
	
	/**
	 * Gets translated boolean object value.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */
	public static String getTranslatedString(BooleanAttribute attribute)
	{				
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Boolean booleanValue = attribute.getBooleanValue();
			
			if(booleanValue == null) {
				value = NULL_VALUE;
			}
			else {
				// Shows the localized text for true or false instead of the plain Java text.
				value = PKCS11Messages.getMessage(booleanValue.booleanValue());
			}
		}
		
		return value;
	}
	
	//
	// Date Attribute
	//
	
	/**
	 * Gets date value.
	 * 
	 * @param attribute
	 * @return String or <code>null</code>
	 */
	public static String getString(DateAttribute attribute)
	{				
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Date dateValue = attribute.getDateValue();
			
			if(dateValue == null) {
				value = NULL_VALUE;
			}
			else {
				// Uses Date.toString, so the text depends on the JVM default time zone.
				value = dateValue.toString ();
			}
		}
		
		return value;
	}
	
	//
	// MechanismArray Attribute
	//
	
	/**
	 * Gets number of mechanisms.
	 * 
	 * @param attribute
	 * @return Mechanisms count
	 */
	public static int getSize(MechanismArrayAttribute attribute)
	{	
		int size = 0;
		
		if(attribute != null) {		
			// A present attribute with a null array gives 0.
			size = getSize(attribute.getMechanismAttributeArrayValue());
		}
		
		return size;
	}
	
	public static int getSize(Mechanism[] array)
	{
		int size = 0;
		
		if(array != null) {		
			size = array.length;
		}
		
		return size;
	}
	/**
	 * Gets mechanisms value.
	 * 
	 * @param attribute
	 * @return Mechanism strings
	 */
	public static List<String> getStrings(MechanismArrayAttribute attribute)
	{				
		// value may be present, not present, sensitive
		List<String> values;
		
		// get Base value
		String value = getBasicValue(attribute);
		if(value != null || attribute == null) {
			// Returns one placeholder line, so callers always get a list with at least one entry.
			values = Collections.singletonList(value);
		}
		else {

			Mechanism[] mechanismArrayValue = attribute.getMechanismAttributeArrayValue();
			if(ValidationUtils.isArrayNullOrEmpty(mechanismArrayValue)) {
				// An empty mechanism array is shown the same way as a null one.
				values = Collections.singletonList(NULL_VALUE);
			}
			else {
				// present, not sensitive and not null, iterate through mechanisms
				values = PKCS11Formatter.getStrings(mechanismArrayValue);
			}
		}
		
		return values;
	}
	
	//
	// MechanismAttribute
	//
	
	/**
	 * Gets mechanism value.
	 * 
	 * @param attribute
	 * @return Mechanism or <code>null</code>
	 */
	public static String getString(MechanismAttribute attribute) 
	{				
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Mechanism mechanismValue = attribute.getMechanism();
			
			if(mechanismValue == null) {
				value = NULL_VALUE;
			}
			else {
				value = PKCS11Formatter.getString(mechanismValue);
			}
		}
		
		return value;
	}
	
	//
	// AttributeArray
	//
	
	/**
	 * Gets attribute array value.
	 * 
	 * @param attribute
	 * @return Attribute array or <code>null</code>
	 */
	public static String getString(AttributeArray attribute) 
	{				
		String value = getBasicValue(attribute);
		
		if(value == null && attribute != null) {
			Object arrayValue = attribute.getAttributeArrayValue();
			
			if(arrayValue == null) {
				value = NULL_VALUE;
			}
			else {
				// Relies on the array's own toString for display.
				value = arrayValue.toString();
			}
		}
		
		return value;
	}
	
	/**
	 * Gets Basic Value.
	 * 
	 * @param attribute
	 * @return Placeholder text if the attribute is <code>null</code>, not present or sensitive, otherwise <code>null</code>
	 */
	public static String getBasicValue(Attribute attribute) 
	{
		// Null means the attribute can be read; any other result is a placeholder that callers
		// show as it is.
		String value = null;
		
		if(attribute == null) {
			value = NULL_VALUE;
		}
		else {			
			if(attribute.isPresent()) {
				// (present, sensitive), we don't display these values
				if(attribute.isSensitive()) {
					// The hash marks set the placeholder apart from a real value that has the same
					// words.
					value = '#' + PKCS11Messages.getMessage("CKR_ATTRIBUTE_SENSITIVE") + '#' ;
				}
			}
			else {
				value = '#' + PKCS11Messages.getMessage("Attribute.NotPresent") + '#';
			}						
		}
		
		return value;
	}
}
