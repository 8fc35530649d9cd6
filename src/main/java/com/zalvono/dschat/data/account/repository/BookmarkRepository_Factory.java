/*
 * Builds BookmarkRepository from an application Context, a CoroutineScope, a comparator for
 * bookmark info, a BookmarkEntry and the DatabaseHelper. get resolves the five providers in that
 * order and passes them to newInstance, which calls the constructor in the same order.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;
import com.zalvono.dschat.data.account.entry.BookmarkEntry;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class BookmarkRepository_Factory implements Factory<BookmarkRepository> {
  private final Provider<Context> _appContextProvider;

  /**
   * The scope comes from the component. In App, the account graph is built with a MainScope that
   * releaseUserComponent cancels, and launching a coroutine in a cancelled scope gives a job that
   * is cancelled at once.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<BookmarkInfoComparator> _bookmarkInfoComparatorProvider;

  /**
   * If this provider is a BookmarkEntry_Factory, each repository gets a new BookmarkEntry built
   * from the ApiManager and WebApiService that factory resolves.
   */
  private final Provider<BookmarkEntry> _bookmarkEntryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private BookmarkRepository_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<BookmarkInfoComparator> _bookmarkInfoComparatorProvider,
      Provider<BookmarkEntry> _bookmarkEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._bookmarkInfoComparatorProvider = _bookmarkInfoComparatorProvider;
    this._bookmarkEntryProvider = _bookmarkEntryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public BookmarkRepository get() {
    // The five values are fetched at this moment and passed to the new repository; the factory
    // keeps none of them.
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _bookmarkInfoComparatorProvider.get(), _bookmarkEntryProvider.get(), _databaseHelperProvider.get());
  }

  public static BookmarkRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<BookmarkInfoComparator> _bookmarkInfoComparatorProvider,
      Provider<BookmarkEntry> _bookmarkEntryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new BookmarkRepository_Factory(_appContextProvider, _userCoroutineScopeProvider, _bookmarkInfoComparatorProvider, _bookmarkEntryProvider, _databaseHelperProvider);
  }

  public static BookmarkRepository newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope, BookmarkInfoComparator _bookmarkInfoComparator,
      BookmarkEntry _bookmarkEntry, DatabaseHelper _databaseHelper) {
    return new BookmarkRepository(_appContext, _userCoroutineScope, _bookmarkInfoComparator, _bookmarkEntry, _databaseHelper);
  }
}
