/*
 * A single shared DiceTip adds a full-screen tip layout over an activity once, in init, and then
 * shows text in it on request. mHide, posted on the root view, hides the tip SHOW_TIME
 * milliseconds later. init must run before showTip, which uses the activity and views that init
 * sets.
 */
package com.seldavex.yediandahuawang.tip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.seldavex.yediandahuawang.R;

/**
 * A short text over the game that hides itself again after SHOW_TIME.
 */
public class DiceTip
{
    /**
     * Milliseconds, as postDelayed takes them, so a tip stays up for 3 seconds.
     */
    private static final long SHOW_TIME = 3000;
    
    private static DiceTip instance = null;
    
    private Activity mActivity = null;
    
    private View mRoot = null;
    
    private TextView mText = null;
    
    private final Runnable mHide = new Runnable()
    {
        @Override
        public void run()
        {
            mRoot.setVisibility(View.GONE);
        }
    };
    
    /**
     * Creates the one instance on the first call and returns that same instance afterwards.
     */
    public static DiceTip getInstance()
    {
        if (instance == null)
        {
            instance = new DiceTip();
        }
        return instance;
    }
    
    public void init(Activity activity)
    {
        mActivity = activity;
        // Inflated with no parent and added with MATCH_PARENT, so the tip layout covers the whole
        // content area.
        mRoot = activity.getLayoutInflater().inflate(R.layout.dice_tip, null);
        mText = mRoot.findViewById(R.id.tiptext);
        activity.addContentView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * The game calls this from its own thread, so the views change on the UI thread.
     */
    public void showTip(final String text)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mText.setText(text);
                mRoot.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the timer. A tip shown again while
                // still visible therefore stays a full SHOW_TIME after the latest text, not after
                // the first.
                mRoot.removeCallbacks(mHide);
                mRoot.postDelayed(mHide, SHOW_TIME);
            }
        });
    }
}
