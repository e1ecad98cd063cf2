/*
 * Robolectric tests of the game activity's start-up, the exit confirmation, native message boxes
 * and the network-loss dialog. Each test clears ShadowJniHelper.calls before building the
 * activity, so start-up calls such as initDeviceParame stay visible. latestDialog and click idle
 * the main looper, so work the game posted there has run before the test reads a dialog or checks
 * a click's effects.
 */
package com.seldavex.yediandahuawang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.service.NetService;

import java.util.Arrays;

import org.cocos2dx.cpp.ShadowJniHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private yediandahuawang game;

    @Before
    public void startGame() {
        ShadowJniHelper.calls.clear();
        game = Robolectric.buildActivity(yediandahuawang.class).setup().get();
    }

    private AlertDialog latestDialog() {
        // Draining the main looper first runs anything the game posted, such as showing a dialog,
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets any work the button handler posted run before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsGlViewRunsInitAndStartsNetService() {
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The first native call at start is initDeviceParame with the device model.
        assertEquals("initDeviceParame(" + Build.MODEL + ")", ShadowJniHelper.calls.get(0));
        Intent service = shadowOf(game).getNextStartedService();
        assertEquals(NetService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backAsksFirstAndOkStopsNetServiceAndEndsTheProcess() {
        // Back does not finish the activity at once; it shows a confirm dialog first.
        game.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(game.getString(R.string.config_exit), shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Ok stops NetService and kills the process. ShadowProcess only records the kill, so the
        // test run goes on.
        assertEquals(NetService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backCancelLeavesTheGameRunning() {
        game.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(game.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancel only closes the dialog, leaving the service, the process and the activity as they
        // were.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(game).getNextStoppedService());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(game.isFinishing());
    }

    @Test
    public void messageBoxOneIsAnOkBox() {
        // Type 1 gives a box with only the good button; the negative button is hidden.
        JniHelper.showMessageBox("title", "message", 1);
        AlertDialog dialog = latestDialog();
        assertEquals("message", shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(R.string.good), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowJniHelper.calls.contains("MessageBoxOkCallBack()"));
    }

    @Test
    public void otherMessageBoxIsYesOrNoAndABoxOpenDropsTheNext() {
        JniHelper.showMessageBox("title", "message", 2);
        // The second box is asked for while the first is open; a shown count of 1 proves it was
        // dropped, not queued.
        JniHelper.showMessageBox("second", "dropped", 1);
        AlertDialog dialog = latestDialog();
        // getShownDialogs counts every dialog shown during the test, so the box opened after the
        // first one closes brings the count to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(game.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowJniHelper.calls.contains("MessageBoxCancelBack()"));

        // Type 0 also gets the yes-or-no form, as every type other than 1 does.
        JniHelper.showMessageBox("title", "message", 0);
        dialog = latestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowJniHelper.calls.contains("MessageBoxOkCallBack()"));
    }

    @Test
    public void backOnABoxAnswersLikeItsOnlyOrNoButtonAndTheNextBoxStillOpens() {
        ShadowJniHelper.calls.clear();
        JniHelper.showMessageBox("title", "message", 1);
        // Back on a type-1 box answers like its ok button, and back on a yes-or-no box answers
        // like no.
        latestDialog().onBackPressed();
        JniHelper.showMessageBox("title", "message", 2);
        latestDialog().onBackPressed();
        // onNetWorkChang(null) is the no-network case; it shows the reconnect dialog, where back
        // answers like ok and restarts the game.
        JniHelper.onNetWorkChang(null);
        latestDialog().onBackPressed();
        JniHelper.showMessageBox("title", "message", 1);
        assertTrue(latestDialog().isShowing());
        // Four dialogs shown, with the last still open, prove that closing a box by back clears
        // the open-box state, so the next box is not dropped.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertEquals(Arrays.asList("MessageBoxOkCallBack()", "MessageBoxCancelBack()", "restartGame()"), ShadowJniHelper.calls);
    }

    @Test
    public void networkLossShowsReconnectWhoseOkRestartsAndAMobileNetworkOnlyLogs() {
        // Creating the service registers its receiver, so broadcasts sent from the game reach
        // onNetWorkChang.
        Robolectric.buildService(NetService.class).create();
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The shadow's default active network is mobile, so this broadcast only logs its type
        // under the JniHelper tag and shows no dialog.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("JniHelper").toString().contains("TYPE_MOBILE"));

        // With no active network, the same broadcast brings up the reconnect dialog, whose ok
        // restarts the game.
        shadowOf(manager).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AlertDialog dialog = latestDialog();
        assertEquals(game.getString(R.string.reconnect), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowJniHelper.calls.contains("restartGame()"));
    }
}
