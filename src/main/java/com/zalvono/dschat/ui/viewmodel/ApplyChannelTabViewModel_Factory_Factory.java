/*
 * Supplies ApplyChannelTabViewModel.Factory objects, the view model's nested factory, from six
 * Dagger providers. These cover the app context, the channel tab repository, the channel and user
 * entries, preferences and the channel name helper. create wraps the providers in a new instance
 * of this class, get resolves every provider and passes the values to newInstance, and newInstance
 * invokes the nested Factory's constructor in the same argument order. Nothing is cached here, so
 * each get call constructs a new ApplyChannelTabViewModel.Factory. Whether the dependencies
 * themselves are shared depends on how their providers were bound.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class ApplyChannelTabViewModel_Factory_Factory implements Factory<ApplyChannelTabViewModel.Factory> {
  /**
   * Holds a provider rather than a Context, so the context is fetched only when get runs and never
   * at construction.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<ChannelTabRepository> _channelTabRepositoryProvider;

  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ChannelNameHelper> _channelNameHelperProvider;

  private ApplyChannelTabViewModel_Factory_Factory(Provider<Context> _appContextProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<ChannelEntry> _channelEntryProvider, Provider<UserEntry> _userEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._channelTabRepositoryProvider = _channelTabRepositoryProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._userEntryProvider = _userEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._channelNameHelperProvider = _channelNameHelperProvider;
  }

  @Override
  public ApplyChannelTabViewModel.Factory get() {
    // Each of the six providers gets one get call per invocation, in declaration order. A failure
    // in any provider stops construction before the later providers are touched.
    return newInstance(_appContextProvider.get(), _channelTabRepositoryProvider.get(), _channelEntryProvider.get(), _userEntryProvider.get(), _preferencesHelperProvider.get(), _channelNameHelperProvider.get());
  }

  /**
   * Only wraps the six providers in a new factory; no dependency is created until get is invoked.
   */
  public static ApplyChannelTabViewModel_Factory_Factory create(Provider<Context> _appContextProvider, Provider<ChannelTabRepository> _channelTabRepositoryProvider, Provider<ChannelEntry> _channelEntryProvider, Provider<UserEntry> _userEntryProvider, Provider<PreferencesHelper> _preferencesHelperProvider, Provider<ChannelNameHelper> _channelNameHelperProvider) {
    return new ApplyChannelTabViewModel_Factory_Factory(_appContextProvider, _channelTabRepositoryProvider, _channelEntryProvider, _userEntryProvider, _preferencesHelperProvider, _channelNameHelperProvider);
  }

  /**
   * Constructs the nested Factory straight from already-resolved values, for callers that do not
   * go through the providers.
   */
  public static ApplyChannelTabViewModel.Factory newInstance(Context _appContext, ChannelTabRepository _channelTabRepository, ChannelEntry _channelEntry, UserEntry _userEntry, PreferencesHelper _preferencesHelper, ChannelNameHelper _channelNameHelper) {
    return new ApplyChannelTabViewModel.Factory(_appContext, _channelTabRepository, _channelEntry, _userEntry, _preferencesHelper, _channelNameHelper);
  }
}
