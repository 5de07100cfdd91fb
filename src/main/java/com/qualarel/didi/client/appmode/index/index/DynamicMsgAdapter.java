/*
 * Binds DynamicMsgBean items to three row kinds: type 1 is a compact row, type 2 a row with a head
 * picture and optional gift picture, and type 3 a load-more footer after the last item while
 * showFooter is set. It also serves as SpacingItemDecoration's ItemLookup. The decoration added on
 * attach asks it for row widths, holders and child views, which it answers through the attached
 * RecyclerView. Delete and row clicks go through ClickDelayListener and ItemClickListener2, which
 * read the package fields items, fragment and listener directly.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.SpacingItemDecoration;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.utils.DateUtils;

import java.util.List;

public class DynamicMsgAdapter extends RecyclerView.Adapter<DynamicMsgAdapter.DynamicViewHolder> implements SpacingItemDecoration.ItemLookup {
    private Context context;
    DynamicListFragment fragment;
    List items;
    /**
     * Read at click time by ItemClickListener2; while null, row clicks do nothing.
     */
    OnItemClickListener listener;
    /**
     * Set in onAttachedToRecyclerView; the ItemLookup lookups rely on it, so they work only after
     * attach.
     */
    private RecyclerView recyclerView;
    private boolean showFooter = false;

    public interface OnItemClickListener {
        void onItemClick(int i, Object obj);
    }

    /**
     * Looks up only the views its type's layout has; every other field stays null. Binding
     * therefore has to use the same type the holder was created with.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView dateText;
        public TextView deleteView;
        public ImageView giftImageView;
        public ImageView imageView;
        public TextView moneyText;
        public TextView tipText;
        public TextView titleText;
        public LinearLayout footerView;

        public DynamicViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 1:
                    this.tipText = (TextView) itemView.findViewById(R.id.dongtai_tip_tv);
                    this.dateText = (TextView) itemView.findViewById(R.id.dongtai_date);
                    this.moneyText = (TextView) itemView.findViewById(R.id.dongtai_money);
                    this.contentText = (TextView) itemView.findViewById(R.id.dongtai_content);
                    this.deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
                    break;
                case 2:
                    this.imageView = (ImageView) itemView.findViewById(R.id.dongtai_img);
                    this.giftImageView = (ImageView) itemView.findViewById(R.id.dongtai_hua_iv);
                    this.tipText = (TextView) itemView.findViewById(R.id.dongtai_tip_tv);
                    this.dateText = (TextView) itemView.findViewById(R.id.dongtai_date);
                    this.titleText = (TextView) itemView.findViewById(R.id.dongtai_title);
                    this.contentText = (TextView) itemView.findViewById(R.id.dongtai_content);
                    this.deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
                    break;
                case 3:
                    this.footerView = (LinearLayout) itemView.findViewById(R.id.foot_view_item_ll);
                    break;
                default:
                    break;
            }
        }
    }

    public DynamicMsgAdapter(Context context, List msgs, DynamicListFragment fragment) {
        this.context = context;
        this.items = msgs;
        this.fragment = fragment;
    }

    /**
     * Swaps the list reference rather than copying it, then redraws every row.
     */
    public void setItems(List msgs) {
        this.items = msgs;
        notifyDataSetChanged();
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicViewHolder holder;
        View itemView;
        switch (viewType) {
            case 3:
                itemView = LayoutInflater.from(this.context).inflate(R.layout.recycler_load_more_layout, parent, false);
                holder = new DynamicViewHolder(itemView, 3);
                break;
            case 1:
                itemView = LayoutInflater.from(this.context).inflate(R.layout.item_slide_jiangli, parent, false);
                holder = new DynamicViewHolder(itemView, 1);
                break;
            default:
                itemView = LayoutInflater.from(this.context).inflate(R.layout.item_slide_liwu, parent, false);
                holder = new DynamicViewHolder(itemView, 2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        // Footer rows fall through with nothing bound; item rows cast to DynamicMsgBean, so items
        // must hold only that class.
        int viewType = getItemViewType(position);
        if (viewType != 3) {
            DynamicMsgBean item = (DynamicMsgBean) this.items.get(position);
            if (viewType == 1) {
                String content = item.getContent();
                String title = item.getTitle();
                holder.contentText.setText(content);
                // In compact rows the title is shown in moneyText.
                holder.moneyText.setText(title);
                try {
                    // A formatting failure is logged and binding carries on, leaving dateText as
                    // it was.
                    holder.dateText.setText(DateUtils.toChineseShortDateTime(item.getMsgtime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewType == 2) {
                // The default head image is set before any load, so a row with no picture URL
                // shows the default rather than a recycled row's image.
                holder.imageView.setImageResource(R.drawable.user_head);
                String action = item.getPic();
                if (!TextUtils.isEmpty(action)) {
                    ImageLoader.getInstance().displayImage(action, holder.imageView);
                }
                String giftPic = item.getExtGift();
                if (!TextUtils.isEmpty(giftPic)) {
                    // The placeholder is set first so a recycled row does not
                    // show the previous gift picture.
                    holder.giftImageView.setVisibility(View.VISIBLE);
                    holder.giftImageView.setImageResource(R.drawable.jiangli_hua_ico);
                    ImageLoader.getInstance().displayImage(giftPic, holder.giftImageView);
                } else {
                    holder.giftImageView.setVisibility(View.GONE);
                }
                holder.contentText.setText(item.getContent());
                holder.titleText.setText(item.getTitle());
                // A null note clears the text so a recycled row does not keep an earlier note.
                if (item.getExtNote() != null) {
                    holder.tipText.setText(item.getExtNote());
                } else {
                    holder.tipText.setText("");
                }
                try {
                    holder.dateText.setText(DateUtils.toChineseShortDateTime(item.getMsgtime()));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Both listeners are created at every bind and capture this row's position; the delete
            // takes effect 300 ms after the click.
            holder.deleteView.setOnClickListener(new ClickDelayListener(this, position));
            holder.itemView.setOnClickListener(new ItemClickListener2(this, position, item));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Adds a SpacingItemDecoration that uses this adapter as its lookup, once per attach.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(this.recyclerView.getContext(), this));
    }

    @Override
    public int getItemCount() {
        int count;
        // A null list counts as zero items, so the count is 0, or 1 with the footer.
        if (this.items == null) {
            count = 0;
        } else {
            count = this.items.size();
        }
        // one extra row for the load-more footer
        return count + (this.showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position: with 10 items and the footer, the count is 11 and
        // position 10 is type 3. Other rows take their type from the bean, 613 and 625 give 1 and
        // every other value gives 2.
        if (this.showFooter && position == getItemCount() - 1) {
            return 3;
        }
        int type = ((DynamicMsgBean) this.items.get(position)).getSystemType();
        if (type == 613 || type == 625) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemWidth(RecyclerView.ViewHolder vh) {
        // Returns the declared layout width of the second child when the row is a LinearLayout
        // with exactly two children, and 0 otherwise. A layout width can be a negative
        // LayoutParams constant rather than pixels.
        if (vh.itemView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) vh.itemView;
            if (ll.getChildCount() == 2) {
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolderForView(View childView) {
        return this.recyclerView.findContainingViewHolder(childView);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        return this.recyclerView.findChildViewUnder(x, y);
    }

    public void setShowFooter(boolean showFooter) {
        // Acts only on a real change, so repeated calls with the same value do nothing.
        // getItemCount is read after the flag flips: with 10 items, showing and hiding both pass
        // 10, the footer position.
        if (this.showFooter != showFooter) {
            this.showFooter = showFooter;
            if (showFooter) {
                notifyItemInserted(getItemCount() - 1);
            } else {
                notifyItemRemoved(getItemCount());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops row clicks from reaching anyone.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
