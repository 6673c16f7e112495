/*
 * Creates one PKCS#11 data object on a token from settings read from a properties file, whose path
 * is the first argument or data.properties in the working directory. The file names the module
 * library, which is loaded and initialized, and the token to use, matched by label and serial
 * number prefixes; the user then logs in with the PIN from the file. Each CKA_ attribute found
 * with a non-empty value is set on a Data template, and a read-write session from the token's pool
 * creates the object. The token and then the module are released whatever the outcome.
 */
package com.tordafen.pkcs11.test;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.FileUtilities;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.Data;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ProgramCreateData
{
	public static void main(String[] args) throws Exception
	{
		process(args);
	}
	
	private static void process(String[] args) throws Exception
	{
		String dataFilePath = new File("data.properties").getAbsolutePath();
		
		// Only the first argument is read; any further arguments are ignored.
		if (args.length != 0)
		{
			dataFilePath = args[0];
		}

		File dataFile = FileUtilities.tryToCreateCanonicalFile(dataFilePath);
		Properties dataProperties = PropertiesUtils.load(dataFile);
		
		// PKCS11_MODULE_FILE_PATH, PKCS11_TOKEN_LABEL, PKCS11_TOKEN_SERIAL_NUMBER and
		// PKCS11_TOKEN_PIN are required in the file, while each CKA_ property below is optional
		// and simply skipped when absent or empty.
		File moduleFile = new File(dataProperties.getProperty("PKCS11_MODULE_FILE_PATH"));
		ModuleLoadingOptions moduleLoadingOptions = ModuleLoadingOptions.getInstanceFromFile(moduleFile);
		moduleLoadingOptions.setMultiThreadInit(true);
		LPModule module = null;
		LPToken token = null;

		try
		{
			module = LPModule.getInstance(moduleLoadingOptions);
			module.initialize();
			
			System.out.println(module.getInfo());
			
			token = selectToken(module, dataProperties.getProperty("PKCS11_TOKEN_LABEL"), dataProperties.getProperty("PKCS11_TOKEN_SERIAL_NUMBER"));
			
			// Login happens on the read-only user session before the object is written; in PKCS#11
			// a login covers every session the application holds with that token, so the
			// read-write session used below is authenticated as well.
			token.getUserROSession().login(dataProperties.getProperty("PKCS11_TOKEN_PIN").toCharArray());

			Data dataObject = new Data();
			
			// Each define method marks its attribute present only when the matching property is
			// non-empty, so omitted attributes are left out of the creation template entirely.
			defineTokenAttribute(dataProperties, dataObject);
			definePrivateAttribute(dataProperties, dataObject);
			defineModifiableAttribute(dataProperties, dataObject);
			defineLabelAttribute(dataProperties, dataObject);
			defineApplicationAttribute(dataProperties, dataObject);
			defineObjectIDAttribute(dataProperties, dataObject);
			defineValueAttribute(dataProperties, dataObject);
			
			token.getUserRWSessionPool().select().createObject(dataObject, Data.class);
		}
		finally
		{
			// The token is still null when module loading or token selection failed, so only what
			// was actually obtained is released; the token is destroyed before the module it
			// belongs to is finalized.
			if (token != null)
			{
				token.destroy();
			}
			
			if (module != null)
			{
				module.finalizePKCS11(null);
			}
		}
	}
	
	private static void defineTokenAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_TOKEN");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			// Boolean.parseBoolean yields true only for the text "true" in any letter case; any
			// other text, such as "yes" or "1", sets the attribute to false.
			boolean property = Boolean.parseBoolean(tokenProperty);
			dataObject.getToken().setPresent(true);
			dataObject.getToken().setBooleanValue(property);
		}
	}

	private static void definePrivateAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_PRIVATE");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			boolean property = Boolean.parseBoolean(tokenProperty);
			dataObject.getPrivate().setPresent(true);
			dataObject.getPrivate().setBooleanValue(property);
		}
	}

	private static void defineModifiableAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_MODIFIABLE");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			boolean property = Boolean.parseBoolean(tokenProperty);
			dataObject.getModifiable().setPresent(true);
			dataObject.getModifiable().setBooleanValue(property);
		}
	}

	private static void defineLabelAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_LABEL");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			dataObject.getLabel().setPresent(true);
			dataObject.getLabel().setCharArrayValue(tokenProperty.toCharArray());
		}
	}

	private static void defineApplicationAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_APPLICATION");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			dataObject.getApplication().setPresent(true);
			dataObject.getApplication().setCharArrayValue(tokenProperty.toCharArray());
		}
	}

	private static void defineObjectIDAttribute(Properties dataProperties, Data dataObject) throws IOException
	{
		String tokenProperty = dataProperties.getProperty("CKA_OBJECT_ID");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			dataObject.getObjectID().setPresent(true);
			// The dotted OID text is DER-encoded before it is stored, e.g. "1.2.3" becomes the
			// bytes 06 02 2A 03, where 2A is 40 × 1 + 2 for the first two arcs.
			dataObject.getObjectID().setByteArrayValue(ASN1ObjectIdentifier.tryFromID(tokenProperty).getEncoded());
		}
	}

	private static void defineValueAttribute(Properties dataProperties, Data dataObject)
	{
		String tokenProperty = dataProperties.getProperty("CKA_VALUE");
		if (ValidationUtils.isStringNotNullAndNotEmpty(tokenProperty))
		{
			dataObject.getValue().setPresent(true);
			// The property holds the value in Base64, e.g. "AQID" stores the three bytes 01 02 03.
			dataObject.getValue().setByteArrayValue(BinaryCodecs.BASE64.decode(tokenProperty));
		}
	}

	private static LPToken selectToken(LPModule module, String label, String serialNumber)
	{
		return selectToken(module.getTokens(), label, serialNumber);
	}
	
	private static LPToken selectToken(Collection<LPToken> allTokens, String label, String serialNumber)
	{
		// Tokens are tried in the order the module returns them, and the first whose label starts
		// with the given label and whose serial number starts with the given serial number wins,
		// e.g. label "Card" matches a token labelled "Card 01"; when nothing matches,
		// IllegalArgumentException is thrown.
		for (LPToken token : allTokens)
		{
			if ((token.getTokenIdentifier().getLabel().startsWith(label)) && (token.getTokenIdentifier().getSerialNumber().startsWith(serialNumber)))
			{
				return token;
			}
		}
		
		throw new IllegalArgumentException("No token selected");
	}
}
