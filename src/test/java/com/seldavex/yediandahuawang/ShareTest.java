/*
 * Robolectric tests of the share entry points: friend and timeline sharing through WeiChartSession
 * and WeiChartTimeLine, QQ and Qzone through QQShare, the SMS invite, the installed check and
 * outside links. Share answers do not arrive at once, so shareTo polls for a new native call while
 * idling the main looper. It then reads the intent the game started. Installed apps are faked
 * through the shadow package manager.
 */
package com.seldavex.yediandahuawang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.share.WeiChartSession;
import com.seldavex.yediandahuawang.share.WeiChartTimeLine;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;

import org.cocos2dx.cpp.ShadowJniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private yediandahuawang game;

    @Before
    public void forgetWeChatRegistration() throws Exception {
        // The share classes keep their api in a static field that would survive from one test to
        // the next; setting it to null by reflection makes each test register afresh.
        for (Class<?> share : Arrays.asList(WeiChartSession.class, WeiChartTimeLine.class)) {
            java.lang.reflect.Field api = share.getDeclaredField("api");
            api.setAccessible(true);
            api.set(null, null);
        }
    }

    /** Starts the game with the intent that WeChat's answer, if any, comes back in. */
    private void startGame(Intent intent) {
        game = Robolectric.buildActivity(yediandahuawang.class, intent).setup().get();
        ShadowJniHelper.calls.clear();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    private Intent shareTo(int platform) throws InterruptedException {
        // Counts the answers so far, so the loop waits for exactly one new call, for at most 500
        // rounds of 10 ms, about five seconds.
        int answers = ShadowJniHelper.calls.size();
        JniHelper.happyToShare(platform);
        for (int i = 0; i < 500 && ShadowJniHelper.calls.size() == answers; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // null when nothing was started, as when QQ is not installed.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void weChatSharesToFriendAndTimelineAndTheAnswerReachesTheGame() throws Exception {
        // ERR_OK in the start intent is the answer reported to the game as
        // onShareStateCallBack(0).
        startGame(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
        install(WXAPIFactory.WECHAT_PACKAGE);
        Intent sent = shareTo(1);
        assertEquals(Arrays.asList("onShareStateCallBack(0)"), ShadowJniHelper.calls);
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
        // Platform 1 uses the session scene and platform 2 the timeline scene; both send the
        // title, the description, the page address and a non-empty thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("scene", -1));
        assertEquals(game.getString(R.string.share_title), sent.getStringExtra("title"));
        assertEquals(game.getString(R.string.share_description), sent.getStringExtra("description"));
        assertEquals(game.getString(R.string.share_webappurl), sent.getStringExtra("webpageUrl"));
        assertTrue(sent.getByteArrayExtra("thumbData").length > 0);

        sent = shareTo(2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
        assertEquals(Arrays.asList("onShareStateCallBack(0)", "onShareStateCallBack(0)"), ShadowJniHelper.calls);
    }

    @Test
    public void weChatAnswerCodes() {
        startGame(new Intent());
        for (IWXAPIEventHandler share : Arrays.asList(new WeiChartSession(game), new WeiChartTimeLine(game))) {
            for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                    BaseResp.ErrCode.ERR_AUTH_DENIED, -3}) {
                BaseResp resp = new BaseResp();
                resp.errCode = errCode;
                share.onResp(resp);
            }
        }
        // The same table for both share classes: ERR_OK gives 0, ERR_USER_CANCEL gives -1,
        // ERR_AUTH_DENIED gives -4, and any other code, such as -3, gives -2.
        assertEquals("[onShareStateCallBack(0), onShareStateCallBack(-1), onShareStateCallBack(-4), onShareStateCallBack(-2), "
                + "onShareStateCallBack(0), onShareStateCallBack(-1), onShareStateCallBack(-4), onShareStateCallBack(-2)]",
                ShadowJniHelper.calls.toString());
    }

    @Test
    public void qqAndQzoneShareTheTextsAndAnswerTheGame() throws Exception {
        startGame(new Intent());
        // Without the QQ package no intent is sent, and the not-installed error code is reported
        // instead.
        assertNull(shareTo(3));
        assertEquals(Arrays.asList("onShareStateCallBack(" + QQShare.ERROR_QQ_NOT_INSTALLED + ")"), ShadowJniHelper.calls);

        install(QQShare.QQ_PACKAGE);
        ShadowJniHelper.calls.clear();
        Intent sent = shareTo(3);
        assertEquals(Arrays.asList("onShareStateCallBack(0)"), ShadowJniHelper.calls);
        assertEquals(QQShare.ACTION_SHARE_TO_QQ, sent.getAction());
        assertEquals(game.getString(R.string.share_title), sent.getStringExtra("title"));
        assertEquals(game.getString(R.string.share_description), sent.getStringExtra("summary"));
        assertEquals(game.getString(R.string.share_webappurl), sent.getStringExtra("targetUrl"));

        ShadowJniHelper.calls.clear();
        sent = shareTo(4);
        assertEquals(Arrays.asList("onShareStateCallBack(0)"), ShadowJniHelper.calls);
        assertEquals(QQShare.ACTION_SHARE_TO_QZONE, sent.getAction());
        assertEquals(game.getString(R.string.share_webappurl), sent.getStringExtra("targetUrl"));
        // Qzone sends the link and one image address, while the QQ share puts the description in
        // summary.
        assertEquals(1, sent.getStringArrayListExtra("imageUrl").size());
    }

    @Test
    public void smsInviteOpensTheSmsAppAndItsStatusReachesTheGame() {
        startGame(new Intent());
        // Platform 6 is the SMS invite: it opens an empty smsto: address with msgcontent as the
        // message body.
        JniHelper.happyToShare(6);
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(game.getString(R.string.msgcontent), sms.getStringExtra("sms_body"));
        // msgSendStatus passes its code on unchanged as onSendMsgCallBack.
        JniHelper.msgSendStatus(1);
        assertEquals(Arrays.asList("onSendMsgCallBack(1)"), ShadowJniHelper.calls);
    }

    @Test
    public void isWeiXinInstalledAnswersOneOrZero() {
        startGame(new Intent());
        // Answers with an int: 0 before the package is installed and 1 after.
        assertEquals(0, JniHelper.isWeiXinInstalled());
        install(WXAPIFactory.WECHAT_PACKAGE);
        assertEquals(1, JniHelper.isWeiXinInstalled());
    }

    @Test
    public void outsideLinksOpenTheAddressAndNoneOpensNothing() {
        startGame(new Intent());
        JniHelper.downlaodNewVersionGame("http://assets.example/new.apk");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://assets.example/new.apk"), view.getData());
        JniHelper.haveEvaluation("http://assets.example/rate");
        assertEquals(Uri.parse("http://assets.example/rate"), shadowOf(game).getNextStartedActivity().getData());

        // Both null and empty addresses start nothing, for downloads and for ratings alike.
        JniHelper.downlaodNewVersionGame(null);
        JniHelper.downlaodNewVersionGame("");
        JniHelper.haveEvaluation(null);
        JniHelper.haveEvaluation("");
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
