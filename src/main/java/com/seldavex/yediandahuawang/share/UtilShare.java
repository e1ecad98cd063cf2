/*
 * Two static helpers for sharing: one checks whether the package in WEICHART_PACKAGE is installed,
 * the other turns a bitmap into PNG bytes.
 */
package com.seldavex.yediandahuawang.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class UtilShare {

	private static final String WEICHART_PACKAGE = "com.tencent.mm";

	public static boolean isWeiChartInstalled(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception becomes false.
			context.getPackageManager().getPackageInfo(WEICHART_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect. Recycling after compress is
		// possible because the bytes already sit in output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
