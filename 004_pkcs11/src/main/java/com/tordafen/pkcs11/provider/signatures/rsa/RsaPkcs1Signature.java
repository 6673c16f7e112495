package com.tordafen.pkcs11.provider.signatures.rsa;

/**
 * A separate class name so the external map can register NONEwithRSA under a name of its own; it
 * adds no behaviour.
 */
public class RsaPkcs1Signature extends NoneRsaPkcs1Signature {

	// Registered as the NONEwithRSA external implementation
}
