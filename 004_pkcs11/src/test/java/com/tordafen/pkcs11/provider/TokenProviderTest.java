/*
 * Exercises the JCE provider that the SoftHSM2 token hands out: signatures, message digests, a
 * KeyStore view, key generation, wrapping and random bytes. Each result made on the token is
 * checked against the JDK's own providers. One SoftHsmToken and its provider are shared by every
 * test. After each test, destroyCreated removes the keys that test registered with created(). The
 * provider's digest implementation is shared state, so any test that changes it puts EXTERNAL back
 * in a finally block.
 */
package com.tordafen.pkcs11.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.objects.template.MapTemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateAttributeMap;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.wrap.WrappedKey;
import com.tordafen.pkcs11.provider.crypto.TokenUnwrapParameters;
import com.tordafen.pkcs11.provider.crypto.Unwrapping;
import com.tordafen.pkcs11.provider.crypto.Wrapping;
import com.tordafen.pkcs11.provider.digests.SHA256TokenMessageDigest;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.provider.keys.spec.TokenPublicKeySpec;
import com.tordafen.pkcs11.provider.keys.keygenerators.TokenSecretKeyGeneration;
import com.tordafen.pkcs11.provider.keys.keypairgenerators.TokenKeyPairGeneration;
import com.tordafen.pkcs11.provider.keystore.TokenKeystoreParametersPropertiesFormat;
import com.tordafen.pkcs11.token.MechanismHolder;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JCE provider of the SoftHSM2 token, used the way a caller does: LPToken.getProvider().
 */
public class TokenProviderTest {

	/**
	 * This is the data that every signature and digest in these tests is computed over.
	 */
	private static final byte[] DATA = "Hello token".getBytes();
	/**
	 * RSASSA-PSS with SHA-256 and MGF1 over SHA-256, a 32-byte salt (the length of the digest) and
	 * trailer field 1.
	 */
	private static final PSSParameterSpec PSS = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);

	private static SoftHsmToken softHsm;
	/**
	 * This is the token's own provider instance, so changing its digest implementation affects
	 * every test that runs after the change.
	 */
	private static LPPkcs11Provider provider;

	@BeforeClass
	public static void openToken() throws Exception {
		softHsm = new SoftHsmToken();
		provider = softHsm.token.getProvider();
	}

	/**
	 * Runs after each test to destroy the keys that test registered, so generated keys never build
	 * up on the token.
	 */
	@After
	public void destroyCreatedKeys() throws Exception {
		softHsm.destroyCreated();
	}

	@AfterClass
	public static void closeToken() throws Exception {
		softHsm.close();
	}

	/**
	 * Signs DATA with the token's provider. The optional parameters are set before initSign.
	 */
	private static byte[] sign(final String algorithm, final PrivateKey key, final AlgorithmParameterSpec spec) throws Exception {
		final Signature signature = Signature.getInstance(algorithm, provider);
		if (spec != null) {
			signature.setParameter(spec);
		}
		signature.initSign(key);
		signature.update(DATA);
		return signature.sign();
	}

	/**
	 * Verifies with the named JDK provider, so each signature is checked outside the token.
	 */
	private static boolean verify(final String algorithm, final String jdkProvider, final PublicKey key,
			final AlgorithmParameterSpec spec, final byte[] value) throws Exception {
		final Signature signature = Signature.getInstance(algorithm, jdkProvider);
		if (spec != null) {
			signature.setParameter(spec);
		}
		signature.initVerify(key);
		signature.update(DATA);
		return signature.verify(value);
	}

	/**
	 * Mechanism code of the provider's SHA256withRSA in the given digest implementation.
	 */
	private static long sha256WithRsaMechanism(final DigestImplementationType type) throws Exception {
		// The Signature this provider returns is itself a MechanismHolder. Each call switches the
		// shared provider, so callers must restore it afterwards.
		provider.changeDigestImplementation(type);
		return ((MechanismHolder) Signature.getInstance("SHA256withRSA", provider)).getMechanism().getMechanismCode();
	}

	@Test
	public void signsSha256WithRsaWithTheDigestOnTheTokenAndInSoftware() throws Exception {
		final LPKeyEntry rsa = softHsm.entry("RSA");
		try {
			// PKCS#1 v1.5 RSA signatures are deterministic. The signature made after the second
			// initialization must therefore equal the first one byte for byte, in each digest
			// implementation.
			for (final DigestImplementationType type : DigestImplementationType.values()) {
				provider.changeDigestImplementation(type);
				final byte[] value = sign("SHA256withRSA", rsa.getPrivateKey(), null);
				assertTrue(type.toString(), verify("SHA256withRSA", "SunRsaSign", rsa.getCertificate().getPublicKey(), null, value));
				// Initialized again after an update, the object signs only the data given after that.
				final Signature signature = Signature.getInstance("SHA256withRSA", provider);
				signature.initSign(rsa.getPrivateKey());
				signature.update(DATA);
				signature.initSign(rsa.getPrivateKey());
				signature.update(DATA);
				assertArrayEquals(type.toString(), value, signature.sign());
			}
			// CKM_SHA256_RSA_PKCS hashes on the token, CKM_RSA_PKCS signs a digest made in software.
			assertEquals(0x40L, sha256WithRsaMechanism(DigestImplementationType.INTERNAL));
			assertEquals(0x01L, sha256WithRsaMechanism(DigestImplementationType.EXTERNAL));
		} finally {
			// EXTERNAL is restored even when an assertion fails, so the tests that run later see
			// the provider in that state.
			provider.changeDigestImplementation(DigestImplementationType.EXTERNAL);
		}
	}

	@Test
	public void signsRsaPssEcdsaAndPlainEcdsa() throws Exception {
		final LPKeyEntry rsa = softHsm.entry("RSA");
		final LPKeyEntry ec = softHsm.entry("EC");
		final PublicKey ecPublicKey = ec.getCertificate().getPublicKey();

		// The PSS parameters have to be set the same way on both sides, because the salt length
		// and the MGF are not carried in the signature.
		assertTrue(verify("RSASSA-PSS", "SunRsaSign", rsa.getCertificate().getPublicKey(), PSS,
				sign("RSASSA-PSS", rsa.getPrivateKey(), PSS)));
		assertTrue(verify("SHA256withECDSA", "SunEC", ecPublicKey, null, sign("SHA256withECDSA", ec.getPrivateKey(), null)));
		final byte[] plain = sign("SHA256withPLAIN-ECDSA", ec.getPrivateKey(), null);
		// The plain format is r followed by s, each 32 bytes long for this key, which gives 64
		// bytes; SunEC's P1363 format reads the same layout.
		assertEquals(64, plain.length);
		assertTrue(verify("SHA256withECDSAinP1363Format", "SunEC", ecPublicKey, null, plain));
	}

	@Test
	public void digestsOnTheTokenLikeTheJdk() throws Exception {
		try {
			provider.changeDigestImplementation(DigestImplementationType.INTERNAL);
			final MessageDigest digest = MessageDigest.getInstance("SHA-256", provider);
			// With the INTERNAL implementation, the provider's SHA-256 is the class that digests
			// on the token, and its output must match the JDK's SUN digest.
			assertTrue(digest instanceof SHA256TokenMessageDigest);
			final byte[] expected = MessageDigest.getInstance("SHA-256", "SUN").digest(DATA);
			assertArrayEquals(expected, digest.digest(DATA));
			// A reset drops the data given before it.
			digest.update(DATA);
			digest.reset();
			assertArrayEquals(expected, digest.digest(DATA));
		} finally {
			provider.changeDigestImplementation(DigestImplementationType.EXTERNAL);
		}
	}

	@Test
	public void keyStoreListsTheTokenEntries() throws Exception {
		// The KeyStore is built over the token's objects and lists them under the same aliases as
		// the objects.
		final KeyStore keyStore = TokenKeystoreParametersPropertiesFormat.getInstance(softHsm.token);
		final List<String> aliases = Collections.list(keyStore.aliases());
		// containsAll is used so that other objects on the token do not fail the test.
		assertTrue(aliases.toString(), aliases.containsAll(Arrays.asList("pr(RSA):01", "pr(EC):02", "ce(X.509):01")));
		assertTrue(keyStore.isKeyEntry("pr(RSA):01"));
		// The user PIN is passed as the key password.
		final Key key = keyStore.getKey("pr(RSA):01", SoftHsmToken.PIN);
		assertTrue(key instanceof TokenPrivateKey);
		// The certificate object is listed as a certificate entry, not as a key entry.
		assertFalse(keyStore.isKeyEntry("ce(X.509):01"));
		assertEquals(softHsm.entry("RSA").getCertificate(), keyStore.getCertificate("ce(X.509):01"));
		assertTrue(verify("SHA256withRSA", "SunRsaSign", keyStore.getCertificate("ce(X.509):01").getPublicKey(), null,
				sign("SHA256withRSA", (PrivateKey) key, null)));
	}

	/**
	 * Every template sets a 2048-bit RSA modulus and sets each given attribute to true.
	 */
	private static MapTemplateFactory templates(final String... attributes) {
		final TemplateAttributeMap map = new TemplateAttributeMap();
		map.put("RSAPublicKey.ModulusBits", "2048");
		for (final String attribute : attributes) {
			map.put(attribute, "true");
		}
		return new MapTemplateFactory(map);
	}

	@Test
	public void generatesKeyPairsAndSecretKeysOnTheToken() throws Exception {
		final KeyPair rsa = softHsm.created(TokenKeyPairGeneration.generate(softHsm.token, "RSA", templates()));
		final KeyPair ec = softHsm.created(TokenKeyPairGeneration.generate(softHsm.token, "EC", templates()));
		// The RSA public key is converted to a JDK key directly. The EC one goes through the
		// provider's KeyFactory with a TokenPublicKeySpec built on the native key.
		final PublicKey rsaPublicKey = ((TokenPublicKey) rsa.getPublic()).getJceKey();
		final PublicKey ecPublicKey = KeyFactory.getInstance("EC", provider).generatePublic(
				new TokenPublicKeySpec<>(((TokenPublicKey) ec.getPublic()).getNativeKey(), softHsm.token.getJCEProvider()));
		assertTrue(rsaPublicKey instanceof RSAPublicKey);
		assertEquals(2048, ((RSAPublicKey) rsaPublicKey).getModulus().bitLength());
		assertTrue(ecPublicKey instanceof ECPublicKey);
		assertTrue(verify("SHA256withRSA", "SunRsaSign", rsaPublicKey, null, sign("SHA256withRSA", rsa.getPrivate(), null)));
		assertTrue(verify("SHA256withECDSA", "SunEC", ecPublicKey, null, sign("SHA256withECDSA", ec.getPrivate(), null)));

		final Key aes = softHsm.created(TokenSecretKeyGeneration.generate(softHsm.token, "AES", templates()));
		assertTrue(aes instanceof TokenSecretKey);
		final AESSecretKey nativeAes = (AESSecretKey) ((TokenSecretKey) aes).getNativeKey();
		// The key is created as a token object, so it stays on the token until destroyCreated
		// removes it.
		assertTrue(nativeAes.getToken().getBooleanValue());
		// With no length set in templates(), the generated AES key has a value length of 32 bytes,
		// which is 256 bits.
		assertEquals(32L, nativeAes.getValueLen().getLongValue().longValue());
		// Triple DES is asked for by the name its KeyGenerator is registered under.
		final Key des3 = softHsm.created(TokenSecretKeyGeneration.generate(softHsm.token, "DESede", templates()));
		assertTrue(((TokenSecretKey) des3).getNativeKey() instanceof DES3SecretKey);
	}

	@Test
	public void wrapsAnAesKeyWithRsaAndUnwrapsIt() throws Exception {
		// The wrap and unwrap flags let the RSA pair wrap keys, and the extractable flag lets the
		// AES key be wrapped.
		final MapTemplateFactory templates = templates("PublicKey.Wrap", "PrivateKey.Unwrap", "SecretKey.Extractable");
		final KeyPair rsa = softHsm.created(TokenKeyPairGeneration.generate(softHsm.token, "RSA", templates));
		final Key aes = softHsm.created(TokenSecretKeyGeneration.generate(softHsm.token, "AES", templates));

		// No initialization vector: RSA PKCS#1 has none.
		final WrappedKey wrapped = Wrapping.wrap(rsa.getPublic(), aes);
		// 256 bytes is one block for a 2048-bit RSA modulus.
		assertEquals(256, wrapped.getData().length);
		// A fresh AES template with id 0A0B describes the key that unwrapping will create.
		final AESSecretKey template = templates.create(TemplateRequirementsFactories.newInstance(softHsm.token.getTokenInfo())
				.createAESSecretKeyRequirements("0A0B"));
		// The length comes from the wrapped data.
		template.getValueLen().setPresent(false);
		final Key unwrapped = softHsm.created(Unwrapping.unwrap(new WrappedKey(wrapped.getData(), template), rsa.getPrivate(), null));
		// The label the template factory gives is the object class followed by the id:
		// "AESSecretKey_0A0B".
		assertEquals("AESSecretKey_0A0B", new String(((TokenSecretKey) unwrapped).getNativeKey().getLabel().getCharArrayValue()));
		// The provider's Cipher, through the JCE, unwraps it as well.
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider);
		// TokenUnwrapParameters gives the Cipher the token and the template for the unwrapped key;
		// no SecureRandom is passed.
		cipher.init(Cipher.UNWRAP_MODE, rsa.getPrivate(), new TokenUnwrapParameters(softHsm.token, template), null);
		final Key again = softHsm.created(cipher.unwrap(wrapped.getData(), "AES", Cipher.SECRET_KEY));
		for (final Key key : new Key[] { unwrapped, again }) {
			// Both unwrapped keys must hold the same key value as the AES key that was wrapped.
			assertArrayEquals(value(aes), value(key));
		}
	}

	private static byte[] value(final Key key) {
		// Reads the key value from the native AES object behind a token secret key.
		return ((AESSecretKey) ((TokenSecretKey) key).getNativeKey()).getValue().getByteArrayValue();
	}

	@Test
	public void drawsRandomBytesFromTheToken() throws Exception {
		// "PKCS11" is the name under which the provider's SecureRandom draws its bytes from the
		// token.
		final SecureRandom random = SecureRandom.getInstance("PKCS11", provider);
		assertSame(provider, random.getProvider());
		final byte[] first = new byte[32];
		final byte[] second = new byte[32];
		random.nextBytes(first);
		random.nextBytes(second);
		// Two 32-byte draws match, or a draw is all zero, only with a chance of about 2^-256, so
		// both assertions are expected to hold.
		assertFalse(Arrays.equals(first, second));
		assertFalse(Arrays.equals(new byte[32], first));
	}
}
