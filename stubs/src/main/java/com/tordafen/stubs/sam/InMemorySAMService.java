// Stand-in for the remote SAM signing service (not part of the product): does the service's work in memory.
package com.tordafen.stubs.sam;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperatorException;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionInput;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOutput;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationInput;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOutput;
import com.tordafen.lpsam.operators.keypairgen.KeyPairMaterialHolder;
import com.tordafen.lpsam.operators.keypairgen.KeyPairProtection;
import com.tordafen.lpsam.operators.keypairgen.KeyPairProtectionUtils;
import com.tordafen.lpsam.operators.keypairgen.KeyPairTranslator;
import com.tordafen.lpsam.operators.keypairgen.RSAKeyGenParameters;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;
import com.tordafen.lpsam.operators.signature.DataType;
import com.tordafen.lpsam.operators.signature.PSSParameters;
import com.tordafen.lpsam.operators.signature.SignatureInput;
import com.tordafen.lpsam.operators.signature.SignatureOperator;
import com.tordafen.lpsam.operators.signature.SignatureOutput;
import com.tordafen.lpsam.operators.utils.FormatUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SAM signing service of one service location, held in this JVM: it generates RSA key pairs and
 * keeps each private key under its key pair id with the SHA-256 digest of its challenge, signs the
 * data it is sent once the challenge matches, and deletes key pairs.
 */
public final class InMemorySAMService implements ClientOperatorsRegistry {

	private static final Map<String, InMemorySAMService> SERVICES = new ConcurrentHashMap<>();

	private static final String RSA_OID = "1.2.840.113549.1.1.1";
	private static final String RSASSA_PSS_OID = "1.2.840.113549.1.1.10";
	private static final String MGF1_OID = "1.2.840.113549.1.1.8";
	private static final int KEY_PAIR_ID_LENGTH = 20;
	private static final int CHALLENGE_LENGTH = 24;

	private final Map<String, StoredKeyPair> keyPairs = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Clients of the same location share the service and its key pairs.
	 */
	static InMemorySAMService at(final String location) {
		return SERVICES.computeIfAbsent(location, key -> new InMemorySAMService());
	}

	private InMemorySAMService() {
	}

	@Override
	public KeyPairGenerationOperator createKeyPairGenerationOperator(final KeyPairTranslator keyPairTranslator) {
		return input -> generate(input, keyPairTranslator);
	}

	@Override
	public SignatureOperator createSignatureOperator() {
		return this::sign;
	}

	@Override
	public KeyPairDeletionOperator createKeyPairDeletionOperator() {
		return this::delete;
	}

	/**
	 * The service outlives its clients, so closing a client keeps the key pairs.
	 */
	@Override
	public void close() {
	}

	/**
	 * The key pair id is the requested one, or random when none was sent. The challenge is the Base64
	 * text of random bytes, since a key store takes it as a key password.
	 */
	private KeyPairGenerationOutput generate(final KeyPairGenerationInput input, final KeyPairTranslator translator)
			throws OperatorException {
		IdHolder operationId = input.getOperationId();
		try {
			if (!RSA_OID.equals(input.getAlgorithmOid())) {
				throw new OperatorException(operationId, "Only RSA key pairs are generated, not " + input.getAlgorithmOid());
			}
			RSAKeyGenParameters parameters = input.getAlgorithmParameters().getRsaKeyGenParameters();
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(new RSAKeyGenParameterSpec(parameters.getKeysize(), parameters.getPublicExponent()), random);
			KeyPair keyPair = generator.generateKeyPair();

			byte[] requestedId = input.getKeyPairId();
			String keyPairId = FormatUtils.encodeKeyPairId(requestedId == null || requestedId.length == 0 ? randomBytes(KEY_PAIR_ID_LENGTH) : requestedId);
			byte[] challenge = BinaryCodecs.BASE64.encode(randomBytes(CHALLENGE_LENGTH)).getBytes(StandardCharsets.US_ASCII);
			if (keyPairs.putIfAbsent(keyPairId, new StoredKeyPair(keyPair.getPrivate(), digest(challenge))) != null) {
				throw new OperatorException(operationId, "Key pair id already in use: " + keyPairId);
			}

			Material material = new Material(keyPairId, input.getAlgorithmOid(),
					FormatUtils.encodeEncodedPublicKey(keyPair.getPublic().getEncoded()), FormatUtils.encodeSignatureChallenge(challenge));
			KeyPairGenerationOutput output = new KeyPairGenerationOutput(operationId);
			output.setKeyPairId(keyPairId);
			output.setAlgorithmOid(input.getAlgorithmOid());
			output.setKeyPair(new KeyPair(translator.getPublicKeyTranslator().translate(material),
					translator.getPrivateKeyTranslator().translate(material)));
			if (input.getProtection() == KeyPairProtection.SIGNATURE_CHALLENGE) {
				output.setSignatureChallenge(challenge);
			} else {
				output.setServerChallenge(challenge);
			}
			return output;
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new OperatorException(operationId, e.getMessage(), e);
		}
	}

	/**
	 * Signs the data with the algorithm of the given OID; RSASSA-PSS takes the sent PSS parameters.
	 */
	private SignatureOutput sign(final SignatureInput input) throws OperatorException {
		IdHolder operationId = input.getOperationId();
		try {
			StoredKeyPair keyPair = keyPairs.get(FormatUtils.sanitizeKeyPairId(input.getKeyPairId()));
			if (keyPair == null) {
				throw new OperatorException(operationId, "Unknown key pair: " + input.getKeyPairId());
			}
			byte[] challenge = input.getSignatureChallenge();
			if (challenge == null || !MessageDigest.isEqual(keyPair.challengeDigest, digest(challenge))) {
				throw new OperatorException(operationId, "Wrong challenge for key pair: " + input.getKeyPairId());
			}
			if (input.getDataType() != DataType.DATA_TO_BE_SIGNED) {
				throw new OperatorException(operationId, "Only data to be signed is accepted, not " + input.getDataType());
			}
			Signature signature = Signature.getInstance(input.getAlgorithmOid());
			signature.initSign(keyPair.privateKey, random);
			if (RSASSA_PSS_OID.equals(input.getAlgorithmOid())) {
				signature.setParameter(createPSSParameterSpec(operationId, input.getAlgorithmParameters().getPssParameters()));
			}
			signature.update(input.getData());
			SignatureOutput output = new SignatureOutput(operationId);
			output.setSignatureValue(signature.sign());
			return output;
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new OperatorException(operationId, e.getMessage(), e);
		}
	}

	private PSSParameterSpec createPSSParameterSpec(final IdHolder operationId, final PSSParameters parameters)
			throws OperatorException {
		if (!MGF1_OID.equals(parameters.getMaskGenerationFunctionAlgorithm())) {
			throw new OperatorException(operationId, "Only MGF1 is supported, not " + parameters.getMaskGenerationFunctionAlgorithm());
		}
		String mgfDigest = LP7AlgoUtils.getPortableAlgorithmNameFromOID(parameters.getMgfParameters().getMgf1Parameters().getDigestAlgorithmOid());
		return new PSSParameterSpec(LP7AlgoUtils.getPortableAlgorithmNameFromOID(parameters.getMessageDigestAlgorithm()), "MGF1",
				new MGF1ParameterSpec(mgfDigest), parameters.getSaltLength(), parameters.getTrailerField());
	}

	/**
	 * Removes the private key, its public key and its challenge together.
	 */
	private KeyPairDeletionOutput delete(final KeyPairDeletionInput input) {
		boolean deleted = keyPairs.remove(FormatUtils.sanitizeKeyPairId(input.getKeyPairId())) != null;
		KeyPairDeletionOutput output = new KeyPairDeletionOutput(input.getOperationId());
		output.setFindPossible(true);
		output.setPrivateKeyFound(deleted);
		output.setPrivateKeyDestroyed(deleted);
		output.setPublicKeyFound(deleted);
		output.setPublicKeyDestroyed(deleted);
		output.setDataFound(deleted);
		output.setDataDestroyed(deleted);
		return output;
	}

	private byte[] randomBytes(final int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	private static byte[] digest(final byte[] challenge) throws GeneralSecurityException {
		return MessageDigest.getInstance(KeyPairProtectionUtils.RANDOM_CHALLENGE_MESSAGE_DIGEST_ALGORITHM_NAME).digest(challenge);
	}

	private static final class StoredKeyPair {
		private final PrivateKey privateKey;
		private final byte[] challengeDigest;

		StoredKeyPair(final PrivateKey privateKey, final byte[] challengeDigest) {
			this.privateKey = privateKey;
			this.challengeDigest = challengeDigest;
		}
	}

	/**
	 * Key pair material as the service hands it to the client's translators.
	 */
	private static final class Material implements KeyPairMaterialHolder {
		private final String keyPairId;
		private final String algorithmOid;
		private final String encodedPublicKey;
		private final String signatureChallenge;

		Material(final String keyPairId, final String algorithmOid, final String encodedPublicKey, final String signatureChallenge) {
			this.keyPairId = keyPairId;
			this.algorithmOid = algorithmOid;
			this.encodedPublicKey = encodedPublicKey;
			this.signatureChallenge = signatureChallenge;
		}

		@Override
		public String getKeyPairId() {
			return keyPairId;
		}

		@Override
		public String getAlgorithmOid() {
			return algorithmOid;
		}

		@Override
		public String getEncodedPublicKey() {
			return encodedPublicKey;
		}

		@Override
		public String getSignatureChallenge() {
			return signatureChallenge;
		}
	}
}
