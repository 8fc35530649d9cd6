/*
 * Supplies a CollectionListFragment with its two presenters. create stores the providers, and
 * injectMembers gets one value from each and passes it to the fragment's setters, the API
 * presenter first and the list presenter second. No field is written directly.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

// CollectionListFragment 分離自身的MembersInjector實作。
public final class CollectionListFragment_MembersInjector implements MembersInjector<CollectionListFragment> {
  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<CollectionListPresenter> collectionListPresenterProvider;

  /**
   * Private, so create is the only entry point. Neither provider is checked for null until
   * injectMembers calls get on it.
   */
  private CollectionListFragment_MembersInjector(
      Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<CollectionListPresenter> collectionListPresenterProvider) {
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.collectionListPresenterProvider = collectionListPresenterProvider;
  }

  @Override
  public void injectMembers(CollectionListFragment instance) {
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, collectionListPresenterProvider.get());
  }

  public static MembersInjector<CollectionListFragment> create(
      Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<CollectionListPresenter> collectionListPresenterProvider) {
    return new CollectionListFragment_MembersInjector(chatApiPresenterProvider, collectionListPresenterProvider);
  }

  /**
   * Can be called alone to set only the API presenter; a null argument is passed through to the
   * setter unchanged.
   */
  public static void injectSet_apiPresenter(CollectionListFragment instance,
      ChatApiPresenter chatApiPresenter) {
    instance.set_apiPresenter(chatApiPresenter);
  }

  public static void injectSet_presenter(CollectionListFragment instance,
      CollectionListPresenter collectionListPresenter) {
    instance.set_presenter(collectionListPresenter);
  }
}
