/*
 * Chooses a vendor-specific TemplateRequirementsFactory from the token info and falls back to the
 * default one. The class offers only this static method.
 */
package com.tordafen.pkcs11.objects.template;

import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.pkcs11.token.TokenUtils;

public final class TemplateRequirementsFactories {

	private TemplateRequirementsFactories() {
	}

	public static TemplateRequirementsFactory newInstance(LPTokenInfo tokenInfo) {
		TemplateRequirementsFactory factory;
		// The checks run in this order and the first match wins, so a token that matches more than
		// one check gets the earlier branch's factory.
		if (TokenUtils.isGemaltoIASECC(tokenInfo)) {
			factory = new GemaltoECCEIDTemplateRequirementsFactory();
		} else if (TokenUtils.isGemaltoIDPrimeMD(tokenInfo)) {
			factory = new GemaltoIDPrimeMDTemplateRequirementsFactory();
		} else if (TokenUtils.isSafeNetLunaSA(tokenInfo)) {
			factory = new SafeNetLunaSATemplateRequirementsFactory();
		} else if (TokenUtils.isProteccio(tokenInfo)) {
			factory = new BullProteccioTemplateRequirementsFactory();
		} else {
			factory = new DefaultTemplateRequirementsFactory();
		}
		return factory;
	}
}
