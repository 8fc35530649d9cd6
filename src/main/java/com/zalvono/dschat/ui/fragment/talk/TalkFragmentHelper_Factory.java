/*
 * Builds TalkFragmentHelper objects for Dagger from eight providers, one for each constructor
 * argument of the helper. create wraps the providers in a factory. Each get call pulls one value
 * from every provider and hands them to newInstance, which calls the helper's constructor. The
 * factory keeps nothing beyond the providers and caches no helper, so every get call yields a
 * separate helper built from whatever the providers return at that moment.
 */
package com.zalvono.dschat.ui.fragment.talk;

import androidx.fragment.app.Fragment;

import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory interface, so a component can hold this object wherever it needs a
 * Provider of TalkFragmentHelper and call get on demand.
 */
public final class TalkFragmentHelper_Factory implements Factory<TalkFragmentHelper> {
  /**
   * Supplies the fragment the helper is built for; whether it is the same fragment on every call
   * depends on the binding behind the provider, not on this class.
   */
  private final Provider<Fragment> _targetFragmentProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory. The providers are stored as given with
   * no null check, so a null provider fails only when get runs.
   */
  private TalkFragmentHelper_Factory(Provider<Fragment> _targetFragmentProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider) {
    this._targetFragmentProvider = _targetFragmentProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
    this._spannableParserProvider = _spannableParserProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
  }

  @Override
  public TalkFragmentHelper get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, from the
    // fragment to the channel permission repository. A provider that throws stops the build before
    // the helper is created, and the providers after it are not called.
    return newInstance(_targetFragmentProvider.get(), _accountManagerProvider.get(), _preferencesHelperProvider.get(), _permissionRepositoryProvider.get(), _fileResourcesManagerProvider.get(), _spannableParserProvider.get(), _channelPostPermissionHelperProvider.get(), _channelPermissionRepositoryProvider.get());
  }

  public static TalkFragmentHelper_Factory create(Provider<Fragment> _targetFragmentProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider) {
    return new TalkFragmentHelper_Factory(_targetFragmentProvider, _accountManagerProvider, _preferencesHelperProvider, _permissionRepositoryProvider, _fileResourcesManagerProvider, _spannableParserProvider, _channelPostPermissionHelperProvider, _channelPermissionRepositoryProvider);
  }

  /**
   * Static entry point for code that already holds all eight dependencies. The argument order must
   * stay in step with TalkFragmentHelper's constructor, because get forwards values by position.
   */
  public static TalkFragmentHelper newInstance(Fragment targetFragment,
      AccountManager accountManager, PreferencesHelper preferencesHelper,
      PermissionRepository permissionRepository, FileResourcesManager fileResourcesManager,
      SpannableParser spannableParser,
      ChannelPostPermissionHelper channelPostPermissionHelper,
      ChannelPermissionRepository channelPermissionRepository) {
    return new TalkFragmentHelper(targetFragment, accountManager, preferencesHelper, permissionRepository, fileResourcesManager, spannableParser, channelPostPermissionHelper, channelPermissionRepository);
  }
}
