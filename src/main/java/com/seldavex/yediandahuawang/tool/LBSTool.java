/*
 * Fetches one position for the native side. init stores the LocationManager, and startLBS picks
 * the best enabled provider. startLBS then either hands over the provider's last known location at
 * once or registers mListener, which unregisters itself on its first update. Both paths end in
 * setLocation, which passes latitude and longitude to JniHelper.setLocation; init must run before
 * startLBS.
 */
package com.seldavex.yediandahuawang.tool;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.seldavex.yediandahuawang.jni.JniHelper;

/**
 * Hands the device's position to JniHelper.setLocation: the last known one, else the next update.
 */
public class LBSTool
{
    private static final String TAG = "LBSTool";
    
    /**
     * Shared by startLBS and the listener; it stays null until init runs.
     */
    private static LocationManager mLocationManager = null;
    
    /**
     * A single static listener, so the same instance is both registered and removed.
     */
    private static final LocationListener mListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // Removing the listener first makes this a one-shot request: only the first fix after
            // startLBS reaches the game.
            mLocationManager.removeUpdates(this);
            setLocation(location);
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
        }
        
        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };
    
    public static void init(Context context)
    {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    
    public static void startLBS()
    {
        // An empty Criteria with enabledOnly true accepts any enabled provider. A null result
        // means none is enabled, and the game then gets no location.
        String provider = mLocationManager.getBestProvider(new Criteria(), true);
        if (provider == null)
        {
            Util.log(TAG, "no location provider");
            return;
        }
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null)
        {
            setLocation(location);
        }
        else
        {
            // A minimum time of 0 and a minimum distance of 0 ask for the first update as soon as
            // one is available.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mListener);
        }
    }
    
    private static void setLocation(Location location)
    {
        Util.log(TAG, "setLocation " + location.getLatitude() + "," + location.getLongitude());
        JniHelper.setLocation(location.getLatitude(), location.getLongitude());
    }
}
