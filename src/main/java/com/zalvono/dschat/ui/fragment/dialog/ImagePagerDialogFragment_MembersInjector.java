/*
 * Fills an ImagePagerDialogFragment with four dependencies from four providers. create wraps the
 * providers, and each injectMembers call takes a value from every one. The view binder and the
 * view model factory are written into fields, then the chat API presenter and the delete-post
 * presenter are passed to setters. Both setters run after the fields are filled, the API presenter
 * one first.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.viewmodel.ImagePagerViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ImagePagerDialogFragment_MembersInjector implements MembersInjector<ImagePagerDialogFragment> {
  /**
   * Providers are held instead of values; each is asked for a value only when injectMembers runs.
   */
  private final Provider<CommonViewBinder> commonViewBinderProvider;

  private final Provider<ImagePagerViewModel.Factory> factoryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<DeletePostPresenter> deletePostPresenterProvider;

  /**
   * Private, so create is the only entry point; the four providers are stored as given, unchecked
   * for null.
   */
  private ImagePagerDialogFragment_MembersInjector(Provider<CommonViewBinder> commonViewBinderProvider, Provider<ImagePagerViewModel.Factory> factoryProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<DeletePostPresenter> deletePostPresenterProvider) {
    this.commonViewBinderProvider = commonViewBinderProvider;
    this.factoryProvider = factoryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.deletePostPresenterProvider = deletePostPresenterProvider;
  }

  @Override
  public void injectMembers(ImagePagerDialogFragment instance) {
    inject_commonViewBinder(instance, commonViewBinderProvider.get());
    inject_factory(instance, factoryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_deletePostPresenter(instance, deletePostPresenterProvider.get());
  }

  public static MembersInjector<ImagePagerDialogFragment> create(Provider<CommonViewBinder> commonViewBinderProvider, Provider<ImagePagerViewModel.Factory> factoryProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<DeletePostPresenter> deletePostPresenterProvider) {
    return new ImagePagerDialogFragment_MembersInjector(commonViewBinderProvider, factoryProvider, apiPresenterProvider, deletePostPresenterProvider);
  }

  public static void inject_commonViewBinder(ImagePagerDialogFragment instance,
      CommonViewBinder commonViewBinder) {
    instance._commonViewBinder = commonViewBinder;
  }

  public static void inject_factory(ImagePagerDialogFragment instance,
      ImagePagerViewModel.Factory factory) {
    instance._factory = factory;
  }

  public static void injectSet_apiPresenter(ImagePagerDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  /**
   * Goes through set_deletePostPresenter instead of a field write, so the fragment's setter runs
   * as the final step of injectMembers.
   */
  public static void injectSet_deletePostPresenter(ImagePagerDialogFragment instance,
      DeletePostPresenter deletePostPresenter) {
    instance.set_deletePostPresenter(deletePostPresenter);
  }
}
