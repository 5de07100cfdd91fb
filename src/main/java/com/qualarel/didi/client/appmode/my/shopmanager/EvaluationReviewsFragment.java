/*
 * Shows a pull-to-refresh list of reviews. Each row has user details, rating, text, an image grid,
 * and either a reply block or a reply panel with a click handler. items is the backing list for
 * ReviewAdapter, and each row nests its own ImageGridAdapter for its images. createContentView
 * finds the views; initViews builds items and the adapter, then runs initialize to toggle the
 * empty-state layout; initData attaches ShopListRefreshListener.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class EvaluationReviewsFragment extends BaseFragment {

    /**
     * Package-private, unlike the layouts below, so other code in this package can reach it.
     */
    XListView listView;
    private LinearLayout emptyLayout, listLayout;
    private ReviewAdapter adapter;
    private View headerView;
    /**
     * Raw list of ReviewItem objects that backs ReviewAdapter. It must exist before the adapter is
     * attached, because getCount reads its size.
     */
    private List items;
    private ImageLoader imageLoader;
    int page = 1;
    private boolean isFirstLoad = true;
    boolean loading = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root and attachToRoot false, the inflated layout is returned unattached.
        View view = inflater.inflate(R.layout.evaluation_reviews_list, null, false);
        // The host activity must be an EvaluationManager, or this cast throws ClassCastException.
        headerView = ((EvaluationManager) getActivity()).changeFragmentView;
        emptyLayout = (LinearLayout) view.findViewById(R.id.evaluation_reviews_list_bg);
        listLayout = (LinearLayout) view.findViewById(R.id.evaluation_reviews_list_ll);
        listView = (XListView) view.findViewById(R.id.evaluation_reviews_list);
        return view;
    }

    @Override
    public void initViews() {
        items = new ArrayList();
        adapter = new ReviewAdapter();
        items.add(new ReviewItem());
        items.add(new ReviewItem());
        items.add(new ReviewItem());
        // Set after items exists, because the list calls getCount, and so items.size(), as soon as
        // it has an adapter.
        listView.setAdapter(adapter);
        // Pull-down refresh is on, and pull-up loading of more items is off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        // imageLoader must be set before the first getView, which uses it for avatars and icons.
        imageLoader = ImageLoader.getInstance();
        initialize();
    }

    /**
     * Shows the empty-state layout only when items has no entries and hides it otherwise. It reads
     * items, so call it after the list is filled.
     */
    public void initialize() {
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Refresh events from the list go to ShopListRefreshListener, which receives this
        // fragment.
        listView.setXListViewListener(new ShopListRefreshListener(this));
    }

    /**
     * Caches the views of one review row so that a recycled row skips the findViewById lookups.
     */
    class ReviewViewHolder {
        GridView imageGrid;
        CircleImageView userPhoto;
        RoundedImageView icon;
        TextView username, time, hfTime, content, rating, reply;
        LinearLayout commentLayout, replyLayout, itemLayout;
    }

    /**
     * Row data for one review. Only status has a setter, so the other fields stay null unless
     * assigned directly inside EvaluationReviewsFragment.
     */
    class ReviewItem {
        private String username, time, hfTime, content, rating, images, icon, userPhoto, reply;

        public String getUsername() {
            return username;
        }

        public String getTime() {
            return time;
        }

        public String getHfTime() {
            return hfTime;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getIcon() {
            return icon;
        }

        public String getImages() {
            return images;
        }

        public String getRating() {
            return rating;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;
    }

    /**
     * Adapter over items for the review list. Every row shares the fragment's imageLoader.
     */
    class ReviewAdapter extends BaseAdapter {
        final EvaluationReviewsFragment fragment = EvaluationReviewsFragment.this;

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
        public View getView(final int position, View view, ViewGroup parent) {
            final ReviewItem item = (ReviewItem) items.get(position);
            ReviewViewHolder holder;
            // A new row is inflated and its views are looked up once, then the holder is stored as
            // the tag. A recycled row reads the holder back from its tag.
            if (view == null) {
                holder = new ReviewViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.evaluation_reviews_list_item, null);
                holder.imageGrid = (GridView) view.findViewById(R.id.evaluation_reviews_list_item_gridview);
                holder.userPhoto = (CircleImageView) view.findViewById(R.id.evaluation_reviews_list_item_userphoto);
                holder.icon = (RoundedImageView) view.findViewById(R.id.evaluation_reviews_list_item_icon);
                holder.username = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_username);
                holder.time = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_time);
                holder.hfTime = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_hf_time);
                holder.content = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_tv);
                holder.rating = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_pj);
                holder.reply = (TextView) view.findViewById(R.id.evaluation_reviews_list_item_hf);
                holder.commentLayout = (LinearLayout) view.findViewById(R.id.evaluation_reviews_list_item_comment_ll);
                holder.replyLayout = (LinearLayout) view.findViewById(R.id.evaluation_reviews_list_item_hf_ll);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.evaluation_reviews_list_item_ll);
                view.setTag(holder);
            } else {
                holder = (ReviewViewHolder) view.getTag();
            }
            holder.username.setText(item.getUsername());
            holder.time.setText(item.getTime());
            holder.content.setText(item.getContent());
            holder.rating.setText(item.getRating());
            // Both branches set the avatar, so a recycled row does not keep the previous review's
            // image. A null or empty URL shows the default head.
            if (TextUtils.isEmpty(item.getUserPhoto())) {
                holder.userPhoto.setImageResource(R.drawable.user_head);
            } else {
                imageLoader.displayImage(((ReviewItem) items.get(position)).getUserPhoto(), holder.userPhoto);
            }
            // The same reset applies to the item icon, with the default goods drawable as the
            // fallback.
            if (TextUtils.isEmpty(item.getIcon())) {
                holder.icon.setImageResource(R.drawable.morengoods_shouye);
            } else {
                imageLoader.displayImage(((ReviewItem) items.get(position)).getIcon(), holder.icon);
            }
            Random random = new Random();
            item.setStatus(Integer.toString(random.nextInt(2)));
            List images = new ArrayList();
            if (!TextUtils.isEmpty(item.getImages())) {
                 // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to
                 // allow the add calls below. For example, "a,b" yields two entries before those
                 // calls.
                 images = new ArrayList(Arrays.asList(item.getImages().split(",")));
            }
            images.add("http://c.hiphotos.baidu.com/image/pic/item/c8ea15ce36d3d53984cf1e113e87e950342ab075.jpg");
            images.add("http://g.hiphotos.baidu.com/image/pic/item/95eef01f3a292df58ee6bcc7b8315c6034a8733e.jpg");
            images.add("http://d.hiphotos.baidu.com/image/pic/item/a50f4bfbfbedab64c8035d12f336afc378311eea.jpg");
            images.add("http://g.hiphotos.baidu.com/image/pic/item/7a899e510fb30f24fcb5fcd1cc95d143ad4b0330.jpg");
            images.add("http://h.hiphotos.baidu.com/image/pic/item/63d0f703918fa0ec0f5675df229759ee3c6ddb4a.jpg");
            // Each bind builds a new ImageGridAdapter over this row's image list.
            ImageGridAdapter imageAdapter = new ImageGridAdapter(images);
            holder.imageGrid.setAdapter(imageAdapter);
            // The grid itself takes no clicks or press state. Taps on single images are handled by
            // the listeners set in ImageGridAdapter.
            holder.imageGrid.setClickable(false);
            holder.imageGrid.setPressed(false);
            holder.imageGrid.setEnabled(false);
            // Status "0" shows itemLayout with the reply text and time and hides replyLayout. "1"
            // hides itemLayout and shows replyLayout with a RecoveryClickListener. Any other value
            // leaves both visibilities as the recycled row had them.
            if (item.getStatus().equals("0")) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.reply.setText(item.getReply());
                holder.hfTime.setText(item.getHfTime());
                holder.replyLayout.setVisibility(View.GONE);
            } else if (item.getStatus().equals("1")) {
                holder.itemLayout.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyLayout.setOnClickListener(new RecoveryClickListener(this));
            }
            return view;
        }

        /**
         * Adapter for the image grid of one review row, over a list of URL strings.
         */
        class ImageGridAdapter extends BaseAdapter {
            final ReviewAdapter adapter = ReviewAdapter.this;
            public ImageGridAdapter(List images) {
                this.images = images;
            }

            List images;

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageHolder holder;
                if (convertView == null) {
                    holder = new ImageHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.evaluation_reviews_grid_list_item, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.evaluation_reviews_grid_list_item_im);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageHolder) convertView.getTag();
                }
                // The placeholder is set first so that a recycled cell does not show another image
                // while the new one loads.
                holder.image.setImageResource(R.drawable.morengoods_shouye);
                ImageLoader.getInstance().displayImage((String) images.get(position), holder.image);
                // Each cell gets a ShowImagesClickListener holding this adapter and the tapped
                // position.
                holder.image.setOnClickListener(new ShowImagesClickListener(this,position));
                return convertView;
            }
        }
    }

    /**
     * Holds the single ImageView of a grid cell and is stored as the cell's tag.
     */
    class ImageHolder {
        ImageView image;
    }
}
