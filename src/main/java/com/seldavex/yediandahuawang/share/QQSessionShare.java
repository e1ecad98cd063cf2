/*
 * Shares the app's web page to a QQ friend chat through the QQ connect SDK and reports the outcome
 * to native code. share() runs initShareParam(), which creates the process-wide QQAuth if needed
 * and then calls shareApp(). shareApp() builds the request Bundle and calls shareToQQ on a new
 * thread. The listener reports cancel as -1, completion as 0 and an error as its errorCode through
 * JniHelper.onShareStateCallBack, and shows each result as a toast.
 */
package com.seldavex.yediandahuawang.share;

import android.app.Activity;
import android.os.Bundle;

import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQSessionShare extends AbsShare {

	private static final String TAG = QQSessionShare.class.getSimpleName();

	/**
	 * Static, so the QQAuth created by the first instance is reused by every later one, and it is
	 * bound to the application context rather than to an Activity.
	 */
	public static QQAuth mQQAuth;
	private QQShare mQQShare = null;

	public QQSessionShare(Activity ac) {
		super.init(ac);
	}

	/**
	 * 初始化分享参数
	 */
	private void initShareParam() {
		if (mQQAuth == null)
			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
					mContextl.getApplicationContext());

		shareApp();

	}

	/**
	 * 分享应用
	 */
	private void shareApp() {

		Thread thread = new Thread(new Runnable() {

			public void run() {

				// req_type is passed as the plain number 1. Title, summary and targetUrl come from
				// string resources, and appName is the package name.
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title",
						mContextl.getString(R.string.share_title));
				params.putString("appName",
						mContextl.getPackageName());
				params.putString(
						"imageUrl",
						"http://assets.example/icon_72.jpg");
				params.putString("summary",
						mContextl.getString(R.string.share_description));
				params.putString("targetUrl",
						mContextl.getString(R.string.share_webappurl));

				// Created once per instance from the token of the shared QQAuth, so
				// initShareParam() must have set mQQAuth before this runs.
				if (mQQShare == null)
					mQQShare = new QQShare(mContextl, mQQAuth.getQQToken());
				mQQShare.shareToQQ(mContextl, params, new IUiListener() {

					@Override
					public void onCancel() {
						Util.log(TAG, "onCancel");
						JniHelper.onShareStateCallBack(-1);
						Util.makeToast(mContextl, "onCancel");
					}

					@Override
					public void onComplete(Object response) {
						Util.log(TAG, "onComplete  response = "
								+ response.toString());
						JniHelper.onShareStateCallBack(0);
						Util.makeToast(mContextl, "onComplete  response = "
								+ response.toString());
					}

					@Override
					public void onError(UiError e) {
						Util.log(TAG, "onError uiError = " + e.toString());
						JniHelper.onShareStateCallBack(e.errorCode);
						Util.makeToast(mContextl, "onError uiError = "
								+ e.toString());
					}
				});
			}
		});

		thread.start();
	}

	@Override
	public void share() {
		initShareParam();
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

	}
}
