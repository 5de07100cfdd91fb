/*
 * Lets the user pick a service location by search. On open it shows the current located address
 * and a history list read from the comma-separated edit record in ClientApplication, with the
 * suggestion list hidden. initData and initListener use the views that initView binds, so initView
 * has to run first. Text typed into the search box passes through LengthLimitWatcher, which strips
 * emoji and caps the length at 50. showLoadingDialog and dismissLoadingDialog share one timer
 * task, so a search left waiting 30 seconds posts an error runnable to the UI thread; onDestroy
 * cancels the timer and stops or destroys the MapHelper location, POI search, geocoder and
 * suggestion services.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.common.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiDiAroundServiceLocation extends BaseActivity{
	   private static String TAG = "DiDiAroundServiceLocation";
	    String city;
	    private Double latitude;
	    private Double longitude;
	    private String lastInput = "";
	    private TextView currLocationView;                      // 当前定位地址view
	    private TextView commitView;                            // 搜索框旁边的提交view
	    EditText searchEdit;                            // 搜索框
	    private LinearLayout backLayout;                        // 回退layout
	    private LayoutInflater inflater;                         // 布局转成view
	    ListView historyList,addressListView;                             // 历史记录listview,地址列表listview
	    AddressAdapter addressAdapter;                          // 地址列表适配器
	    HistoryAdapter historyAdapter;                          // 历史记录列表适配

	    /**
	     * The single pending timeout; showLoadingDialog replaces it and dismissLoadingDialog
	     * cancels it, so at most one timeout is armed at a time.
	     */
	    private SearchTimeoutTask timeoutTask = null;

	    /**
	     * One Timer thread for the activity's lifetime; once onDestroy cancels it, java.util.Timer
	     * accepts no further tasks.
	     */
	    private Timer timer = new Timer();

	    String searchKeyword = "";

	    /**
	     * Raw list backing AddressAdapter; every read casts its elements to LocationBean.
	     */
	    List addressList = new ArrayList();                                   // 地址数据

	    String initialAddress;                                                 // 定位地址
	    LocationBean pendingAddress;

	    LoadingDialog loadingDialog;

	    RelativeLayout recordLayout, noInfoLayout;           // 历史记录layout

	    LengthLimitWatcher lengthWatcher;

	    int searchMode;
	    
	    Button clearButton; // 清除按钮
	    
	    int retryCount = 0;
	    
	    @Override
		public boolean isDebugEnabled() {
			return false;
		}
	    
	    @Override
		public void initView() {
	    	setContentView(R.layout.didiaddresslist);
            city = getIntent().getStringExtra("city");
            // Missing coordinates default to 0.
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            initialAddress = getIntent().getStringExtra("address");
            inflater = LayoutInflater.from(DiDiAroundServiceLocation.this);
            addressListView = (ListView) findViewById(R.id.xlistview_didi_address);
            addressListView.setVerticalScrollBarEnabled(false);
            backLayout = (LinearLayout) findViewById(R.id.back_didiaddress_linear);
            commitView = (TextView) findViewById(R.id.didiaddress_commit);
            searchEdit = (EditText) findViewById(R.id.didi_address_edittext);
            addressAdapter = new AddressAdapter();
            addressListView.setAdapter(addressAdapter);
            
            historyList = (ListView) findViewById(R.id.lv_edit_record);
            recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
            noInfoLayout = (RelativeLayout) findViewById(R.id.rl_noinfo);
            currLocationView = (TextView) findViewById(R.id.tv_currLocation);
            clearButton = (Button) findViewById(R.id.bt_clear);
            
            // Caps the search box at 50 characters; the watcher is attached in initListener.
            lengthWatcher = new LengthLimitWatcher(searchEdit, 50);
            
            // String concatenation turns a null addStr into the text "null".
            currLocationView.setText("" + ClientApplication.getInstance().getLocationInfo().addStr);
            Logger.logDebug(TAG, "历史记录" + getHistory().length);
            // The clear button is shown only when a non-empty history record exists.
            if (ClientApplication.getInstance().getEditRecord() != null && !"".equals(ClientApplication.getInstance().getEditRecord())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
	    }

	    @Override
	    public void initData() {
	    	Logger.logDebug("map", "get address intent str:" + getIntent().getStringExtra("location"));
            // Starts in history mode: the keyboard is hidden, the history list and its header are
            // visible, and the suggestion list is gone.
            hideKeyboard2(searchEdit);

            // init history record list
            historyList.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
            addressListView.setVisibility(View.GONE);
            // The adapter copies a snapshot of getHistory, so later changes to the record show
            // only if a new adapter is set.
            historyAdapter = new HistoryAdapter(getHistory());
            historyList.setAdapter(historyAdapter);
	    }
	    
	    /**
	     * 隐藏键盘
	     */
	    public void hideKeyboard2(EditText editText) { 
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	        // Hiding is attempted only while the input method manager reports itself active, using
	        // the given field's window token.
	        if (imm.isActive()) { 
	            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	        } 
	     } 

	    @Override
	    public void initListener() {
	    	clearButton.setOnClickListener(new AdapterResetClickListener(this));

	        backLayout.setOnClickListener(new DismissAndFinishClickListener(this));
	        
	        currLocationView.setOnClickListener(new ReturnResultClickListener(this));

	        commitView.setOnClickListener(new SearchClickListener(this));

	        addressListView.setOnItemClickListener(new ListItemClickListener(this));

	        searchEdit.setOnClickListener(new ShowListClickListener(this));

	        historyList.setOnItemClickListener(new SuggestionItemClickListener(this));
	        
	        searchEdit.addTextChangedListener(lengthWatcher);
	    }

	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
            timer.cancel();
            MapHelper.stopLocation();
            MapHelper.destroyPoiSearch();
            MapHelper.destroyGeoCoder();
            MapHelper.destroySuggestion();
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back dismisses a showing loading dialog and finishes the activity before the default
	        // key handling runs.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            if (loadingDialog != null && loadingDialog.isShowing()) {
	                loadingDialog.dismiss();
	            }
	            finish();
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	    /**
	     * An existing dialog is reused, so a new content string is ignored until
	     * dismissLoadingDialog clears the field. Each call cancels any armed timeout and schedules
	     * a fresh one 30000 ms out, so repeated calls restart the countdown.
	     */
	    void showLoadingDialog(String content){
	    	if (loadingDialog == null)
	    	{
	    		loadingDialog = new LoadingDialog(this, content);
	    	}
	    	loadingDialog.setCancelable(true);
	        loadingDialog.show();
	        if (timeoutTask != null) {
	            timeoutTask.cancel();
	        }
	        timeoutTask = new SearchTimeoutTask();
	        timer.schedule(timeoutTask, 30000L);
	    }

	    /**
	     * Nulling both fields lets the next showLoadingDialog build a dialog with its own text,
	     * and keeps a cancelled timeout from being reused.
	     */
	    final void dismissLoadingDialog(){
	    	if (loadingDialog != null) {
	            loadingDialog.dismiss();
	            loadingDialog = null;
	    	}
	    	if (timeoutTask != null) {
	            timeoutTask.cancel();
	            timeoutTask = null;
	        }
	    }

	    /**
	     * Rebuilds the record with item first, followed by every other stored entry in order, so
	     * the item moves to the front and its duplicates drop out. For example, "a,b,c" with item
	     * "b" becomes "b,a,c", and an item not yet stored is prepended: "x" gives "x,a,b,c". An
	     * empty record splits to one empty string, so "x" gives "x,", and HistoryAdapter later
	     * skips the empty entry.
	     */
	    final void removeHistory(String item) {
	        String[] temp = ClientApplication.getInstance().getEditRecord().split(",");

	        String rc = "" + item;

	        for (int i = 0; i < temp.length; i++) {
	            if (!item.equals(temp[i])) {
	                rc = rc + "," + temp[i];
	            }
	        }
	        ClientApplication.getInstance().saveEditRecord(rc);
	    }

	    /**
	     * Always returns an 8-slot array: entries past the eighth are dropped and unused slots
	     * stay null, which HistoryAdapter skips. For example, "a,b" gives "a", "b" and six nulls.
	     */
	    final String[] getHistory(){
	        String[] temp = ClientApplication.getInstance().getEditRecord().split(",");
	        String[] rc = new String[8];
	        for (int i = 0; i < temp.length; i++) {
	            if (i <= 7) {
	                rc[i] = temp[i];
	            }
	        }
	        return rc;
	    }

	    /**
	     * Only onTextChanged does any work; it rewrites the field itself, filtering emoji and
	     * truncating, and then restores the cursor.
	     */
	    class LengthLimitWatcher implements TextWatcher {
	    private boolean canHandle = true;
	    private int maxLength = 0;
	    private EditText editText;

	    public LengthLimitWatcher(EditText editText, int maxLength) {
	        this.editText = editText;
	        this.maxLength = maxLength;
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        Logger.logDebug(TAG, "------start:" + start + ";before:" + before + ";ss:" + s + ";count:" + count);
	        // setText 会再次回调本方法，处理期间跳过
	        if (canHandle) {
	            canHandle = false;
	            String text = editText.getText().toString();
	            String filtered = EmojiFilter.filter(text);
	            if (!text.equals(filtered)) {
	                // When the filter removed characters, the positions of the new input no longer
	                // line up, so count is zeroed to force the plain truncation path below.
	                count = 0;
	            }
	            int length = filtered.length();
	            if (filtered.length() > maxLength) {
	                Toast.makeText(DiDiAroundServiceLocation.this, "最多输入" + maxLength + "个字符", Toast.LENGTH_SHORT).show();
	                // Example with maxLength 50: with 48 characters present and 5 pasted at start
	                // 48, the length is 53. The deletion runs from 5-53+50+48 = 50 to 53, removing
	                // the last 3 pasted characters, and count becomes 2.
	                if (start <= maxLength && count > 0) {
	                    // 删除新输入中超出长度的部分
	                    filtered = new StringBuffer(filtered).delete(count - filtered.length() + maxLength + start, start + count).toString();
	                    count = count - length + maxLength;
	                } else {
	                    // An insertion starting past maxLength, or text changed by the filter, is cut by plain truncation.
	                    filtered = filtered.substring(0, maxLength);
	                }
	            }
	            // This setText re-enters onTextChanged; the nested call finds canHandle false and
	            // only resets it.
	            editText.setText(filtered);
	            if (before > 0) {
	                Logger.logDebug(TAG, "----sta:" + start + ";bef:" + before);
	                if (start - before + 1 >= 0) {
	                    editText.setSelection(start - before + 1);
	                } else {
	                    editText.setSelection(filtered.length());
	                }
	            }
	            // After an insert, the cursor lands at the end of the kept input, capped at
	            // maxLength (48+2 reaches 50 in the example above, giving 50); with no insert, it
	            // goes to start.
	            if (count > 0) {
	                if (start + count >= maxLength) {
	                    editText.setSelection(maxLength);
	                } else {
	                    editText.setSelection(start + count);
	                }
	            } else {
	                editText.setSelection(start);
	            }
	        }
	        // Reached on both the outer and the nested pass, so the guard is open again for the
	        // next edit.
	        canHandle = true;
	    }

	    @Override
	    public void afterTextChanged(Editable editable) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }
	}

	    /**
	     * Renders each LocationBean in addressList with its place name on the address line and the
	     * city joined to the street address on the city line.
	     */
	    class AddressAdapter extends BaseAdapter {
	    public AddressAdapter() {
	    }

	    public int getCount() {
	        return addressList.size();
	    }

	    public Object getItem(int i) {
	        return addressList.get(i);
	    }

	    public long getItemId(int i) {
	        return i;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup) {
	        AddressViewHolder holder;
	        if (view == null) {
	            holder = new AddressViewHolder();
	            view = inflater.inflate(R.layout.didi_address_item, null);
	            holder.cityText = (TextView) view.findViewById(R.id.didi_address_city);
	            holder.addressText = (TextView) view.findViewById(R.id.didi_address_text);
	            view.setTag(holder);
	        } else {
	            holder = (AddressViewHolder) view.getTag();
	        }
	        // Side effect of binding: initialAddress ends up holding the address of whichever row
	        // was bound last.
	        initialAddress = ((LocationBean) addressList.get(i)).getAddStr();

	        String cityAddress = ((LocationBean) addressList.get(i)).getCity() + ((LocationBean) addressList.get(i)).getAddStr();
	        holder.addressText.setText(((LocationBean) addressList.get(i)).getLocName());
	        holder.cityText.setText(cityAddress);
	        return view;
	    }

	    class AddressViewHolder {
	        private TextView addressText;
	        private TextView cityText;
	    }
	}

	    /**
	     * Copies only entries that are non-null, non-empty and not the literal "null", so
	     * getHistory's unused slots and blank records produce no rows; getItems exposes the live
	     * list.
	     */
	    class HistoryAdapter extends BaseAdapter {
	    ArrayList items = new ArrayList<Object>();

	    public HistoryAdapter(String[] data) {
	        addValidItems(data);
	    }

	    private void addValidItems(String[] data) {
	        for (int i = 0; i < data.length; i++) {
	            if (data[i] != null && !"".equals(data[i]) && !"null".equals(data[i])) {
	                items.add(data[i]);
	            }
	        }
	    }

	    public int getCount() {
	        return items.size();
	    }

	    public Object getItem(int i) {
	        return items.get(i);
	    }

	    public long getItemId(int i) {
	        return i;
	    }

	    public ArrayList getItems() {
	        return items;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup) {
	        HistoryViewHolder holder = null;
	        if (view == null) {
	            holder = new HistoryViewHolder();
	            view = View.inflate(DiDiAroundServiceLocation.this, R.layout.edit_record_item, null);
	            holder.titleText = (TextView) view.findViewById(R.id.tv_record_item);
	            view.setTag(holder);
	        } else {
	            holder = (HistoryViewHolder) view.getTag();
	        }
	        // Recycled rows reuse the holder kept in the view's tag instead of looking up the
	        // TextView again.
	        holder.titleText.setText("" + (String) items.get(i));
	        return view;
	    }

	    class HistoryViewHolder {
	        TextView titleText;
	    }
	}

	    /**
	     * Runs on the Timer's background thread, so it only hands ShowErrorRunnable to the UI
	     * thread; dismissLoadingDialog or a newer showLoadingDialog cancels it before it fires.
	     */
	    class SearchTimeoutTask extends TimerTask {
	    /**
	     * Explicit handle on the enclosing activity for code that is given this task.
	     */
	    final DiDiAroundServiceLocation activity = DiDiAroundServiceLocation.this;
	    public SearchTimeoutTask() {
	    }

	    public void run() {
	        runOnUiThread(new ShowErrorRunnable(this));
	    }
	}
}
