// Stand-in for the WeChat SDK, which no registry serves under this package. The WeChat app is not
// rebuilt: a request is handed to it as an Intent when it is installed, and its answer comes back
// as an Intent that carries the error code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String ACTION_SEND_MESSAGE = "com.tencent.mm.action.SEND_MESSAGE";

    /** The extra of an answer from WeChat that holds BaseResp.errCode. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    /**
     * checkSignature is ignored here; the WeChat SDK uses it to decide whether to verify the
     * installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context, appId);
    }

    private static class WXAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        WXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            try {
                mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            // Any request other than SendMessageToWX.Req throws ClassCastException here, while the
            // SDK's sendReq also takes other requests, such as SendAuth.Req for login.
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            Intent intent = new Intent(ACTION_SEND_MESSAGE).setPackage(WECHAT_PACKAGE)
                    .putExtra("appId", mAppId)
                    .putExtra("transaction", send.transaction)
                    .putExtra("scene", send.scene)
                    .putExtra("title", send.message.title)
                    .putExtra("description", send.message.description)
                    .putExtra("webpageUrl", send.message.mediaObject.webpageUrl)
                    .putExtra("thumbData", send.message.thumbData);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
