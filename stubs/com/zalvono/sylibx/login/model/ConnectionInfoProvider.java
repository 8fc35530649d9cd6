// Stand-in for the maker's login library (sylibx.login.model): what identifies a connection
// (address as typed, account, HTTPS), shared by LoginData and the history records.
package com.zalvono.sylibx.login.model;

public interface ConnectionInfoProvider {
    String getUserInputAddress();

    String getAccount();

    boolean isHttps();
}
