/*
 * Routes a numeric share type to one of four share targets on a Handler's thread. share() posts a
 * Message whose what is the type. MyHandler then builds the matching AbsShare with the still-live
 * Activity and calls share() on it.
 */
package com.seldavex.yediandahuawang.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ShareHelper {
    /**
     * 微信会话
     */
    private static final int share_weichart_session = 1;
    /**
     * 微信朋友圈
     */
    private static final int share_weichart_timeline = 2;
    /**
     * QQ好友会话
     */
    private static final int share_qq_session = 3;
    /**
     * QQ空间
     */
    private static final int share_qq_zore = 4;

    /**
     * Set only by initHandler, which must run before the first share() call; otherwise
     * obtainMessage is called on null. Created on the caller's Looper, so handleMessage runs on
     * that thread.
     */
    private static Handler myhandler = null;

    public static void initHandler(Activity ac) {
        myhandler = new MyHandler(ac);
    }

    /**
     * 分享
     *
     * @param type 分享类型
     */
    public static void share(int type) {
        Message msg = myhandler.obtainMessage();
        msg.what = type;
        msg.sendToTarget();
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a finished Activity alive; once the Activity is
         * collected, messages are dropped.
         */
        private final WeakReference<Activity> mActivity;
        AbsShare mShare = null;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity ac = mActivity.get();
            if (ac != null) {
                // Example: share(3) builds a QQSessionShare. Types 1 and 2 pick the WeChat chat
                // and timeline targets, and 4 picks QQ Zone.
                switch (msg.what) {
                    case share_weichart_session:
                        mShare = new WeiChartSession(ac);
                        break;
                    case share_weichart_timeline:
                        mShare = new WeiChartTimeLine(ac);
                        break;
                    case share_qq_session:
                        mShare = new QQSessionShare(ac);
                        break;
                    case share_qq_zore:
                        mShare = new QQZoneShare(ac);
                        break;
                    default:
                        break;
                }

                if (mShare != null) {
                    mShare.share();
                }
            }
        }
    }
}
