/*
 * A banner view that inflates its own layout and fills it from a GiftTop: the subtitle goes into
 * the text view and imageUrl into a rounded image with a click listener. Only the constructor that
 * takes a GiftTop binds at once. Views built from XML or from a plain context stay empty until
 * setBean is called.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftTop;
import com.qualarel.didi.client.common.views.RoundedImageView;

/**
 * 礼品顶部Banner布局
 */
public class SendGiftTopLayout extends FrameLayout {

    GiftTop gift;
    private TextView title;
    private RoundedImageView image;
    private View root;
    Context context;

    public SendGiftTopLayout(Context context, GiftTop gift) {
        super(context);
        // gift is set after super() but before initView, so initView sees it and binds.
        this.gift = gift;
        initView(context);
    }

    public SendGiftTopLayout(Context context) {
        super(context);
        initView(context);
    }

    public SendGiftTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendGiftTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with no parent drops the layout_ attributes of the inflated root, so addView
        // gives it the frame's default layout params.
        root = LayoutInflater.from(context).inflate(R.layout.fragment_send_gift_top, null);
        addView(root);
        title = (TextView) root.findViewById(R.id.send_gift_top_text);
        image = (RoundedImageView) root.findViewById(R.id.send_gift_top_image);
        image.setCornerRadius(20.0F);
        if (gift != null) {
            bindData();
            bindClick();
        }
    }

    private void bindData() {
        title.setText(gift.getSubtitle());
        ImageDisplayHelper.getInstance().display(gift.getImageUrl(), image);
    }

    private void bindClick() {
        image.setOnClickListener(new OpenGiftRaiderClickListener(this));
    }

    public void setBean(GiftTop gift) {
        // gift must not be null here, because bindData reads it without a check. Each call
        // attaches a new click listener.
        this.gift = gift;
        bindData();
        bindClick();
    }
}
