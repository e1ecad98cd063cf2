/*
 * Draws a crop frame over its content: a semi-transparent black mask covers the whole view except
 * a square hole in the middle, and four white lines outline the hole. The square's side is 90% of
 * the view's shorter side, and the hole is centred on both axes.
 */
package com.seldavex.yediandahuawang.imagecut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.seldavex.yediandahuawang.tool.Util;

public class ClipView extends View
{
    public static final int SX = 5;
    
    public static final int EX = 5;
    
    private static final String TAG = "Util.log";
    
    public ClipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ClipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public ClipView(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int canvasWidth = this.getWidth();
        int canvasHeight = this.getHeight();
        // Width and height are swapped when needed so that canvasWidth holds the longer side. The
        // frame is therefore laid out as if the view were landscape.
        if (canvasWidth < canvasHeight)
        {
            int temp = canvasWidth;
            canvasWidth = canvasHeight;
            canvasHeight = temp;
        }
        Util.log(TAG, "canvase width: =====" + canvasWidth);
        Util.log(TAG, "canvase height: =====" + canvasHeight);
        
        Paint paint = new Paint();
        
        // The 0xaa alpha makes the mask partly see-through, so content under the view still shows,
        // dimmed.
        paint.setColor(0xaa000000);
        // For an 800x480 view, clibHeight is 432. The top and bottom bands are each 24 px tall,
        // the side bands are each 184 px wide, and the hole runs from (184, 24) to (616, 456).
        int clibHeight = (int) (canvasHeight * 0.9);
        // 上
        canvas.drawRect(0, 0, canvasWidth, (canvasHeight - clibHeight) / 2,
                paint);
        // 左
        canvas.drawRect(0, (canvasHeight - clibHeight) / 2,
                (canvasWidth - clibHeight) / 2, (canvasHeight + clibHeight) / 2,
                paint);
        // 右
        canvas.drawRect(canvasWidth - (canvasWidth - clibHeight) / 2,
                (canvasHeight - clibHeight) / 2, canvasWidth,
                (canvasHeight + clibHeight) / 2, paint);
        // 下
        canvas.drawRect(0, (canvasHeight + clibHeight) / 2, canvasWidth,
                canvasHeight, paint);
        
        /* 绘制4个白线 */
        Paint paintLine = new Paint();
        // The four lines trace the hole's edges: x runs from (width - side) / 2 to width minus
        // that amount, and y from (height - side) / 2 to (height + side) / 2.
        paintLine.setColor(Color.WHITE);
        /* 上 */
        canvas.drawLine((canvasWidth - clibHeight) / 2,
                (canvasHeight - clibHeight) / 2, canvasWidth
                        - (canvasWidth - clibHeight) / 2,
                (canvasHeight - clibHeight) / 2, paintLine);
        
        /* 左 */
        canvas.drawLine((canvasWidth - clibHeight) / 2,
                (canvasHeight - clibHeight) / 2, (canvasWidth - clibHeight) / 2,
                (canvasHeight + clibHeight) / 2, paintLine);
        /* 下 */
        canvas.drawLine((canvasWidth - clibHeight) / 2,
                (canvasHeight + clibHeight) / 2, canvasWidth
                        - (canvasWidth - clibHeight) / 2,
                (canvasHeight + clibHeight) / 2, paintLine);
        
        /* 右 */
        canvas.drawLine(canvasWidth - (canvasWidth - clibHeight) / 2,
                (canvasHeight - clibHeight) / 2, canvasWidth
                        - (canvasWidth - clibHeight) / 2,
                (canvasHeight + clibHeight) / 2, paintLine);
        
    }
    
}
