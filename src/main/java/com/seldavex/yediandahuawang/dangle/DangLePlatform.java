/*
 * Wraps the Downjoy SDK for the game's login, payment, member center, logout and user-info calls.
 * initPlatform creates the Downjoy object and stores the Activity, and every other method uses
 * that object and Activity, so initPlatform must run first. Payment and login send their data to
 * native code through JniHelper as key=value pairs joined by '&'. Every SDK callback result is
 * written to the log, and is also shown as an alert when a test flag is set. The class keeps one
 * shared instance, which getInstance returns.
 */
package com.seldavex.yediandahuawang.dangle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DangLePlatform
{
    /**
     * These four identifiers are passed unchanged to Downjoy.getInstance so the SDK knows which
     * app is calling.
     */
    final String merchantId = "YOUR_MERCHANT_ID";
    
    final String appId = "YOUR_APP_ID";
    
    final String serverSeqNum = "2";
    
    final String appKey = "YOUR_APP_KEY";
    
    /**
     * Built when the class loads, and returned by getInstance.
     */
    private static DangLePlatform instance = new DangLePlatform();
    
    /**
     * Activity stored by initPlatform. Login, member center, logout, getUserInfo and the test
     * alerts all use it.
     */
    private Activity mContext = null;
    
    private static final String TAG = "DangLePlatform";
    
    /**
     * Null until initPlatform or setDownjoy sets it. Every SDK call in this class goes through it.
     */
    private Downjoy downjoy = null;
    
    /**
     * Order id from the latest payInDangle call. The same id is sent to native code and to the
     * payment dialog.
     */
    private String m_sBuyedOrderId = null;
    
    public Downjoy getDownjoy()
    {
        return downjoy;
    }
    
    public void setDownjoy(Downjoy downjoy)
    {
        this.downjoy = downjoy;
    }
    
    public DangLePlatform()
    {
    }
    
    public static DangLePlatform getInstance()
    {
        if (instance == null)
        {
            instance = new DangLePlatform();
        }
        return instance;
    }
    
    /**
     * Stores the Activity, gets the Downjoy object for the app's identifiers, and asks it to show
     * its icon once the user has logged in. Always returns true.
     */
    public boolean initPlatform(Activity context)
    {
        this.mContext = context;
        
        if (Util.IS_INLINE_TEST)
        {
            
            downjoy = Downjoy.getInstance(context,
                    merchantId,
                    appId,
                    serverSeqNum,
                    appKey);
        }
        else
        {
            downjoy = Downjoy.getInstance(context,
                    merchantId,
                    appId,
                    serverSeqNum,
                    appKey);
        }
        
        downjoy.showDownjoyIconAfterLogined(true);
        downjoy.setInitLocation(7);
        
        return true;
    }
    
    /**
     * Builds an order id from the current time and a random int. For example, timestamp 0315142530
     * with int 987654321 gives 0315142530987654321, which is cut to 031514253098765 and returned
     * as danglead_031514253098765. A negative int keeps its minus sign, so -42 gives
     * 0315142530-4200.
     */
    public String getOrder()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String outTradeNo = sdf.format(date);
        Random r = new Random();
        outTradeNo += r.nextInt();
        // Keeps the 10 timestamp characters plus 5 characters of the random part. A random part
        // shorter than 5 characters is padded with zeros.
        outTradeNo = (outTradeNo + "0000").substring(0, 15);
        Log.d(TAG, "outTradeNo: " + outTradeNo);
        
        outTradeNo = "danglead_" + outTradeNo;
        return outTradeNo;
    }
    
    /**
     * Creates a new order id, reports the order to native code, then opens the Downjoy payment
     * dialog for it. The listener only logs or alerts the outcome, so native code hears of the
     * order before the user pays and does not get the result.
     */
    public void payInDangle(Activity context,
            float money,
            String productName,
            String propId)
    {
        m_sBuyedOrderId = getOrder();
        String desc = "backOrderCd=" + m_sBuyedOrderId;
        desc += "&buyerCd=" + propId;
        desc += "&money=" + money;
        Util.log(TAG, "desc = " + desc);
        // desc has the form backOrderCd=<order id>&buyerCd=<propId>&money=<money>, with money
        // printed as a float, such as 6.0.
        JniHelper.paidCallBack(desc);
        
        downjoy.openPaymentDialog(context, money, productName, m_sBuyedOrderId, new CallbackListener()
        {
            @Override
            public void onPaymentSuccess(String orderNo)
            {
                String message = "payment success! \n" + "orderNo:" + orderNo;
                TestUIOrLog(message);
            }
            
            @Override
            public void onPaymentError(DownjoyError downjoyError, String orderNo)
            {
                int errorCode = downjoyError.getMErrorCode();
                String errorMsg = downjoyError.getMErrorMessage();
                String message = "onPaymentError:" + errorCode + "|"
                        + errorMsg + "\n" + "orderNo:" + orderNo;
                TestUIOrLog(message);
            }
            
            @Override
            public void onError(Error error)
            {
                String sMessage = "onError:" + error.getMessage();
                TestUIOrLog(sMessage);
            }
        });
    }
    
    /**
     * Opens the Downjoy login dialog over the stored Activity. On success the account is passed to
     * native code through platformLoginCallBack; login errors are only logged or alerted.
     */
    public void loginDangle()
    {
        downjoy.openLoginDialog(mContext, new CallbackListener()
        {
            @Override
            public void onLoginSuccess(Bundle bundle)
            {
                
                String mid = bundle.getString("dj_mid");
                String username = bundle.getString("dj_username");
                String nickname = bundle.getString("dj_nickname");
                String token = bundle.getString("dj_token");
                String message = "mid:" + mid + "\n" + "username:" + username
                        + "\n" + "nickname:" + nickname;
                TestUIOrLog(message);
                // Native code receives channel=<publish
                // channel>&uid=<mid>&nick=<nickname>&token=<token>. The username is only logged.
                String loginInfo = "channel=" + JniHelper.mPublishChannelName;
                loginInfo += "&uid=";
                loginInfo += mid;
                loginInfo += "&nick=";
                loginInfo += nickname;
                loginInfo += "&token=";
                loginInfo += token;
                
                JniHelper.platformLoginCallBack(loginInfo);
            }
            
            @Override
            public void onLoginError(DownjoyError downjoyError)
            {
                int errorCode = downjoyError.getMErrorCode();
                String errorMsg = downjoyError.getMErrorMessage();
                String message = "onLoginError:" + errorCode + "|" + errorMsg;
                TestUIOrLog(message);
                
            }
            
            @Override
            public void onError(Error error)
            {
                String message = "onError:" + error.getMessage();
                TestUIOrLog(message);
            }
        });
        
    }
    
    /**
     * Opens the Downjoy member center over the stored Activity; errors are logged or alerted.
     */
    public void enterMemberCenter()
    {
        downjoy.openMemberCenterDialog(mContext, new CallbackListener()
        {
            @Override
            public void onSwitchAccountAndRestart()
            {
                                           
            }
            
            @Override
            public void onError(Error error)
            {
                String message = "onError:" + error.getMessage();
                TestUIOrLog(message);
            }
        });
    }
    
    /**
     * Logs the user out through Downjoy and logs or alerts the result; native code is not told
     * either way.
     */
    public void logout()
    {
        downjoy.logout(mContext, new CallbackListener()
        {
            @Override
            public void onLogoutSuccess()
            {
                TestUIOrLog("logout ok");
            }
            
            @Override
            public void onLogoutError(DownjoyError downjoyError)
            {
                int errorCode = downjoyError.getMErrorCode();
                String errorMsg = downjoyError.getMErrorMessage();
                String message = "onLogoutError:" + errorCode + "|" + errorMsg;
                TestUIOrLog(message);
            }
            
            @Override
            public void onError(Error error)
            {
                String sMessage = "onError:" + error.getMessage();
                TestUIOrLog(sMessage);
                
            }
        });
    }
    
    /**
     * Fetches the account details from Downjoy and only logs or alerts them.
     */
    public void getUserInfo()
    {
        downjoy.getInfo(mContext, new CallbackListener()
        {
            @Override
            public void onInfoSuccess(Bundle bundle)
            {
                String mid = bundle.getString("dj_mid");
                String username = bundle.getString("dj_username");
                String nickname = bundle.getString("dj_nickname");
                String gender = bundle.getString("dj_gender");
                // dj_level and dj_createdDate arrive as strings. parseInt and parseLong throw
                // NumberFormatException if either one is missing or not numeric, which ends this
                // callback before anything is logged.
                int level = Integer.parseInt(bundle.getString("dj_level"));
                String avatarUrl = bundle.getString("dj_avatarUrl");
                long createdDate = Long.parseLong(bundle.getString("dj_createdDate"));
                String message = "mid: " + mid + "\n username: " + username
                        + "\n nickname: " + nickname + "\n gender: " + gender
                        + "\n level: " + level + "\n avatarUrl: " + avatarUrl
                        + "\n createdDate: " + createdDate;
                TestUIOrLog(message);
            }
            
            @Override
            public void onInfoError(DownjoyError downjoyError)
            {
                int errorCode = downjoyError.getMErrorCode();
                String errorMsg = downjoyError.getMErrorMessage();
                String message = "onInfoError:" + errorCode + "|" + errorMsg;
                TestUIOrLog(message);
                
            }
            
            @Override
            public void onError(Error error)
            {
                String message = "onError:" + error.getMessage();
                TestUIOrLog(message);
            }
            
        });
    }
    
    /**
     * Always logs the message. When IS_SHOW_TOAST_TO_TEST is set, it also shows the message in a
     * Downjoy alert over the stored Activity.
     */
    private void TestUIOrLog(final String message)
    {
        if (Util.IS_SHOW_TOAST_TO_TEST)
        {
            com.downjoy.util.Util.alert(mContext, message);
        }
        Util.log(TAG, message);
    }
    
}
