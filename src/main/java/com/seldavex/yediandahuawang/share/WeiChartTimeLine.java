/*
 * Same flow as the WeChat chat share, but it posts the web page to the WeChat timeline. share()
 * registers the static IWXAPI on first use and hands it the Activity's intent. It then builds a
 * WXMediaMessage with title, description, link and thumbnail, and sends it with scene
 * WXSceneTimeline. onResp turns the response errCode into a code for
 * JniHelper.onShareStateCallBack and shows a matching toast.
 */
package com.seldavex.yediandahuawang.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeiChartTimeLine extends AbsShare implements IWXAPIEventHandler {

	private static final String TAG = WeiChartTimeLine.class.getSimpleName();

	/**
	 * This is a separate static from the chat target's api, created by the first timeline instance
	 * and reused by later ones. Its event handler stays that first instance.
	 */
	private static IWXAPI api;
	
	public WeiChartTimeLine(Activity ac) {
		super.init(ac);
	}
	
	private void registeApp(){
		if(api==null){
			api = WXAPIFactory.createWXAPI(mContextl,
					"YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID"); // 将应用的appId注册到微信
			api.handleIntent(mContextl.getIntent(), this);
		}
		
	}

	/**
	 * 开始分享
	 */
	@Override
	public void share() {
		Util.log(TAG, "startToShare");

		// Must run before api.sendReq below, because api stays null until registeApp creates it.
		registeApp();

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mContextl.getString(R.string.share_webappurl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mContextl.getString(R.string.share_title);
		msg.description = mContextl.getString(R.string.share_description);
		Bitmap thumb = BitmapFactory.decodeResource(mContextl.getResources(),
				R.drawable.icon_share);
		msg.thumbData = UtilShare.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a decimal string, labels the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onReq(BaseReq req) {
		Util.log(TAG, "onReq");
		Util.makeToast(mContextl, "onReq");
	}

	/**
	 * 响应回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		Util.log(TAG, "onResp");
		
		String content="success";
		int code=0;
		// Example: a user cancel sends -1 and toasts "cancel". An unlisted errCode sends -2 with
		// "unknow error". Auth denied and OK pass their SDK codes, and OK toasts "success".
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			code=BaseResp.ErrCode.ERR_AUTH_DENIED;
			content="denied";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			code=-1;
			content="cancel";
			break;
		case BaseResp.ErrCode.ERR_OK:
			code=BaseResp.ErrCode.ERR_OK;
			break;
		default:
			code=-2;
			content="unknow error";
			break;
		}
		
		JniHelper.onShareStateCallBack(code);
		
		Util.makeToast(mContextl, content);
		Log.e(TAG, "onResp");
	}
}
