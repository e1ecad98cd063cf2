// Stand-in for the game platform's SDK (login, payment, member center), a billing and sign-in
// service that no registry serves. It opens no dialog and reaches no server: payment answers unpaid
// unless a test's own call sets it paid, and login answers only an account that a test or a run has
// given it with setAccount.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Downjoy {

    public static final int ERROR_UNPAID = 1;

    public static final int ERROR_NOT_LOGGED_IN = 2;

    /** What the game asked of the platform that has no answer of its own, in order. */
    public static final List<String> calls = new ArrayList<String>();

    private static Downjoy instance = null;

    private static boolean paid = false;

    private static Bundle account = null;

    public static Downjoy getInstance(Context context, String merchantId, String appId,
            String serverSeqNum, String appKey) {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The signed-in account, as the dj_* values that login and getInfo answer; null for none. */
    public static void setAccount(Bundle signedIn) {
        account = signedIn;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String orderNo,
            CallbackListener listener) {
        if (paid) {
            listener.onPaymentSuccess(orderNo);
        } else {
            listener.onPaymentError(new DownjoyError(ERROR_UNPAID, "unpaid"), orderNo);
        }
    }

    public void openLoginDialog(Context context, CallbackListener listener) {
        if (account != null) {
            listener.onLoginSuccess(new Bundle(account));
        } else {
            listener.onLoginError(new DownjoyError(ERROR_NOT_LOGGED_IN, "not logged in"));
        }
    }

    public void getInfo(Context context, CallbackListener listener) {
        if (account != null) {
            listener.onInfoSuccess(new Bundle(account));
        } else {
            listener.onInfoError(new DownjoyError(ERROR_NOT_LOGGED_IN, "not logged in"));
        }
    }

    public void openMemberCenterDialog(Context context, CallbackListener listener) {
        calls.add("openMemberCenterDialog");
    }

    public void logout(Context context, CallbackListener listener) {
        calls.add("logout");
        account = null;
        listener.onLogoutSuccess();
    }

    public void resume(Activity activity) {
        calls.add("resume");
    }

    public void pause() {
        calls.add("pause");
    }

    public void destroy() {
        calls.add("destroy");
        instance = null;
    }
}
