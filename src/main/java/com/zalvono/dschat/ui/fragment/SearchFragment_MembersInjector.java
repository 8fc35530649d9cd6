/*
 * Injects a SearchFragment's dependencies after the fragment exists. injectMembers() resolves the
 * user entry, view binder, query adapter and presenter in that order. The first three are assigned
 * directly to fields, while the presenter is passed to set_presenter. Because the setter runs
 * last, it can rely on _userEntry, _commonViewBinder and _queryAdapter already holding their
 * values.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.QueryAdapter;
import com.zalvono.dschat.ui.presenter.fragment.SearchPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<UserEntry> userEntryProvider;

  /**
   * Resolved once per injection, so each fragment gets whichever CommonViewBinder the provider
   * returns at that moment.
   */
  private final Provider<CommonViewBinder> commonViewBinderProvider;

  private final Provider<QueryAdapter> queryAdapterProvider;

  private final Provider<SearchPresenter> presenterProvider;

  private SearchFragment_MembersInjector(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<QueryAdapter> queryAdapterProvider,
      Provider<SearchPresenter> presenterProvider) {
    this.userEntryProvider = userEntryProvider;
    this.commonViewBinderProvider = commonViewBinderProvider;
    this.queryAdapterProvider = queryAdapterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    inject_userEntry(instance, userEntryProvider.get());
    inject_commonViewBinder(instance, commonViewBinderProvider.get());
    inject_queryAdapter(instance, queryAdapterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<SearchFragment> create(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<QueryAdapter> queryAdapterProvider,
      Provider<SearchPresenter> presenterProvider) {
    return new SearchFragment_MembersInjector(
        userEntryProvider, commonViewBinderProvider, queryAdapterProvider, presenterProvider);
  }

  /**
   * Writes _userEntry directly, so the field must be reachable from this package for this to
   * compile.
   */
  public static void inject_userEntry(SearchFragment instance, UserEntry userEntry) {
    instance._userEntry = userEntry;
  }

  public static void inject_commonViewBinder(
      SearchFragment instance, CommonViewBinder commonViewBinder) {
    instance._commonViewBinder = commonViewBinder;
  }

  public static void inject_queryAdapter(SearchFragment instance, QueryAdapter queryAdapter) {
    instance._queryAdapter = queryAdapter;
  }

  /**
   * Unlike the field writers, this calls a method on the fragment, so any logic in set_presenter
   * runs during injection.
   */
  public static void injectSet_presenter(SearchFragment instance, SearchPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
