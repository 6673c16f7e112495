package com.tordafen.pkcs11.key;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.parameters.InitializationVectorParameters;

import java.util.HashMap;
import java.util.Map;

public final class MechanismUtils {

    private MechanismUtils() {

    }

    /**
     * Map of the standard wrapping mechanisms for JCE supported keys.
     */
    private static final Map<Class<? extends Key>, Mechanism> WRAPPING = new HashMap<Class<? extends Key>, Mechanism>();

    /**
     * Map of the standard unwrapping mechanisms for JCE supported keys.
     */
    private static final Map<Class<? extends Key>, Mechanism> UNWRAPPING = new HashMap<Class<? extends Key>, Mechanism>();

    static {

        // RSA keys: CKM_RSA_PKCS
        WRAPPING.put(RSAPublicKey.class, Mechanism.get(1L));
        UNWRAPPING.put(RSAPrivateKey.class, Mechanism.get(1L));

        // 16-byte zero initialization vector for AES CBC
        final InitializationVectorParameters ivParameters = new InitializationVectorParameters(new byte[] { //
                0, 0, 0, 0, 0, 0, 0, 0, //
                    0, 0, 0, 0, 0, 0, 0, 0 });
        // 8-byte zero initialization vector for the DES CBC mechanisms
        final InitializationVectorParameters desIvParameters = new InitializationVectorParameters(new byte[8]);

        // CKM_AES_CBC_PAD
        final Mechanism aesCbcPad = Mechanism.get(4229L);
        // The same Mechanism instance serves wrap and unwrap; changing its parameters affects
        // every caller of the default getters.
        aesCbcPad.setParameters(ivParameters);
        WRAPPING.put(AESSecretKey.class, aesCbcPad);
        UNWRAPPING.put(AESSecretKey.class, aesCbcPad);

        // CKM_DES_CBC_PAD
        final Mechanism desCbcPad = Mechanism.get(293L);
        desCbcPad.setParameters(desIvParameters);
        WRAPPING.put(DESSecretKey.class, desCbcPad);
        UNWRAPPING.put(DESSecretKey.class, desCbcPad);

        // CKM_DES3_CBC_PAD
        final Mechanism des3CbcPad = Mechanism.get(310L);
        des3CbcPad.setParameters(desIvParameters);
        WRAPPING.put(DES3SecretKey.class, des3CbcPad);
        UNWRAPPING.put(DES3SecretKey.class, des3CbcPad);

    }

    /**
     * {@link Map} of the default wrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param key
     *            the {@link Key}.
     * 
     * @return the default wrap {@link Mechanism} or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getWrapMechanism(final Key key) {
        // Lookup is by exact runtime class, so a subclass of a listed key class gets null.
        return WRAPPING.get(key.getClass());
    }

    /**
     * {@link Map} of the default wrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param keyClass
     *            the {@link Key} class.
     * 
     * @return the default wrap {@link Mechanism} or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getWrapMechanism(final Class<? extends Key> keyClass) {
        return WRAPPING.get(keyClass);
    }

    /**
     * Map of the default unwrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param key
     *            the {@link Key}.
     * 
     * @return the default unwrap {@link Mechanism} or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getUnwrapMechanism(final Key key) {
        return UNWRAPPING.get(key.getClass());
    }

    /**
     * Map of the default unwrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param keyClass
     *            the {@link Key} class.
     * 
     * @return the default unwrap {@link Mechanism} or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getUnwrapMechanism(final Class<? extends Key> keyClass) {
        return UNWRAPPING.get(keyClass);
    }

    /**
     * {@link Map} of the wrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param key
     *            the {@link Key}.
     * @param initializationVector
     *            the initialization vector.
     * 
     * @return the wrap {@link Mechanism} with IV or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getWrapMechanism(final Key key, final byte[] initializationVector) {
        // Supplying an IV returns a fresh Mechanism, leaving the shared default untouched.
        return createMechanismWithIV(WRAPPING.get(key.getClass()), initializationVector);
    }

    /**
     * {@link Map} of the wrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param keyClass
     *            the {@link Key} class.
     * @param initializationVector
     *            the initialization vector.
     * 
     * @return the wrap {@link Mechanism} with IV or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getWrapMechanism(final Class<? extends Key> keyClass, final byte[] initializationVector) {
        return createMechanismWithIV(WRAPPING.get(keyClass), initializationVector);
    }

    /**
     * Map of the unwrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param key
     *            the {@link Key}.
     * @param initializationVector
     *            the initialization vector.
     * 
     * @return the unwrap {@link Mechanism} with IV or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getUnwrapMechanism(final Key key, final byte[] initializationVector) {
        return createMechanismWithIV(UNWRAPPING.get(key.getClass()), initializationVector);
    }

    /**
     * Map of the unwrap mechanism for IAIK/Sun supported {@link Key}.
     * 
     * @param keyClass
     *            the {@link Key} class.
     * @param initializationVector
     *            the initialization vector.
     * 
     * @return the unwrap {@link Mechanism} with IV or <code>null</code> is the
     *         {@link Key} is not supported
     */
    public static Mechanism getUnwrapMechanism(final Class<? extends Key> keyClass,
            final byte[] initializationVector) {
        return createMechanismWithIV(UNWRAPPING.get(keyClass), initializationVector);
    }

    public static Mechanism createMechanismWithIV(final Mechanism baseMechanism, final byte[] initializationVector) {
        Mechanism mechanism = baseMechanism;
        // A null IV returns the shared default mechanism itself; an unsupported key stays null.
        if (initializationVector != null && baseMechanism != null) {
            mechanism = Mechanism.get(baseMechanism.getMechanismCode());
            final InitializationVectorParameters ivParameters = new InitializationVectorParameters(initializationVector);
            mechanism.setParameters(ivParameters);
        }
        return mechanism;
    }

    /**
     * Checks is the {@link Mechanism} use a initializationVector parameter
     * (AES and DES mechanisms).
     * 
     * @param mechanism
     *            the {@link Mechanism}.
     * 
     * @return <code>true</code> if a IV parameter is expected, <code>false</code>
     *         otherwise.
     */
    public static boolean needsIV(final Mechanism mechanism) {

        // Algorithm name
        final String name = mechanism.getName();
        // Drops the four-character CKM_ prefix, so a name such as CKM_AES_CBC_PAD is tested as
        // AES_CBC_PAD; a name shorter than four characters throws StringIndexOutOfBoundsException.
        final String nameWithoutCKM = name.substring(MechanismUtils.CKM_PREFIX_LENGTH);

        // AES & DES
        return nameWithoutCKM.startsWith("AES") || nameWithoutCKM.startsWith("DES");
    }

    /**
     * Length of "CKM_".
     */
    private static final int CKM_PREFIX_LENGTH = 4;

    /**
     * Checks is the {@link Key} use a initializationVector parameter.
     * 
     * @param key
     *            the {@link Key}.
     * 
     * @return <code>true</code> if a IV parameter is expected, <code>false</code>
     *         otherwise.
     */
    public static boolean needsIV(final Key key) {
        // Every secret key counts as needing an IV, whether or not it has a default mechanism.
        return key instanceof SecretKey;
    }

}
