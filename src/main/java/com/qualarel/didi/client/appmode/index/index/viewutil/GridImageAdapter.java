/*
 * Adapts a list of image URL strings to grid cells and reuses cell views through a ViewHolder
 * stored in each view's tag. Each bound cell first shows a placeholder, then asks
 * ImageDisplayHelper to load its URL. It also gets a GridImageClickListener that opens the full
 * image viewer at that position.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualarel.didi.client.R;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list; getView casts its elements to String and GridImageClickListener casts the whole
     * list to ArrayList.
     */
    List items;

    public GridImageAdapter(Context mcontext, List items) {
        this.context = mcontext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertViewFromList, ViewGroup parent) {
        final View convertView;
        ViewHolder holder;
        // A non-String element throws ClassCastException here, before any view is inflated.
        String url = (String) items.get(position);

        if (convertViewFromList == null) {
            holder = new ViewHolder();
            convertViewFromList = LayoutInflater.from(context).inflate(
                    R.layout.commodity_grid_item, null);
            holder.image = (ImageView) convertViewFromList
                    .findViewById(R.id.iv_commodity_image);
            convertViewFromList.setTag(holder);
        } else {
            holder = (ViewHolder) convertViewFromList.getTag();
        }
        convertView = convertViewFromList;
        // Resetting to the placeholder clears the picture left over from a recycled cell until the
        // new load arrives.
        holder.image.setImageResource(R.drawable.morengoods_shouye);
        // TextUtils.isEmpty is true for both null and "", and such cells keep the placeholder.
        if (!TextUtils.isEmpty(url)) {
            ImageDisplayHelper.getInstance().display(url, holder.image);
        }

        // A new listener on every bind ties the click to this position, since a recycled view may
        // have served another position before.
        holder.image.setOnClickListener(new GridImageClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
