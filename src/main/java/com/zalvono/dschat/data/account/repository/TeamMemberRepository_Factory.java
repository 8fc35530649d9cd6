/*
 * Builds TeamMemberRepository from four providers: a TeamEntry, a DatabaseHelper, a
 * GroupedMapRepositoryHelper and a PreferencesRepository. create() stores them, get() resolves
 * them and newInstance() calls the constructor. Its inputs mirror ChannelMemberRepository_Factory,
 * except that a TeamEntry takes the place of the ChannelEntry.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamMemberRepository_Factory implements Factory<TeamMemberRepository> {
  /**
   * The provider fields are final and read only inside get(), so one factory can be reused for
   * many repositories.
   */
  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider;

  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  private TeamMemberRepository_Factory(Provider<TeamEntry> _teamEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    this._teamEntryProvider = _teamEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._groupedMapRepositoryHelperProvider = _groupedMapRepositoryHelperProvider;
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
  }

  @Override
  public TeamMemberRepository get() {
    // The resolution order is team entry, database helper, GroupedMapRepositoryHelper, then
    // preferences repository. Each call constructs a new TeamMemberRepository, passing provider
    // results through without checks.
    return newInstance(_teamEntryProvider.get(), _databaseHelperProvider.get(), _groupedMapRepositoryHelperProvider.get(), _preferencesRepositoryProvider.get());
  }

  public static TeamMemberRepository_Factory create(Provider<TeamEntry> _teamEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<GroupedMapRepositoryHelper> _groupedMapRepositoryHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    return new TeamMemberRepository_Factory(_teamEntryProvider, _databaseHelperProvider, _groupedMapRepositoryHelperProvider, _preferencesRepositoryProvider);
  }

  /**
   * Lets callers construct the repository from resolved values without providers; nothing is
   * null-checked here.
   */
  public static TeamMemberRepository newInstance(TeamEntry _teamEntry,
      DatabaseHelper _databaseHelper, GroupedMapRepositoryHelper _groupedMapRepositoryHelper,
      PreferencesRepository _preferencesRepository) {
    return new TeamMemberRepository(_teamEntry, _databaseHelper, _groupedMapRepositoryHelper, _preferencesRepository);
  }
}
