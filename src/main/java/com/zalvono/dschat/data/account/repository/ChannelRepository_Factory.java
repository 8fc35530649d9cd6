/*
 * Assembles ChannelRepository from seven providers: a user coroutine scope, a ChannelEntry, a
 * DatabaseHelper and four sub-repositories (ChannelHashtagRepository, ChannelPermissionRepository,
 * ChannelPendingFileRepository and ChannelPendingInputRepository). create() stores the providers
 * in a factory. get() resolves every one and passes the values to newInstance(), which calls the
 * repository constructor. The permission, pending-file and pending-input repositories also have
 * their own factories in this package.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelRepository_Factory implements Factory<ChannelRepository> {
  /**
   * The seven provider fields are final and stay unresolved until get() runs, so building the
   * factory triggers no dependency lookup.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<ChannelPendingFileRepository> _channelPendingFileRepositoryProvider;

  private final Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider;

  /**
   * Only create() calls this constructor, so each factory receives its providers exactly once.
   */
  private ChannelRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelPendingFileRepository> _channelPendingFileRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._channelEntryProvider = _channelEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._channelHashtagRepositoryProvider = _channelHashtagRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._channelPendingFileRepositoryProvider = _channelPendingFileRepositoryProvider;
    this._channelPendingInputRepositoryProvider = _channelPendingInputRepositoryProvider;
  }

  @Override
  public ChannelRepository get() {
    // Resolves the providers left to right, from the scope first to the pending-input repository
    // last, then builds a new ChannelRepository. Every parameter has a distinct type, so a
    // misordered argument fails to compile rather than wiring in the wrong dependency.
    return newInstance(_userCoroutineScopeProvider.get(), _channelEntryProvider.get(), _databaseHelperProvider.get(), _channelHashtagRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _channelPendingFileRepositoryProvider.get(), _channelPendingInputRepositoryProvider.get());
  }

  public static ChannelRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<ChannelEntry> _channelEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<ChannelHashtagRepository> _channelHashtagRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelPendingFileRepository> _channelPendingFileRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider) {
    return new ChannelRepository_Factory(_userCoroutineScopeProvider, _channelEntryProvider, _databaseHelperProvider, _channelHashtagRepositoryProvider, _channelPermissionRepositoryProvider, _channelPendingFileRepositoryProvider, _channelPendingInputRepositoryProvider);
  }

  /**
   * Takes already-resolved dependencies, so callers can construct the repository without any
   * providers; nothing is checked for null here.
   */
  public static ChannelRepository newInstance(CoroutineScope _userCoroutineScope,
      ChannelEntry _channelEntry, DatabaseHelper _databaseHelper,
      ChannelHashtagRepository _channelHashtagRepository,
      ChannelPermissionRepository _channelPermissionRepository,
      ChannelPendingFileRepository _channelPendingFileRepository,
      ChannelPendingInputRepository _channelPendingInputRepository) {
    return new ChannelRepository(_userCoroutineScope, _channelEntry, _databaseHelper, _channelHashtagRepository, _channelPermissionRepository, _channelPendingFileRepository, _channelPendingInputRepository);
  }
}
