/*
 * Turns the demand-detail JSON into a StudyCarBean plus cause and comment lists stored on the
 * activity, then asks the activity to redraw. ResponseDispatcher posts it to the UI thread, so
 * DemandInfoBinder reads the fields it writes on that same thread.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.appmode.carlife._beans.StudyCarBean;
import com.qualarel.didi.client.appmode.carlife._beans.ValueHolder;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DemandInfoParser implements Runnable {
	final ResponseDispatcher dispatcher;
	final ResponseListener.Response response;

	DemandInfoParser(ResponseDispatcher dis, ResponseListener.Response res) {
		this.dispatcher = dis;
		this.response = res;
	}

	@Override
	public void run() {
		try {
			JSONObject o = new JSONObject(response.getJson());
			JsonWrapper responseJson = new JsonWrapper(o);
			// All detail fields, including the dcause and comment arrays, sit under the top-level
			// data object.
			JsonWrapper infoJson = new JsonWrapper(responseJson.getObject("data"));
			JSONArray causes = infoJson.getArray("dcause");
			JSONArray comment = infoJson.getArray("comment");

			StudyCarBean ret = new StudyCarBean();
			ret.setMid(infoJson.getString("mid"));
			ret.setMobile(infoJson.getString("mobile"));
			ret.setBusinessname(infoJson.getString("businessname"));
			ret.setAuth(infoJson.getString("auth"));

			ret.setCity(infoJson.getString("city"));
			ret.setAddress(infoJson.getString("address"));
			ret.setPhoto(infoJson.getString("photo"));
			ret.setFavorable(infoJson.getString("favorable"));
			ret.setDemandtime(infoJson.getString("demandtime"));
			ret.setReleasetime(infoJson.getString("releasetime"));
			ret.setDuration(infoJson.getString("duration"));
			ret.setGearsType(infoJson.getString("gears_type"));

			ret.setSubject(infoJson.getString("subject"));
			ret.setLocation(infoJson.getString("location"));
			ret.setBudget(infoJson.getString("budget"));
			ret.setUpdatetime(infoJson.getString("updatetime"));
			ret.setCarModel(infoJson.getString("car_model"));
			ret.setCommentTotal(infoJson.getString("comment_total"));
			ret.setOrderStatus(infoJson.getString("order_status"));
			ret.setOrdernumber(infoJson.getString("ordernumber"));
			ret.setStatus(infoJson.getString("status"));
			ret.setOrderId(infoJson.getString("order_id"));
			// Several bean slots hold fields with other names: contact gets latitude, remark gets
			// longitude, lastMessage gets validity, extraId gets pay_status and extraName gets
			// demand_status, which later drives updateStatusView.
			ret.setContact(infoJson.getString("latitude"));
			ret.setRemark(infoJson.getString("longitude"));
			ret.setLastMessage(infoJson.getString("validity"));
			ret.setExtraId(infoJson.getString("pay_status"));
			ret.setExtraName(infoJson.getString("demand_status"));
			// The list is cleared in place so repeated responses do not pile up duplicates; each
			// option's label is the cid and its value is the cause text.
			dispatcher.activity.causeList.clear();
			for (int n = 0; n < causes.length(); n++) {
				SelectOption item = new SelectOption();
				JsonWrapper sub = new JsonWrapper(causes.getJSONObject(n));
				item.label = sub.getString("cid");
				item.value = sub.getString("cause");
				dispatcher.activity.causeList.add(item);
			}

			// Unlike causeList, commentList is swapped for a new list on each response.
			dispatcher.activity.commentList = new ArrayList();
			for (int n = 0; n < comment.length(); n++) {
				ValueHolder item = new ValueHolder();
				JsonWrapper sub = new JsonWrapper(comment.getJSONObject(n));
				item.setValue3(sub.getString("comment_time"));
				item.setValue5(sub.getString("contents"));
				item.setValue7(sub.getString("feed_time"));
				item.setValue6(sub.getString("feedback"));
				item.setValue4(sub.getString("lasttime"));
				item.setValue1(sub.getString("nickname"));
				item.setValue2(sub.getString("photo"));
				item.setValue8(sub.getString("status"));
				dispatcher.activity.commentList.add(item);
			}
			// demand is assigned only after both lists are built, so when refreshUi's null check
			// passes the lists are already complete.
			dispatcher.activity.demand = ret;
			dispatcher.activity.refreshUi();

		} catch (JSONException e) {
			// A JSONException skips refreshUi, so the views keep what they showed before; the
			// error is only printed.
			e.printStackTrace();
		}
	}
}
