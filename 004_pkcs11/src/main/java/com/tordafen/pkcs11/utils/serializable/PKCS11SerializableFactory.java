/*
 * Copies information about PKCS11 modules, tokens and slots into serializable value objects.
 * getTokens walks a token map and builds one token info per entry through createPKCS11Token. That
 * method builds its nested slot info through createPKCS11SlotInfo. The token, slot and module
 * paths all turn library version objects into serializable ones through createVersion, which is
 * the only step here that accepts null input.
 */
package com.tordafen.pkcs11.utils.serializable;

import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.pkcs11.token.LPTokensMap;
import com.tordafen.pkcs11.token.TokenIdentifier;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.SlotInfo;
import iaik.pkcs.pkcs11.Version;

import java.util.Map;

/**
 * Classe permettant de créer des copies sérialisables des informations d'objets PKCS11
 * (modules, tokens, slots, versions).
 */
public final class PKCS11SerializableFactory {

    private PKCS11SerializableFactory() {

    }

    /**
     * Only the map values are read. Each result entry is keyed by the identifier held in the token
     * info, so two tokens reporting the same identifier leave only the later one. The result keeps
     * the map's iteration order. An empty map gives an empty result.
     */
    public static PKCS11TokenInfos getTokens(LPTokensMap managerTokensMap) {

        final PKCS11TokenInfos tokens = new PKCS11TokenInfos();

        for (final Map.Entry<TokenIdentifier, LPToken> entry : managerTokensMap.entrySet()) {
            final LPToken t = entry.getValue();
            tokens.put(createPKCS11Token(t.getTokenInfo()));
        }

        return tokens;
    }

    /**
     * The module's file and its Info object are dereferenced directly, so both must be present.
     * The file path is stored in absolute form. The cryptoki and library versions go through
     * createVersion, so a missing version still yields a non-null object.
     */
    public static PKCS11ModuleInfo createPKCS11ModuleInfo(LPModule module) {

        PKCS11ModuleInfo moduleInfo = new PKCS11ModuleInfo();

        moduleInfo.setIdentifier(module.getIdentifier());
        moduleInfo.setName(module.getName());

        moduleInfo.setFilePath(module.getFile().getAbsolutePath());
        final Info pkcs11Info = module.getInfo();

        moduleInfo.setCryptokiVersion(createVersion(pkcs11Info.getCryptokiVersion()));
        moduleInfo.setManufacturerID(pkcs11Info.getManufacturerID());
        moduleInfo.setLibraryDescription(pkcs11Info.getLibraryDescription());
        moduleInfo.setLibraryVersion(createVersion(pkcs11Info.getLibraryVersion()));

        return moduleInfo;
    }


    /**
     * Extrait les informations d'un token PKCS11 à partir des informations d'un token natif
     *
     * @param tokenInfo Les informations du token natif
     * @return Le token sérialisable
     */
    public static PKCS11TokenInfo createPKCS11Token(LPTokenInfo tokenInfo) {

        // Fields are copied one by one from the native token info. Any new token attribute needs
        // its own setter call here.
        PKCS11TokenInfo pkcs11Token = new PKCS11TokenInfo();

        // Set les données de l'objet parent
        pkcs11Token.setDetectionDate(tokenInfo.getDetectionDate());
        pkcs11Token.setIdentifier(tokenInfo.getTokenIdentifier());

        // The slot ID and slot info come from the token info. The slot info getters are called
        // without a null check, so the token info must carry slot info.
        PKCS11SlotInfo slot = createPKCS11SlotInfo(tokenInfo.getSlotID(), tokenInfo.getSlotInfo());

        pkcs11Token.setSlotInfo(slot);

        pkcs11Token.setLabel(tokenInfo.getLabel());
        pkcs11Token.setManufacturerID(tokenInfo.getManufacturerID());
        pkcs11Token.setModel(tokenInfo.getModel());
        pkcs11Token.setSerialNumber(tokenInfo.getSerialNumber());
        pkcs11Token.setMaxSessionCount(tokenInfo.getMaxSessionCount());
        pkcs11Token.setSessionCount(tokenInfo.getSessionCount());
        pkcs11Token.setMaxRwSessionCount(tokenInfo.getMaxRwSessionCount());
        pkcs11Token.setRwSessionCount(tokenInfo.getRwSessionCount());
        pkcs11Token.setMaxPinLen(tokenInfo.getMaxPinLen());
        pkcs11Token.setMinPinLen(tokenInfo.getMinPinLen());
        pkcs11Token.setTotalPublicMemory(tokenInfo.getTotalPublicMemory());
        pkcs11Token.setFreePublicMemory(tokenInfo.getFreePublicMemory());
        pkcs11Token.setTotalPrivateMemory(tokenInfo.getTotalPrivateMemory());
        pkcs11Token.setFreePrivateMemory(tokenInfo.getFreePrivateMemory());
        // Hardware and firmware versions pass through createVersion, so a null version becomes an
        // empty version object rather than null.
        pkcs11Token.setHardwareVersion(createVersion(tokenInfo.getHardwareVersion()));
        pkcs11Token.setFirmwareVersion(createVersion(tokenInfo.getFirmwareVersion()));
        pkcs11Token.setTime(tokenInfo.getTime());
        pkcs11Token.setRng(tokenInfo.isRNG());
        pkcs11Token.setWriteProtected(tokenInfo.isWriteProtected());
        pkcs11Token.setLoginRequired(tokenInfo.isLoginRequired());
        pkcs11Token.setUserPinInitialized(tokenInfo.isUserPinInitialized());
        pkcs11Token.setRestoreKeyNotNeeded(tokenInfo.isRestoreKeyNotNeeded());
        pkcs11Token.setClockOnToken(tokenInfo.isClockOnToken());
        pkcs11Token.setProtectedAuthenticationPath(tokenInfo.isProtectedAuthenticationPath());
        pkcs11Token.setDualCryptoOperations(tokenInfo.isDualCryptoOperations());
        pkcs11Token.setTokenInitialized(tokenInfo.isTokenInitialized());
        pkcs11Token.setSecondaryAuthentication(tokenInfo.isSecondaryAuthentication());
        pkcs11Token.setUserPinCountLow(tokenInfo.isUserPinCountLow());
        pkcs11Token.setUserPinFinalTry(tokenInfo.isUserPinFinalTry());
        pkcs11Token.setUserPinLocked(tokenInfo.isUserPinLocked());
        pkcs11Token.setUserPinToBeChanged(tokenInfo.isUserPinToBeChanged());
        pkcs11Token.setSoPinCountLow(tokenInfo.isSoPinCountLow());
        pkcs11Token.setSoPinFinalTry(tokenInfo.isSoPinFinalTry());
        pkcs11Token.setSoPinLocked(tokenInfo.isSoPinLocked());
        pkcs11Token.setSoPinToBeChanged(tokenInfo.isSoPinToBeChanged());

        return pkcs11Token;

    }

    /**
     * The slot ID is taken as a separate argument and stored as is. The slot info must be non-null
     * because its getters are called directly.
     */
    public static PKCS11SlotInfo createPKCS11SlotInfo(long slotID, SlotInfo slotInfo) {

        final PKCS11SlotInfo slot = new PKCS11SlotInfo();

        slot.setId(slotID);
        slot.setManufacturerID(slotInfo.getManufacturerID());
        slot.setSlotDescription(slotInfo.getSlotDescription());
        slot.setHardwareVersion(createVersion(slotInfo.getHardwareVersion()));
        slot.setFirmwareVersion(createVersion(slotInfo.getFirmwareVersion()));

        return slot;
    }

    /**
     * Converti une version PKCS11 en version serialisable
     *
     * @param version La version PKCS11
     * @return La version sérialisable
     */
    private static PKCS11Version createVersion(Version version) {

        // A version object is always returned. When the input is null, major and minor are never
        // set and keep the defaults of PKCS11Version.
        final PKCS11Version ver = new PKCS11Version();

        if (version != null) {
            ver.setMajor(version.getMajor());
            ver.setMinor(version.getMinor());
        }

        return ver;
    }

}
