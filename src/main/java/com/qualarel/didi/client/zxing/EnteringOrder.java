/*
 * Screen where the user types or scans a shipment number, asks the server which carriers match it
 * and picks one, while also seeing and managing a list of followed shipments. At start, initView
 * shows a loading animation and, when a user id exists, runs EnteringOrderAsyncTask to fetch the
 * followed list; on success its onPostExecute appends the results to ExpressOrderList and
 * refreshes the list through updateOrderAdapter. The company row runs CompanyListAsyncTask with
 * the trimmed number and fills orderCompanyList. The chosen carrier lives in index,
 * selectOrderCompany and selectOrderCompanyCode, and the text watcher resets the selection
 * whenever the number changes. A long press deletes through a confirm dialog that reuses
 * EnteringOrderAsyncTask with extra keys, and onActivityResult handles the detail screen (request
 * 10) and the scanner (request 20).
 */
package com.qualarel.didi.client.zxing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.HttpClientUtil;
import com.qualarel.didi.client.didi.DiDiExpressDetail;
import com.qualarel.didi.client.didi.DiDiExpressDetailBean;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 手动录入订单信息
 */
public class EnteringOrder extends BaseActivity {

    private static final int MAX_LISTNUMBER = 10;

    /**
     * Name and code of the chosen carrier. The confirm button only finishes the screen when the
     * code is non-empty. The text watcher sets the code back to "" on every edit but leaves the
     * name as it was.
     */
    private String selectOrderCompany, selectOrderCompanyCode;

    /**
     * Application object used here for network checks, login info, the login token and the version
     * name sent with each request.
     */
    private ClientApplication application = ClientApplication.getApplication();

    private EditText editText_scan;                 // 订单EditText
    private LinearLayout company_list_layout;       // 公司列表
    private ListView com_listView ;
    private XListView xListView;                    // 订单列表
    private RelativeLayout entering_com;            // 公司
    private TextView entering_com_name;
    private ImageView ivEnteringCenLoading;         // 订单加载
    private Button button;
    /**
     * Holds only the initial list-loading task, which onBackPressed cancels; delete tasks started
     * from the dialog are local and are not stored here.
     */
    private EnteringOrderAsyncTask asyncTask;
    /**
     * Latest carrier lookup. The confirm button and the company row stay disabled from its start
     * until its onPostExecute runs.
     */
    private CompanyListAsyncTask companyListTask;

    /**
     * Followed shipments shown by EnteringListViewAdapter, which reads this list directly. The
     * click handlers skip row 0 and map row n to index n - 1, so list indexes and row positions
     * differ by one.
     */
    private List<ExpressOrderBean> ExpressOrderList;
    /**
     * Carriers for the current number. The text watcher empties it on every edit, and
     * CompanyListAsyncTask replaces its contents on success. While it has entries, tapping the
     * company row reopens the picker without a new request.
     */
    private ArrayList<OrderCompanyItem> orderCompanyList;
    private EnteringListViewAdapter adapter;
    private OrderCompanyAdapter comAdapter;

    // 长按item，选中item位置
    private int position;
    // 选中的下标
    private int index = -1;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_entering_order);
        xListView = (XListView) findViewById(R.id.xianview_scan_order);
        editText_scan = (EditText) findViewById(R.id.editText_scan);
        button = (Button) findViewById(R.id.btn_entering_order);

        ivEnteringCenLoading = (ImageView) findViewById(R.id.ivEnteringCenLoading);//订单列表数据加载刷新
        // The spinner starts at once and is only stopped by closeAttentionAnimation, which runs
        // when an EnteringOrderAsyncTask completes.
        android.view.animation.Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_loading_animation);
        ivEnteringCenLoading.startAnimation(hyperspaceJumpAnimation);

        com_listView = (ListView) findViewById(R.id.com_listView);
        company_list_layout = (LinearLayout) findViewById(R.id.company_list_layout);
        entering_com = (RelativeLayout) findViewById(R.id.entering_com);
        entering_com_name = (TextView) findViewById(R.id.entering_com_name);

        // Both lists are created once here and afterwards only changed in place, so each adapter
        // keeps reading the same instances.
        ExpressOrderList = new ArrayList<>();	//显示商品集合
        orderCompanyList = new ArrayList<>();	//对应公司列表

        // Title bar with a back action, the title, a scan icon and a second icon whose listener
        // does nothing.
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "发货信息", R.drawable.selector_qrcode_scan,
               new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**手机扫描二维码**/
                        startActivityForResult(new Intent(EnteringOrder.this, MipcaActivityCapture.class), 20);
                        // The picker is hidden right away, without the exit animation;
                        // onActivityResult later clears the number and, for a scan result, starts
                        // a new lookup.
                        company_list_layout.setVisibility(View.GONE);
                    }
                },
               R.drawable.selector_common_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        //加载已关注的订单列表
        if (!ClientApplication.getApplication().isNetworkAvailable()) {
            showToast(this, CommonTips.getNetworkErrorTip(), Toast.LENGTH_SHORT);
        } else {
            // The task object is created whenever the network is up, but it is only executed when
            // login info and a non-empty user id exist.
            asyncTask = new EnteringOrderAsyncTask();
            /**通过登录信息获取订单**/
            if(application.getLoginInfo()!=null&&!"".equals(application.getLoginInfo())&&application.getLoginInfo().getUserId()!=null&&!"".equals(application.getLoginInfo().getUserId())){
                // Only userid is put in the map; the missing enumber key is what makes
                // EnteringOrderAsyncTask fetch the whole list instead of deleting an entry.
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("userid", application.getLoginInfo().getUserId());
                asyncTask.execute(hashMap);
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Pull-to-refresh and load-more are off, so the list is loaded once at start and
        // afterwards only changed locally.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
    }

    /**
     * 按返回键时回调
     */
    @Override
    public void onBackPressed(){
        // The screen is finished first; then the list-loading task, if it is still running, is
        // cancelled with interruption, so AsyncTask calls onCancelled instead of onPostExecute.
        super.onBackPressed();
        if (asyncTask!=null){
            if (!asyncTask.isCancelled()){
                asyncTask.cancel(true);
            }
        }
    }

    @Override
    public void initEvent() {
        /**界面顶部的获取公司下拉列表**/
        entering_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases are checked in order: an empty trimmed number gives a toast; cached
                // carriers reopen the picker without a request; no network gives a toast;
                // otherwise a lookup starts. Both controls are disabled first, so no second lookup
                // or confirm can start until onPostExecute enables them again.
                if ("".equals(editText_scan.getText().toString().trim())){
                    showToast(EnteringOrder.this,getString(R.string.qingshuru_yundanhao),Toast.LENGTH_SHORT);
                }else if(!orderCompanyList.isEmpty()){
                    company_list_layout.setVisibility(View.VISIBLE);
                    company_list_layout.setAnimation(AnimationUtils.loadAnimation(EnteringOrder.this,
                            R.anim.company_list));
                    // comAdapter is non-null here, because orderCompanyList only gains entries in
                    // CompanyListAsyncTask.onPostExecute, which also creates the adapter.
                    com_listView.setAdapter(comAdapter);
                }else if (!ClientApplication.getApplication().isNetworkAvailable()) {
                    showToast(EnteringOrder.this, CommonTips.getNetworkErrorTip(), Toast.LENGTH_SHORT);
                } else{
                    button.setEnabled(false);
                    entering_com.setEnabled(false);
                    companyListTask = new CompanyListAsyncTask();
                    companyListTask.execute(editText_scan.getText().toString().trim());
                }
            }
        });

        // item点击监听
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is never an order, and rows past the list size are ignored. Any other row
                // n opens the detail screen for entry n - 1, with request code 10.
                if(position != 0){
                    if(position > ExpressOrderList.size()){
                        //备注页脚
                    }else{
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), DiDiExpressDetail.class);
                        i.putExtra("express_number", adapter.getItem(position -1).getNumber() );
                        i.putExtra("comcode", adapter.getItem(position -1).comcode);
                        startActivityForResult(i,10);
                    }
                }
            }
        });
        // item长按监听
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //删除关注的物流
                DialogForNewVersion(getString(R.string.is_quxiao_guanzhu_yundan),position);
                return true;
            }
        });
        // 点击确定
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check does not trim the text, so only a truly empty field is rejected here.
                // The result is set to RESULT_OK without putting any data in the result.
                if("".equals(editText_scan.getText().toString())){
                    showToast(EnteringOrder.this,getString(R.string.qingshuru_yundanhao),Toast.LENGTH_SHORT);
                }else if(selectOrderCompanyCode == null || "".equals(selectOrderCompanyCode)){
                        showToast(EnteringOrder.this,getString(R.string.qingxuanze_kuaidigongsi),Toast.LENGTH_SHORT);
                }else {
                    setResult(RESULT_OK );
                    finish();
                }
            }
        });

        // 公司列表选择
        com_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("bb", position + "");
                // index is set before notifyDataSetChanged so the redraw moves the marker to the
                // tapped row. setSelectOrderCompany then reads the item at that same index.
                index = position;
                if(comAdapter!=null){
                    comAdapter.notifyDataSetChanged();
                }
                setSelectOrderCompany();
                entering_com_name.setText(selectOrderCompany);
                entering_com_name.setTextColor(getResources().getColor(R.color.black));
                // Hides the picker with its exit animation once a carrier has been chosen.
                setCompanyListViewGone();
            }
        });

        // 选择前监听文本
        editText_scan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every edit, including setText called from code. The setText calls in
                // onActivityResult therefore also clear the selection and the carrier list, and
                // for a scan they do so before the new lookup starts.
                index = -1;
                entering_com_name.setText(getString(R.string.qingxuanze_kuaidigongsi));
                entering_com_name.setTextColor(getResources().getColor(R.color.entering_gray));
                selectOrderCompanyCode = "";
                // Emptying the carrier list means the next tap on the company row queries the
                // server again for the new number.
                orderCompanyList.clear();
                if(comAdapter!=null){
                    comAdapter.notifyDataSetChanged();
                }
                setCompanyListViewGone();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning result, even a cancelled one, clears the number and resets the company
        // label; through the text watcher this also drops the selection and the carrier list.
        super.onActivityResult(requestCode, resultCode, data);
        editText_scan.setText("");
        entering_com_name.setText(getString(R.string.qingxuanze_kuaidigongsi));
        entering_com_name.setTextColor(getResources().getColor(R.color.entering_gray));
        if(resultCode == RESULT_OK){
            /**快递详情返回处理**/
            if(requestCode == 10){
                // Detail screen result. The "express_add_or_cancel" extra "1" adds the shipment
                // unless an entry with the same number and comcode exists, and "0" removes
                // matching entries. Example: returning number A with comcode x and "1" while A/x
                // is already listed leaves the list unchanged.
                DiDiExpressDetailBean bean = (DiDiExpressDetailBean) data.getSerializableExtra("express_detail_callback");
                if(bean != null){
                    //添加或者取消关注
                    if("1".equals(data.getStringExtra("express_add_or_cancel"))){
                        ExpressOrderBean bean2 = new ExpressOrderBean();
                        bean2.setCompany(bean.getCom());
                        bean2.setNumber(bean.getNu());
                        bean2.setComcode(bean.getComcode());
                        for(int i = 0; i < ExpressOrderList.size(); i++){
                            ExpressOrderBean bean3 = ExpressOrderList.get(i);
                            if( bean3.getNumber().equals(bean.getNu()) && bean3.getComcode().equals(bean.getComcode()) ){
                                // Returning early also skips updateOrderAdapter, since the list
                                // did not change.
                                return; //含有关注
                            }
                        }
                        ExpressOrderList.add(bean2);
                    }else if( "0".equals(data.getStringExtra("express_add_or_cancel"))) {
                        for (int i = 0; i < ExpressOrderList.size(); i++) {
                            ExpressOrderBean bean3 = ExpressOrderList.get(i);
                            if (bean3.getNumber().equals(bean.getNu()) && bean3.getComcode().equals(bean.getComcode())) {
                                ExpressOrderList.remove(bean3);
                            }
                        }
                    }
                    // Runs after either branch, and also when the extra is neither "1" nor "0".
                    updateOrderAdapter();
                }
            }else if(requestCode == 20){
                /**手机扫描二维码**/
                String number = data.getStringExtra("express_number");
                // Scanner result. The scanned number is put in the field and a carrier lookup
                // starts at once, like a tap on the company row but without the network check.
                if(number != null){
                    editText_scan.setText(number);
                    button.setEnabled(false);
                    entering_com.setEnabled(false);
                    companyListTask = new CompanyListAsyncTask();
                    companyListTask.execute(editText_scan.getText().toString().trim());
                }
            }
        }
    }

    /**
     * 隐藏选中公司列表
     */
    private void setCompanyListViewGone(){
        // Does nothing unless the picker is visible. The exit animation is attached, and the
        // layout is set to GONE after a 300 ms delay posted on the main looper, giving the
        // animation time to play.
        if(company_list_layout.getVisibility() == View.VISIBLE){
            company_list_layout.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.company_list_out));
            com_listView.setAdapter(comAdapter);
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    company_list_layout.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * 更新订单列表的显示
     */
    private void updateOrderAdapter(){
        // The first call creates the adapter and attaches it to xListView. Later calls only notify
        // it, since it reads ExpressOrderList directly.
        if(adapter == null){
            adapter = new EnteringListViewAdapter();
            xListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新订单对应的公司列表显示
     */
    private void updateOrderCompanyAdapter(){
        if(comAdapter == null){
            comAdapter = new OrderCompanyAdapter();
            company_list_layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.company_list));
            com_listView.setAdapter(comAdapter);
        }else{
            comAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置订单对应快递公司
     */
    private void setSelectOrderCompany(){
        // When index is -1 the previous name and code are kept.
        if(index != -1){
            // The cast is needed because OrderCompanyAdapter.getItem returns Object; the list view
            // passes the position to that adapter.
            OrderCompanyItem item = (OrderCompanyItem) com_listView.getItemAtPosition(index);
            selectOrderCompany = item.orderCompanyName;
            selectOrderCompanyCode = item.orderCompanyCode;
        }
    }

    /**
     * 订单数据 Adapter
     */
    private class EnteringListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // getItem returns the bean itself; the click and delete handlers call it with the row
            // position minus one.
            return ExpressOrderList != null ? ExpressOrderList.size() : 0 ;
        }

        @Override
        public ExpressOrderBean getItem(int position) {
            return ExpressOrderList != null ? ExpressOrderList.get(position) : null ;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to reuse, and its TextViews are
            // cached in the view tag so recycled rows skip findViewById.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(EnteringOrder.this).inflate(R.layout.didi_express_order_item, null);
                holder.number = (TextView) convertView.findViewById(R.id.tvDEDNumber);
                holder.company = (TextView) convertView.findViewById(R.id.tvDEDCompany);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            ExpressOrderBean bean = ExpressOrderList.get(position);
            holder.number.setText(bean.number);
            holder.company.setText(bean.company);
            return convertView;
        }
    }

    /**订单数据 bean*/
    private class ExpressOrderBean{
        String number;
        String company;
        String comcode;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getComcode() {
            return comcode;
        }

        public void setComcode(String comcode) {
            this.comcode = comcode;
        }

    }

    /**
     * Used by EnteringListViewAdapter. Inside OrderCompanyAdapter its own nested ViewHolder
     * shadows this name.
     */
    private class ViewHolder {
        private TextView number;
        private TextView company;
    }

    /**订单对应公司列表数据Adapter**/
    private class OrderCompanyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return orderCompanyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty instead of indexing into it.
            return orderCompanyList.size() != 0 ? orderCompanyList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(EnteringOrder.this).inflate(R.layout.order_company_listview_item, null);
                holder.orderName = (TextView) convertView.findViewById(R.id.orderCompanyName);
                holder.orderSelect = (TextView) convertView.findViewById(R.id.orderCompanySelect);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            OrderCompanyItem orderCompany = orderCompanyList.get(position);
            holder.orderName.setText(orderCompany.orderCompanyName);
            // The marker follows the outer index field. INVISIBLE keeps its space in the layout,
            // unlike GONE.
            if(index == position){
                holder.orderSelect.setVisibility(View.VISIBLE);
            }else{
                holder.orderSelect.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder{
            TextView orderName; // 对应快递公司名称
            TextView orderSelect; // 循环item中的自定选择按钮
        }
    }

    /**
     * 订单对应公司bean
     */
    private class OrderCompanyItem {
        String orderCompanyCode; // 快递公司编码
        String orderCompanyName; // 快递公司名称
        boolean flags = false; // item中默认flags false 选中按钮使flags变为true
    }

    /**删除关注的物流**/
    private void DialogForNewVersion(String content,int position) {
        // The list index is stored before the dialog appears, so the delete task's onPostExecute
        // knows which entry to remove. The confirm button sends the user id, the shipment number
        // and the carrier code to the server.
        this.position = position - 1;
        new DialogForTwoButtonView(this, getString(R.string.quxiao_guanzhu), content, getString(R.string.didi_comm_confirm),
            new APopupWindow.onClickItemListener() {//确定
                @Override
                public void clickItem(View v) {
                    /*** 发送 userid enumber  comcode  通知服务器删除对应的物流信息 **/
                    if(application.getLoginInfo()!=null&&!"".equals(application.getLoginInfo())&&application.getLoginInfo().getUserId()!=null&&!"".equals(application.getLoginInfo().getUserId())){
                        // Having enumber in the map switches EnteringOrderAsyncTask from loading
                        // the list to deleting one entry.
                        HashMap<String,String> hashMap = new HashMap<String, String>();
                        hashMap.put("userid", application.getLoginInfo().getUserId());
                        hashMap.put("enumber" , adapter.getItem(position-1).getNumber());
                        hashMap.put("comcode" , adapter.getItem(position-1).getComcode());
                        // A fresh task is used each time and is not stored in asyncTask, so
                        // onBackPressed does not cancel it.
                        EnteringOrderAsyncTask orderAsyncTask = new EnteringOrderAsyncTask();
                        orderAsyncTask.execute(hashMap);
                    }
                }
            }, getString(R.string.cancel), new APopupWindow.onClickItemListener() {//取消
                @Override
                public void clickItem(View v) {
                }
            });
    }

    /**获取关注的物流列表或删除关注，并处理返回数据**/
    private class EnteringOrderAsyncTask extends AsyncTask<HashMap<String,String>,Void,String>{
        /**
         * hashMap is kept so onPostExecute can tell list mode from delete mode. loadedList is
         * filled on the background thread and merged into ExpressOrderList only on the UI thread.
         */
        String result = null;
        byte[] byt = null;
        HashMap<String,String> hashMap = null;
        List<ExpressOrderBean> loadedList = new ArrayList<>();
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            /**关闭加载动画**/
            closeAttentionAnimation();
            /** 刷新订单列表显示 **/
            if("ok".equals(result)){
                // On "ok", list mode appends the fetched entries, and delete mode removes the
                // entry at the outer position field. Any other result is shown as a toast: the
                // server's info text or the timeout tip.
                if(hashMap.get("enumber")==null){
                    ExpressOrderList.addAll(loadedList);
                }else{
                    ExpressOrderList.remove(position);
                }
                updateOrderAdapter();
            }else{
                showToast(EnteringOrder.this,result,Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            // Only the first map passed to execute is used.
            hashMap = params[0];
            try {
                // Without login info or a user id no request is sent, byt stays null, and the
                // method returns null.
                if(application.getLoginInfo()!=null&&!"".equals(application.getLoginInfo())&&application.getLoginInfo().getUserId()!=null&&!"".equals(application.getLoginInfo().getUserId())){
                    String logintoken = "";
                    try {
                        // A failure to encode the token is only logged, and the request is still
                        // sent.
                        logintoken = URLEncoder.encode(ClientApplication.getApplication().getLoginToken(), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Two GET forms: with enumber and comcode to delete one followed shipment, or
                    // without them to fetch the whole list. Both carry the version name and the
                    // encoded token.
                    if (hashMap.get("enumber")!=null){
                        byt = HttpClientUtil.httpGetBytes(
                                "http://203.0.113.10:9997/api4/user/express?userid=" + hashMap.get("userid")
                                + "&enumber=" + URLEncoder.encode(hashMap.get("enumber"), "utf-8") + "&comcode=" + URLEncoder.encode(String.valueOf(hashMap.get("comcode")), "utf-8") + "&ver=" + ClientApplication.getApplication().getVersionName() + "&logintoken=" +logintoken);
                    }else{
                        byt = HttpClientUtil.httpGetBytes("http://203.0.113.10:9997/api4/user/express?userid="+hashMap.get("userid")+"&ver=" +ClientApplication.getApplication().getVersionName()+"&logintoken="+logintoken);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or sending the request becomes the timeout tip,
                // shown later as a toast.
                return CommonTips.getNetworkTimeOutTip();
            }
            if(byt!=null){
                // The bytes are decoded with the platform default charset.
                result = new String(byt);
            }
            JSONObject jsonobj;
            try {
                if(result!=null){
                    jsonobj = new JSONObject(result);
                    // Status is compared as the string "1". In list mode each element of "data"
                    // must have company, enumber and comcode; in delete mode nothing is parsed.
                    // Both modes then report "ok", and any other status returns the server's info
                    // text.
                    if("1".equals(jsonobj.getString("status"))){
                        if(hashMap.get("enumber")==null){
                            JSONArray array = jsonobj.getJSONArray("data");
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                ExpressOrderBean bean = new ExpressOrderBean();
                                bean.setCompany(object.getString("company"));
                                bean.setNumber(object.getString("enumber"));
                                bean.setComcode(object.getString("comcode"));
                                loadedList.add(bean);
                            }
                        }
                        result = "ok";
                    }else{
                        return jsonobj.getString("info");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing field ends here and is reported as the timeout
                // tip.
                return CommonTips.getNetworkTimeOutTip();
            }
            return result;
        }
    }

    private void closeAttentionAnimation(){
        // The animation is cleared before hiding, so the running spinner animation stops as well.
        ivEnteringCenLoading.clearAnimation();
        ivEnteringCenLoading.setVisibility(View.GONE);
    }

    /** 判断不同编码识别成功的订单对应的公司列表获取异步任务**/
    private class CompanyListAsyncTask extends AsyncTask<String, Void, String>{
        /**
         * Filled on the background thread and copied into orderCompanyList in onPostExecute, and
         * only on "ok".
         */
        ArrayList<OrderCompanyItem> companyList = new ArrayList<>();
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both controls are enabled again for every outcome, not only on success.
            button.setEnabled(true);
            entering_com.setEnabled(true);
            // "empty" means the server answered but listed no carrier. With exactly one carrier it
            // is chosen at once and the picker stays hidden. With several, the picker opens with
            // its enter animation and a new adapter; index is left as the text watcher set it, so
            // no row is marked.
            if("empty".equals(result)){
                showToast(EnteringOrder.this,getString(R.string.wu_suoshugongsi),Toast.LENGTH_SHORT);
            }else if("ok".equals(result)){
                orderCompanyList.clear();
                orderCompanyList.addAll(companyList);
                if(orderCompanyList.size()==1){
                    comAdapter = new OrderCompanyAdapter();
                    com_listView.setAdapter(comAdapter);
                    OrderCompanyItem item = orderCompanyList.get(0);
                    selectOrderCompany = item.orderCompanyName;
                    selectOrderCompanyCode = item.orderCompanyCode;
                    entering_com_name.setText(selectOrderCompany);
                    entering_com_name.setTextColor(getResources().getColor(R.color.black));
                }else{
                    company_list_layout.setVisibility(View.VISIBLE);
                    comAdapter = new OrderCompanyAdapter();
                    company_list_layout.setAnimation(AnimationUtils.loadAnimation(EnteringOrder.this, R.anim.company_list));
                    com_listView.setAdapter(comAdapter);
                }
            }else{
                showToast(EnteringOrder.this,result,Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            byte[] byt = null;
            String output;
            try {
                // The request is only sent while the field is non-empty, but the number sent is
                // params[0]. With no request, byt stays null, and building the string below
                // throws; that lands in the catch and yields the timeout tip.
                if (editText_scan != null&& !"".equals(editText_scan.getText().toString().trim())) {
                    String logintoken = "";
                    try {
                        logintoken = URLEncoder.encode(ClientApplication.getApplication().getLoginToken(), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    byt = HttpClientUtil.httpGetBytes(
                            "http://203.0.113.10:9997/api4/public/expressauto?nu="+URLEncoder.encode(params[0], "utf-8")+"&ver="+ClientApplication.getApplication().getVersionName()+"&logintoken="+logintoken);
                }

                String result =  new String(byt);
                if(result!=null&&!"".equals(result)){
                    // Removes a leading U+FEFF byte-order mark, which JSONObject would otherwise
                    // fail to parse.
                    if(result.charAt(0)=='\ufeff'){
                        result = result.substring(1, result.length());
                    }
                }
                JSONObject jsonObject = new JSONObject(result);

                // 返回数据获取正常
                if(jsonObject.getInt("status") == 1){
                    JSONArray array = (JSONArray) jsonObject.get("data");
                    // 对应订单公司列表项不少于一项
                    if(array.length() >= 1) {
                        // The list is cleared only when the reply has at least one entry. Each
                        // entry must have companyname and code, or the whole lookup fails as a
                        // timeout tip.
                        companyList.clear();//先清除原先存储的数据
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) array.get(i);
                            String companyname = jsonObject2.getString("companyname");
                            String code = jsonObject2.getString("code");
                            OrderCompanyItem item = new OrderCompanyItem();
                            item.orderCompanyName = companyname;
                            item.orderCompanyCode = code;
                            companyList.add(item);
                        }
                    }
                    // Decides "ok" or "empty" for onPostExecute. Example: status 1 with an empty
                    // data array gives "empty" and a toast saying no carrier was found.
                    if(companyList.size() >= 1){
                        output = "ok";
                    }else{
                        output = "empty";
                    }
                }else{  //服务器返回错误
                    output = jsonObject.getString("info");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether from the network, a null reply or bad JSON, is turned into
                // the timeout tip string.
                output = CommonTips.getNetworkTimeOutTip();
            }
            return output;
        }
    }
}
