package com.tordafen.pkcs11.utils;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.fileutils.cert.PEMFormatter;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Classe de formatage de certificats.
 */
public final class CertificateFormatter {

    private CertificateFormatter() {

    }

    /**
     * Returns the first of CN, OU then O found in the subject DN, or null when none is present.
     * The DN comes from getName(), so it is in RFC 2253 form.
     */
    public static String format(X509Certificate certificate) {

        // Retourne la valeur du champ CN= si celui-ci est présent
        String subjectDN = certificate.getSubjectX500Principal().getName();

        String subjectName = DNTools.getPartFromDN(subjectDN, "CN");

        // Si le champ CN= n'est pas trouvé, tente de trouver le champ OU=
        if (subjectName == null) {
            subjectName = DNTools.getPartFromDN(subjectDN, "OU");
        }

        // Si le champ OU= n'est pas trouvé, tente de trouver le champ O=
        if (subjectName == null) {
            subjectName = DNTools.getPartFromDN(subjectDN, "O");
        }

        // Si aucun n'est trouvé, retourne null
        return subjectName;
    }

    public static String convertToBase64PEM(X509Certificate certificate) throws CertificateEncodingException {
        // getEncoded() gives the DER bytes, and the PEM block is labelled CERTIFICATE.
        return PEMFormatter.convertToBase64PEM(certificate.getEncoded(), "CERTIFICATE");
    }

}
