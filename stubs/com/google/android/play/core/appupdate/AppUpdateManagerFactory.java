// Stand-in for Play's in-app update service (no Play Store here): Play's own FakeAppUpdateManager,
// which answers "no update" until a test offers one on the last manager made (the app keeps one).
package com.google.android.play.core.appupdate;

import android.content.Context;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {
    public static FakeAppUpdateManager last;

    public static AppUpdateManager create(Context context) {
        return last = new FakeAppUpdateManager(context);
    }
}
