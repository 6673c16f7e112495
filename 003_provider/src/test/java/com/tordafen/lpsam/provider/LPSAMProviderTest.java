package com.tordafen.lpsam.provider;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tordafen.lpsam.operators.InvalidInputException;
import com.tordafen.lpsam.operators.client.FixedServiceLocationHolder;
import com.tordafen.lpsam.operators.keypairgen.KeyPairProtection;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilder;
import com.tordafen.lpsam.operators.registry.spi.ServiceClientOperatorsRegistryFactory;
import com.tordafen.lpsam.operators.utils.FormatUtils;
import com.tordafen.lpsam.provider.id.CorrelationIdMapper;
import com.tordafen.lpsam.provider.id.KeyPairIdMapper;
import com.tordafen.lpsam.provider.id.RequestIdMapper;
import com.tordafen.lpsam.provider.id.ThreadLocalCorrelationIdGenerator;
import com.tordafen.lpsam.provider.id.ThreadLocalKeyPairIdGenerator;
import com.tordafen.lpsam.provider.id.ThreadLocalRequestIdGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.security.auth.DestroyFailedException;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LPSAMProvider as a caller uses it, on the in-memory stand-in of the SAM service (stubs).
 */
public class LPSAMProviderTest {

	/**
	 * The \\n here are literal backslash-n separators: inline configuration strings keep them,
	 * while the file written in setup turns them into real line feeds.
	 */
	private static final String BASE = "CLIENT_OPERATORS_REGISTRY_TYPE=IN_MEMORY\\nSERVICE_LOCATION=memory://test\\n";
	/**
	 * Password-based cipher that seals the challenge in the KeyStore test; the same name serves as
	 * the secret key algorithm.
	 */
	private static final String PBE = "PBEWithHmacSHA256AndAES_256";
	private static final byte[] DATA = "data to be signed".getBytes(UTF_8);

	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();

	/**
	 * Set once in setup and shared; tests that must not disturb the shared key pair generate their
	 * own.
	 */
	private static Provider provider;
	private static KeyPair keyPair;

	@BeforeClass
	public static void configureFromFileAndGenerate() throws Exception {
		File config = FOLDER.newFile("sam.properties");
		// The file form of configure takes real line feeds, unlike the inline form that starts
		// with --.
		Files.writeString(config.toPath(), "PROVIDER_IDENTIFIER=file\n" + BASE.replace("\\n", "\n"));
		provider = new LPSAMProvider().configure(config.getPath());
		// Registered globally so lookups by provider name, as in verify with provider.getName(),
		// find it.
		Security.addProvider(provider);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", provider);
		// 3072 bits passes the service validation; a later test shows 2048 is refused.
		generator.initialize(3072);
		keyPair = generator.generateKeyPair();
	}

	@AfterClass
	public static void removeProvider() {
		Security.removeProvider(provider.getName());
	}

	@Test
	public void configuresFromFileAndInlineProperties() {
		assertTrue(provider.isConfigured());
		// The provider name is LPSAMProvider_ followed by PROVIDER_IDENTIFIER.
		assertEquals("LPSAMProvider_file", provider.getName());
		// A leading -- marks inline properties instead of a file path; the key pair protection and
		// time to live are read from the same string.
		LPSAMProvider inline = (LPSAMProvider) new LPSAMProvider()
				.configure("--PROVIDER_IDENTIFIER=inline\\n" + BASE + "KEY_PAIR_PROTECTION=SIGNATURE_CHALLENGE\\nKEY_PAIR_TTL=120000");
		assertEquals("LPSAMProvider_inline", inline.getName());
		assertEquals(KeyPairProtection.SIGNATURE_CHALLENGE, inline.getKeyPairGenerationParameters().getKeyPairProtection());
		assertEquals(120000L, inline.getKeyPairGenerationParameters().getTimeToLive());
	}

	@Test
	public void refusesMissingIdentifierAndUnknownRegistryType() {
		// Without PROVIDER_IDENTIFIER, or with REMOTE in place of IN_MEMORY, configure is expected
		// to throw InvalidParameterException.
		assertThrows(InvalidParameterException.class, () -> new LPSAMProvider().configure("--" + BASE));
		assertThrows(InvalidParameterException.class,
				() -> new LPSAMProvider().configure("--PROVIDER_IDENTIFIER=x\\n" + BASE.replace("IN_MEMORY", "REMOTE")));
	}

	@Test
	public void mtlsBuildsTheSslContextFromPkcs12() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair client = generator.generateKeyPair();
		// A PKCS#12 store holding one self-signed client entry, saved under the password secret,
		// is the MTLS input.
		KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
		pkcs12.load(null, null);
		pkcs12.setKeyEntry("client", client.getPrivate(), "secret".toCharArray(), new Certificate[] { selfSigned(client, null) });
		File file = FOLDER.newFile("client.p12");
		try (OutputStream out = new FileOutputStream(file)) {
			pkcs12.store(out, "secret".toCharArray());
		}
		// The password is left last so the same configuration can be finished with the right and
		// the wrong one.
		String config = "--PROVIDER_IDENTIFIER=mtls\\n" + BASE + "MTLS_ENABLED=true\\nMTLS_PKCS12_FILE_PATH=" + file.getPath()
				+ "\\nMTLS_PKCS12_FILE_PASSWORD=";
		assertTrue(new LPSAMProvider().configure(config + "secret").isConfigured());
		// A wrong store password makes configure itself throw.
		assertThrows(InvalidParameterException.class, () -> new LPSAMProvider().configure(config + "wrong"));
		// SSLContextUtils also works directly on the file bytes and yields a TLS context.
		assertEquals("TLS", SSLContextUtils.loadSSLContext(Files.readAllBytes(file.toPath()), "secret").getProtocol());
	}

	@Test
	public void generatesRsa3072OnTheServiceAndValidationRefuses2048() throws Exception {
		assertEquals(3072, ((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength());
		SAMPrivateKey privateKey = (SAMPrivateKey) keyPair.getPrivate();
		assertEquals("RSA", privateKey.getAlgorithm());
		// A generated private key carries the key pair id and a signature challenge; later they
		// serve as the KeyStore alias and key password.
		assertNotNull(privateKey.getKeyPairId());
		assertNotNull(privateKey.getSignatureChallenge());
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", provider);
		generator.initialize(2048);
		// The refused 2048-bit request surfaces from generateKeyPair as a SecurityException whose
		// cause is InvalidInputException.
		assertTrue(assertThrows(SecurityException.class, generator::generateKeyPair).getCause() instanceof InvalidInputException);
	}

	@Test
	public void pkcs1SignaturesVerifyWithTheJdk() throws Exception {
		// The last one is the "OID." alias that the provider advertises for SHA256withRSA.
		for (String algorithm : new String[] { "SHA256withRSA", "SHA384withRSA", "SHA512withRSA", "OID.1.2.840.113549.1.1.11" }) {
			// The algorithm name is the assertion message, so a failure names the algorithm that
			// broke.
			assertTrue(algorithm, verify(algorithm, null, sign(algorithm, null, keyPair.getPrivate()), DATA, "SunRsaSign"));
		}
		byte[] signature = sign("SHA256withRSA", null, keyPair.getPrivate());
		// The provider's own verification accepts the signature and rejects it over different
		// data.
		assertTrue(verify("SHA256withRSA", null, signature, DATA, provider.getName()));
		assertFalse(verify("SHA256withRSA", null, signature, "other data".getBytes(UTF_8), provider.getName()));
	}

	@Test
	public void pssSignaturesVerifyAndSha1IsRefused() throws Exception {
		PSSParameterSpec sha256 = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
		assertTrue(verify("RSASSA-PSS", sha256, sign("RSASSA-PSS", sha256, keyPair.getPrivate()), DATA, "SunRsaSign"));
		PSSParameterSpec sha1 = new PSSParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, 20, 1);
		// PSS with SHA-1 is refused, and the SignatureException carries InvalidInputException as
		// its cause.
		SignatureException refused = assertThrows(SignatureException.class, () -> sign("RSASSA-PSS", sha1, keyPair.getPrivate()));
		assertTrue(refused.getCause() instanceof InvalidInputException);
	}

	@Test
	public void destroyDeletesTheKeyPairOnTheService() throws Exception {
		// A separate key pair is generated so destroying it leaves the shared keyPair usable.
		PrivateKey privateKey = KeyPairGenerator.getInstance("RSA", provider).generateKeyPair().getPrivate();
		privateKey.destroy();
		assertTrue(privateKey.isDestroyed());
		// After destroy, signing fails and a second destroy throws DestroyFailedException.
		assertThrows(SignatureException.class, () -> sign("SHA256withRSA", null, privateKey));
		assertThrows(DestroyFailedException.class, privateKey::destroy);

		// Initialized again after the failure, the object signs only the new data.
		Signature signature = Signature.getInstance("SHA256withRSA", provider);
		signature.initSign(privateKey);
		signature.update(DATA);
		assertThrows(SignatureException.class, signature::sign);
		signature.initSign(keyPair.getPrivate());
		signature.update(DATA);
		assertTrue(verify("SHA256withRSA", null, signature.sign(), DATA, "SunRsaSign"));
	}

	@Test
	public void keyStoreFromJsonGivesEntriesWhoseKeysSign() throws Exception {
		SAMPrivateKey generated = (SAMPrivateKey) keyPair.getPrivate();
		String alias = generated.getKeyPairId();
		byte[] challenge = generated.getSignatureChallenge();
		// The key password is the challenge read as UTF-8 text.
		char[] keyPassword = new String(challenge, UTF_8).toCharArray();
		// Signed through the provider with the shared key, so the certificate's public key matches
		// the entry.
		X509Certificate certificate = selfSigned(keyPair, provider);
		// Entry fields common to all variants; the loop adds the challenge as plain text, as HEX
		// or as BASE64 with challengeEncoding, and each variant must load to the same entry.
		String entry = "\"alias\":\"" + alias + "\",\"certificate_0\":\"" + Base64.getEncoder().encodeToString(certificate.getEncoded()) + "\",";
		for (String challengeFields : new String[] { "\"challenge\":\"" + new String(challenge, UTF_8) + "\"",
				"\"challengeEncoding\":\"HEX\",\"challenge\":\"" + HexFormat.of().formatHex(challenge) + "\"",
				"\"challengeEncoding\":\"BASE64\",\"challenge\":\"" + Base64.getEncoder().encodeToString(challenge) + "\"" }) {
			assertKeyStore(load("", entry + challengeFields, null), alias, certificate, keyPassword);
		}

		byte[] salt = new byte[16];
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(salt);
		char[] storePassword = "store password".toCharArray();
		// The challenge is encrypted with a key derived from the store password, and the KeyStore
		// must decrypt it from cipherOptions with the same salt, IV and 1000 iterations.
		Cipher cipher = Cipher.getInstance(PBE);
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(PBE).generateSecret(new PBEKeySpec(storePassword)),
				new PBEParameterSpec(salt, 1000, new IvParameterSpec(iv)));
		// cipherOptions carries the cipher and key algorithms and the PBE salt, IV and iteration
		// count, the first two in hex, so load can rebuild the same cipher.
		String cipherOptions = "\"cipherOptions\":{\"cipherAlgorithm\":\"" + PBE + "\",\"secretKeyAlgorithm\":\"" + PBE
				+ "\",\"pbeOptions\":{\"iv\":\"" + HexFormat.of().formatHex(iv) + "\",\"salt\":\"" + HexFormat.of().formatHex(salt)
				+ "\",\"iterations\":1000}},";
		// securedChallenge replaces the plain challenge; load receives the store password to
		// decrypt it.
		KeyStore secured = load(cipherOptions, entry + "\"securedChallenge\":\"" + HexFormat.of().formatHex(cipher.doFinal(challenge)) + "\"", storePassword);
		assertKeyStore(secured, alias, certificate, keyPassword);

		// A key password other than the challenge gives UnrecoverableKeyException.
		assertThrows(UnrecoverableKeyException.class, () -> secured.getKey(alias, "wrong".toCharArray()));
		PrivateKey readOnly = (PrivateKey) secured.getKey(alias, keyPassword);
		// Destroying a key read from the store leaves it usable: signing with it still succeeds.
		readOnly.destroy();
		assertTrue(verify("SHA256withRSA", null, sign("SHA256withRSA", null, readOnly), DATA, "SunRsaSign"));
	}

	@Test
	public void idGeneratorsFeedTheOperationsAndAreCleared() throws Exception {
		// Builds the provider from an explicit registry instead of a configuration string, so the
		// id generators can be attached.
		ClientOperatorsRegistryBuilder builder = new ServiceClientOperatorsRegistryFactory().create("IN_MEMORY");
		builder.setServiceLocationHolder(new FixedServiceLocationHolder("memory://test"));
		LPSAMProvider ids = new LPSAMProvider("ids", new FixedClientOperatorsRegistryResolver(builder.build()),
				KeyPairGenerationParameters.ofSeal(ThreadLocalKeyPairIdGenerator.INSTANCE));
		ids.setRequestIdGenerator(ThreadLocalRequestIdGenerator.INSTANCE);
		ids.setCorrelationIdGenerator(ThreadLocalCorrelationIdGenerator.INSTANCE);
		// 20 random bytes become the key pair id, reported by the private key in the FormatUtils
		// encoding.
		byte[] keyPairId = new byte[20];
		new SecureRandom().nextBytes(keyPairId);
		KeyPairIdMapper.setId(keyPairId);
		RequestIdMapper.setId("request");
		CorrelationIdMapper.setId("correlation");
		SAMPrivateKey privateKey = (SAMPrivateKey) KeyPairGenerator.getInstance("RSA", ids).generateKeyPair().getPrivate();
		assertEquals(FormatUtils.encodeKeyPairId(keyPairId), privateKey.getKeyPairId());
		// After generation the key pair and request ids are cleared, while the correlation id
		// stays until cleared explicitly.
		assertNull(KeyPairIdMapper.getId());
		assertNull(RequestIdMapper.getId());
		assertEquals("correlation", CorrelationIdMapper.getId());
		// Cleared so the thread carries no correlation id into later tests.
		CorrelationIdMapper.clearId();

		// A 10-byte id makes generation fail with SecurityException, and the id is cleared all the
		// same.
		KeyPairIdMapper.setId(new byte[10]);
		assertThrows(SecurityException.class, () -> KeyPairGenerator.getInstance("RSA", ids).generateKeyPair());
		assertNull(KeyPairIdMapper.getId());
	}

	/**
	 * Writes a JSON key store naming the provider, with optional top-level options and one entry,
	 * and loads it through the provider's PKCS11 KeyStore type.
	 */
	private static KeyStore load(final String options, final String entry, final char[] password) throws Exception {
		File file = FOLDER.newFile();
		Files.writeString(file.toPath(), "{\"provider\":\"" + provider.getName() + "\"," + options + "\"entries\":[{" + entry + "}]}");
		KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
		try (InputStream in = new FileInputStream(file)) {
			keyStore.load(in, password);
		}
		return keyStore;
	}

	/**
	 * The store must hold exactly one alias, a key entry with the given certificate, whose private
	 * key signs data that SunRsaSign verifies with the shared public key.
	 */
	private static void assertKeyStore(final KeyStore keyStore, final String alias, final X509Certificate certificate,
			final char[] keyPassword) throws Exception {
		assertEquals(Collections.singletonList(alias), Collections.list(keyStore.aliases()));
		assertEquals(certificate, keyStore.getCertificate(alias));
		assertTrue(keyStore.isKeyEntry(alias));
		assertFalse(keyStore.isCertificateEntry(alias));
		KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPassword));
		assertTrue(verify("SHA256withRSA", null, sign("SHA256withRSA", null, entry.getPrivateKey()), DATA, "SunRsaSign"));
	}

	/**
	 * Signs DATA through the tested provider, setting the parameter spec only when one is given.
	 */
	private static byte[] sign(final String algorithm, final AlgorithmParameterSpec spec, final PrivateKey privateKey) throws Exception {
		Signature signature = Signature.getInstance(algorithm, provider);
		signature.initSign(privateKey);
		if (spec != null) {
			signature.setParameter(spec);
		}
		signature.update(DATA);
		return signature.sign();
	}

	/**
	 * Always checks against the shared public key, with the named provider.
	 */
	private static boolean verify(final String algorithm, final AlgorithmParameterSpec spec, final byte[] value, final byte[] data,
			final String providerName) throws Exception {
		Signature signature = Signature.getInstance(algorithm, providerName);
		signature.initVerify(keyPair.getPublic());
		if (spec != null) {
			signature.setParameter(spec);
		}
		signature.update(data);
		return signature.verify(value);
	}

	/**
	 * Self-signed certificate, signed through the given provider (null: the JDK's).
	 */
	private static X509Certificate selfSigned(final KeyPair pair, final Provider signer) throws Exception {
		X500Name name = new X500Name("CN=LPSAMProviderTest");
		JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder("SHA256withRSA");
		if (signer != null) {
			signerBuilder.setProvider(signer);
		}
		// Serial 1, issuer equal to subject, valid from now for one day (86,400,000 ms).
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
				new Date(System.currentTimeMillis() + 86_400_000L), name, pair.getPublic()).build(signerBuilder.build(pair.getPrivate())));
	}
}
