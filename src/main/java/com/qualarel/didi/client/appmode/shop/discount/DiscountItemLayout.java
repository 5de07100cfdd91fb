/*
 * Custom row view that inflates item_discount_area and shows one DiscountBeans.DiscountItem
 * through setData. setData first resets every state-dependent view to a default. It then picks one
 * of four button looks from the item's state string, its remaining count and canBuy(). Last, it
 * makes the whole row open DiscountShopDetails for the item's id. Because of the reset, calling
 * setData again with another item keeps none of the previous item's labels or badges.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop.shop.DiscountShopDetails;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

public class DiscountItemLayout extends LinearLayout {

    /**
     * Used for image loading and by the click handler, which casts it to Activity, so the view
     * must be created with an Activity context.
     */
    private Context context;
    private LinearLayout container;
    private ImageView image;
    private ImageView tipImage;
    private TextView nameText;
    private TextView specialPriceText;
    private TextView officialPriceText;
    private TextView buyButton;
    private TextView remainNumText;
    private LinearLayout remainNumLayout;

    public DiscountItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    public DiscountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DiscountItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with attachToRoot false and then added explicitly below, so the lookups that
        // follow search inside this root.
        View root = LayoutInflater.from(context).inflate(R.layout.item_discount_area, this, false);
        container = (LinearLayout) root.findViewById(R.id.discount_area_ll);
        image = (ImageView) root.findViewById(R.id.discount_area_img);
        tipImage = (ImageView) root.findViewById(R.id.discount_area_img_tip);
        nameText = (TextView) root.findViewById(R.id.discount_area_name);
        specialPriceText = (TextView) root.findViewById(R.id.discount_area_price_special);
        officialPriceText = (TextView) root.findViewById(R.id.discount_area_price_official);
        buyButton = (TextView) root.findViewById(R.id.discount_area_buy);
        remainNumText = (TextView) root.findViewById(R.id.discount_area_remain_num);
        remainNumLayout = (LinearLayout) root.findViewById(R.id.discount_area_remain_num_ll);
        addView(root);
    }

    public void setData(final DiscountBeans.DiscountItem item) {
        // A local drawable is set first, then the URL is passed to ImageLoader2.
        image.setImageResource(R.drawable.store_head);
        ImageLoader2.displayImage(context, item.getImageUrl(), image, R.drawable.smdd_place_350, R.drawable.smdd_place_350);
        nameText.setText(item.getName());
        specialPriceText.setText("\uffe5" + item.getSpecialPrice());
        officialPriceText.setText("官方价\uffe5" + item.getOfficialPrice());
        officialPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // These are the reset defaults: the remaining-count row is hidden, the button text is
        // white and the tip badge is hidden.
        remainNumLayout.setVisibility(View.GONE);
        buyButton.setTextColor(Color.parseColor("#FFFFFF"));
        tipImage.setVisibility(View.GONE);
        // State "0" means not started. It shows white text on the upcoming background and no
        // remaining count.
        if ("0".equals(item.getState())) {
            buyButton.setText("即将开始");
            buyButton.setTextColor(Color.parseColor("#ffffff"));
            buyButton.setBackgroundResource(R.drawable.discount_jijiangkq);
        } else if ("1".equals(item.getState())) {
            // Within state "1", a remaining count of exactly "0" shows the sold-out button and
            // badge. Any other string is shown as the remaining count.
            if ("0".equals(item.getRemainNum())) {
                buyButton.setText("已抢光");
                buyButton.setTextColor(Color.parseColor("#666666"));
                buyButton.setBackgroundResource(R.drawable.discount_qiangguojs);
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.discount_soldover);
            } else {
                remainNumLayout.setVisibility(View.VISIBLE);
                remainNumText.setText(item.getRemainNum());
                // When stock is left, canBuy() chooses between the active buy button and a grey
                // already-bought button. For example, state "1", remain "5" and canBuy false show
                // 5 remaining beside a grey button.
                if (item.canBuy()) {
                    buyButton.setText("立即抢购");
                    buyButton.setBackgroundResource(R.drawable.discount_buy);
                } else {
                    buyButton.setText("已抢购");
                    buyButton.setTextColor(Color.parseColor("#666666"));
                    buyButton.setBackgroundResource(R.drawable.discount_qiangguojs);
                }
            }
        } else {
            buyButton.setText("已结束");
            buyButton.setTextColor(Color.parseColor("#666666"));
            buyButton.setBackgroundResource(R.drawable.discount_qiangguojs);
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.discount_over);
        }
        // Each call replaces the listener and captures this item, so a tap opens the details for
        // the item bound most recently.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountShopDetails.start((Activity) context, item.getId());
            }
        });
    }

}
