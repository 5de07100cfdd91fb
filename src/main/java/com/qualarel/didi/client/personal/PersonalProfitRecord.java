/*
 * Lists the member's gift earnings records in a pull-to-refresh XListView. The untyped records
 * list backs RecordAdapter. initData empties the list, attaches the adapter, allows pull refresh
 * but not load-more, hides the content layout, queues PayDoPayListener on the top bar and then
 * shows the empty hint. loadRecords starts a BalanceLoader for the current page and hands its
 * result to BalanceLoadCallback, while ProfitRecordRefreshListener receives the list's pull
 * events. updateEmptyView has to be called after records changes to keep the empty hint in step.
 */
package com.qualarel.didi.client.personal;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.purse.BalanceLoader;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** 我的礼品收益记录 */
public class PersonalProfitRecord extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.personal_profit_record_list);
		TitleBarHelper.initTitle(this, getResources().getString(R.string.personal_info_my_profit_record));
		topBar = findViewById(R.id.topBarLayout);
		contentLayout = (LinearLayout) findViewById(R.id.personal_profit_record_ll);
		emptyLayout = (LinearLayout) findViewById(R.id.personal_profit_record_list_bg);
		recordList = (XListView) findViewById(R.id.profit_record_list);
	}

	@Override
	public void initData() {
		// 初始化数据容器
		records = new ArrayList();
		recordAdapter = new RecordAdapter();
		recordList.setAdapter(recordAdapter);
		recordList.setPullRefreshEnable(true);
		recordList.setPullLoadEnable(false);
		recordList.setVerticalScrollBarEnabled(false);
		contentLayout.setVisibility(View.GONE);

		// View.post queues the runnable on the UI thread, so it runs after initData returns and
		// after updateEmptyView has already shown the hint.
		topBar.post(new PayDoPayListener(this));
		updateEmptyView();// 更新空数据提示
	}

	/** 更新当前页面的控件状态 */
	public void updateEmptyView() {
		// For example, zero records makes the hint VISIBLE and three records make it GONE.
		if (records.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	BalanceLoader recordTask;

	/**
	 * 查询收益记录
	 * 
	 * @param isAll 为true时将topBar传给查询任务
	 */
	private void loadRecords(boolean isAll) {
		recordTask = new BalanceLoader(new BalanceLoadCallback(this));
		recordTask.setActivity(this);

		if (isAll) {
			recordTask.requestRecords(page, topBar);
		} else {
			recordTask.requestRecords(page, null);
		}
	}

	@Override
	public void initListener() {
		recordList.setXListViewListener(new ProfitRecordRefreshListener(this));
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	XListView recordList;// 记录列表控件
	List records;// 记录数据
	RecordAdapter recordAdapter;// 记录列表适配器（内部类）
	String page = "0";// 页码
	private boolean isFirstPage = true;
	boolean loadingMore = false;
	private View topBar;
	LinearLayout contentLayout;// 内容布局
	private LinearLayout emptyLayout;// 空数据时提示信息

	/**
	 * The handler is a PayOrderLoadCallbackOne bound to this activity, created when the activity
	 * object is constructed.
	 */
	Handler handler = new PayOrderLoadCallbackOne(this);

	/** listview数据项 */
	class ProfitRecordItem {
		String amount;// 金额
		String time;// 时间
		String type;// 类型
		String remark;// 说明
		String note;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	/** ViewHolder类 */
	class RecordViewHolder {
		TextView amountView;// 金额
		TextView timeView;// 时间
		TextView typeView;// 类型
		TextView remarkView;// 说明
	}

	/** 记录列表适配器 */
	class RecordAdapter extends BaseAdapter {
		/**
		 * The adapter reads records directly, so notifyDataSetChanged is needed after the list
		 * changes.
		 */
		public int getCount() {
			return records.size();
		}

		public Object getItem(int p) {
			return records.get(p);
		}

		public long getItemId(int p) {
			return p;
		}

		/**
		 * Every entry in records must be a ProfitRecordItem, or the cast throws. A new row is
		 * inflated and its four text views are cached in a RecordViewHolder stored as the tag; a
		 * reused row takes its holder back from the tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ProfitRecordItem record = null;
			record = (ProfitRecordItem) records.get(position);
			RecordViewHolder holder;
			if (convertView == null) {
				holder = new RecordViewHolder();
				// Inflated with a null parent, so the item root's layout attributes are not
				// resolved against a parent here.
				convertView = LayoutInflater.from(PersonalProfitRecord.this)
						.inflate(
								R.layout.personal_profit_record_list_item,
								null);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.money);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.time);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.type);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.remake);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			// The resource string serves as the format pattern and the amount is its only
			// argument, so the amount appears where the pattern has its placeholder.
			String mati_got = getResources().getString(R.string.personal_mygrade_mati_num);
			holder.amountView.setText(String.format(mati_got + "", record.getAmount()));
			holder.timeView.setText(record.getTime());
			holder.typeView.setText(record.getType());
			holder.remarkView.setText(record.getRemark());
			return convertView;
		}
	}
}
