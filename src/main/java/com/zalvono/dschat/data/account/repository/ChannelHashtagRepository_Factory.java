/*
 * Builds ChannelHashtagRepository from a CoroutineScope, the DatabaseHelper and a ChannelEntry.
 * get resolves them in that order and delegates to newInstance, which calls the constructor in the
 * same order.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelHashtagRepository_Factory implements Factory<ChannelHashtagRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  /**
   * A ChannelEntry built through ChannelEntry_Factory pulls nine further providers, so creating
   * this repository can build a whole channel dependency graph.
   */
  private final Provider<ChannelEntry> _channelEntryProvider;

  private ChannelHashtagRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<ChannelEntry> _channelEntryProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._channelEntryProvider = _channelEntryProvider;
  }

  @Override
  public ChannelHashtagRepository get() {
    // Each call makes a new repository; the scope, database helper and channel entry are whatever
    // their providers return at that moment.
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get(), _channelEntryProvider.get());
  }

  public static ChannelHashtagRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<ChannelEntry> _channelEntryProvider) {
    return new ChannelHashtagRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider, _channelEntryProvider);
  }

  /**
   * Direct construction for callers that already hold all three values.
   */
  public static ChannelHashtagRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper, ChannelEntry _channelEntry) {
    return new ChannelHashtagRepository(_userCoroutineScope, _databaseHelper, _channelEntry);
  }
}
