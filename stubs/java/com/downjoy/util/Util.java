// Stand-in for the game platform SDK's helper: alert shows the text in a plain dialog.
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {

    public static void alert(Context context, String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
