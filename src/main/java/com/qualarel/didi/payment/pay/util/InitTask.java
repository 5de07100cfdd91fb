/*
 * Background task that fetches payment channel configuration and caches it in preferences.
 * doInBackground sends a GET to the host from PayConfig.resolveCnHost plus appv2/channels, with
 * the caller's parameters plus operator, updated and version. onPostExecute passes the response
 * map to handleResponse on the UI thread. For code 200 the nested result object is parsed and
 * savePayConfig stores the operator, the updated flag, the non-empty URL and amount fields, and
 * the payList. The updated value sent is 0 whenever the operator saved last time differs from the
 * current one.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitTask extends AsyncTask<HashMap, Void, HashMap> {

	static final String TAG = InitTask.class.getSimpleName();

	/**
	 * Weak reference so a pending task does not keep the Context alive; get() may return null once
	 * it is collected.
	 */
	private WeakReference<Context> contextRef;

	public InitTask(Context context) {
		super();
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	protected HashMap doInBackground(HashMap... params) {
		return this.requestPayChannels(params);
	}

	@Override
	protected void onPostExecute(HashMap result) {
		this.handleResponse(result);
	}

	protected HashMap requestPayChannels(HashMap... params) {
		// Only the first argument map is read, so execute must be given at least one.
		HashMap collectedParams = params[0];
		// resolveCnHost gets a new map of the entries, leaving collectedParams untouched for the
		// query.
		String urlBase = PayConfig.resolveCnHost(contextRef.get(),
				"payNewHost", new HashMap(collectedParams));
		StringBuilder sb = new StringBuilder();
		String path = "appv2/channels";
		// The path is appended with no separator, so urlBase is expected to end with one.
		sb.append(urlBase).append(path);
		Logger.debug("preLoadConfigInfo", "" + sb.toString());
		HashMap byParams = buildRequestParams(collectedParams);
		HashMap response = HttpRequest.get(contextRef.get(), sb.toString(),
				byParams);
		return response;
	}

	private HashMap buildRequestParams(HashMap queryParams) {
		HashMap requestParams = new HashMap();
		requestParams.putAll(queryParams);
		int localOperator = JsonUtil.getOperatorType(contextRef.get());
		Integer storeOperator = (Integer) JsonUtil.loadPreference(contextRef.get(),
				"operator", Integer.class);
		// If the current operator differs from the one savePayConfig stored, updated is sent as 0;
		// otherwise the stored flag is echoed, e.g. stored operator 2 and current 2 sends the
		// saved updated value.
		if (localOperator != storeOperator) {
			requestParams.put("updated", 0);
		} else {
			int updated = (Integer) JsonUtil.loadPreference(contextRef.get(),
					"updated", Integer.class);
			requestParams.put("updated", updated);
		}
		// operator and version overwrite any caller entries of the same name, since putAll ran
		// first.
		requestParams.put("operator", localOperator);
		requestParams.put("version", PayConfig.protocolVersion);

		return requestParams;
	}

	protected void handleResponse(HashMap result) {
		try {
			// Any failure is logged here; one midway through savePayConfig leaves the preferences
			// already written in place.
			JSONObject json = extractResult(result);
			savePayConfig(json);
		} catch (Exception e) {
			Logger.debug(TAG, "invalid response: " + result);
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	private JSONObject extractResult(HashMap result) throws JSONException {
		// A non-200 code throws IllegalStateException, which handleResponse catches.
		int code = (Integer) result.get("code");
		if (code == 200) {

		} else {
			throw new IllegalStateException();
		}
		// The body must hold a top-level object whose result field is itself the config object.
		JSONObject root = new JSONObject(result.get("result").toString());
		JSONObject resultJson = root.getJSONObject("result");

		return resultJson;
	}

	private void savePayConfig(JSONObject result) throws JSONException {
		// update local cache
		Context context = contextRef.get();
		Integer operator = JsonUtil.getOperatorType(contextRef.get());
		// cache these values any time.
		JsonUtil.savePreference(context, "operator", operator, Integer.class);
		try {
			// A missing updated defaults to 0; a non-numeric value is logged and the old stored
			// flag is kept.
			int updatedFlag = Integer
					.valueOf(result.optString("updated", "0"));
			JsonUtil.savePreference(context, "updated", updatedFlag, Integer.class);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "malformed response:" + result);
		}
		String[] keys = new String[] { "payMoney", "flash_url", "alipay_url",
				"union_url" };
		for (String k : keys) {
			String v = result.optString(k, null);
			// Only non-empty values are saved, so an absent field keeps its earlier cached value.
			if (!TextUtils.isEmpty(v)) {
				JsonUtil.savePreference(context, k, v, String.class);
			}
		}
		// save pay models for later use
		Logger.debug(TAG, "BConstant.PAY_LIST:\n" + result.getString("payList"));
		// payList is required: a missing key throws and is handled by handleResponse; an empty
		// array leaves stored pay models unchanged.
		JSONArray array = result.getJSONArray("payList");
		if (array.length() > 0) {
			ByPayApi.setPayModels(context, array);
		}
	}
}
