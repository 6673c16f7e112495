package com.tordafen.pkcs11.i18n;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.pkcs11.token.LPMechanismTextSummary;
import com.tordafen.pkcs11.token.LPMechanisms;
import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.pkcs11.token.TokenIdentifier;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.MechanismInfo;
import iaik.pkcs.pkcs11.SlotInfo;
import iaik.pkcs.pkcs11.parameters.Parameters;

import java.security.Provider;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Utility class for formatting PKCS11 types to Strings.
 * 
 */
public final class PKCS11Formatter {

    private static final String LIST_SEPARATOR = ", ";
    private static final String SUB_SECTION_SEPARATOR = "#####";

    /**
     * The format for parsing dates in the PKCS11 format.
     */
    private static final String CK_DATE_FORMAT = "yyyyMMdd";

    /**
     * Private constructor as this is a utility class that does not need to be
     * instantiated.
     */
    private PKCS11Formatter() {
    }

    /**
     * Parses and returns the {@link Date} from the given string.
     * 
     * @param string
     *            the string to be parsed
     * @return the date
     */
    public static Date parseDate(String string) throws ParseException {
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and is
        // not thread-safe, so it cannot be shared as a static field. Parsing uses the default
        // lenient mode and default time zone. Trailing characters after the eight digits are
        // ignored, and a string that does not start with a parsable date throws ParseException.
        DateFormat format = new SimpleDateFormat(CK_DATE_FORMAT);
        return format.parse(string);
    }

    /**
     * Formats the given date to a string.
     * 
     * @param date
     *            the date to be formatted
     * @return the formatted date
     */
    public static String formatDate(Date date) {
        // A new formatter is made per call for the same thread-safety reason. The output is always
        // eight digits in the default time zone, and a null date throws.
        DateFormat format = new SimpleDateFormat(CK_DATE_FORMAT);
        return format.format(date);
    }

    /**
     * Creates a description for a ITokenInfo.
     * 
     * @param moduleName
     *            the name of the underlying module
     * @param tokenIdentifier
     *            the identifier for the token (ITokenInfo)
     * @return the description
     */
    public static String createDescription(String moduleName, TokenIdentifier tokenIdentifier) {
        // The serial number comes before the label, matching the placeholder order of the message.
        return PKCS11Messages.getFormattedMessage("TokenInfo.format", moduleName, tokenIdentifier.getSerialNumber(), tokenIdentifier.getLabel());
    }

    /**
     * Creates a description for a ITokenInfo.
     * 
     * @param moduleName
     *            the name of the underlying module
     * @param tokenID
     *            the id for the token (ITokenInfo)
     * @return the description
     */
    public static String createDescription(String moduleName, long tokenID) {
        // The numeric token ID fills both the serial-number and label slots of the same message,
        // since no serial or label is available here.
        return PKCS11Messages.getFormattedMessage("TokenInfo.format", moduleName, tokenID, tokenID);
    }

    /**
     * Gets the Strings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @return the list of Strings
     */
    public static List<String> getStringsInfo(LPTokenInfo info) {
        return getStringsInfo(info, true);
    }

    /**
     * Gets the Strings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @param useHeader
     *            True to add sub-header to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStringsInfo(LPTokenInfo info, boolean useHeader) {
        // The module-info list is a fresh ArrayList, so the file path can be appended to it. The
        // path always comes last, after the header if one is present.
        List<String> res = getStringsInfo(info.getModuleInfo(), useHeader);
        res.add(PKCS11Messages.getLabelFormattedMessage("Info.FilePath", info.getModuleFile()));

        return res;
    }

    /**
     * Gets the DataStrings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @return the DataStrings
     */
    public static DataLines getDataInfo(LPTokenInfo info) {
        return getDataInfo(info, true);
    }

    /**
     * Gets the DataStrings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @param useHeader
     *            true to add header, false otherwise
     * @return the DataStrings
     */
    public static DataLines getDataInfo(LPTokenInfo info, boolean useHeader) {
        // The file path line is always appended after the module info lines.
        DataLines res = getDataInfo(info.getModuleInfo(), useHeader);
        res.add(PKCS11Messages.createDataLine("Info.FilePath", info.getModuleFile()));

        return res;
    }

    /**
     * Gets the Strings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @return the list of Strings
     */
    public static List<String> getStringsInfo(Info info) {
        return getStringsInfo(info, true);
    }

    /**
     * Gets the Strings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @param useHeader
     *            true to add header, false otherwise
     * @return the list of Strings
     */
    public static List<String> getStringsInfo(Info info, boolean useHeader) {
        List<String> retList = new ArrayList<String>();

        // The header is added as a plain line here. The DataLines variants use addHeader instead,
        // so header and data stay distinguishable there.
        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("Info"));
        }
        // Versions go through the formatted variant and text fields through the plain one. This
        // order is the order shown to the user.
        retList.add(PKCS11Messages.getLabelFormattedMessage("Info.CryptokiVersion", info.getCryptokiVersion()));
        retList.add(PKCS11Messages.getLabelMessage("Info.ManufacturerID", info.getManufacturerID()));
        retList.add(PKCS11Messages.getLabelMessage("Info.LibraryDescription", info.getLibraryDescription()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("Info.LibraryVersion", info.getLibraryVersion()));

        return retList;
    }

    /**
     * Gets the DataStrings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @return the DataStrings
     */
    public static DataLines getDataInfo(Info info) {
        return getDataInfo(info, true);
    }

    /**
     * Gets the DataStrings for the given Info.
     * 
     * @param info
     *            the PKCS11Info
     * @param useHeader
     *            true to use header, false otherwise
     * @return the DataStrings
     */
    public static DataLines getDataInfo(Info info, boolean useHeader) {
        DataLines retList = new DataLines();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("Info"));
        }
        retList.add(PKCS11Messages.createDataLine("Info.CryptokiVersion", info.getCryptokiVersion()));
        retList.add(PKCS11Messages.createDataLine("Info.ManufacturerID", info.getManufacturerID()));
        retList.add(PKCS11Messages.createDataLine("Info.LibraryDescription", info.getLibraryDescription()));
        retList.add(PKCS11Messages.createDataLine("Info.LibraryVersion", info.getLibraryVersion()));

        return retList;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getStrings(LPTokenInfo tokenInfo) {
        return getStrings(tokenInfo, true);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add sub-headers to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStrings(LPTokenInfo tokenInfo, boolean useHeader) {
        return getStrings(tokenInfo, useHeader, SUB_SECTION_SEPARATOR);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add sub-headers to the result, false otherwise.
     * @param subSectionSeparator
     *            The String to be used as subsection separator
     * @return the list of Strings
     */
    public static List<String> getStrings(LPTokenInfo tokenInfo, boolean useHeader, String subSectionSeparator) {
        // Sections are appended in a fixed order: slot, token, token info, then mechanisms. Each
        // one carries its own headers when useHeader is set.
        List<String> res = new ArrayList<String>();
        res.addAll(getStringsSlot(tokenInfo, useHeader));
        res.addAll(getStringsToken(tokenInfo, useHeader));
        res.addAll(getStringsTokenInfo(tokenInfo, useHeader));
        res.addAll(getStringsMechanisms(tokenInfo, useHeader, subSectionSeparator));
        return res;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getData(LPTokenInfo tokenInfo) {
        return getData(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add sub-headers to the result, false otherwise.
     * @return the DataStrings
     */
    public static DataLines getData(LPTokenInfo tokenInfo, boolean useHeader) {
        // Unlike the string variant, this one leaves out the mechanisms section. Those lines are
        // available separately from getDataMechanisms.
        DataLines res = new DataLines();
        res.addAll(getDataSlot(tokenInfo, useHeader));
        res.addAll(getDataToken(tokenInfo, useHeader));
        res.addAll(getDataTokenInfo(tokenInfo, useHeader));
        return res;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo Slot.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getStringsSlot(LPTokenInfo tokenInfo) {
        return getStringsSlot(tokenInfo, true);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo Slot.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add slot header to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStringsSlot(LPTokenInfo tokenInfo, boolean useHeader) {
        List<String> retList = new ArrayList<String>();

        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("Slot"));
        }
        retList.add(PKCS11Messages.getLabelMessage("Slot.ID", tokenInfo.getSlotID()));
        retList.add(PKCS11Messages.getLabelMessage("Slot.SetUFT8Encoding", tokenInfo.isSetUtf8Encoding()));

        // The slot info is read once and used for all slot lines below. A second header separates
        // slot info from the slot ID lines.
        SlotInfo slotInfo = tokenInfo.getSlotInfo();

        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("SlotInfo"));
        }
        retList.add(PKCS11Messages.getLabelMessage("SlotInfo.SlotDescription", slotInfo.getSlotDescription()));
        retList.add(PKCS11Messages.getLabelMessage("SlotInfo.ManufacturerID", slotInfo.getManufacturerID()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("SlotInfo.HardwareVersion", slotInfo.getHardwareVersion()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("SlotInfo.FirmwareVersion", slotInfo.getFirmwareVersion()));
        retList.add(PKCS11Messages.getLabelMessage("SlotInfo.TokenPresent", slotInfo.isTokenPresent()));
        retList.add(PKCS11Messages.getLabelMessage("SlotInfo.RemovableDevice", slotInfo.isRemovableDevice()));
        retList.add(PKCS11Messages.getLabelMessage("SlotInfo.HardwareSlot", slotInfo.isHwSlot()));

        return retList;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo Slot.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getDataSlot(LPTokenInfo tokenInfo) {
        return getDataSlot(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo Slot.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add slot header to the result, false otherwise
     * @return the DataStrings
     */
    public static DataLines getDataSlot(LPTokenInfo tokenInfo, boolean useHeader) {
        DataLines retList = new DataLines();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("Slot"));
        }
        retList.add(PKCS11Messages.createDataLine("Slot.ID", tokenInfo.getSlotID()));
        retList.add(PKCS11Messages.createDataLine("Slot.SetUFT8Encoding", tokenInfo.isSetUtf8Encoding()));

        // A second header separates slot info from the slot ID lines when headers are on.
        SlotInfo slotInfo = tokenInfo.getSlotInfo();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("SlotInfo"));
        }
        retList.add(PKCS11Messages.createDataLine("SlotInfo.SlotDescription", slotInfo.getSlotDescription()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.ManufacturerID", slotInfo.getManufacturerID()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.HardwareVersion", slotInfo.getHardwareVersion()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.FirmwareVersion", slotInfo.getFirmwareVersion()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.TokenPresent", slotInfo.isTokenPresent()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.RemovableDevice", slotInfo.isRemovableDevice()));
        retList.add(PKCS11Messages.createDataLine("SlotInfo.HardwareSlot", slotInfo.isHwSlot()));

        return retList;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo Token.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getStringsToken(LPTokenInfo tokenInfo) {
        return getStringsToken(tokenInfo, true);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo Token.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add token header to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStringsToken(LPTokenInfo tokenInfo, boolean useHeader) {
        List<String> retList = new ArrayList<String>();

        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("Token"));
        }
        retList.add(PKCS11Messages.getLabelMessage("Token.ID", tokenInfo.getTokenID()));

        return retList;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo Token.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getDataToken(LPTokenInfo tokenInfo) {
        return getDataToken(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo Token.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add token header to the result, false otherwise.
     * @return the DataStrings
     */
    public static DataLines getDataToken(LPTokenInfo tokenInfo, boolean useHeader) {
        DataLines retList = new DataLines();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("Token"));
        }
        retList.add(PKCS11Messages.createDataLine("Token.ID", tokenInfo.getTokenID()));

        return retList;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getShortStringsTokenInfo(LPTokenInfo tokenInfo) {
        return getShortStringsTokenInfo(tokenInfo, true);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            true to add tokeninfo header, false otherwise
     * @return the list of Strings
     */
    public static List<String> getShortStringsTokenInfo(LPTokenInfo tokenInfo, boolean useHeader) {
        // The short form holds only label, manufacturer, model and serial number, the same first
        // four lines as the full token info.
        List<String> retList = new ArrayList<String>();

        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("TokenInfo"));
        }
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.Label", tokenInfo.getLabel()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.ManufacturerID", tokenInfo.getManufacturerID()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.Model", tokenInfo.getModel()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.SerialNumber", tokenInfo.getSerialNumber()));

        return retList;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getShortDataTokenInfo(LPTokenInfo tokenInfo) {
        return getShortDataTokenInfo(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @return the DataStrings
     */
    public static DataLines getShortDataTokenInfo(LPTokenInfo tokenInfo, boolean useHeader) {
        DataLines retList = new DataLines();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("TokenInfo"));
        }
        retList.add(PKCS11Messages.createDataLine("TokenInfo.Label", tokenInfo.getLabel()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.ManufacturerID", tokenInfo.getManufacturerID()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.Model", tokenInfo.getModel()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SerialNumber", tokenInfo.getSerialNumber()));

        return retList;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getStringsTokenInfo(LPTokenInfo tokenInfo) {
        return getStringsTokenInfo(tokenInfo, true);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStringsTokenInfo(LPTokenInfo tokenInfo, boolean useHeader) {
        List<String> retList = new ArrayList<String>();

        if (useHeader) {
            retList.add(PKCS11Messages.getMessage("TokenInfo"));
        }
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.Label", tokenInfo.getLabel()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.ManufacturerID", tokenInfo.getManufacturerID()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.Model", tokenInfo.getModel()));
        retList.add(PKCS11Messages.getLabelFormattedMessage("TokenInfo.SerialNumber", tokenInfo.getSerialNumber()));

        // Maximum counts may read as infinite when zero, and current counts never do. Every count
        // also shows "unavailable" for the all-ones value.
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.MaxSessionCount", getString(tokenInfo.getMaxSessionCount(), true)));

        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SessionCount", getString(tokenInfo.getSessionCount(), false)));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.MaxRWSessionCount", getString(tokenInfo.getMaxRwSessionCount(), true)));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.RWSessionCount", getString(tokenInfo.getRwSessionCount(), false)));
        // PIN lengths are printed raw, without the zero or unavailable handling applied to counts
        // and memory sizes.
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.MaxPINLen", tokenInfo.getMaxPinLen()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.MinPINLen", tokenInfo.getMinPinLen()));

        // Totals pass false, so zero is shown as zero. Free amounts also append the percentage in
        // parentheses.
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.TotalPublicMemory", getString(tokenInfo.getTotalPublicMemory(), false)));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.FreePublicMemory", getFreePublicMemoryPercentString(tokenInfo)));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.TotalPrivateMemory", getString(tokenInfo.getTotalPrivateMemory(), false)));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.FreePrivateMemory", getFreePrivateMemoryPercentString(tokenInfo)));

        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.Time", tokenInfo.getTime()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.RNG", tokenInfo.isRNG()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.WriteProtected", tokenInfo.isWriteProtected()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.LoginRequired", tokenInfo.isLoginRequired()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.UserPINInitialized", tokenInfo.isUserPinInitialized()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.RestoreKeyNotNeeded", tokenInfo.isRestoreKeyNotNeeded()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.ClockOnToken", tokenInfo.isClockOnToken()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.ProtectedAuthenticationPath", tokenInfo.isProtectedAuthenticationPath()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.DualCryptoOperations", tokenInfo.isDualCryptoOperations()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.TokenInitialized", tokenInfo.isTokenInitialized()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SecondaryAuthentication", tokenInfo.isSecondaryAuthentication()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.UserPINCountLow", tokenInfo.isUserPinCountLow()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.UserPINFinalTry", tokenInfo.isUserPinFinalTry()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.UserPINLocked", tokenInfo.isUserPinLocked()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.UserPINToBeChanged", tokenInfo.isUserPinToBeChanged()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SOPINCountLow", tokenInfo.isSoPinCountLow()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SOPINFinalTry", tokenInfo.isSoPinFinalTry()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SOPINLocked", tokenInfo.isSoPinLocked()));
        retList.add(PKCS11Messages.getLabelMessage("TokenInfo.SOPINToBeChanged", tokenInfo.isSoPinToBeChanged()));

        return retList;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getDataTokenInfo(LPTokenInfo tokenInfo) {
        return getDataTokenInfo(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo TokenInfo.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @return the DataStrings
     */
    public static DataLines getDataTokenInfo(LPTokenInfo tokenInfo, boolean useHeader) {
        DataLines retList = new DataLines();

        if (useHeader) {
            retList.addHeader(PKCS11Messages.getMessage("TokenInfo"));
        }
        retList.add(PKCS11Messages.createDataLine("TokenInfo.Label", tokenInfo.getLabel()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.ManufacturerID", tokenInfo.getManufacturerID()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.Model", tokenInfo.getModel()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SerialNumber", tokenInfo.getSerialNumber()));

        // These lines mirror the string list above, with the same infinite and unavailable rules
        // per field.
        retList.add(PKCS11Messages.createDataLine("TokenInfo.MaxSessionCount", getString(tokenInfo.getMaxSessionCount(), true)));

        retList.add(PKCS11Messages.createDataLine("TokenInfo.SessionCount", getString(tokenInfo.getSessionCount(), false)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.MaxRWSessionCount", getString(tokenInfo.getMaxRwSessionCount(), true)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.RWSessionCount", getString(tokenInfo.getRwSessionCount(), false)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.MaxPINLen", tokenInfo.getMaxPinLen()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.MinPINLen", tokenInfo.getMinPinLen()));

        retList.add(PKCS11Messages.createDataLine("TokenInfo.TotalPublicMemory", getString(tokenInfo.getTotalPublicMemory(), false)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.FreePublicMemory", getFreePublicMemoryPercentString(tokenInfo)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.TotalPrivateMemory", getString(tokenInfo.getTotalPrivateMemory(), false)));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.FreePrivateMemory", getFreePrivateMemoryPercentString(tokenInfo)));

        retList.add(PKCS11Messages.createDataLine("TokenInfo.Time", tokenInfo.getTime()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.RNG", tokenInfo.isRNG()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.WriteProtected", tokenInfo.isWriteProtected()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.LoginRequired", tokenInfo.isLoginRequired()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.UserPINInitialized", tokenInfo.isUserPinInitialized()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.RestoreKeyNotNeeded", tokenInfo.isRestoreKeyNotNeeded()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.ClockOnToken", tokenInfo.isClockOnToken()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.ProtectedAuthenticationPath", tokenInfo.isProtectedAuthenticationPath()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.DualCryptoOperations", tokenInfo.isDualCryptoOperations()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.TokenInitialized", tokenInfo.isTokenInitialized()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SecondaryAuthentication", tokenInfo.isSecondaryAuthentication()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.UserPINCountLow", tokenInfo.isUserPinCountLow()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.UserPINFinalTry", tokenInfo.isUserPinFinalTry()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.UserPINLocked", tokenInfo.isUserPinLocked()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.UserPINToBeChanged", tokenInfo.isUserPinToBeChanged()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SOPINCountLow", tokenInfo.isSoPinCountLow()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SOPINFinalTry", tokenInfo.isSoPinFinalTry()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SOPINLocked", tokenInfo.isSoPinLocked()));
        retList.add(PKCS11Messages.createDataLine("TokenInfo.SOPINToBeChanged", tokenInfo.isSoPinToBeChanged()));

        return retList;
    }

    /**
     * Gets the free public memory percent String for the given token info.
     * 
     * @param tokenInfo
     *            the token info
     * @return the free public memory percent String
     */
    private static String getFreePublicMemoryPercentString(LPTokenInfo tokenInfo) {
        // The absolute free amount and its precomputed percentage both come from the token info.
        // No percentage is computed here.
        return getPercentString(tokenInfo.getFreePublicMemory(), tokenInfo.getFreePublicMemoryPercent());
    }

    /**
     * Gets the free private memory percent String for the given token info.
     * 
     * @param tokenInfo
     *            the token info
     * @return the free private memory percent String
     */
    private static String getFreePrivateMemoryPercentString(LPTokenInfo tokenInfo) {
        return getPercentString(tokenInfo.getFreePrivateMemory(), tokenInfo.getFreePrivateMemoryPercent());
    }

    /**
     * Gets the percent String for the given absolute value and the percent
     * value.
     * 
     * @param absoluteValue
     *            the absolute value
     * @param percentValue
     *            the percent value
     * @return the percent String
     */
    private static String getPercentString(long absoluteValue, long percentValue) {
        String absoluteValueString = getString(absoluteValue, false);
        String percentValueString = getPercentStringParenthesis(percentValue);
        // For example, a free size of 1024 with a percent of 25 gives "1024 (25...)", where the
        // text around 25 comes from the percent message. A free size of 4294967295 shows the
        // "unavailable" text in place of 1024.
        return absoluteValueString + " " + percentValueString;
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of Strings
     */
    public static List<String> getStringsMechanisms(LPTokenInfo tokenInfo) {
        return getStringsMechanisms(tokenInfo, true, SUB_SECTION_SEPARATOR);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @return the list of Strings
     */
    public static List<String> getStringsMechanisms(LPTokenInfo tokenInfo, boolean useHeader) {
        return getStringsMechanisms(tokenInfo, useHeader, SUB_SECTION_SEPARATOR);
    }

    /**
     * Gets the Strings for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @param subSectionSeparator
     *            The String to be used as subsection separator
     * @return the list of Strings
     */
    public static List<String> getStringsMechanisms(LPTokenInfo tokenInfo, boolean useHeader, String subSectionSeparator) {
        List<String> retList = new ArrayList<String>();

        LPMechanisms mechanisms = tokenInfo.getMechanisms();
        Mechanism[] nativeMechanisms = mechanisms.getNativeMechanisms();

        // A null or empty mechanism array gives an empty list with no header. The header is never
        // emitted on its own, and its count equals the number of mechanism entries.
        if (ValidationUtils.isArrayNotNullAndNotEmpty(nativeMechanisms)) {
            if (useHeader) {
                // The header carries the mechanism count as its value.
                retList.add(PKCS11Messages.getLabelMessage("Mechanisms", nativeMechanisms.length));
            }
            for (int i = 0; i < nativeMechanisms.length; i++) {
                Mechanism nativeMechanism = nativeMechanisms[i];
                retList.add(getString(nativeMechanism));
                String mechanismInfoString = createMechanismInfoString(mechanisms, nativeMechanism);
                retList.add(mechanismInfoString);
                // A null separator means no separator lines at all. Any non-null value, even an
                // empty string, is appended after every mechanism, including the last one.
                if (subSectionSeparator != null) {
                    retList.add(subSectionSeparator);
                }
            }
        }
        return retList;
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the DataStrings
     */
    public static DataLines getDataMechanisms(LPTokenInfo tokenInfo) {
        return getDataMechanisms(tokenInfo, true);
    }

    /**
     * Gets the DataStrings for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @param useHeader
     *            True to add header to the result, false otherwise.
     * @return the DataStrings
     */
    public static DataLines getDataMechanisms(LPTokenInfo tokenInfo, boolean useHeader) {
        DataLines retList = new DataLines();

        LPMechanisms mechanisms = tokenInfo.getMechanisms();
        Mechanism[] nativeMechanisms = mechanisms.getNativeMechanisms();

        // With no mechanisms, the result is empty and has no header.
        if (ValidationUtils.isArrayNotNullAndNotEmpty(nativeMechanisms)) {
            if (useHeader) {
                retList.addHeader(PKCS11Messages.getLabelMessage("Mechanisms", nativeMechanisms.length));
            }
            for (int i = 0; i < nativeMechanisms.length; i++) {
                Mechanism nativeMechanism = nativeMechanisms[i];
                String mechanismString = getString(nativeMechanism);
                String mechanismInfoString = createMechanismInfoString(mechanisms, nativeMechanism);
                // The mechanism name is the data key. The description and info text are joined
                // with the platform line separator into one value, unlike the string list, which
                // keeps them as separate lines.
                retList.addData(nativeMechanism.getName(), mechanismString + System.lineSeparator() + mechanismInfoString);
            }
        }
        return retList;
    }

    /**
     * Gets the Mechanism Summary for the given PKCS11TokenInfo mechanisms.
     * 
     * @param tokenInfo
     *            the PKCS11TokenInfo
     * @return the list of summaries, each one holding the mechanism String
     *         and its info String
     */
    public static List<LPMechanismTextSummary> getMechanismsSummary(LPTokenInfo tokenInfo) {
        List<LPMechanismTextSummary> retList = new ArrayList<LPMechanismTextSummary>();

        LPMechanisms mechanisms = tokenInfo.getMechanisms();
        Mechanism[] nativeMechanisms = mechanisms.getNativeMechanisms();

        // Each summary pairs the mechanism text with its info text, which is either the formatted
        // info or an error message. An empty or null array gives an empty list.
        if (ValidationUtils.isArrayNotNullAndNotEmpty(nativeMechanisms)) {
            for (int i = 0; i < nativeMechanisms.length; i++) {
                Mechanism nativeMechanism = nativeMechanisms[i];
                String mechanismString = getString(nativeMechanism);
                String mechanismInfoString = createMechanismInfoString(mechanisms, nativeMechanism);

                LPMechanismTextSummary textSummary = new LPMechanismTextSummary(mechanismString, mechanismInfoString);

                retList.add(textSummary);
            }
        }
        return retList;
    }

    /**
     * Creates the Strings for the given Mechanism given the list of
     * Mechanisms.
     * 
     * @param mechanisms
     *            the list of Mechanisms
     * @param nativeMechanism
     *            the Mechanism
     * @return the formatted mechanism info String
     */
    private static String createMechanismInfoString(LPMechanisms mechanisms, Mechanism nativeMechanism) {
        String mechanismInfoString = null;
        
        // The lookup and formatting are caught per mechanism. A failure for one mechanism becomes
        // that entry's error text instead of aborting the whole list.
        try {
            MechanismInfo mechanismInfo = mechanisms.getMechanismInfo(nativeMechanism);

            mechanismInfoString = getString(mechanismInfo);
        }
        catch(Exception e) {
            // The exception is turned into message text, so the caller always receives a non-null
            // string to display.
            mechanismInfoString = PKCS11Messages.getErrorMessage(e);
        }
        
        return mechanismInfoString;
    }

    /**
     * Gets the percent String in parenthesis for the given number.
     * 
     * @param number
     *            the number
     * @return the string
     */
    public static String getPercentStringParenthesis(long number) {
        // The parentheses wrap the whole percent message, including the "-" used for negatives.
        return "(" + getPercentString(number) + ")";
    }

    /**
     * Gets the percent String for the given number.
     * 
     * @param number
     *            the number
     * @return the string
     */
    public static String getPercentString(long number) {
        // Any negative percent is shown as "-" rather than a number, so an unknown free memory
        // percentage renders as "(-...)" instead of a negative figure.
        String value = number < 0L ? "-" : Long.toString(number);
        return PKCS11Messages.getMessageWithPercent(value);
    }

    /**
     * Gets the String for the given number.
     * 
     * @param number
     *            the number
     * @param infinitePossible
     *            whether will return infinite sign for 0 or no
     * @return the string
     */
    public static String getString(long number, boolean infinitePossible) {
        String string = null;
        // Zero reads as "effectively infinite" only when the caller allows it. Callers pass true
        // for the maximum session counts and false for current counts and memory sizes, where zero
        // is a real quantity.
        if (infinitePossible && number == 0) {
            string = PKCS11Messages.getMessage("TokenInfo.EFFECTIVELY_INFINITE");
        } else if (number == 4294967295L) {
            string = PKCS11Messages.getMessage("TokenInfo.UNAVAILABLE_INFORMATION");
        } else {
            string = Long.toString(number);
        }
        return string;
    }

    /**
     * Gets the Strings for the given native mechanisms.
     * 
     * @param nativeMechanisms
     *            the native mechanisms, may be null
     * @return the list of Strings
     */
    public static List<String> getStrings(Mechanism[] nativeMechanisms) {
        List<String> retList = new ArrayList<String>();

        // A null array gives an empty list. Null elements become empty strings in place, so the
        // output length equals the array length.
        if (nativeMechanisms != null) {
            for (int i = 0; i < nativeMechanisms.length; i++) {
                retList.add(getString(nativeMechanisms[i]));
            }
        }
        return retList;
    }

    /**
     * Gets a String representation for the given native mechanism.
     * 
     * @param nativeMechanism
     *            the native mechanism
     * @return the formatted String
     */
    public static String getString(Mechanism nativeMechanism) {
        // A null mechanism yields an empty string, not an exception, so list builders can call
        // this on any array element.
        String value = "";
        if (nativeMechanism != null) {
            List<String> features = new ArrayList<String>();
            appendMessage(nativeMechanism.isDigestMechanism(), "MechanismInfo.Digest", features);
            appendMessage(nativeMechanism.isFullEncryptDecryptMechanism(), "MechanismInfo.FullEncryptDecrypt", features);
            appendMessage(nativeMechanism.isFullSignVerifyMechanism(), "MechanismInfo.FullSignVerify", features);
            appendMessage(nativeMechanism.isKeyDerivationMechanism(), "MechanismInfo.KeyDerivation", features);
            appendMessage(nativeMechanism.isKeyGenerationMechanism(), "MechanismInfo.KeyGeneration", features);
            appendMessage(nativeMechanism.isKeyPairGenerationMechanism(), "MechanismInfo.KeyPairGeneration", features);
            appendMessage(nativeMechanism.isSignVerifyRecoverMechanism(), "MechanismInfo.SignVerifyRecover", features);
            appendMessage(nativeMechanism.isSingleOperationEncryptDecryptMechanism(), "MechanismInfo.SingleOperationEncryptDecrypt", features);
            appendMessage(nativeMechanism.isSingleOperationSignVerifyMechanism(), "MechanismInfo.SingleOperationSignVerify", features);
            appendMessage(nativeMechanism.isWrapUnwrapMechanism(), "MechanismInfo.WrapUnwrap", features);
            // Only features whose flags are true are included, joined with ", ". A mechanism with
            // no flags set gives an empty summary.
            String featuresSummary = ArrayUtils.implode(features, LIST_SEPARATOR);

            long code = nativeMechanism.getMechanismCode();
            // Corrects the spelling "Unknwon" in the name returned by getName so the display reads
            // "Unknown". Other names pass through unchanged.
            String name = nativeMechanism.getName().replace("Unknwon", "Unknown");
            String parametersString = "";
            String parametersObjectString = "";

            Parameters parameters = nativeMechanism.getParameters();
            // The parameter and parameter-object class names stay empty strings when either is
            // null, so the format message always receives five arguments.
            if (parameters != null) {
                parametersString = parameters.getClass().getName();

                Object pkcs11ParamsObject = parameters.getPKCS11ParamsObject();
                if (pkcs11ParamsObject != null) {
                    parametersObjectString = pkcs11ParamsObject.getClass().getName();
                }
            }

            value = PKCS11Messages.getFormattedMessage("Mechanism.format", code, name, featuresSummary, parametersString, parametersObjectString);
        }
        return value;
    }

    /**
     * Gets a String representation for the given mechanism info.
     * 
     * @param nativeMechanismInfo
     *            the mechanism info
     * @return the formatted String
     */
    public static String getString(MechanismInfo nativeMechanismInfo) {
        String value = "";

        // A null info yields an empty string. This is what createMechanismInfoString shows when
        // the lookup returns null without throwing.
        if (nativeMechanismInfo != null) {
            List<String> features = new ArrayList<String>();
            appendMessage(nativeMechanismInfo.isEncrypt(), "MechanismInfo.Encrypt", features);
            appendMessage(nativeMechanismInfo.isDecrypt(), "MechanismInfo.Decrypt", features);
            appendMessage(nativeMechanismInfo.isDigest(), "MechanismInfo.Digest", features);
            appendMessage(nativeMechanismInfo.isSign(), "MechanismInfo.Sign", features);
            appendMessage(nativeMechanismInfo.isSignRecover(), "MechanismInfo.SignRecover", features);
            appendMessage(nativeMechanismInfo.isVerify(), "MechanismInfo.Verify", features);
            appendMessage(nativeMechanismInfo.isVerifyRecover(), "MechanismInfo.VerifyRecover", features);
            appendMessage(nativeMechanismInfo.isGenerate(), "MechanismInfo.Generate", features);
            appendMessage(nativeMechanismInfo.isGenerateKeyPair(), "MechanismInfo.GenerateKeyPair", features);
            appendMessage(nativeMechanismInfo.isWrap(), "MechanismInfo.Wrap", features);
            appendMessage(nativeMechanismInfo.isUnwrap(), "MechanismInfo.Unwrap", features);
            appendMessage(nativeMechanismInfo.isDerive(), "MechanismInfo.Derive", features);
            appendMessage(nativeMechanismInfo.isEcFp(), "MechanismInfo.EcFp", features);
            appendMessage(nativeMechanismInfo.isEcF2m(), "MechanismInfo.EcF2m", features);
            appendMessage(nativeMechanismInfo.isEcEcParameters(), "MechanismInfo.EcEcParameters", features);
            appendMessage(nativeMechanismInfo.isEcNamedCurve(), "MechanismInfo.EcNamedCurve", features);
            appendMessage(nativeMechanismInfo.isEcUncompress(), "MechanismInfo.EcUncompress", features);
            appendMessage(nativeMechanismInfo.isEcCompress(), "MechanismInfo.EcCompress", features);

            long minimumKeySize = nativeMechanismInfo.getMinKeySize();
            long maximumKeySize = nativeMechanismInfo.getMaxKeySize();
            // The hardware flag is turned into text through the boolean overload of getMessage. It
            // is not part of the feature list.
            String hardWare = PKCS11Messages.getMessage(nativeMechanismInfo.isHw());
            String featuresSummary = ArrayUtils.implode(features, LIST_SEPARATOR);
            value = PKCS11Messages.getFormattedMessage("MechanismInfo.format", minimumKeySize, maximumKeySize, hardWare, featuresSummary);
        }
        return value;
    }

    /**
     * Appends the given message if the flag is true.
     * 
     * @param flag
     *            the flag
     * @param key
     *            the message key
     * @param features
     *            the list to append the message
     */
    private static void appendMessage(boolean flag, String key, List<String> features) {
        // The message is added only when the flag is true, which keeps the relative order of the
        // calls in the caller.
        if (flag) {
            features.add(PKCS11Messages.getMessage(key));
        }
    }

    /**
     * Gets the DataStrings for the given provider, sorted by property name.
     * 
     * @param provider
     *            the provider
     * @return the DataStrings
     */
    public static DataLines getDataProvider(Provider provider) {
        DataLines retList = new DataLines();
        // stringPropertyNames also includes default properties and only keys whose key and value
        // are both strings. Sorting gives a stable, alphabetical output regardless of the hash
        // order of the provider.
        Set<String> keys = provider.stringPropertyNames();
        List<String> keysList = new ArrayList<String>(keys);
        Collections.sort(keysList);

        for (String key : keysList) {
            // The key is sent through getMessageWithColon to form the label, and the raw property
            // value is the data.
            retList.addData(PKCS11Messages.getMessageWithColon(key), provider.getProperty(key));
        }

        return retList;
    }

    /**
     * Gets the Strings for the given provider.
     * 
     * @param provider
     *            the provider
     * @return the List of Strings
     */
    public static List<String> getStringsProvider(Provider provider) {
        List<String> retList = new ArrayList<String>();

        // Keys are sorted so the output order is stable across runs.
        Set<String> keys = provider.stringPropertyNames();
        List<String> keysList = new ArrayList<String>(keys);
        Collections.sort(keysList);

        for (String key : keysList) {
            retList.add(PKCS11Messages.getMessageWithColon(key, provider.getProperty(key)));
        }

        return retList;
    }

}
