package com.tordafen.pkcs11.i18n;

import com.tordafen.fileutils.codecs.BinaryCodecs;

import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.CharArrayAttribute;
import iaik.pkcs.pkcs11.objects.DateAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Date;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

public final class PKCS11AttributeExtractor
{	
	private PKCS11AttributeExtractor()
	{
		// static methods only
	}
	
	//
	// Byte Array Attribute
	//
	
	/**
	 * Gets byte array value that is not <code>null</code>
	 * 
	 * @param attribute
	 * @return value, never <code>null</code>
	 * @throws IOException If value is <code>null</code>
	 */
	public static byte[] requireByteArray(ByteArrayAttribute attribute) throws IOException
	{
		// Turns an absent, sensitive or null value into an IOException instead of returning null.
		byte[] value = getByteArray(attribute);		
		checkNotNull(value);
		return value;
	}
	
	/**
	 * Gets byte array value in Base 64 format
	 * 
	 * @param attribute
	 * @return Value in base 64 format, <code>null</code> if value is <code>null</code>
	 */
	public static String getByteArrayBase64String(ByteArrayAttribute attribute)
	{
		return getByteArrayString(attribute, BinaryCodecs.BASE64);
	}

	/**
	 * Gets byte array value in hexadecimal format
	 * 
	 * @param attribute
	 * @return Value in hexa format, <code>null</code> if value is <code>null</code>
	 */	
	public static String getByteArrayHexString(ByteArrayAttribute attribute)
	{
		return getByteArrayString(attribute, BinaryCodecs.HEX);
	}
	
	/**
	 * Gets byte array value in expecting format
	 * 
	 * @param attribute
	 * @param format
	 * @return Value in expecting format, <code>null</code> if value is <code>null</code>
	 */	
	public static String getByteArrayString(ByteArrayAttribute attribute, BinaryCodecs format)
	{
		String value;
		
		byte[] binaryValue = getByteArray(attribute);
		if(binaryValue == null) {
			value = null;
		}
		else {
			// The encoding depends on the codec passed in, for example Base64 or hexadecimal.
			value = format.encode(binaryValue);
		}
		
		return value;
	}
	
	/**
	 * Gets byte array value as big integer
	 * 
	 * @param attribute
	 * @return Big integer
	 */	
	public static BigInteger getBigInteger(ByteArrayAttribute attribute) 
	{
		BigInteger value = null;
		
		byte[] binaryValue = getByteArray(attribute);
		if(binaryValue != null) {
			// The bytes are read as an unsigned number, so a first byte of 0xFF gives 255 and not
			// a negative value.
			value = new BigInteger(1, binaryValue); 
		}
		
		return value;
	}
	
	/**
	 * Gets byte array value.
	 * 
	 * @param attribute
	 * @return Value, may be <code>null</code>
	 */	
	public static byte[] getByteArray(ByteArrayAttribute attribute)
	{
		byte[] value = null;
		
		// Sensitive or absent attributes are never read, so they give null instead of failing.
		if(seemsToHaveValue(attribute)) {
			value = attribute.getByteArrayValue();
		}
		
		return value;
	}
	
	//
	// Char Array Attribute
	//
	
	/**
	 * Gets string value that is not <code>null</code>.
	 * 
	 * @param attribute
	 * @return value, never <code>null</code>
	 * @throws IOException If value is <code>null</code>
	 */
	public static String requireCharArrayString(CharArrayAttribute attribute) throws IOException
	{
		char[] value = requireCharArray(attribute);	
		// Copies the chars into a new String, so later changes to the array do not alter it.
		return new String(value);
	}
	
	/**
	 * Gets char array value that is not <code>null</code>
	 * 
	 * @param attribute
	 * @return value, never <code>null</code>
	 * @throws IOException If value is <code>null</code>
	 */
	public static char[] requireCharArray(CharArrayAttribute attribute) throws IOException
	{
		char[] value = getCharArray(attribute);		
		checkNotNull(value);
		return value;
	}	
	
	/**
	 * Gets string value.
	 * 
	 * @param attribute
	 * @return value, may be <code>null</code>
	 */
	public static String getCharArrayString(CharArrayAttribute attribute)
	{
		final char[] charArray = getCharArray(attribute);		
		return charArray == null ? null : new String(charArray);
	}
	
	/**
	 * Gets char array value.
	 * 
	 * @param attribute
	 * @return value, may be <code>null</code>
	 */
	public static char[] getCharArray(CharArrayAttribute attribute)
	{
		char[] value = null;
		
		if(seemsToHaveValue(attribute)) {
			value = attribute.getCharArrayValue();
		}
		
		return value;
	}
	
	//
	// Long Attribute
	//
	
	/**
	 * Gets long value
	 * 
	 * @param attribute
	 * @return value
	 * @throws IOException If value is <code>null</code>
	 */
	public static long requireLong(LongAttribute attribute) throws IOException
	{
		Long value = requireLongObject(attribute);
		// The null check in requireLongObject makes this unboxing safe.
		return value.longValue();
	}
	
	/**
	 * Gets long value
	 * 
	 * @param attribute
	 * @return value or <code>0</code> if value is <code>null</code>
	 */
	public static long getLong(LongAttribute attribute)
	{
		return getLong(attribute, 0);
	}
	
	/**
	 * Gets long value
	 * 
	 * @param attribute
	 * @param defaultValue
	 * @return value or <code>defaultValue</code> if value is <code>null</code>
	 */
	public static long getLong(LongAttribute attribute, long defaultValue)
	{
		long value;
		
		Long LongObject = getLongObject(attribute);
		if(LongObject == null) {
			// Used for a null attribute, one that is absent or sensitive, or one whose stored
			// value is null.
			value = defaultValue;
		}
		else {
			value = LongObject.longValue();
		}
				
		return value;
	}
	
	/**
	 * Gets long object value
	 * 
	 * @param attribute
	 * @return value, never <code>null</code>
	 * @throws IOException If value is <code>null</code>
	 */
	public static Long requireLongObject(LongAttribute attribute) throws IOException
	{
		Long value = getLongObject(attribute);		
		checkNotNull(value);
		return value;
	}
	
	/**
	 * Gets long object value
	 * 
	 * @param attribute
	 * @return value or <code>null</code>
	 */
	public static Long getLongObject(LongAttribute attribute)
	{
		Long value = null;
		
		if(seemsToHaveValue(attribute)) {
			value = attribute.getLongValue();
		}
		
		return value;
	}	
	
	//
	// Boolean Attribute
	//
	
	/**
	 * Gets boolean value
	 * 
	 * @param attribute
	 * @return value
	 * @throws IOException If value is <code>null</code>
	 */
	public static boolean requireBoolean(BooleanAttribute attribute) throws IOException
	{
		Boolean value = requireBooleanObject(attribute);
		// The null check in requireBooleanObject makes this unboxing safe.
		return value.booleanValue();
	}
	
	/**
	 * Gets boolean value
	 * 
	 * @param attribute
	 * @return value or <code>false</code> if value is <code>null</code>
	 */
	public static boolean getBoolean(BooleanAttribute attribute)
	{
		return getBoolean(attribute, false);
	}
	
	/**
	 * Gets boolean value
	 * 
	 * @param attribute
	 * @param defaultValue
	 * @return value or <code>defaultValue</code> if value is <code>null</code>
	 */
	public static boolean getBoolean(BooleanAttribute attribute, boolean defaultValue)
	{
		boolean value;
		
		Boolean booleanObject = getBooleanObject(attribute);
		if(booleanObject == null) {
			value = defaultValue;
		}
		else {
			value = booleanObject.booleanValue();
		}
				
		return value;
	}	
	
	/**
	 * Gets boolean value
	 * 
	 * @param attribute
	 * @return value, never <code>null</code>
	 * @throws IOException If value is <code>null</code>
	 */
	public static Boolean requireBooleanObject(BooleanAttribute attribute) throws IOException
	{
		Boolean value = getBooleanObject(attribute);
		checkNotNull(value);
		return value;
	}
	
	/**
	 * Gets boolean object value 
	 * 
	 * @param attribute
	 * @return value, may be <code>null</code>
	 */
	public static Boolean getBooleanObject(BooleanAttribute attribute)
	{
		Boolean value = null;
		
		if(seemsToHaveValue(attribute)) {
			try {
				value = attribute.getBooleanValue();
			} catch (ClassCastException e) {
				// The JDK's PKCS#11 interface that wrapper 1.4.0 drives gives the boolean attributes
				// it has no type for (CKA_WRAP_WITH_TRUSTED) as their one CK_BBOOL byte.
				value = Boolean.valueOf(((byte[]) getCkAttribute(attribute).pValue)[0] != 0);
			}
		}
		
		return value;
	}
	
	/**
	 * The wrapper keeps the native attribute behind a protected accessor.
	 */
	private static CK_ATTRIBUTE getCkAttribute(Attribute attribute)
	{
		try {
			Method method = Attribute.class.getDeclaredMethod("getCkAttribute");
			method.setAccessible(true);
			return (CK_ATTRIBUTE) method.invoke(attribute);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	
	//
	// Date Attribute
	//
		
	/**
	 * Gets Java date in UTC time (milliseconds since January 1, 1970)
	 * 
	 * @param attribute
	 * @return Java date in UTC time (milliseconds since January 1, 1970), <code>null</code> if <code>null</code>
	 */
	public static Long getDateTime(DateAttribute attribute)
	{
		Long value;
		
		Date date = getDate(attribute);
		if(date == null) {
			value = null;
		}
		else {
			// Epoch milliseconds; a date at the epoch gives 0.
			value = Long.valueOf(date.getTime());
		}
		
		return value;
	}	
	
	/**
	 * Gets date value.
	 * 
	 * @param attribute
	 * @return value, may be <code>null</code>
	 */
	public static Date getDate(DateAttribute attribute)
	{
		return getDate(attribute, null);
	}
	

	/**
	 * Gets Java date in UTC time (milliseconds since January 1, 1970)
	 * 
	 * @param attribute
	 * @param defaultValue
	 * @return Java date UTC time (milliseconds since January 1, 1970), <code>null</code> if <code>null</code>
	 */
	public static Long getDateTime(DateAttribute attribute, Date defaultValue)
	{
		Long value;
		
		// The default is used when the attribute is unreadable, so the result is null only when
		// that default is null too.
		Date date = getDate(attribute, defaultValue);
		if(date == null) {
			value = null;
		}
		else {
			value = Long.valueOf(date.getTime());
		}
		
		return value;
	}	
	
	/**
	 * Gets date value.
	 * 
	 * @param attribute
	 * @param defaultValue
	 * @return value, may be <code>null</code> if attribute or value <code>null</code>
	 */
	public static Date getDate(DateAttribute attribute, Date defaultValue)
	{
		Date value = defaultValue;
		
		if(seemsToHaveValue(attribute)) {			
			// Can still give null if a present attribute holds no date, and then the default is
			// lost.
			value = attribute.getDateValue();
		}
		
		return value;
	}
	
	//
	// Common helpers
	//
	
	/**
	 * Check if attribute could have a value
	 * 
	 * @param attribute check if attribute could have a value
	 * @return <code>true</code> if attribute is not sensitive, is present and not <code>null</code>
	 */
	public static boolean seemsToHaveValue(Attribute attribute)
	{
		// Sensitive attributes count as having no value, even when they are present.
		return (attribute != null) && attribute.isPresent() && !attribute.isSensitive();
	}
	
	/**
	 * Check is value is not <code>null</code> 
	 * 
	 * @param value
	 * @throws IOException If <code>null</code> 
	 */
	public static void checkNotNull(Object value) throws IOException
	{
		if(value == null) {
			// An IOException, so missing token data is handled as a read failure by callers.
			throw new IOException("Value cannot be null!");
		}
	}
}
