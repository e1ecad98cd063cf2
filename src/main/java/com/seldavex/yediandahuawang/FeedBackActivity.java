/*
 * Collects free-text feedback from the user, sends it to JniHelper and closes. The title shows the
 * running character count, updated on every text change. On send, the text is cut into pieces of
 * at most 50 characters and handed over as an array. initUi separately works out centred margins
 * that fit a 960x640 design into the current display.
 */
package com.seldavex.yediandahuawang;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavex.yediandahuawang.jni.JniHelper;
import com.seldavex.yediandahuawang.tool.Util;

import java.util.ArrayList;
import java.util.List;

//反馈界面
public class FeedBackActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "FeedBackActivity";

    EditText editText;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Button btn_back = findViewById(R.id.back);
        btn_back.setOnClickListener(FeedBackActivity.this);
        Button btn_send = findViewById(R.id.send);
        btn_send.setOnClickListener(this);

        textView = findViewById(R.id.title);
        // The title starts at a count of 0 because the edit box is empty when the screen opens;
        // the count fills the formattitle resource string.
        String title = String.format(getResources().getString(R.string.formattitle),0);
		textView.setText(title);
        // 显示已输入字数
        editText = findViewById(R.id.editFeedBack);
        
        editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length is read from editText rather than the s argument, so the title always
				// shows the box's current character count.
				String title = String.format(getResources().getString(R.string.formattitle),editText.getText().length());
				textView.setText(title);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
           
        case R.id.send:
            // 把反馈信息发给服务器，按50个字符分段
            String str = editText.getText().toString();
            List<String> list = new ArrayList<String>();
            // Pieces are 50 characters long, except the last one, which is shorter. For example,
            // 120 characters give [0,50), [50,100) and [100,120). An empty box gives no pieces, so
            // an empty array is sent.
            for (int i = 0; i < str.length(); i = i + 50) {
                if (i + 50 <= str.length()) {
                    list.add(str.substring(i, i + 50));
                }
                else {
                    list.add(str.substring(i, str.length()));
                }

            }
            // temp puts the pieces back together in order; it is compared with the original text
            // only to decide whether to write the log line.
            String temp = "";
            // 把数据发给服务器
            String[] data= new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
            	temp +=list.get(i);
        		data[i] = list.get(i);
            }
            if(temp.equals(str))
            {
            	Util.log(TAG, "\ufffd\ufffd\u517c\ufffd\u30e6\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
            // The array holds the pieces in text order, so the receiver can rejoin them.
            JniHelper.onSendFeedbackCallback(data);
            finish();
            break;
           
        default:
            break;
        }
    }

    /**
     * Holds the four margins computed by initUi; left equals right and top equals bottom.
     */
    class Rect {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    private Rect initUi() {

        // 百分比适配
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        // The longer side is treated as the width, so the margins come out the same in portrait
        // and landscape.
        if (width < height) {
            float t = width;
            width = height;
            height = t;
        }
        Util.log(TAG, "before  adampt " + "width = " + width + "height = " + height);

        // The display is scaled by whichever side is relatively shorter, so the 960x640 area
        // always fits. For example, 1280x720 gives 1.33 against 1.125, so ratio is 1.125, width
        // becomes 1080 and height stays 720.
        if (width / 960 >= height / 640) {
            // 如果宽比长更宽，就让高单位适配长
            float ratio = height / 640.0f;
            width = ratio * 960;
        }
        else if (width / 960 < height / 640) {
            float ratio = width / 960;
            height = ratio * 640;
        }
        Util.log(TAG, "after adampt " + "width = " + width + "height = " + height);

        // 计算居中后的左右和上下边距
        int left = (int) (Math.max(dm.widthPixels, dm.heightPixels) - width) / 2;
        int right = left;
        int top = (int) (Math.min(dm.widthPixels, dm.heightPixels) - height) / 2;
        int butom = top;

        Util.log(TAG, "left = " + left + "right = " + right + "top = " + top + "butom = " + butom);

        Rect rect = new Rect();
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = butom;
        return rect;

    }

}
