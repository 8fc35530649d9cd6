/*
 * Supplies ChannelPresenter instances for Dagger from thirteen providers: the fragment lifecycle,
 * the account manager, several account repositories, preferences, and a set of UI and presenter
 * helpers. create captures the providers in a fixed order, and get resolves every one of them
 * once. get then passes the values to newInstance, which forwards them unchanged to the
 * ChannelPresenter constructor. The same parameter order runs through the constructor, create, get
 * and newInstance, so adding or moving a dependency means editing all four together. No instance
 * is cached here.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.ChannelPostHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Its only state is the final provider fields, so one factory can serve any number of get calls,
 * each producing its own presenter.
 */
public final class ChannelPresenter_Factory implements Factory<ChannelPresenter> {
  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<EmojiRepository> _emojiRepositoryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  /**
   * Resolved at each get call, before the presenter is constructed, so the permission helper is
   * built or fetched per presenter according to what this provider returns.
   */
  private final Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider;

  private final Provider<ConnectStatusRepository> _connectStatusRepositoryProvider;

  private final Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider;

  private final Provider<ChannelMemberRepository> _channelMemberRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  /**
   * Unlike the other fields, this one has no leading underscore; the constructor, get and create
   * refer to it by this exact name.
   */
  private final Provider<CommonPresenterHelper> commonPresenterHelperProvider;

  private final Provider<ChannelPostHelper> _channelPostHelperProvider;

  /**
   * Private and reached only through create; assigning the thirteen parameters one to one keeps
   * each provider bound to its matching field.
   */
  private ChannelPresenter_Factory(Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<CommonPresenterHelper> commonPresenterHelperProvider,
      Provider<ChannelPostHelper> _channelPostHelperProvider) {
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._emojiRepositoryProvider = _emojiRepositoryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._postUiActionPermissionHelperProvider = _postUiActionPermissionHelperProvider;
    this._connectStatusRepositoryProvider = _connectStatusRepositoryProvider;
    this._channelPendingInputRepositoryProvider = _channelPendingInputRepositoryProvider;
    this._channelMemberRepositoryProvider = _channelMemberRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this.commonPresenterHelperProvider = commonPresenterHelperProvider;
    this._channelPostHelperProvider = _channelPostHelperProvider;
  }

  @Override
  public ChannelPresenter get() {
    // Resolves all thirteen providers in declaration order, then constructs the presenter; if any
    // provider throws, the providers before it have already been called but no presenter is
    // returned.
    return newInstance(_lifecycleProvider.get(), _accountManagerProvider.get(), _emojiRepositoryProvider.get(), _preferencesHelperProvider.get(), _permissionRepositoryProvider.get(), _postUiActionPermissionHelperProvider.get(), _connectStatusRepositoryProvider.get(), _channelPendingInputRepositoryProvider.get(), _channelMemberRepositoryProvider.get(), _licenseRepositoryProvider.get(), _userStatusHelperProvider.get(), commonPresenterHelperProvider.get(), _channelPostHelperProvider.get());
  }

  /**
   * Stores the arguments as given, with no null checks, so a null provider only fails later, when
   * get calls it.
   */
  public static ChannelPresenter_Factory create(
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<EmojiRepository> _emojiRepositoryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider,
      Provider<ChannelMemberRepository> _channelMemberRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<CommonPresenterHelper> commonPresenterHelperProvider,
      Provider<ChannelPostHelper> _channelPostHelperProvider) {
    return new ChannelPresenter_Factory(_lifecycleProvider, _accountManagerProvider, _emojiRepositoryProvider, _preferencesHelperProvider, _permissionRepositoryProvider, _postUiActionPermissionHelperProvider, _connectStatusRepositoryProvider, _channelPendingInputRepositoryProvider, _channelMemberRepositoryProvider, _licenseRepositoryProvider, _userStatusHelperProvider, commonPresenterHelperProvider, _channelPostHelperProvider);
  }

  /**
   * Builds a presenter from values that are already resolved, for callers that bypass the
   * providers; the arguments pass straight through in the constructor's order.
   */
  public static ChannelPresenter newInstance(FragmentLifecycle _lifecycle,
      AccountManager _accountManager, EmojiRepository _emojiRepository,
      PreferencesHelper _preferencesHelper, PermissionRepository _permissionRepository,
      PostUiActionPermissionHelper _postUiActionPermissionHelper,
      ConnectStatusRepository _connectStatusRepository,
      ChannelPendingInputRepository _channelPendingInputRepository,
      ChannelMemberRepository _channelMemberRepository, LicenseRepository _licenseRepository,
      UserStatusHelper _userStatusHelper, CommonPresenterHelper commonPresenterHelper,
      ChannelPostHelper _channelPostHelper) {
    return new ChannelPresenter(_lifecycle, _accountManager, _emojiRepository, _preferencesHelper, _permissionRepository, _postUiActionPermissionHelper, _connectStatusRepository, _channelPendingInputRepository, _channelMemberRepository, _licenseRepository, _userStatusHelper, commonPresenterHelper, _channelPostHelper);
  }
}
