package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.PointListActivity;
import com.qualarel.didi.client.appmode.carnival.bean.ScoreItem;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.List;

/**
 * 积分榜分组的信息页（图片与名称），点击进入该分组的积分榜
 */
public class ScorePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ScoreItem> items;

    public ScorePagerAdapter(Context context, List<ScoreItem> items) {
        this.context = context;
        this.items = items;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ScoreItem item = items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_carnival_score_page, container, false);
        ImageLoader2.load(context, item.getImage(), (ImageView) view.findViewById(R.id.score_page_image),
                R.drawable.smdd_place_350, R.drawable.smdd_place_350);
        ((TextView) view.findViewById(R.id.score_page_name)).setText(item.getName());
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                PointListActivity.launch(context, item.getId(), position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
