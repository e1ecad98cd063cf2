// Stand-in for the game platform SDK's callback type: every answer does nothing until overridden.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {

    public void onPaymentSuccess(String orderNo) {
    }

    public void onPaymentError(DownjoyError error, String orderNo) {
    }

    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onSwitchAccountAndRestart() {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onInfoSuccess(Bundle bundle) {
    }

    public void onInfoError(DownjoyError error) {
    }

    public void onError(Error error) {
    }
}
