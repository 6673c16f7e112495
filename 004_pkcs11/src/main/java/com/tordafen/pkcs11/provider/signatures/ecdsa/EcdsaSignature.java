/*
 * Adds nothing; it behaves exactly as NoneEcdsaSignature, which it extends.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class EcdsaSignature extends NoneEcdsaSignature {

}
