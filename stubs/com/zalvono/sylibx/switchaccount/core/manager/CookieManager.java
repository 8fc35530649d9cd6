// Stand-in for the maker's switch-account library: the session id of each saved sign-in (what a
// later remote logout of that connection needs), kept in SharedPreferences.
package com.zalvono.sylibx.switchaccount.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.zalvono.sylibx.login.model.ConnectionInfoProvider;

public class CookieManager {
    private static CookieManager sInstance;
    private final SharedPreferences prefs;

    private CookieManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sylibx_cookie_data", Context.MODE_PRIVATE);
    }

    public static synchronized CookieManager getInstance(Context context) {
        if (sInstance == null) sInstance = new CookieManager(context);
        return sInstance;
    }

    private static String key(ConnectionInfoProvider p) {
        return (p.isHttps() ? "https://" : "http://") + p.getUserInputAddress() + "|" + p.getAccount();
    }

    public String getCookieData(ConnectionInfoProvider provider) {
        return prefs.getString(key(provider), null);
    }

    public void saveCookieData(ConnectionInfoProvider provider, String sid) {
        prefs.edit().putString(key(provider), sid).apply();
    }

    public void removeCookieData(ConnectionInfoProvider provider) {
        prefs.edit().remove(key(provider)).apply();
    }
}
