/*
 * Builds CompoundEntry, which groups the preferences helper with eight per-area entries: user,
 * channel, post, sticker, search, socket, pair and team. get resolves all nine providers and hands
 * them to newInstance in constructor order. ChannelEntry and PairEntry each pull their own
 * dependency sets, so one CompoundEntry get can trigger a deep chain of provider calls.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompoundEntry_Factory implements Factory<CompoundEntry> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<UserEntry> _userEntryProvider;

  /**
   * If this provider is a ChannelEntry_Factory with no scoping wrapper, every CompoundEntry gets
   * its own new ChannelEntry, built from whatever that factory's nine providers return.
   */
  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<PostEntry> _postEntryProvider;

  private final Provider<StickerEntry> _stickerEntryProvider;

  private final Provider<SearchEntry> _searchEntryProvider;

  private final Provider<SocketEntry> _socketEntryProvider;

  private final Provider<PairEntry> _pairEntryProvider;

  private final Provider<TeamEntry> _teamEntryProvider;

  /**
   * Holds the providers unresolved; the sub-entry graphs are built only when get runs.
   */
  private CompoundEntry_Factory(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<UserEntry> _userEntryProvider, Provider<ChannelEntry> _channelEntryProvider,
      Provider<PostEntry> _postEntryProvider, Provider<StickerEntry> _stickerEntryProvider,
      Provider<SearchEntry> _searchEntryProvider, Provider<SocketEntry> _socketEntryProvider,
      Provider<PairEntry> _pairEntryProvider, Provider<TeamEntry> _teamEntryProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._userEntryProvider = _userEntryProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._postEntryProvider = _postEntryProvider;
    this._stickerEntryProvider = _stickerEntryProvider;
    this._searchEntryProvider = _searchEntryProvider;
    this._socketEntryProvider = _socketEntryProvider;
    this._pairEntryProvider = _pairEntryProvider;
    this._teamEntryProvider = _teamEntryProvider;
  }

  @Override
  public CompoundEntry get() {
    // Providers are resolved in the order of the argument list. An exception from any sub-entry
    // provider aborts the whole call, and no CompoundEntry is built.
    return newInstance(_preferencesHelperProvider.get(), _userEntryProvider.get(), _channelEntryProvider.get(), _postEntryProvider.get(), _stickerEntryProvider.get(), _searchEntryProvider.get(), _socketEntryProvider.get(), _pairEntryProvider.get(), _teamEntryProvider.get());
  }

  public static CompoundEntry_Factory create(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<UserEntry> _userEntryProvider, Provider<ChannelEntry> _channelEntryProvider,
      Provider<PostEntry> _postEntryProvider, Provider<StickerEntry> _stickerEntryProvider,
      Provider<SearchEntry> _searchEntryProvider, Provider<SocketEntry> _socketEntryProvider,
      Provider<PairEntry> _pairEntryProvider, Provider<TeamEntry> _teamEntryProvider) {
    return new CompoundEntry_Factory(_preferencesHelperProvider, _userEntryProvider, _channelEntryProvider, _postEntryProvider, _stickerEntryProvider, _searchEntryProvider, _socketEntryProvider, _pairEntryProvider, _teamEntryProvider);
  }

  /**
   * All nine parameter types are distinct, so the compiler rejects a reordered call; the order
   * must still match the CompoundEntry constructor.
   */
  public static CompoundEntry newInstance(PreferencesHelper _preferencesHelper,
      UserEntry _userEntry, ChannelEntry _channelEntry, PostEntry _postEntry,
      StickerEntry _stickerEntry, SearchEntry _searchEntry, SocketEntry _socketEntry,
      PairEntry _pairEntry, TeamEntry _teamEntry) {
    return new CompoundEntry(_preferencesHelper, _userEntry, _channelEntry, _postEntry, _stickerEntry, _searchEntry, _socketEntry, _pairEntry, _teamEntry);
  }
}
