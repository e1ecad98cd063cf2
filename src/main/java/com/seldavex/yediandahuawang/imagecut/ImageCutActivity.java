/*
 * Lets the user turn a picked picture and cut out a centred square of it, then hands the result to
 * the game through JniHelper. onCreate decodes the picture at the intent's Uri into the bitmap
 * field. The rotate button replaces that field with a turned copy. The ok button renders the
 * ImageView at ClipView's size, cuts the square with clip() and saves it with the game activity's
 * saveMyBitmap. Ok and cancel each report to JniHelper once and then finish the screen.
 */
package com.seldavex.yediandahuawang.imagecut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;
import com.seldavex.yediandahuawang.yediandahuawang;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture of the intent's Uri under ClipView's square and cuts out what lies under it.
 */
public class ImageCutActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ImageCutActivity";

    private ImageView imageView;

    private View clipView;

    /**
     * The picture on screen: set in onCreate and replaced by each rotation, and always the bitmap
     * the ImageView shows.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagecut_rotate);
        imageView = findViewById(R.id.imageView);
        clipView = findViewById(R.id.clipview);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.rotate_btn).setOnClickListener(this);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e) {
            Util.log(TAG, "open picture failed " + e.toString());
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rotate_btn:
            // A quarter turn with filtering on swaps width and height, so a 300×200 picture
            // becomes 200×300.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);
            break;
        case R.id.ok_btn:
            String path = JniHelper.getBigPortraitPicPath();
            // JniHelper.getmContext() is cast to yediandahuawang, so the context JniHelper holds
            // must be the game activity or the cast throws. clip() only runs on this click, after
            // layout, so ClipView already has its size.
            if (((yediandahuawang) JniHelper.getmContext()).saveMyBitmap(path, clip())) {
                JniHelper.onGetImageData(path);
                setResult(RESULT_OK);
            }
            else {
                JniHelper.onCancelGetImage();
            }
            // The screen finishes whether or not the save worked; RESULT_OK is set only after a
            // successful save.
            finish();
            break;
        case R.id.cancel_btn:
            JniHelper.onCancelGetImage();
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * The part of the picture under ClipView's square: 90% of the shorter side, centred.
     */
    private Bitmap clip() {
        int width = clipView.getWidth();
        int height = clipView.getHeight();
        // For a 1080×1920 ClipView, side is (int)(1080*0.9)=972 and the cut starts at
        // ((1080-972)/2, (1920-972)/2) = (54, 474).
        int side = (int) (Math.min(width, height) * 0.9);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing the ImageView rather than the bitmap captures the picture as scaled and placed
        // on screen. Because the screen bitmap has ClipView's size, the cut coordinates are in
        // ClipView's frame.
        imageView.draw(new Canvas(screen));
        return Bitmap.createBitmap(screen, (width - side) / 2, (height - side) / 2, side, side);
    }
}
