/*
 * Gives a CreateBookmarkDialogFragment its two presenters, both through the fragment's setter
 * methods rather than field writes. injectMembers calls set_apiPresenter before set_presenter,
 * taking a value from each provider on every call.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateBookmarkDialogFragment_MembersInjector implements MembersInjector<CreateBookmarkDialogFragment> {

    private final Provider<ChatApiPresenter> chatApiPresenterProvider;

    private final Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider;

    /**
     * Private, so instances come only from create, which passes both providers through unchanged.
     */
    private CreateBookmarkDialogFragment_MembersInjector(Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                         Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider) {
        this.chatApiPresenterProvider = chatApiPresenterProvider;
        this.createBookmarkPresenterProvider = createBookmarkPresenterProvider;
    }

    /**
     * No field injection here; only the two setters run, api presenter first.
     */
    @Override
    public void injectMembers(CreateBookmarkDialogFragment instance) {
        injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
        injectSet_presenter(instance, createBookmarkPresenterProvider.get());
    }

    public static MembersInjector<CreateBookmarkDialogFragment> create(Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                                       Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider) {
        return new CreateBookmarkDialogFragment_MembersInjector(chatApiPresenterProvider, createBookmarkPresenterProvider);
    }

    public static void injectSet_apiPresenter(CreateBookmarkDialogFragment instance,
                                              ChatApiPresenter chatApiPresenter) {
        instance.set_apiPresenter(chatApiPresenter);
    }

    public static void injectSet_presenter(CreateBookmarkDialogFragment instance,
                                           CreateBookmarkPresenter createBookmarkPresenter) {
        instance.set_presenter(createBookmarkPresenter);
    }
}
