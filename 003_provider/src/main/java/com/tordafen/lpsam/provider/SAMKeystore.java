/*
 * Serves a read-only key store whose contents come only from a JSON document read by engineLoad.
 * Loading picks a DataRevealer from the optional cipherOptions object. It then turns each element
 * of the entries array into an Entry holding an X.509 chain and a SAMPrivateKey handle. That
 * handle carries a key pair id and a signature challenge instead of key material. The revealed
 * challenge also becomes the entry's password, which engineGetKey checks, and the setter, delete
 * and store methods leave the loaded entries untouched.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.fileutils.cert.X509CertificateLoader;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.fileutils.io.InputStringSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SAMKeystore extends KeyStoreSpi {

	/**
	 * Returned by engineGetCertificateChain for unknown aliases, so callers get null there just as
	 * engineGetCertificate gives for a missing alias.
	 */
	private static final Certificate[] NO_CERTS = null;
	
	/**
	 * One loaded alias. The constructor reads certificateChain[0], so the chain must hold at least
	 * one element, which loadEntry guarantees by rejecting entries without certificates.
	 */
	private static final class Entry {
		
		private String alias;
		private Certificate certificate;
		private Certificate[] certificateChain;
		private PrivateKey privateKey;
		
		/**
		 * The revealed signature challenge read as UTF-8 characters; engineGetKey compares the
		 * caller's password with it.
		 */
		private char[] password;
		
		public Entry(String alias, Certificate[] certificateChain, PrivateKey privateKey, char[] password) {
			this.alias = alias;
			this.certificate = certificateChain[0];
			this.certificateChain = certificateChain;
			this.privateKey = privateKey;
			this.password = password;
		}

		public String getAlias() {
			return alias;
		}
		
		public Certificate getCertificate() {
			return certificate;
		}
		
		public Certificate[] getCertificateChain() {
			return certificateChain;
		}
		
		public PrivateKey getPrivateKey() {
			return privateKey;
		}
		
		public char[] getPassword() {
			return password;
		}
		
	}
	
	/**
	 * Reads an entry's challenge: which JSON field holds it, which codec decodes the text and how
	 * the decoded bytes become the challenge. loadDataRevealer picks one implementation per load,
	 * shared by every entry.
	 */
	private interface DataRevealer {
		
		public String getChallengeFieldName();
		
		public BinaryCodecs detectChallengeEncoding(Object encodedChallenge);
		
		public byte[] revealChallenge(String encodedChallenge, BinaryCodecs decoder) throws IOException;
		
	}
	
	/**
	 * Chosen when the document has no cipherOptions object; the challenge is stored unencrypted
	 * under "challenge".
	 */
	private static class ClearDataRevealer implements DataRevealer {
		
		public ClearDataRevealer() {
		}

		@Override
		public String getChallengeFieldName() {
			return "challenge";
		}

		@Override
		public BinaryCodecs detectChallengeEncoding(Object encodedChallenge) {
			// A missing challengeEncoding value gives NONE; otherwise the value's text is matched
			// against the codec names, with NONE passed as the fallback.
			return (encodedChallenge == null ? BinaryCodecs.NONE : (BinaryCodecs) ConversionUtils.convertEnum(BinaryCodecs.class, encodedChallenge.toString(), BinaryCodecs.NONE));
		}

		@Override
		public byte[] revealChallenge(String encodedChallenge, BinaryCodecs decoder) {
			return decoder.decode(encodedChallenge);
		}
		
	}
	
	private static class PBEOptions {
		private char[] password;
		private byte[] salt;
		private byte[] iv;
		private int iterations;
		
		public PBEOptions(char[] password, byte[] salt, byte[] iv, int iterations) {
			this.password = password;
			this.salt = salt;
			this.iv = iv;
			this.iterations = iterations;
		}

		public char[] getPassword() {
			return password;
		}

		public byte[] getSalt() {
			return salt;
		}

		public byte[] getIv() {
			return iv;
		}

		public int getIterations() {
			return iterations;
		}
		
	}
	
	private static class CipherOptions {
		
		private String secretKeyAlgorithm;
		private PBEOptions pbeOptions;
		private String cipherAlgorithm;
		
		public CipherOptions(String secretKeyAlgorithm, PBEOptions pbeOptions, String cipherAlgorithm) {
			this.secretKeyAlgorithm = secretKeyAlgorithm;
			this.pbeOptions = pbeOptions;
			this.cipherAlgorithm = cipherAlgorithm;
		}

		public String getSecretKeyAlgorithm() {
			return secretKeyAlgorithm;
		}

		public PBEOptions getPbeOptions() {
			return pbeOptions;
		}

		public String getCipherAlgorithm() {
			return cipherAlgorithm;
		}
		
	}
	
	/**
	 * Chosen when the document has a cipherOptions object; the challenge is read from
	 * "securedChallenge" and decrypted with a password-derived key.
	 */
	private static class CipherDataRevealer implements DataRevealer {
		
		private CipherOptions cipherOptions;
		
		public CipherDataRevealer(CipherOptions cipherOptions) {
			this.cipherOptions = cipherOptions;
		}

		@Override
		public String getChallengeFieldName() {
			return "securedChallenge";
		}

		@Override
		public BinaryCodecs detectChallengeEncoding(Object encodedChallenge) {
			// challengeEncoding is ignored here; the encrypted challenge is always read as hex.
			return BinaryCodecs.HEX;
		}

		@Override
		public byte[] revealChallenge(String encodedChallenge, BinaryCodecs decoder) throws IOException {
			// Each call builds a new key factory and cipher: the key is derived from the password
			// alone, while salt, iteration count and IV travel in the PBEParameterSpec given to
			// init.
			try {
				SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(cipherOptions.getSecretKeyAlgorithm());
				PBEOptions pbeOptions = cipherOptions.getPbeOptions();
				KeySpec keySpec = new PBEKeySpec(pbeOptions.getPassword());
				SecretKey secretKey = secretKeyFactory.generateSecret(keySpec );
				IvParameterSpec ivParameterSpec = new IvParameterSpec(pbeOptions.getIv());
				PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(pbeOptions.getSalt(), pbeOptions.getIterations(), ivParameterSpec);
				Cipher decipher = Cipher.getInstance(cipherOptions.getCipherAlgorithm());
				decipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParameterSpec);
				byte[] encrypted = decoder.decode(encodedChallenge);
				return decipher.doFinal(encrypted);
			} catch (Exception e) {
				// Any failure, such as an unknown algorithm name or a failed decryption, reaches
				// loadEntry as an IOException keeping the cause.
				throw new IOException(e.getMessage(), e);
			}
		}
		
	}
	
	/**
	 * Alias to entry; changed only by load, which replaces all contents at once.
	 */
	private Map<String, Entry> entries;
	private Date creationDate;
	
	public SAMKeystore() {
		entries = new HashMap<>();
		creationDate = new Date();
	}
	
	@Override
	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		Entry entry = entries.get(alias);
		if (entry == null)
			return null;
		// The password must equal the revealed challenge character by character; for challenge
		// bytes 0x61 0x62 it is {'a','b'}. A null password never matches, since a loaded entry's
		// password is never null.
		if (!Arrays.equals(password, entry.getPassword()))
			throw new UnrecoverableKeyException("Invalid password for key: " + alias);
		return entry.getPrivateKey();
	}

	@Override
	public Certificate[] engineGetCertificateChain(String alias) {
		Entry entry = entries.get(alias);
		if (entry == null)
			return NO_CERTS;
		return entry.getCertificateChain();
	}

	@Override
	public Certificate engineGetCertificate(String alias) {
		Entry entry = entries.get(alias);
		if (entry == null)
			return null;
		return entry.getCertificate();
	}

	@Override
	public Date engineGetCreationDate(String alias) {
		// The same instant for every alias, even unknown ones: the construction time of this
		// instance, returned as a new Date so the stored one cannot be changed.
		return new Date(creationDate.getTime());
	}

	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
			throws KeyStoreException {
		// Import not supported. Use engineLoad() instead
	}

	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		// Import not supported. Use engineLoad() instead
	}

	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		// Import not supported. Use engineLoad() instead
	}

	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException {
		// deletion not supported
	}

	@Override
	public Enumeration<String> engineAliases() {
		return Collections.enumeration(entries.keySet());
	}

	@Override
	public boolean engineContainsAlias(String alias) {
		return entries.containsKey(alias);
	}

	@Override
	public int engineSize() {
		return entries.size();
	}

	/**
	 * Every entry is a key entry.
	 */
	@Override
	public boolean engineIsKeyEntry(String alias) {
		return entries.containsKey(alias);
	}

	@Override
	public boolean engineIsCertificateEntry(String alias) {
		return false;
	}

	@Override
	public String engineGetCertificateAlias(Certificate cert) {
		String alias = null;
		// Scans entries in HashMap order and returns the alias of the first whose first chain
		// certificate equals cert; later chain elements are not compared, and no match gives null.
		for (Entry entry : entries.values()) {
			if (entry.getCertificate().equals(cert)) {
				alias = entry.getAlias();
				break;
			}
		}
		return alias;
	}

	@Override		
	public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		// store not allowed
	}

	@Override
	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		JSONParser parser = new JSONParser();
		// The stream is read as UTF-8 JSON and closed with the reader. Any failure, including
		// parse errors, wrong JSON types and errors from load, is rethrown as an IOException
		// keeping the cause.
		try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			JSONObject rootObject = CastUtils.dynamicCastStrict(parser.parse(reader), JSONObject.class);
			load(rootObject, password);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}	
	}

	private void load(JSONObject rootObject, char[] password) throws IOException {
		Map<String, Entry> loadedEntries = new HashMap<>();
		String providerName = CastUtils.dynamicCastStrict(rootObject.get("provider"), String.class);
		// The name in "provider" is looked up among the installed providers and cast to
		// LPSAMProvider; every private key of this load gets that provider.
		LPSAMProvider provider = CastUtils.dynamicCastStrict(Security.getProvider(providerName), LPSAMProvider.class);
		// The password is used only when cipherOptions is present, to decrypt each challenge
		// during this load.
		DataRevealer dataRevealer = loadDataRevealer(rootObject.get("cipherOptions"), password);
		JSONArray entriesArray = CastUtils.dynamicCastStrict(rootObject.get("entries"), JSONArray.class);
		for (int i = 0 ; i < entriesArray.size() ; ++i) {
			JSONObject entryAtObject = CastUtils.dynamicCastStrict(entriesArray.get(i), JSONObject.class);
			Entry entry = loadEntry(provider, entryAtObject, dataRevealer);
			// A later element whose alias was already seen replaces the earlier entry.
			loadedEntries.put(entry.getAlias(), entry);
		}
		// The live map is replaced only after every entry has loaded, so a document failing midway
		// leaves the old contents unchanged; aliases absent from a successful document are
		// dropped.
		entries.clear();
		entries.putAll(loadedEntries);
	}

	private DataRevealer loadDataRevealer(Object rootCipherObject, char[] password) {
		DataRevealer result = null;
		// An absent cipherOptions key, or any non-object value, selects the clear revealer.
		if (rootCipherObject instanceof JSONObject) {
			JSONObject cipherObject = (JSONObject) rootCipherObject;
			String cipherAlgorithm = CastUtils.dynamicCastStrict(cipherObject.get("cipherAlgorithm"), String.class);
			String secretKeyAlgorithm = CastUtils.dynamicCastStrict(cipherObject.get("secretKeyAlgorithm"), String.class);
			JSONObject pbeObject = CastUtils.dynamicCastStrict(cipherObject.get("pbeOptions"), JSONObject.class);
			String ivEncoded = CastUtils.dynamicCastStrict(pbeObject.get("iv"), String.class);
			byte[] iv = BinaryCodecs.HEX.decode(ivEncoded);
			String saltEncoded = CastUtils.dynamicCastStrict(pbeObject.get("salt"), String.class);
			byte[] salt = BinaryCodecs.HEX.decode(saltEncoded);
			// json-simple parses integral numbers as Long; the narrowing cast keeps the low 32
			// bits, so 2147483648 would become -2147483648.
			long iterationsEncoded = CastUtils.dynamicCastStrict(pbeObject.get("iterations"), Long.class);
			int iterations = (int) iterationsEncoded;
			PBEOptions pbOptions = new PBEOptions(password, salt, iv, iterations);
			CipherOptions cipherOptions = new CipherOptions(secretKeyAlgorithm, pbOptions, cipherAlgorithm);
			result = new CipherDataRevealer(cipherOptions);
		} else {
			result = new ClearDataRevealer();
		}
		return result;
	}

	private Entry loadEntry(LPSAMProvider provider, JSONObject entryAtObject, DataRevealer dataRevealer) throws IOException {
		Entry entry = null;
		// A non-string alias is used in its toString form, so 5 becomes "5"; a missing alias
		// throws here and engineLoad reports it as an IOException.
		String alias = entryAtObject.get("alias").toString();
		List<X509Certificate> certificates = new LinkedList<>();
		String certificatePrefix = "certificate_";
		int certificateIndex = 0;
		Object certificateObject = null;
		// Reads certificate_0, certificate_1 and so on as Base64 X.509 certificates, stopping at
		// the first missing index: with only certificate_0 and certificate_2 present, just
		// certificate_0 is loaded.
		do {
			certificateObject = entryAtObject.get(certificatePrefix + certificateIndex);
			certificateIndex += 1;
			if (certificateObject != null)
				certificates.add(X509CertificateLoader.load(new InputStringSource(certificateObject.toString(), BinaryCodecs.BASE64)));
		} while (certificateObject != null);
		if (certificates.isEmpty())
			throw new IOException("No certificate chain specified");
		Object challengeEncodingObject = entryAtObject.get("challengeEncoding");
		BinaryCodecs challengeDecoder = dataRevealer.detectChallengeEncoding(challengeEncodingObject);
		// The field is "challenge" or "securedChallenge" depending on the revealer; a missing
		// field fails in toString.
		String challenge = entryAtObject.get(dataRevealer.getChallengeFieldName()).toString();
		byte[] signatureChallenge = dataRevealer.revealChallenge(challenge, challengeDecoder);
		String algorithm = certificates.get(0).getPublicKey().getAlgorithm();
		// The alias serves as the key pair id, and READ_ONLY makes destroy() on this key only log.
		PrivateKey pk = new SAMPrivateKey(algorithm, provider, alias, signatureChallenge, AccessPolicy.READ_ONLY);
		// These UTF-8 characters become the password that engineGetKey expects.
		String signatureChallengeString = new String(signatureChallenge, StandardCharsets.UTF_8);
		entry = new Entry(alias, certificates.toArray(new Certificate[certificates.size()]), pk, signatureChallengeString.toCharArray());
		return entry;
	}

}
