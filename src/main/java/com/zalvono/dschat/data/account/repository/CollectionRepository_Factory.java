/*
 * Builds CollectionRepository from four providers: a user coroutine scope, a PostEntry, a
 * SearchEntry and a DatabaseHelper. create() records the providers. get() resolves each one and
 * forwards the values to newInstance(), which calls the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CollectionRepository_Factory implements Factory<CollectionRepository> {
  /**
   * The provider fields are kept unresolved, so dependency lookup waits until a repository is
   * actually requested.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<PostEntry> _postEntryProvider;

  private final Provider<SearchEntry> _searchEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private CollectionRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PostEntry> _postEntryProvider, Provider<SearchEntry> _searchEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._postEntryProvider = _postEntryProvider;
    this._searchEntryProvider = _searchEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public CollectionRepository get() {
    // The arguments resolve left to right: scope, post entry, search entry, then database helper.
    // Each call constructs a new repository.
    return newInstance(_userCoroutineScopeProvider.get(), _postEntryProvider.get(), _searchEntryProvider.get(), _databaseHelperProvider.get());
  }

  public static CollectionRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider, Provider<PostEntry> _postEntryProvider,
      Provider<SearchEntry> _searchEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new CollectionRepository_Factory(_userCoroutineScopeProvider, _postEntryProvider, _searchEntryProvider, _databaseHelperProvider);
  }

  /**
   * PostEntry and SearchEntry are distinct types, so swapping them is a compile error; callers
   * supply all four values directly.
   */
  public static CollectionRepository newInstance(CoroutineScope _userCoroutineScope,
      PostEntry _postEntry, SearchEntry _searchEntry, DatabaseHelper _databaseHelper) {
    return new CollectionRepository(_userCoroutineScope, _postEntry, _searchEntry, _databaseHelper);
  }
}
