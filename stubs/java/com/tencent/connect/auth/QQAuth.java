// Stand-in for the QQ SDK, which no registry serves: holds the app id that a share goes out under.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken mToken;

    private QQAuth(String appId) {
        mToken = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
