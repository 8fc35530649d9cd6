/*
 * Injects a BookmarkDialogFragment with five dependencies: a CommonViewBinder, the UserEntry, a
 * CollectionEmptyStateFragmentHelper, its BookmarkPresenter and the ChatApiPresenter. create
 * stores one provider for each. injectMembers reads them in that order. It writes the first three
 * straight into package-visible fields, then calls set_presenter and finally set_apiPresenter. In
 * this file the fragment's own presenter comes before the API presenter, the reverse of most other
 * dialogs in this package.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookmarkDialogFragment_MembersInjector implements MembersInjector<BookmarkDialogFragment> {
  /**
   * The first three providers feed direct field writes. Presenter and API presenter are kept last
   * because they go through setters.
   */
  private final Provider<CommonViewBinder> _commonViewBinderProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider;

  private final Provider<BookmarkPresenter> presenterProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private BookmarkDialogFragment_MembersInjector(
      Provider<CommonViewBinder> _commonViewBinderProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider,
      Provider<BookmarkPresenter> presenterProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    this._commonViewBinderProvider = _commonViewBinderProvider;
    this._userEntryProvider = _userEntryProvider;
    this._collectionEmptyStateFragmentHelperProvider = _collectionEmptyStateFragmentHelperProvider;
    this.presenterProvider = presenterProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(BookmarkDialogFragment instance) {
    // The three field writes run first, so both setters find the binder, the user entry and the
    // empty-state helper already set. set_presenter runs before set_apiPresenter, so it cannot yet
    // see the API presenter. Moving set_apiPresenter earlier would change what each setter sees.
    inject_commonViewBinder(instance, _commonViewBinderProvider.get());
    inject_userEntry(instance, _userEntryProvider.get());
    inject_collectionEmptyStateFragmentHelper(instance, _collectionEmptyStateFragmentHelperProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<BookmarkDialogFragment> create(
      Provider<CommonViewBinder> _commonViewBinderProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider,
      Provider<BookmarkPresenter> presenterProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    // The five providers are forwarded in the constructor's order. Since each has a different
    // type, a mix-up fails to compile rather than wiring the wrong object.
    return new BookmarkDialogFragment_MembersInjector(_commonViewBinderProvider, _userEntryProvider, _collectionEmptyStateFragmentHelperProvider, presenterProvider, apiPresenterProvider);
  }

  public static void inject_commonViewBinder(BookmarkDialogFragment instance,
      CommonViewBinder _commonViewBinder) {
    instance._commonViewBinder = _commonViewBinder;
  }

  public static void inject_userEntry(BookmarkDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  /**
   * Assigns the helper with no null check. Like the other field injections here, it needs the
   * field to be non-private and in this package.
   */
  public static void inject_collectionEmptyStateFragmentHelper(BookmarkDialogFragment instance,
      CollectionEmptyStateFragmentHelper _collectionEmptyStateFragmentHelper) {
    instance._collectionEmptyStateFragmentHelper = _collectionEmptyStateFragmentHelper;
  }

  public static void injectSet_presenter(BookmarkDialogFragment instance,
      BookmarkPresenter presenter) {
    instance.set_presenter(presenter);
  }

  public static void injectSet_apiPresenter(BookmarkDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
