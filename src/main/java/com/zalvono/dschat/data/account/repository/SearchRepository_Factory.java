/*
 * Supplies SearchRepository objects from one SearchEntry provider. get() resolves it, and
 * newInstance() passes it to the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.SearchEntry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<SearchEntry> _searchEntryProvider;

  private SearchRepository_Factory(Provider<SearchEntry> _searchEntryProvider) {
    this._searchEntryProvider = _searchEntryProvider;
  }

  @Override
  public SearchRepository get() {
    // Fetches the entry anew and builds a new repository on each call.
    return newInstance(_searchEntryProvider.get());
  }

  public static SearchRepository_Factory create(Provider<SearchEntry> _searchEntryProvider) {
    return new SearchRepository_Factory(_searchEntryProvider);
  }

  /**
   * Constructor shortcut for a caller that already holds the entry.
   */
  public static SearchRepository newInstance(SearchEntry _searchEntry) {
    return new SearchRepository(_searchEntry);
  }
}
