package com.tordafen.commons.cert;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import javax.security.auth.x500.X500Principal;

/**
 * Reading parts of distinguished names.
 */
public final class DNTools {

	private DNTools() {
	}

	/**
	 * The subject shown as the values of the named fields (comma-separated, e.g. "CN" or "CN,O"),
	 * joined with ", "; the whole RFC 2253 subject when none of them is present.
	 */
	public static String getFormattedSubjectDN(final X509Certificate certificate, final String fields) {
		// RFC 2253 order puts the most specific RDN first, e.g. "CN=Signer,O=Example".
		final String subjectDN = certificate.getSubjectX500Principal().getName(X500Principal.RFC2253);
		final List<String> values = new ArrayList<String>();
		// The output follows the order of the fields, so "O,CN" puts the organisation first.
		// Fields that are absent are skipped.
		for (final String field : fields.split(",")) {
			final String value = getPartFromDN(subjectDN, field.trim());
			if (value != null) {
				values.add(value);
			}
		}
		// For example, fields "CN,O" on "CN=Signer,O=Example" give "Signer, Example".
		return values.isEmpty() ? subjectDN : String.join(", ", values);
	}

	/**
	 * Value of the first (leftmost) RDN attribute of this type, e.g. "CN", in any case; null when
	 * the DN has none.
	 *
	 * @throws IllegalArgumentException when the DN cannot be parsed
	 */
	public static String getPartFromDN(final String dn, final String part) {
		try {
			final List<Rdn> rdns = new LdapName(dn).getRdns();
			// LdapName lists the RDNs right to left, so the walk runs backwards.
			final ListIterator<Rdn> iterator = rdns.listIterator(rdns.size());
			while (iterator.hasPrevious()) {
				// The attribute lookup on an RDN ignores case, so "cn" finds CN. A multi-valued
				// RDN matches on any of its types.
				final Attribute attribute = iterator.previous().toAttributes().get(part);
				if (attribute != null) {
					// Only the first value of the attribute is returned.
					return String.valueOf(attribute.get());
				}
			}
			return null;
		} catch (final InvalidNameException e) {
			throw new IllegalArgumentException("Invalid DN: " + dn, e);
		} catch (final NamingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

}
