package com.zalvono.dschat.ui.presenter.fragment;

import android.content.Context;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookmarkPresenter_Factory implements Factory<BookmarkPresenter> {
  private final Provider<Context> _contextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _collectionCardInfoHelperProvider;

  private final Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _filteredCollectionCardInfoHelperProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private BookmarkPresenter_Factory(Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _collectionCardInfoHelperProvider,
      Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _filteredCollectionCardInfoHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    this._contextProvider = _contextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._collectionCardInfoHelperProvider = _collectionCardInfoHelperProvider;
    this._filteredCollectionCardInfoHelperProvider = _filteredCollectionCardInfoHelperProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
  }

  @Override
  public BookmarkPresenter get() {
    return newInstance(_contextProvider.get(), _lifecycleProvider.get(), _collectionCardInfoHelperProvider.get(), _filteredCollectionCardInfoHelperProvider.get(), _bookmarkRepositoryProvider.get());
  }

  public static BookmarkPresenter_Factory create(Provider<Context> _contextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _collectionCardInfoHelperProvider,
      Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> _filteredCollectionCardInfoHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider) {
    return new BookmarkPresenter_Factory(_contextProvider, _lifecycleProvider, _collectionCardInfoHelperProvider, _filteredCollectionCardInfoHelperProvider, _bookmarkRepositoryProvider);
  }

  public static BookmarkPresenter newInstance(Context _context, FragmentLifecycle _lifecycle,
      CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark> _collectionCardInfoHelper,
      FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark> _filteredCollectionCardInfoHelper,
      BookmarkRepository _bookmarkRepository) {
    return new BookmarkPresenter(_context, _lifecycle, _collectionCardInfoHelper, _filteredCollectionCardInfoHelper, _bookmarkRepository);
  }
}
