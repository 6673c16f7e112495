/*
 * Lists the two private key protection mechanisms, each tied to a dotted OID string for conversion
 * in either direction.
 */
package com.tordafen.lpsam.operators.keypairgen;

public enum KeyPairProtection {
  SIGNATURE_CHALLENGE("1.3.6.1.4.1.22542.1.6"),

  RANDOM_CHALLENGE("1.3.6.1.4.1.22542.1.7");

  private String oid;

  KeyPairProtection(String oid) {

    this.oid = oid;
  }

  public String getOid() {

    return this.oid;
  }

  /**
   * Compares case-insensitively against each constant's OID, and returns null rather than throwing
   * for unknown or null input, since equalsIgnoreCase(null) is false.
   */
  public static KeyPairProtection fromOid(
    String oid
  ) {

    if (SIGNATURE_CHALLENGE.getOid().equalsIgnoreCase(
      oid)) {
      return SIGNATURE_CHALLENGE;
    } else if (RANDOM_CHALLENGE.getOid().equalsIgnoreCase(
      oid)) {
      return RANDOM_CHALLENGE;
    }
    return null;
  }

}
