/*
 * Robolectric tests of the feedback screen and of the avatar flow: a camera or gallery picture,
 * the ImageCutActivity cut, and what reaches the native side. Each test starts the game activity
 * and clears ShadowJniHelper.calls, which records native calls as strings. It then drives
 * JniHelper's entry points and follows the activities the game starts with opened(). Native
 * graphics mode makes bitmap decoding, drawing and pixel reads real, which the cut test needs to
 * check size and colour.
 */
package com.seldavex.yediandahuawang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavex.yediandahuawang.imagecut.ImageCutActivity;
import com.seldavex.yediandahuawang.jni.JniHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.cocos2dx.cpp.ShadowJniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackAndAvatarTest {

    private yediandahuawang game;

    /**
     * Stands in for the device's media provider, to which Android hands the camera's file: Uri when
     * the target SDK is below 30. It answers a scan with the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(yediandahuawang.class).setup().get();
        // Cleared after setup, so native calls made during start-up are left out of the lists the
        // tests compare.
        ShadowJniHelper.calls.clear();
    }

    /** Opens the activity that the game started last, with the intent it was started with. */
    private <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity consumes the intent it returns, so each opened() call takes the
        // next started activity. The assert fails if that activity is not the expected type.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void writePicture(File file) throws Exception {
        // An all-red 300×200 picture, wider than tall, so a rotation shows up as swapped sizes and
        // the centre of any cut comes out red.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90 shifts colours slightly, which is why the colour checks use ranges
        // rather than exact red.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private FeedBackActivity feedbackWith(String text) {
        // feedback() makes the game start FeedBackActivity, and the text is typed into its edit
        // box before any click.
        JniHelper.feedback();
        FeedBackActivity feedback = opened(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.editFeedBack)).setText(text);
        return feedback;
    }

    @Test
    public void feedbackCountsWhatIsTypedAndSendsItInPiecesOfFifty() {
        StringBuilder text = new StringBuilder();
        // 120 letters cycling from a to z, which split into pieces of 50, 50 and 20.
        for (int i = 0; i < 120; i++) {
            text.append((char) ('a' + i % 26));
        }
        FeedBackActivity feedback = feedbackWith(text.toString());
        // The title shows the number of typed characters, formatted through the formattitle
        // string.
        assertEquals(String.format(feedback.getString(R.string.formattitle), 120),
                ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        feedback.findViewById(R.id.send).performClick();
        // The shadow records the array argument in list form, so one call with three pieces reads
        // as [first 50, next 50, last 20].
        assertEquals(Arrays.asList("sendFeedBackContent([" + text.substring(0, 50) + ", " + text.substring(50, 100)
                + ", " + text.substring(100) + "])"), ShadowJniHelper.calls);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackSendsAnEmptyArrayAndBackSendsNothing() {
        FeedBackActivity feedback = feedbackWith("");
        feedback.findViewById(R.id.send).performClick();
        // Empty text still makes one call, with an empty array, rather than no call.
        assertEquals(Arrays.asList("sendFeedBackContent([])"), ShadowJniHelper.calls);

        feedback = feedbackWith("not sent");
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());
        // The one recorded call is the earlier empty send; pressing back adds none.
        assertEquals(1, ShadowJniHelper.calls.size());
    }

    @Test
    public void cameraPictureIsCutToTheSquareAndHandedToTheGame() throws Exception {
        // The provider is registered under MediaStore's authority before openCamera, so the media
        // lookup for the camera file reaches MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        JniHelper.openCamera();
        Intent capture = shadowOf(game).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // The capture intent asks the camera to write to temp.jpg on external storage; the test
        // then writes that file itself in the camera's place.
        assertEquals(Uri.fromFile(temp), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writePicture(temp);
        // Returning RESULT_OK for the capture makes the game open ImageCutActivity with the same
        // file Uri.
        shadowOf(game).receiveResult(capture, Activity.RESULT_OK, null);

        ImageCutActivity cut = opened(ImageCutActivity.class);
        assertEquals(Uri.fromFile(temp), cut.getIntent().getData());
        cut.findViewById(R.id.ok_btn).performClick();
        // The cut picture is saved at the path JniHelper gives, and onGetImageData receives that
        // same path.
        String path = JniHelper.getBigPortraitPicPath();
        assertEquals(Arrays.asList("onGetImageData(" + path + ")"), ShadowJniHelper.calls);
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        FileInputStream in = new FileInputStream(path);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        View clip = cut.findViewById(R.id.clipview);
        // The saved width equals clip()'s side, 90% of ClipView's shorter side, and the height
        // equals the width; a 480×800 ClipView, for example, gives 432.
        assertEquals((int) (Math.min(clip.getWidth(), clip.getHeight()) * 0.9), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre must be the picture's red, which shows the cut came from the picture and not
        // from empty background; the ranges allow for JPEG loss.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    @Test
    public void aPictureThatCannotBeSavedIsReportedAsCancelled() throws Exception {
        File picture = new File(game.getCacheDir(), "picked.jpg");
        writePicture(picture);
        // A directory made at the save path makes the save fail, so ok must report
        // onCancelGetImage instead of onGetImageData.
        new File(JniHelper.getBigPortraitPicPath()).mkdirs();
        // Calling startPhotoZoom directly opens the cut screen without going through the camera or
        // the gallery.
        game.startPhotoZoom(Uri.fromFile(picture));
        ImageCutActivity cut = opened(ImageCutActivity.class);
        cut.findViewById(R.id.ok_btn).performClick();
        assertEquals(Arrays.asList("onCancelGetImage()"), ShadowJniHelper.calls);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void galleryPictureRotatesAndCancelTellsTheGame() throws Exception {
        JniHelper.openPhotos();
        Intent pick = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent asks for the MIME type in IMAGE_UNSPECIFIED.
        assertEquals(yediandahuawang.IMAGE_UNSPECIFIED, pick.getType());
        File picture = new File(game.getCacheDir(), "picked.jpg");
        writePicture(picture);
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ImageCutActivity cut = opened(ImageCutActivity.class);
        ImageView image = cut.findViewById(R.id.imageView);
        // 300 wide before the turn; after one quarter turn, 200 wide and 300 high.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        cut.findViewById(R.id.rotate_btn).performClick();
        assertEquals(200, image.getDrawable().getIntrinsicWidth());
        assertEquals(300, image.getDrawable().getIntrinsicHeight());
        cut.findViewById(R.id.cancel_btn).performClick();
        // Cancel sends onCancelGetImage and nothing else.
        assertEquals(Arrays.asList("onCancelGetImage()"), ShadowJniHelper.calls);
        assertTrue(cut.isFinishing());
    }
}
