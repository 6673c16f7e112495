/*
 * Adds nothing of its own: it inherits the NONEwithDSA name, mechanism and encoding from
 * NoneDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class RawDsaSignature extends NoneDsaSignature {

}
