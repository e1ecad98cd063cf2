// Stand-in for the QQ SDK, which no registry serves: shares to Qzone through the QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QQShare.share(activity, QQShare.ACTION_SHARE_TO_QZONE, mAppId, params, listener);
    }
}
