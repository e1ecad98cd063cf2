/*
 * Shares the app's web page to QQ Zone through the Tencent SDK and passes the result code to
 * native code. The constructor creates a Tencent instance. share() starts a thread that runs
 * shareApp(), which builds the Bundle and calls shareToQzone. The listener reports -1 on cancel, 0
 * on completion and the SDK errorCode on error through JniHelper.onShareStateCallBack.
 */
package com.seldavex.yediandahuawang.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQZoneShare extends AbsShare {

	
	private static String TAG="QQZoneShare";
	/**
	 * This is a per-instance field, so the null check in the constructor is always true and each
	 * QQZoneShare builds its own Tencent.
	 */
	private Tencent tencent;
	
	public QQZoneShare(Activity ac) {
		super.init(ac);
		
		if(tencent==null){
			tencent=Tencent.createInstance("YOUR_QQ_APP_ID", ac);
		}
	}

	private void initShareParam(){
		// If createInstance gave null, share() does nothing and no result code reaches native
		// code.
		if(tencent!=null){
			Thread mThread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					shareApp();
				}
			});
			mThread.start();
		}
	}

	/**
	 * 分享到空间
	 */
	private void shareApp() {
		Log.e(TAG, "shareApp");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mContextl.getString(R.string.share_title));
		params.putString("summary", mContextl.getString(R.string.share_description));
		params.putString("targetUrl", mContextl.getString(R.string.share_webappurl));
		// Unlike the friend-chat share, imageUrl goes in as a string list, here holding a single
		// URL.
		ArrayList<String> imageUrls=new ArrayList<String>();
		imageUrls.add("http://assets.example/icon_72.jpg");
		params.putStringArrayList("imageUrl", imageUrls );
		Log.e(TAG, "tencent.shareToQzone(mContextl, params, new IUiListener()");
		tencent.shareToQzone(mContextl, params, new IUiListener() {
			@Override
			public void onCancel() {
				Util.log(TAG, "onCancel");
				Log.e(TAG, "onCancel");
				JniHelper.onShareStateCallBack(-1);
				
			}
			@Override
			public void onComplete(Object response) {
				Util.log(TAG, "onComplete");
				Log.e(TAG, "onComplete "+response.toString());
				
				JniHelper.onShareStateCallBack(0);
			}
			@Override
			public void onError(UiError e) {
				Util.log(TAG, "onError");
				Log.e(TAG, "onError "+" e.errorCode "+e.errorCode +" e.errorDetail "+e.errorDetail +"e.errorMessage" +e.errorMessage);
				
				JniHelper.onShareStateCallBack(e.errorCode);
				
			}
		});
	}

	
	@Override
	public void share() {
		initShareParam();
	}

}
