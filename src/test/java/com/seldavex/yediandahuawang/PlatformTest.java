/*
 * Robolectric tests of DangLePlatform against the Downjoy test double: payment, order numbers,
 * login by channel, member centre, user info, logout and the activity lifecycle. Before each test
 * the double is reset to unpaid, with no account and no recorded calls. The channel name is
 * cleared before the activity is built, so each test sets its own channel.
 */
package com.seldavex.yediandahuawang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.downjoy.Downjoy;
import com.seldavex.yediandahuawang.dangle.DangLePlatform;
import com.seldavex.yediandahuawang.jni.JniHelper;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.ShadowJniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private ActivityController<yediandahuawang> controller;

    @Before
    public void startGame() {
        // The double's state is static, so it is reset here or one test's account or payment
        // result would leak into the next.
        Downjoy.setPaid(false);
        Downjoy.setAccount(null);
        Downjoy.calls.clear();
        JniHelper.setPublishChannelName(null);
        controller = Robolectric.buildActivity(yediandahuawang.class).setup();
        ShadowJniHelper.calls.clear();
    }

    /**
     * Puts a signed-in account into the double under the dj_ keys the platform reads; uid, nick
     * and token then show up in the login callback.
     */
    private static void signIn() {
        Bundle account = new Bundle();
        account.putString("dj_mid", "1001");
        account.putString("dj_username", "player");
        account.putString("dj_nickname", "Lucky");
        account.putString("dj_token", "tok");
        account.putString("dj_level", "3");
        account.putString("dj_createdDate", "1700000000000");
        Downjoy.setAccount(account);
    }

    private static String log() {
        return ShadowLog.getLogsForTag("DangLePlatform").toString();
    }

    @Test
    public void payReportsTheOrderBeforeTheDialogAndUnpaidIsLogged() {
        JniHelper.commonPayParam(6, "prop7", "Gold", "desc");
        // The order is the danglead_ prefix plus 15 more characters, followed by the buyer code
        // and the money as a float. paid.group(1) captures the order to find it again in the log.
        Matcher paid = Pattern.compile("paidCallBack\\(backOrderCd=(danglead_.{15})&buyerCd=prop7&money=6\\.0\\)")
                .matcher(ShadowJniHelper.calls.get(0));
        assertTrue(ShadowJniHelper.calls.get(0), paid.matches());
        // Even unpaid, paidCallBack reaches the native side first; the payment error, with that
        // order number, is only logged.
        assertTrue(log().contains("onPaymentError:" + Downjoy.ERROR_UNPAID + "|unpaid\norderNo:" + paid.group(1)));

        Downjoy.setPaid(true);
        JniHelper.commonPayParam(6, "prop7", "Gold", "desc");
        // With setPaid(true) the double reports success, which is logged as well.
        assertTrue(log().contains("payment success!"));
    }

    @Test
    public void orderNumberIsPrefixTimestampAndRandomPart() {
        String order = DangLePlatform.getInstance().getOrder();
        // 24 characters: 9 for the prefix and 15 for the rest, either 10 digits, a hyphen and 4
        // digits, or 10 digits and 5 digits. This matches the 15 in the pay pattern.
        assertEquals(24, order.length());
        assertTrue(order, order.matches("danglead_\\d{10}-?\\d{4,5}"));
    }

    @Test
    public void loginOnDangleChannelHandsTheAccountToTheNativeSide() {
        signIn();
        // The wandoujia channel and no channel at all both leave the native side without a call.
        JniHelper.setPublishChannelName("wandoujia");
        JniHelper.platformLogin();
        JniHelper.setPublishChannelName(null);
        JniHelper.platformLogin();
        assertTrue(ShadowJniHelper.calls.isEmpty());

        // The channel match ignores case: DangLead here and danglead in the next test both take
        // the platform path.
        JniHelper.setPublishChannelName("DangLead");
        JniHelper.platformLogin();
        assertEquals(Arrays.asList("platformLoginCallBack(channel=DangLead&uid=1001&nick=Lucky&token=tok)"),
                ShadowJniHelper.calls);
    }

    @Test
    public void loginWithoutAccountOnlyLogsTheError() {
        JniHelper.setPublishChannelName("danglead");
        JniHelper.platformLogin();
        assertTrue(ShadowJniHelper.calls.isEmpty());
        // Without an account, the login error is only logged and no callback is made.
        assertTrue(log().contains("onLoginError:" + Downjoy.ERROR_NOT_LOGGED_IN));
    }

    @Test
    public void memberCenterUserInfoAndLogoutReachThePlatform() {
        signIn();
        DangLePlatform platform = DangLePlatform.getInstance();
        platform.enterMemberCenter();
        assertTrue(Downjoy.calls.contains("openMemberCenterDialog"));

        platform.getUserInfo();
        // The info line prints the account's fields; gender is null because signIn sets none.
        assertTrue(log().contains("nickname: Lucky\n gender: null\n level: 3"));

        platform.logout();
        assertTrue(log().contains("logout ok"));
        platform.getUserInfo();
        // After logout the double holds no account, so getUserInfo gets the not-logged-in error.
        assertTrue(log().contains("onInfoError:" + Downjoy.ERROR_NOT_LOGGED_IN));
    }

    @Test
    public void lifecycleReachesThePlatform() {
        Downjoy.calls.clear();
        // Pause and resume pass straight through, stop becomes a logout and destroy a destroy,
        // after which the platform drops its Downjoy reference.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "logout", "destroy"), Downjoy.calls);
        assertNull(DangLePlatform.getInstance().getDownjoy());
    }
}
