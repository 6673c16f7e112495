/*
 * Selects one key entry from a PKCS#11 module in two steps: the LPTokenSelector picks a token,
 * then the inherited Selector logic applies the KeyEntryFilter to that token's freshly read
 * protected key entries. The no-result and select-none hooks can each log the token's sessions out
 * before building a localized error naming the token. Both logouts are on by default and each has
 * its own setter.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.MessageRetriever;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.filter.LPTokenSelector;
import com.tordafen.pkcs11.utils.filter.Selector;
import com.tordafen.pkcs11.utils.filter.SelectorException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

public class LPKeyEntrySelector extends Selector<LPKeyEntry, LPToken> {

  private static final ResourceBundle bundle = BundleHelper.getBundle(LPKeyEntrySelector.class);
  private LPTokenSelector tokenSelector;
  private boolean logoutOnNoResult;
  private boolean logoutOnSelectNone;

  public LPKeyEntrySelector(LPTokenSelector tokenSelector, KeyEntryFilter keyEntryFilter) {
    super(keyEntryFilter);
    this.tokenSelector = tokenSelector;
    this.logoutOnNoResult = true;
    this.logoutOnSelectNone = true;
  }

  public boolean isLogoutOnNoResult() {
    return logoutOnNoResult;
  }

  public void setLogoutOnNoResult(boolean logoutOnNoResult) {
    this.logoutOnNoResult = logoutOnNoResult;
  }

  public boolean isLogoutOnSelectNone() {
    return logoutOnSelectNone;
  }

  public void setLogoutOnSelectNone(boolean logoutOnSelectNone) {
    this.logoutOnSelectNone = logoutOnSelectNone;
  }

  /**
   * Token selection runs first; its SelectorException propagates unchanged and no key lookup is
   * attempted.
   */
  public LPKeyEntry select(LPModule module) throws SelectorException {
    LPToken token = tokenSelector.select(module);
    return select(token);
  }

  @Override
  protected Collection<LPKeyEntry> listAvailableObjects(LPToken source) throws SelectorException {
    List<LPKeyEntry> list = null;
    try {
      // Entries are re-read from the token on every call and wrapped as a fixed-size list backed
      // by the returned array.
      list = Arrays.asList(source.refreshProtectedKeyEntries());
    }
    catch (Exception e) {
      // Any failure, checked or unchecked, is rewrapped with the same message so callers only ever
      // see SelectorException.
      throw new SelectorException(e.getMessage(), e);
    }
    return list;
  }

  @Override
  protected SelectorException onNoResult(LPToken source) {
    SelectorException error = null;
    // The error is returned rather than thrown; if logout or message formatting fails, that
    // failure's message replaces the localized one.
    try {
      if (logoutOnNoResult) {
        source.logoutSessions();
      }
      error =
        new SelectorException(MessageRetriever.getFormattedString(bundle, "LPKeyEntrySelector.onNoResult",
          new Object[] { source.getDescription() }));
    }
    catch (Exception e) {
      error = new SelectorException(e.getMessage(), e);
    }
    return error;
  }

  @Override
  protected SelectorException onSelectNoneBehavior(LPToken source) {
    SelectorException error = null;
    try {
      if (logoutOnSelectNone) {
        source.logoutSessions();
      }
      error =
        new SelectorException(MessageRetriever.getFormattedString(bundle,
          "LPKeyEntrySelector.onSelectNoneBehavior", new Object[] { source.getDescription() }));
    }
    catch (Exception e) {
      error = new SelectorException(e.getMessage(), e);
    }
    return error;
  }
}
