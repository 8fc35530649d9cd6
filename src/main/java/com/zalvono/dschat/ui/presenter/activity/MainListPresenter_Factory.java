/*
 * Assembles MainListPresenter instances from ten dependencies: a lifecycle owner and coroutine
 * scope, the account manager, repositories for pending channel input, pending channel files,
 * licenses and channel tabs, a preferences helper, and helpers for user status and channel names.
 * create only captures the ten providers, get resolves all of them at call time and passes them to
 * a fresh presenter, and newInstance forwards caller-supplied values in the same order. No
 * presenter or resolved value is kept, so every get call constructs a new presenter and asks each
 * provider again.
 */
package com.zalvono.dschat.ui.presenter.activity;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainListPresenter_Factory implements Factory<MainListPresenter> {
  /**
   * Unlike the bubble and main presenter factories, this class puts the owner first and the scope
   * second in every argument list.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<LifecycleCoroutineScope> scopeProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider;

  private final Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  private final Provider<UserStatusHelper> userStatusHelperProvider;

  private final Provider<ChannelNameHelper> channelNameHelperProvider;

  private final Provider<ChannelTabRepository> channelTabRepositoryProvider;

  /**
   * Private, so the static create method is the single entry point; the constructor does no work
   * beyond storing the providers, none of which are invoked yet.
   */
  private MainListPresenter_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<ChannelNameHelper> channelNameHelperProvider,
      Provider<ChannelTabRepository> channelTabRepositoryProvider) {
    this.ownerProvider = ownerProvider;
    this.scopeProvider = scopeProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.channelPendingInputRepositoryProvider = channelPendingInputRepositoryProvider;
    this.channelPendingFileRepositoryProvider = channelPendingFileRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
    this.userStatusHelperProvider = userStatusHelperProvider;
    this.channelNameHelperProvider = channelNameHelperProvider;
    this.channelTabRepositoryProvider = channelTabRepositoryProvider;
  }

  @Override
  public MainListPresenter get() {
    // The ten arguments are evaluated left to right, so the providers run in this order: owner,
    // scope, account manager, pending input, pending file, preferences helper, license, user
    // status, channel name, channel tab. If one provider throws, those after it are never called.
    return new MainListPresenter(
        ownerProvider.get(),
        scopeProvider.get(),
        accountManagerProvider.get(),
        channelPendingInputRepositoryProvider.get(),
        channelPendingFileRepositoryProvider.get(),
        preferencesHelperProvider.get(),
        licenseRepositoryProvider.get(),
        userStatusHelperProvider.get(),
        channelNameHelperProvider.get(),
        channelTabRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call; no shared factory instance is kept.
   */
  public static MainListPresenter_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<ChannelNameHelper> channelNameHelperProvider,
      Provider<ChannelTabRepository> channelTabRepositoryProvider) {
    return new MainListPresenter_Factory(
        ownerProvider, scopeProvider, accountManagerProvider, channelPendingInputRepositoryProvider, channelPendingFileRepositoryProvider, preferencesHelperProvider, licenseRepositoryProvider, userStatusHelperProvider, channelNameHelperProvider, channelTabRepositoryProvider);
  }

  /**
   * Builds a presenter with no providers involved; the arguments must be given in the order the
   * presenter constructor expects, which is the order listed here.
   */
  public static MainListPresenter newInstance(LifecycleOwner owner,
      LifecycleCoroutineScope scope,
      AccountManager accountManager,
      ChannelPendingInputRepository channelPendingInputRepository,
      ChannelPendingFileRepository channelPendingFileRepository,
      PreferencesHelper preferencesHelper,
      LicenseRepository licenseRepository,
      UserStatusHelper userStatusHelper,
      ChannelNameHelper channelNameHelper,
      ChannelTabRepository channelTabRepository) {
    return new MainListPresenter(
        owner, scope, accountManager, channelPendingInputRepository, channelPendingFileRepository, preferencesHelper, licenseRepository, userStatusHelper, channelNameHelper, channelTabRepository);
  }
}
