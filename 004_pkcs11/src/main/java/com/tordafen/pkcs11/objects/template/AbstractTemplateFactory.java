/*
 * Builds IAIK PKCS#11 object templates for RSA and EC key pairs, AES and DES secret keys, X.509
 * certificates and data objects from requirement objects, and leaves it to subclasses to turn each
 * requirement into text through the two getValue methods. Each create method makes a new template
 * and runs a fixed series of define steps. Each step asks getValue for one named attribute and
 * parses and sets that attribute only when usable text comes back. Any failure is wrapped in
 * TemplateException. The overloads that also take a Java key or certificate first build the
 * requirement-driven template, then check the algorithm name and overwrite the key or certificate
 * material with values read from its DER encoding through Bouncy Castle.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.i18n.PKCS11Formatter;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.Certificate;
import iaik.pkcs.pkcs11.objects.CharArrayAttribute;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.DateAttribute;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.Storage;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

/**
 * Declares no fields, so all attribute text comes from the subclass's getValue on each call.
 */
public abstract class AbstractTemplateFactory implements TemplateFactory {

	protected AbstractTemplateFactory() {}
	
	/**
	 * Builds the requirement-driven template first and then fills every RSA component from the
	 * key, replacing whatever the requirements set for those attributes. Only the exact,
	 * case-sensitive algorithm name RSA is accepted.
	 */
	@Override
	public RSAPrivateKey create(RSAPrivateKeyRequirements requirements, java.security.interfaces.RSAPrivateKey privateKey) throws TemplateException {
		final RSAPrivateKey template = this.create(requirements);
		
		String algorithm = privateKey.getAlgorithm();
		if(algorithm.equals("RSA")) {
			try {
				// getEncoded gives a PKCS#8 PrivateKeyInfo, and parsePrivateKey reads the PKCS#1
				// RSAPrivateKey inside it. That exposes all eight CRT fields, not only the modulus
				// and private exponent that the Java interface offers.
				byte[] encoded = privateKey.getEncoded();
				ASN1Sequence seq = readSequence(encoded);
				PrivateKeyInfo privateKeyInfo = PrivateKeyInfo.getInstance(seq);
				org.bouncycastle.asn1.pkcs.RSAPrivateKey structure = org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(privateKeyInfo.parsePrivateKey());
				
				// Each component drops its 0x00 sign byte, so a 1024-bit prime whose top bit is
				// set arrives as 129 bytes and is stored as 128.
				template.getCoefficient().setByteArrayValue(removeTrailingZero(structure.getCoefficient()));
				template.getExponent1().setByteArrayValue(removeTrailingZero(structure.getExponent1()));
				template.getExponent2().setByteArrayValue(removeTrailingZero(structure.getExponent2()));
				template.getModulus().setByteArrayValue(removeTrailingZero(structure.getModulus()));
				template.getPrime1().setByteArrayValue(removeTrailingZero(structure.getPrime1()));
				template.getPrime2().setByteArrayValue(removeTrailingZero(structure.getPrime2()));
				template.getPrivateExponent().setByteArrayValue(removeTrailingZero(structure.getPrivateExponent()));
				
				// The public exponent skips removeTrailingZero and keeps BigInteger's
				// two's-complement bytes. 65537 is stored as the three bytes 01 00 01.
				template.getPublicExponent().setByteArrayValue(structure.getPublicExponent().toByteArray());
			} catch(Exception e) {
				// Any parse, cast or encoding failure is rethrown with its message and the
				// original exception as cause.
				throw new TemplateException(e.getMessage(), e);
			}
		} else {
			// No key material has been set at this point; the requirement-driven template only
			// supplies its class name for the message.
			throw new TemplateException(createInvalidAlgorithmMessage(template, algorithm));
		}
		return template;
	}

	/**
	 * Returns a template carrying only attributes taken from the requirements, with no key
	 * material.
	 */
	@Override
	public RSAPrivateKey create(RSAPrivateKeyRequirements requirements) throws TemplateException {
		final RSAPrivateKey template = new RSAPrivateKey();

		this.definePrivateKey(requirements, template);

		return template;
	}

	/**
	 * After the requirement-driven template is built, the modulus and public exponent are
	 * overwritten from the Java key, so a public exponent given in the requirements is replaced.
	 */
	@Override
	public RSAPublicKey create(RSAPublicKeyRequirements requirements, java.security.interfaces.RSAPublicKey publicKey) throws TemplateException {
		final RSAPublicKey template = this.create(requirements);
		
		String algorithm = publicKey.getAlgorithm();
		if(algorithm.equals("RSA")) {
			try {
				BigInteger modulus = publicKey.getModulus();
				byte[] modulusWithoutTrailingZero = removeTrailingZero(modulus);
				template.getModulus().setByteArrayValue(modulusWithoutTrailingZero);
				template.getPublicExponent().setByteArrayValue(publicKey.getPublicExponent().toByteArray());
				// Marking modulus bits as not present drops any value
				// defineRSAPublicKeyModulusBits set from the requirements, since the template now
				// carries the modulus itself.
				template.getModulusBits().setPresent(false);
			} catch (Exception e) {
				throw new TemplateException(e.getMessage(), e);
			}
		} else {
			throw new TemplateException(createInvalidAlgorithmMessage(template, algorithm));
		}
		return template;
	}

	/**
	 * Unlike the private-key path, this also reads the public exponent as hex and the modulus bits
	 * from the requirements, after the shared public-key attributes.
	 */
	@Override
	public RSAPublicKey create(RSAPublicKeyRequirements requirements) throws TemplateException {
		final RSAPublicKey template = new RSAPublicKey();
		try {			
			this.definePublicKey(requirements, template);
			
			this.defineRSAPublicKeyPublicExponent(requirements, template);
			this.defineRSAPublicKeyModulusBits(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}

		return template;
	}
	
	/**
	 * Accepts only the algorithm name EC. The curve parameters and the private value are read from
	 * the PKCS#8 encoding, with parsePrivateKey giving the inner SEC1 ECPrivateKey.
	 */
	@Override
	public ECDSAPrivateKey create(ECDSAPrivateKeyRequirements requirements, ECPrivateKey privateKey) throws TemplateException {
		final ECDSAPrivateKey template = this.create(requirements);
		
		String algorithm = privateKey.getAlgorithm();
		if(algorithm.equals("EC")) {
			try {
				byte[] encoded = privateKey.getEncoded();
				ASN1Sequence seq = readSequence(encoded);
				PrivateKeyInfo privateKeyInfo = PrivateKeyInfo.getInstance(seq);
				org.bouncycastle.asn1.sec.ECPrivateKey structure = org.bouncycastle.asn1.sec.ECPrivateKey.getInstance(privateKeyInfo.parsePrivateKey());
				// The curve parameters come from inside the SEC1 ECPrivateKey structure. If that
				// optional field is absent, they are taken from the PKCS#8 algorithm identifier.
				template.getEcdsaParams().setByteArrayValue((structure.getParametersObject() != null ? structure.getParametersObject() : privateKeyInfo.getPrivateKeyAlgorithm().getParameters()).toASN1Primitive().getEncoded());
				// The private scalar loses its 0x00 sign byte like the RSA components. A 32-byte
				// scalar whose top bit is set arrives as 33 bytes and is stored as 32.
				template.getValue().setByteArrayValue(removeTrailingZero(structure.getKey()));
				
			} catch(Exception e) {
				throw new TemplateException(e.getMessage(), e);
			}
			
		} else {
			throw new TemplateException(createInvalidAlgorithmMessage(template, algorithm));
		}
		
		return template;
	}

	@Override
	public ECDSAPrivateKey create(ECDSAPrivateKeyRequirements requirements) throws TemplateException {
		final ECDSAPrivateKey template = new ECDSAPrivateKey();
		
		this.definePrivateKey(requirements, template);
		
		return template;
	}

	/**
	 * Reads the X.509 SubjectPublicKeyInfo from getEncoded, which is a SEQUENCE of an
	 * AlgorithmIdentifier SEQUENCE and a BIT STRING holding the point.
	 */
	@Override
	public ECDSAPublicKey create(ECDSAPublicKeyRequirements requirements, ECPublicKey publicKey) throws TemplateException {
		final ECDSAPublicKey template = this.create(requirements);
		
		String algorithm = publicKey.getAlgorithm();
		if(algorithm.equals("EC")) {
			try {
				byte[] encoded = publicKey.getEncoded();
				
				ASN1Sequence seq = readSequence(encoded);
				// Element 0 is the AlgorithmIdentifier, and its element 1 is the curve parameter.
				// Because it is cast to an OID, only named curves pass; explicit parameters fail
				// the cast and surface as TemplateException.
				ASN1Sequence subSeq = (ASN1Sequence) seq.getObjectAt(0);
				
				ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) subSeq.getObjectAt(1); 
				// The OID is stored DER-encoded, tag 06 plus its length, replacing any ECDSAParams
				// set from the requirements.
				template.getEcdsaParams().setByteArrayValue(oid.getEncoded());
				
				ASN1BitString valueString = (ASN1BitString) seq.getObjectAt(1);
				
				// The point bytes are wrapped in a DER OCTET STRING. An uncompressed P-256 point
				// of 65 bytes starting 04 becomes 67 bytes: 04 41 followed by the point.
				DEROctetString octetString = new DEROctetString(valueString.getBytes());
				template.getEcPoint().setByteArrayValue(octetString.getEncoded());
			} catch (Exception e) {
				throw new TemplateException(e.getMessage(), e);
			}
		} else {
			throw new TemplateException(createInvalidAlgorithmMessage(template, algorithm));
		}
		
		return template;
	}

	/**
	 * Sets the shared public-key attributes plus ECDSAParams from a dotted OID in the
	 * requirements; no point is set here.
	 */
	@Override
	public ECDSAPublicKey create(ECDSAPublicKeyRequirements requirements) throws TemplateException {
		final ECDSAPublicKey template = new ECDSAPublicKey();
		
		try {
			this.definePublicKey(requirements, template);
			this.defineECDSAPublicKeyECDSAParams(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);	
		}
		
		return template;
	}

	/**
	 * Shared attribute sequence for private keys. defineKeyId must run first because the id text
	 * it returns feeds the default label: id 0A1B on an RSAPrivateKey offers RSAPrivateKey_0A1B to
	 * getValue as the label default.
	 */
	private void definePrivateKey(PrivateKeyRequirements requirements, PrivateKey template) throws TemplateException {
		try {
			String id = this.defineKeyId(requirements, template);
			this.defineStorageLabel(requirements, template, this.generateId(template.getClass(), id));
			this.defineStorageToken(requirements, template);
			this.defineStoragePrivate(requirements, template);
			this.defineKeyStartDate(requirements, template);
			this.defineKeyEndDate(requirements, template);
			this.defineKeyDerive(requirements, template);
			this.definePrivateKeySign(requirements, template);
			this.definePrivateKeySignRecover(requirements, template);
			this.definePrivateKeyDecrypt(requirements, template);
			this.definePrivateKeyWrapWithTrusted(requirements, template);
			this.definePrivateKeyUnwrap(requirements, template);
			this.definePrivateKeyAlwaysAuthenticate(requirements, template);
			this.definePrivateKeyExtractable(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}
	}

	/**
	 * Same order and id-to-label link as definePrivateKey, with the public-key usage flags in
	 * place of the private ones.
	 */
	private void definePublicKey(PublicKeyRequirements requirements, PublicKey template) throws TemplateException {
		try {
			String id = this.defineKeyId(requirements, template);
			this.defineStorageLabel(requirements, template, this.generateId(template.getClass(), id));
			this.defineStorageToken(requirements, template);
			this.defineStoragePrivate(requirements, template);
			this.defineKeyStartDate(requirements, template);
			this.defineKeyEndDate(requirements, template);
			this.defineKeyDerive(requirements, template);
			this.definePublicKeyVerify(requirements, template);
			this.definePublicKeyVerifyRecover(requirements, template);
			this.definePublicKeyEncrypt(requirements, template);
			this.definePublicKeyWrap(requirements, template);
			this.definePublicKeyTrusted(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}
	}


	/**
	 * Each usage-flag step passes a Type.Attribute name to defineBooleanAttribute, and the
	 * subclass's getValue uses that name to find the requirement.
	 */
	private void definePrivateKeySign(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.Sign", requirements.getSign(), template.getSign());
	}

	private void definePrivateKeySignRecover(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.SignRecover", requirements.getSignRecover(), template.getSignRecover());
	}

	private void definePrivateKeyDecrypt(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.Decrypt", requirements.getDecrypt(), template.getDecrypt());
	}

	private void definePrivateKeyWrapWithTrusted(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.WrapWithTrusted", requirements.getWrapWithTrusted(), template.getWrapWithTrusted());
	}

	private void definePrivateKeyUnwrap(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.Unwrap", requirements.getUnwrap(), template.getUnwrap());
	}

	private void definePrivateKeyAlwaysAuthenticate(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.AlwaysAuthenticate", requirements.getAlwaysAuthenticate(), template.getAlwaysAuthenticate());
	}

	private void definePrivateKeyExtractable(PrivateKeyRequirements requirements, PrivateKey template) {
		this.defineBooleanAttribute("PrivateKey.Extractable", requirements.getExtractable(), template.getExtractable());
	}

	private void definePublicKeyVerify(PublicKeyRequirements requirements, PublicKey template) {
		this.defineBooleanAttribute("PublicKey.Verify", requirements.getVerify(), template.getVerify());
	}

	private void definePublicKeyVerifyRecover(PublicKeyRequirements requirements, PublicKey template) {
		this.defineBooleanAttribute("PublicKey.VerifyRecover", requirements.getVerifyRecover(), template.getVerifyRecover());
	}

	private void definePublicKeyEncrypt(PublicKeyRequirements requirements, PublicKey template) {
		this.defineBooleanAttribute("PublicKey.Encrypt", requirements.getEncrypt(), template.getEncrypt());
	}

	private void definePublicKeyWrap(PublicKeyRequirements requirements, PublicKey template) {
		this.defineBooleanAttribute("PublicKey.Wrap", requirements.getWrap(), template.getWrap());
	}

	private void definePublicKeyTrusted(PublicKeyRequirements requirements, PublicKey template) {
		this.defineBooleanAttribute("PublicKey.Trusted", requirements.getTrusted(), template.getTrusted());
	}

	/**
	 * The public exponent comes as hex text and is stored as its decoded bytes.
	 */
	private void defineRSAPublicKeyPublicExponent(RSAPublicKeyRequirements requirements, RSAPublicKey template) {
		this.defineHexEncodedByteArrayAttribute("RSAPublicKey.PublicExponent", requirements.getPublicExponent(), template.getPublicExponent());
	}

	/**
	 * Parsed as a decimal long, so the requirement 2048 sets 2048.
	 */
	private void defineRSAPublicKeyModulusBits(RSAPublicKeyRequirements requirements, RSAPublicKey template) {
		this.defineLongAttribute("RSAPublicKey.ModulusBits", requirements.getModulusBits(), template.getModulusBits());
	}

	/**
	 * Takes a dotted OID string rather than hex and stores its DER encoding.
	 */
	private void defineECDSAPublicKeyECDSAParams(ECDSAPublicKeyRequirements requirements, ECDSAPublicKey template) throws IOException {
		this.defineHexEncodedDERObjectIdentifierByteArrayAttribute("ECDSAPublicKey.ECDSAParams", requirements.getECDSAParams(), template.getEcdsaParams());
	}

	/**
	 * Adds the value length on top of the shared secret-key attributes.
	 */
	@Override
	public AESSecretKey create(AESSecretKeyRequirements requirements) throws TemplateException {
		AESSecretKey template = new AESSecretKey();
		
		try {
			template = new AESSecretKey();
			
			this.defineSecretKey(requirements, template);
			this.defineAESSecretKeyLength(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);		
		}
		
		return template;
	}

	/**
	 * The DES, DES2 and DES3 templates carry only the shared secret-key attributes; none of them
	 * sets a length.
	 */
	@Override
	public DESSecretKey create(DESSecretKeyRequirements requirements) throws TemplateException {
		final DESSecretKey template = new DESSecretKey();

		this.defineSecretKey(requirements, template);

		return template;
	}

	@Override
	public DES2SecretKey create(DES2SecretKeyRequirements requirements) throws TemplateException {
		final DES2SecretKey template = new DES2SecretKey();

		this.defineSecretKey(requirements, template);

		return template;
	}

	@Override
	public DES3SecretKey create(DES3SecretKeyRequirements requirements) throws TemplateException {
		final DES3SecretKey template = new DES3SecretKey();

		this.defineSecretKey(requirements, template);

		return template;
	}

	/**
	 * Same id-then-label order as the key-pair paths. Secret keys carry the usage flags of both
	 * sides (sign and verify, encrypt and decrypt, wrap and unwrap) plus trusted and extractable.
	 */
	private void defineSecretKey(SecretKeyRequirements requirements, SecretKey template) throws TemplateException {
		try {
			String id = this.defineKeyId(requirements, template);
			this.defineStorageLabel(requirements, template, this.generateId(template.getClass(), id));
			this.defineStorageToken(requirements, template);
			this.defineStoragePrivate(requirements, template);
			this.defineKeyStartDate(requirements, template);
			this.defineKeyEndDate(requirements, template);
			this.defineKeyDerive(requirements, template);
			this.defineSecretKeySign(requirements, template);
			this.defineSecretKeyVerify(requirements, template);
			this.defineSecretKeyEncrypt(requirements, template);
			this.defineSecretKeyDecrypt(requirements, template);
			this.defineSecretKeyWrap(requirements, template);
			this.defineSecretKeyWrapWithTrusted(requirements, template);
			this.defineSecretKeyUnwrap(requirements, template);
			this.defineSecretKeyTrusted(requirements, template);
			this.defineSecretKeyExtractable(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}
	}


	private void defineSecretKeySign(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Sign", requirements.getSign(), template.getSign());
	}

	private void defineSecretKeyVerify(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Verify", requirements.getVerify(), template.getVerify());
	}

	private void defineSecretKeyEncrypt(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Encrypt", requirements.getEncrypt(), template.getEncrypt());
	}

	private void defineSecretKeyDecrypt(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Decrypt", requirements.getDecrypt(), template.getDecrypt());
	}

	private void defineSecretKeyWrap(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Wrap", requirements.getWrap(), template.getWrap());
	}

	private void defineSecretKeyWrapWithTrusted(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.WrapWithTrusted", requirements.getWrapWithTrusted(), template.getWrapWithTrusted());
	}

	private void defineSecretKeyUnwrap(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Unwrap", requirements.getUnwrap(), template.getUnwrap());
	}

	private void defineSecretKeyTrusted(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Trusted", requirements.getTrusted(), template.getTrusted());
	}

	private void defineSecretKeyExtractable(SecretKeyRequirements requirements, SecretKey template) {
		this.defineBooleanAttribute("SecretKey.Extractable", requirements.getExtractable(), template.getExtractable());
	}

	/**
	 * Parsed with Long.parseLong into ValueLen, so the requirement text 32 becomes 32.
	 */
	private void defineAESSecretKeyLength(AESSecretKeyRequirements requirements, AESSecretKey template) {
		this.defineLongAttribute("AESSecretKey.ValueLen", requirements.getLength(), template.getValueLen());
	}

	/**
	 * Returns the raw requirement text rather than the decoded bytes, so the default label shows
	 * the id as written.
	 */
	private String defineKeyId(KeyRequirements requirements, Key template) {
		return this.defineHexEncodedByteArrayAttribute("Key.Id", requirements.getId(), template.getId());
	}

	/**
	 * A ParseException from the date text propagates and is wrapped by the calling define
	 * sequence.
	 */
	private void defineKeyStartDate(KeyRequirements requirements, Key template) throws ParseException {
		this.defineDateAttribute("Key.StartDate", requirements.getStartDate(), template.getStartDate());
	}

	private void defineKeyEndDate(KeyRequirements requirements, Key template) throws ParseException {
		this.defineDateAttribute("Key.EndDate", requirements.getEndDate(), template.getEndDate());
	}

	private void defineKeyDerive(KeyRequirements requirements, Key template) {
		this.defineBooleanAttribute("Key.Derive", requirements.getDerive(), template.getDerive());
	}
	
	/**
	 * Attributes from the requirements are set first; subject, issuer and value then take the DER
	 * bytes of the certificate. Because the one-argument create runs inside this try, its
	 * TemplateException is wrapped in a second one carrying the same message.
	 */
	@Override
	public X509PublicKeyCertificate create(X509PublicKeyCertificateRequirements requirements, X509Certificate certificate) throws TemplateException {
		X509PublicKeyCertificate template = null;
		
		try {
			template = this.create(requirements);
			
			template.getSubject().setByteArrayValue(certificate.getSubjectX500Principal().getEncoded());
			template.getIssuer().setByteArrayValue(certificate.getIssuerX500Principal().getEncoded());
			template.getValue().setByteArrayValue(certificate.getEncoded());
			
			// The serial is stored as a full DER INTEGER, tag and length included. Serial 1
			// becomes 02 01 01, and a serial whose top bit is set gains a leading 00 byte.
			template.getSerialNumber().setByteArrayValue(new ASN1Integer(certificate.getSerialNumber()).getEncoded());
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}
		
		return template;
	}

	/**
	 * Uses its own id step, so the certificate id feeds the default label
	 * X509PublicKeyCertificate_ followed by the id, just as a key id does.
	 */
	public X509PublicKeyCertificate create(X509PublicKeyCertificateRequirements requirements) throws TemplateException {
		X509PublicKeyCertificate template = null;
	
		try {
			template = new X509PublicKeyCertificate();

			String id = this.defineX509PublicKeyCertificateId(requirements, template);
			this.defineStorageLabel(requirements, template, this.generateId(template.getClass(), id));
			this.defineStorageToken(requirements, template);
			this.defineStoragePrivate(requirements, template);
			this.defineCertificateTrusted(requirements, template);
			// The category is parsed as a decimal long.
			this.defineCertificateCertificateCategory(requirements, template);
			this.defineCertificateStartDate(requirements, template);
			this.defineCertificateEndDate(requirements, template);
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);		
		}

		return template;
	}

	private String defineX509PublicKeyCertificateId(X509PublicKeyCertificateRequirements requirements, X509PublicKeyCertificate certificate) {
		return this.defineHexEncodedByteArrayAttribute("X509PublicKeyCertificate.Id", requirements.getId(), certificate.getId());
	}

	private	void defineCertificateTrusted(CertificateRequirements requirements, Certificate certificate) {
		this.defineBooleanAttribute("Certificate.Trusted", requirements.getTrusted(), certificate.getTrusted());
	}

	private void defineCertificateCertificateCategory(CertificateRequirements requirements, Certificate certificate) {
		this.defineLongAttribute("Certificate.CertificateCategory", requirements.getCertificateCategory(), certificate.getCertificateCategory());
	}
	
	private void defineCertificateStartDate(CertificateRequirements requirements, Certificate certificate) throws ParseException {
		this.defineDateAttribute("Certificate.StartDate", requirements.getStartDate(), certificate.getStartDate());
	}
	
	private void defineCertificateEndDate(CertificateRequirements requirements, Certificate certificate) throws ParseException {
		this.defineDateAttribute("Certificate.EndDate", requirements.getEndDate(), certificate.getEndDate());
	}

	/**
	 * Data objects have no id. The application name from dataObject is the default both for the
	 * label, as Data_ followed by the name, and for the application attribute.
	 */
	@Override
	public Data create(DataRequirements requirements, DataObject dataObject) throws TemplateException {
		Data template = null;
		
		try {
			template = new Data();
			
			this.defineStorageLabel(requirements, template, this.generateId(template.getClass(), dataObject.getApplication()));
			this.defineStorageToken(requirements, template);
			this.defineStoragePrivate(requirements, template);
			this.defineDataApplication(requirements, template, dataObject.getApplication());
			// ObjectID comes from a dotted OID string in the requirements.
			this.defineDataObjectID(requirements, template);
			
			// The value is set straight from dataObject with no parsing, and no requirement is
			// consulted for it.
			template.getValue().setByteArrayValue(dataObject.getValue());
			
		} catch (Exception e) {
			throw new TemplateException(e.getMessage(), e);
		}
		
		return template;
				
	}
	
	private void defineDataApplication(DataRequirements requirements, Data template, String defaultValue) {
		this.defineCharArrayAttribute("Data.Application", requirements.getApplication(), template.getApplication(), defaultValue);
	}
	
	private void defineDataObjectID(DataRequirements requirements, Data template) throws IOException {
		this.defineHexEncodedDERObjectIdentifierByteArrayAttribute("Data.ObjectID", requirements.getObjectID(), template.getObjectID());
	}
	
	/**
	 * The default is handed to getValue, so the subclass decides when it takes the place of the
	 * requirement.
	 */
	private void defineStorageLabel(StorageRequirements requirements, Storage template, String defaultValue) {
		this.defineCharArrayAttribute("Storage.Label", requirements.getLabel(), template.getLabel(), defaultValue);
	}
	
	private void defineStorageToken(StorageRequirements requirements, Storage template) {
		this.defineBooleanAttribute("Storage.Token", requirements.getToken(), template.getToken());
	}
	
	private void defineStoragePrivate(StorageRequirements requirements, Storage template) {
		this.defineBooleanAttribute("Storage.Private", requirements.getPrivate(), template.getPrivate());
	}
	
	/**
	 * Returns the text itself, not the bytes, or whatever getValue gave when nothing was set, so
	 * callers can build labels from it.
	 */
	private String defineHexEncodedByteArrayAttribute(String attributeName, AttributeValue attributeRequirement, ByteArrayAttribute attribute) {
		String value = this.getValue(attributeName, attributeRequirement);
		
		// When the check rejects the text, the attribute is left as the template constructor made
		// it.
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			attribute.setByteArrayValue(BinaryCodecs.HEX.decode(value));
		}
		
		return value;
	}
	
	private String defineHexEncodedDERObjectIdentifierByteArrayAttribute(String attributeName, AttributeValue attributeRequirement, ByteArrayAttribute attribute) throws IOException {
		String value = this.getValue(attributeName, attributeRequirement);
		
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			// Expects dotted-decimal text. 1.2.3 encodes as 06 02 2A 03, with the first two arcs
			// combined as 40 times 1 plus 2. Malformed text makes the constructor throw, and the
			// enclosing create wraps the exception.
			ASN1ObjectIdentifier objectIdentifier = new ASN1ObjectIdentifier(value);
			
			attribute.setByteArrayValue(objectIdentifier.getEncoded());
		}
		
		return value;
	}
	
	private void defineCharArrayAttribute(String attributeName, AttributeValue attributeRequirement, CharArrayAttribute attribute, String defaultValue) {
		String value = this.getValue(attributeName, attributeRequirement, defaultValue);
		
		// Text the check rejects leaves the attribute unset instead of storing an empty char
		// array.
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			attribute.setCharArrayValue(value.toCharArray());
		}
	}
	
	private void defineLongAttribute(String attributeName, AttributeValue attributeRequirement, LongAttribute attribute) {
		String value = this.getValue(attributeName, attributeRequirement);
		
		// Long.parseLong accepts only plain decimal. 2048 works, while 2048 with a trailing space
		// or 0x800 throws NumberFormatException, which the enclosing create wraps.
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			attribute.setLongValue(Long.parseLong(value));
		}
	}

	private void defineBooleanAttribute(String attributeName, AttributeValue attributeRequirement, BooleanAttribute attribute) {
		String value = this.getValue(attributeName, attributeRequirement);
		
		// Boolean.parseBoolean never throws. TRUE in any letter case gives true, and any other
		// text, such as yes or 1, gives false.
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			attribute.setBooleanValue(Boolean.parseBoolean(value));
		}
	}
	
	private void defineDateAttribute(String attributeName, AttributeValue attributeRequirement, DateAttribute attribute) throws ParseException {
		String value = this.getValue(attributeName, attributeRequirement);
		
		if(ValidationUtils.isStringNotNullAndNotEmpty(value)) {
			// The date format is whatever PKCS11Formatter.parseDate accepts, and its
			// ParseException reaches the define sequence.
			attribute.setDateValue(PKCS11Formatter.parseDate(value));
		}
	}
	
	/**
	 * Uses the simple class name, so RSAPrivateKey with suffix 01 gives RSAPrivateKey_01. A null
	 * suffix is concatenated as the text null.
	 */
	private String generateId(Class<? extends iaik.pkcs.pkcs11.objects.Object> templateClass, String suffix) {
		return templateClass.getSimpleName() + "_" + suffix;
	}

	/**
	 * Subclass contract: resolve the requirement for the named attribute to text. Returning text
	 * the validation check rejects leaves that attribute unset.
	 */
	protected abstract String getValue(String attributeName, AttributeValue attributeRequirement);
	/**
	 * Used only for the char-array attributes, label and application, which receive a computed
	 * default.
	 */
	protected abstract String getValue(String attributeName, AttributeValue attributeRequirement, String defaultValue);

	/**
	 * Drops the leading 0x00 sign byte of the big-endian two's-complement form, and keeps any other
	 * array as is. A 2048-bit modulus with its high bit set comes out of toByteArray as 257 bytes
	 * (a 0x00 sign byte plus 256), so 256 bytes are kept; a 3-byte value such as 65537 (01 00 01)
	 * is kept whole.
	 */
	private byte[] removeTrailingZero(BigInteger integer) {
		byte[] finalValue = null;
		byte[] value = integer.toByteArray();
		// A single-byte array is kept even when it is 00, so zero stays one byte instead of
		// becoming an empty array.
		if (value.length == 1 || value[0] != 0) {
			finalValue = value;
		} else {
			finalValue = new byte[value.length - 1];
			System.arraycopy(value, 1, finalValue, 0, finalValue.length);
		}
		return finalValue;
	}

	/**
	 * Reads only the first object and casts it, so input that is not a SEQUENCE throws
	 * ClassCastException. The try-with-resources block closes the stream.
	 */
	private ASN1Sequence readSequence(byte[] encoded) throws IOException {
		try(ASN1InputStream inputStream = new ASN1InputStream(encoded)) {
			return (ASN1Sequence) inputStream.readObject();
		}
	}

	/**
	 * Uses the fully qualified class name of the template.
	 */
	private String createInvalidAlgorithmMessage(iaik.pkcs.pkcs11.objects.Object template, String algorithm) {
		return "Invalid algorithm to create" + template.getClass().getName() + ": " + algorithm;
	}

}
