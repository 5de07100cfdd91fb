/*
 * Builds the send-gift home screen as one RecyclerView of sections, where each GiftSection's kind
 * picks a banner pager on top, a grid cell, or a horizontal strip of hot items. Binding the banner
 * sets up a TopGiftPagerAdapter, its indicator dots, and the touch and page listeners; binding the
 * strip creates a nested BottomGiftAdapter. The adapter also holds the banner's auto scroll state
 * (handler, task, current page and bound pager), which SendGiftAutoScrollTask,
 * SendGiftPageChangeListener and SendGiftTouchListener read and write directly. startAutoScroll
 * must run on a thread with a Looper, normally the main thread, because the Handler is created
 * there.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼主页adapter
 * */
public class SendGiftSectionAdapter extends RecyclerView.Adapter<SendGiftSectionAdapter.SendGiftSectionViewHolder> {

    /**
     * Non-null only while auto scroll is running; the task checks it to decide whether to keep
     * reposting.
     */
    Handler handler;
    Context context;
    /**
     * Must hold only GiftSection objects; an index in this list is the adapter position.
     */
    List sections;// 整个page视图结构
    private Runnable autoScrollTask;
    /**
     * The banner pager bound most recently, read by the auto scroll task. It is null until a top
     * section has been bound.
     */
    ViewPager topPager;

    /**
     * A large starting value lets the pager move backward a long way before it reaches page 0.
     * bindTopLayout rounds it up to a multiple of the row count.
     */
    int currentPage = 107374182;// 设置ViewPager的当前页

    public SendGiftSectionAdapter(Context context, List sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public SendGiftSectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        SendGiftSectionViewHolder holder = null;
        View view = null;
        // The cases mirror getItemViewType; an unknown type falls back to a grid cell.
        switch (itemType) {
            case 1:// 头部viewpager
                view = LayoutInflater.from(context).inflate(R.layout.item_sendgift_top_viewpager, viewGroup, false);
                holder = new SendGiftSectionViewHolder(view, 1);
                break;

            case 2:// 中间网格
                view = LayoutInflater.from(context).inflate(R.layout.item_sendgift_center_gird, viewGroup, false);
                holder = new SendGiftSectionViewHolder(view, 2);
                break;

            case 3:// 底部热销物品
                view = LayoutInflater.from(context).inflate(R.layout.item_sendgift_bottom_hohorizontal, viewGroup, false);
                holder = new SendGiftSectionViewHolder(view, 3);
                break;

            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_sendgift_center_gird, viewGroup, false);
                holder = new SendGiftSectionViewHolder(view, 2);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(SendGiftSectionViewHolder viewholder, int layoutPosition) {
        bindSection(viewholder, layoutPosition);
    }


    /**
     * 结合ViewHolder使用，使得控件初始化方法生效
     */
    public class SendGiftSectionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout redDotLayout;// 头部viewpager红点布局
        private ViewPager topViewPager;// 头部ViewPager

        private View leftView;
        private View rightView;
        private ImageView giftImage;
        private TextView giftText;
        private RecyclerView bottomRecycler;

        /**
         * Only the fields for the given type are looked up and the others stay null, so a holder
         * must only be bound to sections of the same type.
         */
        public SendGiftSectionViewHolder(View view, int type) {
            super(view);

            switch (type) {
                case 1:// 顶部
                    redDotLayout = ((LinearLayout) view.findViewById(R.id.top_red_dot_ll));
                    topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
                    break;

                case 2:// 中间
                    leftView = view.findViewById(R.id.center_left_view);
                    rightView = view.findViewById(R.id.center_right_view);
                    giftImage = ((ImageView) view.findViewById(R.id.center_send_gift_imageview));
                    giftText = (TextView) view.findViewById(R.id.center_send_gift_textview);
                    break;

                case 3:// 底部热销
                    bottomRecycler = (RecyclerView) view.findViewById(R.id.bottom_recyclerview);
                    break;
            }

        }
    }

    /**
     * 绑定之中的数据
     */
    public void bindSection(final SendGiftSectionViewHolder viewHolder, int position) {
        final int viewtype = getItemViewType(position);
        GiftSection section = (GiftSection) sections.get(position);

        if (viewtype == 1) {
            bindTopLayout(viewHolder, section);// 顶部

        } else if (viewtype == 2) {
            // Grid cells alternate sides by adapter position: position 3 shows leftView and hides
            // rightView, and position 4 does the reverse.
            if (position % 2 == 1) {// 奇数居右
                viewHolder.leftView.setVisibility(View.VISIBLE);
                viewHolder.rightView.setVisibility(View.GONE);

            } else {
                viewHolder.leftView.setVisibility(View.GONE);
                viewHolder.rightView.setVisibility(View.VISIBLE);
            }

            // The cell text comes from the category's getImage value and its picture from getUrl.
            viewHolder.giftText.setText(section.getCategory().getImage());
            viewHolder.giftImage.setImageResource(R.drawable.morengoods_shouye);//设置默认图片
            ImageDisplayHelper.getInstance().display(section.getCategory().getUrl(),
                    viewHolder.giftImage);


        } else if (viewtype == 3) {
            bindBottomList(viewHolder, section);
        }

        // Every section row gets a click listener whatever its type, but only kind 2 acts on the
        // click.
        viewHolder.itemView.setOnClickListener(new SendGiftItemClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Kinds other than 1 to 3 are shown as grid cells.
        int kind = ((GiftSection) sections.get(position)).getKind();
        int type = 2;
        switch (kind) {
            case 1:// 顶部viewpager
                type = 1;
                break;

            case 2:// 中间网格
                type = 2;
                break;

            case 3:// 底部水平listview
                type = 3;
                break;
        }
        return type;
    }

    // 设置顶部tab
    private void bindTopLayout(SendGiftSectionViewHolder viewHolder, GiftSection section) {
        // With no rows, the method returns before touching the dots, pager adapter or listeners,
        // which also avoids the modulo by zero below.
        if (section.getRows().size() == 0) {
            return;
        }
        List viewList = new ArrayList();// 图片上的点点
        // Old dots are removed first because a recycled holder still carries dots from an earlier
        // bind.
        viewHolder.redDotLayout.removeAllViews();
        for (int i = 0; i < section.getRows().size(); i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_send_gift_circle_red);

            // The first dot starts selected to match the start page set below, which shows row 0.
            if (i == 0) {
                view.setSelected(true);
            }

            // Dot size and margins are raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(8, 0, 8, 0);
            view.setLayoutParams(layoutParams);
            viewHolder.redDotLayout.addView(view);

            viewList.add(view);// ViewPager红点切换
        }


        viewHolder.topViewPager.setAdapter(new TopGiftPagerAdapter(context, section.getRows()));// 设置Adapter

        // Clearing first prevents a rebind from stacking a second listener on the same pager.
        viewHolder.topViewPager.clearOnPageChangeListeners();
        viewHolder.topViewPager.addOnPageChangeListener(new SendGiftPageChangeListener(this, viewList));// 设置更新viewpager的红点背景
        viewHolder.topViewPager.setOnTouchListener(new SendGiftTouchListener(this));

        // Rounds currentPage up to the next multiple of the row count so the page shown maps to
        // row 0; for example, 10 with 4 rows becomes 12.
        while (currentPage % section.getRows().size() != 0) {
            currentPage++;
        }
        viewHolder.topViewPager.setCurrentItem(currentPage);// 设置默认第一个进来，

        viewHolder.topViewPager.setOffscreenPageLimit(2);
        viewHolder.topViewPager.setPageMargin(28);
        // Saved for SendGiftAutoScrollTask, which advances whichever pager was bound last.
        topPager = viewHolder.topViewPager;
    }

    private void bindBottomList(SendGiftSectionViewHolder viewHolder, GiftSection section) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        viewHolder.bottomRecycler.setLayoutManager(layoutManager);
        // A new adapter is made on each bind. Its items are the section's extras, the same list
        // SendGiftHotClickListener reads by position.
        BottomGiftAdapter adapter = new BottomGiftAdapter(context, section.getExtras());
        viewHolder.bottomRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new SendGiftHotClickListener(this, section));
    }


    /**
     * True only for sections of kind 2.
     */
    public boolean isCenterItem(int position) {
        int type = ((GiftSection) sections.get(position)).getKind();

        return type == 2 ? true : false;
    }


    public void startAutoScroll() {

        // The guard stops repeated calls, such as one on every touch release, from posting a
        // second task that would double the scroll speed.
        if (handler == null || autoScrollTask == null) {
            handler = new Handler();
            autoScrollTask = new SendGiftAutoScrollTask(SendGiftSectionAdapter.this);
            handler.postDelayed(autoScrollTask, 3000L);
        }
    }

    public void stopAutoScroll() {

        // Removing the pending callback and nulling both fields makes the next startAutoScroll
        // build a fresh handler and task.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
            handler = null;
            autoScrollTask = null;
        }
    }
}
