/*
 * Opens HotGoodsDetail for a tapped product row. It builds a javascript:set call holding the host
 * parameters, location, user id and the product's rid, then passes that call and a file url for
 * ProCenter.html under the app's files directory through the intent.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.Products;
import com.qualarel.didi.client.common.http.ApiConfig;

import java.io.File;

import org.json.JSONObject;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final HotGoods goods;

	GoodsItemClickListener(HotGoods hotGoods) {
		goods = hotGoods;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and size + 1 are the list's header and footer
		if ((position != 0) && (position != this.goods.goods.size() + 1)) {
			// position - 1 removes the header offset, so list position 1 reads goods index 0.
			String rid = ((Products) goods.goods.get(position - 1)).getRid();
			String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":"
					+ ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
					+ ClientApplication.getInstance().getLoginInfo().userId + ",\"rid\":" + ridValue(rid) + "}')";
			Intent intent = new Intent();
			intent.setClass(goods, HotGoodsDetail.class);
			intent.putExtra("title", R.string.hotgoods_diyouhui_title);
			intent.putExtra("url", "file://" + goods.getFilesDir().toString() + File.separator + "assets/combo/ProCenter.html");
			intent.putExtra("loadurl", loadUrl);
			goods.startActivity(intent);
		}
	}

	/**
	 * Turns a rid into a value for the single-quoted JSON string. Numeric rids such as "42" or
	 * "-7" go in bare, and null becomes the JSON null. Anything else is JSON-quoted and escaped
	 * again for the outer JavaScript string.
	 */
	private static String ridValue(String rid) {
		if (rid == null) {
			return "null";
		}
		if (rid.matches("-?\\d+")) {
			return rid;
		}
		String json = JSONObject.quote(rid);
		StringBuilder sb = new StringBuilder(json.length() + 16);
		// Backslashes are doubled so the JSON escapes survive the JavaScript parse, and single
		// quotes are escaped so they cannot end the outer literal.
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '%':
				sb.append("\\u0025");
				break;
			case '\u2028':
				sb.append("\\u2028");
				break;
			case '\u2029':
				sb.append("\\u2029");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}
}
