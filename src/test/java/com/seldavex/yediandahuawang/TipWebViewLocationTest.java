/*
 * Starts the game activity under Robolectric and checks three of its entry points from the native
 * side: a tip that appears and later hides, an announcement web view with its progress bar and
 * removal callback, and location fixes sent back to the game. Each entry point is invoked from a
 * worker thread, and the main looper is then drained, so the assertions see whatever the call
 * queued for the UI thread. Results are read from the activity's views and from the static list in
 * which the shadowed native methods record each callback.
 */
package com.seldavex.yediandahuawang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.webview.GameWebView;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.cpp.ShadowJniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipWebViewLocationTest {

    /**
     * A fresh, fully started activity for each test.
     */
    private yediandahuawang game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(yediandahuawang.class).setup().get();
        // The list is static and outlives each activity, so clearing it after setup() leaves only
        // the callbacks that the test itself causes.
        ShadowJniHelper.calls.clear();
    }

    /** Runs a call the way the game makes it: from its own thread. */
    private void fromGameThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        // join() waits until the call has finished queuing its work; idle() then runs what is due
        // on the main looper, while delayed tasks wait for idleFor, as the tip test shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipShowsTheTextThenHides() throws Exception {
        fromGameThread(() -> JniHelper.showTip("Your turn"));
        View tip = game.findViewById(R.id.dice_tip_root);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Your turn", ((TextView) game.findViewById(R.id.tiptext)).getText().toString());
        // Advancing the looper clock by five seconds runs the delayed hide; this only shows that
        // the hide falls within that span, not its exact delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void webViewLoadsTheAnnouncementAndRemoveTellsTheGame() throws Exception {
        fromGameThread(() -> JniHelper.showWebView());
        WebView web = game.findViewById(R.id.dice_web);
        assertEquals(GameWebView.NOTICE_URL, shadowOf(web).getLastLoadedUrl());
        View progress = game.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand to
        // reach the code that hides the progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, GameWebView.NOTICE_URL);
        assertEquals(View.GONE, progress.getVisibility());

        fromGameThread(() -> JniHelper.removeWebView());
        // Null means the background view has left the hierarchy, not merely that it is hidden.
        assertNull(game.findViewById(R.id.web_view_bg));
        assertEquals(Arrays.asList("onRemoveWebViewCallBack()"), ShadowJniHelper.calls);
    }

    @Test
    public void locationReachesTheGameFromTheLastFixOrTheNextUpdate() throws Exception {
        LocationManager manager = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        fromGameThread(() -> JniHelper.getLocation());
        // With no fix known yet, the request must not answer the game with anything.
        assertTrue(ShadowJniHelper.calls.isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(manager).simulateLocation(fix);
        // simulateLocation hands the fix to the registered listeners, and idle() runs any delivery
        // they queued; the expected text is the shadow's name(arguments) form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setLocation(31.23, 121.47)"), ShadowJniHelper.calls);

        fromGameThread(() -> JniHelper.getLocation());
        // The second request answers at once from the fix already known, so the list now holds two
        // identical entries.
        assertEquals(Arrays.asList("setLocation(31.23, 121.47)", "setLocation(31.23, 121.47)"), ShadowJniHelper.calls);
    }
}
