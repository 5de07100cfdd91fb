/*
 * A clickable relative layout that adds a cart icon as its child and, on any tap, starts
 * GoodsCarActivity from the context it was built with.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 购物车入口控件，点击打开购物车
 */
public class GiftCarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from construction so onClick can start the cart activity from it.
     */
    private Context context;
    private ImageView iconView;

    public GiftCarView(Context context) {
        super(context);
        init(context);
    }

    public GiftCarView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public GiftCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the context, click listener and icon are set up the same
     * way however the view is created.
     */
    private void init(Context context){
        this.context = context;
        setOnClickListener(this);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.selector_gwc_btn);
        addView(iconView);
    }

    @Override
    public void onClick(View v) {
        Logger.info("GiftCarView", "点击购物车");
        context.startActivity(new Intent(context, GoodsCarActivity.class));
    }
}
