// Stand-in for the QQ SDK: the app id that QQAuth hands to QQShare.
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;

    QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
