/*
 * Shows the product comments of one order. initData hides the list, adds a footer holding three
 * rating bars, attaches the row adapter and calls loadComments with the order_id extra.
 * loadComments creates an OrderRequest with a CommentLoadCallback for that order, then posts a
 * CommentLoadRunnable on the top layout. Each row reads one CommentItem from comments and shows
 * the product, the buyer's text and pictures in a nested grid, and the seller's reply.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//商品评论
public class OrderMallChakanComment extends BaseActivity {
    /**
     * Replaced on each loadComments call, together with its callback.
     */
    OrderRequest commentRequest;
    ListView listView;
    /**
     * Backing list of CommentListAdapter; it starts empty in initData, so the list has no rows
     * until entries are added and the adapter is notified.
     */
    List<CommentItem> comments;
    CommentListAdapter commentAdapter;
    //底部的星星
    OrderMyRatingBar ratingBarFirst;
    OrderMyRatingBar ratingBarSecond;
    OrderMyRatingBar ratingBarThird;
    /**imageloader实例**/
    private ImageLoader imageLoader;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mall_chakancomment);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.serve_chakancomment_title),new CommentCloseClickListener(this));
        listView = (ListView) findViewById(R.id.mall_chakan_listview);

    }
    @Override
    public void initData() {
        // Hidden from the start, footer included, so the rating bars are not visible either until
        // the list is shown.
        listView.setVisibility(View.GONE);
        imageLoader = ImageLoader.getInstance();
        comments = new ArrayList<CommentItem>();
        commentAdapter = new CommentListAdapter();
        //添加list底部的总体评分
        View view = LayoutInflater.from(this).inflate(R.layout.mall_chakan_list_footview, null);
        ratingBarFirst = (OrderMyRatingBar) view.findViewById(R.id.rat_01);
        ratingBarSecond = (OrderMyRatingBar) view.findViewById(R.id.rat_02);
        ratingBarThird = (OrderMyRatingBar) view.findViewById(R.id.rat_03);
        ratingBarFirst.setCanChange(false);
        ratingBarSecond.setCanChange(false);
        ratingBarThird.setCanChange(false);
        listView.addFooterView(view);
        listView.setAdapter(commentAdapter);
        //加载评论
        String orderId = getIntent().getStringExtra("order_id");
        loadComments(orderId);

    }

    @Override
    public void initEvents() {

    }

    //<editor-fold desc="加载评论">
    public void loadComments(String orderId) {
        // The request and its callback are built first, then the load runnable is posted to the
        // top layout's queue, so it runs on the UI thread after the current work rather than
        // inside initData.
        commentRequest = new OrderRequest(new CommentLoadCallback(this,orderId));
        commentRequest.setActivity(this);
        findViewById(R.id.loPSCTop).post(new CommentLoadRunnable(this,orderId));
    }

    /**
     * One row per entry of comments, with the position as id; the footer is handled by ListView
     * outside these counts.
     */
    class CommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentItem commentItem = comments.get(position);
            CommentHolder holder;
            // Rows are recycled: a new row inflates the item layout and caches its views in a
            // CommentHolder on the tag, and a reused row gets that holder back, so each field
            // below is set on every bind to replace the previous comment's data.
            if (convertView == null) {
                holder = new CommentHolder();
                convertView = LayoutInflater.from(OrderMallChakanComment.this).inflate(R.layout.mall_chakan_list_item, null);
                holder.imageGrid = (GridView) convertView.findViewById(R.id.mall_chakan_item_gridview);
                holder.mallImage = (ImageView) convertView.findViewById(R.id.mall_img);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.mall_photo);
                holder.nameText = (TextView) convertView.findViewById(R.id.mall_name);
                holder.totalText = (TextView) convertView.findViewById(R.id.mall_totle);
                holder.quantityText = (TextView) convertView.findViewById(R.id.mall_biss_num);
                holder.nicknameText = (TextView) convertView.findViewById(R.id.mall_nickname);
                holder.timeText = (TextView) convertView.findViewById(R.id.mall_comment_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.mall_contents);
                holder.businessNameText = (TextView) convertView.findViewById(R.id.mall_businessname);
                holder.feedbackText = (TextView) convertView.findViewById(R.id.mall_feedback);
                holder.feedbackTimeText = (TextView)convertView.findViewById(R.id.mall_feed_time) ;
                holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.mall_comment_content_ll);
                holder.feedbackLayout = (LinearLayout)convertView.findViewById(R.id.mall_feedback_ll);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }

            // imageUrls is comma separated: "a.jpg,,b.jpg" gives three cells, the middle one empty
            // and left as the placeholder, while null or empty gives no cells. Arrays.asList
            // returns a fixed-size list, which the grid adapter only reads.
            List<String> images = new ArrayList<>();
            if(!TextUtils.isEmpty(commentItem.getImageUrls()) ){
                images = Arrays.asList(commentItem.getImageUrls().split(","));
            }
            // A new grid adapter on every bind, since a recycled row may have shown another
            // comment's pictures.
            ImageGridAdapter adapter = new ImageGridAdapter(images);
            holder.imageGrid.setAdapter(adapter);

            // The grid itself is set disabled, unpressed and not clickable; taps on pictures go to
            // the listeners set on each image view in ImageGridAdapter.
            holder.imageGrid.setClickable(false);
            holder.imageGrid.setPressed(false);
            holder.imageGrid.setEnabled(false);
            imageLoader.displayImage(commentItem.getImageUrl(), holder.mallImage);
            imageLoader.displayImage(commentItem.getPhotoUrl(), holder.photoImage);
            holder.nameText.setText(commentItem.getName());
            // Price and quantity are shown as given, after the yuan sign and "x"; a null value
            // appears as the text null, from string concatenation.
            holder.totalText.setText("￥" + commentItem.getPrice());
            holder.quantityText.setText("x" + commentItem.getQuantity());
            holder.nicknameText.setText(commentItem.getNickname());
            holder.timeText.setText( commentItem.getCommentTime());
            holder.contentText.setText(commentItem.getContent());
            // The seller label gets the reply suffix on every bind; when feedback is empty, the
            // whole feedback block is hidden below.
            holder.businessNameText.setText(commentItem.getBusinessName() + " 回复:" );
            holder.feedbackText.setText(commentItem.getFeedback());
            holder.feedbackTimeText.setText(commentItem.getFeedbackTime());

            // The content block hides only when text and pictures are both empty; e.g. pictures
            // with no text still show it.
            if(TextUtils.isEmpty(commentItem.getContent()) && TextUtils.isEmpty(commentItem.getImageUrls())){
                holder.contentLayout.setVisibility(View.GONE);
            }else{
                holder.contentLayout.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(commentItem.getFeedback())){
                holder.feedbackLayout.setVisibility(View.GONE);
            }else{
                holder.feedbackLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * View cache for one comment row, kept as the row's tag so the lookups run once per inflated
     * row.
     */
    class CommentHolder {
        private ImageView mallImage;
        private ImageView photoImage;
        private TextView nameText;
        private TextView totalText;
        private TextView quantityText;
        private TextView nicknameText;
        private TextView timeText;
        private TextView contentText;
        private TextView businessNameText;
        private TextView feedbackText;
        private TextView feedbackTimeText;
        private GridView imageGrid;
        private LinearLayout contentLayout;
        private LinearLayout feedbackLayout;

    }

    /**
     * One comment as plain strings filled through setters; price and quantity are text too, so no
     * number parsing happens here. imageUrls holds the comma-separated pictures for the grid, and
     * imageUrl the single product image.
     */
    class CommentItem {
        private String orderId;
        private String imageUrl;
        private String photoUrl;
        private String nickname;
        private String name;
        private String price;
        private String quantity;
        private String businessName;
        private String content;
        private String replyDraft;
        private String sellerNote;
        private String sellerReply;
        private String imageUrls;
        private String sellerTag;
        private String feedback;
        private String feedbackTime;
        private String commentTime;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
        public String getImageUrl() {
            return imageUrl;
        }
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public String getNickname() {
            return nickname;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getQuantity() {
            return quantity;
        }
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
        public String getBusinessName() {
            return businessName;
        }
        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }
        public String getPhotoUrl() {
            return photoUrl;
        }
        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public void setReplyDraft(String replyDraft) {
            this.replyDraft = replyDraft;
        }
        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }
        public String getSellerNote() {
            return sellerNote;
        }

        public void setSellerNote(String sellerNote) {
            this.sellerNote = sellerNote;
        }

        public String getSellerReply() {
            return sellerReply;
        }

        public void setSellerReply(String sellerReply) {
            this.sellerReply = sellerReply;
        }
        public String getSellerTag() {
            return sellerTag;
        }

        public void setSellerTag(String sellerTag) {
            this.sellerTag = sellerTag;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getFeedbackTime() {
            return feedbackTime;
        }

        public void setFeedbackTime(String feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

    }

    /**
     * Grid adapter over one comment's picture URLs; the list is fixed at construction, so each
     * comment row builds its own instance.
     */
    class ImageGridAdapter extends BaseAdapter {
        List<String> images;

        public ImageGridAdapter(List<String> images){
            this.images = images;
        }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            String url = images.get(position);
            ImageHolder holder;
            if(convertView==null){
                holder = new ImageHolder();
                convertView = LayoutInflater.from(OrderMallChakanComment.this).inflate(R.layout.mall_chakan_grid_item,null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_commodity_image);
                convertView.setTag(holder);
            }else{
                holder = (ImageHolder) convertView.getTag();
            }
            // The placeholder is set first so a recycled cell drops its old picture; an empty URL
            // keeps only the placeholder.
            holder.image.setImageResource(R.drawable.morengoods_shouye);
            if( !TextUtils.isEmpty(url)){
                ImageDisplayHelper.getInstance().display(url,holder.image);
            }

            // A new listener per bind carries this adapter and the cell's position, so a tap on a
            // recycled cell refers to the picture it shows now.
            holder.image.setOnClickListener(new CommentImageClickListener(this,position));

            return convertView;
        }

        class ImageHolder{
            ImageView image;
        }
    }
}
