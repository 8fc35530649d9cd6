/*
 * Builds PostJumpChannelHelper objects from five dependencies: a coroutine scope, the team and
 * channel entries, a PreferencesHelper and a ChatInfoSenderHelper. create stores one provider for
 * each dependency. get reads all five in declaration order and passes them to newInstance, which
 * calls the constructor. Because the providers are read on every get, a helper made later receives
 * whatever scope, team and channel the providers return at that time.
 */
package com.zalvono.dschat.ui.helper;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PostJumpChannelHelper_Factory implements Factory<PostJumpChannelHelper> {
  /**
   * Typed as the plain kotlinx CoroutineScope, so any scope bound for that type is accepted here.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  private PostJumpChannelHelper_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<TeamEntry> _teamEntryProvider, Provider<ChannelEntry> _channelEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._teamEntryProvider = _teamEntryProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
  }

  @Override
  public PostJumpChannelHelper get() {
    // The providers are asked in the order scope, team, channel, preferences, sender. If one
    // throws, the build stops and the later providers are not called.
    return newInstance(_userCoroutineScopeProvider.get(), _teamEntryProvider.get(), _channelEntryProvider.get(), _preferencesHelperProvider.get(), _infoSenderHelperProvider.get());
  }

  public static PostJumpChannelHelper_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider, Provider<TeamEntry> _teamEntryProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    return new PostJumpChannelHelper_Factory(_userCoroutineScopeProvider, _teamEntryProvider, _channelEntryProvider, _preferencesHelperProvider, _infoSenderHelperProvider);
  }

  /**
   * The argument order must match PostJumpChannelHelper's constructor, because get forwards the
   * five values by position.
   */
  public static PostJumpChannelHelper newInstance(CoroutineScope _userCoroutineScope,
      TeamEntry _teamEntry, ChannelEntry _channelEntry, PreferencesHelper _preferencesHelper,
      ChatInfoSenderHelper _infoSenderHelper) {
    return new PostJumpChannelHelper(_userCoroutineScope, _teamEntry, _channelEntry, _preferencesHelper, _infoSenderHelper);
  }
}
