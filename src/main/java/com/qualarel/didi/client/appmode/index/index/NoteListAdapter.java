/*
 * Binds a list of NoteItem objects to a single row layout. Each row shows a logo, an optional
 * image, name, content, title and a read and like count line. A top divider appears on every row
 * except the first. The constructor stores the list reference and the context, which inflates
 * rows. A row click goes through a NoteItemClickListener built at bind time with the row's
 * position and item; the listener field set by setOnItemClickListener is package-visible for it.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.index.index.viewutil.NoteItem;

import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.NoteViewHolder> {
    private Context context;
    OnItemClickListener listener;
    /**
     * Held by reference, and a null list yields no rows.
     */
    private List items;
    private Resources resources;

    public interface OnItemClickListener {
        void onItemClick(int i, Object obj);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        View dividerView;
        ImageView imageView;
        TextView contentView;
        TextView nameView;
        TextView readCountView;
        TextView titleView;
        ImageView logoView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.dividerView = itemView.findViewById(R.id.note_item_first_view);
            this.logoView = (ImageView) itemView.findViewById(R.id.note_item_logo);
            this.nameView = (TextView) itemView.findViewById(R.id.note_item_name);
            this.contentView = (TextView) itemView.findViewById(R.id.note_item_content);
            this.imageView = (ImageView) itemView.findViewById(R.id.note_item_image);
            this.titleView = (TextView) itemView.findViewById(R.id.note_item_title);
            this.readCountView = (TextView) itemView.findViewById(R.id.note_item_read);
        }
    }

    public NoteListAdapter(Context context, List hotGoods) {
        this.context = context;
        this.items = hotGoods;
        this.resources = context.getResources();
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_list_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        NoteItem item = (NoteItem) this.items.get(position);
        // A default logo is set before any load, so an item with no logo URL does not show a
        // recycled row's logo.
        holder.logoView.setImageResource(R.drawable.store96);
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            ImageDisplayHelper.getInstance().display(item.getLogoUrl(), holder.logoView);
        }
        // The image gets a placeholder before loading. An empty URL hides the view with 8
        // (View.GONE), and a present one loads it and shows it with 0 (View.VISIBLE).
        holder.imageView.setImageResource(R.drawable.daily_recommend_bg);
        if (TextUtils.isEmpty(item.getImageUrl())) {
            holder.imageView.setVisibility(8);
        } else {
            ImageDisplayHelper.getInstance().display(item.getImageUrl(), holder.imageView);
            holder.imageView.setVisibility(0);
        }
        holder.nameView.setText(item.getName());
        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        // Builds the count line from getReadCount and getLikeCount joined to fixed labels.
        holder.readCountView.setText("阅读 " + item.getReadCount() + "  赞 " + item.getLikeCount());
        // Only the first row hides the divider, so nothing sits above the top of the list. Both
        // branches are set because holders are recycled.
        if (position == 0) {
            holder.dividerView.setVisibility(8);
        } else {
            holder.dividerView.setVisibility(0);
        }
        // A new listener is built at every bind so it carries this row's position and item.
        holder.itemView.setOnClickListener(new NoteItemClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        int count;
        if (this.items == null) {
            count = 0;
        } else {
            count = this.items.size();
        }
        return count;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
