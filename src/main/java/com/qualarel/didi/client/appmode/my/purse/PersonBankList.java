/*
 * Lists the user's bank cards. The title bar has a close button and an add button that opens
 * verification. initData hides the main layout and posts ReloadBankListTask 5 ms later through
 * BankListHandler. loadBankCards sends a PersonalRequest whose result goes to BankListCallback. A
 * static reloadOnResume flag makes onResume load again. The adapter shows each card's icon, bank
 * name, last four digits and a default marker.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.DebugLog;

import java.util.List;

public class PersonBankList extends BaseActivity {

	List<PersonBankCard> bankCards = null;

	PersonalRequest loadingDialog;

	// 列表显示全部银行卡
	ListView listView;

	// 银行卡列表头布局
	private View headerView;
	
	// 正常布局
	LinearLayout mainLayout;
	// 空布局
	LinearLayout emptyLayout;

	/**
	 * Static, so it is shared by every instance and can be set without a reference to this screen.
	 */
	public static boolean reloadOnResume = false;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	protected void onResume() {
		DebugLog.logDebug("PersonBankList", "reload=" + reloadOnResume);
		// The reload starts before super.onResume. The flag is cleared after it so each request
		// causes one reload.
		if(reloadOnResume) {
			loadBankCards();
			reloadOnResume = false;
		}
		super.onResume();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_person_bank_list);

		TitleBarHelper.addTitleWithImage(this, "我的银行卡", new FinishOnClickListener(this), R.drawable.selector_icon_addserviceitem, new OpenVerificationClickListener(this));

		listView = (ListView) findViewById(R.id.listView);
		headerView = findViewById(R.id.loPSCTop);
		mainLayout = (LinearLayout) findViewById(R.id.quanju_ll);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
	}

	@Override
	public void initData() {
		// The main layout is hidden until loading finishes. The 5 ms post defers the load until
		// after initData returns.
		mainLayout.setVisibility(View.GONE);
		handler.postDelayed(new ReloadBankListTask(this), 5L);
	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}

	/**
	 * Created as the activity is constructed, so it already exists when initData posts to it.
	 */
	Handler handler = new BankListHandler(this);

	// 加载银行卡
	public void loadBankCards() {
		// Each load makes a new request object and replaces the previous one. The header view is
		// passed to the request together with the flag.
		loadingDialog = new PersonalRequest(new BankListCallback(this));		
		loadingDialog.setActivity(this);
		
		loadingDialog.loadMyCards(headerView, true);
	}
	
	/**
	 * Adapter over a list of PersonBankCard. Each row's id is simply its position.
	 */
	class PersonBankListAdapter extends BaseAdapter {
		
		private ImageLoader imageLoader = ImageLoader.getInstance();
		
		private Context context;
		private List bankCards;
		
		public PersonBankListAdapter(Context context, List list) {
			this.context = context;
			this.bankCards = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return bankCards == null ? 0 : bankCards.size();
		}

		@Override
		public Object getItem(int position) {
			return bankCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BankCardHolder holder;
			// Rows are inflated once and then reused. The holder caches the four views so recycled
			// rows skip findViewById.
			if(convertView == null) {
				holder = new BankCardHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_bank_list, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.bank_icon);
				holder.bankNameView = (TextView) convertView.findViewById(R.id.bank_name);
				holder.cardNumView = (TextView) convertView.findViewById(R.id.bank_num);
				holder.defaultIcon = (ImageView) convertView.findViewById(R.id.isDefault);
				convertView.setTag(holder);
			}
			else {
				holder = (BankCardHolder) convertView.getTag();
			}
			
			// 显示银行卡图标
			if(((PersonBankCard)bankCards.get(position)).getBankIconUrl() != null && !"".equals(((PersonBankCard)bankCards.get(position)).getBankIconUrl())) {
				imageLoader.displayImage(((PersonBankCard)bankCards.get(position)).getBankIconUrl(), holder.iconView);
			}
			else {
				// Clearing the icon matters because a recycled row would otherwise keep the
				// previous card's icon.
				holder.iconView.setImageDrawable(null);
			}
			
			holder.bankNameView.setText(((PersonBankCard)bankCards.get(position)).getBankName());
			// Shows the last four characters, for example "尾号7890". Card numbers must be at least
			// four characters long.
			holder.cardNumView.setText("尾号" + ((PersonBankCard)bankCards.get(position)).getCardNumber().substring(((PersonBankCard)bankCards.get(position)).getCardNumber().length()-4));
			// 判断是否为默认银行卡
			if( "1".equals( ((PersonBankCard)bankCards.get(position)).getIsDefault() ) ) {
				// Only the string "1" marks the default card. Null or any other value hides the
				// marker, and both branches are needed for recycled rows.
				holder.defaultIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.defaultIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class BankCardHolder {
			ImageView iconView;
			TextView bankNameView;
			TextView cardNumView;
			ImageView defaultIcon;
		}
		
	}
	
	/**
	 * Holds one card's fields, all as strings. isDefault uses "1" for the default card.
	 */
	class PersonBankCard {

		private String cardId;
		private String bankCode;
		private String cardNumber;
		private String holderName;
		private String subBankName;
		private String isDefault;

		private String bankName;
		private String bankIconUrl;

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cid) {
			this.cardId = cid;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cn) {
			this.cardNumber = cn;
		}

		public String getHolderName() {
			return holderName;
		}

		public void setHolderName(String hn) {
			this.holderName = hn;
		}

		public String getSubBankName() {
			return subBankName;
		}

		public void setSubBankName(String subBank) {
			this.subBankName = subBank;
		}

		public String getIsDefault() {
			return isDefault;
		}

		public void setIsDefault(String isDef) {
			this.isDefault = isDef;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bn) {
			this.bankName = bn;
		}

		public String getBankIconUrl() {
			return bankIconUrl;
		}

		public void setBankIconUrl(String biu) {
			this.bankIconUrl = biu;
		}

		public void setBankCode(String bankCode) {
			this.bankCode = bankCode;
		}
	}

}
