/*
 * Request builder on top of HttpRequester. Each public method packs its arguments into a new
 * HashMap of form fields and passes it to startPost with a fixed endpoint, the progress flag and a
 * view. Replies go to the ResponseListener given to the constructor, so that one listener receives
 * the result of every request sent through the instance. Registration, two kinds of login,
 * third-party login, two SMS requests, password setting and city setting are covered.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;

/**
 * 登录请求
 */
public class LoginRequest extends HttpRequester {
    public LoginRequest(ResponseListener listener) {
        super(listener);
    }

    //注册
    public void register(String mobile, String password,String verify, String didiNumber, View view, boolean showProgress) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("password", password);
        parameters.put("verify", verify);
        // didinumber is sent only when it is non-null and non-empty, so an empty string leaves the
        // field out.
        if (didiNumber != null && !"".equals(didiNumber)) {
            parameters.put("didinumber", didiNumber);
        }

        startPost("https://www.app.example/api4/user/reg", parameters, showProgress, view);
    }
    /**
     * 账号密码登录
     * @param mobile 电话
     * @param password 密码
     * @param view
     * @param showProgress
     */
    public void loginWithPassword(String mobile,String password,View view,boolean showProgress){
        // Both login methods post to the same login endpoint and differ only in sending password
        // or verify.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("password", password);
        startPost("https://www.app.example/api4/user/login", parameters, showProgress, view);
    }

    /**
     * 验证码登录
     * @param mobile     电话
     * @param verify     验证码
     * @param view
     * @param showProgress
     */
    public void loginWithVerifyCode(String mobile,String verify, View view, boolean showProgress) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("verify", verify);
        startPost("https://www.app.example/api4/user/login", parameters, showProgress, view);
    }

    //第三方登录
    public void openLogin(String openId, String type, String mobile, String verify, View view, boolean showProgress) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("openid", openId);
        parameters.put("type", type);
        // mobile and verify are optional: null leaves the key out, while an empty string is still
        // sent.
        if (mobile != null)
            parameters.put("mobile", mobile);
        if (verify != null)
            parameters.put("verify", verify);
        startPost("https://www.app.example/api4/user/openlogin", parameters, showProgress, view);//请求数据
    }

    //发送验证码
    public void sendSms(String mobile, String type, String isVoice, View view, boolean showProgress) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("type", type);
        // app is always "1" here; getVerifyCode posts the same fields plus captcha to the same
        // endpoint.
        parameters.put("app","1");
        parameters.put("isvoice", isVoice);
        startPost("https://www.app.example/api4/public/sms", parameters, showProgress, view);
    }
    //输入验证码后发送短信验证码
    public void getVerifyCode(String mobile, String type, String isVoice, String captcha, View view, boolean showProgress) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("type", type);
        parameters.put("app","1");
        parameters.put("isvoice", isVoice);
        parameters.put("captcha", captcha);
        startPost("https://www.app.example/api4/public/sms", parameters, showProgress, view);
    }
    //修改密码
    public void setPassword(String mobile,String password,String verify,View view,boolean showProgress){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("password", password);
        parameters.put("verify", verify);
        // Note the key is appid here and in setCity, not app as in the SMS calls.
        parameters.put("appid","1");
        startPost("https://www.app.example/api4/user/setpwd", parameters, showProgress, view);
    }
    //设置城市
    public void setCity(String id,String city,View view,boolean showProgress){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", id);
        parameters.put("appid", "1");
        parameters.put("city", city);
        startPost("https://www.app.example/api4/user/setCity", parameters, showProgress, view);
    }
}
