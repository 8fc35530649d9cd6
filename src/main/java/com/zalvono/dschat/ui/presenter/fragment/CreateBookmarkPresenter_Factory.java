/*
 * Builds CreateBookmarkPresenter for dependency injection from providers of a Context, a
 * FragmentLifecycle and a BookmarkRepository. get calls each provider on every call and passes the
 * values to the constructor in that order, so every get yields a new presenter. create is the only
 * way to make a factory, while newInstance builds a presenter straight from ready values.
 */
package com.zalvono.dschat.ui.presenter.fragment;

import android.content.Context;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateBookmarkPresenter_Factory implements Factory<CreateBookmarkPresenter> {
  private final Provider<Context> _contextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  /**
   * Private, so instances come only through create.
   */
  private CreateBookmarkPresenter_Factory(Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    this._contextProvider = _contextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
  }

  @Override
  public CreateBookmarkPresenter get() {
    // Arguments follow the constructor's parameter order; nothing is cached here.
    return newInstance(_contextProvider.get(), _lifecycleProvider.get(), _bookmarkRepositoryProvider.get());
  }

  public static CreateBookmarkPresenter_Factory create(Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    return new CreateBookmarkPresenter_Factory(_contextProvider, _lifecycleProvider, _bookmarkRepositoryProvider);
  }

  public static CreateBookmarkPresenter newInstance(Context _context, FragmentLifecycle _lifecycle,
      BookmarkRepository _bookmarkRepository) {
    return new CreateBookmarkPresenter(_context, _lifecycle, _bookmarkRepository);
  }
}
