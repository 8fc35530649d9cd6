package com.zalvono.dschat.ui.activity;

import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.local.NotificationHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.socket.MeetCookieReHoster;
import com.zalvono.dschat.util.disjoin.ChatEventBus;
import com.zalvono.dschat.util.helper.WakeLockHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StartMeetingActivity_MembersInjector implements MembersInjector<StartMeetingActivity> {
  /**
   * Providers are held instead of their values, so no dependency is resolved until injectMembers
   * runs.
   */
  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private final Provider<MeetCookieReHoster> _meetCookieReHosterProvider;

  private final Provider<NotificationHelper> _notificationHelperProvider;

  private final Provider<ChatEventBus> _chatEventBusProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<WakeLockHelper> _wakeLockHelperProvider;

  /**
   * Private so that create is the only way to build an injector. All six parameters have distinct
   * types, so swapping two arguments fails to compile.
   */
  private StartMeetingActivity_MembersInjector(
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<MeetCookieReHoster> _meetCookieReHosterProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<ChatEventBus> _chatEventBusProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<WakeLockHelper> _wakeLockHelperProvider) {
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
    this._meetCookieReHosterProvider = _meetCookieReHosterProvider;
    this._notificationHelperProvider = _notificationHelperProvider;
    this._chatEventBusProvider = _chatEventBusProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._wakeLockHelperProvider = _wakeLockHelperProvider;
  }

  public static MembersInjector<StartMeetingActivity> create(
      Provider<FileResourcesManager> _fileResourcesManagerProvider,
      Provider<MeetCookieReHoster> _meetCookieReHosterProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<ChatEventBus> _chatEventBusProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<WakeLockHelper> _wakeLockHelperProvider) {
    return new StartMeetingActivity_MembersInjector(_fileResourcesManagerProvider, _meetCookieReHosterProvider, _notificationHelperProvider, _chatEventBusProvider, _preferencesHelperProvider, _wakeLockHelperProvider);
  }

  @Override
  public void injectMembers(StartMeetingActivity instance) {
    // The fields are assigned one at a time in this order. If a provider throws, the fields listed
    // after it stay unset.
    inject_fileResourcesManager(instance, _fileResourcesManagerProvider.get());
    inject_meetCookieReHoster(instance, _meetCookieReHosterProvider.get());
    inject_notificationHelper(instance, _notificationHelperProvider.get());
    inject_chatEventBus(instance, _chatEventBusProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_wakeLockHelper(instance, _wakeLockHelperProvider.get());
  }

  /**
   * Static so that an injector for a subclass, or a test, can set this one field alone. It is a
   * plain assignment that accepts whatever value is passed, null included.
   */
  public static void inject_fileResourcesManager(StartMeetingActivity instance,
      FileResourcesManager _fileResourcesManager) {
    instance._fileResourcesManager = _fileResourcesManager;
  }

  public static void inject_meetCookieReHoster(StartMeetingActivity instance,
      MeetCookieReHoster _meetCookieReHoster) {
    instance._meetCookieReHoster = _meetCookieReHoster;
  }

  public static void inject_notificationHelper(StartMeetingActivity instance,
      NotificationHelper _notificationHelper) {
    instance._notificationHelper = _notificationHelper;
  }

  /**
   * The event bus becomes a field of the activity. The activity, not this injector, decides when
   * to use it.
   */
  public static void inject_chatEventBus(StartMeetingActivity instance,
      ChatEventBus _chatEventBus) {
    instance._chatEventBus = _chatEventBus;
  }

  public static void inject_preferencesHelper(StartMeetingActivity instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * Like the other setters, this only assigns the field. Anything the wake lock helper needs is
   * left to the activity.
   */
  public static void inject_wakeLockHelper(StartMeetingActivity instance,
      WakeLockHelper _wakeLockHelper) {
    instance._wakeLockHelper = _wakeLockHelper;
  }
}
