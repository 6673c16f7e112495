package com.tordafen.pkcs11.token;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.provider.keys.RSAVersion;
import com.tordafen.pkcs11.token.feature.DigestImplementationDetectorFactory;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.MechanismInfo;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;

import java.security.Key;

/**
 * Mechanism Manager
 *
 */
public class LPMechanisms {

	private static final LPLogger logger = LPLogger.getLogger(LPMechanisms.class);

	/**
	 * The Native PKCS#11 Token
	 */
	private Token nativeToken;

	/**
	 * The Mechanisms reported as supported by the current security token.
	 */
	private Mechanism[] nativeMechanisms;

	/**
	 * The Token RSA Version
	 */
	private RSAVersion rsaVersion;

	/**
	 * Create Mechanism Infos from a list of features
	 * 
	 * @param features Features for the mechanism
	 * @return The new Mechanism Info corresponding to the input features
	 */
	public static MechanismInfo createMechanismInfo(LPMechanismFeature... features) {
		// Every flag starts false; only the features listed are turned on, so an empty or null
		// list asks for nothing.
		MechanismInfo mechanismInfo = new MechanismInfo();

		// A null array is read as no features rather than an error.
		if (features != null) {
			for (int i = 0; i < features.length; i++) {
				// A null element in the array throws NullPointerException on this switch.
				switch (features[i]) {
					case SIGN:
						mechanismInfo.setSign(true);
					break;
					case VERIFY:
						mechanismInfo.setVerify(true);
					break;
					case ENCRYPT:
						mechanismInfo.setEncrypt(true);
					break;
					case DECRYPT:
						mechanismInfo.setDecrypt(true);
					break;
					case WRAP:
						mechanismInfo.setWrap(true);
					break;
					case UNWRAP:
						mechanismInfo.setUnwrap(true);
					break;
					case DIGEST:
						mechanismInfo.setDigest(true);
					break;
					case DERIVE:
						mechanismInfo.setDerive(true);
					break;
					case GENERATE_KEY:
						mechanismInfo.setGenerate(true);
					break;
					case GENERATE_KEY_PAIR:
						mechanismInfo.setGenerateKeyPair(true);
					break;
					// Every constant has a case above, so this branch is reached only if a new
					// feature is added without a case.
					default:
				}
			}
		}

		return mechanismInfo;
	}

	/**
	 * Constructor
	 * 
	 * @param nativeToken Native Token
	 * @param rsaVersion RSA Version
	 * @throws TokenException
	 */
	LPMechanisms(final Token nativeToken, final RSAVersion rsaVersion) throws TokenException {
		// The mechanism list is read once here; mechanisms the token gains or loses later are not
		// seen by this object.
		this.nativeToken = nativeToken;
		// A failure reading the list propagates as TokenException and no instance is built.
		this.nativeMechanisms = nativeToken.getMechanismList();
		this.rsaVersion = rsaVersion;
	}

	/**
	 * Detect the best implementation for the digest
	 * 
	 * @return The best implementation for the digest
	 */
	public DigestImplementationType detectBestImplementation() {
		// Uses the default detector, which does not depend on a key.
		return DigestImplementationDetectorFactory.createDefault().detect(this);
	}

	/**
	 * Detect the best implementation for the digest
	 * 
	 * @param key The key to process
	 * @return The best implementation for the digest
	 */
	public DigestImplementationType detectBestImplementation(Key key) {
		// The detector is chosen from the key, so different key types may follow different
		// detection rules.
		return DigestImplementationDetectorFactory.create(key).detect(this, key);
	}

	/**
	 * @return the nativeMechanisms
	 */
	public Mechanism[] getNativeMechanisms() {
		return nativeMechanisms;
	}

	/**
	 * @return the rsaVersion
	 */
	public RSAVersion getRsaVersion() {
		return rsaVersion;
	}

	/**
	 * Is Mechanism Supported for digest by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for digest by the current token
	 */
	public boolean isSupportedForDigest(final String className) {
		// Class name overloads load and instantiate the class to learn its mechanism; see
		// isSupported(String, LPMechanismFeature).
		return isSupported(className, LPMechanismFeature.DIGEST);
	}

	/**
	 * Is Mechanism Supported for Derive by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Derive by the current token
	 */
	public boolean isSupportedForDerive(final String className) {
		return isSupported(className, LPMechanismFeature.DERIVE);
	}

	/**
	 * Is Mechanism Supported for Signature by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Signature by the current token
	 */
	public boolean isSupportedForSignature(final String className) {
		return isSupported(className, LPMechanismFeature.SIGN);
	}

	/**
	 * Is Mechanism Supported for Verification by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Verification by the current token
	 */
	public boolean isSupportedForVerification(final String className) {
		return isSupported(className, LPMechanismFeature.VERIFY);
	}

	/**
	 * Is Mechanism Supported for Encryption by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Encryption by the current token
	 */
	public boolean isSupportedForEncrypt(final String className) {
		return isSupported(className, LPMechanismFeature.ENCRYPT);
	}

	/**
	 * Is Mechanism Supported for Decryption by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Decryption by the current token
	 */
	public boolean isSupportedForDecrypt(final String className) {
		return isSupported(className, LPMechanismFeature.DECRYPT);
	}

	/**
	 * Is Mechanism Supported for Wrap by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Wrap by the current token
	 */
	public boolean isSupportedForWrap(final String className) {
		return isSupported(className, LPMechanismFeature.WRAP);
	}

	/**
	 * Is Mechanism Supported for Unwrap by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Unwrap by the current token
	 */
	public boolean isSupportedForUnwrap(final String className) {
		return isSupported(className, LPMechanismFeature.UNWRAP);
	}

	/**
	 * Is Mechanism Supported for Key Generation by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Key Generation by the current token
	 */
	public boolean isSupportedForKeyGeneration(final String className) {
		return isSupported(className, LPMechanismFeature.GENERATE_KEY);
	}

	/**
	 * Is Mechanism Supported for Key Pair Generation by the current token
	 * 
	 * @param className the mechanism class name
	 * @return True if mechanism is supported for Key Pair Generation by the current token
	 */
	public boolean isSupportedForKeyPairGeneration(final String className) {
		return isSupported(className, LPMechanismFeature.GENERATE_KEY_PAIR);
	}

	/**
	 * Is Mechanism Supported for digest by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for digest by the current token
	 */
	public boolean isSupportedForDigest(final Mechanism mechanism) {
		// Mechanism overloads check one feature directly against the token's list.
		return isSupported(mechanism, LPMechanismFeature.DIGEST);
	}

	/**
	 * Is Mechanism Supported for Derive by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Derive by the current token
	 */
	public boolean isSupportedForDerive(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.DERIVE);
	}

	/**
	 * Is Mechanism Supported for Signature by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Signature by the current token
	 */
	public boolean isSupportedForSignature(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.SIGN);
	}

	/**
	 * Is Mechanism Supported for Verification by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Verification by the current token
	 */
	public boolean isSupportedForVerification(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.VERIFY);
	}

	/**
	 * Is Mechanism Supported for Encryption by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Encryption by the current token
	 */
	public boolean isSupportedForEncrypt(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.ENCRYPT);
	}

	/**
	 * Is Mechanism Supported for Decryption by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Decryption by the current token
	 */
	public boolean isSupportedForDecrypt(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.DECRYPT);
	}

	/**
	 * Is Mechanism Supported for Wrap by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Wrap by the current token
	 */
	public boolean isSupportedForWrap(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.WRAP);
	}

	/**
	 * Is Mechanism Supported for Unwrap by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Unwrap by the current token
	 */
	public boolean isSupportedForUnwrap(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.UNWRAP);
	}

	/**
	 * Is Mechanism Supported for Key Generation by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Key Generation by the current token
	 */
	public boolean isSupportedForKeyGeneration(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.GENERATE_KEY);
	}

	/**
	 * Is Mechanism Supported for the Key Pair Generation by the current token
	 * 
	 * @param mechanism the mechanism to check
	 * @return True if mechanism is supported for Key Pair Generation by the current token
	 */
	public boolean isSupportedForKeyPairGeneration(final Mechanism mechanism) {
		return isSupported(mechanism, LPMechanismFeature.GENERATE_KEY_PAIR);
	}

	/**
	 * Check if Mechanism is supported by the token
	 * 
	 * @param className the mechanism class name
	 * @param features the mechanism feature to check
	 * @return true if mechanism is supported by the token
	 */
	public boolean isSupported(final String className, final LPMechanismFeature features) {
		// Stays false when the class cannot be loaded or built, or is not a MechanismHolder.
		boolean supported = false;

		try {
			// The class is initialised and must have an accessible no-argument constructor, or the
			// catch below returns false.
			Class<?> serviceClass = Class.forName(className, true, getClass().getClassLoader());
			Object object = serviceClass.getDeclaredConstructor().newInstance();

			if (object instanceof MechanismHolder) {
				MechanismHolder service = (MechanismHolder) object;
				// The holder's mechanism is turned into a fresh Mechanism from its code, so only
				// the code is matched against the token's list.
				supported = isSupported(Mechanism.get(service.getMechanism().getMechanismCode()), features);
			}
		}
		catch (Exception e) {
			// A failed lookup is logged as a warning with the stack trace only at debug level, and
			// answered as unsupported rather than thrown.
			logger.warn(e.getMessage());
			logger.debug(e.getMessage(), e);
		}

		return supported;
	}

	/**
	 * Check if Mechanism is supported by the token
	 * 
	 * @param mechanism the mechanism to check
	 * @param features the mechanism feature to check
	 * @return true if mechanism is supported by the token
	 */
	public boolean isSupported(final Mechanism mechanism, final LPMechanismFeature... features) {
		// Several features are combined into one request, so every listed feature must be
		// supported at once.
		MechanismInfo mechanismInfo = createMechanismInfo(features);
		return isSupported(mechanism, mechanismInfo);
	}

	/**
	 * Check if a mechanism is supported by the security token
	 * 
	 * @param mechanism the mechanism to check
	 * @param requiredFeatures the required features for the mechanism
	 * @return true if the mechanism is supported, false otherwise
	 */
	public boolean isSupported(final Mechanism mechanism, final MechanismInfo requiredFeatures) {
		// False when the token reports no mechanisms or none of them matches.
		boolean isSupported = false;

		// A null mechanism argument throws NullPointerException here when the list is not empty.
		for (int index = 0; index < nativeMechanisms.length; index++) {
			Mechanism supportedMechanism = nativeMechanisms[index];
			// Matching uses Mechanism.equals; the token's own entry is then used to read its
			// capabilities.
			if (mechanism.equals(supportedMechanism)) {
				try {
					// Capabilities are asked from the token for each match, so every call goes to
					// the device.
					MechanismInfo tokenMechanismInfo = getMechanismInfo(supportedMechanism);

					// Key sizes are irrelevant for digest mechanisms
					if (tokenMechanismInfo.isDigest() || supportedMechanism.isDigestMechanism()) {
						// Clearing the key size limits on the token's info lets the check depend
						// only on feature flags, since digests have no key.
						tokenMechanismInfo.setMaxKeySize(0);
						tokenMechanismInfo.setMinKeySize(0);
					}

					// Requested flags are checked against what the token reports, and request
					// sizes against the token's limits.
					if (tokenMechanismInfo.supports(requiredFeatures)) {
						isSupported = true;
						// The first match that supports the request is enough.
						break;
					}
				}
				catch (Exception e) {
					// A token error on one entry is logged and the loop goes on, so the result is
					// false unless another entry matches.
					logger.error(e.getMessage(), e);
				}
			}
		}

		return isSupported;
	}

	/**
	 * Returns Mechanism Info
	 * 
	 * @param supportedMechanism Mechanism
	 * @return Mechanism Info
	 * @throws TokenException Error
	 */
	public MechanismInfo getMechanismInfo(final Mechanism supportedMechanism) throws TokenException {
		// Each call queries the token; nothing is cached.
		return nativeToken.getMechanismInfo(supportedMechanism);
	}

}
