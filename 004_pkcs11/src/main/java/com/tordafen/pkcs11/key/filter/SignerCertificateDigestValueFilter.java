/*
 * Accepts a key entry only when the digest of its certificate equals an expected value. The
 * algorithm, given as an OID, a URI or a plain name, is first turned into a portable name; the
 * certificate is then hashed, the hex result decoded, and the bytes compared.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.commons.algorithm.AlgorithmType;
import com.tordafen.commons.algorithm.DigestAlgAndValue;
import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.algorithm.LP7MessageDigestAlgorithm;
import com.tordafen.commons.cert.DigestUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.key.LPKeyEntry;

import java.util.Arrays;

public class SignerCertificateDigestValueFilter implements KeyEntryFilter {

  private static final LPLogger logger = LPLogger.getLogger(SignerCertificateDigestValueFilter.class);
  private DigestAlgAndValue digestAlgAndValue;

  /**
   * Stores SHA-1's OID with the value, so accept takes the OID branch.
   */
  public static SignerCertificateDigestValueFilter getSHA1Instance(byte[] digestValue) {
    return new SignerCertificateDigestValueFilter(new DigestAlgAndValue(
      LP7MessageDigestAlgorithm.SHA_1.getAlgorithmOID(), digestValue));
  }

  public static SignerCertificateDigestValueFilter getOIDInstance(String oid, byte[] digestValue) {
    return new SignerCertificateDigestValueFilter(new DigestAlgAndValue(oid, digestValue));
  }

  public SignerCertificateDigestValueFilter(DigestAlgAndValue digestAlgAndValue) {
    this.digestAlgAndValue = digestAlgAndValue;
  }

  @Override
  public boolean accept(LPKeyEntry keyEntry) {
    boolean accepted = false;
    try {
      String digestAlgorithm = digestAlgAndValue.getAlgorithm();
      if (digestAlgAndValue.getAlgorithmType() == AlgorithmType.OID) {
        digestAlgorithm = LP7AlgoUtils.getPortableAlgorithmNameFromOID(digestAlgorithm);
      }
      else if (digestAlgAndValue.getAlgorithmType() == AlgorithmType.URI) {
        // A URI is mapped to an OID and then converted like the OID case; any other type is used
        // as given.
        String oid = LP7AlgoUtils.getAlgorithmNameFromURI(digestAlgorithm);
        digestAlgorithm = LP7AlgoUtils.getPortableAlgorithmNameFromOID(oid);
      }
      String hexEncodedDigest = DigestUtils.digestCertificate(keyEntry.getCertificate(), digestAlgorithm);
      byte[] digest = BinaryCodecs.HEX.decode(hexEncodedDigest);
     	// Arrays.equals requires equal length and bytes, so a value of the wrong length never
     	// matches.
     	accepted = Arrays.equals(digest, digestAlgAndValue.getValue());
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    return accepted;
  }
}
