/*
 * Rewrites the JSON object embedded in a script with the current login token and wraps it as a
 * javascript:set(...) URL.
 */
package com.qualarel.didi.client.common;

import com.qualarel.didi.client.ClientApplication;

import org.json.JSONObject;

public class LoginTokenScriptBuilder {
	/**
	 * 用当前登录token替换脚本参数中的logintoken，生成javascript调用
	 */
	public static String buildLoginTokenScript(String script) {
		String scripts = "";

		try {
			// The object runs from the first { through the first }, so only a flat object parses;
			// any failure returns an empty string.
			JSONObject jsonObject = new JSONObject(script.substring(
					script.indexOf("{"), script.indexOf("}") + 1));
			jsonObject.remove("logintoken");
			jsonObject.accumulate("logintoken", ClientApplication.getInstance()
					.getLoginToken());
			scripts = "javascript:set('"
					+ jsonObject.toString().replace("'", "\\'") + "')";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scripts;
	}
}
