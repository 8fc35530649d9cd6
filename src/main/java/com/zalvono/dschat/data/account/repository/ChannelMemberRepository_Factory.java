/*
 * Builds ChannelMemberRepository objects for Dagger from four providers: a ChannelEntry, a
 * DatabaseHelper, a GroupedMapRepositoryHelper and a PreferencesRepository. create() wraps the
 * providers in a factory. get() pulls one value from each provider and hands them to
 * newInstance(), which calls the repository constructor directly.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelMemberRepository_Factory implements Factory<ChannelMemberRepository> {
  /**
   * Each provider field is final, set once in the constructor and read only inside get(), so one
   * factory can serve many requests.
   */
  private final Provider<ChannelEntry> _channelEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider;

  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  private ChannelMemberRepository_Factory(Provider<ChannelEntry> _channelEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    this._channelEntryProvider = _channelEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._groupedMapRepositoryHelperProvider = _groupedMapRepositoryHelperProvider;
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
  }

  @Override
  public ChannelMemberRepository get() {
    // Java evaluates these arguments left to right, so the channel entry is fetched first and the
    // preferences repository last. Every call constructs a new repository, and whatever each
    // provider returns is passed on without a null check.
    return newInstance(_channelEntryProvider.get(), _databaseHelperProvider.get(), _groupedMapRepositoryHelperProvider.get(), _preferencesRepositoryProvider.get());
  }

  public static ChannelMemberRepository_Factory create(Provider<ChannelEntry> _channelEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    return new ChannelMemberRepository_Factory(_channelEntryProvider, _databaseHelperProvider, _groupedMapRepositoryHelperProvider, _preferencesRepositoryProvider);
  }

  /**
   * Lets callers that already hold the four dependencies skip the providers; the argument order
   * must match the repository constructor.
   */
  public static ChannelMemberRepository newInstance(ChannelEntry _channelEntry,
      DatabaseHelper _databaseHelper, GroupedMapRepositoryHelper _groupedMapRepositoryHelper,
      PreferencesRepository _preferencesRepository) {
    return new ChannelMemberRepository(_channelEntry, _databaseHelper, _groupedMapRepositoryHelper, _preferencesRepository);
  }
}
