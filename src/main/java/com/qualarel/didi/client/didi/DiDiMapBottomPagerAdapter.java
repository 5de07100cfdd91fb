/*
 * Drives the bottom ViewPager of a waiting-grab map screen, with one page per MerchantDetailBean.
 * The merchants list and the parallel mids list are kept in the same order. updateAdapter either
 * replaces the whole list or updates one merchant by mid, then calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call makes the pager destroy its pages and build
 * them again through instantiateItem. instantiateItem fills each page from the bean and from the
 * host fragment's sid, isOneToOne, dingMid and demandid, and wires its click handlers. Those
 * handlers lead to set and collect, which store their DiDiOperateImpl in mOperate so that release
 * can stop it.
 */
package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.merchant.MerchantDetail;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.util.XMLPropertyReader;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.BackstageDialog;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.PopupWindowSelectPhoto;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.ArrayList;
import java.util.List;

public class DiDiMapBottomPagerAdapter extends PagerAdapter {

	/**
	 * Merchant ids in the same order as merchants. indexOf on this list locates a merchant for
	 * upserts and for the number shown on each page. It stays null until the first updateAdapter
	 * call.
	 */
	List<String> mids;

	/**
	 * Backing list for the pages. The list overload of updateAdapter swaps in the caller's list by
	 * reference, so later single-bean updates change that same list.
	 */
	List<MerchantDetailBean> merchants = new ArrayList<MerchantDetailBean>();

	/**
	 * Host fragment. Its fields are read both while a page is bound and later inside the click
	 * handlers.
	 */
	DiDiWaitingGrabMapFragment mMapFragment;

	Activity mContext;
	
	DiDiRequestInterface requestInterface = null;
	/**
	 * Holds the operation from the latest set or collect call. Each call replaces it, so release
	 * stops only the most recent one.
	 */
	DiDiOperate mOperate = null;

	/**
	 * The activity is taken from the fragment at construction, so the fragment must already be
	 * attached; otherwise getActivity returns null and inflation in instantiateItem cannot work.
	 */
	public DiDiMapBottomPagerAdapter(DiDiWaitingGrabMapFragment fg) {
		mContext = fg.getActivity();
		mMapFragment = fg;
	}

	/**
	 * The list must be non-null because it is iterated. mids is cleared and then refilled in list
	 * order, which keeps each id at the same index as its bean.
	 */
	public void updateAdapter(List<MerchantDetailBean> merchants) {
		if (mids == null) {
			mids = new ArrayList<String>();
		}
		mids.clear();
		this.merchants = merchants;
		for (MerchantDetailBean bean : merchants) {
			mids.add(bean.getMid());
		}
		notifyDataSetChanged();
	}

	/**
	 * Upsert by mid. For example, with mids [a, b], a bean with mid b gets index 1 and replaces
	 * merchants[1]. A bean with mid c gets -1 and is appended to both lists, so their indexes stay
	 * paired.
	 */
	public void updateAdapter(MerchantDetailBean merchant) {
		if (mids == null) {
			mids = new ArrayList<String>();
		}
		int index = mids.indexOf(merchant.getMid());
		if (index < 0) {
			merchants.add(merchant);
			mids.add(merchant.getMid());
		} else {
			merchants.set(index, merchant);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; pages only show changes made through it after the next
	 * notifyDataSetChanged.
	 */
	public List<MerchantDetailBean> getAdapterData() {
		return merchants;
	}

	/**
	 * The object passed in is the page view that instantiateItem returned as its key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return merchants == null ? 0 : merchants.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so each notifyDataSetChanged rebuilds all live pages,
		// which then show the new fixed and collected state.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater lf = mContext.getLayoutInflater();

		// The page is inflated with no parent and then added to the pager directly, so the pager
		// lays it out.
		lf = LayoutInflater.from(mContext);
		final View view = lf.inflate(R.layout.merchants_waiting_vp_item, null);
		((ViewPager) container).addView(view);

		// position must lie within merchants; the pager asks only for positions below getCount.
		final MerchantDetailBean bean = merchants.get(position);

		View relLayout = (View) view
				.findViewById(R.id.popupwindowbaimapfragment_Rel);
		View lin1Layout = (View) view
				.findViewById(R.id.popupwindowbaimapfragment_lin1);
		View lin2Layout = (View) view
				.findViewById(R.id.popupwindowbaimapfragment_lin2);
		View lin3Layout = (View) view
				.findViewById(R.id.popupwindowbaimapfragment_lin3);

		ImageView collectImage = (ImageView) view
				.findViewById(R.id.iv_waiting_vp_shoucang);
		TextView dingText = (TextView) view.findViewById(R.id.tv_waiting_vp_ding);

		ImageView dingImage = (ImageView) view.findViewById(R.id.iv_waiting_vp_ding);
		TextView serviceName = (TextView) view.findViewById(R.id.textView2);
		ImageView renzhengImage = (ImageView) view.findViewById(R.id.iv_waiting_vp_item_renzheng);

		TextView qiyeName = (TextView) view.findViewById(R.id.tv_waiting_vp_item_qiyename);
		TextView qiyeType = (TextView) view.findViewById(R.id.tv_waiting_vp_item_qiyetype);

		TextView serviceDistance = (TextView) view.findViewById(R.id.textView6);
		TextView serviceCollecte = (TextView) view.findViewById(R.id.textView10);

		TextView serviceAddress = (TextView) view.findViewById(R.id.tv_waithingbar_address);
		TextView didiNumber = (TextView) view.findViewById(R.id.tv_waitingbar_didinumber);
		TextView orderNumber = (TextView) view.findViewById(R.id.tv_waitingbar_ordernumber);

		didiNumber.setText(bean.getMid());
		orderNumber.setText("抢单：" + bean.getOrdernum() + "单");
		serviceName.setText(bean.getBusinessName());
		serviceAddress.setText(bean.getAddress());
		
		// Coordinates default to 0 when unknown. The user's point comes from the application's
		// location bean when one is set.
		double lat1 = 0;
		double lon1 = 0;
		double lat2 = 0;
		double lon2 = 0;
		if (ClientApplication.getLocationBean() != null) {
			lat1 = ClientApplication.getLocationBean().latitude;
			lon1 = ClientApplication.getLocationBean().longitude;
		}
		// Registered coordinates win when both are non-null; if either of them is empty, the
		// merchant point stays at 0. If either is null, latitude and longitude are used instead
		// and must hold numeric text for Double.valueOf.
		if (bean.getReglatitude() != null && bean.getReglongitude() != null) {
			if (!"".equals(bean.getReglongitude())
					&& !"".equals(bean.getReglatitude())) {
				lat2 = Double.valueOf(bean.getReglatitude());
				lon2 = Double.valueOf(bean.getReglongitude());
			}
		} else {
			lat2 = Double.valueOf(bean.getLatitude());
			lon2 = Double.valueOf(bean.getLongitude());
		}
		
		String distance = BaiduMapUtilByRacer.getDistanceWithUtil(lat1, lon1,
				lat2, lon2);
		serviceDistance.setText(distance);
		TextView serviceIndex = (TextView) view.findViewById(R.id.textView1);
		// The shown number is 1-based: a bean whose mid sits at mids index 0 shows "1.".
		int index = mids.indexOf(bean.getMid())+1;
		serviceIndex.setText(index+".");
		
		// 实名认证
		if (bean.getAuth() != null && bean.getAuth().equals("2")) {
			renzhengImage.setImageResource(R.drawable.guanfan);
		} else {
			renzhengImage.setImageResource(R.drawable.no_certification_ico_android);
		}
		
		
		// Only the exact value "1" selects the first label; null or any other value selects the
		// second.
		if ("1".equals(bean.getIsenterprise())) {
			qiyeType.setText(XMLPropertyReader.getString(R.string.publish_demand_qiye));
		} else {
			qiyeType.setText(XMLPropertyReader.getString(R.string.publish_demand_geren));
		}
		
		if ("2".equals(bean.getAuth())) {
			qiyeType.setTextColor(mContext.getResources().getColor(R.color.publish_hasrenzheng_textcolor));
		} else {
			qiyeType.setTextColor(mContext.getResources().getColor(R.color.publish_norenzheng_textcolor));
		}
		qiyeName.setText(bean.getCompany());
		
		// The collected flag chooses both the label and the icon.
		if (bean.isCollected()) {
			serviceCollecte.setText(XMLPropertyReader.getString(R.string.publish_demand_business_collected));
			collectImage.setImageResource(R.drawable.andoird_collect_ico_ok);
		} else {
			serviceCollecte.setText(XMLPropertyReader.getString(R.string.publish_demand_business_collect));
			collectImage.setImageResource(R.drawable.baimapsou);
		}

		// 0 is View.VISIBLE.
		view.findViewById(R.id.popupwindowbaimapfragment_lin).setVisibility(0);

		// For sid 23 or 24 the ding text is greyed out, and further down its area is hidden and
		// left without a handler. Otherwise, one-to-one mode hides it (8 is View.GONE), and
		// elsewhere only the page whose mid equals dingMid shows the fixed text and icon, so
		// dingMid must be non-null.
		if (String.valueOf(23).equals(mMapFragment.sid)
				|| String.valueOf(24).equals(mMapFragment.sid)) {
			dingText.setTextColor(XMLPropertyReader.getColor(R.color.common_unenable_color));
		} else {
			if (mMapFragment.isOneToOne) {
				view.findViewById(R.id.popupwindowbaimapfragment_lin2)
						.setVisibility(8); // 请求商家（定）
				view.findViewById(R.id.linear_waiting_vp_shuxian)
						.setVisibility(8);
			} else {
				if (mMapFragment.dingMid.equals(bean.getMid())) {
					dingText.setText(XMLPropertyReader
							.getString(R.string.publish_demand_dinged));
					dingImage.setImageResource(R.drawable.android_dianta_ico);
				} else {
					dingText.setText(XMLPropertyReader
							.getString(R.string.publish_demand_ding));
					dingImage.setImageResource(R.drawable.baimapta);
				}
			}
		}

		// Starts the detail screen through the fragment's activity with request code 0, so the
		// result is delivered to that activity.
		relLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mMapFragment.getActivity().getApplicationContext(), MerchantDetail.class);
				intent.putExtra("merchant_id", bean.getMid());
				intent.putExtra("is_one_to_one", mMapFragment.isOneToOne);
				intent.putExtra("did", mMapFragment.demandid);
				intent.putExtra("is_from_map", true);
				intent.putExtra("is_collect", bean.isCollected());
				intent.putExtra("sid", mMapFragment.sid);
				mMapFragment.getActivity().startActivityForResult(intent, 0);
			}
		});

		lin1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup offers chat and call actions plus cancel, and is anchored to the
				// bottom of the fragment's root group.
				PopupWindowSelectPhoto window = new PopupWindowSelectPhoto(mContext, 0, mMapFragment.getRootGroup());

				window.addItem(mContext.getString(R.string.publish_demand_online),
						new APopupWindow.onClickItemListener() {

							@Override
							public void clickItem(View view) {

								XmppIntentBean xmppBean = new XmppIntentBean();
								xmppBean.setIsOneToOne(mMapFragment.isOneToOne);
								xmppBean.setDemandId(mMapFragment.demandid);
								xmppBean.setUserName(bean.getBusinessName());
								xmppBean.setUserLogo(bean.getPhoto());
								// The chat JID is built from the mid, the fixed suffix and the
								// server name; for example, mid 1001 with server name host gives
								// 1001_2_dd@host.
								xmppBean.setUserJid(new StringBuilder(String.valueOf(bean.getMid())).append("_2_dd").append("@").append(XmppPropetity.getXmppServiceName(mContext)).toString());
								JumpUtil.callXmppChat(mContext, xmppBean,
										bean.getMobile(), mMapFragment.sid);
							}
						});

				window.addItem(mContext.getString(R.string.publish_demand_callphone),
						new APopupWindow.onClickItemListener() {

							@Override
							public void clickItem(View view) {
								// A null or empty mobile number shows a toast instead of dialing.
								String number = bean.getMobile();
								if (number != null && !"".equals(number)) {
									JumpUtil.callSystemPhone(mContext, number);
								} else {
									Toast.makeText(
											mContext,
											mContext.getString(R.string.publish_demand_callphone_nophone),
													Toast.LENGTH_SHORT)
											.show();
								}
							}
						});

				window.addCancelItem(mContext.getString(R.string.publish_demand_dingdialog_cancel),
						null);
				window.showAtLocation(mMapFragment.getRootGroup(),
						Gravity.BOTTOM, 0, 0);
			}
		});

		if (String.valueOf(23).equals(mMapFragment.sid)
				|| String.valueOf(24).equals(mMapFragment.sid)) {
			lin2Layout.setVisibility(View.GONE);
			view.findViewById(R.id.linear_waiting_vp_shuxian).setVisibility(
					View.GONE);
		} else {
			// When no merchant is fixed (dingMid is empty), a merchant whose auth is non-null and
			// not "2" first gets the notice dialog, while a null or "2" auth fixes it at once.
			// When another merchant is fixed, tapping a different one asks to switch, and tapping
			// the fixed one does nothing.
			lin2Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if ("".equals(mMapFragment.dingMid)) {
						if (bean.getAuth() != null
								&& !bean.getAuth().equals("2")) {
							showCerNoticeDialog(bean.getMid(), "", 0);
						} else {
							set(bean.getMid());
						}
					} else {
						if (bean.getMid().equals(mMapFragment.dingMid) || "".equals(mMapFragment.dingMid)
								|| bean.getMid().equals(mMapFragment.dingMid)) {
						} else {
							showDingDialog(mMapFragment.dingMid, bean.getMid(),
									bean.getAuth());
						}
					}
				}
			});
		}

		lin3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label is searched for inside the tapped area itself, not in the whole page.
				TextView collected = (TextView) arg0.findViewById(R.id.textView10);
				// Already collected merchants only get a toast; the others are collected with type
				// 0.
				if (bean.isCollected()) {
					mMapFragment.showToast(mContext, XMLPropertyReader
							.getString(R.string.publish_demand_business_hascollected),Toast.LENGTH_SHORT);
				} else {
					// 收藏
					collect(bean.getMid(), 0, collected);
				}
			}
		});

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * Sends a fix request for mid on the fragment's demand. On success it records mid as the
	 * fragment's dingMid and calls notifyDataSetChanged, which rebuilds the pages so their fix
	 * labels move to the new merchant. Both outcomes show the response info in a toast.
	 */
	private void set(final String mid) {// 设置定点商家

		mOperate = new DiDiOperateImpl(mContext,
				new OperateCallBack() {
					@Override
					public void onSuccessful(OperateCallBackBean bean) {
						mMapFragment.setDingMid(mid);
						// 更新适配器数据
						notifyDataSetChanged();
						Toast.makeText(mContext, "" + bean.getInfo(), Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(OperateCallBackBean bean) {
						Toast.makeText(mContext, "" + bean.getInfo(), Toast.LENGTH_SHORT)
								.show();
					}
				});
		mOperate.fix(mid, mMapFragment.demandid);
	}

	/**
	 * In the success callback, type 1 resets the label to the collect text and sets status 0; any
	 * other type sets the collected text and status 1 through updateCollectStatus. This class only
	 * passes 0.
	 */
	private void collect(final String mid, final int type, final TextView tv) {

		mOperate = new DiDiOperateImpl(mContext,
				new OperateCallBack() {

					@Override
					public void onSuccessful(OperateCallBackBean bean) {

						if (type == 1) { // 已经收藏
							// 成功后将当前收藏标识设置为0
							tv.setText(XMLPropertyReader
									.getString(R.string.publish_demand_business_collect));
							mMapFragment.updateCollectStatus(mid, 0);
						} else {
							// 成功后将当前收藏标识设置为1
							tv.setText(XMLPropertyReader
									.getString(R.string.publish_demand_business_collected));
							mMapFragment.updateCollectStatus(mid, 1);
						}
					}

					@Override
					public void onFailure(OperateCallBackBean bean) {
						// 失败后将当前收藏标识设置为1
						tv.setText(XMLPropertyReader
								.getString(R.string.publish_demand_business_collected));
						mMapFragment.updateCollectStatus(mid, 1);
						Toast.makeText(mContext, bean.getInfo(), Toast.LENGTH_SHORT).show();
					}
				});
		// The type is sent as text, for example 0 becomes "0".
		mOperate.collect(mid, "" + type);
	}

	/**
	 * dingType 0 fixes mid, and any other value fixes nextDingMid. The button roles are swapped:
	 * the OK slot shows the cancel text and does nothing, while the cancel slot shows the OK text
	 * and triggers set.
	 */
	private void showCerNoticeDialog(final String mid,
			final String nextDingMid, final int dingType) {
		BackstageDialog backstageDialog = new BackstageDialog(mContext);
		backstageDialog.setDialogContent(mContext.getString(R.string.publish_demand_dingdialog_notice_content));
		backstageDialog.setDialogTitle(mContext.getString(R.string.publish_demand_dingdialog_notice_title));
		backstageDialog.setDialogBgColor(mContext.getResources().getColor(R.color.publish_cerdialog_bgcolor));
		backstageDialog.setDialogTitleColor(mContext.getResources().getColor(R.color.publish_cerdialog_titlecolor));
		backstageDialog.setOnOkButtonText(mContext.getString(R.string.publish_demand_dingdialog_cancel),
				R.drawable.selector_tv_dialog_left_bg,
				mContext.getResources().getColor(R.color.gray));
		backstageDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		backstageDialog.setOnCancelButtonText(mContext.getString(R.string.publish_demand_dingdialog_ok),
				R.drawable.selector_middleblue_middlegreen_5_bg,
				mContext.getResources().getColor(R.color.white));
		backstageDialog.setOnCancelButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dingType == 0) { // 未定的
					set(mid);
				} else { // 定的
					set(nextDingMid);
				}
			}
		});
		backstageDialog.show();
	}

	/**
	 * Asks to move the fix from lastMid to mid. If the new merchant's auth is non-null and not
	 * "2", the notice dialog opens with dingType 1, so confirming it fixes mid; otherwise mid is
	 * fixed at once. The cancel action does nothing.
	 */
	private void showDingDialog(final String lastMid, final String mid,
			final String authStatus) {

		new DialogForTwoButtonView(mContext,
				mContext.getString(R.string.publish_demand_dingdialog_tip_title),
				mContext.getString(R.string.publish_demand_dingdialog_tip_content_sec),
				mContext.getString(R.string.publish_demand_dingdialog_ok), new APopupWindow.onClickItemListener() {
			@Override
			public void clickItem(View view) {
				if (authStatus != null && !authStatus.equals("2")) {
					showCerNoticeDialog(lastMid, mid, 1);
				} else {
					set(mid);
				}
			}
		}, mContext.getString(R.string.publish_demand_dingdialog_cancel),
				new APopupWindow.onClickItemListener() {
					@Override
					public void clickItem(View view) {
					}
				});
	}
	
	/**
	 * Stops and clears the held request and operation; each field is then null, so a second call
	 * does nothing.
	 */
	public void release() {
		if (requestInterface != null) {
			requestInterface.stop();
			requestInterface = null;
		}
		if (mOperate != null) {
			mOperate.stop();
			mOperate = null;
		}
	}

}
