/*
 * Fills the dependency fields of an already created CallNotificationService. create stores seven
 * providers, and injectMembers then reads each provider once and passes the value to a matching
 * static inject method, which assigns one field on the instance. The static methods are public, so
 * other code can set single fields with values it already has. Because this class writes the
 * fields directly, CallNotificationService must declare them as non-private fields visible in this
 * package.
 */
package com.zalvono.dschat.data.service;

import com.google.gson.Gson;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.account.repository.PushNotificationRepository;
import com.zalvono.dschat.data.local.MeetNotificationHelper;
import com.zalvono.dschat.data.remote.socket.MeetSocketHelper;
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope;

import dagger.MembersInjector;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CallNotificationService_MembersInjector implements MembersInjector<CallNotificationService> {
  /**
   * Providers are held unresolved; their values are only obtained when injectMembers runs, once
   * per injected instance.
   */
  private final Provider<PushNotificationRepository> pushNotificationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MeetEntry> meetEntryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MeetSocketHelper> meetSocketHelperProvider;

  private final Provider<MeetNotificationHelper> meetNotificationHelperProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private CallNotificationService_MembersInjector(
      Provider<PushNotificationRepository> pushNotificationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<MeetEntry> meetEntryProvider,
      Provider<Gson> gsonProvider, Provider<MeetSocketHelper> meetSocketHelperProvider,
      Provider<MeetNotificationHelper> meetNotificationHelperProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.pushNotificationRepositoryProvider = pushNotificationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.meetEntryProvider = meetEntryProvider;
    this.gsonProvider = gsonProvider;
    this.meetSocketHelperProvider = meetSocketHelperProvider;
    this.meetNotificationHelperProvider = meetNotificationHelperProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Returns the injector through its MembersInjector interface; the constructor is private, so
   * this is the only entry point.
   */
  public static MembersInjector<CallNotificationService> create(
      Provider<PushNotificationRepository> pushNotificationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<MeetEntry> meetEntryProvider,
      Provider<Gson> gsonProvider, Provider<MeetSocketHelper> meetSocketHelperProvider,
      Provider<MeetNotificationHelper> meetNotificationHelperProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new CallNotificationService_MembersInjector(pushNotificationRepositoryProvider, accountManagerProvider, meetEntryProvider, gsonProvider, meetSocketHelperProvider, meetNotificationHelperProvider, coroutineScopeProvider);
  }

  @Override
  public void injectMembers(CallNotificationService instance) {
    injectPushNotificationRepository(instance, pushNotificationRepositoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectMeetEntry(instance, meetEntryProvider.get());
    injectGson(instance, gsonProvider.get());
    injectMeetSocketHelper(instance, meetSocketHelperProvider.get());
    injectMeetNotificationHelper(instance, meetNotificationHelperProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
  }

  /**
   * Plain field write with no null check, so a null argument leaves the field null.
   */
  public static void injectPushNotificationRepository(CallNotificationService instance,
      PushNotificationRepository pushNotificationRepository) {
    instance.pushNotificationRepository = pushNotificationRepository;
  }

  public static void injectAccountManager(CallNotificationService instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectMeetEntry(CallNotificationService instance, MeetEntry meetEntry) {
    instance.meetEntry = meetEntry;
  }

  public static void injectGson(CallNotificationService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectMeetSocketHelper(CallNotificationService instance,
      MeetSocketHelper meetSocketHelper) {
    instance.meetSocketHelper = meetSocketHelper;
  }

  public static void injectMeetNotificationHelper(CallNotificationService instance,
      MeetNotificationHelper meetNotificationHelper) {
    instance.meetNotificationHelper = meetNotificationHelper;
  }

  /**
   * The qualifier records that the scope given here must be the CoroutineScope bound under
   * UserCoroutineScope, so an unqualified or differently qualified CoroutineScope binding is not
   * used for this field.
   */
  @UserCoroutineScope
  public static void injectCoroutineScope(CallNotificationService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }
}
