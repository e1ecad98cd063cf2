/*
 * Static bridge between the game's native code and Android. init stores an Activity, a PicListener
 * and a Handler in static fields that the other methods share, then sets up sharing, device info,
 * tips, the Downjoy platform and the web view, so it must run before anything else. The native
 * methods carry results and events back into native code. The Java methods start intents, forward
 * camera, payment and login requests, or post Message objects to the Handler, so dialogs, location
 * and restart run on the Handler's thread.
 */
package com.seldavex.yediandahuawang.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.seldavex.yediandahuawang.FeedBackActivity;
import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.dangle.DangLePlatform;
import com.seldavex.yediandahuawang.imagecut.PicListener;
import com.seldavex.yediandahuawang.share.ShareHelper;
import com.seldavex.yediandahuawang.share.UtilShare;
import com.seldavex.yediandahuawang.tip.DiceTip;
import com.seldavex.yediandahuawang.tool.Util;
import com.seldavex.yediandahuawang.webview.GameWebView;

public class JniHelper
{
    private static final String TAG = "JniHelper";

    public static String mPayChannelName = null;

    /**
     * Null until setPublishChannelName runs. platformLogin compares against it, and DangLePlatform
     * sends it as channel= in its login string.
     */
    public static String mPublishChannelName = null;

    public static Context mContext = null;

    /**
     * Target of openCamera and openPhotos; while it is null, those calls do nothing.
     */
    private static PicListener mListener = null;

    /**
     * Receives the message-box, location and restart messages. The methods that post to it assume
     * init has already set it.
     */
    public static Handler mHandler = null;

    public static Context getmContext()
    {
        return mContext;
    }

    public static void setmContext(Context mContext)
    {
        JniHelper.mContext = mContext;
    }
    
    /**
     * Values for Message.what; the Handler given to init decides what each one does.
     */
    static public final int SHOW_CONDIG_MESSAGEBOX = 1;
    
    static public final int SHOW_YESORNO_MESSAGEBOX = 2;
    
    static public final int START_LBS = 3;
    
    static public final int RESTART_GAME = 4;
    
    static public final int RQF_PAY = 5;
    
    static public final int RQF_LOGIN = 6;
    
    static public final int GOOGLE_PAY = 7;
    
    /**
     * context must be an Activity, because it is cast to one for the share, tip, Downjoy and
     * web-view setup. The device model is also passed to native code here.
     */
    public static void init(Context context, PicListener listener, Handler handler)
    {
        Util.log(TAG, "init");
        mContext = context;
        mListener=listener;
        mHandler=handler;
        ShareHelper.initHandler((Activity) mContext);
        initDeviceParame(Build.MODEL);
        DiceTip.getInstance().init((Activity) mContext);
        DangLePlatform.getInstance().initPlatform((Activity) mContext);
        GameWebView.initLayout((Activity) mContext);
        
    }
    
    public static native void initDeviceParame(String deviceType);
    
    /**
     * 短信消息发出后的回调函数。
     */
    public static native void onSendMsgCallBack(int result);
    
    /**
     * 获取头像图片后的回调函数
     * @param path 获取到的图片路径
     */
    public static native void onGetImageData(String path);
    
    /**
     * 取消获取图片后的回调函数
     */
    public static native void onCancelGetImage();
    
    /**
     * 网络发生变化后的回调函数
     */
    public static native void onNetWorkChanged(int type);

    /**
     * 获取获取保存大头像的路径
     * @return 大头像路径
     */
    public static native String getBigPortraitPicPath();
    
    /**
     * 发送用户反馈内容
     * @param strArray 用户填空信息
     */
    public static native void sendFeedBackContent(String[] strArray);
    
    /**
     * 系统消息对话框点击确定按钮后的回调函数
     */
    public static native void MessageBoxOkCallBack();
    
    /**
     * 系统消息对话框点击取消按钮后的回调函数
     */
    public static native void MessageBoxCancelBack();
    
    /**
     * 重启游戏
     */
    public static native void restartGame();
    
    /**
     * 传递支付订单信息
     */
    public static native void paidCallBack(String desc);
    
    /**
     * 登录的回调
     */
    public static native void platformLoginCallBack(String loginInfo);

    public static native void onRemoveWebViewCallBack();

    public static native void onShareStateCallBack(int nCode);
    
    /**
     * 设置地图位置信息
     */
    public static native void setLocation(double dlatidude, double dlongitude);

    /**
     * Carried in Message.obj for the two message-box codes.
     */
    public static class MsgBody
    {
        public String msg;
        public String title;
    }

    /**
     * Opens the SMS app with no recipient and the msgcontent string as the body. The native send
     * callback is made separately, by msgSendStatus.
     */
    public static void sendMsg()
    {
        Util.log(TAG, "sendMsg");
        if (mContext == null)
        {
            Util.log(TAG, "mContext == null || content == null");
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String content = mContext.getString(R.string.msgcontent);
        it.putExtra("sms_body", content);
        mContext.startActivity(it);
        
    }
    
    public static void msgSendStatus(int status)
    {
        Util.log(TAG, "msgSendStatus");
        onSendMsgCallBack(status);
        
    }
    
    /**
     * Opens the URL with ACTION_VIEW, so Android picks the app. A null or empty URL, or a missing
     * context, ends the call with only a log entry.
     */
    public static void downlaodNewVersionGame(String url)
    {
        Util.log(TAG, "downlaodNewVersionGame");
        if (url == null || mContext == null||"".equals(url))
        {
            Util.log(TAG, "url == null || mContext == null");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }
    
    /**
     * Uses the same checks and the same ACTION_VIEW intent as downlaodNewVersionGame.
     */
    public static void haveEvaluation(String url)
    {
        Util.log(TAG, "haveEvaluation");
        if (url == null || mContext == null || "".equals(url))
        {
            Util.log(TAG, "url == null || mContext == null");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }
    
    /**
     * Starts FeedBackActivity from the stored context, or only logs if no context is set.
     */
    public static void feedback()
    {
        Util.log(TAG, "feedback");
        if (mContext == null)
        {
            Util.log(TAG, "url == null || mContext == null");
            return;
        }
        Intent intent = new Intent(mContext, FeedBackActivity.class);
        mContext.startActivity(intent);
    }
    
    /**
     * Forwards the feedback fields to native code through sendFeedBackContent; a null array is
     * dropped.
     */
    public static void onSendFeedbackCallback(String[] content)
    {
        Util.log(TAG, "feedback");
        if (content == null)
        {
            Util.log(TAG, "content == null");
            return;
        }
        Util.log(TAG, "content = " + content.toString());
        sendFeedBackContent(content);
    }
    
    /**
     * Posts the title and message to the Handler so the dialog is built on its thread. num 1 uses
     * SHOW_CONDIG_MESSAGEBOX and any other value uses SHOW_YESORNO_MESSAGEBOX. Only mContext is
     * checked, so mHandler must already be set.
     */
    public static void showMessageBox(String title, String message, int num)
    {
        Util.log(TAG, "showMessageBox");
        if (mContext == null)
        {
            Util.log(TAG, "mContext == null");
            return;
        }
        if (num == 1)
        {
            Message msg=mHandler.obtainMessage();
            MsgBody body=new MsgBody();
            body.msg=message;
            body.title=title;
            msg.obj=body;
            msg.what=SHOW_CONDIG_MESSAGEBOX;
            msg.sendToTarget();
        }
        else
        {
            Message msg=mHandler.obtainMessage();
            MsgBody body=new MsgBody();
            body.msg=message;
            body.title=title;
            msg.obj=body;
            msg.what=SHOW_YESORNO_MESSAGEBOX;
            msg.sendToTarget();
            
        }
    }
    
    /**
     * When a network is available this only logs its type. A null or unavailable NetworkInfo posts
     * RESTART_GAME to the Handler.
     */
    public static void onNetWorkChang(NetworkInfo netWorkInfo)
    {
        if (netWorkInfo != null && netWorkInfo.isAvailable())
        {
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                // 当前使用2G/3G/4G网络
                Util.log(TAG, "info.getType() == ConnectivityManager.TYPE_MOBILE");
            }
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                Util.log(TAG, "info.getType() == ConnectivityManager.TYPE_WIFI");
                // 当前使用无线网络
            }
        }
        else
        {
            // 当前没有网络连接
            Message msg = mHandler.obtainMessage();
            msg.what = RESTART_GAME;
            msg.sendToTarget();
        }
    }

    public static void openCamera()
    {
        if(mListener!=null)
        {
            mListener.openCamera();
        }
    }

    public static void openPhotos()
    {
        if(mListener!=null)
        {
            mListener.openPhotos();
        }
    }
    
    /**
     * Posts START_LBS to the Handler, which does the location work on its own thread.
     */
    public static void getLocation()
    {
        Util.log(TAG, "getLocation");
        Message msg = mHandler.obtainMessage();
        msg.what = START_LBS;
        msg.sendToTarget();
    }

    public static void setPayChannelName(String paychannelName)
    {
        mPayChannelName = paychannelName;
    }

    public static void setPublishChannelName(String channelName)
    {
        mPublishChannelName = channelName;
    }

    /**
     * With IS_TEST_PRICE set, every purchase is charged 0.01 whatever money says. Otherwise money
     * is narrowed to a float, so 6.0 becomes 6.0f.
     */
    public static void commonPayParam(double money, String propId,
            String propName, String desc)
    {
        if(Util.IS_TEST_PRICE){
            DangLePlatform.getInstance().payInDangle((Activity)mContext, 0.01f, propName,propId);
        }
        else
        {
            DangLePlatform.getInstance().payInDangle((Activity)mContext, (float)money, propName,propId);
        }
    }

    public static void sxPay(double money, String buyerCd,
            String desc)
    {
    }

    /**
     * Compares mPublishChannelName ignoring case. danglead opens the Downjoy login; wandoujia, any
     * other name or null does nothing, since equalsIgnoreCase returns false for null.
     */
    public static void platformLogin()
    {
        if ("wandoujia"
                .equalsIgnoreCase(mPublishChannelName))
        {
            // nothing to do for this channel
        }
        else if ("danglead"
                .equalsIgnoreCase(mPublishChannelName))
        {
            DangLePlatform.getInstance().loginDangle();
        }
    }

    public static void userRegiste()
    {
    }

    public static void showWebView()
    {
        GameWebView.openWebview();
    }

    public static void removeWebView()
    {
        GameWebView.removeWebView();
    }

    /**
     * Platform 6 is handled by sendMsg as an SMS; every other value goes to ShareHelper.share.
     */
    public static void happyToShare(int platform)
    {
        if (6 == platform)
        {
            sendMsg();
            return;
        }
        ShareHelper.share(platform);
        
    }

    /**
     * Returns 1 when UtilShare.isWeiChartInstalled reports true, and 0 otherwise.
     */
    public static int isWeiXinInstalled()
    {
        int bRet = 0;
        boolean bInstalled = UtilShare.isWeiChartInstalled(mContext);
        if (bInstalled)
        {
            Util.log(TAG, "手机装微信了");
            bRet = 1;
        }
        else
        {
            Util.log(TAG, "手机meiyou装微信");
            bRet = 0;
        }
        return bRet;
    }
    
    /**
     * Hands the text to the shared DiceTip instance, which init set up with the Activity.
     */
    public static void showTip(String m_sText)
    {
        DiceTip.getInstance().showTip(m_sText);
    }

}
