/*
 * Binds a list of OrderDetailBean orders to gift-list rows, each row holding a nested list of that
 * order's goods built by the inner GoodsAdapter. The mode passed at construction picks one of two
 * row layouts: mode 0 shows the pay and click bars and applies the send-now rule, and mode 1 shows
 * the gift image, the receive bar and an origin status text. On every bind the row gets new click
 * listeners from the sibling listener classes. Those listeners read the adapter's activity, items,
 * userId, giftApi and successSplitCount fields directly, which is why these fields are
 * package-private. PayClickListener and its two callbacks share successSplitCount as the number of
 * add-to-cart requests still waiting for success.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GoodsBean;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.appmode.my.gift.GiftRequest;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.ListViewForScrollView;

import java.util.List;

/**
 * 礼单收到/送出的adapter
 */
public class GiftAdapter extends BaseAdapter {

    /**
     * Used as the context for inflating rows, and by the click listeners and pay callbacks to
     * start web view activities and show toasts.
     */
    Activity activity;
    //礼单收到送出的模式
    private int mode;
    //数据列表
    List items;
    /**
     * PayClickListener fills this from the login info only when a user is logged in; otherwise the
     * previous value, initially empty, is sent as the userid parameter.
     */
    String userId = "";
    ImageLoader imageLoader;
    private String orderId;
    private String mergeNo;
    /**
     * Each pay click resets this to zero and adds one per request, and each success lowers it;
     * errors never lower it, so one failed request keeps it above zero until the next pay click.
     */
    int successSplitCount = 0 ;//待完成的加购数
    /**
     * One instance is shared by all rows, and every add-to-cart request from PayClickListener goes
     * through it.
     */
    GiftRequest giftApi ;


    /**
     * The list is kept by reference, so later changes to the caller's list appear after
     * notifyDataSetChanged. With a mode other than 0 or 1, the switch in getView sets no
     * visibilities and no status text.
     */
    public   GiftAdapter(Activity activity, List items,int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;

        imageLoader = ImageLoader.getInstance();

        giftApi  = new GiftRequest() ;

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view asks for no row views.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // The holder is built only for a newly inflated row; recycled rows get theirs back from
        // the tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_gift_item, null);
            //头像
            holder.userHead = (ImageView) convertView.findViewById(R.id.user_img);
            //活动或者礼品的标志图片
            holder.tipsImage = (ImageView)convertView.findViewById(R.id.img_tips);
            //礼物图片
            holder.giftImage = (ImageView)convertView.findViewById(R.id.img_liwu);
            //名字
            holder.nameText = (TextView) convertView.findViewById(R.id.object_name);
            //订单状态
            holder.msgText = (TextView) convertView.findViewById(R.id.gift_msg);
            //立即发货
            holder.sendNowText = (TextView) convertView.findViewById(R.id.send_now);
            //再付一次
            holder.payAgainText = (TextView) convertView.findViewById(R.id.pay_again);
            //订单详情
            holder.detailText = (TextView) convertView.findViewById(R.id.goods_xiangqing);
            //丢失倒计时
            holder.timeText = (TextView) convertView.findViewById(R.id.lost_time);
            //支付金额
            holder.payText = (TextView) convertView.findViewById(R.id.gift_pay);
            //礼单详情
            holder.giftDetailText = (TextView) convertView.findViewById(R.id.gift_detail);
            //物流详情
            holder.logisticsText = (TextView) convertView.findViewById(R.id.wu_liu);
            //分割的线条
            holder.firstDivider = convertView.findViewById(R.id.view1);
            holder.secondDivider = convertView.findViewById(R.id.v1);
            holder.thirdDivider = convertView.findViewById(R.id.v2);
            holder.fourthDivider = convertView.findViewById(R.id.v3);
            //倒计时条
            holder.lostTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lost_time);
            //点击条
            holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            //支付层
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.rl_gift_pay);
            //物流和礼单详情
            holder.receiveLayout = (LinearLayout) convertView.findViewById(R.id.ll_receive);
            //商品item列表
            holder.goodsList = (ListViewForScrollView) convertView.findViewById(R.id.gift_item_list);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // Items must be OrderDetailBean instances, or this cast throws.
        final OrderDetailBean order = (OrderDetailBean) items.get(position);

        // The seller-name field holds the head image address here, and an empty value falls back
        // to the bundled default head. One of the two branches runs on every bind, so a recycled
        // row never keeps the previous order's picture.
        if(TextUtils.isEmpty(order.getSellerName())){
            holder.userHead.setImageResource(R.drawable.user_head);
        }else{
            imageLoader.displayImage(order.getSellerName(), holder.userHead);
        }

        // Visibilities are set again on every bind because a recycled row still carries the state
        // of the order it showed last.
        switch (mode){

            case 0:
                holder.giftImage.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.VISIBLE);
                holder.clickLayout.setVisibility(View.VISIBLE);
                holder.lostTimeLayout.setVisibility(View.VISIBLE);
                holder.receiveLayout.setVisibility(View.GONE);
                holder.fourthDivider.setVisibility(View.GONE);

                // The "" + prefix turns a null note into the text null instead of passing null to
                // setText.
                holder.nameText.setText(""+order.getNote());
                // Shows the status and update-time values joined by a slash; for example, status 3
                // with update time 5 shows 3/5.
                holder.msgText.setText(""+order.getStatus()+"/"+order.getUpdateTime());

                // A non-empty postcode, which also fills timeText below, shows the countdown row
                // and the third divider; an empty one hides both.
                if(!((OrderDetailBean) items.get(position)).getPostcode().equals("")){
                    holder.lostTimeLayout.setVisibility(View.VISIBLE);
                    holder.thirdDivider.setVisibility(View.VISIBLE);
                    holder.fourthDivider.setVisibility(View.GONE);
                }else{
                    holder.lostTimeLayout.setVisibility(View.GONE);
                    holder.thirdDivider.setVisibility(View.GONE);
                    holder.fourthDivider.setVisibility(View.GONE);
                }

                holder.sendNowText.setVisibility(View.GONE) ;
                // The send-now button starts hidden. It is shown only when both values are
                // present, the update time parses above zero, the two differ as strings and the
                // postcode is non-empty. For example, status 3, update time 5 and a postcode show
                // it; status 5 with update time 5 hides it; update time 0 leaves it hidden. A
                // non-numeric update time makes parseInt throw.
                if(order.getStatus()!=null && order.getUpdateTime()!=null){
                    if(Integer.parseInt(order.getUpdateTime())>0){
                        if(order.getStatus().equals(order.getUpdateTime())||
                                ((OrderDetailBean) items.get(position)).getPostcode().equals("")){
                            holder.sendNowText.setVisibility(View.GONE) ;
                        }else{
                            holder.sendNowText.setVisibility(View.VISIBLE) ;
                        }
                    }
                }

                // An id of exactly 1 overrides the rule above and hides the button.
                if(order.getId()!=null && order.getId().equals("1") ){
                    holder.sendNowText.setVisibility(View.GONE) ;
                }

                break;

            case 1:
                holder.giftImage.setVisibility(View.VISIBLE);
                holder.payLayout.setVisibility(View.GONE);
                holder.clickLayout.setVisibility(View.GONE);
                holder.lostTimeLayout.setVisibility(View.GONE);
                holder.secondDivider.setVisibility(View.GONE);
                holder.thirdDivider.setVisibility(View.GONE);
                holder.receiveLayout.setVisibility(View.VISIBLE);
                // In this mode the name row shows the seller-phone value.
                holder.nameText.setText(""+order.getSellerPhone());
                //换状态
                String string = "";
                // The origin must parse as an int. Codes 2 and 3 pick the two status texts, while
                // 1, 12 and any unlisted code leave the text empty.
                switch (Integer.parseInt(order.getOrigin())){
                    case 1:
                        string = "";
                        break;
                    case 2://已接收,待发货
                        string = "\u5df2\u63a5\u6536 \u5f85\u53d1\u8d27";
                        break;
                    case 3://已发货,待确认发货
                        string = "\u5df2\u53d1\u8d27 \u5f85\u786e\u8ba4\u53d1\u8d27";
                        break;
                    case 12:
                        string = "";
                        break;
                }
                holder.msgText.setText(string) ;


                break;
        }
        // These are filled outside the switch, so both modes set them, including views that mode 1
        // keeps hidden.
        holder.payText.setText(""+order.getStock());
        holder.timeText.setText(order.getPostcode() + "");
        // A new nested adapter is built on each bind so the inner list shows this order's goods; a
        // null goods list gives an empty inner list.
        GoodsAdapter goodsAdapter = new GoodsAdapter(order.getItems());
        holder.goodsList.setAdapter(goodsAdapter);

        orderId = ((OrderDetailBean) items.get(position)).getTitle();
        mergeNo = ((OrderDetailBean) items.get(position)).getDescription();

        //再付一次
        holder.payAgainText.setOnClickListener(new PayClickListener(this, position));
        //立即发货
        holder.sendNowText.setOnClickListener(new DeleteClickListener(this, order));
        //点击去地址确认
        holder.detailText.setOnClickListener(new ReceiveClickListener(this, order));
        // 礼单详情
        holder.giftDetailText.setOnClickListener(new GiftDetailClickListener(this, order));
        //物流详情
        holder.logisticsText.setOnClickListener(new LogisticsClickListener(this, order));

        return convertView;
    }


    /**
     * Non-static inner class, so it can inflate with the outer adapter's activity. Each instance
     * serves the goods of one order.
     */
    class GoodsAdapter extends BaseAdapter {
        private List goods;
        ImageLoader imageLoader;

        public GoodsAdapter(List goods) {
            this.goods = goods;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            // A null goods list counts as no rows.
            return goods == null ? 0 : goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.my_gift_item_item, null);
                //商品图片
                holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
                //商品名称
                holder.contentText = (TextView) convertView.findViewById(R.id.goods_content);
                //商品数量
                holder.numText = (TextView) convertView.findViewById(R.id.goods_num);
                //商品重量
                holder.weightText = (TextView) convertView.findViewById(R.id.goods_weight);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }

            // The brand field holds the goods image address, and an empty one shows the 96x96
            // default drawable.
            if(TextUtils.isEmpty(((GoodsBean) goods.get(position)).getBrand())){
                holder.goodsImage.setImageResource(R.drawable.default_img_96x96);
            }else{
                imageLoader.displayImage(((GoodsBean) goods.get(position)).getBrand(), holder.goodsImage);
            }

            // The content row shows the code field. The count row shows the cover-url field, which
            // PayClickListener also reads as the quantity. The weight row shows the sort-order
            // field.
            holder.contentText.setText(((GoodsBean) goods.get(position)).getCode());
            holder.numText.setText("" + ((GoodsBean) goods.get(position)).getCoverUrl());
            holder.weightText.setText("" + ((GoodsBean) goods.get(position)).getSortOrder() + "");

            return convertView;
        }

        class GoodsViewHolder {
            ImageView goodsImage;
            TextView contentText;
            TextView numText;
            TextView weightText;
        }
    }


    /**
     * Caches the row's child views; it is stored as the row tag and reused when the row is
     * recycled.
     */
    class GiftViewHolder {
        ImageView userHead;
        ImageView tipsImage;
        ImageView giftImage;
        TextView nameText;
        TextView msgText;
        TextView sendNowText;
        TextView payAgainText;
        TextView detailText;
        TextView timeText;
        TextView payText;
        TextView giftDetailText;
        TextView logisticsText;
        View firstDivider;
        View secondDivider;
        View thirdDivider;
        View fourthDivider;
        RelativeLayout payLayout;
        RelativeLayout clickLayout;
        RelativeLayout lostTimeLayout;
        LinearLayout receiveLayout;
        ListViewForScrollView goodsList;
    }
}
