/*
 * Keeps the native side told about connectivity for as long as the service lives. onCreate
 * registers a receiver for CONNECTIVITY_ACTION; each broadcast reads the active network from
 * ConnectivityManager and passes it to JniHelper.onNetWorkChang. onDestroy unregisters the
 * receiver, and nothing can bind to the service.
 */
package com.seldavex.yediandahuawang.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;

/**
 * While it runs, hands every connectivity change to JniHelper.onNetWorkChang.
 */
public class NetService extends Service
{
    private static final String TAG = "NetService";
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Util.log(TAG, "onReceive " + intent.getAction());
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is up, and that null is passed on
            // as it is; the tests show it brings up the reconnect dialog.
            JniHelper.onNetWorkChang(manager.getActiveNetworkInfo());
        }
    };
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate, so the receiver is never left registered after
        // the service ends.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses binding, so the service is used only by starting and stopping it.
        return null;
    }
}
