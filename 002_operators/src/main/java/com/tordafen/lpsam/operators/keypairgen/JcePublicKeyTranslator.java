/*
 * Rebuilds a JCE PublicKey from stored key pair material. FormatUtils decodes the encoded public
 * key string to bytes, LP7AlgoUtils maps the algorithm OID to a JCE algorithm name, and a
 * KeyFactory for that name parses the bytes as X.509 SubjectPublicKeyInfo.
 */
package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.lpsam.operators.utils.FormatUtils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class JcePublicKeyTranslator
  implements PublicKeyTranslator {

  /**
   * Shared instance; the private constructor means callers can only use this one.
   */
  public static final PublicKeyTranslator INSTANCE = new JcePublicKeyTranslator();

  private JcePublicKeyTranslator() {

  }

  @Override public PublicKey translate(KeyPairMaterialHolder dto)
    throws GeneralSecurityException {

    String base64EncodedPublicKey = dto.getEncodedPublicKey();
    byte[] encodedPublicKey = FormatUtils.decodeEncodedPublicKey(
      base64EncodedPublicKey);

    String algorithmNameFromOID = LP7AlgoUtils.getAlgorithmNameFromOID(
      dto.getAlgorithmOid());

    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedPublicKey,
      algorithmNameFromOID);

    // Throws NoSuchAlgorithmException when no provider supports the mapped name, and
    // generatePublic throws InvalidKeySpecException on malformed bytes; both are
    // GeneralSecurityException.
    KeyFactory keyFactory = KeyFactory.getInstance(algorithmNameFromOID);

    return keyFactory.generatePublic(keySpec);
  }

}
