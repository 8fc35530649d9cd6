/*
 * Injects a StickerPagerFragment, created elsewhere, with a preferences helper, an account manager
 * and a presenter. injectMembers() resolves the three providers in that order. The two helpers are
 * written straight into fields and the presenter is delivered through set_presenter. So when that
 * setter runs, both _preferencesHelper and _accountManager are already set.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.fragment.StickerPagerPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StickerPagerFragment_MembersInjector
    implements MembersInjector<StickerPagerFragment> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<StickerPagerPresenter> presenterProvider;

  private StickerPagerFragment_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<StickerPagerPresenter> presenterProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(StickerPagerFragment instance) {
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_accountManager(instance, accountManagerProvider.get());
    // Kept last so the setter sees the other fields. Moving it earlier would hand the presenter to
    // a fragment whose helper fields have not been assigned yet.
    injectSet_presenter(instance, presenterProvider.get());
  }

  /**
   * Returns the MembersInjector interface type, so callers do not depend on this class directly.
   * The three providers are only stored here and are not called until injection.
   */
  public static MembersInjector<StickerPagerFragment> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<StickerPagerPresenter> presenterProvider) {
    return new StickerPagerFragment_MembersInjector(
        preferencesHelperProvider, accountManagerProvider, presenterProvider);
  }

  public static void inject_preferencesHelper(
      StickerPagerFragment instance, PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_accountManager(
      StickerPagerFragment instance, AccountManager accountManager) {
    instance._accountManager = accountManager;
  }

  public static void injectSet_presenter(
      StickerPagerFragment instance, StickerPagerPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
