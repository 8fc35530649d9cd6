/*
 * Supplies a CollectionListTabItemFragment with five dependencies, each from its own provider
 * stored by create. injectMembers writes four of them directly into fields: the empty-state
 * helper, the view binder, the post action helper and the user entry. It then hands the presenter
 * over through set_presenter. Because that setter call comes last, the four fields are already
 * assigned when it runs.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

// CollectionListTabItemFragment 分離自身的MembersInjector實作。
public final class CollectionListTabItemFragment_MembersInjector implements MembersInjector<CollectionListTabItemFragment> {
    private final Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider;

    private final Provider<CommonViewBinder> _commonViewBinderProvider;

    private final Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider;

    /**
     * The UserEntry is fetched per injection like any other dependency; which user it holds is
     * decided by the provider, not by this class.
     */
    private final Provider<UserEntry> _userEntryProvider;

    private final Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider;

    /**
     * Private. The providers are stored as given, without null checks, so a missing one shows up
     * as an exception only when injectMembers runs.
     */
    private CollectionListTabItemFragment_MembersInjector(
            Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider,
            Provider<CommonViewBinder> _commonViewBinderProvider,
            Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
            Provider<UserEntry> _userEntryProvider,
            Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider) {
        this._collectionEmptyStateFragmentHelperProvider = _collectionEmptyStateFragmentHelperProvider;
        this._commonViewBinderProvider = _commonViewBinderProvider;
        this._postUiActionFragmentHelperProvider = _postUiActionFragmentHelperProvider;
        this._userEntryProvider = _userEntryProvider;
        this.collectionListTabItemPresenterProvider = collectionListTabItemPresenterProvider;
    }

    /**
     * If a provider's get throws, the members before it stay assigned, and the ones after it,
     * including the presenter, are left unset by this call.
     */
    @Override
    public void injectMembers(CollectionListTabItemFragment instance) {
        inject_collectionEmptyStateFragmentHelper(instance, _collectionEmptyStateFragmentHelperProvider.get());
        inject_commonViewBinder(instance, _commonViewBinderProvider.get());
        inject_postUiActionFragmentHelper(instance, _postUiActionFragmentHelperProvider.get());
        inject_userEntry(instance, _userEntryProvider.get());
        injectSet_presenter(instance, collectionListTabItemPresenterProvider.get());
    }

    /**
     * Builds the injector without calling any provider, so values are fetched only when
     * injectMembers runs.
     */
    public static MembersInjector<CollectionListTabItemFragment> create(
            Provider<CollectionEmptyStateFragmentHelper> _collectionEmptyStateFragmentHelperProvider,
            Provider<CommonViewBinder> _commonViewBinderProvider,
            Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
            Provider<UserEntry> _userEntryProvider,
            Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider) {
        return new CollectionListTabItemFragment_MembersInjector(
                _collectionEmptyStateFragmentHelperProvider, _commonViewBinderProvider, _postUiActionFragmentHelperProvider, _userEntryProvider, collectionListTabItemPresenterProvider);
    }

    public static void inject_collectionEmptyStateFragmentHelper(
            CollectionListTabItemFragment instance,
            CollectionEmptyStateFragmentHelper _collectionEmptyStateFragmentHelper) {
        // This direct write requires the fragment's _collectionEmptyStateFragmentHelper field,
        // like the other three target fields, to be non-private within the package.
        instance._collectionEmptyStateFragmentHelper = _collectionEmptyStateFragmentHelper;
    }

    public static void inject_commonViewBinder(CollectionListTabItemFragment instance,
                                               CommonViewBinder _commonViewBinder) {
        instance._commonViewBinder = _commonViewBinder;
    }

    public static void inject_postUiActionFragmentHelper(CollectionListTabItemFragment instance,
                                                         PostUiActionFragmentHelper _postUiActionFragmentHelper) {
        instance._postUiActionFragmentHelper = _postUiActionFragmentHelper;
    }

    /**
     * A null argument is stored as is, leaving _userEntry null.
     */
    public static void inject_userEntry(CollectionListTabItemFragment instance, UserEntry _userEntry) {
        instance._userEntry = _userEntry;
    }

    /**
     * The presenter goes through the fragment's setter rather than a field, so whatever
     * set_presenter does happens during injection.
     */
    public static void injectSet_presenter(CollectionListTabItemFragment instance,
                                           CollectionListTabItemPresenter collectionListTabItemPresenter) {
        instance.set_presenter(collectionListTabItemPresenter);
    }
}
