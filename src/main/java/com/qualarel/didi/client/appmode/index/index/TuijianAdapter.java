/*
 * Binds brand cards from a list it shares with TuijianFragment, which fills that list and calls
 * notifyDataSetChanged. Each bind fills the logo, name, description and title, appends a tappable
 * link when the brand has one, shows the follow icon and count, and fills an image grid. Per-row
 * listeners route taps: the shop area goes to the share web view, the follow area goes to
 * toggleFollow, and the whole row goes to the item listener.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.appmode.index.index.viewutil.FollowRequest;
import com.qualarel.didi.client.appmode.index.index.viewutil.GridImageAdapter;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.views.CenteredImageSpan;

import java.util.List;

public class TuijianAdapter extends RecyclerView.Adapter<TuijianAdapter.ItemHolder> {
    /**
     * The same list object the fragment passes in and changes; the adapter only reads it.
     */
    private List items;
    Context context;
    private Resources resources;
    /**
     * Set through setItemListener; while it is null, ItemClickListener ignores row taps.
     */
    OnItemActionListener itemListener;

    public interface OnItemActionListener {
        void onItemAction(int action, Object object);
    }

    public TuijianAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        resources = context.getResources();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_list_tuijian, viewGroup, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int position) {
        // Each element must be a CardInfo; BrandListCallback adds only CardInfo objects.
        final CardInfo item = (CardInfo) items.get(position);
        // The placeholder is set first so a recycled row with no image URL shows it instead of the
        // previous brand's logo.
        viewHolder.logoView.setImageResource(R.drawable.user_head);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageDisplayHelper.getInstance().display(item.getImageUrl(), viewHolder.logoView);
        }

        // Following BrandListCallback's mapping, linkUrl carries the brand name and code carries
        // the title.
        viewHolder.brandNameView.setText(item.getLinkUrl());
        viewHolder.descriptionView.setText(item.getContent());
        // setText resets the title, which removes any link appended during an earlier bind of this
        // recycled view.
        viewHolder.titleView.setText(item.getCode());

        // Only rows with a link get the icon and BrandLinkSpan appended; LinkMovementMethod lets
        // the TextView pass taps to the ClickableSpan.
        if (!TextUtils.isEmpty(item.getRemark())) {
            SpannableString link = new SpannableString("");
            Drawable drawable = context.getResources().getDrawable(R.drawable.lianjie_ico);
            // Shifts the icon 8 pixels right and keeps its size: a 40-pixel-wide icon gets bounds
            // 8 to 48.
            drawable.setBounds(+8, 0, drawable.getIntrinsicWidth() + 8,
                    drawable.getIntrinsicHeight());
            ImageSpan span = new CenteredImageSpan(drawable);
            link.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            link.setSpan(new BrandLinkSpan(this, item), 5, 9,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.append(link);
            viewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Status "0" and "1" pick between two follow icons, each shown with the count from price;
        // any other value leaves the recycled icon and count unchanged.
        if (item.getStatus().equals("0")) {
            viewHolder.zanIcon.setImageResource(R.drawable.guanzhu_ico);
            viewHolder.zanCountView.setText(item.getPrice());
        } else if (item.getStatus().equals("1")) {
            viewHolder.zanIcon.setImageResource(R.drawable.guanzhu_td_ico);
            viewHolder.zanCountView.setText(item.getPrice());
        }
        // A new GridImageAdapter is made on each bind, and the grid has clicking, pressing and
        // enabling turned off.
        GridImageAdapter adapter = new GridImageAdapter(context, item.getItems());
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setClickable(false);
        viewHolder.gridView.setPressed(false);
        viewHolder.gridView.setEnabled(false);
        viewHolder.shopLayout.setOnClickListener(new BrandShareClickListener(this, item));
        viewHolder.zanLayout.setOnClickListener(new FollowClickListener(this, item));
        // The listeners are recreated on each bind so they hold this row's current item and
        // position.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, item));
    }


    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Looks up each child view once when the row is inflated; the casts require item_list_tuijian
     * to use these widget types.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView logoView;
        TextView brandNameView;
        TextView descriptionView;
        LinearLayout zanLayout;
        ImageView zanIcon;
        TextView zanCountView;
        TextView titleView;
        GridView gridView;
        LinearLayout shopLayout;

        public ItemHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.tuijian_item_ll);
            logoView = (ImageView) view.findViewById(R.id.tuijian_item_logo);
            brandNameView = (TextView) view.findViewById(R.id.tuijian_item_brand_name);
            descriptionView = (TextView) view.findViewById(R.id.tuijian_item_description);
            zanLayout = (LinearLayout) view.findViewById(R.id.tuijian_item_zan_ll);
            zanIcon = (ImageView) view.findViewById(R.id.tuijian_item_zan_iv);
            zanCountView = (TextView) view.findViewById(R.id.tuijian_item_zan_tv);
            titleView = (TextView) view.findViewById(R.id.tuijian_item_title);
            gridView = (GridView) view.findViewById(R.id.tuijian_item_gridview);
            shopLayout = (LinearLayout) view.findViewById(R.id.tuijian_item_shop);
        }
    }

    /**
     * isFollow true means the brand is currently followed (status "1") and the request removes
     * that follow. The request sends brand.getTime(), which holds the row's JSON "id", and the
     * context must be an Activity for the cast.
     */
    public void toggleFollow(final CardInfo brand, String userId, boolean isFollow) {
        ResponseListener listener = new FollowRequestCallback(this, isFollow, brand);
        FollowRequest followRequest = new FollowRequest(listener);
        Activity activity = (Activity) context;
        followRequest.setActivity(activity);
        followRequest.clickShare(brand.getTime(), userId, isFollow);
    }

    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

}
