/*
 * Shows one review row per purchased item of an order, where each row collects a comment of up to
 * 70 characters and shows up to five picked photos, next to three star-rating bars. initData reads
 * the order from the intent and asks EvaluateRequest for the review data through
 * OrderInfoCallback. The adapter draws rows from serveList and reads commentList and imageLists at
 * the same row index. Photos come back through onActivityResult into the row held in
 * currentPosition, or into the row index returned by the image viewer. uploadImages sends each
 * picked photo as its own request, and submitEvaluate posts comments, ratings, anonymousFlags and
 * imageStatus in one request.
 */
package com.qualarel.didi.client.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.image.PhotoLoader;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.ActionSheetDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.xmpp.ChatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * (商品)评价
 */
public class OrderMallEvaluate extends BaseActivity {
    /**
     * One inner list of picked image paths per row, indexed like serveList; getView, uploadImages
     * and onActivityResult all address it by row position.
     */
    List imageLists;//所有的apater的image集合
    /**
     * Sent with the submission in submitEvaluate.
     */
    private List anonymousFlags;
    @Override
    public boolean isDebugEnabled() {
        return false;
    }
    private ListView listView;
    EvaluateAdapter adapter;
    /**
     * Item beans the adapter renders; its size is the row count, and commentList and imageLists
     * are read at the same indexes.
     */
    List serveList;
    /**
     * Holds each row's text, written by CommentWatcher and read back by getView; submitEvaluate
     * logs its first entry, so it must not be empty by then.
     */
    List commentList;//评论的内容
    List contentList;
    /**
     * Kept as strings and passed as they are to submitEvaluate; they start at "0" while initView
     * sets the three bars to five stars.
     */
    String ratingOne = "0", ratingTwo = "0", ratingThree = "0";//评分星级
    LinearLayout contentLayout;
    TextView submitButton;//提交按钮

    OrderMyRatingBar ratingBar1, ratingBar2, ratingBar3;
    /**
     * Re-entry guard shared by every CommentWatcher: onTextChanged clears it while it rewrites the
     * field, so the change that its own setText triggers is not filtered a second time.
     */
    private boolean isTextChanging = true;
    private String orderId;

    private boolean isFromConfirm = false;//标志是否从确认页面跳转,默认标志为false
    /**
     * Reassigned for each request; every request carries its own callback, so the field only holds
     * the most recent one.
     */
    EvaluateRequest evaluateRequest;

    private boolean isLogistic = false;//标记配送是否有物流
    private ImageLoader imageLoader;//图片加载器

    /**
     * Row whose photo picker is open; onActivityResult adds results 401 and 402 to this row, so it
     * must name the right row before the picker starts.
     */
    int currentPosition = 0;//当前评论的适配器的评论单元
    String logTag = "OrderMallEvaluate";
    /**
     * Set by uploadImages to the number of rows that have at least one image.
     */
    int itemHasImageCount = 0;//含有图片的评论单元个数
    int reserveIndex = 0, reserveCount = 0;
    /**
     * Passed with the submission in submitEvaluate.
     */
    HashMap imageStatus;
    /**
     * Per row, maps image index to a marker; uploadImages fills each entry with "http" and uploads
     * only entries that still hold that marker.
     */
    HashMap imageUrlMap;//每个评论单元中各图片的上传标记
    LoadingDialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mall_evalute);
        TitleBarHelper.init(this, getResources().getString(R.string.serve_evalute_title), new BackClickListener(this));
        //数据源
        listView = (ListView) findViewById(R.id.mall_evalute_listview);
        contentLayout = (LinearLayout) findViewById(R.id.mall_evalute_ll);
        contentLayout.setVisibility(View.INVISIBLE);
        submitButton = (TextView) findViewById(R.id.comment);
        submitButton.setVisibility(View.INVISIBLE);
        ratingBar1 = (OrderMyRatingBar) findViewById(R.id.rat_01);
        ratingBar2 = (OrderMyRatingBar) findViewById(R.id.rat_02);
        ratingBar3 = (OrderMyRatingBar) findViewById(R.id.rat_03);
        ratingBar1.setStar(5);
        ratingBar2.setStar(5);
        ratingBar3.setStar(5);
        loadingDialog=new LoadingDialog(this,"发表评价中");
    }

    @Override
    public void initData() {
        // The lists and maps are created before the adapter is attached, because getView reads
        // commentList and imageLists by row.
        commentList = new ArrayList();
        contentList = new ArrayList();
        imageLists = new ArrayList();
        anonymousFlags = new ArrayList();
        imageStatus = new HashMap();
        imageUrlMap = new HashMap();
        // photoLoader shows the picked local image paths in the slots, imageLoader shows the item
        // avatars.
        photoLoader = PhotoLoader.getInstance();//初始化图片加载器
        imageLoader = ImageLoader.getInstance();//初始化图片加载器
        // order_id may be absent, which leaves orderId null for both the info request and the
        // submission.
        orderId = getIntent().getStringExtra("order_id");
        Logger.debug(logTag, "order_id" + orderId);
        // Both flags default to false; is_from_confirm decides what onBackPressed does.
        isFromConfirm = getIntent().getBooleanExtra("is_from_confirm", false);
        isLogistic = getIntent().getBooleanExtra("is_logistic", false);
        serveList = new ArrayList();
        // The adapter starts over an empty serveList, so the list shows no rows until serveList is
        // filled and the adapter notified.
        adapter = new EvaluateAdapter();
        listView.setAdapter(adapter);
         /*=========================================获取评价需要的数据=======================================*/
        loadEvaluateInfo();

    }

    /**
     * 请求评价需要的数据
     */
    public void loadEvaluateInfo() {
         /*=========================================获取评价需要的数据=======================================*/
        evaluateRequest = new EvaluateRequest(new OrderInfoCallback(this));
        // Assumes a user is set on ClientApplication, since getUserInfo() is used without a check.
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();
        evaluateRequest.setContext(this);
        evaluateRequest.requestEvaluateInfo(userId, orderId, findViewById(R.id.loPSCTop));
    }

    /**
     * 做判断的,验证布局里面评价的是否为空,如果ContentNull返回true
     *
     * @param list
     * @return
     */
    public Boolean isContentEmpty(List list) {
        // Returns true at the first entry equal to ""; a null entry never matches, and an empty
        // list gives false. Example: ["good", ""] returns true at index 1.
        for (int i = 0; i < list.size(); i++) {
            Logger.debug(logTag, "IscontentNull" + i + ">>>" + list.get(i));
            if ("".equals(list.get(i))) {
                Logger.debug(logTag, "IscontentNull>>" + list.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * 做判断的,验证每个图片圈里面单元是否有图片,有就上传,没有就不上传
     *
     * @return
     */
    public Boolean hasImages() {
        // True as soon as any row's list has an entry; with no rows, or with every row empty, it
        // returns false.
        for (int i = 0; i < imageLists.size(); i++) {
            if (((List) imageLists.get(i)).size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传所有图片的集合
     */
    public void uploadImages() {
        //实际有效的要上传的图片的评论单元的总个数
        itemHasImageCount = imageLists.size();
        // First pass: start from the row count and subtract each empty row, and give each
        // non-empty row a map of index to "http". Example: [[a,b],[],[c]] gives itemHasImageCount
        // 2 and maps for rows 0 and 2 only.
        for (int i = 0; i < imageLists.size(); i++) {
            if (((List) imageLists.get(i)).size() == 0) {
                itemHasImageCount--;
            } else {
                HashMap temp = new HashMap();
                for (int j = 0; j < ((List) imageLists.get(i)).size(); j++) {
                    temp.put(j, "http");
                }
                imageUrlMap.put(i, temp);
            }
        }
        Logger.debug(logTag, "adapterImageList:" + imageLists.size() + "itemHasImage:" + itemHasImageCount);
        // Second pass: one EvaluateRequest per image, each with an ImageUploadCallback holding its
        // row i and index j so its result can be matched to that slot; [[a,b],[],[c]] sends three
        // uploads, and null paths are skipped.
        for (int i = 0; i < imageLists.size(); i++) {
            if (((List) imageLists.get(i)).size() > 0) {
                for (int j = 0; j < ((List) imageLists.get(i)).size(); j++) {
                    evaluateRequest = new EvaluateRequest(new ImageUploadCallback(this,i,j));
                    evaluateRequest.setContext(this);
                    Logger.debug(logTag, "adapterImageList.get(i).get(j):" + (String) ((List) imageLists.get(i)).get(j));
                    if (((List) imageLists.get(i)).get(j) != null) {
                        // The marker was just set to "http" in the first pass, so every non-null
                        // path is uploaded in this call.
                        if("http".equals((String)((HashMap) imageUrlMap.get(i)).get(j))){
                            evaluateRequest.uploadImage("4", (String) ((List) imageLists.get(i)).get(j));
                        }
                    }

                }
            }

        }


    }


    @Override
    public void initListener() {
        //发表评论的商城商品
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Coming from the confirm page, this opens Order instead of just closing;
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Order in the task, this
        // one included.
        if (isFromConfirm == true) {
            Intent intent = new Intent();
            intent.setClass(this, Order.class);
            intent.putExtra("is_from_pay", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isformMallOrder", "0");
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * 发表请求
     */
    final void submitEvaluate() {
        //发表评论
        evaluateRequest = new EvaluateRequest(new SubmitCallback(OrderMallEvaluate.this));
        // Assumes a user is set on ClientApplication, as in loadEvaluateInfo.
        String userId = ClientApplication.getInstance().getUserInfo().getUserId();
        evaluateRequest.setContext(this);
        // commentList.get(0) throws on an empty list, so at least one row must exist before
        // submitting.
        Logger.debug(logTag, ">>>>" + commentList.size() + "contentList:" + contentList.size() + "contentList:" + (String) commentList.get(0));
        // Ratings are sent from the three string fields; the bars' getStarNum values are not read
        // in this method.
        evaluateRequest.submitEvaluate(userId, orderId, contentList, commentList, ratingOne, ratingTwo, ratingThree, anonymousFlags, imageStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row adapter over serveList; getItem returns null and getItemId 0, so rows are identified
     * only by position.
     */
    class EvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes only from serveList; commentList and imageLists must be at least
            // as long, or getView fails on get(position).
            return serveList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * TargetApi covers the call to ImageView.setBackground(Drawable) in the three-image case,
         * which exists from API 16.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each call also
            // builds a fresh EditText with a fresh watcher and fresh listeners.
            ItemViewHolder holder = new ItemViewHolder();
            convertView = LayoutInflater.from(OrderMallEvaluate.this).inflate(R.layout.adapter_mall_evalute, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.com_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.com_name);
            holder.totalText = (TextView) convertView.findViewById(R.id.com_total);
            holder.numText = (TextView) convertView.findViewById(R.id.com_num);
            holder.commentEdit = (EditText) convertView.findViewById(R.id.com_content);
            holder.tipLayout = (LinearLayout) convertView.findViewById(R.id.order_txt_tishi);

            holder.imageLayout1 = (RelativeLayout) convertView.findViewById(R.id.adapter_evalute_rl1);
            holder.imageLayout2 = (RelativeLayout) convertView.findViewById(R.id.adapter_evalute_rl2);
            holder.imageLayout3 = (RelativeLayout) convertView.findViewById(R.id.adapter_evalute_rl3);
            holder.imageLayout4 = (RelativeLayout) convertView.findViewById(R.id.adapter_evalute_rl4);
            holder.imageLayout5 = (RelativeLayout) convertView.findViewById(R.id.adapter_evalute_rl5);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.adapter_evalute_iv1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.adapter_evalute_iv2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.adapter_evalute_iv3);
            holder.imageView4 = (ImageView) convertView.findViewById(R.id.adapter_evalute_iv4);
            holder.imageView5 = (ImageView) convertView.findViewById(R.id.adapter_evalute_iv5);
            holder.deleteButton1 = (ImageView) convertView.findViewById(R.id.adapter_evalute_del1);
            holder.deleteButton2 = (ImageView) convertView.findViewById(R.id.adapter_evalute_del2);
            holder.deleteButton3 = (ImageView) convertView.findViewById(R.id.adapter_evalute_del3);
            holder.deleteButton4 = (ImageView) convertView.findViewById(R.id.adapter_evalute_del4);
            holder.deleteButton5 = (ImageView) convertView.findViewById(R.id.adapter_evalute_del5);
            //给每个图片加载图片

            if (((ServeListBean) serveList.get(position)).getImg() != null && !((ServeListBean) serveList.get(position)).getImg().startsWith("http")) {
                // An image path not starting with "http" is prefixed with the shop's file host; a
                // null path or a full address goes to the loader unchanged.
                imageLoader.displayImage("http://src.shop.example/files" + ((ServeListBean) serveList.get(position)).getImg(), holder.avatar);
            } else {
                imageLoader.displayImage(((ServeListBean) serveList.get(position)).getImg(), holder.avatar);
            }
            holder.nameText.setText(((ServeListBean) serveList.get(position)).getName());
            holder.totalText.setText("￥" + ((ServeListBean) serveList.get(position)).getGoods_price());
            holder.numText.setText("x" + ((ServeListBean) serveList.get(position)).getGoods_nums());
            // The watcher is attached before setText, so restoring the saved comment runs the
            // filter and sets this row's tip layout to match the restored text.
            holder.commentEdit.addTextChangedListener(new CommentWatcher(holder.commentEdit, holder.tipLayout, position));
            holder.commentEdit.setText((String) commentList.get(position));
            // Each of the five slots gets its own listener that carries the row position.
            holder.imageLayout1.setOnClickListener(new AddImageClick1(this, position));
            holder.imageLayout2.setOnClickListener(new AddImageClick2(this, position));
            holder.imageLayout3.setOnClickListener(new AddImageClick3(this, position));
            holder.imageLayout4.setOnClickListener(new AddImageClick4(this, position));
            holder.imageLayout5.setOnClickListener(new AddImageClick5(this, position));
            Logger.debug(logTag,((List) imageLists.get(position)).size()+"??????");
            // Shows n photo slots with delete buttons and, while n is below five, one more slot
            // with the add image; the slots after it are hidden. Example: 2 images shows photos in
            // slots 1 and 2, the add image in slot 3, and hides slots 4 and 5. A count above five
            // matches no case and leaves the inflated layout unchanged.
            switch (((List) imageLists.get(position)).size()) {
                //图片的个数0~5位   (下标为0重要)
                case 0:
                    //自定义显示加号
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.GONE);

                    holder.imageLayout2.setVisibility(View.GONE);
                    holder.imageLayout3.setVisibility(View.GONE);
                    holder.imageLayout4.setVisibility(View.GONE);
                    holder.imageLayout5.setVisibility(View.GONE);

                    holder.imageView1.setImageResource(R.drawable.selector_btn_mall_getpho);
                    break;
                case 1:
                    //自定义显示加号
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.VISIBLE);

                    holder.imageLayout2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.deleteButton2.setVisibility(View.GONE);
                    holder.imageView2.setImageResource(R.drawable.selector_btn_mall_getpho);

                    holder.imageLayout3.setVisibility(View.GONE);
                    holder.imageLayout4.setVisibility(View.GONE);
                    holder.imageLayout5.setVisibility(View.GONE);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(0), holder.imageView1);
                    break;
                case 2:
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.VISIBLE);

                    holder.imageLayout2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.deleteButton2.setVisibility(View.VISIBLE);
                    Logger.debug(logTag,"adapterImageList:"+(String)((List) imageLists.get(position)).get(0) + ">" +(String)((List) imageLists.get(position)).get(1));
                    holder.imageLayout3.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.deleteButton3.setVisibility(View.GONE);
                    holder.imageView3.setImageResource(R.drawable.selector_btn_mall_getpho);

                    holder.imageLayout4.setVisibility(View.GONE);
                    holder.imageLayout5.setVisibility(View.GONE);

                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(0), holder.imageView1);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(1), holder.imageView2);

                    break;
                case 3:
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.VISIBLE);

                    holder.imageLayout2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.deleteButton2.setVisibility(View.VISIBLE);

                    holder.imageLayout3.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.deleteButton3.setVisibility(View.VISIBLE);

                    holder.imageLayout4.setVisibility(View.VISIBLE);
                    holder.imageView4.setVisibility(View.VISIBLE);
                    //加载加号图片
                    holder.imageView4.setImageResource(R.drawable.selector_btn_mall_getpho);
                    holder.deleteButton4.setVisibility(View.GONE);
                    holder.imageView4.setBackground(getResources().getDrawable(R.drawable.selector_btn_mall_getpho));

                    holder.imageLayout5.setVisibility(View.GONE);

                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(0), holder.imageView1);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(1), holder.imageView2);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(2), holder.imageView3);
                    break;
                case 4:
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.VISIBLE);

                    holder.imageLayout2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.deleteButton2.setVisibility(View.VISIBLE);

                    holder.imageLayout3.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.deleteButton3.setVisibility(View.VISIBLE);

                    holder.imageLayout4.setVisibility(View.VISIBLE);
                    holder.imageView4.setVisibility(View.VISIBLE);
                    holder.deleteButton4.setVisibility(View.VISIBLE);

                    holder.imageLayout5.setVisibility(View.VISIBLE);
                    holder.imageView5.setVisibility(View.VISIBLE);
                    //加载加号图片
                    holder.deleteButton5.setVisibility(View.GONE);
                    holder.imageView5.setImageResource(R.drawable.selector_btn_mall_getpho);

                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(0), holder.imageView1);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(1), holder.imageView2);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(2), holder.imageView3);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(3), holder.imageView4);
                    break;
                case 5:
                    holder.imageLayout1.setVisibility(View.VISIBLE);
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.deleteButton1.setVisibility(View.VISIBLE);

                    holder.imageLayout2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.deleteButton2.setVisibility(View.VISIBLE);

                    holder.imageLayout3.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.deleteButton3.setVisibility(View.VISIBLE);

                    holder.imageLayout4.setVisibility(View.VISIBLE);
                    holder.imageView4.setVisibility(View.VISIBLE);
                    holder.deleteButton4.setVisibility(View.VISIBLE);

                    holder.imageLayout5.setVisibility(View.VISIBLE);
                    holder.imageView5.setVisibility(View.VISIBLE);
                    holder.deleteButton5.setVisibility(View.VISIBLE);

                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(0), holder.imageView1);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(1), holder.imageView2);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(2), holder.imageView3);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(3), holder.imageView4);
                    photoLoader.displayImage((String) ((List) imageLists.get(position)).get(4), holder.imageView5);
                    break;

            }
            // Delete listeners are bound on every row, including buttons that are hidden.
            holder.deleteButton1.setOnClickListener(new DeleteImageClick1(this, position));
            holder.deleteButton2.setOnClickListener(new DeleteImageClick2(this, position));
            holder.deleteButton3.setOnClickListener(new DeleteImageClick3(this, position));
            holder.deleteButton4.setOnClickListener(new DeleteImageClick4(this, position));
            holder.deleteButton5.setOnClickListener(new DeleteImageClick5(this, position));
            return convertView;
        }

        /**
         * Plain holder of one row's views; it is built anew in each getView and is not kept on the
         * view.
         */
        class ItemViewHolder {
            private RoundedImageView avatar;
            private EditText commentEdit;
            private TextView nameText, totalText, numText;

            private RelativeLayout imageLayout1, imageLayout2, imageLayout3, imageLayout4, imageLayout5;
            private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, deleteButton1, deleteButton2, deleteButton3, deleteButton4, deleteButton5;
            private LinearLayout tipLayout;

        }

        /**
         * 3个回调,一个取消,一个照相机,一个相册
         *
         * @param position
         */
        public void showPhotoChooser(final int position, final int Index) {
            // 图片选择对话框
            actionSheet = new ActionSheetDialog(OrderMallEvaluate.this, 0, findViewById(R.id.mall_evalute_ll));
            // One Intent instance is shared by the camera and album listeners; only the album
            // listener receives Index.
            final Intent intent = new Intent();
            // 拍照
            actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera), new CameraOptionListener(this, position, intent), false);

            // 从相册中选择
            actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album), new AlbumOptionListener(this, position, intent, Index), false);

            // 取消
            actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle), new CancelOptionListener(this), true);

            actionSheet.show();
        }
    }

    /**
     * Replaced with a new dialog on each showPhotoChooser call.
     */
    ActionSheetDialog actionSheet;
    private PhotoLoader photoLoader;

    /**
     * 评论输入框输入监听
     */

    private class CommentWatcher implements TextWatcher {
        private EditText editText;
        private LinearLayout tipLayout;
        private int position;

        /**
         * Bound to one row's field, tip layout and position when getView builds the row.
         */
        public CommentWatcher(EditText editText, LinearLayout tipLayout, int position) {
            this.editText = editText;
            this.tipLayout = tipLayout;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Filters invalid characters, moves the cursor back by the number removed, caps the text
         * at 70 characters and writes the result back with setText. Example: 75 valid characters
         * with the cursor at 75 are cut to 70, the cursor is clamped to 70 and a toast is shown;
         * if the filter removes one character, a cursor at 10 moves to 9.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug(logTag, "et:" + position + "bf>>" + (String) commentList.get(position));
            // The flag is cleared before setText below, so the nested callback that setText
            // triggers returns without work; it is set again at the end.
            if (isTextChanging) {
                isTextChanging = false;
                String content = ChatEditText.filterInvalidChars(editText.getText().toString());
                int length = editText.getText().toString().length() - content.length();
                int index = editText.getSelectionStart() - length;
                // When the raw text is 70 or longer but filtering brings it below 70, the filtered
                // text is written back without truncation or toast.
                if (editText.getText().length() >= 70) {
                    if (content.length() >= 70) {
                        content = content.substring(0, 70);
                        index = index > content.length() ? content.length() : index;
                        ToastUtil.show(OrderMallEvaluate.this, getResources().getString(R.string.serve_evalute_input_max), Toast.LENGTH_LONG);
                    }
                    editText.setText(content);
                    editText.setSelection(index);
                } else {
                    editText.setText(content);
                    editText.setSelection(index);
                }
                Logger.debug(logTag, "et:" + position + ">>" + content);
                // An empty result stores "" for the row and shows the tip layout; any other result
                // hides it.
                if (content.length() != 0) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    commentList.set(position, "");
                    tipLayout.setVisibility(View.VISIBLE);
                }
                Logger.debug(logTag, "et:" + position + ">>" + (String) commentList.get(position));
                isTextChanging = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug(logTag, "nbierntgiertgnirg");
            // Copies each change into commentList, which getView uses to restore the row when it
            // is rebuilt.
            commentList.set(position, s.toString());
        }

    }

    /**
     * Handles only successful results with data: 401 adds one path and 402 a list of paths to the
     * row in currentPosition, while 1001 comes back from showImages and replaces the list of the
     * row given by "postionParent", 0 by default, with the returned picList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 401:
                    String pathkey = data.getStringExtra("getphoto.pathkey");
                    ((List) imageLists.get(currentPosition)).add(pathkey);
                    adapter.notifyDataSetChanged();
                    break;
                case 402:
                    ArrayList<String> pathkeys = data.getStringArrayListExtra("getphoto.pathkey");
                    // A null list for 402 leaves the row unchanged.
                    if (pathkeys != null) {
                        Logger.debug(logTag, pathkeys.size() + "adapterPostion" + currentPosition);
                        ((List) imageLists.get(currentPosition)).addAll(pathkeys);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1001:
                    //默认是0的
                    int parentPosition = data.getIntExtra("postionParent", 0);
                    // The keys "picList" and "postionParent" must keep the same spelling as the
                    // extras put in showImages.
                    ArrayList<String> img = data.getStringArrayListExtra("picList");
                    Logger.debug(logTag, "img:" + img.size());
                    ((List) imageLists.get(parentPosition)).clear();
                    ((List) imageLists.get(parentPosition)).addAll(img);
                    // notifyDataSetChanged rebuilds the rows, so getView redraws each row's slots
                    // for its new image count.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 装载点击放大的图片
     *
     * @param picList
     * @param picPosition
     */
    public void showImages(ArrayList<String> picList, int picPosition, int parentPosition) {
        // Opens ShowImagesPop on one row's pictures with deleting allowed; the result, request
        // code 1001, replaces that row's list in onActivityResult.
        Intent openPop = new Intent(this, ShowImagesPop.class);
        openPop.putExtra("picList", picList);
        openPop.putExtra("picPosition", picPosition);
        openPop.putExtra("postionParent", parentPosition);
        openPop.putExtra("isLoad", 1);
        openPop.putExtra("isDelete", true);
        startActivityForResult(openPop, 1001);
        overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }
}
