/*
 * Produces ApplyPostBookmarkViewModel.Factory objects from a single Dagger provider of
 * BookmarkRepository. create stores the provider, and each get call resolves it and passes the
 * repository to newInstance, which constructs a new nested Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.repository.BookmarkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class ApplyPostBookmarkViewModel_Factory_Factory implements Factory<ApplyPostBookmarkViewModel.Factory> {
  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private ApplyPostBookmarkViewModel_Factory_Factory(
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
  }

  @Override
  public ApplyPostBookmarkViewModel.Factory get() {
    // A new nested Factory is built on every call. The repository is shared between them only if
    // its provider returns the same object each time.
    return newInstance(_bookmarkRepositoryProvider.get());
  }

  public static ApplyPostBookmarkViewModel_Factory_Factory create(
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    return new ApplyPostBookmarkViewModel_Factory_Factory(_bookmarkRepositoryProvider);
  }

  public static ApplyPostBookmarkViewModel.Factory newInstance(
      BookmarkRepository _bookmarkRepository) {
    return new ApplyPostBookmarkViewModel.Factory(_bookmarkRepository);
  }
}
