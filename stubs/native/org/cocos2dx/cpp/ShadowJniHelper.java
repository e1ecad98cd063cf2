// Stand-in for the game's native library cocos2dcpp, the C++ half of the game that is not in this
// repository: a Robolectric shadow that gives each native method of JniHelper a body. Each call is
// recorded with its arguments in calls, where tests and the start run read it, and printed.
package org.cocos2dx.cpp;

import com.seldavex.yediandahuawang.jni.JniHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniHelper.class)
public class ShadowJniHelper {

    /** Each call that the native side received, as name(arguments). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void receive(String name, Object... args) {
        String call = name + Arrays.deepToString(args).replaceFirst("^\\[(.*)\\]$", "($1)");
        calls.add(call);
        System.out.println("[cocos2dcpp] " + call);
    }

    @Implementation
    protected static void initDeviceParame(String deviceType) {
        receive("initDeviceParame", deviceType);
    }

    @Implementation
    protected static void onSendMsgCallBack(int result) {
        receive("onSendMsgCallBack", result);
    }

    @Implementation
    protected static void onGetImageData(String path) {
        receive("onGetImageData", path);
    }

    @Implementation
    protected static void onCancelGetImage() {
        receive("onCancelGetImage");
    }

    @Implementation
    protected static void onNetWorkChanged(int type) {
        receive("onNetWorkChanged", type);
    }

    @Implementation
    protected static String getBigPortraitPicPath() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "big_portrait.jpg").getPath();
    }

    @Implementation
    protected static void sendFeedBackContent(String[] strArray) {
        receive("sendFeedBackContent", (Object) strArray);
    }

    @Implementation
    protected static void MessageBoxOkCallBack() {
        receive("MessageBoxOkCallBack");
    }

    @Implementation
    protected static void MessageBoxCancelBack() {
        receive("MessageBoxCancelBack");
    }

    @Implementation
    protected static void restartGame() {
        receive("restartGame");
    }

    @Implementation
    protected static void paidCallBack(String desc) {
        receive("paidCallBack", desc);
    }

    @Implementation
    protected static void platformLoginCallBack(String loginInfo) {
        receive("platformLoginCallBack", loginInfo);
    }

    @Implementation
    protected static void onRemoveWebViewCallBack() {
        receive("onRemoveWebViewCallBack");
    }

    @Implementation
    protected static void onShareStateCallBack(int nCode) {
        receive("onShareStateCallBack", nCode);
    }

    @Implementation
    protected static void setLocation(double dlatidude, double dlongitude) {
        receive("setLocation", dlatidude, dlongitude);
    }
}
