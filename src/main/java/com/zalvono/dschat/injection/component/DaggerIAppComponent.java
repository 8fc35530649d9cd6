/*
 * Builds the app's dependency graph with Dagger. The Builder takes the one required AppModule and
 * creates IAppComponentImpl, whose DoubleCheck providers hold app-wide instances such as
 * preferences, the database helper, the work manager and the list comparators.
 * IAppComponentImpl.plus(UserModule) creates an IUserComponentImpl, which adds per-user singletons
 * (HTTP clients, entries, repositories, AccountManager) and reads app-level providers through its
 * iAppComponentImpl reference. Activity, fragment, service, worker and receiver components are
 * made from a user component and feed values from both levels into MembersInjector calls. The
 * login and routing components hang straight off the app component. Inside each component the
 * initialize methods must assign providers in dependency order, since a factory is handed each
 * field's current value.
 */
package com.zalvono.dschat.injection.component;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;
import com.zalvono.dschat.App;
import com.zalvono.dschat.App_MembersInjector;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ApiManager_Factory;
import com.zalvono.dschat.data.ChatShareHistoryManager;
import com.zalvono.dschat.data.ChatShareHistoryManager_Factory;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.ChatWorkManager_Factory;
import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.ConnectionStateManager_Factory;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.FileResourcesManager_Factory;
import com.zalvono.dschat.data.RecoverConnectionManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.AccountManager_Factory;
import com.zalvono.dschat.data.account.entry.BookmarkEntry;
import com.zalvono.dschat.data.account.entry.BookmarkEntry_Factory;
import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.ChannelEntry_Factory;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry_Factory;
import com.zalvono.dschat.data.account.entry.CompoundEntry;
import com.zalvono.dschat.data.account.entry.CompoundEntry_Factory;
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry;
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry_Factory;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry_Factory;
import com.zalvono.dschat.data.account.entry.GroupEntry;
import com.zalvono.dschat.data.account.entry.GroupEntry_Factory;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.account.entry.MeetEntry_Factory;
import com.zalvono.dschat.data.account.entry.PairEntry;
import com.zalvono.dschat.data.account.entry.PairEntry_Factory;
import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.PostEntry_Factory;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry_Factory;
import com.zalvono.dschat.data.account.entry.SocketEntry;
import com.zalvono.dschat.data.account.entry.SocketEntry_Factory;
import com.zalvono.dschat.data.account.entry.StickerEntry;
import com.zalvono.dschat.data.account.entry.StickerEntry_Factory;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry_Factory;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry_Factory;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.entry.UserEntry_Factory;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.BookmarkRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository_Factory;
import com.zalvono.dschat.data.account.repository.CollectionRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository_Factory;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository_Factory;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository_Factory;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.GroupRepository_Factory;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository_Factory;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository_Factory;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository_Factory;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository_Factory;
import com.zalvono.dschat.data.account.repository.PushNotificationRepository;
import com.zalvono.dschat.data.account.repository.PushNotificationRepository_Factory;
import com.zalvono.dschat.data.account.repository.SearchRepository;
import com.zalvono.dschat.data.account.repository.SearchRepository_Factory;
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository;
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository_Factory;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository_Factory;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository_Factory;
import com.zalvono.dschat.data.account.repository.UploadTempFileRepository;
import com.zalvono.dschat.data.account.repository.UploadTempFileRepository_Factory;
import com.zalvono.dschat.data.account.repository.UserMentionRepository;
import com.zalvono.dschat.data.account.repository.UserMentionRepository_Factory;
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository_Factory;
import com.zalvono.dschat.data.account.repository.VoteRepository;
import com.zalvono.dschat.data.account.repository.VoteRepository_Factory;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper_Factory;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.DatabaseHelper_Factory;
import com.zalvono.dschat.data.local.DownloadExportHelper;
import com.zalvono.dschat.data.local.DownloadExportHelper_Factory;
import com.zalvono.dschat.data.local.DownloadNotificationHelper;
import com.zalvono.dschat.data.local.DownloadNotificationHelper_Factory;
import com.zalvono.dschat.data.local.MeetNotificationHelper;
import com.zalvono.dschat.data.local.MeetNotificationHelper_Factory;
import com.zalvono.dschat.data.local.NotificationHelper;
import com.zalvono.dschat.data.local.NotificationHelper_Factory;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.PushNotificationHelper_Factory;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.SpannableParser_Factory;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper_Factory;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper_Factory;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper_Factory;
import com.zalvono.dschat.data.local.room.ChatDatabase;
import com.zalvono.dschat.data.receiver.NotificationReceiver;
import com.zalvono.dschat.data.receiver.NotificationReceiver_MembersInjector;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.data.remote.socket.MeetCookieReHoster;
import com.zalvono.dschat.data.remote.socket.MeetCookieReHoster_Factory;
import com.zalvono.dschat.data.remote.socket.MeetSocketHelper;
import com.zalvono.dschat.data.remote.socket.MeetSocketHelper_Factory;
import com.zalvono.dschat.data.remote.socket.MeetSocketProvider;
import com.zalvono.dschat.data.remote.socket.MeetSocketProvider_Factory;
import com.zalvono.dschat.data.remote.socket.SocketHandler;
import com.zalvono.dschat.data.remote.socket.SocketHandler_Factory;
import com.zalvono.dschat.data.remote.socket.SocketHelper;
import com.zalvono.dschat.data.remote.socket.SocketHelper_Factory;
import com.zalvono.dschat.data.remote.socket.SocketProvider;
import com.zalvono.dschat.data.remote.socket.SocketProvider_Factory;
import com.zalvono.dschat.data.service.CallNotificationService;
import com.zalvono.dschat.data.service.CallNotificationService_MembersInjector;
import com.zalvono.dschat.data.service.ConnectivityService;
import com.zalvono.dschat.data.service.ConnectivityService_MembersInjector;
import com.zalvono.dschat.data.worker.MeetNotificationWorker;
import com.zalvono.dschat.data.worker.MeetNotificationWorker_MembersInjector;
import com.zalvono.dschat.data.worker.NotificationActionWorker;
import com.zalvono.dschat.data.worker.NotificationActionWorker_MembersInjector;
import com.zalvono.dschat.data.worker.NotificationWorker;
import com.zalvono.dschat.data.worker.NotificationWorker_MembersInjector;
import com.zalvono.dschat.data.worker.PairWorker;
import com.zalvono.dschat.data.worker.PairWorker_MembersInjector;
import com.zalvono.dschat.data.worker.PostPreviewWorker;
import com.zalvono.dschat.data.worker.PostPreviewWorker_MembersInjector;
import com.zalvono.dschat.data.worker.RelayWorker;
import com.zalvono.dschat.data.worker.RelayWorker_MembersInjector;
import com.zalvono.dschat.data.worker.SocketWorker;
import com.zalvono.dschat.data.worker.SocketWorker_MembersInjector;
import com.zalvono.dschat.data.worker.SyncWorker;
import com.zalvono.dschat.data.worker.SyncWorker_MembersInjector;
import com.zalvono.dschat.injection.module.ActivityModule;
import com.zalvono.dschat.injection.module.ActivityModule_ProvideActivityFactory;
import com.zalvono.dschat.injection.module.ActivityModule_ProvideLifecycleCoroutineScopeFactory;
import com.zalvono.dschat.injection.module.ActivityModule_ProviderLifecycleOwnerFactory;
import com.zalvono.dschat.injection.module.AppModule;
import com.zalvono.dschat.injection.module.AppModule_ProvideChatDatabaseFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideContextFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideCookieManagerFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideEosFileInfoHelperFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideGsonFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideInAppUpdateManagerFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideSwitchAccountCookieManagerFactory;
import com.zalvono.dschat.injection.module.FragmentModule;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideArgumentsFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideFragmentFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideFragmentLifecycleFactory;
import com.zalvono.dschat.injection.module.FragmentModule_ProvideLifecycleCoroutineScopeFactory;
import com.zalvono.dschat.injection.module.LoginActivityModule;
import com.zalvono.dschat.injection.module.RoutingActivityModule;
import com.zalvono.dschat.injection.module.ServiceModule;
import com.zalvono.dschat.injection.module.UserModule;
import com.zalvono.dschat.injection.module.UserModule_ProvideOkHttpClientFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvidePersistentCookieJarFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideRecoverConnectionManagerFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideStreamServiceFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideSyHttpClientFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideUserCoroutineScopeFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideWebApiServiceFactory;
import com.zalvono.dschat.service.ChatSnsClient;
import com.zalvono.dschat.service.ChatSnsClient_Factory;
import com.zalvono.dschat.service.ChatSnsFlowHelper;
import com.zalvono.dschat.service.ChatSnsFlowHelper_Factory;
import com.zalvono.dschat.ui.activity.BubbleActivity;
import com.zalvono.dschat.ui.activity.BubbleActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.MainActivity;
import com.zalvono.dschat.ui.activity.MainActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.RoutingActivity;
import com.zalvono.dschat.ui.activity.RoutingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.StartMeetingActivity;
import com.zalvono.dschat.ui.activity.StartMeetingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.preference.CacheManagementActivity;
import com.zalvono.dschat.ui.activity.preference.OpenUrlDestinationActivity;
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity;
import com.zalvono.dschat.ui.activity.preference.SettingActivity;
import com.zalvono.dschat.ui.activity.preference.SettingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity;
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity;
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity_MembersInjector;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.CommonViewBinder_Factory;
import com.zalvono.dschat.ui.adapter.QueryAdapter;
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper;
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper_Factory;
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment;
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.FileUploadFragment;
import com.zalvono.dschat.ui.fragment.FileUploadFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.SearchFragment;
import com.zalvono.dschat.ui.fragment.SearchFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.StickerPagerFragment;
import com.zalvono.dschat.ui.fragment.StickerPagerFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.VoteDialogFragment;
import com.zalvono.dschat.ui.fragment.VoteDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.VoteResultFragment;
import com.zalvono.dschat.ui.fragment.VoteResultFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddMemberDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.EditConversationDialogFragment_MembersInjector;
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
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ThreadsDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.VoteAdvancedSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment;
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment;
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment;
import com.zalvono.dschat.ui.fragment.preference.CacheManagementFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment;
import com.zalvono.dschat.ui.fragment.preference.OpenUrlDestinationFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment;
import com.zalvono.dschat.ui.fragment.preference.ScheduleSnoozeFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.preference.SettingFragment;
import com.zalvono.dschat.ui.fragment.preference.SettingFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment;
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper;
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelPostHelper;
import com.zalvono.dschat.ui.helper.ChannelPostHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper_Factory;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper;
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper_Factory;
import com.zalvono.dschat.ui.helper.PostDeletePermissionHelper;
import com.zalvono.dschat.ui.helper.PostDeletePermissionHelper_Factory;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper_Factory;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper_Factory;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper_Factory;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper_Factory;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper_Factory;
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper_Factory;
import com.zalvono.dschat.ui.presenter.ChannelPresenter;
import com.zalvono.dschat.ui.presenter.ChannelPresenter_Factory;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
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
import com.zalvono.dschat.ui.presenter.activity.BubblePresenter;
import com.zalvono.dschat.ui.presenter.activity.MainListPresenter;
import com.zalvono.dschat.ui.presenter.activity.MainPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddChannelPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddChatbotPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddConversationPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddMemberPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddTeamPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AdvancedSearchPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.ChannelSettingPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.CommentPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ConversationListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ConversationSettingPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.CreateSchedulePostPresenter;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.EditPostPresenter;
import com.zalvono.dschat.ui.presenter.fragment.EditProfilePresenter;
import com.zalvono.dschat.ui.presenter.fragment.EmojiPagerPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ForwardPresenter;
import com.zalvono.dschat.ui.presenter.fragment.MemberPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ReactionPresenter;
import com.zalvono.dschat.ui.presenter.fragment.SearchPresenter;
import com.zalvono.dschat.ui.presenter.fragment.StickerPagerPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter_Factory;
import com.zalvono.dschat.ui.presenter.fragment.TeamListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamSettingPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter_Factory;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper_Factory;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper_Factory;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper_Factory;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;
import com.zalvono.dschat.ui.viewmodel.ApplyChannelTabViewModel;
import com.zalvono.dschat.ui.viewmodel.ApplyPostBookmarkViewModel;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel_Factory_Factory;
import com.zalvono.dschat.ui.viewmodel.CommentViewModel;
import com.zalvono.dschat.ui.viewmodel.CreateSchedulePostViewModel;
import com.zalvono.dschat.ui.viewmodel.CreateVoteViewModel;
import com.zalvono.dschat.ui.viewmodel.EditPostViewModel;
import com.zalvono.dschat.ui.viewmodel.FileUploadViewModel;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel_Factory_Factory;
import com.zalvono.dschat.ui.viewmodel.ImagePagerViewModel;
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel;
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel;
import com.zalvono.dschat.ui.viewmodel.ScheduleSnoozeViewModel;
import com.zalvono.dschat.ui.viewmodel.SettingViewModel;
import com.zalvono.dschat.ui.viewmodel.ShareExtensionViewModel;
import com.zalvono.dschat.ui.viewmodel.SharePreloadViewModel;
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel;
import com.zalvono.dschat.ui.viewmodel.VoteResultViewModel;
import com.zalvono.dschat.ui.viewmodel.VoteViewModel;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper_Factory;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper_Factory;
import com.zalvono.dschat.util.ChatRemoteConfigHelper;
import com.zalvono.dschat.util.ChatRemoteConfigHelper_Factory;
import com.zalvono.dschat.util.ChatShortcutManager;
import com.zalvono.dschat.util.ChatShortcutManager_Factory;
import com.zalvono.dschat.util.PushCallBack;
import com.zalvono.dschat.util.PushCallBack_Factory;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager_Factory;
import com.zalvono.dschat.util.audio.ChatMediaRecorder;
import com.zalvono.dschat.util.audio.ChatMediaRecorder_Factory;
import com.zalvono.dschat.util.cache.DownloadCache;
import com.zalvono.dschat.util.cache.DownloadCache_Factory;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;
import com.zalvono.dschat.util.comparator.AlphanumericComparator_Factory;
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator;
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator_Factory;
import com.zalvono.dschat.util.comparator.ConversationLatestUnreadItemComparator;
import com.zalvono.dschat.util.comparator.ConversationLatestUnreadItemComparator_Factory;
import com.zalvono.dschat.util.comparator.GraphemePartComparator;
import com.zalvono.dschat.util.comparator.GraphemePartComparator_Factory;
import com.zalvono.dschat.util.comparator.TeamLatestUnreadItemComparator;
import com.zalvono.dschat.util.comparator.TeamLatestUnreadItemComparator_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemStarPartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemStarPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemUnreadPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ForwardChannelInfoTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ForwardChannelInfoTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.disjoin.ChatEventBus;
import com.zalvono.dschat.util.disjoin.ChatEventBus_Factory;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper_Factory;
import com.zalvono.dschat.util.helper.ChatLinkHelper;
import com.zalvono.dschat.util.helper.ChatLinkHelper_Factory;
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper;
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper_Factory;
import com.zalvono.dschat.util.helper.FileUriUploadHelper;
import com.zalvono.dschat.util.helper.FileUriUploadHelper_Factory;
import com.zalvono.dschat.util.helper.UrlTrailingTrimmer;
import com.zalvono.dschat.util.helper.UrlTrailingTrimmer_Factory;
import com.zalvono.dschat.util.helper.WakeLockHelper;
import com.zalvono.dschat.util.helper.WakeLockHelper_Factory;
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper;
import com.zalvono.sylibx.inappupdate.InAppUpdateManager;
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager;
import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

/**
 * Holds the graph classes as nested types and cannot be instantiated, because its only constructor
 * is private. The static builder() is the only way in, and each IAppComponentImpl that builder
 * creates becomes the root of its own separate graph.
 */
public final class DaggerIAppComponent {
  private DaggerIAppComponent() {
  }

  /**
   * Starts a root component. Call appModule(...) before build(), because build() rejects a builder
   * whose module was never set. Each call returns a new Builder that starts with no module.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the root component needs. The builder can be reused: each build()
   * constructs a new IAppComponentImpl, so two builds give two independent sets of app singletons,
   * for example two PreferencesHelper and two ChatDatabase instances.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so the mistake
     * shows up at this call and not later inside build(). A second call replaces the stored
     * module, and returning this lets the call be chained straight into build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Finishes the builder into the root component. Every DoubleCheck provider built under the
     * component returned here memoizes on its own, so singletons are shared only inside this one
     * graph.
     */
    public IAppComponent build() {
      // Throws IllegalStateException when appModule(...) was never called, for example
      // builder().build(). A missing module therefore fails before any provider is wired.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The constructor runs both initialize passes right away, but DoubleCheck providers are
      // lazy, so no app singleton is built until something first calls get() on it.
      return new IAppComponentImpl(appModule);
    }
  }

  /**
   * Activity-level child of a user component. It keeps both parent implementations so injectors
   * can take singletons from the app level and the user level. It adds four memoized providers
   * taken from one ActivityModule, so each activity component gets its own lifecycle scope, owner,
   * activity and back-press helper.
   */
  private static final class IActivityComponentImpl implements IActivityComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IActivityComponentImpl iActivityComponentImpl = this;

    /**
     * Together with the next three fields, this is wrapped in DoubleCheck inside initialize. Each
     * of them therefore gives one instance per activity component, shared by every presenter and
     * helper this component builds from it.
     */
    Provider<LifecycleCoroutineScope> provideLifecycleCoroutineScopeProvider;

    Provider<LifecycleOwner> providerLifecycleOwnerProvider;

    Provider<ComponentActivity> provideActivityProvider;

    Provider<BackPressExitAppHelper> backPressExitAppHelperProvider;

    /**
     * Receives the two parents and the module that only this activity component uses. The module
     * is not stored; initialize turns it into factories that keep it.
     */
    IActivityComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl, ActivityModule activityModuleParam) {
      // Both parent fields must be set before initialize runs. initialize reads
      // iAppComponentImpl.provideContextProvider for the back-press helper, and a null parent
      // would throw NullPointerException there.
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

      // Builds the providers once, when the component is constructed. Later inject calls only read
      // the fields, so they never create the providers again.
      initialize(activityModuleParam);

    }

    /**
     * Makes a new factory on every call and passes it the user-scoped remote config helper.
     * BubbleActivity and MainActivity therefore each get their own factory object, but inside one
     * user component both factories wrap the same helper instance.
     */
    InternalAppUpdateStatusViewModel.Factory internalAppUpdateStatusViewModelFactory() {
      return new InternalAppUpdateStatusViewModel.Factory(iUserComponentImpl.chatRemoteConfigHelperProvider.get());
    }

    /**
     * Makes a new presenter per call. The lifecycle scope and owner come from this activity
     * component's memoized providers. AccountManager, ConnectStatusRepository and
     * SocketInfoRepository are user-scoped singletons, so they are shared with every other screen
     * injected under the same user component.
     */
    BubblePresenter bubblePresenter() {
      return new BubblePresenter(provideLifecycleCoroutineScopeProvider.get(), providerLifecycleOwnerProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.connectStatusRepositoryProvider.get(), iUserComponentImpl.socketInfoRepositoryProvider.get());
    }

    /**
     * Combines the activity lifecycle values with user-level repositories and the app-level
     * PreferencesHelper and ApiManager. injectMainActivity calls this once, so each MainActivity
     * injection builds one new MainPresenter.
     */
    MainPresenter mainPresenter() {
      return new MainPresenter(provideLifecycleCoroutineScopeProvider.get(), providerLifecycleOwnerProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get(), iUserComponentImpl.socketInfoRepositoryProvider.get(), iUserComponentImpl.connectStatusRepositoryProvider.get(), iAppComponentImpl.apiManagerProvider.get());
    }

    /**
     * Needs no lifecycle object, only the user-scoped AccountManager and PermissionRepository.
     * Each call makes a fresh presenter, so a ChatApiPresenter is never shared between two
     * injected activities.
     */
    ChatApiPresenter chatApiPresenter() {
      return new ChatApiPresenter(iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get());
    }

    /**
     * Takes the LifecycleOwner first and the coroutine scope second, the reverse of mainPresenter
     * and bubblePresenter. The order has to match the MainListPresenter constructor. The user and
     * channel name helpers are user-scoped, so list labels use the same helper state as the other
     * screens.
     */
    MainListPresenter mainListPresenter() {
      return new MainListPresenter(providerLifecycleOwnerProvider.get(), provideLifecycleCoroutineScopeProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.channelPendingInputRepositoryProvider.get(), iUserComponentImpl.channelPendingFileRepositoryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iUserComponentImpl.channelTabRepositoryProvider.get());
    }

    /**
     * Gets the Context by calling AppModule's provideContext directly instead of going through
     * provideContextProvider. The share-channel time-part helper comes from the app component;
     * every other argument after the context is user-scoped.
     */
    ShareExtensionViewModel.Factory shareExtensionViewModelFactory() {
      return new ShareExtensionViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.shareUploadFileRepositoryProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.userMentionRepositoryProvider.get(), iUserComponentImpl.compoundEntryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iAppComponentImpl.shareChannelInfoTimePartHelperProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    /**
     * Needs only the user-scoped share upload repository. Within one user component, the preload
     * screen and the share extension screen therefore work against the same repository instance.
     */
    SharePreloadViewModel.Factory sharePreloadViewModelFactory() {
      return new SharePreloadViewModel.Factory(iUserComponentImpl.shareUploadFileRepositoryProvider.get());
    }

    /**
     * Order matters here. The back-press helper factory is handed provideActivityProvider and
     * provideLifecycleCoroutineScopeProvider, so both fields must already hold their providers
     * when that line runs; otherwise the factory would receive null.
     */
    private void initialize(final ActivityModule activityModuleParam) {
      // DoubleCheck memoizes the first get() result using double-checked locking. The module is
      // therefore asked for the lifecycle scope only once per activity component, however many
      // presenters are built.
      this.provideLifecycleCoroutineScopeProvider = DoubleCheck.provider(ActivityModule_ProvideLifecycleCoroutineScopeFactory.create(activityModuleParam));
      this.providerLifecycleOwnerProvider = DoubleCheck.provider(ActivityModule_ProviderLifecycleOwnerFactory.create(activityModuleParam));
      this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
      // Mixes the app-level context provider with activity-level providers. The helper lives
      // exactly as long as this activity component, and injectMainActivity is the only method that
      // receives it.
      this.backPressExitAppHelperProvider = DoubleCheck.provider(BackPressExitAppHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideActivityProvider, provideLifecycleCoroutineScopeProvider));
    }

    /**
     * Each public inject method hands off to a private injectX helper. That helper returns the
     * same instance, and the return value is ignored here.
     */
    @Override
    public void inject(BubbleActivity activity) {
      injectBubbleActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(StartMeetingActivity activity) {
      injectStartMeetingActivity(activity);
    }

    /**
     * This component injects nothing into CacheManagementActivity, so the method body is empty and
     * the call has no effect.
     */
    @Override
    public void inject(CacheManagementActivity target) {
    }

    /**
     * As with the cache screen, OpenUrlDestinationActivity gets no members from this component, so
     * the call changes nothing.
     */
    @Override
    public void inject(OpenUrlDestinationActivity target) {
    }

    /**
     * ScheduleSnoozeActivity gets no fields here; the fragment it hosts is injected later through
     * IFragmentComponentImpl.
     */
    @Override
    public void inject(ScheduleSnoozeActivity target) {
    }

    /**
     * Passes the settings activity on to its private helper. That helper sets the three fields
     * this screen takes from the app and user scopes.
     */
    @Override
    public void inject(SettingActivity activity) {
      injectSettingActivity(activity);
    }

    /**
     * The share extension activity receives only a view model factory, built by
     * shareExtensionViewModelFactory() in its helper.
     */
    @Override
    public void inject(ShareExtensionActivity activity) {
      injectShareExtensionActivity(activity);
    }

    /**
     * The preload activity also receives only a factory, and that factory depends on the single
     * user-scoped share upload repository.
     */
    @Override
    public void inject(SharePreloadActivity activity) {
      injectSharePreloadActivity(activity);
    }

    /**
     * Sets BubbleActivity's fields through its MembersInjector, one call per field. The
     * update-status factory and the presenter are new objects for this activity. The other twelve
     * values come from app- or user-scoped singletons, so they match what MainActivity receives in
     * the same user component.
     */
    private BubbleActivity injectBubbleActivity(BubbleActivity instance) {
      BubbleActivity_MembersInjector.inject_appUpdateStatusViewModelFactory(instance, internalAppUpdateStatusViewModelFactory());
      BubbleActivity_MembersInjector.inject_presenter(instance, bubblePresenter());
      BubbleActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_adminSettingPreferencesHelper(instance, iUserComponentImpl.adminSettingPreferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      BubbleActivity_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      BubbleActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      // The switch-account CookieManager lives in the app component. A new user component made by
      // plus(UserModule) therefore keeps handing out this same instance, unlike the user-scoped
      // persistent cookie jar.
      BubbleActivity_MembersInjector.inject_cookieManager(instance, iAppComponentImpl.provideSwitchAccountCookieManagerProvider.get());
      BubbleActivity_MembersInjector.inject_chatRemoteConfigHelper(instance, iUserComponentImpl.chatRemoteConfigHelperProvider.get());
      BubbleActivity_MembersInjector.inject_meetAdminSettingPreferencesHelper(instance, iUserComponentImpl.meetAdminSettingPreferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_shortcutManager(instance, iUserComponentImpl.chatShortcutManagerProvider.get());
      BubbleActivity_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      BubbleActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      BubbleActivity_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      return instance;
    }

    /**
     * MainActivity gets three presenters and one update-status factory built fresh for this
     * injection. The back-press helper is this component's memoized instance, and every other
     * value is an app- or user-level singleton.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      MainActivity_MembersInjector.inject_presenter(instance, mainPresenter());
      MainActivity_MembersInjector.inject_apiPresenter(instance, chatApiPresenter());
      MainActivity_MembersInjector.inject_listPresenter(instance, mainListPresenter());
      MainActivity_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      MainActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      MainActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      MainActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      MainActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_adminSettingPreferencesHelper(instance, iUserComponentImpl.adminSettingPreferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_meetAdminSettingPreferencesHelper(instance, iUserComponentImpl.meetAdminSettingPreferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_shortcutManager(instance, iUserComponentImpl.chatShortcutManagerProvider.get());
      // Only MainActivity receives the back-press helper. The activity and lifecycle scope that
      // the helper holds come from the same ActivityModule that built this component.
      MainActivity_MembersInjector.inject_backPressExitAppHelper(instance, backPressExitAppHelperProvider.get());
      MainActivity_MembersInjector.inject_chatRemoteConfigHelper(instance, iUserComponentImpl.chatRemoteConfigHelperProvider.get());
      MainActivity_MembersInjector.inject_inAppUpdateManager(instance, iAppComponentImpl.provideInAppUpdateManagerProvider.get());
      MainActivity_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      MainActivity_MembersInjector.inject_cookieManager(instance, iAppComponentImpl.provideSwitchAccountCookieManagerProvider.get());
      MainActivity_MembersInjector.inject_appUpdateStatusViewModelFactory(instance, internalAppUpdateStatusViewModelFactory());
      // Injects the app-level ConnectionStateManager itself. The ConnectStatusRepository given to
      // presenters is user-scoped and is built from this same manager in
      // IUserComponentImpl.initialize.
      MainActivity_MembersInjector.inject_connectStateManager(instance, iAppComponentImpl.connectionStateManagerProvider.get());
      return instance;
    }

    /**
     * StartMeetingActivity uses none of the activity-scoped providers. Every value is an app or
     * user singleton, including the user-scoped meet cookie re-hoster and event bus.
     */
    private StartMeetingActivity injectStartMeetingActivity(StartMeetingActivity instance) {
      StartMeetingActivity_MembersInjector.inject_fileResourcesManager(instance, iAppComponentImpl.fileResourcesManagerProvider.get());
      StartMeetingActivity_MembersInjector.inject_meetCookieReHoster(instance, iUserComponentImpl.meetCookieReHosterProvider.get());
      StartMeetingActivity_MembersInjector.inject_notificationHelper(instance, iAppComponentImpl.notificationHelperProvider.get());
      StartMeetingActivity_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      StartMeetingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      StartMeetingActivity_MembersInjector.inject_wakeLockHelper(instance, iAppComponentImpl.wakeLockHelperProvider.get());
      return instance;
    }

    /**
     * The settings activity gets PreferencesHelper from the app level, and AccountManager and the
     * SNS flow helper from the user level.
     */
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      SettingActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SettingActivity_MembersInjector.inject_snsFlowHelper(instance, iUserComponentImpl.chatSnsFlowHelperProvider.get());
      return instance;
    }

    /**
     * A new ShareExtensionViewModel.Factory is created for each injection, while the repositories
     * it captures are user-scoped singletons.
     */
    private ShareExtensionActivity injectShareExtensionActivity(ShareExtensionActivity instance) {
      ShareExtensionActivity_MembersInjector.inject_factory(instance, shareExtensionViewModelFactory());
      return instance;
    }

    /**
     * Same pattern as the share extension: a fresh factory per injection that wraps the shared
     * upload repository.
     */
    private SharePreloadActivity injectSharePreloadActivity(SharePreloadActivity instance) {
      SharePreloadActivity_MembersInjector.inject_factory(instance, sharePreloadViewModelFactory());
      return instance;
    }
  }

  /**
   * Fragment-level child of a user component, built from one FragmentModule. Providers wrapped in
   * DoubleCheck give one instance per fragment component, so fragments injected through the same
   * component share the binders, helpers and presenters held in fields. Methods such as
   * chatApiPresenter() build a new object on every call.
   */
  private static final class IFragmentComponentImpl implements IFragmentComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IFragmentComponentImpl iFragmentComponentImpl = this;

    /**
     * Memoized, so FragmentModule is asked for the lifecycle only once. The presenters and helpers
     * of this component then observe the same FragmentLifecycle.
     */
    Provider<FragmentLifecycle> provideFragmentLifecycleProvider;

    /**
     * The arguments Bundle comes from the module once and is then reused. Each view model factory
     * that takes arguments sees the Bundle of the fragment whose module built this component.
     */
    Provider<Bundle> provideArgumentsProvider;

    /**
     * The Fragment itself is memoized here. It feeds the file-action, permission, view-binder and
     * talk helpers, and QueryAdapter.
     */
    Provider<Fragment> provideFragmentProvider;

    Provider<PostFileActionHelper> postFileActionHelperProvider;

    /**
     * Left without DoubleCheck, so every get() runs the factory and returns a new
     * DownloadPresenter instead of a cached one.
     */
    Provider<DownloadPresenter> downloadPresenterProvider;

    Provider<PostUiActionPermissionHelper> postUiActionPermissionHelperProvider;

    Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

    Provider<CommonViewBinder> commonViewBinderProvider;

    Provider<LifecycleCoroutineScope> provideLifecycleCoroutineScopeProvider;

    Provider<CollectionEmptyStateFragmentHelper> collectionEmptyStateFragmentHelperProvider;

    /**
     * There are two pairs of card-info helpers: the Bookmark-typed pair feeds BookmarkPresenter,
     * and the ListItem-typed pair (the fields ending in 2) feeds CollectionListTabItemPresenter.
     * Each pair is memoized separately, so the two screens never share a helper instance.
     */
    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> collectionCardInfoFragmentPresenterHelperProvider;

    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> filteredCollectionCardInfoFragmentPresenterHelperProvider;

    Provider<BookmarkPresenter> bookmarkPresenterProvider;

    Provider<TalkFragmentHelper> talkFragmentHelperProvider;

    Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider;

    Provider<ImagePreviewViewModelHelper> imagePreviewViewModelHelperProvider;

    Provider<CommonPresenterHelper> commonPresenterHelperProvider;

    Provider<MeetPresenter> meetPresenterProvider;

    Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider;

    /**
     * Holds the Hashtag view model factory. factoryProvider2 below holds the Channel view model
     * factory, so check the type before reusing either name.
     */
    Provider<HashtagViewModel.Factory> factoryProvider;

    Provider<ProfilePresenter> profilePresenterProvider;

    Provider<ThreadsPresenter> threadsPresenterProvider;

    Provider<VoiceMessagePresenter> voiceMessagePresenterProvider;

    Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider;

    Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider;

    Provider<ChannelViewModel.Factory> factoryProvider2;

    Provider<ChannelPresenter> channelPresenterProvider;

    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> collectionCardInfoFragmentPresenterHelperProvider2;

    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> filteredCollectionCardInfoFragmentPresenterHelperProvider2;

    Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider;

    Provider<TeamListPresenter> teamListPresenterProvider;

    /**
     * Parent references are assigned first because both initialize passes read their provider
     * fields. initialize2 reads providers that initialize sets, such as
     * userMentionViewModelHelperProvider, postUiActionPermissionHelperProvider and
     * commonPresenterHelperProvider, so the two calls must keep this order.
     */
    IFragmentComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl, FragmentModule fragmentModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

      // Sets the module providers and the helpers built from them; everything in initialize2
      // depends on what is set here.
      initialize(fragmentModuleParam);
      initialize2(fragmentModuleParam);

    }

    /**
     * New presenter per call. The EmojiRepository is user-scoped, so emoji data is shared with the
     * comment, reaction and channel screens of the same user.
     */
    EmojiPagerPresenter emojiPagerPresenter() {
      return new EmojiPagerPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get());
    }

    /**
     * Reads the memoized arguments Bundle and user-scoped upload repositories. The context comes
     * directly from AppModule on each call rather than through provideContextProvider.
     */
    FileUploadViewModel.Factory fileUploadViewModelFactory() {
      return new FileUploadViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideArgumentsProvider.get(), iUserComponentImpl.uploadTempFileRepositoryProvider.get(), iAppComponentImpl.fileResourcesManagerProvider.get(), iUserComponentImpl.fileUriUploadHelperProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.channelPendingFileRepositoryProvider.get(), iUserComponentImpl.uploadedFileEntryProvider.get());
    }

    /**
     * Binds a new QueryAdapter to the memoized Fragment. injectSearchFragment calls this once, so
     * each search screen gets its own adapter.
     */
    QueryAdapter queryAdapter() {
      return new QueryAdapter(provideFragmentProvider.get());
    }

    /**
     * Passes the memoized FragmentLifecycle plus user-scoped entries and repositories. The user,
     * team, search and channel entries are all distinct types, so the argument order is checked by
     * the compiler.
     */
    SearchPresenter searchPresenter() {
      return new SearchPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.userEntryProvider.get(), iUserComponentImpl.teamEntryProvider.get(), iUserComponentImpl.searchEntryProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.searchRepositoryProvider.get(), iUserComponentImpl.bookmarkRepositoryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.spannableParserProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    /**
     * Sticker presenter with only lifecycle and AccountManager; a new one is built for each
     * injection.
     */
    StickerPagerPresenter stickerPagerPresenter() {
      return new StickerPagerPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get());
    }

    /**
     * The vote factory reads fragment arguments; the vote result factory below does not. Both
     * share the user-scoped PostEntry and VoteRepository, so both screens work on the same vote
     * data source.
     */
    VoteViewModel.Factory voteViewModelFactory() {
      return new VoteViewModel.Factory(provideArgumentsProvider.get(), iUserComponentImpl.postEntryProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.voteRepositoryProvider.get());
    }

    /**
     * Result factory without arguments, built per call from three user-scoped singletons.
     */
    VoteResultViewModel.Factory voteResultViewModelFactory() {
      return new VoteResultViewModel.Factory(iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.postEntryProvider.get(), iUserComponentImpl.voteRepositoryProvider.get());
    }

    /**
     * Same wiring as IActivityComponentImpl.chatApiPresenter, repeated because each component
     * builds its own. Every call returns a new presenter, so two fragments injected here never
     * share one.
     */
    ChatApiPresenter chatApiPresenter() {
      return new ChatApiPresenter(iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get());
    }

    /**
     * The AlphanumericComparator is app-scoped, so channel, member, team and meet presenters
     * across all user components sort with the same comparator instance.
     */
    AddChannelPresenter addChannelPresenter() {
      return new AddChannelPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get());
    }

    /**
     * Uses the fragment's LifecycleCoroutineScope instead of FragmentLifecycle, unlike the other
     * add presenters in this component.
     */
    AddChatbotPresenter addChatbotPresenter() {
      return new AddChatbotPresenter(provideLifecycleCoroutineScopeProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get());
    }

    /**
     * Combines the app-level comparator and preferences with user-level license, status and
     * channel name helpers so the candidate list shows the same labels as the main list.
     */
    AddConversationPresenter addConversationPresenter() {
      return new AddConversationPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    /**
     * Member picker presenter. It reads the user-scoped channel member repository that
     * SocketHandler and AccountManager were also built with.
     */
    AddMemberPresenter addMemberPresenter() {
      return new AddMemberPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get());
    }

    /**
     * Team picker presenter backed by the user-scoped team member repository.
     */
    AddTeamPresenter addTeamPresenter() {
      return new AddTeamPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.teamMemberRepositoryProvider.get());
    }

    /**
     * Advanced search takes the context directly from AppModule on each call, plus lifecycle,
     * account, preferences and naming helpers.
     */
    AdvancedSearchPresenter advancedSearchPresenter() {
      return new AdvancedSearchPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    /**
     * Channel tab factory built on each call. The ChannelTabRepository it receives is the same
     * user-scoped instance that MainListPresenter and SocketHandler use.
     */
    ApplyChannelTabViewModel.Factory applyChannelTabViewModelFactory() {
      return new ApplyChannelTabViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.channelTabRepositoryProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.userEntryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    /**
     * The bookmark factory depends only on the user-scoped BookmarkRepository.
     */
    ApplyPostBookmarkViewModel.Factory applyPostBookmarkViewModelFactory() {
      return new ApplyPostBookmarkViewModel.Factory(iUserComponentImpl.bookmarkRepositoryProvider.get());
    }

    /**
     * Channel settings presenter with the user-scoped SpannableParser, channel member repository
     * and preferences repository.
     */
    ChannelSettingPresenter channelSettingPresenter() {
      return new ChannelSettingPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.spannableParserProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get());
    }

    /**
     * Takes the same inputs as downloadPresenterProvider in initialize but calls the constructor
     * directly. Either path yields a new DownloadPresenter each time.
     */
    DownloadPresenter downloadPresenter() {
      return new DownloadPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.downloadCacheEntryProvider.get(), iAppComponentImpl.fileResourcesManagerProvider.get());
    }

    /**
     * The mention and image-preview helpers come from this fragment component's memoized
     * providers. A comment screen and a channel screen injected through one component therefore
     * share those helper instances.
     */
    CommentViewModel.Factory commentViewModelFactory() {
      return new CommentViewModel.Factory(iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get(), userMentionViewModelHelperProvider.get(), imagePreviewViewModelHelperProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    /**
     * New per call, holding only AccountManager. The comment, edit post, image pager, preview file
     * and channel screens each receive their own instance.
     */
    DeletePostPresenter deletePostPresenter() {
      return new DeletePostPresenter(iUserComponentImpl.accountManagerProvider.get());
    }

    /**
     * The CommonPresenterHelper and PostUiActionPermissionHelper are memoized per fragment
     * component, and ChannelPresenter is built from the same two providers.
     */
    CommentPresenter commentPresenter() {
      return new CommentPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), postUiActionPermissionHelperProvider.get(), commonPresenterHelperProvider.get());
    }

    /**
     * Uses the coroutine scope rather than FragmentLifecycle, as addChatbotPresenter does.
     */
    ConversationSettingPresenter conversationSettingPresenter() {
      return new ConversationSettingPresenter(provideLifecycleCoroutineScopeProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get());
    }

    /**
     * The schedule-post factory reads fragment arguments and shares the fragment-scoped mention
     * helper.
     */
    CreateSchedulePostViewModel.Factory createSchedulePostViewModelFactory() {
      return new CreateSchedulePostViewModel.Factory(provideArgumentsProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), userMentionViewModelHelperProvider.get());
    }

    /**
     * Schedule-post presenter. The pending-file repository it receives is the same user-scoped
     * instance that MainListPresenter and PostEntry were built with.
     */
    CreateSchedulePostPresenter createSchedulePostPresenter() {
      return new CreateSchedulePostPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.fileResourcesManagerProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.channelPendingFileRepositoryProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    /**
     * The vote creation factory combines arguments, the mention helper, PostEntry and the
     * user-scoped SpannableParser.
     */
    CreateVoteViewModel.Factory createVoteViewModelFactory() {
      return new CreateVoteViewModel.Factory(provideArgumentsProvider.get(), userMentionViewModelHelperProvider.get(), iUserComponentImpl.postEntryProvider.get(), iUserComponentImpl.spannableParserProvider.get());
    }

    /**
     * The edit post factory reads arguments and reuses the fragment-scoped mention helper.
     */
    EditPostViewModel.Factory editPostViewModelFactory() {
      return new EditPostViewModel.Factory(provideArgumentsProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), userMentionViewModelHelperProvider.get());
    }

    /**
     * Edit post presenter. It receives the memoized permission helper, so edit rules come from the
     * same helper object as the channel and comment screens of this component.
     */
    EditPostPresenter editPostPresenter() {
      return new EditPostPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), postUiActionPermissionHelperProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get());
    }

    /**
     * Profile editing presenter with lifecycle, account and preferences.
     */
    EditProfilePresenter editProfilePresenter() {
      return new EditProfilePresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get());
    }

    /**
     * The forward target list uses the app-scoped forward time-part helper, while the share
     * extension uses the separate share time-part helper.
     */
    ForwardPresenter forwardPresenter() {
      return new ForwardPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iAppComponentImpl.forwardChannelInfoTimePartHelperProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    /**
     * The image pager factory needs only the user-scoped PermissionRepository.
     */
    ImagePagerViewModel.Factory imagePagerViewModelFactory() {
      return new ImagePagerViewModel.Factory(iUserComponentImpl.permissionRepositoryProvider.get());
    }

    /**
     * Member list presenter. It pulls team, channel and group repositories so one presenter can
     * list members of any of the three.
     */
    MemberPresenter memberPresenter() {
      return new MemberPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.teamMemberRepositoryProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get(), iUserComponentImpl.groupRepositoryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get());
    }

    /**
     * The file preview factory uses the user-scoped post delete permission helper, the same one
     * PostUiActionPermissionHelper is built with.
     */
    PreviewFileViewModel.Factory previewFileViewModelFactory() {
      return new PreviewFileViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.postEntryProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.postDeletePermissionHelperProvider.get());
    }

    /**
     * Reaction presenter reading the shared user emoji repository.
     */
    ReactionPresenter reactionPresenter() {
      return new ReactionPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get());
    }

    /**
     * Mirrors channelSettingPresenter, but with the team member repository.
     */
    TeamSettingPresenter teamSettingPresenter() {
      return new TeamSettingPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.spannableParserProvider.get(), iUserComponentImpl.teamMemberRepositoryProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get());
    }

    /**
     * Needs only the fragment lifecycle.
     */
    CollectionListPresenter collectionListPresenter() {
      return new CollectionListPresenter(provideFragmentLifecycleProvider.get());
    }

    /**
     * The conversation list sorts through app-scoped pieces: the grapheme comparator, four
     * conversation list-item part helpers and the alphanumeric comparator. All users of one app
     * component share these instances.
     */
    ConversationListPresenter conversationListPresenter() {
      return new ConversationListPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.graphemePartComparatorProvider.get(), iAppComponentImpl.conversationListItemGraphemePartHelperProvider.get(), iAppComponentImpl.conversationListItemTimePartHelperProvider.get(), iAppComponentImpl.conversationListItemUnreadPartHelperProvider.get(), iAppComponentImpl.conversationListItemStarPartHelperProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get());
    }

    /**
     * The tab item presenter receives the app-scoped latest-unread comparator for conversations.
     */
    ConversationListTabItemPresenter conversationListTabItemPresenter() {
      return new ConversationListTabItemPresenter(provideFragmentLifecycleProvider.get(), iAppComponentImpl.conversationLatestUnreadItemComparatorProvider.get());
    }

    /**
     * The team list factory is built on each call from app preferences and the user member
     * repositories.
     */
    TeamListViewModel.Factory teamListViewModelFactory() {
      return new TeamListViewModel.Factory(iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get(), iUserComponentImpl.teamMemberRepositoryProvider.get());
    }

    /**
     * The team tab presenter uses the app-scoped team latest-unread comparator.
     */
    TeamListTabItemPresenter teamListTabItemPresenter() {
      return new TeamListTabItemPresenter(provideFragmentLifecycleProvider.get(), iAppComponentImpl.teamLatestUnreadItemComparatorProvider.get());
    }

    /**
     * The settings factory depends only on ConnectStatusRepository, so it sees the same connection
     * status the activities do.
     */
    SettingViewModel.Factory settingViewModelFactory() {
      return new SettingViewModel.Factory(iUserComponentImpl.connectStatusRepositoryProvider.get());
    }

    /**
     * The snooze factory takes the context straight from AppModule plus account and preference
     * sources.
     */
    ScheduleSnoozeViewModel.Factory scheduleSnoozeViewModelFactory() {
      return new ScheduleSnoozeViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get());
    }

    /**
     * Assignment order is dependency order. postUiActionFragmentHelperProvider takes
     * postUiActionPermissionHelperProvider, and commonViewBinderProvider takes both
     * downloadPresenterProvider and postUiActionFragmentHelperProvider. Each must be set before
     * the line that passes it, or its factory would capture null.
     */
    private void initialize(final FragmentModule fragmentModuleParam) {
      this.provideFragmentLifecycleProvider = DoubleCheck.provider(FragmentModule_ProvideFragmentLifecycleFactory.create(fragmentModuleParam));
      this.provideArgumentsProvider = DoubleCheck.provider(FragmentModule_ProvideArgumentsFactory.create(fragmentModuleParam));
      this.provideFragmentProvider = DoubleCheck.provider(FragmentModule_ProvideFragmentFactory.create(fragmentModuleParam));
      // The file action helper is memoized per fragment component. The file upload, comment,
      // threads, download and channel fragments injected here share one instance.
      this.postFileActionHelperProvider = DoubleCheck.provider(PostFileActionHelper_Factory.create(provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider));
      // No DoubleCheck here: each get() on this provider makes a new DownloadPresenter. It must
      // still be assigned before commonViewBinderProvider, which receives it.
      this.downloadPresenterProvider = DownloadPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.downloadCacheEntryProvider, iAppComponentImpl.fileResourcesManagerProvider);
      // The permission helper combines the fragment with user-level permission sources. The next
      // line, the comment presenter and the channel presenter all read this memoized instance.
      this.postUiActionPermissionHelperProvider = DoubleCheck.provider(PostUiActionPermissionHelper_Factory.create(provideFragmentProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.postDeletePermissionHelperProvider));
      // Needs postUiActionPermissionHelperProvider, assigned just above, and the user-scoped
      // thread subscribe helper.
      this.postUiActionFragmentHelperProvider = DoubleCheck.provider(PostUiActionFragmentHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, postUiActionPermissionHelperProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider));
      // The view binder has the widest set of inputs in this component and is memoized. Search,
      // vote, bookmark, comment, image pager, member, threads, channel and collection tab
      // fragments injected here share one binder.
      this.commonViewBinderProvider = DoubleCheck.provider(CommonViewBinder_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.userEntryProvider, downloadPresenterProvider, postUiActionFragmentHelperProvider, iUserComponentImpl.chatMediaPlayerManagerProvider, iUserComponentImpl.voiceMessageRepositoryProvider, iUserComponentImpl.postJumpChannelHelperProvider, iUserComponentImpl.meetPostMessageHelperProvider, iUserComponentImpl.userStatusHelperProvider));
      // The coroutine scope comes from the module. It is assigned after the view binder because
      // nothing above uses it, and it feeds the chatbot and conversation setting presenters.
      this.provideLifecycleCoroutineScopeProvider = DoubleCheck.provider(FragmentModule_ProvideLifecycleCoroutineScopeFactory.create(fragmentModuleParam));
      this.collectionEmptyStateFragmentHelperProvider = DoubleCheck.provider(CollectionEmptyStateFragmentHelper_Factory.create(provideFragmentLifecycleProvider));
      // The raw Provider cast lets this factory's provider be stored in a field typed for
      // CollectionCardInfo.Bookmark. Generic type arguments are erased at run time, so the cast is
      // not checked.
      this.collectionCardInfoFragmentPresenterHelperProvider = DoubleCheck.provider((Provider) (CollectionCardInfoFragmentPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.userEntryProvider, iUserComponentImpl.channelEntryProvider, iUserComponentImpl.teamEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.collectionRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider)));
      // The filtered helper wraps the Bookmark card-info helper provider from the line above, so
      // that line must stay first.
      this.filteredCollectionCardInfoFragmentPresenterHelperProvider = DoubleCheck.provider((Provider) (FilteredCollectionCardInfoFragmentPresenterHelper_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.searchEntryProvider, iUserComponentImpl.postEntryProvider, collectionCardInfoFragmentPresenterHelperProvider)));
      // BookmarkPresenter receives both Bookmark helpers, and through them the same memoized
      // instances the two lines above create.
      this.bookmarkPresenterProvider = DoubleCheck.provider(BookmarkPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, collectionCardInfoFragmentPresenterHelperProvider, filteredCollectionCardInfoFragmentPresenterHelperProvider, iUserComponentImpl.bookmarkRepositoryProvider));
      // The talk helper is memoized and shared by the comment, schedule post, create vote, edit
      // post and channel fragments of this component.
      this.talkFragmentHelperProvider = DoubleCheck.provider(TalkFragmentHelper_Factory.create(provideFragmentProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iAppComponentImpl.fileResourcesManagerProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.channelPermissionRepositoryProvider));
      // The mention helper wraps the user mention repository and must be set before the view model
      // factories that pull it, including factoryProvider2 in initialize2.
      this.userMentionViewModelHelperProvider = DoubleCheck.provider(UserMentionViewModelHelper_Factory.create(iUserComponentImpl.userMentionRepositoryProvider));
      // The image-preview helper is needed by commentViewModelFactory and by the Channel view
      // model factory in initialize2.
      this.imagePreviewViewModelHelperProvider = DoubleCheck.provider(ImagePreviewViewModelHelper_Factory.create(iAppComponentImpl.provideContextProvider, iUserComponentImpl.spannableParserProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.licenseRepositoryProvider));
      // Shared presenter helper for the comment and channel presenters. It combines notifications,
      // socket info, bookmarks, pending input and permission sources.
      this.commonPresenterHelperProvider = DoubleCheck.provider(CommonPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.notificationHelperProvider, iUserComponentImpl.pushNotificationHelperProvider, iUserComponentImpl.socketInfoRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.channelPendingInputRepositoryProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.channelPostPermissionHelperProvider));
      // The meet presenter is memoized, so CommentDialogFragment and ChannelFragment injected
      // through one component receive the same instance.
      this.meetPresenterProvider = DoubleCheck.provider(MeetPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.meetEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.userEntryProvider, iAppComponentImpl.alphanumericComparatorProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.userStatusHelperProvider));
      this.createBookmarkPresenterProvider = DoubleCheck.provider(CreateBookmarkPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.bookmarkRepositoryProvider));
      this.factoryProvider = DoubleCheck.provider(HashtagViewModel_Factory_Factory.create(iUserComponentImpl.channelHashtagRepositoryProvider));
      // The profile presenter is memoized here, unlike editProfilePresenter(), which builds a new
      // one per call.
      this.profilePresenterProvider = DoubleCheck.provider(ProfilePresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.licenseRepositoryProvider));
      this.threadsPresenterProvider = DoubleCheck.provider(ThreadsPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelThreadSubscribeHelperProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider));
      // The voice message presenters share the user-scoped recorder and voice message repository.
      // One component's recorder, player and upload presenters therefore see the same voice data.
      this.voiceMessagePresenterProvider = DoubleCheck.provider(VoiceMessagePresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.chatMediaRecorderProvider, iUserComponentImpl.voiceMessageRepositoryProvider));
      this.mediaPlayerPresenterProvider = DoubleCheck.provider(MediaPlayerPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.chatMediaPlayerManagerProvider, iUserComponentImpl.voiceMessageRepositoryProvider));
      // The upload presenter pulls the uploaded-file and post entries to send a recorded voice
      // message.
      this.voiceMessageUploadPresenterProvider = DoubleCheck.provider(VoiceMessageUploadPresenter_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.uploadedFileEntryProvider, iUserComponentImpl.postEntryProvider, iUserComponentImpl.voiceMessageRepositoryProvider));
    }

    /**
     * Depends on providers from initialize, so it must run after initialize, as the constructor
     * does.
     */
    private void initialize2(final FragmentModule fragmentModuleParam) {
      // The Channel view model factory consumes the fragment-scoped mention and image-preview
      // helpers set in initialize.
      this.factoryProvider2 = DoubleCheck.provider(ChannelViewModel_Factory_Factory.create(iUserComponentImpl.channelEntryProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.emojiRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.channelHashtagRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, userMentionViewModelHelperProvider, imagePreviewViewModelHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider, iUserComponentImpl.meetingRoomRepositoryProvider));
      // ChannelPresenter reuses the memoized permission helper and common presenter helper, so the
      // channel screen and comment screen of one component act on the same helper objects.
      this.channelPresenterProvider = DoubleCheck.provider(ChannelPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iUserComponentImpl.emojiRepositoryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, postUiActionPermissionHelperProvider, iUserComponentImpl.connectStatusRepositoryProvider, iUserComponentImpl.channelPendingInputRepositoryProvider, iUserComponentImpl.channelMemberRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, commonPresenterHelperProvider, iUserComponentImpl.channelPostHelperProvider));
      // Same arguments as the Bookmark helper in initialize, but with a separate DoubleCheck and
      // ListItem typing, so this helper is a distinct instance.
      this.collectionCardInfoFragmentPresenterHelperProvider2 = DoubleCheck.provider((Provider) (CollectionCardInfoFragmentPresenterHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideFragmentLifecycleProvider, iUserComponentImpl.userEntryProvider, iUserComponentImpl.channelEntryProvider, iUserComponentImpl.teamEntryProvider, iAppComponentImpl.preferencesHelperProvider, iUserComponentImpl.permissionRepositoryProvider, iUserComponentImpl.channelPermissionRepositoryProvider, iUserComponentImpl.bookmarkRepositoryProvider, iUserComponentImpl.spannableParserProvider, iUserComponentImpl.collectionRepositoryProvider, iUserComponentImpl.licenseRepositoryProvider, iUserComponentImpl.userStatusHelperProvider, iUserComponentImpl.channelNameHelperProvider, iUserComponentImpl.channelPostPermissionHelperProvider)));
      // The filtered ListItem helper wraps the provider from the previous line, not the Bookmark
      // one.
      this.filteredCollectionCardInfoFragmentPresenterHelperProvider2 = DoubleCheck.provider((Provider) (FilteredCollectionCardInfoFragmentPresenterHelper_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.searchEntryProvider, iUserComponentImpl.postEntryProvider, collectionCardInfoFragmentPresenterHelperProvider2)));
      // Passes the helper providers first and the lifecycle last, the order
      // CollectionListTabItemPresenter's constructor expects.
      this.collectionListTabItemPresenterProvider = DoubleCheck.provider(CollectionListTabItemPresenter_Factory.create(collectionCardInfoFragmentPresenterHelperProvider2, filteredCollectionCardInfoFragmentPresenterHelperProvider2, iUserComponentImpl.bookmarkRepositoryProvider, provideFragmentLifecycleProvider));
      // Team list sorting combines the app-scoped grapheme comparator with the team-name,
      // channel-name, custom-tab, time, unread and star part helpers, plus the user-level channel
      // tab repository.
      this.teamListPresenterProvider = DoubleCheck.provider(TeamListPresenter_Factory.create(provideFragmentLifecycleProvider, iUserComponentImpl.accountManagerProvider, iAppComponentImpl.graphemePartComparatorProvider, iAppComponentImpl.teamListItemTeamNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemChannelNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemCustomTabChannelNameGraphemePartHelperProvider, iAppComponentImpl.teamListItemChannelTimePartHelperProvider, iAppComponentImpl.teamListItemCustomTabChannelTimePartHelperProvider, iAppComponentImpl.teamListItemChannelUnreadPartHelperProvider, iAppComponentImpl.teamListItemChannelStarPartHelperProvider, iUserComponentImpl.channelTabRepositoryProvider, iAppComponentImpl.alphanumericComparatorProvider));
    }

    /**
     * Like the other inject overloads below, this one hands the fragment to a private helper that
     * sets its fields in order.
     */
    @Override
    public void inject(EmojiPagerFragment emojiPagerFragment) {
      injectEmojiPagerFragment(emojiPagerFragment);
    }

    @Override
    public void inject(FileUploadFragment fileUploadFragment) {
      injectFileUploadFragment(fileUploadFragment);
    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    @Override
    public void inject(StickerPagerFragment stickerPagerFragment) {
      injectStickerPagerFragment(stickerPagerFragment);
    }

    @Override
    public void inject(VoteDialogFragment voteDialogFragment) {
      injectVoteDialogFragment(voteDialogFragment);
    }

    @Override
    public void inject(VoteResultFragment voteResultFragment) {
      injectVoteResultFragment(voteResultFragment);
    }

    @Override
    public void inject(AddChannelDialogFragment addChannelDialogFragment) {
      injectAddChannelDialogFragment(addChannelDialogFragment);
    }

    @Override
    public void inject(AddChatbotDialogFragment addChatbotDialogFragment) {
      injectAddChatbotDialogFragment(addChatbotDialogFragment);
    }

    @Override
    public void inject(AddConversationDialogFragment addConversationDialogFragment) {
      injectAddConversationDialogFragment(addConversationDialogFragment);
    }

    @Override
    public void inject(AddMemberDialogFragment addMemberDialogFragment) {
      injectAddMemberDialogFragment(addMemberDialogFragment);
    }

    @Override
    public void inject(AddTeamDialogFragment addTeamDialogFragment) {
      injectAddTeamDialogFragment(addTeamDialogFragment);
    }

    @Override
    public void inject(AdvancedSearchDialogFragment advancedSearchDialogFragment) {
      injectAdvancedSearchDialogFragment(advancedSearchDialogFragment);
    }

    @Override
    public void inject(ApplyChannelTabDialogFragment applyChannelTabDialogFragment) {
      injectApplyChannelTabDialogFragment(applyChannelTabDialogFragment);
    }

    @Override
    public void inject(ApplyPostBookmarkDialogFragment applyPostBookmarkDialogFragment) {
      injectApplyPostBookmarkDialogFragment(applyPostBookmarkDialogFragment);
    }

    @Override
    public void inject(BookmarkDialogFragment bookmarkDialogFragment) {
      injectBookmarkDialogFragment(bookmarkDialogFragment);
    }

    @Override
    public void inject(ChannelSettingDialogFragment channelSettingDialogFragment) {
      injectChannelSettingDialogFragment(channelSettingDialogFragment);
    }

    @Override
    public void inject(CommentDialogFragment commentDialogFragment) {
      injectCommentDialogFragment(commentDialogFragment);
    }

    @Override
    public void inject(ConversationSettingDialogFragment conversationSettingDialogFragment) {
      injectConversationSettingDialogFragment(conversationSettingDialogFragment);
    }

    @Override
    public void inject(CreateBookmarkDialogFragment createBookmarkDialogFragment) {
      injectCreateBookmarkDialogFragment(createBookmarkDialogFragment);
    }

    @Override
    public void inject(CreateReminderDialogFragment createReminderDialogFragment) {
      injectCreateReminderDialogFragment(createReminderDialogFragment);
    }

    @Override
    public void inject(CreateSchedulePostDialogFragment createSchedulePostDialogFragment) {
      injectCreateSchedulePostDialogFragment(createSchedulePostDialogFragment);
    }

    @Override
    public void inject(CreateVoteDialogFragment createVoteDialogFragment) {
      injectCreateVoteDialogFragment(createVoteDialogFragment);
    }

    @Override
    public void inject(EditConversationDialogFragment editConversationDialogFragment) {
      injectEditConversationDialogFragment(editConversationDialogFragment);
    }

    @Override
    public void inject(EditPostDialogFragment editPostDialogFragment) {
      injectEditPostDialogFragment(editPostDialogFragment);
    }

    @Override
    public void inject(EditProfileDialogFragment editProfileDialogFragment) {
      injectEditProfileDialogFragment(editProfileDialogFragment);
    }

    @Override
    public void inject(ForwardDialogFragment forwardDialogFragment) {
      injectForwardDialogFragment(forwardDialogFragment);
    }

    @Override
    public void inject(HashtagDialogFragment hashtagDialogFragment) {
      injectHashtagDialogFragment(hashtagDialogFragment);
    }

    @Override
    public void inject(ImagePagerDialogFragment imagePagerDialogFragment) {
      injectImagePagerDialogFragment(imagePagerDialogFragment);
    }

    /**
     * This component injects nothing into MeetingRoomListDialogFragment, so the call has no
     * effect.
     */
    @Override
    public void inject(MeetingRoomListDialogFragment fragment) {
    }

    @Override
    public void inject(MemberDialogFragment memberFragment) {
      injectMemberDialogFragment(memberFragment);
    }

    @Override
    public void inject(PersonalNotificationDialogFragment personalNotificationDialogFragment) {
      injectPersonalNotificationDialogFragment(personalNotificationDialogFragment);
    }

    @Override
    public void inject(PreviewFileDialogFragment previewFileDialogFragment) {
      injectPreviewFileDialogFragment(previewFileDialogFragment);
    }

    @Override
    public void inject(ProfileDialogFragment profileDialogFragment) {
      injectProfileDialogFragment(profileDialogFragment);
    }

    @Override
    public void inject(ReactionDialogFragment reactionDialogFragment) {
      injectReactionDialogFragment(reactionDialogFragment);
    }

    @Override
    public void inject(TeamSettingDialogFragment teamSettingDialogFragment) {
      injectTeamSettingDialogFragment(teamSettingDialogFragment);
    }

    @Override
    public void inject(TextSelectDialogFragment textSelectDialogFragment) {
      injectTextSelectDialogFragment(textSelectDialogFragment);
    }

    @Override
    public void inject(ThreadsDialogFragment threadsDialogFragment) {
      injectThreadsDialogFragment(threadsDialogFragment);
    }

    /**
     * Nothing is injected into VoteAdvancedSettingDialogFragment, so this call changes no fields.
     */
    @Override
    public void inject(VoteAdvancedSettingDialogFragment fragment) {
    }

    @Override
    public void inject(VoiceMessageDialogFragment voiceMessageDialogFragment) {
      injectVoiceMessageDialogFragment(voiceMessageDialogFragment);
    }

    @Override
    public void inject(DownloadDialogFragment downloadDialogFragment) {
      injectDownloadDialogFragment(downloadDialogFragment);
    }

    @Override
    public void inject(AddChannelActionBottomSheetDialogFragment addChannelActionBottomSheet) {
      injectAddChannelActionBottomSheetDialogFragment(addChannelActionBottomSheet);
    }

    @Override
    public void inject(AddChatbotBottomSheetDialogFragment addChatbotBottomSheet) {
      injectAddChatbotBottomSheetDialogFragment(addChatbotBottomSheet);
    }

    @Override
    public void inject(AddTeamActionBottomSheetDialogFragment addTeamActionBottomSheet) {
      injectAddTeamActionBottomSheetDialogFragment(addTeamActionBottomSheet);
    }

    @Override
    public void inject(ChannelActionBottomSheetDialogFragment channelActionBottomSheet) {
      injectChannelActionBottomSheetDialogFragment(channelActionBottomSheet);
    }

    @Override
    public void inject(ConversationActionBottomSheetDialogFragment conversationActionBottomSheetDialogFragment) {
      injectConversationActionBottomSheetDialogFragment(conversationActionBottomSheetDialogFragment);
    }

    @Override
    public void inject(PostActionBottomSheetDialogFragment postActionBottomSheet) {
      injectPostActionBottomSheetDialogFragment(postActionBottomSheet);
    }

    @Override
    public void inject(TeamActionBottomSheetDialogFragment teamActionBottomSheet) {
      injectTeamActionBottomSheetDialogFragment(teamActionBottomSheet);
    }

    @Override
    public void inject(ChannelFragment fragment) {
      injectChannelFragment(fragment);
    }

    @Override
    public void inject(CollectionListFragment collectionListFragment) {
      injectCollectionListFragment(collectionListFragment);
    }

    @Override
    public void inject(CollectionListTabItemFragment collectionFragment) {
      injectCollectionListTabItemFragment(collectionFragment);
    }

    @Override
    public void inject(ConversationListFragment conversationListFragment) {
      injectConversationListFragment(conversationListFragment);
    }

    @Override
    public void inject(ConversationListTabItemFragment conversationFragment) {
      injectConversationListTabItemFragment(conversationFragment);
    }

    @Override
    public void inject(TeamListFragment teamListFragment) {
      injectTeamListFragment(teamListFragment);
    }

    @Override
    public void inject(TeamListTabItemFragment teamListTabItemFragment) {
      injectTeamListTabItemFragment(teamListTabItemFragment);
    }

    @Override
    public void inject(CacheManagementFragment cacheManagementFragment) {
      injectCacheManagementFragment(cacheManagementFragment);
    }

    @Override
    public void inject(OpenUrlDestinationFragment openUrlDestinationFragment) {
      injectOpenUrlDestinationFragment(openUrlDestinationFragment);
    }

    @Override
    public void inject(SettingFragment settingFragment) {
      injectSettingFragment(settingFragment);
    }

    @Override
    public void inject(ScheduleSnoozeFragment scheduleSnoozeFragment) {
      injectScheduleSnoozeFragment(scheduleSnoozeFragment);
    }

    @Override
    public void inject(ShareExtensionFragment shareTeamChannelFragment) {
      injectShareExtensionFragment(shareTeamChannelFragment);
    }

    /**
     * Injects the shared preferences helper and a new emoji presenter through its setter.
     */
    private EmojiPagerFragment injectEmojiPagerFragment(EmojiPagerFragment instance) {
      EmojiPagerFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EmojiPagerFragment_MembersInjector.injectSet_presenter(instance, emojiPagerPresenter());
      return instance;
    }

    /**
     * The upload fragment gets a fresh factory built from its own arguments and the component-wide
     * file action helper.
     */
    private FileUploadFragment injectFileUploadFragment(FileUploadFragment instance) {
      FileUploadFragment_MembersInjector.inject_factory(instance, fileUploadViewModelFactory());
      FileUploadFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      FileUploadFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      FileUploadFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      return instance;
    }

    /**
     * The search fragment shares the component's view binder and gets a new adapter and presenter.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      SearchFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      SearchFragment_MembersInjector.inject_queryAdapter(instance, queryAdapter());
      SearchFragment_MembersInjector.injectSet_presenter(instance, searchPresenter());
      return instance;
    }

    private StickerPagerFragment injectStickerPagerFragment(StickerPagerFragment instance) {
      StickerPagerFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      StickerPagerFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      StickerPagerFragment_MembersInjector.injectSet_presenter(instance, stickerPagerPresenter());
      return instance;
    }

    /**
     * The vote dialog gets a new factory, but the view binder, parser and UserEntry are shared.
     */
    private VoteDialogFragment injectVoteDialogFragment(VoteDialogFragment instance) {
      VoteDialogFragment_MembersInjector.inject_factory(instance, voteViewModelFactory());
      VoteDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      VoteDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      VoteDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      return instance;
    }

    /**
     * Same field set as the vote dialog, using the result factory.
     */
    private VoteResultFragment injectVoteResultFragment(VoteResultFragment instance) {
      VoteResultFragment_MembersInjector.inject_factory(instance, voteResultViewModelFactory());
      VoteResultFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      VoteResultFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      VoteResultFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      return instance;
    }

    /**
     * Both presenters are new objects for this dialog.
     */
    private AddChannelDialogFragment injectAddChannelDialogFragment(
        AddChannelDialogFragment instance) {
      AddChannelDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      AddChannelDialogFragment_MembersInjector.injectSet_presenter(instance, addChannelPresenter());
      return instance;
    }

    /**
     * The chatbot dialog gets UserEntry, an API presenter and a coroutine-scoped presenter.
     */
    private AddChatbotDialogFragment injectAddChatbotDialogFragment(
        AddChatbotDialogFragment instance) {
      AddChatbotDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      AddChatbotDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      AddChatbotDialogFragment_MembersInjector.injectSet_presenter(instance, addChatbotPresenter());
      return instance;
    }

    private AddConversationDialogFragment injectAddConversationDialogFragment(
        AddConversationDialogFragment instance) {
      AddConversationDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      AddConversationDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      AddConversationDialogFragment_MembersInjector.injectSet_presenter(instance, addConversationPresenter());
      return instance;
    }

    private AddMemberDialogFragment injectAddMemberDialogFragment(
        AddMemberDialogFragment instance) {
      AddMemberDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      AddMemberDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      AddMemberDialogFragment_MembersInjector.injectSet_presenter(instance, addMemberPresenter());
      return instance;
    }

    /**
     * The team dialog needs ChannelRepository, which is the user-scoped aggregate built in
     * initialize2.
     */
    private AddTeamDialogFragment injectAddTeamDialogFragment(AddTeamDialogFragment instance) {
      AddTeamDialogFragment_MembersInjector.inject_channelRepository(instance, iUserComponentImpl.channelRepositoryProvider.get());
      AddTeamDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
      AddTeamDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      AddTeamDialogFragment_MembersInjector.injectSet_presenter(instance, addTeamPresenter());
      return instance;
    }

    private AdvancedSearchDialogFragment injectAdvancedSearchDialogFragment(
        AdvancedSearchDialogFragment instance) {
      AdvancedSearchDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      AdvancedSearchDialogFragment_MembersInjector.injectSet_presenter(instance, advancedSearchPresenter());
      return instance;
    }

    /**
     * The event bus is user-scoped, so events posted here reach listeners created under the same
     * user component.
     */
    private ApplyChannelTabDialogFragment injectApplyChannelTabDialogFragment(
        ApplyChannelTabDialogFragment instance) {
      ApplyChannelTabDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      ApplyChannelTabDialogFragment_MembersInjector.inject_factory(instance, applyChannelTabViewModelFactory());
      ApplyChannelTabDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ApplyPostBookmarkDialogFragment injectApplyPostBookmarkDialogFragment(
        ApplyPostBookmarkDialogFragment instance) {
      ApplyPostBookmarkDialogFragment_MembersInjector.injectSet_factory(instance, applyPostBookmarkViewModelFactory());
      ApplyPostBookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * The bookmark dialog gets the memoized bookmark presenter. Reopening it through the same
     * fragment component returns the same presenter.
     */
    private BookmarkDialogFragment injectBookmarkDialogFragment(BookmarkDialogFragment instance) {
      BookmarkDialogFragment_MembersInjector.inject_collectionEmptyStateFragmentHelper(instance, collectionEmptyStateFragmentHelperProvider.get());
      BookmarkDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      BookmarkDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      BookmarkDialogFragment_MembersInjector.injectSet_presenter(instance, bookmarkPresenterProvider.get());
      BookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ChannelSettingDialogFragment injectChannelSettingDialogFragment(
        ChannelSettingDialogFragment instance) {
      ChannelSettingDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
      ChannelSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ChannelSettingDialogFragment_MembersInjector.injectSet_presenter(instance, channelSettingPresenter());
      return instance;
    }

    /**
     * Injects eighteen fields. New objects are the download presenter, view model factory, API
     * presenter, delete presenter and comment presenter; the meet presenter, helpers and binder
     * are this component's memoized instances.
     */
    private CommentDialogFragment injectCommentDialogFragment(CommentDialogFragment instance) {
      CommentDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      CommentDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      CommentDialogFragment_MembersInjector.inject_changePayloadHelper(instance, iUserComponentImpl.userAndPostChangePayloadHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      CommentDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      CommentDialogFragment_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      // downloadPresenter() is called directly, so this dialog's download presenter is separate
      // from any other instance.
      CommentDialogFragment_MembersInjector.inject_downloadPresenter(instance, downloadPresenter());
      CommentDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_postUiActionPermissionHelper(instance, postUiActionPermissionHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_channelThreadSubscribeHelper(instance, iUserComponentImpl.channelThreadSubscribeHelperProvider.get());
      CommentDialogFragment_MembersInjector.inject_factory(instance, commentViewModelFactory());
      CommentDialogFragment_MembersInjector.injectSetApiPresenter(instance, chatApiPresenter());
      CommentDialogFragment_MembersInjector.injectSetDeletePostPresenter(instance, deletePostPresenter());
      CommentDialogFragment_MembersInjector.injectSet_presenter(instance, commentPresenter());
      CommentDialogFragment_MembersInjector.injectSet_meetPresenter(instance, meetPresenterProvider.get());
      return instance;
    }

    /**
     * Uses the field name inject_preferenceHelper, so the MembersInjector method name must match
     * it.
     */
    private ConversationSettingDialogFragment injectConversationSettingDialogFragment(
        ConversationSettingDialogFragment instance) {
      ConversationSettingDialogFragment_MembersInjector.inject_preferenceHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ConversationSettingDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      ConversationSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ConversationSettingDialogFragment_MembersInjector.injectSet_presenter(instance, conversationSettingPresenter());
      return instance;
    }

    private CreateBookmarkDialogFragment injectCreateBookmarkDialogFragment(
        CreateBookmarkDialogFragment instance) {
      CreateBookmarkDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      CreateBookmarkDialogFragment_MembersInjector.injectSet_presenter(instance, createBookmarkPresenterProvider.get());
      return instance;
    }

    private CreateReminderDialogFragment injectCreateReminderDialogFragment(
        CreateReminderDialogFragment instance) {
      CreateReminderDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CreateReminderDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * The schedule-post dialog combines a fresh factory and presenter with the shared talk helper
     * and parser.
     */
    private CreateSchedulePostDialogFragment injectCreateSchedulePostDialogFragment(
        CreateSchedulePostDialogFragment instance) {
      CreateSchedulePostDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_factory(instance, createSchedulePostViewModelFactory());
      CreateSchedulePostDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CreateSchedulePostDialogFragment_MembersInjector.injectSet_presenter(instance, createSchedulePostPresenter());
      CreateSchedulePostDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private CreateVoteDialogFragment injectCreateVoteDialogFragment(
        CreateVoteDialogFragment instance) {
      CreateVoteDialogFragment_MembersInjector.inject_factory(instance, createVoteViewModelFactory());
      CreateVoteDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      CreateVoteDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      CreateVoteDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      CreateVoteDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private EditConversationDialogFragment injectEditConversationDialogFragment(
        EditConversationDialogFragment instance) {
      EditConversationDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * The edit post dialog takes ApiManager from the app component alongside its user-level
     * account.
     */
    private EditPostDialogFragment injectEditPostDialogFragment(EditPostDialogFragment instance) {
      EditPostDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      EditPostDialogFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      EditPostDialogFragment_MembersInjector.inject_factory(instance, editPostViewModelFactory());
      EditPostDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      EditPostDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EditPostDialogFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      EditPostDialogFragment_MembersInjector.injectSet_presenter(instance, editPostPresenter());
      EditPostDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      EditPostDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    private EditProfileDialogFragment injectEditProfileDialogFragment(
        EditProfileDialogFragment instance) {
      EditProfileDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_permissionRepository(instance, iUserComponentImpl.permissionRepositoryProvider.get());
      EditProfileDialogFragment_MembersInjector.inject_fileResourcesManager(instance, iAppComponentImpl.fileResourcesManagerProvider.get());
      EditProfileDialogFragment_MembersInjector.injectSet_presenter(instance, editProfilePresenter());
      EditProfileDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ForwardDialogFragment injectForwardDialogFragment(ForwardDialogFragment instance) {
      ForwardDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      ForwardDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ForwardDialogFragment_MembersInjector.injectSet_presenter(instance, forwardPresenter());
      return instance;
    }

    /**
     * The hashtag factory comes from factoryProvider, so it is memoized, unlike most factories in
     * this component.
     */
    private HashtagDialogFragment injectHashtagDialogFragment(HashtagDialogFragment instance) {
      HashtagDialogFragment_MembersInjector.inject_factory(instance, factoryProvider.get());
      HashtagDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      HashtagDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private ImagePagerDialogFragment injectImagePagerDialogFragment(
        ImagePagerDialogFragment instance) {
      ImagePagerDialogFragment_MembersInjector.inject_factory(instance, imagePagerViewModelFactory());
      ImagePagerDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      ImagePagerDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ImagePagerDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    /**
     * The member dialog reuses the shared view binder and gets a new presenter.
     */
    private MemberDialogFragment injectMemberDialogFragment(MemberDialogFragment instance) {
      MemberDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      MemberDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      MemberDialogFragment_MembersInjector.inject_permissionRepository(instance, iUserComponentImpl.permissionRepositoryProvider.get());
      MemberDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      MemberDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      MemberDialogFragment_MembersInjector.injectSet_presenter(instance, memberPresenter());
      return instance;
    }

    /**
     * This dialog needs only the user-scoped preferences repository.
     */
    private PersonalNotificationDialogFragment injectPersonalNotificationDialogFragment(
        PersonalNotificationDialogFragment instance) {
      PersonalNotificationDialogFragment_MembersInjector.inject_preferencesRepository(instance, iUserComponentImpl.preferencesRepositoryProvider.get());
      return instance;
    }

    /**
     * The preview dialog uses the user-scoped export helper, which is also given to
     * DownloadDialogFragment.
     */
    private PreviewFileDialogFragment injectPreviewFileDialogFragment(
        PreviewFileDialogFragment instance) {
      PreviewFileDialogFragment_MembersInjector.inject_factory(instance, previewFileViewModelFactory());
      PreviewFileDialogFragment_MembersInjector.inject_downloadExportHelper(instance, iUserComponentImpl.downloadExportHelperProvider.get());
      PreviewFileDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    /**
     * Receives profilePresenterProvider's memoized presenter.
     */
    private ProfileDialogFragment injectProfileDialogFragment(ProfileDialogFragment instance) {
      ProfileDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ProfileDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ProfileDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ProfileDialogFragment_MembersInjector.injectSet_presenter(instance, profilePresenterProvider.get());
      return instance;
    }

    private ReactionDialogFragment injectReactionDialogFragment(ReactionDialogFragment instance) {
      ReactionDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ReactionDialogFragment_MembersInjector.injectSet_presenter(instance, reactionPresenter());
      ReactionDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private TeamSettingDialogFragment injectTeamSettingDialogFragment(
        TeamSettingDialogFragment instance) {
      TeamSettingDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
      TeamSettingDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
      TeamSettingDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      TeamSettingDialogFragment_MembersInjector.injectSet_presenter(instance, teamSettingPresenter());
      return instance;
    }

    private TextSelectDialogFragment injectTextSelectDialogFragment(
        TextSelectDialogFragment instance) {
      TextSelectDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      return instance;
    }

    /**
     * The threads dialog gets the memoized threads presenter and the shared file action helper.
     */
    private ThreadsDialogFragment injectThreadsDialogFragment(ThreadsDialogFragment instance) {
      ThreadsDialogFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ThreadsDialogFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      ThreadsDialogFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      ThreadsDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      ThreadsDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ThreadsDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ThreadsDialogFragment_MembersInjector.injectSet_presenter(instance, threadsPresenterProvider.get());
      return instance;
    }

    /**
     * All three voice presenters are memoized. Reinjecting the same dialog type through this
     * component returns the same presenters.
     */
    private VoiceMessageDialogFragment injectVoiceMessageDialogFragment(
        VoiceMessageDialogFragment instance) {
      VoiceMessageDialogFragment_MembersInjector.injectSet_voiceMessagePresenter(instance, voiceMessagePresenterProvider.get());
      VoiceMessageDialogFragment_MembersInjector.injectSet_mediaPlayerPresenter(instance, mediaPlayerPresenterProvider.get());
      VoiceMessageDialogFragment_MembersInjector.injectSet_voiceMessageUploadPresenter(instance, voiceMessageUploadPresenterProvider.get());
      return instance;
    }

    /**
     * The download dialog receives the app-scoped EosFileInfoHelper and a fresh download
     * presenter.
     */
    private DownloadDialogFragment injectDownloadDialogFragment(DownloadDialogFragment instance) {
      DownloadDialogFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_eosFileInfoHelper(instance, iAppComponentImpl.provideEosFileInfoHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      DownloadDialogFragment_MembersInjector.inject_downloadExportHelper(instance, iUserComponentImpl.downloadExportHelperProvider.get());
      DownloadDialogFragment_MembersInjector.injectSet_presenter(instance, downloadPresenter());
      return instance;
    }

    /**
     * The bottom sheet helpers below each take one or two user-scoped singletons and no
     * presenters.
     */
    private AddChannelActionBottomSheetDialogFragment injectAddChannelActionBottomSheetDialogFragment(
        AddChannelActionBottomSheetDialogFragment instance) {
      AddChannelActionBottomSheetDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
      return instance;
    }

    private AddChatbotBottomSheetDialogFragment injectAddChatbotBottomSheetDialogFragment(
        AddChatbotBottomSheetDialogFragment instance) {
      AddChatbotBottomSheetDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      return instance;
    }

    private AddTeamActionBottomSheetDialogFragment injectAddTeamActionBottomSheetDialogFragment(
        AddTeamActionBottomSheetDialogFragment instance) {
      AddTeamActionBottomSheetDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
      AddTeamActionBottomSheetDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
      return instance;
    }

    private ChannelActionBottomSheetDialogFragment injectChannelActionBottomSheetDialogFragment(
        ChannelActionBottomSheetDialogFragment instance) {
      ChannelActionBottomSheetDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      return instance;
    }

    private ConversationActionBottomSheetDialogFragment injectConversationActionBottomSheetDialogFragment(
        ConversationActionBottomSheetDialogFragment instance) {
      ConversationActionBottomSheetDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      ConversationActionBottomSheetDialogFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      return instance;
    }

    private PostActionBottomSheetDialogFragment injectPostActionBottomSheetDialogFragment(
        PostActionBottomSheetDialogFragment instance) {
      PostActionBottomSheetDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      return instance;
    }

    private TeamActionBottomSheetDialogFragment injectTeamActionBottomSheetDialogFragment(
        TeamActionBottomSheetDialogFragment instance) {
      TeamActionBottomSheetDialogFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
      return instance;
    }

    /**
     * The channel fragment receives the Channel view model factory from factoryProvider2 and the
     * memoized ChannelPresenter and meet presenter. Only the API and delete presenters are new.
     */
    private ChannelFragment injectChannelFragment(ChannelFragment instance) {
      ChannelFragment_MembersInjector.inject_factory(instance, factoryProvider2.get());
      ChannelFragment_MembersInjector.inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
      ChannelFragment_MembersInjector.inject_changePayloadHelper(instance, iUserComponentImpl.userAndPostChangePayloadHelperProvider.get());
      ChannelFragment_MembersInjector.inject_parser(instance, iUserComponentImpl.spannableParserProvider.get());
      ChannelFragment_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      ChannelFragment_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      ChannelFragment_MembersInjector.inject_channelNameHelper(instance, iUserComponentImpl.channelNameHelperProvider.get());
      ChannelFragment_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      ChannelFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ChannelFragment_MembersInjector.inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
      ChannelFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      ChannelFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChannelFragment_MembersInjector.inject_postUiActionPermissionHelper(instance, postUiActionPermissionHelperProvider.get());
      ChannelFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
      ChannelFragment_MembersInjector.injectSet_meetPresenter(instance, meetPresenterProvider.get());
      ChannelFragment_MembersInjector.injectSetApiPresenter(instance, chatApiPresenter());
      ChannelFragment_MembersInjector.injectSetDeletePostPresenter(instance, deletePostPresenter());
      ChannelFragment_MembersInjector.injectSet_presenter(instance, channelPresenterProvider.get());
      return instance;
    }

    /**
     * The collection list gets a new API presenter and a lifecycle-only presenter.
     */
    private CollectionListFragment injectCollectionListFragment(CollectionListFragment instance) {
      CollectionListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      CollectionListFragment_MembersInjector.injectSet_presenter(instance, collectionListPresenter());
      return instance;
    }

    /**
     * The tab item receives the ListItem-based presenter, which is memoized per component.
     */
    private CollectionListTabItemFragment injectCollectionListTabItemFragment(
        CollectionListTabItemFragment instance) {
      CollectionListTabItemFragment_MembersInjector.inject_collectionEmptyStateFragmentHelper(instance, collectionEmptyStateFragmentHelperProvider.get());
      CollectionListTabItemFragment_MembersInjector.inject_commonViewBinder(instance, commonViewBinderProvider.get());
      CollectionListTabItemFragment_MembersInjector.inject_postUiActionFragmentHelper(instance, postUiActionFragmentHelperProvider.get());
      CollectionListTabItemFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      CollectionListTabItemFragment_MembersInjector.injectSet_presenter(instance, collectionListTabItemPresenterProvider.get());
      return instance;
    }

    /**
     * New presenter per injection, with the app-level sorting helpers inside.
     */
    private ConversationListFragment injectConversationListFragment(
        ConversationListFragment instance) {
      ConversationListFragment_MembersInjector.inject_userEntry(instance, iUserComponentImpl.userEntryProvider.get());
      ConversationListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      ConversationListFragment_MembersInjector.injectSet_presenter(instance, conversationListPresenter());
      return instance;
    }

    private ConversationListTabItemFragment injectConversationListTabItemFragment(
        ConversationListTabItemFragment instance) {
      ConversationListTabItemFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ConversationListTabItemFragment_MembersInjector.injectSet_presenter(instance, conversationListTabItemPresenter());
      return instance;
    }

    /**
     * The team list receives a new view model factory and the memoized TeamListPresenter.
     */
    private TeamListFragment injectTeamListFragment(TeamListFragment instance) {
      TeamListFragment_MembersInjector.inject_teamEntry(instance, iUserComponentImpl.teamEntryProvider.get());
      TeamListFragment_MembersInjector.inject_teamListViewModelFactory(instance, teamListViewModelFactory());
      TeamListFragment_MembersInjector.injectSet_presenter(instance, teamListPresenterProvider.get());
      TeamListFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    private TeamListTabItemFragment injectTeamListTabItemFragment(
        TeamListTabItemFragment instance) {
      TeamListTabItemFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      TeamListTabItemFragment_MembersInjector.injectSet_presenter(instance, teamListTabItemPresenter());
      return instance;
    }

    /**
     * The cache screen receives the app-scoped DownloadCache, the same instance the settings
     * fragment gets.
     */
    private CacheManagementFragment injectCacheManagementFragment(
        CacheManagementFragment instance) {
      CacheManagementFragment_MembersInjector.inject_downloadCache(instance, iAppComponentImpl.downloadCacheProvider.get());
      return instance;
    }

    private OpenUrlDestinationFragment injectOpenUrlDestinationFragment(
        OpenUrlDestinationFragment instance) {
      OpenUrlDestinationFragment_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      OpenUrlDestinationFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }

    /**
     * The settings fragment mixes app-level singletons (preferences, info sender, ApiManager,
     * update manager, cache) with user-level AccountManager.
     */
    private SettingFragment injectSettingFragment(SettingFragment instance) {
      SettingFragment_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      SettingFragment_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      SettingFragment_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      SettingFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SettingFragment_MembersInjector.inject_settingViewModelFactory(instance, settingViewModelFactory());
      SettingFragment_MembersInjector.inject_inAppUpdateManager(instance, iAppComponentImpl.provideInAppUpdateManagerProvider.get());
      SettingFragment_MembersInjector.inject_downloadCache(instance, iAppComponentImpl.downloadCacheProvider.get());
      return instance;
    }

    private ScheduleSnoozeFragment injectScheduleSnoozeFragment(ScheduleSnoozeFragment instance) {
      ScheduleSnoozeFragment_MembersInjector.inject_factory(instance, scheduleSnoozeViewModelFactory());
      ScheduleSnoozeFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * The share fragment gets the account manager and a new API presenter.
     */
    private ShareExtensionFragment injectShareExtensionFragment(ShareExtensionFragment instance) {
      ShareExtensionFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ShareExtensionFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }
  }

  /**
   * Service-level child of a user component. It declares no providers of its own, so services
   * receive only app- and user-scoped singletons.
   */
  private static final class IServiceComponentImpl implements IServiceComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IServiceComponentImpl iServiceComponentImpl = this;

    /**
     * Stores both parents; the service module given to plus() is only null-checked there.
     */
    IServiceComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl, ServiceModule serviceModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

    }

    @Override
    public void inject(CallNotificationService callNotificationService) {
      injectCallNotificationService(callNotificationService);
    }

    @Override
    public void inject(ConnectivityService connectivityService) {
      injectConnectivityService(connectivityService);
    }

    /**
     * Injects seven dependencies through setter-style MembersInjector calls.
     */
    private CallNotificationService injectCallNotificationService(
        CallNotificationService instance) {
      CallNotificationService_MembersInjector.injectPushNotificationRepository(instance, iUserComponentImpl.pushNotificationRepositoryProvider.get());
      CallNotificationService_MembersInjector.injectAccountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      CallNotificationService_MembersInjector.injectMeetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      CallNotificationService_MembersInjector.injectGson(instance, iAppComponentImpl.provideGsonProvider.get());
      CallNotificationService_MembersInjector.injectMeetSocketHelper(instance, iUserComponentImpl.meetSocketHelperProvider.get());
      CallNotificationService_MembersInjector.injectMeetNotificationHelper(instance, iAppComponentImpl.meetNotificationHelperProvider.get());
      // CallNotificationService shares the user-scoped CoroutineScope with the repositories and
      // helpers built in IUserComponentImpl.
      CallNotificationService_MembersInjector.injectCoroutineScope(instance, iUserComponentImpl.provideUserCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * The connectivity service takes only app-level values, so it keeps working the same way
     * across user components.
     */
    private ConnectivityService injectConnectivityService(ConnectivityService instance) {
      ConnectivityService_MembersInjector.inject_preferenceHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ConnectivityService_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }
  }

  /**
   * Worker-level child made by IUserComponentImpl.plus() with no module. Workers receive app- and
   * user-scoped singletons only.
   */
  private static final class IWorkerComponentImpl implements IWorkerComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IWorkerComponentImpl iWorkerComponentImpl = this;

    IWorkerComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

    }

    @Override
    public void inject(MeetNotificationWorker worker) {
      injectMeetNotificationWorker(worker);
    }

    @Override
    public void inject(NotificationActionWorker worker) {
      injectNotificationActionWorker(worker);
    }

    @Override
    public void inject(NotificationWorker worker) {
      injectNotificationWorker(worker);
    }

    @Override
    public void inject(PairWorker worker) {
      injectPairWorker(worker);
    }

    @Override
    public void inject(PostPreviewWorker worker) {
      injectPostPreviewWorker(worker);
    }

    @Override
    public void inject(RelayWorker worker) {
      injectRelayWorker(worker);
    }

    @Override
    public void inject(SocketWorker worker) {
      injectSocketWorker(worker);
    }

    @Override
    public void inject(SyncWorker worker) {
      injectSyncWorker(worker);
    }

    /**
     * The meet notification worker needs the account, Gson, meet entry and app notification
     * helper.
     */
    private MeetNotificationWorker injectMeetNotificationWorker(MeetNotificationWorker instance) {
      MeetNotificationWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      MeetNotificationWorker_MembersInjector.inject_gson(instance, iAppComponentImpl.provideGsonProvider.get());
      MeetNotificationWorker_MembersInjector.inject_meetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      MeetNotificationWorker_MembersInjector.inject_notificationHelper(instance, iAppComponentImpl.notificationHelperProvider.get());
      return instance;
    }

    private NotificationActionWorker injectNotificationActionWorker(
        NotificationActionWorker instance) {
      NotificationActionWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      NotificationActionWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      NotificationActionWorker_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      return instance;
    }

    /**
     * The notification worker reads app preferences and the user push notification helper.
     */
    private NotificationWorker injectNotificationWorker(NotificationWorker instance) {
      NotificationWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      NotificationWorker_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      return instance;
    }

    /**
     * The pair worker combines account, preferences, preferences repository and the work manager.
     */
    private PairWorker injectPairWorker(PairWorker instance) {
      PairWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      PairWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      PairWorker_MembersInjector.inject_preferencesRepository(instance, iUserComponentImpl.preferencesRepositoryProvider.get());
      PairWorker_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    private PostPreviewWorker injectPostPreviewWorker(PostPreviewWorker instance) {
      PostPreviewWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      PostPreviewWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      PostPreviewWorker_MembersInjector.inject_connectionStateManager(instance, iAppComponentImpl.connectionStateManagerProvider.get());
      PostPreviewWorker_MembersInjector.inject_connectStatusRepository(instance, iUserComponentImpl.connectStatusRepositoryProvider.get());
      return instance;
    }

    /**
     * The relay worker depends only on PreferencesHelper.
     */
    private RelayWorker injectRelayWorker(RelayWorker instance) {
      RelayWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }

    private SocketWorker injectSocketWorker(SocketWorker instance) {
      SocketWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      return instance;
    }

    /**
     * The sync worker combines app-level ApiManager and work manager with user-level status,
     * account and meet entry.
     */
    private SyncWorker injectSyncWorker(SyncWorker instance) {
      SyncWorker_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      SyncWorker_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      SyncWorker_MembersInjector.inject_connectStatusRepository(instance, iUserComponentImpl.connectStatusRepositoryProvider.get());
      SyncWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SyncWorker_MembersInjector.inject_meetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      SyncWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }
  }

  /**
   * Receiver-level child of a user component with no module. Its injection reads only the app work
   * manager.
   */
  private static final class IReceiverComponentImpl implements IReceiverComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IReceiverComponentImpl iReceiverComponentImpl = this;

    IReceiverComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

    }

    @Override
    public void inject(NotificationReceiver receiver) {
      injectNotificationReceiver(receiver);
    }

    private NotificationReceiver injectNotificationReceiver(NotificationReceiver instance) {
      NotificationReceiver_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }
  }

  /**
   * Per-user graph created by IAppComponentImpl.plus(UserModule). Every provider is memoized
   * except groupedMapRepositoryHelperProvider, so one user component holds one coroutine scope,
   * one cookie jar, one OkHttpClient and one AccountManager. Children made through its plus
   * methods share these instances, and a second user component gets its own set.
   */
  private static final class IUserComponentImpl implements IUserComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl = this;

    /**
     * Shared scope for user-level work. Repositories, helpers and CallNotificationService all
     * receive this single instance.
     */
    Provider<CoroutineScope> provideUserCoroutineScopeProvider;

    Provider<ChatRemoteConfigHelper> chatRemoteConfigHelperProvider;

    /**
     * The cookie jar is per user. The recover-connection manager, SyHttpClient and meet cookie
     * re-hoster are all built from it.
     */
    Provider<PersistentCookieJar> providePersistentCookieJarProvider;

    Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

    Provider<RecoverConnectionManager> provideRecoverConnectionManagerProvider;

    /**
     * SyHttpClient is built from the cookie jar and recover manager; the OkHttpClient below is
     * derived from it. One instance per user component is reused by both Retrofit-style services,
     * the socket providers, the SNS client and several entries.
     */
    Provider<SyHttpClient> provideSyHttpClientProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<WebApiService> provideWebApiServiceProvider;

    Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

    Provider<PreferencesRepository> preferencesRepositoryProvider;

    Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider;

    Provider<BookmarkEntry> bookmarkEntryProvider;

    Provider<BookmarkRepository> bookmarkRepositoryProvider;

    Provider<ChannelTabRepository> channelTabRepositoryProvider;

    Provider<GroupRepository> groupRepositoryProvider;

    Provider<LicenseRepository> licenseRepositoryProvider;

    Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

    Provider<FlowCachedEntry> flowCachedEntryProvider;

    Provider<SocketInfoRepository> socketInfoRepositoryProvider;

    Provider<PermissionRepository> permissionRepositoryProvider;

    Provider<ChannelPostUnreadHelper> channelPostUnreadHelperProvider;

    Provider<ChannelEntry> channelEntryProvider;

    Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

    Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

    Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider;

    Provider<ChannelRepository> channelRepositoryProvider;

    Provider<StreamService> provideStreamServiceProvider;

    Provider<UserEntry> userEntryProvider;

    Provider<EmojiRepository> emojiRepositoryProvider;

    Provider<TeamEntry> teamEntryProvider;

    Provider<PostJumpChannelHelper> postJumpChannelHelperProvider;

    Provider<SpannableParser> spannableParserProvider;

    Provider<UploadedFileEntry> uploadedFileEntryProvider;

    Provider<ChannelTabEntry> channelTabEntryProvider;

    Provider<PostEntry> postEntryProvider;

    Provider<StickerEntry> stickerEntryProvider;

    Provider<SearchEntry> searchEntryProvider;

    /**
     * The field name lacks the Provider suffix, but it holds a Provider<SocketProvider>;
     * meetSocketProvider follows the same pattern.
     */
    Provider<SocketProvider> socketProvider;

    Provider<CollectionRepository> collectionRepositoryProvider;

    Provider<ChannelThreadSubscribeHelper> channelThreadSubscribeHelperProvider;

    /**
     * Not memoized, so each get() builds a new helper instead of returning a shared one.
     */
    Provider<GroupedMapRepositoryHelper> groupedMapRepositoryHelperProvider;

    Provider<TeamMemberRepository> teamMemberRepositoryProvider;

    Provider<ChannelMemberRepository> channelMemberRepositoryProvider;

    Provider<MeetingRoomRepository> meetingRoomRepositoryProvider;

    Provider<ChatEventBus> chatEventBusProvider;

    Provider<SocketHandler> socketHandlerProvider;

    Provider<SocketHelper> socketHelperProvider;

    Provider<SocketEntry> socketEntryProvider;

    Provider<ChatSnsClient> chatSnsClientProvider;

    Provider<ChatSnsFlowHelper> chatSnsFlowHelperProvider;

    Provider<PairEntry> pairEntryProvider;

    Provider<CompoundEntry> compoundEntryProvider;

    Provider<DownloadCacheEntry> downloadCacheEntryProvider;

    Provider<GroupEntry> groupEntryProvider;

    /**
     * Built last among the entries because it takes nearly all of them.
     * pushNotificationHelperProvider and many components read it afterwards.
     */
    Provider<AccountManager> accountManagerProvider;

    Provider<PushNotificationRepository> pushNotificationRepositoryProvider;

    Provider<ChatShortcutManager> chatShortcutManagerProvider;

    Provider<UserStatusHelper> userStatusHelperProvider;

    Provider<ChannelNameHelper> channelNameHelperProvider;

    Provider<MeetPostMessageHelper> meetPostMessageHelperProvider;

    Provider<PushNotificationHelper> pushNotificationHelperProvider;

    Provider<ChatMediaPlayerManager> chatMediaPlayerManagerProvider;

    Provider<MeetCookieReHoster> meetCookieReHosterProvider;

    Provider<FileUriUploadHelper> fileUriUploadHelperProvider;

    Provider<ShareUploadFileRepository> shareUploadFileRepositoryProvider;

    Provider<ChannelPostPermissionHelper> channelPostPermissionHelperProvider;

    Provider<UserMentionRepository> userMentionRepositoryProvider;

    Provider<UploadTempFileRepository> uploadTempFileRepositoryProvider;

    Provider<PostDeletePermissionHelper> postDeletePermissionHelperProvider;

    Provider<VoiceMessageRepository> voiceMessageRepositoryProvider;

    Provider<SearchRepository> searchRepositoryProvider;

    Provider<VoteRepository> voteRepositoryProvider;

    Provider<MemberCountStringHelper> memberCountStringHelperProvider;

    Provider<UserAndPostChangePayloadHelper> userAndPostChangePayloadHelperProvider;

    Provider<MeetEntry> meetEntryProvider;

    Provider<DownloadExportHelper> downloadExportHelperProvider;

    Provider<ChatMediaRecorder> chatMediaRecorderProvider;

    Provider<ChannelPostHelper> channelPostHelperProvider;

    Provider<MeetSocketProvider> meetSocketProvider;

    Provider<MeetSocketHelper> meetSocketHelperProvider;

    /**
     * Takes the app component so its provider fields can be passed into user-level factories.
     */
    IUserComponentImpl(IAppComponentImpl iAppComponentImpl, UserModule userModule) {
      this.iAppComponentImpl = iAppComponentImpl;

      // Provider setup is split across several initialize methods.
      initialize(userModule);
      // initialize2 reads providers set by initialize, such as channelEntryProvider and
      // flowCachedEntryProvider, and each later pass reads earlier ones. The four calls must keep
      // this order.
      initialize2(userModule);
      initialize3(userModule);
      initialize4(userModule);

    }

    /**
     * Starts with the scope, cookies, connection and HTTP chain, because nearly every entry and
     * repository after it needs the scope or WebApiService.
     */
    private void initialize(final UserModule userModule) {
      this.provideUserCoroutineScopeProvider = DoubleCheck.provider(UserModule_ProvideUserCoroutineScopeFactory.create(userModule));
      // The remote config helper combines app preferences with the user scope assigned on the
      // previous line.
      this.chatRemoteConfigHelperProvider = DoubleCheck.provider(ChatRemoteConfigHelper_Factory.create(iAppComponentImpl.preferencesHelperProvider, provideUserCoroutineScopeProvider));
      this.providePersistentCookieJarProvider = DoubleCheck.provider(UserModule_ProvidePersistentCookieJarFactory.create(userModule));
      // The user-level status repository is built from the app-level ConnectionStateManager.
      this.connectStatusRepositoryProvider = DoubleCheck.provider(ConnectStatusRepository_Factory.create(iAppComponentImpl.connectionStateManagerProvider));
      // Needs the cookie jar and status repository from the two lines above, and the app
      // ApiManager.
      this.provideRecoverConnectionManagerProvider = DoubleCheck.provider(UserModule_ProvideRecoverConnectionManagerFactory.create(userModule, providePersistentCookieJarProvider, iAppComponentImpl.apiManagerProvider, connectStatusRepositoryProvider));
      // The HTTP client takes preferences, cookies, the recover manager, Gson and status, so all
      // of them must already be assigned.
      this.provideSyHttpClientProvider = DoubleCheck.provider(UserModule_ProvideSyHttpClientFactory.create(userModule, iAppComponentImpl.preferencesHelperProvider, providePersistentCookieJarProvider, provideRecoverConnectionManagerProvider, iAppComponentImpl.provideGsonProvider, connectStatusRepositoryProvider));
      // The OkHttpClient comes from SyHttpClient, so the two lines must stay in this order.
      this.provideOkHttpClientProvider = DoubleCheck.provider(UserModule_ProvideOkHttpClientFactory.create(userModule, provideSyHttpClientProvider));
      // WebApiService combines the OkHttpClient and app Gson; bookmark, channel, user, team and
      // other entries need it.
      this.provideWebApiServiceProvider = DoubleCheck.provider(UserModule_ProvideWebApiServiceFactory.create(userModule, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      this.adminSettingPreferencesHelperProvider = DoubleCheck.provider(AdminSettingPreferencesHelper_Factory.create(iAppComponentImpl.provideContextProvider));
      // The preferences repository needs the admin settings helper from the line above.
      this.preferencesRepositoryProvider = DoubleCheck.provider(PreferencesRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.preferencesHelperProvider, adminSettingPreferencesHelperProvider));
      this.meetAdminSettingPreferencesHelperProvider = DoubleCheck.provider(MeetAdminSettingPreferencesHelper_Factory.create(iAppComponentImpl.provideContextProvider));
      this.bookmarkEntryProvider = DoubleCheck.provider(BookmarkEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider));
      // The bookmark repository uses the app-scoped bookmark comparator and the bookmark entry
      // from the previous line.
      this.bookmarkRepositoryProvider = DoubleCheck.provider(BookmarkRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.bookmarkInfoComparatorProvider, bookmarkEntryProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelTabRepositoryProvider = DoubleCheck.provider(ChannelTabRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.groupRepositoryProvider = DoubleCheck.provider(GroupRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.licenseRepositoryProvider = DoubleCheck.provider(LicenseRepository_Factory.create(provideUserCoroutineScopeProvider, connectStatusRepositoryProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelPermissionRepositoryProvider = DoubleCheck.provider(ChannelPermissionRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      // The flow cache is built from DatabaseHelper alone and feeds the channel, user, team, post,
      // sticker and search entries.
      this.flowCachedEntryProvider = DoubleCheck.provider(FlowCachedEntry_Factory.create(iAppComponentImpl.databaseHelperProvider));
      // The socket info repository needs nothing and is shared by the entries and presenters that
      // report socket state.
      this.socketInfoRepositoryProvider = DoubleCheck.provider(SocketInfoRepository_Factory.create());
      this.permissionRepositoryProvider = DoubleCheck.provider(PermissionRepository_Factory.create(provideUserCoroutineScopeProvider, adminSettingPreferencesHelperProvider, meetAdminSettingPreferencesHelperProvider));
      this.channelPostUnreadHelperProvider = DoubleCheck.provider(ChannelPostUnreadHelper_Factory.create());
      // The channel entry needs the unread helper set just above, plus the flow cache, API, socket
      // info, database, permissions, preferences and Gson.
      this.channelEntryProvider = DoubleCheck.provider(ChannelEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, socketInfoRepositoryProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, permissionRepositoryProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.provideGsonProvider, channelPostUnreadHelperProvider));
      // The hashtag repository reads the channel entry, so it must follow the previous line.
      this.channelHashtagRepositoryProvider = DoubleCheck.provider(ChannelHashtagRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider, channelEntryProvider));
      this.channelPendingFileRepositoryProvider = DoubleCheck.provider(ChannelPendingFileRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelPendingInputRepositoryProvider = DoubleCheck.provider(ChannelPendingInputRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
    }

    /**
     * Builds the channel repository, the streaming service, entries, parser, sockets and the SNS
     * client on top of the first pass.
     */
    private void initialize2(final UserModule userModule) {
      // ChannelRepository combines the hashtag, permission, pending-file and pending-input
      // repositories built in initialize.
      this.channelRepositoryProvider = DoubleCheck.provider(ChannelRepository_Factory.create(provideUserCoroutineScopeProvider, channelEntryProvider, iAppComponentImpl.databaseHelperProvider, channelHashtagRepositoryProvider, channelPermissionRepositoryProvider, channelPendingFileRepositoryProvider, channelPendingInputRepositoryProvider));
      // StreamService uses the same OkHttpClient as WebApiService, so both share cookies and
      // connection state.
      this.provideStreamServiceProvider = DoubleCheck.provider(UserModule_ProvideStreamServiceFactory.create(userModule, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      // The user entry needs the flow cache, both services, the OkHttpClient, the API, the
      // database, preferences and Gson.
      this.userEntryProvider = DoubleCheck.provider(UserEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, provideOkHttpClientProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.preferencesHelperProvider, preferencesRepositoryProvider, iAppComponentImpl.provideGsonProvider));
      this.emojiRepositoryProvider = DoubleCheck.provider(EmojiRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.provideGsonProvider));
      // The team entry must come before postJumpChannelHelperProvider, which receives it.
      this.teamEntryProvider = DoubleCheck.provider(TeamEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, socketInfoRepositoryProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      this.postJumpChannelHelperProvider = DoubleCheck.provider(PostJumpChannelHelper_Factory.create(provideUserCoroutineScopeProvider, teamEntryProvider, channelEntryProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.chatInfoSenderHelperProvider));
      // SpannableParser depends on postJumpChannelHelperProvider, set on the line before, along
      // with app phone-number and link helpers.
      this.spannableParserProvider = DoubleCheck.provider(SpannableParser_Factory.create(iAppComponentImpl.provideContextProvider, iAppComponentImpl.chatPhoneNumberHelperProvider, userEntryProvider, emojiRepositoryProvider, postJumpChannelHelperProvider, iAppComponentImpl.chatLinkHelperProvider));
      this.uploadedFileEntryProvider = DoubleCheck.provider(UploadedFileEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider, provideStreamServiceProvider, iAppComponentImpl.preferencesHelperProvider, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      this.channelTabEntryProvider = DoubleCheck.provider(ChannelTabEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider));
      // The post entry takes the widest set of inputs in this pass, including hashtag and
      // pending-file repositories, the user scope and app FileResourcesManager.
      this.postEntryProvider = DoubleCheck.provider(PostEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, provideOkHttpClientProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.preferencesHelperProvider, socketInfoRepositoryProvider, iAppComponentImpl.fileResourcesManagerProvider, channelHashtagRepositoryProvider, channelPendingFileRepositoryProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.provideGsonProvider));
      this.stickerEntryProvider = DoubleCheck.provider(StickerEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      this.searchEntryProvider = DoubleCheck.provider(SearchEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      // The socket provider combines app preferences with the per-user OkHttpClient.
      this.socketProvider = DoubleCheck.provider(SocketProvider_Factory.create(iAppComponentImpl.preferencesHelperProvider, provideOkHttpClientProvider));
      // The collection repository reads the post and search entries set just above.
      this.collectionRepositoryProvider = DoubleCheck.provider(CollectionRepository_Factory.create(provideUserCoroutineScopeProvider, postEntryProvider, searchEntryProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelThreadSubscribeHelperProvider = DoubleCheck.provider(ChannelThreadSubscribeHelper_Factory.create());
      this.groupedMapRepositoryHelperProvider = GroupedMapRepositoryHelper_Factory.create(provideUserCoroutineScopeProvider);
      // The team and channel member repositories both receive the unmemoized grouped-map helper
      // provider.
      this.teamMemberRepositoryProvider = DoubleCheck.provider(TeamMemberRepository_Factory.create(teamEntryProvider, iAppComponentImpl.databaseHelperProvider, groupedMapRepositoryHelperProvider, preferencesRepositoryProvider));
      this.channelMemberRepositoryProvider = DoubleCheck.provider(ChannelMemberRepository_Factory.create(channelEntryProvider, iAppComponentImpl.databaseHelperProvider, groupedMapRepositoryHelperProvider, preferencesRepositoryProvider));
      this.meetingRoomRepositoryProvider = DoubleCheck.provider(MeetingRoomRepository_Factory.create(postEntryProvider));
      this.chatEventBusProvider = DoubleCheck.provider(ChatEventBus_Factory.create());
      // SocketHandler receives most repositories from both passes and the event bus, so it must be
      // assigned after all of them.
      this.socketHandlerProvider = DoubleCheck.provider(SocketHandler_Factory.create(provideUserCoroutineScopeProvider, postEntryProvider, iAppComponentImpl.databaseHelperProvider, collectionRepositoryProvider, preferencesRepositoryProvider, adminSettingPreferencesHelperProvider, iAppComponentImpl.preferencesHelperProvider, bookmarkRepositoryProvider, channelTabRepositoryProvider, channelPostUnreadHelperProvider, channelThreadSubscribeHelperProvider, teamMemberRepositoryProvider, channelMemberRepositoryProvider, groupRepositoryProvider, licenseRepositoryProvider, channelPermissionRepositoryProvider, channelHashtagRepositoryProvider, channelRepositoryProvider, meetingRoomRepositoryProvider, chatEventBusProvider));
      // The socket helper wraps SocketHandler with the socket provider, status, socket info, Gson
      // and the work manager.
      this.socketHelperProvider = DoubleCheck.provider(SocketHelper_Factory.create(iAppComponentImpl.provideContextProvider, socketProvider, connectStatusRepositoryProvider, socketInfoRepositoryProvider, iAppComponentImpl.provideGsonProvider, socketHandlerProvider, iAppComponentImpl.chatWorkManagerProvider));
      // SocketEntry depends on the socket helper from the line above and is later passed into
      // CompoundEntry and AccountManager.
      this.socketEntryProvider = DoubleCheck.provider(SocketEntry_Factory.create(socketHelperProvider));
      this.chatSnsClientProvider = DoubleCheck.provider(ChatSnsClient_Factory.create(iAppComponentImpl.provideContextProvider, provideOkHttpClientProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.provideGsonProvider));
      // The SNS flow helper needs the SNS client, and the pair entry in initialize3 needs this
      // helper.
      this.chatSnsFlowHelperProvider = DoubleCheck.provider(ChatSnsFlowHelper_Factory.create(iAppComponentImpl.provideContextProvider, chatSnsClientProvider));
    }

    /**
     * Builds the remaining entries, AccountManager and the helpers that need it or the naming
     * helpers.
     */
    private void initialize3(final UserModule userModule) {
      this.pairEntryProvider = DoubleCheck.provider(PairEntry_Factory.create(iAppComponentImpl.provideContextProvider, chatSnsFlowHelperProvider, provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.provideGsonProvider));
      // The compound entry aggregates the user, channel, post, sticker, search, socket, pair and
      // team entries.
      this.compoundEntryProvider = DoubleCheck.provider(CompoundEntry_Factory.create(iAppComponentImpl.preferencesHelperProvider, userEntryProvider, channelEntryProvider, postEntryProvider, stickerEntryProvider, searchEntryProvider, socketEntryProvider, pairEntryProvider, teamEntryProvider));
      this.downloadCacheEntryProvider = DoubleCheck.provider(DownloadCacheEntry_Factory.create(iAppComponentImpl.apiManagerProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.downloadCacheProvider, iAppComponentImpl.provideGsonProvider));
      this.groupEntryProvider = DoubleCheck.provider(GroupEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider));
      // AccountManager takes every repository and entry built so far, so every provider it
      // receives must already be assigned.
      this.accountManagerProvider = DoubleCheck.provider(AccountManager_Factory.create(provideUserCoroutineScopeProvider, provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, preferencesRepositoryProvider, adminSettingPreferencesHelperProvider, meetAdminSettingPreferencesHelperProvider, bookmarkRepositoryProvider, channelTabRepositoryProvider, groupRepositoryProvider, licenseRepositoryProvider, channelPermissionRepositoryProvider, channelRepositoryProvider, spannableParserProvider, iAppComponentImpl.provideGsonProvider, uploadedFileEntryProvider, userEntryProvider, channelEntryProvider, channelTabEntryProvider, bookmarkEntryProvider, postEntryProvider, stickerEntryProvider, searchEntryProvider, socketEntryProvider, pairEntryProvider, teamEntryProvider, compoundEntryProvider, downloadCacheEntryProvider, groupEntryProvider));
      this.pushNotificationRepositoryProvider = DoubleCheck.provider(PushNotificationRepository_Factory.create(iAppComponentImpl.provideContextProvider));
      this.chatShortcutManagerProvider = DoubleCheck.provider(ChatShortcutManager_Factory.create(iAppComponentImpl.provideContextProvider));
      this.userStatusHelperProvider = DoubleCheck.provider(UserStatusHelper_Factory.create(preferencesRepositoryProvider));
      // The channel name helper needs userStatusHelperProvider from the previous line.
      this.channelNameHelperProvider = DoubleCheck.provider(ChannelNameHelper_Factory.create(userStatusHelperProvider));
      this.meetPostMessageHelperProvider = DoubleCheck.provider(MeetPostMessageHelper_Factory.create(iAppComponentImpl.provideContextProvider, userEntryProvider, iAppComponentImpl.preferencesHelperProvider));
      // The push notification helper needs AccountManager, the shortcut manager and the naming
      // helpers, so it follows them.
      this.pushNotificationHelperProvider = DoubleCheck.provider(PushNotificationHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, pushNotificationRepositoryProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.provideGsonProvider, iAppComponentImpl.notificationHelperProvider, accountManagerProvider, chatShortcutManagerProvider, iAppComponentImpl.chatWorkManagerProvider, userStatusHelperProvider, channelNameHelperProvider, meetPostMessageHelperProvider));
      this.chatMediaPlayerManagerProvider = DoubleCheck.provider(ChatMediaPlayerManager_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider));
      // The meet cookie re-hoster combines the per-user cookie jar with the app-level
      // android.webkit.CookieManager.
      this.meetCookieReHosterProvider = DoubleCheck.provider(MeetCookieReHoster_Factory.create(iAppComponentImpl.preferencesHelperProvider, providePersistentCookieJarProvider, iAppComponentImpl.provideCookieManagerProvider));
      this.fileUriUploadHelperProvider = DoubleCheck.provider(FileUriUploadHelper_Factory.create(iAppComponentImpl.provideContextProvider, iAppComponentImpl.preferencesHelperProvider));
      this.shareUploadFileRepositoryProvider = DoubleCheck.provider(ShareUploadFileRepository_Factory.create(iAppComponentImpl.provideContextProvider, uploadedFileEntryProvider, fileUriUploadHelperProvider, permissionRepositoryProvider, iAppComponentImpl.fileResourcesManagerProvider));
      this.channelPostPermissionHelperProvider = DoubleCheck.provider(ChannelPostPermissionHelper_Factory.create());
      // The mention repository needs the channel post permission helper set on the line before.
      this.userMentionRepositoryProvider = DoubleCheck.provider(UserMentionRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, userEntryProvider, channelEntryProvider, iAppComponentImpl.graphemePartComparatorProvider, iAppComponentImpl.alphanumericComparatorProvider, permissionRepositoryProvider, channelPermissionRepositoryProvider, channelMemberRepositoryProvider, licenseRepositoryProvider, userStatusHelperProvider, channelPostPermissionHelperProvider));
      this.uploadTempFileRepositoryProvider = DoubleCheck.provider(UploadTempFileRepository_Factory.create(iAppComponentImpl.provideContextProvider, fileUriUploadHelperProvider, iAppComponentImpl.fileResourcesManagerProvider, permissionRepositoryProvider, uploadedFileEntryProvider));
      // The post delete permission helper combines preferences, permissions and the status helper.
      this.postDeletePermissionHelperProvider = DoubleCheck.provider(PostDeletePermissionHelper_Factory.create(iAppComponentImpl.preferencesHelperProvider, permissionRepositoryProvider, userStatusHelperProvider));
      this.voiceMessageRepositoryProvider = DoubleCheck.provider(VoiceMessageRepository_Factory.create(iAppComponentImpl.fileResourcesManagerProvider));
      this.searchRepositoryProvider = DoubleCheck.provider(SearchRepository_Factory.create(searchEntryProvider));
      this.voteRepositoryProvider = DoubleCheck.provider(VoteRepository_Factory.create(userEntryProvider, licenseRepositoryProvider, userStatusHelperProvider, iAppComponentImpl.preferencesHelperProvider));
      this.memberCountStringHelperProvider = DoubleCheck.provider(MemberCountStringHelper_Factory.create(iAppComponentImpl.provideContextProvider));
      this.userAndPostChangePayloadHelperProvider = DoubleCheck.provider(UserAndPostChangePayloadHelper_Factory.create(iAppComponentImpl.preferencesHelperProvider, userStatusHelperProvider));
      this.meetEntryProvider = DoubleCheck.provider(MeetEntry_Factory.create(provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider));
    }

    /**
     * Final pass: export, recording, post helper and the meet socket chain.
     */
    private void initialize4(final UserModule userModule) {
      // The export helper uses the app-level download notification helper.
      this.downloadExportHelperProvider = DoubleCheck.provider(DownloadExportHelper_Factory.create(iAppComponentImpl.provideContextProvider, iAppComponentImpl.downloadNotificationHelperProvider));
      this.chatMediaRecorderProvider = DoubleCheck.provider(ChatMediaRecorder_Factory.create(iAppComponentImpl.provideContextProvider));
      this.channelPostHelperProvider = DoubleCheck.provider(ChannelPostHelper_Factory.create());
      // The meet socket provider uses the shared per-user OkHttpClient.
      this.meetSocketProvider = DoubleCheck.provider(MeetSocketProvider_Factory.create(provideOkHttpClientProvider));
      // The meet socket helper needs the meet socket provider, the cookie re-hoster and the meet
      // entry, so it is assigned last.
      this.meetSocketHelperProvider = DoubleCheck.provider(MeetSocketHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, meetSocketProvider, iAppComponentImpl.preferencesHelperProvider, meetCookieReHosterProvider, meetEntryProvider));
    }

    /**
     * Rejects a null module with NullPointerException, then builds a new activity component that
     * shares this user component's singletons.
     */
    @Override
    public IActivityComponent plus(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return new IActivityComponentImpl(iAppComponentImpl, iUserComponentImpl, activityModule);
    }

    /**
     * Each call makes an independent fragment component, with its own memoized binders and
     * presenters.
     */
    @Override
    public IFragmentComponent plus(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return new IFragmentComponentImpl(iAppComponentImpl, iUserComponentImpl, fragmentModule);
    }

    /**
     * Checks the module for null before creating the service component.
     */
    @Override
    public IServiceComponent plus(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return new IServiceComponentImpl(iAppComponentImpl, iUserComponentImpl, serviceModule);
    }

    /**
     * No module is needed. Each call returns a new worker component over the same user singletons.
     */
    @Override
    public IWorkerComponent plus() {
      return new IWorkerComponentImpl(iAppComponentImpl, iUserComponentImpl);
    }

    /**
     * Named differently from plus() because Java cannot overload two no-argument methods that
     * differ only in return type.
     */
    @Override
    public IReceiverComponent plusReceiverComponent() {
      return new IReceiverComponentImpl(iAppComponentImpl, iUserComponentImpl);
    }
  }

  /**
   * Login child created straight from the app component, so login activities can only receive
   * app-level singletons.
   */
  private static final class ILoginActivityComponentImpl implements ILoginActivityComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final ILoginActivityComponentImpl iLoginActivityComponentImpl = this;

    ILoginActivityComponentImpl(IAppComponentImpl iAppComponentImpl,
        LoginActivityModule loginActivityModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;

    }

    @Override
    public void inject(ChatAllConnectionActivity chatAllConnectionActivity) {
      injectChatAllConnectionActivity(chatAllConnectionActivity);
    }

    @Override
    public void inject(ChatLoginActivity chatLoginActivity) {
      injectChatLoginActivity(chatLoginActivity);
    }

    @Override
    public void inject(ChatLoginPortalActivity chatLoginPortalActivity) {
      injectChatLoginPortalActivity(chatLoginPortalActivity);
    }

    /**
     * The connection activity receives ApiManager, PreferencesHelper and the work manager.
     */
    private ChatAllConnectionActivity injectChatAllConnectionActivity(
        ChatAllConnectionActivity instance) {
      ChatAllConnectionActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatAllConnectionActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatAllConnectionActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    private ChatLoginActivity injectChatLoginActivity(ChatLoginActivity instance) {
      ChatLoginActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatLoginActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatLoginActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    /**
     * The portal activity also receives the app-scoped share history manager.
     */
    private ChatLoginPortalActivity injectChatLoginPortalActivity(
        ChatLoginPortalActivity instance) {
      ChatLoginPortalActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }
  }

  /**
   * Routing child of the app component, needing only PreferencesHelper.
   */
  private static final class IRoutingActivityComponentImpl implements IRoutingActivityComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IRoutingActivityComponentImpl iRoutingActivityComponentImpl = this;

    IRoutingActivityComponentImpl(IAppComponentImpl iAppComponentImpl,
        RoutingActivityModule routingActivityModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;

    }

    @Override
    public void inject(RoutingActivity routingActivity) {
      injectRoutingActivity(routingActivity);
    }

    private RoutingActivity injectRoutingActivity(RoutingActivity instance) {
      RoutingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }
  }

  /**
   * Root graph holding app-wide providers. Every provider except provideContextProvider is
   * memoized, so one instance of each lives as long as this component and is shared by all user
   * components it creates.
   */
  private static final class IAppComponentImpl implements IAppComponent {
    private final AppModule appModule;

    private final IAppComponentImpl iAppComponentImpl = this;

    /**
     * Not memoized: each get() calls the AppModule's provideContext again.
     */
    Provider<Context> provideContextProvider;

    Provider<ChatWorkManager> chatWorkManagerProvider;

    Provider<ConnectionStateManager> connectionStateManagerProvider;

    Provider<Gson> provideGsonProvider;

    Provider<PreferencesHelper> preferencesHelperProvider;

    Provider<PushCallBack> pushCallBackProvider;

    Provider<ChatInfoSenderHelper> chatInfoSenderHelperProvider;

    Provider<ApiManager> apiManagerProvider;

    Provider<FileResourcesManager> fileResourcesManagerProvider;

    Provider<ChatDatabase> provideChatDatabaseProvider;

    Provider<DatabaseHelper> databaseHelperProvider;

    Provider<AlphanumericComparator> alphanumericComparatorProvider;

    Provider<BookmarkInfoComparator> bookmarkInfoComparatorProvider;

    Provider<ChatPhoneNumberHelper> chatPhoneNumberHelperProvider;

    Provider<UrlTrailingTrimmer> urlTrailingTrimmerProvider;

    Provider<ChatLinkHelper> chatLinkHelperProvider;

    Provider<DownloadCache> downloadCacheProvider;

    Provider<NotificationHelper> notificationHelperProvider;

    Provider<CookieManager> provideSwitchAccountCookieManagerProvider;

    Provider<ChatShareHistoryManager> chatShareHistoryManagerProvider;

    Provider<InAppUpdateManager> provideInAppUpdateManagerProvider;

    /**
     * Written with its full name because the imported name CookieManager already refers to the
     * switch-account type.
     */
    Provider<android.webkit.CookieManager> provideCookieManagerProvider;

    Provider<WakeLockHelper> wakeLockHelperProvider;

    Provider<GraphemePartComparator> graphemePartComparatorProvider;

    Provider<ShareChannelInfoTimePartHelper> shareChannelInfoTimePartHelperProvider;

    Provider<ForwardChannelInfoTimePartHelper> forwardChannelInfoTimePartHelperProvider;

    Provider<DownloadNotificationHelper> downloadNotificationHelperProvider;

    Provider<EosFileInfoHelper> provideEosFileInfoHelperProvider;

    Provider<ConversationListItemGraphemePartHelper> conversationListItemGraphemePartHelperProvider;

    Provider<ConversationListItemTimePartHelper> conversationListItemTimePartHelperProvider;

    Provider<ConversationListItemUnreadPartHelper> conversationListItemUnreadPartHelperProvider;

    Provider<ConversationListItemStarPartHelper> conversationListItemStarPartHelperProvider;

    Provider<ConversationLatestUnreadItemComparator> conversationLatestUnreadItemComparatorProvider;

    Provider<TeamListItemTeamNameGraphemePartHelper> teamListItemTeamNameGraphemePartHelperProvider;

    Provider<TeamListItemChannelNameGraphemePartHelper> teamListItemChannelNameGraphemePartHelperProvider;

    Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> teamListItemCustomTabChannelNameGraphemePartHelperProvider;

    Provider<TeamListItemChannelTimePartHelper> teamListItemChannelTimePartHelperProvider;

    Provider<TeamListItemCustomTabChannelTimePartHelper> teamListItemCustomTabChannelTimePartHelperProvider;

    Provider<TeamListItemChannelUnreadPartHelper> teamListItemChannelUnreadPartHelperProvider;

    Provider<TeamListItemChannelStarPartHelper> teamListItemChannelStarPartHelperProvider;

    Provider<TeamLatestUnreadItemComparator> teamLatestUnreadItemComparatorProvider;

    Provider<MeetNotificationHelper> meetNotificationHelperProvider;

    /**
     * appModule is stored before initialize because applicationContext and the direct
     * provideContext calls in child components read this field.
     */
    IAppComponentImpl(AppModule appModule) {
      this.appModule = appModule;
      initialize(appModule);
      initialize2(appModule);

    }

    /**
     * Context, Gson and preferences come first because the work manager, ApiManager, database
     * helper and the rest depend on them.
     */
    private void initialize(final AppModule appModule) {
      this.provideContextProvider = AppModule_ProvideContextFactory.create(appModule);
      this.chatWorkManagerProvider = DoubleCheck.provider(ChatWorkManager_Factory.create(provideContextProvider));
      // ConnectionStateManager needs the work manager from the line above.
      this.connectionStateManagerProvider = DoubleCheck.provider(ConnectionStateManager_Factory.create(provideContextProvider, chatWorkManagerProvider));
      this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModule));
      // PreferencesHelper needs Gson, so the Gson provider must already be assigned.
      this.preferencesHelperProvider = DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider, provideGsonProvider));
      this.pushCallBackProvider = DoubleCheck.provider(PushCallBack_Factory.create(chatWorkManagerProvider, preferencesHelperProvider));
      this.chatInfoSenderHelperProvider = DoubleCheck.provider(ChatInfoSenderHelper_Factory.create(provideContextProvider, preferencesHelperProvider));
      this.apiManagerProvider = DoubleCheck.provider(ApiManager_Factory.create(preferencesHelperProvider));
      this.fileResourcesManagerProvider = DoubleCheck.provider(FileResourcesManager_Factory.create(provideContextProvider));
      // The database comes from the module using the context; DatabaseHelper combines it with
      // preferences and file resources.
      this.provideChatDatabaseProvider = DoubleCheck.provider(AppModule_ProvideChatDatabaseFactory.create(appModule, provideContextProvider));
      this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(preferencesHelperProvider, fileResourcesManagerProvider, provideChatDatabaseProvider));
      this.alphanumericComparatorProvider = DoubleCheck.provider(AlphanumericComparator_Factory.create());
      // The bookmark comparator wraps the alphanumeric comparator set on the line before.
      this.bookmarkInfoComparatorProvider = DoubleCheck.provider(BookmarkInfoComparator_Factory.create(alphanumericComparatorProvider));
      this.chatPhoneNumberHelperProvider = DoubleCheck.provider(ChatPhoneNumberHelper_Factory.create(provideContextProvider));
      this.urlTrailingTrimmerProvider = DoubleCheck.provider(UrlTrailingTrimmer_Factory.create());
      // The link helper needs the URL trimmer from the previous line.
      this.chatLinkHelperProvider = DoubleCheck.provider(ChatLinkHelper_Factory.create(urlTrailingTrimmerProvider));
      this.downloadCacheProvider = DoubleCheck.provider(DownloadCache_Factory.create(fileResourcesManagerProvider));
      this.notificationHelperProvider = DoubleCheck.provider(NotificationHelper_Factory.create(provideContextProvider));
      this.provideSwitchAccountCookieManagerProvider = DoubleCheck.provider(AppModule_ProvideSwitchAccountCookieManagerFactory.create(appModule, provideContextProvider));
      this.chatShareHistoryManagerProvider = DoubleCheck.provider(ChatShareHistoryManager_Factory.create(provideContextProvider));
      this.provideInAppUpdateManagerProvider = DoubleCheck.provider(AppModule_ProvideInAppUpdateManagerFactory.create(appModule, provideContextProvider));
      // The webkit cookie manager comes from the module without the context.
      this.provideCookieManagerProvider = DoubleCheck.provider(AppModule_ProvideCookieManagerFactory.create(appModule));
      this.wakeLockHelperProvider = DoubleCheck.provider(WakeLockHelper_Factory.create(provideContextProvider));
      // The grapheme comparator also builds on the alphanumeric comparator.
      this.graphemePartComparatorProvider = DoubleCheck.provider(GraphemePartComparator_Factory.create(alphanumericComparatorProvider));
      this.shareChannelInfoTimePartHelperProvider = DoubleCheck.provider(ShareChannelInfoTimePartHelper_Factory.create());
    }

    /**
     * Helpers here need at most the context or the module, so their order does not matter.
     */
    private void initialize2(final AppModule appModule) {
      this.forwardChannelInfoTimePartHelperProvider = DoubleCheck.provider(ForwardChannelInfoTimePartHelper_Factory.create());
      this.downloadNotificationHelperProvider = DoubleCheck.provider(DownloadNotificationHelper_Factory.create(provideContextProvider));
      // The EOS file info helper comes from the module with the context and is injected into
      // DownloadDialogFragment.
      this.provideEosFileInfoHelperProvider = DoubleCheck.provider(AppModule_ProvideEosFileInfoHelperFactory.create(appModule, provideContextProvider));
      this.conversationListItemGraphemePartHelperProvider = DoubleCheck.provider(ConversationListItemGraphemePartHelper_Factory.create());
      this.conversationListItemTimePartHelperProvider = DoubleCheck.provider(ConversationListItemTimePartHelper_Factory.create());
      this.conversationListItemUnreadPartHelperProvider = DoubleCheck.provider(ConversationListItemUnreadPartHelper_Factory.create());
      this.conversationListItemStarPartHelperProvider = DoubleCheck.provider(ConversationListItemStarPartHelper_Factory.create());
      this.conversationLatestUnreadItemComparatorProvider = DoubleCheck.provider(ConversationLatestUnreadItemComparator_Factory.create());
      this.teamListItemTeamNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemTeamNameGraphemePartHelper_Factory.create());
      this.teamListItemChannelNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemChannelNameGraphemePartHelper_Factory.create());
      this.teamListItemCustomTabChannelNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemCustomTabChannelNameGraphemePartHelper_Factory.create());
      this.teamListItemChannelTimePartHelperProvider = DoubleCheck.provider(TeamListItemChannelTimePartHelper_Factory.create());
      this.teamListItemCustomTabChannelTimePartHelperProvider = DoubleCheck.provider(TeamListItemCustomTabChannelTimePartHelper_Factory.create());
      this.teamListItemChannelUnreadPartHelperProvider = DoubleCheck.provider(TeamListItemChannelUnreadPartHelper_Factory.create());
      this.teamListItemChannelStarPartHelperProvider = DoubleCheck.provider(TeamListItemChannelStarPartHelper_Factory.create());
      this.teamLatestUnreadItemComparatorProvider = DoubleCheck.provider(TeamLatestUnreadItemComparator_Factory.create());
      this.meetNotificationHelperProvider = DoubleCheck.provider(MeetNotificationHelper_Factory.create(provideContextProvider));
    }

    @Override
    public Context applicationContext() {
      // Returns the module's context on each call, with no caching.
      return AppModule_ProvideContextFactory.provideContext(appModule);
    }

    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * Each call builds a new user graph. Two calls give two AccountManagers and two OkHttpClients,
     * while app-level singletons stay shared.
     */
    @Override
    public IUserComponent plus(UserModule userModule) {
      Preconditions.checkNotNull(userModule);
      return new IUserComponentImpl(iAppComponentImpl, userModule);
    }

    /**
     * The login component reuses the app graph but no user graph.
     */
    @Override
    public ILoginActivityComponent plus(LoginActivityModule loginActivityModule) {
      Preconditions.checkNotNull(loginActivityModule);
      return new ILoginActivityComponentImpl(iAppComponentImpl, loginActivityModule);
    }

    @Override
    public IRoutingActivityComponent plus(RoutingActivityModule routingActivityModule) {
      Preconditions.checkNotNull(routingActivityModule);
      return new IRoutingActivityComponentImpl(iAppComponentImpl, routingActivityModule);
    }

    /**
     * Injects five app-scoped values into App: connection state, preferences, push callback, work
     * manager and info sender.
     */
    private App injectApp(App instance) {
      App_MembersInjector.inject_connectionStateManager(instance, connectionStateManagerProvider.get());
      App_MembersInjector.inject_preferencesHelper(instance, preferencesHelperProvider.get());
      App_MembersInjector.inject_pushCallBack(instance, pushCallBackProvider.get());
      App_MembersInjector.inject_workManager(instance, chatWorkManagerProvider.get());
      App_MembersInjector.inject_infoSenderHelper(instance, chatInfoSenderHelperProvider.get());
      return instance;
    }
  }
}
