/*
 * Runs PKCS#11 object searches on a session with one or more template objects and gathers every
 * match. Each template is searched in turn through an init call, one-object-at-a-time fetches and
 * a final call, and all results are concatenated into an Objects collection in template order.
 * Ready-made finders cover common key and certificate kinds and keys whose wrap, unwrap or
 * extractable flag is true. findFirst runs the full search and keeps the first result.
 */
package com.tordafen.pkcs11.objects.find;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.i18n.PKCS11ObjectFormatter;
import com.tordafen.pkcs11.objects.Objects;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.GenericTemplate;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.Object;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Object finder based on search templates, with a set of predefined finders
 * for the most usual objects.
 */
public class ObjectFinder {

	private static final LPLogger logger = LPLogger.getLogger(ObjectFinder.class);

	/**
	 * Declared before the finders that use them: static fields initialize in text order, so an
	 * earlier finder would receive null.
	 */
	private static final Key KEY = new Key();
	private static final X509PublicKeyCertificate X509_PUBLIC_KEY_CERTIFICATE = new X509PublicKeyCertificate();

	/**
	 * An empty template sets no attributes, so it matches every object the session can see.
	 */
	public static final ObjectFinder ALL_OBJECTS = new ObjectFinder(
			new GenericTemplate());
	public static final ObjectFinder KEYS = new ObjectFinder(KEY);
	public static final ObjectFinder PUBLIC_KEYS = new ObjectFinder(
			new PublicKey());
	public static final ObjectFinder RSA_PUBLIC_KEYS = new ObjectFinder(
			new RSAPublicKey());
	public static final ObjectFinder DSA_PUBLIC_KEYS = new ObjectFinder(
			new DSAPublicKey());
	public static final ObjectFinder ECDSA_PUBLIC_KEYS = new ObjectFinder(
			new ECDSAPublicKey());
	public static final ObjectFinder WRAPPING_KEYS;
	public static final ObjectFinder UNWRAPPING_KEYS;
	public static final ObjectFinder PRIVATE_KEYS = new ObjectFinder(
			new PrivateKey());
	public static final ObjectFinder RSA_PRIVATE_KEYS = new ObjectFinder(
			new RSAPrivateKey());
	public static final ObjectFinder DSA_PRIVATE_KEYS = new ObjectFinder(
			new DSAPrivateKey());
	public static final ObjectFinder ECDSA_PRIVATE_KEYS = new ObjectFinder(
			new ECDSAPrivateKey());
	public static final ObjectFinder SECRET_KEYS = new ObjectFinder(
			new SecretKey());
	public static final ObjectFinder AES_SECRET_KEYS = new ObjectFinder(
			new AESSecretKey());
	public static final ObjectFinder DES_SECRET_KEYS = new ObjectFinder(
			new DESSecretKey());
	public static final ObjectFinder DES2_SECRET_KEYS = new ObjectFinder(
			new DES2SecretKey());
	public static final ObjectFinder DES3_SECRET_KEYS = new ObjectFinder(
			new DES3SecretKey());

	public static final ObjectFinder EXTRACTABLE_KEYS;
	public static final ObjectFinder X509_PUBLIC_KEY_CERTIFICATES = new ObjectFinder(
			X509_PUBLIC_KEY_CERTIFICATE);
	public static final ObjectFinder DATA = new ObjectFinder(new Data());

	/**
	 * Keys first, then X.509 public key certificates, searched one after the other.
	 */
	public static final ObjectFinder PKI_DATA = new ObjectFinder(KEY,
			X509_PUBLIC_KEY_CERTIFICATE);

	static {
		// Matches any object whose wrap attribute is true, whatever its class or key type.
		GenericTemplate wrappingKey = new GenericTemplate();
		BooleanAttribute wrapAttribute = new BooleanAttribute(Attribute.WRAP);
		wrapAttribute.setBooleanValue(Boolean.TRUE);
		wrappingKey.addAttribute(wrapAttribute);
		WRAPPING_KEYS = new ObjectFinder(wrappingKey);
	}

	static {
		GenericTemplate unwrappingKey = new GenericTemplate();
		BooleanAttribute unwrapAttribute = new BooleanAttribute(Attribute.UNWRAP);
		unwrapAttribute.setBooleanValue(Boolean.TRUE);
		unwrappingKey.addAttribute(unwrapAttribute);
		UNWRAPPING_KEYS = new ObjectFinder(unwrappingKey);
	}

	static {
		GenericTemplate extractableKey = new GenericTemplate();
		BooleanAttribute extractableAttribute = new BooleanAttribute(
				Attribute.EXTRACTABLE);
		extractableAttribute.setBooleanValue(Boolean.TRUE);
		extractableKey.addAttribute(extractableAttribute);
		EXTRACTABLE_KEYS = new ObjectFinder(extractableKey);
	}

	/**
	 * Templates in search order; a set so the same template is not searched twice.
	 */
	private Set<Object> templates;

	public ObjectFinder(Object template) {
		templates = new LinkedHashSet<Object>();
		templates.add(template);
	}

	/**
	 * Duplicate templates, as judged by equals, are kept once in first-seen order.
	 */
	public ObjectFinder(Object... templates) {
		this.templates = new LinkedHashSet<Object>();
		for (int i = 0; i < templates.length; i++) {
			this.templates.add(templates[i]);
		}
	}

	/**
	 * Keeps the caller's set itself, so later changes to it change what this finder searches.
	 */
	public ObjectFinder(Set<Object> templates) {
		this.templates = templates;
	}

	/**
	 * Fetches every match and then takes the first, so it costs a full search; returns null when
	 * nothing matches.
	 */
	public Object findFirst(LPSession session) throws TokenException {
		Object object = null;
		Objects objects = findAll(session);
		if (objects.size() > 0) {
			object = objects.get(0);
		}
		return object;
	}

	/**
	 * Results are not deduplicated: an object matched by two templates appears twice.
	 */
	public Objects findAll(LPSession session) throws TokenException {
		
		List<Object> objects = new ArrayList<Object>();
		
		for (Object template : templates) {
			objects.addAll(findAll(session, template));
		}
		
		return new Objects(objects);
	}
	
	/**
	 * Runs one complete search for a single template and returns matches in the order the token
	 * hands them out.
	 */
	private List<Object> findAll(LPSession session, Object template) throws TokenException {
		
		List<Object> nativeObjects = new ArrayList<Object>();
		
		try {
			logger.debug("Trying to find by using a template: " + template.getClass().getName());
			session.findObjectsInit(template);
			// At most one object per call; an empty array marks the end of the matches.
			Object[] nativeFoundObjects = session.findObjects(1);

			while (nativeFoundObjects.length > 0) {
				Object nativeFoundObject = nativeFoundObjects[0];
				logger.debug("Object found " + PKCS11ObjectFormatter.createObjectDescription(nativeFoundObject));

				nativeObjects.add(nativeFoundObject);
				nativeFoundObjects = session.findObjects(1);
			}
		} catch (Exception e) {
			logger.error("Error while getting object: " + e.getMessage(), e);
			// Token errors pass through unchanged after logging; any other exception is wrapped in
			// a TokenException.
			if (e instanceof TokenException) {
				throw (TokenException) e;
			}
			throw new TokenException(e);
		} finally {
			// Runs on success and failure alike, because PKCS#11 allows only one active find per
			// session and a later findObjectsInit would otherwise fail.
			session.findObjectsFinal(); // Terminate the search.
		}

		logger.debug(nativeObjects.size() + " object(s) found");
		
		return nativeObjects;
		
	}

}
