/*
 * Builds FilteredCollectionCardInfoFragmentPresenterHelper objects for Dagger by holding one
 * provider per constructor argument and resolving them only when an instance is requested. The
 * constructor is private, so the static create method is the way to obtain the factory. get then
 * pulls a value from each provider and hands them to newInstance, which calls the helper's
 * constructor directly. The type parameter Item runs from the factory through the nested
 * CollectionCardInfoFragmentPresenterHelper provider to the built helper, so one factory yields
 * helpers for a single card type only.
 */
package com.zalvono.dschat.ui.presenter.helper;

import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class FilteredCollectionCardInfoFragmentPresenterHelper_Factory<Item extends CollectionCardInfo> implements Factory<FilteredCollectionCardInfoFragmentPresenterHelper<Item>> {
  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<SearchEntry> _searchEntryProvider;

  private final Provider<PostEntry> _postEntryProvider;

  /**
   * Typed with the factory's own Item, so the nested helper and the filtered helper built around
   * it always agree on their card type.
   */
  private final Provider<CollectionCardInfoFragmentPresenterHelper<Item>> _collectionCardInfoHelperProvider;

  private FilteredCollectionCardInfoFragmentPresenterHelper_Factory(
      Provider<FragmentLifecycle> _lifecycleProvider, Provider<SearchEntry> _searchEntryProvider,
      Provider<PostEntry> _postEntryProvider,
      Provider<CollectionCardInfoFragmentPresenterHelper<Item>> _collectionCardInfoHelperProvider) {
    this._lifecycleProvider = _lifecycleProvider;
    this._searchEntryProvider = _searchEntryProvider;
    this._postEntryProvider = _postEntryProvider;
    this._collectionCardInfoHelperProvider = _collectionCardInfoHelperProvider;
  }

  @Override
  public FilteredCollectionCardInfoFragmentPresenterHelper<Item> get() {
    // Java evaluates arguments left to right, so the providers are queried as lifecycle, search
    // entry, post entry, then nested helper. If one throws, the later ones are not called and no
    // helper is built.
    return newInstance(_lifecycleProvider.get(), _searchEntryProvider.get(), _postEntryProvider.get(), _collectionCardInfoHelperProvider.get());
  }

  public static <Item extends CollectionCardInfo> FilteredCollectionCardInfoFragmentPresenterHelper_Factory<Item> create(Provider<FragmentLifecycle> _lifecycleProvider, Provider<SearchEntry> _searchEntryProvider, Provider<PostEntry> _postEntryProvider, Provider<CollectionCardInfoFragmentPresenterHelper<Item>> _collectionCardInfoHelperProvider) {
    return new FilteredCollectionCardInfoFragmentPresenterHelper_Factory<Item>(_lifecycleProvider, _searchEntryProvider, _postEntryProvider, _collectionCardInfoHelperProvider);
  }

  /**
   * Lets callers that already hold resolved values build the helper without going through any
   * provider.
   */
  public static <Item extends CollectionCardInfo> FilteredCollectionCardInfoFragmentPresenterHelper<Item> newInstance(FragmentLifecycle _lifecycle, SearchEntry _searchEntry, PostEntry _postEntry, CollectionCardInfoFragmentPresenterHelper<Item> _collectionCardInfoHelper) {
    return new FilteredCollectionCardInfoFragmentPresenterHelper<Item>(_lifecycle, _searchEntry, _postEntry, _collectionCardInfoHelper);
  }
}
