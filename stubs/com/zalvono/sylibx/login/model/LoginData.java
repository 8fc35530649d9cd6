// Stand-in for the maker's login library: what a sign-in needs (address as typed, HTTPS, account,
// password, OTP code, trust-this-device and the device token the server gave for it). Stored by
// the app (Gson, encrypted) and passed between activities (Parcelable).
package com.zalvono.sylibx.login.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import okhttp3.HttpUrl;

public class LoginData implements Parcelable, ConnectionInfoProvider {
    private String userInputAddress;
    private String account;
    private String password;
    private boolean https;
    private String otpCode;
    private boolean trustDevice;
    private String deviceToken;

    public LoginData(String userInputAddress, String account, String password, boolean https) {
        this.userInputAddress = userInputAddress;
        this.account = account;
        this.password = password;
        this.https = https;
    }

    @Override public String getUserInputAddress() { return userInputAddress; }
    @Override public String getAccount() { return account; }
    @Override public boolean isHttps() { return https; }
    public String getPassword() { return password; }
    public String getOtpCode() { return otpCode; }
    public void setOtpCode(String otpCode) { this.otpCode = otpCode; }
    public boolean getTrustDevice() { return trustDevice; }
    public void setTrustDevice(boolean trustDevice) { this.trustDevice = trustDevice; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }

    /** A sign-in can be repeated without the user: the password is kept. */
    public boolean isRecoverable() { return !TextUtils.isEmpty(password); }

    /**
     * The server's base URL: the typed address with the scheme the HTTPS switch chooses (unless
     * the address names one); without a port, 5001 for HTTPS and 5000 for HTTP.
     */
    public HttpUrl getBaseUrl() {
        String address = userInputAddress == null ? "" : userInputAddress.trim();
        boolean hasScheme = address.startsWith("http://") || address.startsWith("https://");
        HttpUrl url = HttpUrl.parse(hasScheme ? address : (https ? "https://" : "http://") + address);
        if (url == null) throw new IllegalArgumentException("invalid address: " + address);
        String rest = address.substring(hasScheme ? address.indexOf("//") + 2 : 0);
        boolean hasPort = rest.replaceFirst("/.*$", "").matches(".*:\\d+$");
        HttpUrl.Builder b = url.newBuilder();
        if (!hasPort) b.port(url.isHttps() ? 5001 : 5000);
        if (!url.encodedPath().endsWith("/")) b.addPathSegment("");
        return b.build();
    }

    protected LoginData(Parcel in) {
        userInputAddress = in.readString();
        account = in.readString();
        password = in.readString();
        https = in.readInt() != 0;
        otpCode = in.readString();
        trustDevice = in.readInt() != 0;
        deviceToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userInputAddress);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeInt(https ? 1 : 0);
        dest.writeString(otpCode);
        dest.writeInt(trustDevice ? 1 : 0);
        dest.writeString(deviceToken);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override public LoginData createFromParcel(Parcel in) { return new LoginData(in); }
        @Override public LoginData[] newArray(int size) { return new LoginData[size]; }
    };
}
