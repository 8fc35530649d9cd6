package com.zalvono.dschat.ui.presenter.fragment;

import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionListTabItemPresenter_Factory implements Factory<CollectionListTabItemPresenter> {
  private final Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _collectionCardInfoHelperProvider;

  private final Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _filteredCollectionCardInfoHelperProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private CollectionListTabItemPresenter_Factory(
      Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _collectionCardInfoHelperProvider,
      Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _filteredCollectionCardInfoHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<FragmentLifecycle> _lifecycleProvider) {
    this._collectionCardInfoHelperProvider = _collectionCardInfoHelperProvider;
    this._filteredCollectionCardInfoHelperProvider = _filteredCollectionCardInfoHelperProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
    this._lifecycleProvider = _lifecycleProvider;
  }

  @Override
  public CollectionListTabItemPresenter get() {
    return newInstance(_collectionCardInfoHelperProvider.get(), _filteredCollectionCardInfoHelperProvider.get(), _bookmarkRepositoryProvider.get(), _lifecycleProvider.get());
  }

  public static CollectionListTabItemPresenter_Factory create(
      Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _collectionCardInfoHelperProvider,
      Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> _filteredCollectionCardInfoHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<FragmentLifecycle> _lifecycleProvider) {
    return new CollectionListTabItemPresenter_Factory(_collectionCardInfoHelperProvider, _filteredCollectionCardInfoHelperProvider, _bookmarkRepositoryProvider, _lifecycleProvider);
  }

  public static CollectionListTabItemPresenter newInstance(
      CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem> _collectionCardInfoHelper,
      FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem> _filteredCollectionCardInfoHelper,
      BookmarkRepository _bookmarkRepository, FragmentLifecycle _lifecycle) {
    return new CollectionListTabItemPresenter(_collectionCardInfoHelper, _filteredCollectionCardInfoHelper, _bookmarkRepository, _lifecycle);
  }
}
