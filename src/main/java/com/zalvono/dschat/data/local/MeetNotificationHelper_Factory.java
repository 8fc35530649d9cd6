package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetNotificationHelper_Factory implements Factory<MeetNotificationHelper> {
  private final Provider<Context> _contextProvider;

  private MeetNotificationHelper_Factory(Provider<Context> _contextProvider) {
    this._contextProvider = _contextProvider;
  }

  @Override
  public MeetNotificationHelper get() {
    return newInstance(_contextProvider.get());
  }

  public static MeetNotificationHelper_Factory create(Provider<Context> _contextProvider) {
    return new MeetNotificationHelper_Factory(_contextProvider);
  }

  public static MeetNotificationHelper newInstance(Context _context) {
    return new MeetNotificationHelper(_context);
  }
}
