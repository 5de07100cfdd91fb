/*
 * Shows the user's cars as list rows, each with a logo loaded in the background, brand and model,
 * a detail line, a default-car marker and a delete button. Tapping delete sends a "del" request
 * through PersonalRequestImpl. On an OK reply the car is removed locally, the whole list is
 * fetched again with lastid "0", and the ListView height is recomputed through
 * CarManagement.setListViewHeightBasedOnChildren. Both network callbacks switch to the UI thread
 * with runOnUiThread before they touch carList or the adapter. The carList passed in is changed in
 * place, so the owning activity sees the same changes.
 */
package com.qualarel.didi.client.personal;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.OnAsyncLoadImageListener;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarManagementAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to run callbacks on the UI thread and as the activity handed to each
	 * request.
	 */
	private CarManagement context;
	private List<SelectCarInfo> carList;
	/**
	 * Kept only so the list height can be recomputed after a delete or a reload.
	 */
	private ListView carLlistView;

	/**
	 * Shared instance from AsyncImageLoader.getInstance(); getView queues one logo task per bound
	 * row.
	 */
	AsyncImageLoader loader;

	public CarManagementAdapter(CarManagement context,
			List<SelectCarInfo> carList, ListView carLlistView) {
		this.context = context;
		this.carList = carList;
		this.carLlistView = carLlistView;
		loader = AsyncImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per new row and cached in a MyHolder tag, so a recycled
		// convertView only needs its data rebound.
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personal_carmanament_base_list_item, null);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.personal_carmanagement_list_image);
			holder.brandmode = (TextView) convertView
					.findViewById(R.id.personal_carmanagement_list_name);
			holder.detail = (TextView) convertView
					.findViewById(R.id.personal_carmanagement_list_text);
			holder.detele = (ImageView) convertView
					.findViewById(R.id.personal_carmanagement_list_cartype);
			holder.morenicon = (ImageView) convertView
					.findViewById(R.id.personal_moren_ico);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Reset to the launcher icon first so a recycled row does not keep the previous car's logo
		// while the new one loads.
		holder.logo.setImageResource(R.drawable.ic_launcher);
		// Held in a final local so the anonymous listener can set the bitmap when loading
		// finishes.
		final ImageView imaView = holder.logo;
		loader.addTask(carList.get(position).getLogo(), holder.logo,
				new OnAsyncLoadImageListener() {

					@Override
					public void onStartLoad() {

					}

					@Override
					public void onLoadFinished(Bitmap bitmap) {
						imaView.setImageBitmap(bitmap);

					}

					@Override
					public void onLoadFailed() {

					}
				});

		holder.brandmode
				.setText(carList.get(position).getBrandName() + " "
						+ carList.get(position).getModelName());
		holder.detail.setText(carList.get(position).getDetailName());
		holder.morenicon.setImageResource(R.drawable.moren_ico);

		// Visibility is set in both branches because a recycled row may still show the marker from
		// an earlier default car.
		if (carList.get(position).isChoose()) {
			holder.morenicon.setVisibility(View.VISIBLE);
		} else {
			holder.morenicon.setVisibility(View.GONE);
		}

		// 删除车辆
		holder.detele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The car is read from carList when the click happens, using the position captured
				// when the row was bound.
				SelectCarInfo carInfo = carList.get(position);
				requestDeleteCar(carInfo);
			}
		});

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift after a delete or a reload.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return carList == null ? 0 : carList.size();
	}

	class MyHolder {
		ImageView logo;
		TextView brandmode;
		TextView detail;
		ImageView detele;
		ImageView morenicon;
	}

	/**
	 * Sends the delete request with the car's brand, model, detail and record ids. Empty strings
	 * fill the other two arguments.
	 */
	private void requestDeleteCar(final SelectCarInfo carInfo) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {

					@Override
					public void onMsgReceiver(
							final ResponseObj receiveInfo) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								JSONObject obj;
								try {
									// If the reply body is not a JSON object, JSONException is
									// logged and the list is left unchanged.
									obj = new JSONObject(
											receiveInfo.getJsonStr());
									JSONHelpUtil helper = new JSONHelpUtil(obj);
									helper.getString("data");

									switch (receiveInfo.getMsgType()) {

									case OK:
										// Removing the row first updates the screen at once;
										// fetchData later replaces the whole list when its reply
										// arrives.
										carList.remove(carInfo);
										fetchData("0");
										notifyDataSetChanged();
										CarManagement
												.setListViewHeightBasedOnChildren(carLlistView);
										break;
									default:

										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
		request.setActivity(context);
		request.userCarForm("del", carInfo.getBrandId(), carInfo.getModelId(),
				carInfo.getDetailId(), "", carInfo.getId(), "");
	}

	/**
	 * Fetches the user's cars after lastid. On an OK reply it replaces carList's contents with one
	 * SelectCarInfo per element of the "data" array.
	 */
	private void fetchData(final String lastid) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {
					@Override
					public void onMsgReceiver(
							final ResponseObj receiveInfo) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject(
											receiveInfo.getJsonStr());
									switch (receiveInfo.getMsgType()) {
									case OK:
										JSONArray array = obj
												.getJSONArray("data");
										// The list is cleared only after "data" has been read as
										// an array, so a reply without it keeps the old rows.
										carList.clear();
										for (int i = 0; i < array.length(); i++) {
											JSONHelpUtil helper = new JSONHelpUtil(
													array.getJSONObject(i));
											SelectCarInfo selectcar = new SelectCarInfo();
											selectcar.setBrandName(helper
													.getString("brand"));
											selectcar.setModelName(helper
													.getString("model"));
											selectcar
													.setDetailName(helper
															.getString("deldetail"));
											selectcar
													.setLogo(helper
															.getString("logo"));
											selectcar
													.setBrandId(helper
															.getString("brandid"));
											selectcar
													.setModelId(helper
															.getString("modelid"));
											selectcar
													.setDetailId(helper
															.getString("detailid"));
											selectcar.setId(helper
													.getString("id"));
											// "0" clears the default flag and "1" sets it. Any
											// other value leaves the flag as the new SelectCarInfo
											// had it.
											if (helper.getString("isdefault")
													.equals("0")) {
												selectcar.setChoose(false);
											} else if (helper.getString(
													"isdefault").equals("1")) {
												selectcar.setChoose(true);
											}

											carList.add(selectcar);
										}
										notifyDataSetChanged();
										CarManagement
												.setListViewHeightBasedOnChildren(carLlistView);
										break;

									default:

										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

					}
				});
		request.setActivity(context);
		request.userCarList(lastid);
	}

}
