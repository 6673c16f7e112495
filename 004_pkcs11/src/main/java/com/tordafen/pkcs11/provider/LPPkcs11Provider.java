/*
 * Security provider bound to one token that registers parameter, certificate, cipher, key, key
 * store, digest, signature and random-number services when it is built. Checkers built from the
 * token's mechanisms and token info go along with the token-backed services. The digest
 * implementation type chooses which digest and signature sets are registered, and changing the
 * type clears and re-registers every service. Setting the property State to Logout or Close acts
 * on the token instead of storing a value, and destroy detaches the provider from the token once.
 */
package com.tordafen.pkcs11.provider;

import com.tordafen.commons.provider.SecurityProvider;
import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.commons.provider.cert.CertificateFactoryConfigurators;
import com.tordafen.commons.provider.cert.CertificateFactoryImplementations;
import com.tordafen.commons.provider.crypto.CipherConfigurators;
import com.tordafen.commons.provider.digests.MessageDigestConfigurators;
import com.tordafen.commons.provider.keys.KeyFactoryConfigurators;
import com.tordafen.commons.provider.keys.KeyGeneratorConfigurators;
import com.tordafen.commons.provider.keys.KeyPairGeneratorConfigurators;
import com.tordafen.commons.provider.keystores.KeyStoreConfigurators;
import com.tordafen.commons.provider.rng.SecureRandomConfigurators;
import com.tordafen.commons.provider.signatures.AlgorithmParametersConfigurators;
import com.tordafen.commons.provider.signatures.AlgorithmParametersImplementations;
import com.tordafen.commons.provider.signatures.SignatureConfigurators;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptionsDefaultValues;
import com.tordafen.pkcs11.provider.crypto.WrapUnwrapImplementations;
import com.tordafen.pkcs11.provider.digests.MessageDigestAdaptativeImplementations;
import com.tordafen.pkcs11.provider.keys.keyfactories.KeyFactoryImplementations;
import com.tordafen.pkcs11.provider.keys.keygenerators.KeyGeneratorImplementations;
import com.tordafen.pkcs11.provider.keys.keypairgenerators.KeyPairGeneratorImplementations;
import com.tordafen.pkcs11.provider.keystore.KeyStoreImplementations;
import com.tordafen.pkcs11.provider.random.SecureRandomImplementations;
import com.tordafen.pkcs11.provider.signatures.dsa.DsaSignatureAdaptativeImplementations;
import com.tordafen.pkcs11.provider.signatures.ecdsa.EcdsaBSISignatureAdaptativeImplementations;
import com.tordafen.pkcs11.provider.signatures.ecdsa.EcdsaSignatureAdaptativeImplementations;
import com.tordafen.pkcs11.provider.signatures.rsa.RsaSignatureAdaptativeImplementations;
import com.tordafen.pkcs11.provider.signatures.rsapss.RsaPssSignatureAdaptativeImplementations;
import com.tordafen.pkcs11.token.LPMechanisms;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.TokenSecurityServiceHolder;

public class LPPkcs11Provider extends SecurityProvider implements TokenSecurityServiceHolder {

	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(LPPkcs11Provider.class);

	private static final String PROVIDER_NAME = "LP_PKCS11_PROVIDER";
	private static final String PROVIDER_INFO = "Acme PKCS#11 Signature Provider";
	private static final double PROVIDER_VERSION = 2.2;

	/**
	 * Transient, so Java serialization writes neither the token nor the mechanism list; hashCode
	 * and equals accept a null token.
	 */
	private transient LPToken token;
	/**
	 * Captured once from the token in the constructor and used to build the service checkers each
	 * time services are registered.
	 */
	private transient LPMechanisms mechanisms;
	private DigestImplementationType digestImplementationType;
	/**
	 * Set by destroy so that its body, including token.removeProvider, runs at most once.
	 */
	private boolean finalized;

	public LPPkcs11Provider(final LPToken token) {
		this(token, ModuleLoadingOptionsDefaultValues.DIGEST_IMPLEMENTATION_TYPE);
	}

	public LPPkcs11Provider(final LPToken token, final DigestImplementationType digestImplementationType) {
		// The token identifier is appended to the fixed name so that each token gets its own
		// provider name; if the identifier prints as 3, the name is LP_PKCS11_PROVIDER_3.
		super(PROVIDER_NAME + "_" + token.getTokenIdentifier().toString(), PROVIDER_VERSION, PROVIDER_INFO);
		logger.debug("[" + getName() + "] provider initializing ...");

		this.token = token;
		this.mechanisms = token.getMechanisms();
		this.digestImplementationType = digestImplementationType;
		this.finalized = false;

		// Must run after the fields are set, because service registration reads the token, the
		// mechanisms and the digest type.
		addServices();

		logger.debug("[" + getName() + "] provider successfully initialized");
	}

	@Override
	public synchronized Object setProperty(final String key, final String value) {
		Object result = null;

		try {
			if (key != null) {
				if (key.equalsIgnoreCase("State")) {
					logger.debug(getName() + " Special key: " + key);

					if (value != null) {
						logger.debug(getName() + " Special value: " + value);

						if (value.equalsIgnoreCase("Logout")) {
							token.logoutSessions();
						} else if (value.equalsIgnoreCase("Close")) {
							token.destroy();
						}
					}
				} else {
					result = super.setProperty(key, value);
				}
			}
		} catch (final Exception e) {
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Synchronized and guarded by finalized, so a second or concurrent call returns without
	 * calling token.removeProvider again.
	 */
	public synchronized void destroy() {
		if (finalized) {
			return;
		}

		finalized = true;
		token.removeProvider();
		logger.debug("[" + getName() + "] provider successfully destroyed");
	}

	@Override
	public LPToken getToken() {
		return token;
	}

	public DigestImplementationType getDigestImplementationType() {
		return digestImplementationType;
	}

	/**
	 * Asks the token's mechanisms for the preferred digest type and switches to it; nothing is
	 * rebuilt when it matches the current type.
	 */
	public void adjustDigestImplementation() {
		final DigestImplementationType bestType = mechanisms.detectBestImplementation();
		changeDigestImplementation(bestType);
	}

	/**
	 * Runs only on an actual change. clear drops every registered entry so that addServices
	 * registers the sets for the new type with nothing left over from the old one.
	 */
	public void changeDigestImplementation(final DigestImplementationType digestImplementationType) {
		if (this.digestImplementationType != digestImplementationType) {
			this.digestImplementationType = digestImplementationType;
			clear();
			addServices();
		}
	}

	/**
	 * Registers each service family in a fixed order. Ciphers, key generators, key pair
	 * generators, internal digests and signatures get a checker built from the mechanisms, the
	 * random generator gets one built from token info, and the rest get none.
	 */
	private void addServices() {
		logger.debug("[" + getName() + "] Adding services");
		logger.debug("[" + getName() + "] Digest implementation type: " + digestImplementationType);

		addAlgorithmParameters();
		addCertificateFactory();
		addCiphers();
		addKeyFactories();
		addKeyGenerators();
		addKeyPairGenerators();
		addKeyStore();
		addMessageDigests();
		addSignatures();
		addRNG();

		logger.debug("[" + getName() + "] Services added");
	}

	@SuppressWarnings("rawtypes")
	private void addAlgorithmParameters() {
		AlgorithmParametersConfigurators.configure(this, AlgorithmParametersImplementations.getImplementations());
	}

	@SuppressWarnings("rawtypes")
	private void addCertificateFactory() {
		CertificateFactoryConfigurators.configure(this, CertificateFactoryImplementations.getImplementations());
	}

	@SuppressWarnings("rawtypes")
	private void addCiphers() {
		CipherConfigurators.configure(this, WrapUnwrapImplementations.getImplementations(),
				ServiceCheckerFactory.createWrapUnwrapChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addKeyFactories() {
		KeyFactoryConfigurators.configure(this, KeyFactoryImplementations.getImplementations());
	}

	@SuppressWarnings("rawtypes")
	private void addKeyGenerators() {
		KeyGeneratorConfigurators.configure(this, KeyGeneratorImplementations.getImplementations(),
				ServiceCheckerFactory.createKeyGeneratorChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addKeyPairGenerators() {
		KeyPairGeneratorConfigurators.configure(this, KeyPairGeneratorImplementations.getImplementations(),
				ServiceCheckerFactory.createKeyPairGeneratorChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addMessageDigests() {
		// External digests are always registered; the internal ones are added after them, with a
		// mechanism checker, only when the internal type is selected.
		MessageDigestConfigurators.configure(this,
				MessageDigestAdaptativeImplementations.getImplementations(DigestImplementationType.EXTERNAL));

		if (digestImplementationType == DigestImplementationType.INTERNAL) {
			MessageDigestConfigurators.configure(this,
					MessageDigestAdaptativeImplementations.getImplementations(DigestImplementationType.INTERNAL),
					ServiceCheckerFactory.createMessageDigestChecker(mechanisms));
		}
	}

	@SuppressWarnings("rawtypes")
	private void addKeyStore() {
		KeyStoreConfigurators.configure(this, KeyStoreImplementations.getImplementations());
	}

	private void addSignatures() {
		addDSASignatures();
		addECDSASignatures();
		addRSASignatures();
		addRSAPSSSignatures();
	}

	@SuppressWarnings("rawtypes")
	private void addDSASignatures() {
		SignatureConfigurators.configure(this,
				DsaSignatureAdaptativeImplementations.getImplementations(digestImplementationType),
				ServiceCheckerFactory.createSignatureChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addECDSASignatures() {
		// One checker is shared by the plain ECDSA set and the BSI ECDSA set.
		final ServiceChecker serviceChecker = ServiceCheckerFactory.createSignatureChecker(mechanisms);

		SignatureConfigurators.configure(this,
				EcdsaSignatureAdaptativeImplementations.getImplementations(digestImplementationType), serviceChecker);

		SignatureConfigurators.configure(this,
				EcdsaBSISignatureAdaptativeImplementations.getImplementations(digestImplementationType), serviceChecker);
	}

	@SuppressWarnings("rawtypes")
	private void addRSASignatures() {
		SignatureConfigurators.configure(this,
				RsaSignatureAdaptativeImplementations.getImplementations(digestImplementationType),
				ServiceCheckerFactory.createSignatureChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addRSAPSSSignatures() {
		SignatureConfigurators.configure(this,
				RsaPssSignatureAdaptativeImplementations.getImplementations(digestImplementationType),
				ServiceCheckerFactory.createSignatureChecker(mechanisms));
	}

	@SuppressWarnings("rawtypes")
	private void addRNG() {
		SecureRandomConfigurators.configure(this, SecureRandomImplementations.getImplementations(),
				ServiceCheckerFactory.createSecureRandomChecker(token.getTokenInfo()));
	}

	public boolean canGenerateKeyPair(final String algorithm) {
		return containService("KeyPairGenerator", algorithm);
	}

	public boolean canGenerateSecretKey(final String algorithm) {
		return containService("KeyGenerator", algorithm);
	}

	public boolean canDigest(final String algorithm) {
		return containService("MessageDigest", algorithm);
	}

	public boolean canSign(final String algorithm) {
		return containService("Signature", algorithm);
	}

	public boolean canCipher(final String algorithm) {
		return containService("Cipher", algorithm);
	}

	/**
	 * True only when getService finds a registered service for this type and algorithm;
	 * Provider.getService throws NullPointerException on a null type or algorithm.
	 */
	public boolean containService(final String service, final String algorithm) {
		return getService(service, algorithm) != null;
	}

	/**
	 * Mixes the token's hash into the inherited hash with the usual multiplier of 31, using 0 for
	 * a null token.
	 */
	@Override
	public synchronized int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		return result;
	}

	/**
	 * Equal only when the inherited comparison holds, both runtime classes are the same, and the
	 * tokens are equal or both null.
	 */
	@Override
	public synchronized boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		final LPPkcs11Provider other = (LPPkcs11Provider) obj;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		return true;
	}

}
