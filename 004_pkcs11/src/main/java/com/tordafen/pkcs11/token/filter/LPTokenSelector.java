/*
 * Plugs a module's token list and a token filter into the generic Selector, supplying localized
 * SelectorException messages that name the module's description.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.Selector;
import com.tordafen.pkcs11.utils.filter.SelectorException;

import java.util.Collection;
import java.util.ResourceBundle;

public class LPTokenSelector extends Selector<LPToken, LPModule> {
	private static final ResourceBundle bundle = BundleHelper.getBundle(LPTokenSelector.class);

	public LPTokenSelector(TokenFilter tokenFilter) {
		super(tokenFilter);
	}

	@Override
	protected Collection<LPToken> listAvailableObjects(LPModule source) {
		return source.getTokens();
	}

	@Override
	protected SelectorException onNoResult(LPModule source) {
		// The exception is built and returned rather than thrown; the module description is the
		// sole format argument of the message.
		return new SelectorException(MessageRetriever.getFormattedString(bundle, "LPTokenSelector.onNoResult",
				new Object[] { source.getDescription() }));
	}

	@Override
	protected SelectorException onSelectNoneBehavior(LPModule source) {
		// Same construction as onNoResult, but under a separate bundle key for the select-none
		// case.
		return new SelectorException(MessageRetriever.getFormattedString(bundle,
				"LPTokenSelector.onSelectNoneBehavior", new Object[] { source.getDescription() }));
	}
}
