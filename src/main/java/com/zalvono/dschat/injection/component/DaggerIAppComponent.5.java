package com.zalvono.dschat.injection.component;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import com.zalvono.dschat.injection.module.FragmentModule;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideArgumentsFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideFragmentFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideFragmentLifecycleFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideLifecycleCoroutineScopeFactory;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.CommonViewBinder_Factory;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper_Factory;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper_Factory;
import com.zalvono.dschat.ui.presenter.ChannelPresenter;
import com.zalvono.dschat.ui.presenter.ChannelPresenter_Factory;
import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter;
import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter_Factory;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.presenter.MeetPresenter_Factory;
import com.zalvono.dschat.ui.presenter.ProfilePresenter;
import com.zalvono.dschat.ui.presenter.ProfilePresenter_Factory;
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter_Factory;
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter_Factory;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper_Factory;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper_Factory;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel_Factory_Factory;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel_Factory_Factory;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper_Factory;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Holds the object graph behind the app's injection interfaces. Only the per-fragment subcomponent
 * appears here; it resolves its bindings from its own module plus providers owned by the app-wide
 * and user-wide parent implementations.
 */
public final class DaggerIAppComponent {

    /**
     * One instance per fragment module. Each provider wrapped with DoubleCheck hands out a single
     * cached instance for the life of this component, so two consumers within the same fragment
     * share it, while another fragment's component builds its own.
     */
    private static final class IFragmentComponentImpl implements IFragmentComponent {
        /**
         * Source of app-wide providers such as context, preferences and comparators. Bindings
         * pulled from here keep whatever scope the parent gave them.
         */
        private final IAppComponentImpl iAppComponentImpl;
        /**
         * Source of providers tied to the signed-in user, such as the account manager and the
         * repositories. This component must not outlive the user component it reads from.
         */
        private final IUserComponentImpl iUserComponentImpl;

        /**
         * These fields are assigned in initialize rather than in a constructor, so they are not
         * final and are null until initialize has run.
         */
        Provider<Fragment> provideFragmentProvider;

        Provider<FragmentLifecycle> provideFragmentLifecycleProvider;

        /**
         * This is the only binding in initialize that is not wrapped in DoubleCheck. Every get()
         * builds a new DownloadPresenter, so each consumer that resolves it receives its own
         * instance.
         */
        Provider<DownloadPresenter> downloadPresenterProvider;

        Provider<PostUiActionPermissionHelper> postUiActionPermissionHelperProvider;

        Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

        Provider<CommonViewBinder> commonViewBinderProvider;

        Provider<TalkFragmentHelper> talkFragmentHelperProvider;

        Provider<PostFileActionHelper> postFileActionHelperProvider;

        Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider;

        Provider<ImagePreviewViewModelHelper> imagePreviewViewModelHelperProvider;

        Provider<ChannelViewModel.Factory> factoryProvider;

        Provider<MeetPresenter> meetPresenterProvider;

        Provider<CommonPresenterHelper> commonPresenterHelperProvider;

        Provider<ChannelPresenter> channelPresenterProvider;

        /**
         * The suffix keeps this name apart from factoryProvider, which holds
         * ChannelViewModel.Factory. Both types are named Factory.
         */
        Provider<HashtagViewModel.Factory> factoryProvider2;

        Provider<ProfilePresenter> profilePresenterProvider;

        Provider<Bundle> provideArgumentsProvider;

        Provider<ThreadsPresenter> threadsPresenterProvider;

        Provider<VoiceMessagePresenter> voiceMessagePresenterProvider;

        Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider;

        Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider;

        Provider<LifecycleCoroutineScope> provideLifecycleCoroutineScopeProvider;

        Provider<TeamListPresenter> teamListPresenterProvider;

        Provider<CollectionEmptyStateFragmentHelper> collectionEmptyStateFragmentHelperProvider;

        /**
         * The helper is bound only for CollectionCardInfo.ListItem. A helper for another item type
         * would need its own binding.
         */
        Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> collectionCardInfoFragmentPresenterHelperProvider;

        /**
         * Order matters here. Each factory's create() captures the provider objects it is handed
         * at that moment. A field that has not been assigned yet would be captured as null and
         * fail only when that dependency is first resolved. Any provider used as an argument must
         * therefore be assigned above its consumers.
         */
        private void initialize(final FragmentModule fragmentModuleParam) {
            // The fragment and its lifecycle come first because most bindings below depend on one
            // of them.
            this.provideFragmentProvider = DoubleCheck.provider(FragmentModule_ProvideFragmentFactory.create(fragmentModuleParam));

            this.provideFragmentLifecycleProvider = DoubleCheck.provider(FragmentModule_ProvideFragmentLifecycleFactory.create(fragmentModuleParam));

            // This is assigned before commonViewBinderProvider, which takes it as an argument.
            this.downloadPresenterProvider = DownloadPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.downloadCacheEntryProvider, iAppComponentImpl.fileResourcesManagerProvider);

            // This is assigned before postUiActionFragmentHelperProvider and
            // channelPresenterProvider, both of which take it as an argument.
            this.postUiActionPermissionHelperProvider = DoubleCheck.provider(PostUiActionPermissionHelper_Factory.create(provideFragmentProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.postDeletePermissionHelperProvider));

            this.postUiActionFragmentHelperProvider = DoubleCheck.provider(PostUiActionFragmentHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, postUiActionPermissionHelperProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider));

            // Because this binder is cached, it resolves the unscoped DownloadPresenter only on
            // its first creation. Within this component, the binder keeps using that single
            // presenter.
            this.commonViewBinderProvider = DoubleCheck.provider(CommonViewBinder_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.userEntryProvider, downloadPresenterProvider, postUiActionFragmentHelperProvider, iUserComponentImpl.chatMediaPlayerManagerProvider, iUserComponentImpl.voiceMessageRepositoryProvider, iUserComponentImpl.postJumpChannelHelperProvider, iUserComponentImpl.meetPostMessageHelperProvider, iUserComponentImpl.userStatusHelperProvider));

            this.talkFragmentHelperProvider = DoubleCheck.provider(TalkFragmentHelper_Factory.create(provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iAppComponentImpl.fileResourcesManagerProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.channelPermissionRepositoryProvider));

            this.postFileActionHelperProvider = DoubleCheck.provider(PostFileActionHelper_Factory.create(provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider));

            this.userMentionViewModelHelperProvider = DoubleCheck.provider(UserMentionViewModelHelper_Factory.create(iUserComponentImpl.userMentionRepositoryProvider));

            this.imagePreviewViewModelHelperProvider = DoubleCheck.provider(ImagePreviewViewModelHelper_Factory.create(iAppComponentImpl.provideContextProvider, iUserComponentImpl.spannableParserProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.licenseRepositoryProvider));

            // Both view-model helpers must be assigned above this line, since this factory
            // captures them. Caching the factory means every ChannelViewModel.Factory request in
            // this fragment returns the same factory object.
            this.factoryProvider = DoubleCheck.provider(ChannelViewModel_Factory_Factory.create(iUserComponentImpl.channelEntryProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.emojiRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.channelHashtagRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, userMentionViewModelHelperProvider, imagePreviewViewModelHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.meetingRoomRepositoryProvider));

            this.meetPresenterProvider = DoubleCheck.provider(MeetPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.meetEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.userEntryProvider, iAppComponentImpl.alphanumericComparatorProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.userStatusHelperProvider));

            // This is assigned before channelPresenterProvider, which takes it as an argument.
            this.commonPresenterHelperProvider = DoubleCheck.provider(CommonPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.notificationHelperProvider, iUserComponentImpl.pushNotificationHelperProvider, iUserComponentImpl.socketInfoRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.channelPendingInputRepositoryProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.channelPostPermissionHelperProvider));

            this.channelPresenterProvider = DoubleCheck.provider(ChannelPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.emojiRepositoryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, postUiActionPermissionHelperProvider, iUserComponentImpl.connectStatusRepositoryProvider, iUserComponentImpl.channelPendingInputRepositoryProvider, iUserComponentImpl.channelMemberRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, commonPresenterHelperProvider, iUserComponentImpl.channelPostHelperProvider));

            this.factoryProvider2 = DoubleCheck.provider(HashtagViewModel_Factory_Factory.create(iUserComponentImpl.channelHashtagRepositoryProvider));

            this.profilePresenterProvider = DoubleCheck.provider(ProfilePresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.licenseRepositoryProvider));

            // The fragment arguments are read through the module once and then cached. Later
            // changes go unseen here unless the module's provide method returns a live reference.
            this.provideArgumentsProvider = DoubleCheck.provider(FragmentModule_ProvideArgumentsFactory.create(fragmentModuleParam));

            this.threadsPresenterProvider = DoubleCheck.provider(ThreadsPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider));

            this.voiceMessagePresenterProvider = DoubleCheck.provider(VoiceMessagePresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.chatMediaRecorderProvider, iUserComponentImpl.voiceMessageRepositoryProvider));

            this.mediaPlayerPresenterProvider = DoubleCheck.provider(MediaPlayerPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.chatMediaPlayerManagerProvider, iUserComponentImpl.voiceMessageRepositoryProvider));

            this.voiceMessageUploadPresenterProvider = DoubleCheck.provider(VoiceMessageUploadPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.uploadedFileEntryProvider, iUserComponentImpl.postEntryProvider, iUserComponentImpl.voiceMessageRepositoryProvider));

            // This coroutine scope is cached per component, so work launched through it is bound
            // to the lifecycle of the fragment that built this component.
            this.provideLifecycleCoroutineScopeProvider = DoubleCheck.provider(FragmentModule_ProvideLifecycleCoroutineScopeFactory.create(fragmentModuleParam));

            // Team list ordering and display helpers all come from the app component. Only the
            // account manager and the channel tab repository are per-user.
            this.teamListPresenterProvider = DoubleCheck.provider(TeamListPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.graphemePartComparatorProvider, iAppComponentImpl.teamListItemTeamNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemChannelNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemCustomTabChannelNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemChannelTimePartHelperProvider, iAppComponentImpl.teamListItemCustomTabChannelTimePartHelperProvider, iAppComponentImpl.teamListItemChannelUnreadPartHelperProvider, iAppComponentImpl.teamListItemChannelStarPartHelperProvider, iUserComponentImpl.channelTabRepositoryProvider, iAppComponentImpl.alphanumericComparatorProvider));

            this.collectionEmptyStateFragmentHelperProvider = DoubleCheck.provider(CollectionEmptyStateFragmentHelper_Factory.create(provideFragmentLifecycleProvider));

            this.collectionCardInfoFragmentPresenterHelperProvider = DoubleCheck.provider(CollectionCardInfoFragmentPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.userEntryProvider, iUserComponentImpl.channelEntryProvider, iUserComponentImpl.teamEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.collectionRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider));
        }

    }
}
