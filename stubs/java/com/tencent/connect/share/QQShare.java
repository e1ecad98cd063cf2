// Stand-in for the QQ SDK, which no registry serves. The QQ app is not rebuilt: a share hands its
// Bundle to it as an Intent when it is installed, and the listener is answered on the main thread.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static final String ACTION_SHARE_TO_QQ = "com.tencent.mobileqq.action.SHARE_TO_QQ";

    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.mobileqq.action.SHARE_TO_QZONE";

    public static final int ERROR_QQ_NOT_INSTALLED = 1;

    public static final int ERROR_PARAMS = 2;

    private final QQToken mToken;

    public QQShare(Context context, QQToken token) {
        mToken = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QQ, mToken.getAppId(), params, listener);
    }

    public static void share(final Activity activity, final String action, final String appId,
            final Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", QQ_PACKAGE));
                    return;
                }
                if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
                    listener.onError(new UiError(ERROR_PARAMS, "title or targetUrl is missing", null));
                    return;
                }
                activity.startActivity(new Intent(action).setPackage(QQ_PACKAGE).putExtra("appId", appId).putExtras(params));
                // Answers success as soon as QQ is launched; in the QQ SDK the listener hears only
                // once QQ returns its result through the activity's onActivityResult.
                listener.onComplete(new JSONObject());
            }
        });
    }
}
