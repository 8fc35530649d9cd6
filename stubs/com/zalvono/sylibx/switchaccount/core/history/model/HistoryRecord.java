// Stand-in for the maker's switch-account library: one saved sign-in of the connection history
// (address, account and HTTPS of the LoginData it was made with, and the app it belongs to).
package com.zalvono.sylibx.switchaccount.core.history.model;

import com.zalvono.sylibx.login.model.ConnectionInfoProvider;
import com.zalvono.sylibx.login.model.LoginData;
import com.zalvono.sylibx.switchaccount.core.history.LoginCommon;
import java.util.Objects;

public class HistoryRecord implements ConnectionInfoProvider {
    private final LoginData loginData;
    private final LoginCommon.SynoService service;
    private long lastUsed = System.currentTimeMillis();

    /** Keeps no secret: the password and the trusted-device token stay out of the history. */
    public HistoryRecord(LoginData loginData, LoginCommon.SynoService service) {
        this.loginData = new LoginData(loginData.getUserInputAddress(), loginData.getAccount(), null, loginData.isHttps());
        this.service = service;
    }

    @Override public String getUserInputAddress() { return loginData.getUserInputAddress(); }
    @Override public String getAccount() { return loginData.getAccount(); }
    @Override public boolean isHttps() { return loginData.isHttps(); }
    public LoginCommon.SynoService getService() { return service; }
    public long getLastUsed() { return lastUsed; }

    public LoginData toLoginDataOrNull() { return loginData; }

    public boolean isSameConnection(ConnectionInfoProvider other) {
        return other != null && Objects.equals(getUserInputAddress(), other.getUserInputAddress())
                && Objects.equals(getAccount(), other.getAccount()) && isHttps() == other.isHttps();
    }

    @Override public boolean equals(Object o) { return o instanceof HistoryRecord && isSameConnection((HistoryRecord) o); }
    @Override public int hashCode() { return Objects.hash(getUserInputAddress(), getAccount(), isHttps()); }
}
