package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetNotificationHelper_Factory implements Factory<MeetNotificationHelper> {
  private final Provider<Context> appContextProvider;

  private MeetNotificationHelper_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MeetNotificationHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static MeetNotificationHelper_Factory create(Provider<Context> appContextProvider) {
    return new MeetNotificationHelper_Factory(appContextProvider);
  }

  public static MeetNotificationHelper newInstance(Context appContext) {
    return new MeetNotificationHelper(appContext);
  }
}
