/*
 * Shows and removes a notice page over the game activity. initLayout stores the activity and
 * forgets any layout. openWebview inflates the page once, adds it over the content and loads
 * NOTICE_URL, hiding the progress bar when loading finishes. removeWebView takes the page off
 * again and always answers the native side with onRemoveWebViewCallBack.
 */
package com.seldavex.yediandahuawang.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldavex.yediandahuawang.R;
import com.seldavex.yediandahuawang.jni.JniHelper;

/**
 * The announcement page over the game. The game calls it from its own thread, so the views change
 * on the UI thread.
 */
public class GameWebView
{
    public static final String NOTICE_URL = "http://assets.example/notice.html";
    
    private static Activity mActivity = null;
    
    /**
     * Non-null exactly while the page is attached. It is read and changed only inside
     * runOnUiThread tasks, so open and remove never race on it.
     */
    private static View mLayout = null;
    
    public static void initLayout(Activity activity)
    {
        mActivity = activity;
        // Resetting to null lets a newly stored activity open the page even if the previous one
        // had it up.
        mLayout = null;
    }
    
    public static void openWebview()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A second open while the page is showing does nothing, so repeated calls never
                // stack two pages.
                if (mLayout != null)
                {
                    return;
                }
                mLayout = mActivity.getLayoutInflater().inflate(R.layout.dice_webview, null);
                final View progressBar = mLayout.findViewById(R.id.progressBar);
                WebView webView = mLayout.findViewById(R.id.dice_web);
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        // The bar stays visible until the first load finishes; later loads leave
                        // it hidden.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                mActivity.addContentView(mLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                webView.loadUrl(NOTICE_URL);
            }
        });
    }
    
    public static void removeWebView()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mLayout != null)
                {
                    ((ViewGroup) mLayout.getParent()).removeView(mLayout);
                    mLayout = null;
                }
                // Runs even when no page was open, so every removeWebView call gets an answer on
                // the native side.
                JniHelper.onRemoveWebViewCallBack();
            }
        });
    }
}
