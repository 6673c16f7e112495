package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.io.InputStreamSource;
import com.tordafen.pkcs11.objects.Objects;
import com.tordafen.pkcs11.objects.find.ObjectAliasFactory;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.provider.SecurityProperties;
import com.tordafen.pkcs11.provider.certificates.X509CertificateFactory;
import com.tordafen.pkcs11.provider.keys.TokenKeyFactory;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.session.SessionUserType;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.TokenSecurityServiceHolder;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PKCS#11 keystore implementation.
 */
public class TokenKeystoreSpi extends KeyStoreSpi {

	private static final LPLogger logger = LPLogger.getLogger(TokenKeystoreSpi.class);

	private static final Certificate[] NO_CERTIFICATES = new Certificate[0];
	
	/** Underlying token */
	private LPToken token;
	
	/**
	 * Default constructor.
	 */
	public TokenKeystoreSpi() {
		super();
	}

	@Override
	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		try {
			// Read keystore parameters
			TokenKeystoreParametersReader parametersReader = new TokenKeystoreParametersPropertiesReader();
			// A null stream is passed through to the reader; the result depends on how the
			// properties loader treats it.
			TokenKeystoreParameters parameters = parametersReader.read(new InputStreamSource(stream));
			// Get provider name from properties or default if none is specifid
			String providerName = parameters.getProviderName();
			// Order of lookup: the name in the stream first, then the default from the security
			// properties, else loading fails.
			if(providerName == null){
				providerName = SecurityProperties.getKeyStoreProvider();
				if(providerName == null){
					throw new IOException("No provider");
				}
			}
			// Null when no provider has this name or when it is not a token holder; both cases
			// fail as "No token".
			TokenSecurityServiceHolder pkcs11Provider = CastUtils.dynamicCast(Security.getProvider(providerName), TokenSecurityServiceHolder.class);
			if(pkcs11Provider == null){
				throw new IOException("No token");
			}
			// The token must be set before ensureIsLogged and every lookup below, since they all
			// go through it.
			token = pkcs11Provider.getToken(); 
			// Ensure is logged
			ensureIsLogged(password);
		} catch (Exception e) {
			// Failures are wrapped once more, so the caller may see an IOException whose cause is
			// another IOException.
			throw new IOException(e.getMessage(), e);
		}
	}
	
	@Override
	public boolean engineContainsAlias(String alias) {
		boolean containsAlias = false;
		try {
			// On any lookup failure this answers false instead of throwing, as KeyStoreSpi
			// requires for this method.
			containsAlias = createAliasesList().contains(alias);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return containsAlias;
	}
	
	@Override
	public Enumeration<String> engineAliases() {
		Enumeration<String> aliasesEnumeration = null;
		try {
			aliasesEnumeration = Collections.enumeration(createAliasesList());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// On a token error the caller gets an empty enumeration; the error is only logged.
			aliasesEnumeration = Collections.emptyEnumeration();
		}
		return aliasesEnumeration;
	}

	@Override
	public int engineSize() {
		int size = 0;
		try {
			// Counts every PKI object on the token, and returns 0 after logging if the search
			// fails.
			size = findAllObjects().size();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return size;
	}

	@Override
	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		Key key = null;
		try {
			// Ensure isLogged
			ensureIsLogged(password);
			// Retrieve the corresponding key with the given alias
			iaik.pkcs.pkcs11.objects.Key nativeKey = findFirstObjectByAlias(alias, iaik.pkcs.pkcs11.objects.Key.class);
			// Private Key
			if (nativeKey instanceof PrivateKey) {
				// Checks run from the most specific key kind to the least; a key of no known kind,
				// or no match, returns null.
				key = new TokenPrivateKey(token, (PrivateKey) nativeKey);
			} else if (nativeKey instanceof PublicKey) {
				key = TokenKeyFactory.getInstance(token, (PublicKey) nativeKey);
			} else if (nativeKey instanceof SecretKey) {
				key = new TokenSecretKey(token, (SecretKey) nativeKey);
			}
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			// Only the message is kept, because this exception type has no constructor that takes
			// a cause.
			throw new UnrecoverableKeyException(e.getMessage());
		}
		return key;
	}
	
	@Override
	public Certificate[] engineGetCertificateChain(String alias) {
		Certificate[] certificateChain = null;
		// Retrieve the corresponding certificate with the given alias
		Certificate certificate = engineGetCertificate(alias);
		if (certificate == null) {
			// A missing certificate gives an empty array, not null. A found one gives a chain of
			// length 1 with no issuers added.
			certificateChain = NO_CERTIFICATES;
		} else {
			certificateChain = new Certificate[] { certificate };
		}
		return certificateChain;
	}
	
	@Override
	public Certificate engineGetCertificate(String alias) {
		Certificate certificate =null;
		try {
			// Retrieve the corresponding certificate with the given alias
			iaik.pkcs.pkcs11.objects.Certificate nativeCertificate = findFirstObjectByAlias(alias, iaik.pkcs.pkcs11.objects.Certificate.class);
			// If is X.509 certificate
			if((nativeCertificate instanceof X509PublicKeyCertificate)){
				// Only X.509 certificates are converted; other certificate kinds give null.
				certificate = X509CertificateFactory.convert((X509PublicKeyCertificate)nativeCertificate,token.getJCEProvider());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return certificate;
	}

	@Override
	public Date engineGetCreationDate(String alias) {
		// Every alias shares one date, the token's detection date, so the value does not depend on
		// the entry.
		return token.getTokenInfo().getDetectionDate();
	}

	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password,
			Certificate[] chain) throws KeyStoreException {
		// Not supported
	}

	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
			throws KeyStoreException {
		// Not supported
	}

	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert)
			throws KeyStoreException {
		// Not supported
	}

	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException {
		try {
			// Retrieve the corresponding key with the given alias
			iaik.pkcs.pkcs11.objects.Object nativeObject = findFirstObjectByAlias(alias, iaik.pkcs.pkcs11.objects.Object.class);
			// Get write session
			LPSession session = token.getUserRWSessionPool().select();
			// Destroy objects
			LPSessionUtils.destroyObjects(session, nativeObject);
		} catch (Exception e) {
			throw new KeyStoreException(e.getMessage(), e);
		}
	}

	@Override
	public boolean engineIsKeyEntry(String alias) {
		boolean keyEntry = false;
		try {
			// Retrieve the corresponding key with the given alias
			iaik.pkcs.pkcs11.objects.Key nativeKey = findFirstObjectByAlias(alias, iaik.pkcs.pkcs11.objects.Key.class);
			// A lookup error is logged inside findFirstObjectByAlias and returns null, so it reads
			// here as "not a key entry".
			keyEntry = (nativeKey != null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return keyEntry;
	}

	@Override
	public boolean engineIsCertificateEntry(String alias) {
		boolean certificateEntry = false;
		try {
			// Retrieve the corresponding certificate with the given alias
			iaik.pkcs.pkcs11.objects.Certificate nativeCertificate = findFirstObjectByAlias(alias, iaik.pkcs.pkcs11.objects.Certificate.class);
			certificateEntry = (nativeCertificate != null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return certificateEntry;
	}

	@Override
	public String engineGetCertificateAlias(Certificate cert) {
		String alias = null;
		try {
			// Retrieve certificates mappings
			Map<X509PublicKeyCertificate, X509Certificate> certificatesMappings = ObjectFinding.findAllCertificates(getFindSession(), token.getJCEProvider());
			Set<X509PublicKeyCertificate> keys = certificatesMappings.keySet();
			for (X509PublicKeyCertificate x509PublicKeyCertificate : keys) {
				X509Certificate x509Certificate = certificatesMappings.get(x509PublicKeyCertificate);
				// Compares using Certificate.equals, which for the JDK base class means equal
				// encoded bytes. The first match wins.
				if(x509Certificate.equals(cert)){
					alias = ObjectAliasFactory.createAlias(x509PublicKeyCertificate);
					break;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return alias;
	}

	@Override
	public void engineStore(OutputStream stream, char[] password)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		// Not supported
	}
	
	/**
	 * Ensure the token session is logged.
	 * 
	 * @param password
	 * @throws TokenException
	 */
	private void ensureIsLogged(char[] password) throws TokenException {
		// If password is null, no login needed
		if(password != null) {
			// Login happens only when the session is not logged in yet, so a second load with a
			// password does not log in again.
			LPSession session = token.getLoginSession(SessionUserType.USER);
			if (!session.isLogged()) {
				session.login(password);
			}
		}
	}

	/**
	 * Create aliases list for current token.
	 * @return list of aliases
	 * @throws TokenException 
	 */
	private List<String> createAliasesList() throws TokenException {
		// First, find all objects
		Objects objects = findAllObjects();
		// Compose alias for each object
		return ObjectAliasFactory.createAliases(objects);
	}
	
	/**
	 * Find all pki objects of current token.
	 * @return indexed objects.
	 * @throws TokenException
	 */
	private Objects findAllObjects() throws TokenException {
		// Find session
		LPSession session = getFindSession();
		// Find all pki objects
		return ObjectFinding.findAllPKIObjects(session);
	}

	/**
	 * Find first object by alias.
	 * @param <O> the kind of object to find.
	 * @param alias the object alias.
	 * @param objectClass the kind of object to find
	 */
	private <O extends  iaik.pkcs.pkcs11.objects.Object> O findFirstObjectByAlias(String alias, Class<O> objectClass) {
		// Returns null both when nothing matches and when the search throws, so callers cannot
		// tell the two apart.
		O firstObject = null;
		try {
			// Find by alias
			firstObject = ObjectFinding.findFirstObjectByAlias(alias, getFindSession(), objectClass);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return firstObject;
	}
	
	/**
	 * Get find session.
	 * @return the read only session of current token.
	 * @throws TokenException 
	 */
	private LPSession getFindSession() throws TokenException {
		// All lookups go through the user read-only session of the token.
		return token.getUserROSession();
	}
}
