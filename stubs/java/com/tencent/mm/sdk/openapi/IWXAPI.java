// Stand-in for the WeChat SDK, which no registry serves under this package: the API that WXAPIFactory makes.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Declares only three of the SDK interface's methods; isWXAppInstalled and openWXApp, among
 * others, are absent here.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
