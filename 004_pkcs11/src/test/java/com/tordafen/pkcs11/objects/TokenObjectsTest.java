/*
 * Tests SoftHSM2 token objects at the native PKCS#11 level through one shared SoftHsmToken, which
 * logs in when it opens. Alias patterns are resolved to objects and then mapped back to aliases.
 * JCE RSA and EC keys and an X.509 certificate are turned into native templates by
 * DefaultTemplateFactory and created through the user's read-write session. An AES key is wrapped
 * into a file in the token directory, read back and unwrapped with the RSA private key. Every
 * object a test creates is destroyed in a finally block, so nothing it imports or generates stays
 * on the token after the test.
 */
package com.tordafen.pkcs11.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.objects.find.ObjectAliasFactory;
import com.tordafen.pkcs11.objects.find.ObjectPattern;
import com.tordafen.pkcs11.objects.template.DefaultTemplateFactory;
import com.tordafen.pkcs11.objects.template.MapTemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateAttributeMap;
import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactory;
import com.tordafen.pkcs11.objects.wrap.Unwrapping;
import com.tordafen.pkcs11.objects.wrap.Wrapping;
import com.tordafen.pkcs11.objects.wrap.WrappedKey;
import com.tordafen.pkcs11.provider.SoftHsmToken;
import com.tordafen.pkcs11.provider.keys.TokenKey;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.keygenerators.TokenSecretKeyGeneration;
import com.tordafen.pkcs11.provider.keys.keypairgenerators.TokenKeyPairGeneration;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.LPSessionUtils;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.sec.SECObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Objects of the SoftHSM2 token: found by pattern, imported through the template factory, wrapped
 * to the token directory and unwrapped back.
 */
public class TokenObjectsTest {

	/**
	 * This is the data that signsAndVerifies signs on the token and verifies in software.
	 */
	private static final byte[] DATA = "Hello token".getBytes();
	/**
	 * The Bouncy Castle instance is used directly, without being registered. It verifies the
	 * token's signatures and builds the EC keys, so neither task depends on the token's own
	 * provider.
	 */
	private static final BouncyCastleProvider BC = new BouncyCastleProvider();

	private static SoftHsmToken softHsm;

	@BeforeClass
	public static void openToken() throws Exception {
		softHsm = new SoftHsmToken();
	}

	@AfterClass
	public static void closeToken() throws Exception {
		softHsm.close();
	}

	@Test
	public void patternsFindTheObjectsOfTheirAlias() throws Exception {
		final LPSession session = softHsm.token.getUserROSession();
		// Each full alias finds exactly its own object, and createAliases turns that object back
		// into the same alias. Object aliases name the EC algorithm "EC", not "ECDSA" as the key
		// entry aliases do.
		for (final String alias : Arrays.asList("pr(RSA):01", "pu(EC):02", "ce(X.509):02")) {
			assertEquals(Collections.singletonList(alias), ObjectAliasFactory.createAliases(ObjectPattern.find(alias, session)));
		}
		// A type followed by "#" and a label finds the single certificate that label matches.
		assertEquals(Collections.singletonList("ce(X.509):02"), ObjectAliasFactory.createAliases(ObjectPattern.find("ce#ec", session)));
		// Patterns separated by ";" have their results joined, here the private keys with ids 01
		// and 02.
		assertEquals(2, ObjectPattern.find("pr:01;pr:02", session).size());
		// An id followed by a label: an object must have both.
		assertEquals(Collections.singletonList("pr(EC):02"), ObjectAliasFactory.createAliases(ObjectPattern.find("pr:02#ec", session)));
		// The private key with id 01 has no label that "ec" matches, so nothing is found.
		assertEquals(0, ObjectPattern.find("pr:01#ec", session).size());
	}

	/**
	 * The signature is made on the token through its provider and checked by Bouncy Castle against
	 * the given public key. The method returns the verifier's result.
	 */
	private static boolean signsAndVerifies(final PrivateKey privateKey, final PublicKey publicKey, final String algorithm)
			throws Exception {
		final Signature signature = Signature.getInstance(algorithm, softHsm.token.getProvider());
		signature.initSign(privateKey);
		signature.update(DATA);
		final Signature verifier = Signature.getInstance(algorithm, BC);
		verifier.initVerify(publicKey);
		verifier.update(DATA);
		return verifier.verify(signature.sign());
	}

	@Test
	public void importsAJceRsaKeyPairWithItsCertificateAndAnEcKeyPair() throws Exception {
		// The RSA pair is generated in software by the default JCA provider, so it has to be
		// imported before the token can use it.
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		final KeyPair rsa = generator.generateKeyPair();
		// A self-signed certificate with serial 10, valid from now for one day (86400000 ms),
		// signed with the RSA private key.
		final X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				new X500Name("CN=Imported"), BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L),
				new X500Name("CN=Imported"), rsa.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(rsa.getPrivate())));

		// A P-256 scalar of 31 bytes, whose first byte is not a sign byte.
		final ECNamedCurveParameterSpec curve = ECNamedCurveTable.getParameterSpec("secp256r1");
		// 0x4C11 has 15 bits, so shifting it left by 232 puts its top bit at bit 246. The result
		// has 247 bits, which fit in 31 bytes led by 0x4C, and adding 0x2A sets the lowest byte.
		final BigInteger scalar = new BigInteger(1, new byte[] { 0x4C, 0x11 }).shiftLeft(232).add(BigInteger.valueOf(0x2A));
		final KeyFactory ecFactory = KeyFactory.getInstance("EC", BC);
		final ECPrivateKey ecPrivateKey = (ECPrivateKey) ecFactory.generatePrivate(new org.bouncycastle.jce.spec.ECPrivateKeySpec(scalar, curve));
		// The public point is the generator multiplied by the scalar, normalized to affine
		// coordinates, so it matches the private key.
		final ECPublicKey ecPublicKey = (ECPublicKey) ecFactory.generatePublic(
				new org.bouncycastle.jce.spec.ECPublicKeySpec(curve.getG().multiply(scalar).normalize(), curve));

		// The requirements, which set ids and attributes for each object class, are derived from
		// the token's info.
		final TemplateRequirementsFactory requirements = TemplateRequirementsFactories.newInstance(softHsm.token.getTokenInfo());
		final TemplateFactory templates = new DefaultTemplateFactory();
		// The JDK's own EC key leaves the curve out of its inner structure: the algorithm identifier gives it.
		final KeyPairGenerator jdkEc = KeyPairGenerator.getInstance("EC", "SunEC");
		jdkEc.initialize(new ECGenParameterSpec("secp256r1"));
		// The template's ECDSA params must be the DER encoding of the secp256r1 OID even for this
		// key, so the factory takes the curve from the key's algorithm identifier.
		assertArrayEquals(SECObjectIdentifiers.secp256r1.getEncoded(), templates.create(requirements.createECDSAPrivateKeyRequirements("0C03"),
				(ECPrivateKey) jdkEc.generateKeyPair().getPrivate()).getEcdsaParams().getByteArrayValue());
		final LPSession session = softHsm.token.getUserRWSession();
		// The RSA private key, public key and certificate share the id 0C01, which also ends the
		// alias of the entry found below. The EC pair gets the id 0C02 and no certificate.
		final RSAPrivateKey rsaPrivate = session.createObject(templates.create(requirements.createRSAPrivateKeyRequirements("0C01"),
				(java.security.interfaces.RSAPrivateKey) rsa.getPrivate()), RSAPrivateKey.class);
		final RSAPublicKey rsaPublic = session.createObject(templates.create(requirements.createRSAPublicKeyRequirements("0C01"),
				(java.security.interfaces.RSAPublicKey) rsa.getPublic()), RSAPublicKey.class);
		final X509PublicKeyCertificate nativeCertificate = session.createObject(templates.create(
				requirements.createX509PublicKeyCertificateRequirements("0C01"), certificate), X509PublicKeyCertificate.class);
		final ECDSAPrivateKey ecPrivate = session.createObject(templates.create(requirements.createECDSAPrivateKeyRequirements("0C02"),
				ecPrivateKey), ECDSAPrivateKey.class);
		final ECDSAPublicKey ecPublic = session.createObject(templates.create(requirements.createECDSAPublicKeyRequirements("0C02"),
				ecPublicKey), ECDSAPublicKey.class);
		// The finally block destroys all five created objects even when an assertion fails.
		try {
			LPKeyEntry imported = null;
			// The entries are listed again after the import, and the imported entry is the one
			// whose certificate equals the generated certificate.
			for (final LPKeyEntry entry : softHsm.token.refreshKeyEntries()) {
				if (entry.getCertificate().equals(certificate)) {
					imported = entry;
				}
			}
			assertEquals("pr(RSA):0C01", imported.getAlias());
			// The imported private key signs on the token, and the original JCE public key
			// verifies that signature.
			assertTrue(signsAndVerifies(imported.getPrivateKey(), rsa.getPublic(), "SHA256withRSA"));
			// The EC private key has no certificate here, so it is wrapped directly as a
			// TokenPrivateKey instead of being taken from an entry.
			assertTrue(signsAndVerifies(new TokenPrivateKey(softHsm.token, ecPrivate), ecPublicKey, "SHA256withECDSA"));
		} finally {
			LPSessionUtils.destroyObjects(session, rsaPrivate, rsaPublic, nativeCertificate, ecPrivate, ecPublic);
		}
	}

	@Test
	public void wrapsAnAesKeyToTheTokenDirectoryAndUnwrapsItBack() throws Exception {
		// Each attribute key names an object class and an attribute. Public keys may wrap, private
		// keys may unwrap, and secret keys are extractable, which lets the AES key be wrapped.
		final TemplateAttributeMap attributes = new TemplateAttributeMap();
		for (final String attribute : new String[] { "PublicKey.Wrap", "PrivateKey.Unwrap", "SecretKey.Extractable" }) {
			attributes.put(attribute, "true");
		}
		// The RSA modulus is set to 2048 bits, so each wrapped key is 256 bytes long.
		attributes.put("RSAPublicKey.ModulusBits", "2048");
		final MapTemplateFactory templates = new MapTemplateFactory(attributes);
		// created registers both RSA keys, and the AES key below, so that destroyCreated in the
		// finally block removes them.
		final KeyPair rsa = softHsm.created(TokenKeyPairGeneration.generate(softHsm.token, "RSA", templates));
		final AESSecretKey aes = (AESSecretKey) ((TokenKey<?>) softHsm.created(
				TokenSecretKeyGeneration.generate(softHsm.token, "AES", templates))).getNativeKey();
		final Key rsaPublic = ((TokenKey<?>) rsa.getPublic()).getNativeKey();
		final Key rsaPrivate = ((TokenKey<?>) rsa.getPrivate()).getNativeKey();

		// The AES key is wrapped with the RSA public key and written to a file in the token
		// directory, whose File is returned.
		final File file = Wrapping.wrapToFile(softHsm.token, rsaPublic, aes);
		Key unwrapped = null;
		try {
			// Reading the file returns the wrapped bytes together with a key template that
			// describes the wrapped key.
			final WrappedKey read = softHsm.token.getTokenDirectory().readWrappedKey(new InputFileSource(file));
			final AESSecretKey template = (AESSecretKey) read.getKey();
			// 256 bytes is the output size of RSA with a 2048-bit modulus (2048 / 8).
			assertEquals(256, read.getData().length);
			// The template keeps the original key's id, its extractable flag and its check value.
			assertArrayEquals(aes.getId().getByteArrayValue(), template.getId().getByteArrayValue());
			assertTrue(template.getExtractable().getBooleanValue());
			assertArrayEquals(aes.getCheckValue().getByteArrayValue(), template.getCheckValue().getByteArrayValue());

			// SoftHSM2 takes a CKA_CHECK_VALUE in an unwrap template only when it is empty.
			template.getCheckValue().setByteArrayValue(new byte[0]);
			// The changed template is written back through the token directory before unwrap reads
			// the file.
			softHsm.token.getTokenDirectory().writeWrappedKey(rsaPublic, read);
			// Unwrapping with the RSA private key creates a new native AES key on the token from
			// the file.
			unwrapped = Unwrapping.unwrap(softHsm.token, file, rsaPrivate);
			assertTrue(unwrapped instanceof AESSecretKey);
			// The unwrapped key takes the original key's label from the template.
			assertArrayEquals(aes.getLabel().getCharArrayValue(), unwrapped.getLabel().getCharArrayValue());
			assertTrue(((AESSecretKey) unwrapped).getExtractable().getBooleanValue());
		} finally {
			file.delete();
			// Only goes when no other file is left in the token directory.
			file.getParentFile().delete();
			// The unwrapped key is destroyed only if unwrapping got far enough to create it; the
			// generated keys are removed separately by destroyCreated.
			if (unwrapped != null) {
				LPSessionUtils.destroyObjects(softHsm.token, unwrapped);
			}
			softHsm.destroyCreated();
		}
	}
}
