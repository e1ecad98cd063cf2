/*
 * Hosts the Cocos2d-x game. It loads the cocos2dcpp library, registers itself and a Handler with
 * JniHelper, and starts NetService. Messages posted to that Handler are turned into dialogs,
 * location startup or a game restart on the UI thread. Activity lifecycle events are passed on to
 * the DangLePlatform downjoy object. For images, openCamera or openPhotos starts a picker;
 * onActivityResult sends the chosen picture to ImageCutActivity through startPhotoZoom.
 * isShowingMessageBox is shared by every dialog path, so only one such dialog is open at a time.
 */
package com.seldavex.yediandahuawang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.seldavex.yediandahuawang.dangle.DangLePlatform;
import com.seldavex.yediandahuawang.imagecut.ImageCutActivity;
import com.seldavex.yediandahuawang.imagecut.PicListener;
import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.jni.JniHelper.MsgBody;
import com.seldavex.yediandahuawang.service.NetService;
import com.seldavex.yediandahuawang.tool.LBSTool;
import com.seldavex.yediandahuawang.tool.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class yediandahuawang extends Cocos2dxActivity implements PicListener {

    // 适配不同的平台,调用不同平台的接口

    private MyHandler mHandler = null;
    static String TAG = "yediandahuawang";

    public static final int NONE = 0;
    /**
     * These request codes tie each startActivityForResult call to its branch in onActivityResult.
     */
    public static final int PHOTOHRAPH = 1;// 表示拍照
    public static final int PHOTOZOOM = 2; // 照片缩放
    public static final int PHOTORESOULT = 3;// 照片结果
    public static final String IMAGE_UNSPECIFIED = "image/*";

    static {
        // Runs once when the class loads, before any instance or the GL view exists.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // yediandahuawang should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Set when one of this class's dialogs opens and cleared only by that dialog's answer or
     * cancel. While it is set, new dialog requests are dropped rather than queued, and their
     * callbacks are never sent.
     */
    boolean isShowingMessageBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mHandler = new MyHandler(this);
        // JniHelper receives the handler here, before NetService starts; the message types handled
        // below are JniHelper constants.
        JniHelper.init(this, this, mHandler);
        startService(new Intent(this, NetService.class));
    }

    @Override
    protected void onDestroy() {
        Util.log(TAG, "onDestroy");
        super.onDestroy();
        // The platform is logged out first, then its downjoy object is destroyed, then the
        // reference is cleared, so nothing keeps the destroyed object.
        platformDestory();
    }

    private void platformDestory() {
        Log.d(TAG, "Destroying helper.");
        DangLePlatform.getInstance().logout();
        DangLePlatform.getInstance().getDownjoy().destroy();
        DangLePlatform.getInstance().setDownjoy(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        platformOnResume();
    }

    private void platformOnResume() {
        DangLePlatform.getInstance().getDownjoy().resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        platformOnPause();
    }

    private void platformOnPause() {
        DangLePlatform.getInstance().getDownjoy().pause();
    }

    @Override
    public void onBackPressed() {

        Util.log(TAG, "onBackPressed");
        // Asks for confirmation instead of closing. Cancel only dismisses the dialog. OK stops
        // NetService before killing the process, because nothing runs after killProcess.
        new AlertDialog.Builder(this).setMessage(getString(R.string.config_exit))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(yediandahuawang.this, NetService.class);
                        yediandahuawang.this.stopService(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * A static class holding the activity through a WeakReference, so queued messages do not keep
     * a destroyed activity alive. Messages that arrive after it has been collected are ignored.
     */
    static class MyHandler extends Handler {
        private final WeakReference<yediandahuawang> mActivity;

        public MyHandler(yediandahuawang mainActivity) {
            mActivity = new WeakReference<yediandahuawang>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final yediandahuawang ac = mActivity.get();
            if (ac != null) {
                if (msg.what == JniHelper.SHOW_CONDIG_MESSAGEBOX) {
                    Util.log(TAG, "SHOW_CONDIG_MESSAGEBOX");
                    ac.showConfigDialog((MsgBody) msg.obj);
                }
                else if (msg.what == JniHelper.SHOW_YESORNO_MESSAGEBOX) {
                    Util.log(TAG, "SHOW_YESORNO_MESSAGEBOX");
                    ac.showYesOrNoDialog((MsgBody) msg.obj);
                }
                else if (msg.what == JniHelper.START_LBS) {
                    Util.log(TAG, "START_LBS");
                    LBSTool.init(ac);
                    LBSTool.startLBS();
                }
                else if (msg.what == JniHelper.RESTART_GAME) {
                    // This uses the same flag as the other dialogs. If any dialog is already open,
                    // the restart request is dropped.
                    if (!ac.isShowingMessageBox) {
                        ac.isShowingMessageBox = true;
                        new AlertDialog.Builder(ac).setTitle(ac.getString(R.string.reconnect_title))
                                .setMessage(ac.getString(R.string.reconnect))
                                .setPositiveButton(ac.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Util.log(TAG, "restartGame");
                                        JniHelper.restartGame();
                                        Util.log(TAG, "afterc JniHelper.restartGame()");
                                        // The flag is cleared after the restart call returns.
                                        ac.isShowingMessageBox = false;
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // The back key answers like the only button.
                                        JniHelper.restartGame();
                                        ac.isShowingMessageBox = false;
                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Util.log(TAG, "onActivityResult");
        // Results other than OK and CANCELED fall through with no action.
        if (resultCode == RESULT_OK) {        	
            Uri uri;
        	
            switch (requestCode) {
            case PHOTOHRAPH:
                // 拍照后的照片保存在根目录下
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            	uri = Uri.fromFile(picture);
                startPhotoZoom(uri);
                break;
            case PHOTOZOOM:
            	// The picker returns the chosen image's content Uri in data.
            	uri = data.getData();
                startPhotoZoom(uri);
                break;
            case PHOTORESOULT:
                // The cropped result is only logged here; nothing further is done with it in this
                // class.
                Util.log(TAG, "PHOTORESOULT");
                break;
            default:
                break;
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            Util.log(TAG, "cancel");

        }
    }

    /**
     * The picture is labelled image/jpeg whatever its source. The result comes back to
     * onActivityResult under PHOTORESOULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent(this, ImageCutActivity.class);
        intent.setDataAndType(uri, "image/jpeg");
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * 保存方法
     *
     * @return false when the file cannot be opened for writing
     */
    public boolean saveMyBitmap(String bitName, Bitmap mBitmap) {
    	Util.log(TAG, "saveMyBitmap");

        // A failure in createNewFile is only logged. Success is decided by whether the output
        // stream opens, which returns false when it cannot.
        File f = new File(bitName);
        try {
            f.createNewFile();

        }
        catch (IOException e) {
        	Util.log(TAG, " create file failed" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);

        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Quality 100 is the highest JPEG setting. After this point, flush and close errors are
        // only printed, and the method still returns true.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        Util.log(TAG, "after mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)");
        try {
            fOut.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void openCamera() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, PHOTOHRAPH);
    }

    @Override
    public void openPhotos() {
    	Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    public void showConfigDialog(MsgBody body) {
        // The dialog has only a confirm button. Both confirming and cancelling send
        // MessageBoxOkCallBack and clear the flag so the next dialog can show.
        if (!isShowingMessageBox) {
            isShowingMessageBox = true;

            new AlertDialog.Builder(this).setTitle(body.title).setMessage(body.msg).setPositiveButton(getString(R.string.good), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.log(TAG, "MessageBoxOkCallBack");
                    JniHelper.MessageBoxOkCallBack();
                    isShowingMessageBox = false;
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The back key answers like the only button.
                    JniHelper.MessageBoxOkCallBack();
                    isShowingMessageBox = false;
                }
            }).show();
        }
    }

    public void showYesOrNoDialog(MsgBody body) {
        // Yes sends MessageBoxOkCallBack; no and cancelling send MessageBoxCancelBack. Each path
        // clears the shared flag.
        if (!isShowingMessageBox) {
            isShowingMessageBox = true;

            new AlertDialog.Builder(this).setTitle(body.title).setMessage(body.msg).setPositiveButton(getString(R.string.good), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.log(TAG, "MessageBoxOkCallBack");
                    JniHelper.MessageBoxOkCallBack();
                    isShowingMessageBox = false;
                }
            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.log(TAG, "MessageBoxCancelBack");
                    JniHelper.MessageBoxCancelBack();
                    isShowingMessageBox = false;
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The back key answers like the no button.
                    JniHelper.MessageBoxCancelBack();
                    isShowingMessageBox = false;
                }
            }).show();

        }
    }
}
