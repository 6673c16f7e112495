/*
 * Checks that the signature, key factory and key pair generator configurators register
 * implementation classes and aliases on a fresh provider, skip an unknown service name, and honour
 * a filter that refuses a class. The first test also signs through a registered service and
 * verifies with the JDK, so the registration is shown to work, not just to exist.
 */
package com.tordafen.commons.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordafen.commons.provider.keys.KeyFactoryConfigurators;
import com.tordafen.commons.provider.keys.KeyPairGeneratorConfigurators;
import com.tordafen.commons.provider.signatures.SignatureConfigurators;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Signature;

import org.junit.Test;

public class ServiceConfiguratorsTest {

	private static final String BC = "org.bouncycastle.jcajce.provider.asymmetric.";
	private static final String SHA256_RSA = BC + "rsa.DigestSignatureSpi$SHA256";
	private static final String SHA384_RSA = BC + "rsa.DigestSignatureSpi$SHA384";

	private static Provider newProvider() {
		return new SecurityProvider("TEST", "1.0", "test") {
			private static final long serialVersionUID = 1L;
		};
	}

	/**
	 * Takes service names and class names alternately, e.g. ("DH", class) gives one entry; an odd
	 * count indexes past the end and throws.
	 */
	private static Implementations implementations(final String... serviceAndClass) {
		final Implementations implementations = new Implementations();
		for (int i = 0; i < serviceAndClass.length; i += 2) {
			implementations.put(serviceAndClass[i], serviceAndClass[i + 1]);
		}
		return implementations;
	}

	@Test
	public void configuratorsRegisterServicesAndAliases() throws Exception {
		final Provider provider = newProvider();
		// NoSuchService is paired with a real class to show that an unknown service name is not
		// registered even when its class exists.
		SignatureConfigurators.configure(provider, implementations("SHA256withRSA", SHA256_RSA, "NoSuchService", SHA384_RSA));
		KeyFactoryConfigurators.configure(provider, implementations("ECDSA", BC + "ec.KeyFactorySpi$EC"));
		KeyPairGeneratorConfigurators.configure(provider, implementations("DH", BC + "dh.KeyPairGeneratorSpi"));

		// Numeric aliases resolve to the registered EC key factory: one checked by class name, the
		// OID.-prefixed one by its algorithm name EC.
		assertEquals(BC + "ec.KeyFactorySpi$EC", provider.getService("KeyFactory", "1.3.132.1.14.2").getClassName());
		assertEquals("EC", provider.getService("KeyFactory", "OID.1.3.133.16.840.63.0.3").getAlgorithm());
		// DiffieHellman is looked up as an alias of the DH generator.
		assertEquals(BC + "dh.KeyPairGeneratorSpi", provider.getService("KeyPairGenerator", "DiffieHellman").getClassName());
		assertNull(provider.getService("Signature", "NoSuchService"));

		// The OID alias reaches a working SHA256withRSA that the JDK verifies.
		final KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		final byte[] data = "data".getBytes(StandardCharsets.UTF_8);
		final Signature signer = Signature.getInstance("1.2.840.113549.1.1.11", provider);
		assertEquals(provider, signer.getProvider());
		signer.initSign(keyPair.getPrivate());
		signer.update(data);
		// Verification uses the JDK's own SunRsaSign provider, so the check does not rest on the
		// provider under test.
		final Signature verifier = Signature.getInstance("SHA256withRSA", "SunRsaSign");
		verifier.initVerify(keyPair.getPublic());
		verifier.update(data);
		assertTrue(verifier.verify(signer.sign()));
	}

	@Test
	public void refusedImplementationIsNotRegistered() {
		final Provider provider = newProvider();
		SignatureConfigurators.configure(provider, implementations("SHA256withRSA", SHA256_RSA, "SHA384withRSA", SHA384_RSA),
				implementation -> !implementation.equals(SHA384_RSA));

		// The filter refuses only the SHA-384 class, so SHA256withRSA stays reachable through the
		// OID.-prefixed form of the alias used above, while the refused service is absent under
		// both its name and its numeric name.
		assertNotNull(provider.getService("Signature", "OID.1.2.840.113549.1.1.11"));
		assertNull(provider.getService("Signature", "SHA384withRSA"));
		assertNull(provider.getService("Signature", "1.2.840.113549.1.1.12"));
	}

}
