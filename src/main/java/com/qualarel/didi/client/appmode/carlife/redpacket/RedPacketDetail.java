/*
 * Shows the details of one red packet, loaded by the id passed in the launching Intent. initView
 * binds every view and hides the scroll area. initData reads the "id" and "get" extras, then posts
 * a LoadDetailRunnable through the activity's handler, so it depends on views bound in initView.
 * loadDetail and deleteRedPacket each build a new RedPacketApi into the shared `request` field,
 * and onDestroy cancels whichever one is stored last. The two nested adapters fill the same row
 * layout, one from ServiceBean items and one from Combo items. onDestroy cancels the request,
 * drops pending handler posts, releases images and nulls the view fields before calling super.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.Combo;
import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.appmode.carlife._beans.ServiceBean;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;

public class RedPacketDetail extends BaseActivity {

    /**
     * Log tag shared by the activity and both nested adapters.
     */
    static String TAG = RedPacketDetail.class.getSimpleName();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_red_packet_detail);// 设置layout
        // The title is reset to empty before it is passed to the title bar, so the bar shows no
        // text, only the close button and the right-hand image.
        title = "";
        // Both listeners receive this activity; the right-hand button uses the
        // selector_del_red_btn drawable.
        CommonTitleBar.addTitleWithImage(this, title,new FinishClickListener(this), R.drawable.selector_del_red_btn,new ShareOrDeleteClickListener(this));
        titleBar = findViewById(R.id.title_bar);//标题

        scrollView = (ScrollView) findViewById(R.id.sl);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        // The imgT view is hidden here and no field keeps a reference to it.
        findViewById(R.id.imgT).setVisibility(View.GONE);
        storeName = (TextView) findViewById(R.id.store_name);
        storeIcon = (CircleImageView) findViewById(R.id.icon);
        redbagYuan = (TextView) findViewById(R.id.redbag_yuan);

        titleText = (TextView) findViewById(R.id.title);
        getSuccessIcon = (ImageView) findViewById(R.id.get_success);
        expireTime = (TextView) findViewById(R.id.expire_time);
        pingIcon = (ImageView) findViewById(R.id.ping_ico);
        keIcon = (ImageView) findViewById(R.id.ke_ico);

        scanLayout = (RelativeLayout) findViewById(R.id.scan_rl);
        downImage = (ImageView) findViewById(R.id.img_dwon);
        listView = (ListViewForScrollView) findViewById(R.id.listview);

        useInstructionsLayout = (LinearLayout) findViewById(R.id.use_instructions);
        instructionsText = (TextView) findViewById(R.id.instructions_tv);
        useImageDown = (ImageView) findViewById(R.id.use_img_dwon);
        useLayout = (RelativeLayout) findViewById(R.id.use_rl);

        bottomLayout = (LinearLayout) findViewById(R.id.xianjinhongbao_ll_bottom);
        tipText = (TextView) findViewById(R.id.xianjinhongbao_tip);
        scanMoreText = (TextView) findViewById(R.id.scan_more);

        // Both expand arrows start with the "up" drawable, set in code rather than in the layout.
        downImage.setBackgroundResource(R.drawable.up);
        useImageDown.setBackgroundResource(R.drawable.up);

        // The whole scroll content starts hidden, so only the title bar is visible when initView
        // returns.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Static flag on GetRedCardDialog, set to true every time this page's data is initialised.
        GetRedCardDialog.needRefresh = true;
        // If the "id" extra is absent this becomes null, replacing the field's "" default.
        redPacketId = getIntent().getStringExtra("id");//需要获取的红包id
        Logger.logDebug(TAG, "红包id=" + redPacketId);
        // Defaults to false when the extra is missing, which takes the branch that hides the
        // success icon.
        boolean isSuccess = getIntent().getBooleanExtra("get", false);//true表示从领取成功则返回的
        if (isSuccess) {
            getSuccessIcon.setVisibility(View.VISIBLE);
            getSuccessIcon.setBackgroundResource(R.drawable.lqcg_ico);
        } else {
            getSuccessIcon.setVisibility(View.GONE);
        }
        // Loading is deferred by 5 ms through the handler rather than run inline. Because
        // onDestroy clears the handler's callbacks, a load that has not yet run is dropped if the
        // activity is destroyed first.
        handler.postDelayed(new LoadDetailRunnable(this),5);
    }

    @Override
    public void initListener() {
        scanLayout.setOnClickListener(new ExpandClickListener(this));
        useLayout.setOnClickListener(new ServiceExpandClickListener(this));
        scanMoreText.setOnClickListener(new ItemActionClickListener(this));
    }

    /**
     * Starts MerchantDetailWebView with the merchant id under the extra key "mid".
     */
    void openMerchantDetail(String id) {
        Intent intent = new Intent(this, MerchantDetailWebView.class);
        intent.putExtra("mid", id);
        startActivity(intent);
    }

    /**
     * The new RedPacketApi replaces `request`, and its callback is built with this activity and
     * the id. The user id is read through getUserInfo(), so that call must return a non-null
     * object or the chained call throws. titleBar and true go to getRedPacketDetailByUser as its
     * last two arguments.
     */
    final void loadDetail(String id) {
        request = new RedPacketApi(new RedPacketDetailCallback(this,id));//！注意，将当前活动传入，获取上下文
        request.setContext(this);
        request.setLoadingMessage(getString(R.string.loading));
        request.getRedPacketDetailByUser(ClientApplication.getInstance().getUserInfo().getUserId(), id, titleBar,true);
    }

    /**
     * This also overwrites `request`, so after a delete only the delete call can be cancelled from
     * onDestroy.
     */
    void deleteRedPacket(String id ){
        request = new RedPacketApi(new DeleteRedPacketCallback(this));//！注意，将当前活动传入，获取上下文
        request.setContext(this);
        request.setLoadingMessage("删除中");
        // Passes null where loadDetail passes titleBar.
        request.deleteRedPacketByUser(ClientApplication.getInstance().getUserInfo().getUserId(), id, null, true);
    }

    /**
     * Wraps the toast in a LoadStatusRunnable posted with runOnUiThread, so callers on any thread
     * may use it.
     */
    void showPrompt(String message, ToastUtil.ToastStyle style) {
        runOnUiThread(new LoadStatusRunnable(this,message,style));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shareHelper is closed on every pause, but only when it has been set.
        if (shareHelper != null) {
            shareHelper.close();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy is run");
        // The request is cancelled first, while the view fields it may touch are still set.
        if(request != null){
            Logger.logDebug(TAG, "request stop is run");
            request.cancel();//停止请求
        }
        // Drops every pending post on the handler, including a LoadDetailRunnable that has not yet
        // run, before the handler reference is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        scrollView.removeAllViews();
        scrollView = null;
        titleBar = null;
        // Each ImageView has both its background and its image released before the field is
        // nulled; container layouts are emptied with removeAllViews.
        releaseBackground(storeIcon);
        releaseImage(storeIcon);
        storeIcon = null;
        storeName = null;
        redbagYuan = null;
        titleText = null;
        releaseBackground(getSuccessIcon);
        releaseImage(getSuccessIcon);
        getSuccessIcon = null;
        expireTime = null;
        scanLayout.removeAllViews();
        scanLayout = null;
        releaseBackground(downImage);
        releaseImage(downImage);
        downImage = null;
        redBag = null;
        listView = null;
        releaseBackground(pingIcon);
        releaseImage(pingIcon);
        pingIcon = null;
        releaseBackground(keIcon);
        releaseImage(keIcon);
        keIcon = null;
        useInstructionsLayout.removeAllViews();
        useInstructionsLayout = null;
        instructionsText = null;
        releaseBackground(useImageDown);
        releaseImage(useImageDown);
        useImageDown = null;
        useLayout.removeAllViews();
        useLayout = null;
        bottomLayout.removeAllViews();
        bottomLayout = null;
        tipText = null;
        scanMoreText = null;
        config = null;
        title = null;
        redPacketId = null;
        // super.onDestroy runs last, after all fields are cleared.
        super.onDestroy();
    }

    /**
     * Elements of the raw ArrayList are cast to ServiceBean in getView, so a list holding any
     * other type throws ClassCastException when its row is drawn.
     */
    class ServiceAdapter extends BaseAdapter {
        private Context context;
        private ArrayList items;

        public ServiceAdapter(Context context, ArrayList items) {// 构造函数
            // items must be non-null here because toString() is called on it, even though getCount
            // also handles null.
            Logger.logDebug(TAG, "传给adapter值=" + items.toString());
            this.context = context;
            this.items = items;// 将数据集合初始化
        }

        @Override
        public int getCount() {// 获取数据集的长度
            // A null list counts as 0 rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {// 获取某个item对应的数据实体对象
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {// 获取某个item对应的id
            // Row ids are just positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 这里设置ListView中每个item的样式
            ServiceViewHolder holder;
            // Row views are reused: a new view stores its holder in its tag, and a recycled view
            // gets its holder back from the tag instead of calling findViewById again.
            if (convertView == null) { // 缓存无值
                holder = new ServiceViewHolder();
                convertView = View.inflate(context, R.layout.item_support_project_list, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.arrowText = (TextView) convertView.findViewById(R.id.right_img);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_support);
                convertView.setTag(holder);// 绑定ViewHolder对象
            } else {// 缓存有值
                holder = (ServiceViewHolder) convertView.getTag();
            }
            // The row text is the bean's getId() value, and the right-hand view is always hidden.
            holder.nameText.setText(((ServiceBean) items.get(position)).getId());
            holder.arrowText.setVisibility(View.GONE);
            // Each bind attaches a new EmptyClickListener built with this adapter.
            holder.rootLayout.setOnClickListener(new EmptyClickListener(this));
            return convertView;
        }

        class ServiceViewHolder {
            TextView nameText;
            TextView arrowText;
            RelativeLayout rootLayout;
        }
    }

    /**
     * Lists Combo items. isCost, stored as viewMode, only changes the button label for combos that
     * are on sale.
     */
    class ComboAdapter extends BaseAdapter {
        private boolean viewMode = false;
        private Context context;
        ArrayList combos;
        /**
         * Holds the enclosing activity instance, captured when the adapter is created.
         */
        RedPacketDetail activity = RedPacketDetail.this;

        public ComboAdapter(Context context, ArrayList items, boolean isCost) {// 构造函数
            Logger.logDebug(TAG, "传给adapter值=" + items.toString());
            this.context = context;
            this.combos = items;// 将数据集合初始化
            this.viewMode = isCost;
        }

        @Override
        public int getCount() {// 获取数据集的长度
            return combos == null ? 0 : combos.size();
        }

        @Override
        public Object getItem(int position) {// 获取某个item对应的数据实体对象
            return combos.get(position);
        }

        @Override
        public long getItemId(int position) {// 获取某个item对应的id
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 这里设置ListView中每个item的样式
            ComboViewHolder holder;
            if (convertView == null) { // 缓存无值
                holder = new ComboViewHolder();
                convertView = View.inflate(context, R.layout.item_support_project_list, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.actionText = (TextView) convertView.findViewById(R.id.right_img);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_support);
                convertView.setTag(holder);// 绑定ViewHolder对象
            } else {// 缓存有值
                holder = (ComboViewHolder) convertView.getTag();
            }
            holder.nameText.setText(((Combo) combos.get(position)).getName());
            // Only status "1" gets the red button. With viewMode true the label is "查看", otherwise
            // "前往使用". Any other status, including null, shows "已下架" with the invalid background.
            // For example, status "0" gives "已下架".
            if ("1".equals(((Combo) combos.get(position)).getStatus())) {
                holder.actionText.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
                if (viewMode) {
                    holder.actionText.setText("查看");
                } else {
                    holder.actionText.setText("前往使用");
                }
            } else {
                holder.actionText.setText("已下架");
                holder.actionText.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
            }
            // The listener gets this adapter and the row position, and a new one is created on
            // each bind.
            holder.rootLayout.setOnClickListener(new ComboDetailClickListener(this,position));
            return convertView;
        }

        class ComboViewHolder {
            TextView nameText;
            TextView actionText;
            RelativeLayout rootLayout;
        }
    }

    private String title = "";
    private RelativeLayout useLayout;
    /**
     * Shared ImageLoader singleton; onDestroy only drops this reference to it.
     */
    ImageLoader config = ImageLoader.getInstance();

    boolean isCancelled = false;
    boolean isLoaded = false;
    boolean hasData = false;

    /**
     * Defaults to "", but initData overwrites it with the Intent extra, which may be null.
     */
    String redPacketId = "";

    RedPacketApi request;
    RedBagBean redBag;
    ShareManager shareHelper;

    TextView scanMoreText;
    TextView expireTime;
    TextView titleText;
    TextView storeName;
    TextView tipText;
    TextView redbagYuan;
    TextView instructionsText;

    ImageView useImageDown;
    ImageView getSuccessIcon;

    ImageView titleIcon;
    ImageView downImage;
    ImageView pingIcon;
    ImageView keIcon;

    /**
     * Created when the activity object is constructed, so it exists before initView runs.
     */
    Handler handler = new RedPacketDetailHandler(this);

    LinearLayout useInstructionsLayout;

    LinearLayout bottomLayout;

    CircleImageView storeIcon;
    RelativeLayout scanLayout;
    ScrollView scrollView;
    ListViewForScrollView listView;
    private View titleBar;
}
