/*
 * Build-wide switches and two small helpers: log writes to logcat only in debug builds, and
 * makeToast shows a short toast.
 */
package com.seldavex.yediandahuawang.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.seldavex.yediandahuawang.BuildConfig;

public class Util
{
    /** Charges 0.01 for every purchase. */
    public static final boolean IS_TEST_PRICE = false;
    
    public static final boolean IS_INLINE_TEST = false;
    
    /** Shows the platform's answers in a dialog as well as in the log. */
    public static final boolean IS_SHOW_TOAST_TO_TEST = false;
    
    public static void log(String tag, String msg)
    {
        // BuildConfig.DEBUG is false in release builds, so every Util.log call there writes
        // nothing.
        if (BuildConfig.DEBUG)
        {
            Log.d(tag, msg);
        }
    }
    
    public static void makeToast(Context context, String msg)
    {
        // Toast needs a thread with a Looper, so this must be called from such a thread, normally
        // the UI thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
