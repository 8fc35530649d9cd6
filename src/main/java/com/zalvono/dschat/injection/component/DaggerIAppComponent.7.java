package com.zalvono.dschat.injection.component;

import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment;
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.StickerPagerFragment;
import com.zalvono.dschat.ui.fragment.StickerPagerFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.VoteDialogFragment;
import com.zalvono.dschat.ui.fragment.VoteDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment;
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment;
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment;
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.SettingFragment;
import com.zalvono.dschat.ui.fragment.preference.SettingFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.presenter.ProfilePresenter;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel;
import dagger.internal.Provider;

public final class DaggerIAppComponent {
  /**
   * Fragment-level component. Each inject method fills one fragment's dependencies from three
   * sources: the providers held here, the enclosing user component (iUserComponentImpl) and the
   * application component (iAppComponentImpl).
   */
  private static final class IFragmentComponentImpl implements IFragmentComponent {
    /**
     * These provider fields are neither final nor set in this class. They must be assigned before
     * any inject method runs, or the first get() on a null field throws NullPointerException
     * partway through injection.
     */
    Provider<TalkFragmentHelper> talkFragmentHelperProvider;

    Provider<PostUiActionPermissionHelper> postUiActionPermissionHelperProvider;

    Provider<ProfilePresenter> profilePresenterProvider;

    Provider<PostFileActionHelper> postFileActionHelperProvider;

    Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

    Provider<CommonViewBinder> commonViewBinderProvider;

    Provider<MeetPresenter> meetPresenterProvider;

    Provider<HashtagViewModel.Factory> factoryProvider2;

    /**
     * Lookups prefixed with iUserComponentImpl come from the user-level component, so what they
     * return is tied to that component rather than to this one.
     */
    private final IUserComponentImpl iUserComponentImpl;

    private final IAppComponentImpl iAppComponentImpl;

    /**
     * Every inject method follows one pattern: plain inject_ members first, then injectSet_
     * setters, then the same instance is returned. This matches Dagger's rule that fields are
     * injected before methods, so a setter may read a field set just above it. Moving a setter
     * above a field it reads would break that.
     */
    private AdvancedSearchDialogFragment injectAdvancedSearchDialogFragment(
        AdvancedSearchDialogFragment instance) {
      AdvancedSearchDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      // Presenters obtained through local methods rather than stored providers are resolved again
      // on every injection, once per fragment instance.
      AdvancedSearchDialogFragment_MembersInjector.injectSet_presenter(instance, advancedSearchPresenter());
      return instance;
    }

    /**
     * The permission repository and user entry come from the user component. The view binder comes
     * from this component and the preferences helper from the application component, so one
     * fragment mixes objects with different owners.
     */
    private MemberDialogFragment injectMemberDialogFragment(MemberDialogFragment instance) {
      MemberDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      MemberDialogFragment_MembersInjector.inject_permissionRepository(instance, iUserComponentImpl.permissionRepositoryProvider.get());
      MemberDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      MemberDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      // Setter injection runs after every field above, so both setters can rely on
      // _preferencesHelper, _permissionRepository, _commonViewBinder and _userEntry already being
      // set.
      MemberDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      MemberDialogFragment_MembersInjector.injectSet_presenter(instance, memberPresenter());
      return instance;
    }

    private ReactionDialogFragment injectReactionDialogFragment(ReactionDialogFragment instance) {
      ReactionDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ReactionDialogFragment_MembersInjector.injectSet_presenter(instance, reactionPresenter());
      ReactionDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * Unlike most dialogs here, this one gets its view-model factory from a stored provider
     * (factoryProvider2) instead of a factory method.
     */
    private HashtagDialogFragment injectHashtagDialogFragment(HashtagDialogFragment instance) {
      HashtagDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      HashtagDialogFragment_MembersInjector.inject_factory(instance, factoryProvider2.get());
      HashtagDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ProfileDialogFragment injectProfileDialogFragment(ProfileDialogFragment instance) {
      ProfileDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ProfileDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ProfileDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      // ProfilePresenter comes from a stored provider, while most other presenters come from
      // factory methods. Whether repeated calls return one shared object depends on how that
      // provider was bound.
      ProfileDialogFragment_MembersInjector.injectSet_presenter(instance, profilePresenterProvider.get());
      return instance;
    }

    private EditProfileDialogFragment injectEditProfileDialogFragment(
        EditProfileDialogFragment instance) {
      EditProfileDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_fileResourcesManager(instance, iAppComponentImpl.fileResourcesManagerProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_permissionRepository(instance, iUserComponentImpl.permissionRepositoryProvider.get());
      EditProfileDialogFragment_MembersInjector.injectSet_presenter(instance, editProfilePresenter());
      EditProfileDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private StickerPagerFragment injectStickerPagerFragment(StickerPagerFragment instance) {
      StickerPagerFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      StickerPagerFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      StickerPagerFragment_MembersInjector.injectSet_presenter(instance, stickerPagerPresenter());
      return instance;
    }

    private EmojiPagerFragment injectEmojiPagerFragment(EmojiPagerFragment instance) {
      EmojiPagerFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EmojiPagerFragment_MembersInjector.injectSet_presenter(instance, emojiPagerPresenter());
      return instance;
    }

    private ImagePagerDialogFragment injectImagePagerDialogFragment(
        ImagePagerDialogFragment instance) {
      ImagePagerDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      // The view-model factory is built per call and is set as a field, so it is already present
      // when the presenter setters below run.
      ImagePagerDialogFragment_MembersInjector.inject_factory(instance, imagePagerViewModelFactory());
      ImagePagerDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ImagePagerDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    private DownloadDialogFragment injectDownloadDialogFragment(DownloadDialogFragment instance) {
      DownloadDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_eosFileInfoHelper(instance, iAppComponentImpl.provideEosFileInfoHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_downloadExportHelper(instance, iUserComponentImpl.downloadExportHelperProvider.get());
      DownloadDialogFragment_MembersInjector.injectSet_presenter(instance, downloadPresenter());
      return instance;
    }

    /**
     * This is the largest injection here: thirteen fields, a view-model factory and four setters.
     * All field injections, including the downloadPresenter field, finish before any setter runs.
     */
    private CommentDialogFragment injectCommentDialogFragment(CommentDialogFragment instance) {
      CommentDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      CommentDialogFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      CommentDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_changePayloadHelper(instance, iUserComponentImpl.userAndPostChangePayloadHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      CommentDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      CommentDialogFragment_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      // downloadPresenter is injected as a field here, while DownloadDialogFragment receives it
      // through a setter. Each fragment's MembersInjector decides which form applies.
      CommentDialogFragment_MembersInjector.inject_downloadPresenter(instance, downloadPresenter());
      CommentDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_postUiActionPermissionHelper(instance, postUiActionPermissionHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_channelThreadSubscribeHelper(instance, iUserComponentImpl.channelThreadSubscribeHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_factory(instance, commentViewModelFactory());
      // These setter names lack the underscore used elsewhere (injectSetApiPresenter,
      // injectSetDeletePostPresenter). They are the names this fragment's MembersInjector exposes,
      // so renaming them means changing that injector too.
      CommentDialogFragment_MembersInjector.injectSetApiPresenter(instance, chatApiPresenter());
      CommentDialogFragment_MembersInjector.injectSetDeletePostPresenter(instance, deletePostPresenter());
      CommentDialogFragment_MembersInjector.injectSet_presenter(instance, commentPresenter());
      // meetPresenter is the last setter, so when it runs the API, delete-post and comment
      // presenters above are already set.
      CommentDialogFragment_MembersInjector.injectSet_meetPresenter(instance, meetPresenterProvider.get());
      return instance;
    }

    private EditPostDialogFragment injectEditPostDialogFragment(EditPostDialogFragment instance) {
      EditPostDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      EditPostDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EditPostDialogFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      EditPostDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      EditPostDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      EditPostDialogFragment_MembersInjector.inject_factory(instance, editPostViewModelFactory());
      EditPostDialogFragment_MembersInjector.injectSet_presenter(instance, editPostPresenter());
      EditPostDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      EditPostDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    /**
     * Setting screen: the in-app update manager, download cache and info sender come from the
     * application component, while the account manager comes from the user component.
     */
    private SettingFragment injectSettingFragment(SettingFragment instance) {
      SettingFragment_MembersInjector.inject_inAppUpdateManager(instance, iAppComponentImpl.provideInAppUpdateManagerProvider.get());
      SettingFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      SettingFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      SettingFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SettingFragment_MembersInjector.inject_downloadCache(instance, iAppComponentImpl.downloadCacheProvider.get());
      SettingFragment_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      SettingFragment_MembersInjector.inject_settingViewModelFactory(instance, settingViewModelFactory());
      return instance;
    }

    private OpenUrlDestinationFragment injectOpenUrlDestinationFragment(
        OpenUrlDestinationFragment instance) {
      OpenUrlDestinationFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      OpenUrlDestinationFragment_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      return instance;
    }

    private ScheduleSnoozeFragment injectScheduleSnoozeFragment(ScheduleSnoozeFragment instance) {
      ScheduleSnoozeFragment_MembersInjector.inject_factory(instance, scheduleSnoozeViewModelFactory());
      ScheduleSnoozeFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * Needs only the application-level download cache and nothing user-scoped.
     */
    private CacheManagementFragment injectCacheManagementFragment(CacheManagementFragment instance) {
      CacheManagementFragment_MembersInjector.inject_downloadCache(instance, iAppComponentImpl.downloadCacheProvider.get());
      return instance;
    }

    private CreateReminderDialogFragment injectCreateReminderDialogFragment(
        CreateReminderDialogFragment instance) {
      CreateReminderDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CreateReminderDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private CreateSchedulePostDialogFragment injectCreateSchedulePostDialogFragment(
        CreateSchedulePostDialogFragment instance) {
      CreateSchedulePostDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_factory(instance, createSchedulePostViewModelFactory());
      CreateSchedulePostDialogFragment_MembersInjector.injectSet_presenter(instance, createSchedulePostPresenter());
      CreateSchedulePostDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ForwardDialogFragment injectForwardDialogFragment(ForwardDialogFragment instance) {
      ForwardDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      ForwardDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ForwardDialogFragment_MembersInjector.injectSet_presenter(instance, forwardPresenter());
      return instance;
    }

    private CreateVoteDialogFragment injectCreateVoteDialogFragment(
        CreateVoteDialogFragment instance) {
      CreateVoteDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      CreateVoteDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CreateVoteDialogFragment_MembersInjector.inject_factory(instance, createVoteViewModelFactory());
      CreateVoteDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      CreateVoteDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * Has no setter injection, so the order of these four field injections has no effect.
     */
    private VoteDialogFragment injectVoteDialogFragment(VoteDialogFragment instance) {
      VoteDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      VoteDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      VoteDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      VoteDialogFragment_MembersInjector.inject_factory(instance, voteViewModelFactory());
      return instance;
    }
  }
}
