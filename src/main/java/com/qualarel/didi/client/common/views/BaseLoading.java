/*
 * A LinearLayout base for loading indicators that builds a single TextView label from styled
 * attributes. The constructor reads a duration and a label from the BasicLoading attributes, then
 * creates the TextView. Subclasses implement handleMessage and can use the shared handler.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 加载动画
 */

public abstract class BaseLoading extends LinearLayout {


    private int duration; // 动画时间

    private String text = "";

    private Context context;
    private TextView textView;

    protected Handler handler = new LoadingMessageHandler(this);

    public BaseLoading(Context context) {
        this(context, null);
    }

    public BaseLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.BasicLoading);
        // Index 0 is the duration, which defaults to 300 when it is absent and goes through
        // setDuration so out-of-range values are reset too. Index 1 is the label, which is null
        // when the attribute is missing.
        setDuration(ta.getInt(0, 300));
        text = ta.getString(1);
        ta.recycle();
        // This has to run after text is read, because addTextView applies it. setText and getText
        // depend on the TextView created here.
        init();
    }

    private void init() {
        addTextView();
    }

    private void addTextView() {
        textView = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setPadding(0, 0, 5, 0);
        setText(text);
        addView(textView);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Values outside 0..1000 fall back to 300, so 1500 becomes 300, while 0 and 1000 are kept.
        if (this.duration < 0 || this.duration > 1000) {
            this.duration = 300;
        }
    }

    public int getDuration() {
        return duration;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    protected abstract void handleMessage(Message msg);

    public Context getViewContext() {
        return context;
    }
}
