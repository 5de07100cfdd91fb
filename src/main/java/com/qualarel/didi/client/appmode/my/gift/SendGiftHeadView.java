/*
 * Draws a title row of four steps (pay, edit wish, send gift and finish address) with a connector
 * icon between each pair, inflated from order_guide_process. Every constructor inflates the layout
 * and binds the child views, so callers can restyle the row afterwards through setIconResources
 * and setTextColors. Each of those setters records its values in fields and applies them to the
 * views at once.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * @Desc 自定义标题行布局
 */

public class SendGiftHeadView extends LinearLayout{

    /**
     * oneIcon, twoIcon and threeIcon are the connector icons; in setIconResources they are passed
     * between the step icons, one after pay, two after edit wish and three after send gift.
     */
    private ImageView payIcon;
    private ImageView  oneIcon;

    private ImageView editWishIcon;
    private ImageView twoIcon;

    private ImageView sendGiftIcon;
    private ImageView threeIcon;

    private ImageView finishAddrIcon;

    private TextView payLabel;
    private TextView editWishLabel;
    private TextView sendGiftLabel;
    private TextView finishAddrLabel;

    /**
     * These fields hold the last values given to the setters and start at 0; the shown code only
     * writes them.
     */
    private int payIconRes;
    private int oneIconRes;

    private int editWishIconRes;
    private int twoIconRes;

    private int sendGiftIconRes;
    private int threeIconRes;

    private int finishAddrIconRes;

    private int payTextColor;

    private int editWishTextColor ;

    private int sendGiftTextColor;

    private int finishAddrTextColor;

    /**
     * All three constructors call initView, so the child views exist before any setter runs.
     */
    public SendGiftHeadView(Context context) {
        super(context);
        initView(context);
    }

    public SendGiftHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendGiftHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this view as the root attaches the layout to it, so the returned view is
        // this view and the lookups below find its children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_guide_process, this);
        payIcon = (ImageView) view.findViewById(R.id.img_con_pay);
        editWishIcon = (ImageView) view.findViewById(R.id.img_edit_wish);
        sendGiftIcon = (ImageView) view.findViewById(R.id.img_send_gift);
        finishAddrIcon = (ImageView) view.findViewById(R.id.img_finish_addr);
        oneIcon = (ImageView) view.findViewById(R.id.to_one);
        twoIcon = (ImageView) view.findViewById(R.id.to_two);
        threeIcon = (ImageView) view.findViewById(R.id.to_three);
        payLabel = (TextView) view.findViewById(R.id.tv_con_pay);
        editWishLabel = (TextView) view.findViewById(R.id.tv_edit_wish);
        sendGiftLabel = (TextView) view.findViewById(R.id.tv_send_gift);
        finishAddrLabel = (TextView) view.findViewById(R.id.tv_finish_addr);



    }

    /**
     * 设置步骤图标和箭头图标资源
     */
    public void setIconResources( int payIconRes,
                                  int oneIconRes,
                                  int editWishIconRes,
                                  int twoIconRes,
                                  int sendGiftIconRes,
                                  int threeIconRes,
                                  int finishAddrIconRes){

        this.payIconRes = payIconRes;
        this.oneIconRes = oneIconRes;
        this.editWishIconRes = editWishIconRes;
        this.twoIconRes = twoIconRes;
        this.sendGiftIconRes = sendGiftIconRes;
        this.threeIconRes  = threeIconRes;
        this.finishAddrIconRes = finishAddrIconRes;

        // Each image view gets the drawable resource id passed for it.
        this.payIcon.setImageResource(payIconRes);
        this.editWishIcon.setImageResource(editWishIconRes);
        this.sendGiftIcon.setImageResource(sendGiftIconRes);
        this.finishAddrIcon.setImageResource(finishAddrIconRes);
        this.oneIcon.setImageResource(oneIconRes);
        this.twoIcon.setImageResource(twoIconRes);
        this.threeIcon.setImageResource(threeIconRes);


    }

    public void setTextColors(int payTextColor,
                              int editWishTextColor,
                              int sendGiftTextColor,
                              int finishAddrTextColor){

        this.payTextColor = payTextColor;
        this.editWishTextColor = editWishTextColor;
        this.sendGiftTextColor = sendGiftTextColor;
        this.finishAddrTextColor = finishAddrTextColor;

        // These are colour values, as TextView.setTextColor(int) expects, not colour resource ids,
        // so a caller holding an id must resolve it first.
        this.payLabel.setTextColor(payTextColor);
        this.editWishLabel.setTextColor(editWishTextColor);
        this.sendGiftLabel.setTextColor(sendGiftTextColor);
        this.finishAddrLabel.setTextColor(finishAddrTextColor);

    }

}
