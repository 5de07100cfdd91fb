package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.personal.PersonalManagerAddr;
import com.qualarel.didi.client.tabhome.VolationOperation;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.view.DialogErrorShow;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript交互接口
 * 
 */
public class DiDiJsInterfaceImpl implements DiDiJsInterface {

    /**
     * Used both to build Intents and to start them; gotoInstaller casts it to Activity and
     * getRealNum casts it to DiDiIndex, so those two calls need the interface to be created with
     * such a context.
     */
    private Context mContext;
    private static final String TAG = "DiDiJsInterfaceImpl";
    
    public DiDiJsInterfaceImpl(Context context) {
        mContext = context;
    }
    
    /* (non-Javadoc)
     * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoMap(java.lang.String)
     */
    @Override
    @JavascriptInterface
    public void gotoMap(String jsonStr) {
    	// The location is only logged here; the sid 34 branch reads
    	// ClientApplication.getLocationBean() again to build its load string.
    	Debug.d(TAG, "loa:"+ClientApplication.getLocationBean().getLatitude());
    	Debug.d(TAG, "lon:"+ClientApplication.getLocationBean().getLongitude());
        try{
            if(jsonStr!=null){
                Log.d( "js","call releaseDemandHandler json:"+jsonStr);
                JSONObject json = new JSONObject(jsonStr);
                Intent i = new Intent();
                // sid is read as text, compared as an int in each branch, and later forwarded
                // unchanged as the "sid" extra.
                String sid = json.getString("sid");
                // Example: {"sid":"23","name":"x"} opens DiDiAroundBuyCar with extras sid "23" and
                // sname "x".
                if(23==Integer.valueOf(sid).intValue()){
                    i.setClass(mContext,DiDiAroundBuyCar.class);
                }  else if(24==Integer.valueOf(sid).intValue()){
                    i.setClass(mContext,DiDiAroundSellCar.class);
                } else if(8==Integer.valueOf(sid).intValue()){
                i.setClass(mContext,DiDiAroundBusiness.class);
                // The "child" array is turned back into JSON text for the "cartype" extra; if
                // "child" is absent, getJSONArray throws, the catch below runs, and no screen
                // opens.
                i.putExtra("cartype", json.getJSONArray("child").toString());
            }   else if (34 == Integer.valueOf(sid).intValue()) {
                    // The JSON is wrapped in single quotes so the page receives it as one
                    // JavaScript string argument to set().
                    String loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
                            + "\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
                    +ClientApplication.getLocationBean().getLatitude()+"}')";

                    Intent combo = new Intent();
                    combo.setClass(mContext, DiCombo.class);
                    combo.putExtra("title", "车贷");
                    combo.putExtra("url", "file://" + mContext.getFilesDir().toString() + File.separator
                            + "assets/CarLoan.html");
                    combo.putExtra("loadurl", loadUrl);
                    Debug.d(TAG, loadUrl);
                    mContext.startActivity(combo);
                    // 车贷页面已打开，不再启动未设置目标的Intent
                    return;
                }else{
                    // Any sid other than 23, 24, 8 or 34 falls back to DiDiAroundBusiness, without
                    // a "cartype" extra.
                    i.setClass(mContext,DiDiAroundBusiness.class);
                }
                i.putExtra("sid", sid);
                // A missing "name" key throws here, so the Intent is never started.
                i.putExtra("sname", json.getString("name"));
                mContext.startActivity(i);
                
            }
        }catch (JSONException e) {
            // A null jsonStr skips the whole body without logging.
            e.printStackTrace();
            Log.d( "js","call releaseDemandHandler exception:"+e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoCombo(java.lang.String)
     */
    @Override
    @JavascriptInterface
    public void gotoCombo(String jsonStr) {
        // "0" stays in place when parsing fails, so the combo page still opens with that id.
        String id = "0";
        Debug.d(TAG, id);
        try {
            JSONHelpUtil json = new JSONHelpUtil(new JSONObject(jsonStr));
            id = json.getString("id");
            Debug.d(TAG, id);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.d(TAG, id);
        // The id goes through toJsonLiteral so numeric ids stay bare numbers and anything else
        // becomes an escaped string, keeping both the inner JSON and the single-quoted JavaScript
        // argument well formed.
        String loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
                + "\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
        +ClientApplication.getLocationBean().getLatitude()+",\"id\":" + toJsonLiteral(id) + "}')";
        Intent combo = new Intent();
        combo.setClass(mContext, DiCombo.class);
        combo.putExtra("title", "嘀优惠");
        // The page is loaded from getFilesDir(), not from the APK assets, so the HTML must already
        // exist at that path.
        combo.putExtra("url", "file://" + mContext.getFilesDir().toString()
                + File.separator + "assets/combo/Pro.html");
        combo.putExtra("loadurl", loadUrl);
        Debug.d(TAG, id);
        Debug.d(TAG,loadUrl);
        mContext.startActivity(combo);
        
    }

    /* (non-Javadoc)
     * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoInstaller(int)
     */

	@Override
	@JavascriptInterface
    public void gotoInstaller(int id) {
    	Intent i = new Intent();
    	i.setClass(mContext,DiDiAroundCooperationBusiness.class);
    	i.putExtra("id", id);
        ((Activity)mContext).startActivityForResult(i, 0);
    }

    /* (non-Javadoc)
     * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoAddress(int)
     */

	@Override
	@JavascriptInterface
    public void gotoAddress(int user_id) {
        Intent i = new Intent();
        i.setClass(mContext, PersonalManagerAddr.class);
        // The id is passed as an int extra under "userid".
        i.putExtra("userid", user_id);
        mContext.startActivity(i);
    }
    
    /* (non-Javadoc)
     * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoRim(java.lang.String)
     */
	@Override
	@JavascriptInterface
    public void gotoRim(String jsonStr) {
	 Debug.d(TAG, "-------"+jsonStr);
        String id = "0";
        Debug.d(TAG, id);
        try {
            JSONHelpUtil json = new JSONHelpUtil(new JSONObject(jsonStr));
            // userid from the page is only logged; the load string below takes the user id from
            // the saved login info instead.
            String userid = json.getString("userid");
            Debug.d(TAG, "userid"+userid);
           
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.d(TAG, id);
        String loadUrl = "";
        // When no one is logged in, the page gets userid 0.
        if(!LoginJudge.hasLogined()){
        loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
                + "\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
        +ClientApplication.getLocationBean().getLatitude()+",\"userid\":0}')";
        }else{
            loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
                    + "\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
            +ClientApplication.getLocationBean().getLatitude()+",\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId+"}')";
        }
        Intent combo = new Intent();
        combo.setClass(mContext, DiCombo.class);
        combo.putExtra("title", "周边生活");
        combo.putExtra("url", "file://" + mContext.getFilesDir().toString()
                + File.separator + "assets/life.html");
        combo.putExtra("loadurl", loadUrl);
        Debug.d(TAG, id);
        Debug.d(TAG,loadUrl);
        mContext.startActivity(combo);
        
    
        
    }


	public void setCartNum(int num) {



	}

	public void gotoLogin() {

	}



	@JavascriptInterface
	@Override
	public void gotoNewcar(String jsonstr) {
		// If parsing fails, the empty string is passed as the "key" extra.
		String url = "";
		 JSONHelpUtil json;
		try {
			json = new JSONHelpUtil(new JSONObject(jsonstr));
			url = json.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent i = new Intent();
		i.setClass(mContext, DiDiZeroArea.class);
		i.putExtra("title", "零公里专区");
		i.putExtra("key", url);
		mContext.startActivity(i);
	}

	@JavascriptInterface
	@Override
	public void onJsStart(String jsonstr) {
		Debug.d(TAG, jsonstr);
	}

	@JavascriptInterface
	@Override
	public void onJsLoad(String jsonstr) {
		Debug.d(TAG, jsonstr);
		try {
			JSONHelpUtil jHelpUtil  = new JSONHelpUtil(new JSONObject(jsonstr));
			// status is compared as text, so only the exact value "-1" shows a dialog with "msg";
			// any other status is ignored.
			if("-1".equals(jHelpUtil.getString("status"))){
				showErrorDlg(mContext,jHelpUtil.getString("msg"));
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	@Override
	public void gotoOrder(String jsonstr) {
        Debug.d(TAG, "-------"+jsonstr);
        //未登陆则调用登陆页面
        if(!LoginJudge.hasLogined()){
        	// Only the login screen opens here; the order page is not opened afterwards, so the
        	// page must call gotoOrder again once the user has logged in.
        	JumpUtil.callLoginUi(mContext);
        }else{
        
        String id = "0";
        Debug.d(TAG, id);
        try {
            JSONHelpUtil json = new JSONHelpUtil(new JSONObject(jsonstr));
            id = json.getString("id");
            // The page's userid is only logged; the load string uses the id from the login info.
            String userid = json.getString("userid");
            Debug.d(TAG, "userid"+userid);
           
            Debug.d(TAG, id);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.d(TAG, id);
        String loadUrl ="";
        	// Example: with id "42" and user 7, the page receives set('{...,"userid":7,"id":42}').
        	loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
        			+ "\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
        			+ClientApplication.getLocationBean().getLatitude()+",\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId+",\"id\":" + toJsonLiteral(id) + "}')";
        
        Intent combo = new Intent();
        combo.setClass(mContext, DiCombo.class);
        combo.putExtra("title", "提交订单");
        combo.putExtra("url", "file://" + mContext.getFilesDir().toString()
                + File.separator + "assets/pay/order.html");
        combo.putExtra("loadurl", loadUrl);
    	Debug.d(TAG, id);
    	Debug.d(TAG,loadUrl);
        mContext.startActivity(combo);
        }
    }
	
	@JavascriptInterface
	@Override
	public void getRealNum(String jsonstr) {
		Debug.d(TAG, "num");
		try {
			JSONHelpUtil json = new JSONHelpUtil(new JSONObject(jsonstr));
			String num = json.getString("num");
			Debug.d(TAG, num);
			// 刷新未读消息数目UI
			((DiDiIndex)mContext).setUnReadNum(Integer.valueOf(num));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.qualarel.didi.client.didi.DiDiJsInterface#gotoViolate(java.lang.String)
	 */
	@JavascriptInterface
	@Override	
	public void gotoViolate(String jsonstr) {
		Debug.d("weizhanchaxun","----点击违章--");
		// The cached violation records are read before the login check, because every branch below
		// chooses its page by whether this text is non-empty.
		String words = new VolationOperation(mContext).fileIn(VolationOperation.VOLATIONNAME);
		if (LoginJudge.hasLogined()) {
			Debug.d(TAG,
					"ClientApplication.getApplication().getLoginInfo().getState():"
							+ ClientApplication.getApplication().getLoginInfo()
									.getState());
			// A state of "1" leads to the car-list pages without changing the login info; any
			// other state, null included, goes to the else branch.
			if (ClientApplication.getApplication().getLoginInfo().getState() != null
					&& "1".equals(ClientApplication.getApplication()
							.getLoginInfo().getState())) {
				if (words != null && !"".equals(words)) {
					Debug.d("weizhanchaxun","--state=1--words！=null--" + words);
					String personalUrl = "javascript:set('{\"host\":\""
							+ "http://203.0.113.10:9997/api4/"
							+ "\",\"ver\":\"1.6.1\",\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ",\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ ",\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + "}')";
					// Drops the last character of the cached text, so a cache such as {..},{..},
					// becomes a valid body for the data:[...] array.
					words = words.substring(0, words.length() - 1);
					// The user id is written unquoted in this branch; the state-not-1 branch below
					// writes it inside quotes.
					String loadUrl = "javascript:synchronous('{\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + ",\"data\":[" + words + "]}')";
					Intent combo = new Intent();
					combo.setClass(mContext, DiCombo.class);
					combo.putExtra("title", "违章提醒");
					combo.putExtra("url", "file://"
							+ mContext.getFilesDir().toString() + File.separator
							+ "assets/Foul/CarList.html");
					// Two scripts travel together: personalUrl carries set() with host and
					// location, and loadurl carries synchronous() with the cached records.
					combo.putExtra("personalUrl", personalUrl);
					combo.putExtra("loadurl", loadUrl);
					combo.putExtra("curr_is_carlist", true);
					// The cache file is deleted once its content has gone into the Intent, so the
					// same records are not sent again on the next call.
					new VolationOperation(mContext).deleteFile(VolationOperation.VOLATIONNAME);
					Debug.d(TAG, loadUrl);
					mContext.startActivity(combo);
				} else {
					Debug.d("weizhanchaxun","--state=1--words==null--");
					String loadUrl = "";
					// With no cached records, only set() is sent and the car list page loads its
					// own data.
					loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
							+ "\",\"ver\":\"1.6.1\",\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ",\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ ",\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + "}')";
					Intent combo = new Intent();
					combo.setClass(mContext, DiCombo.class);
					combo.putExtra("title", "违章提醒");
					combo.putExtra("url", "file://"
							+ mContext.getFilesDir().toString() + File.separator
							+ "assets/Foul/CarList.html");
					combo.putExtra("loadurl", loadUrl);
					combo.putExtra("curr_is_carlist", true);
					Debug.d(TAG, loadUrl);
					mContext.startActivity(combo);
				}
			} else {
				if (words != null && !"".equals(words)) {
					Debug.d("weizhanchaxun","--state!=1--words！=null--" + words);
					String personalUrl = "javascript:set('{\"host\":\""
							+ "http://203.0.113.10:9997/api4/"
							+ "\",\"ver\":\"1.6.1\",\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ",\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ ",\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + "}')";
					words = words.substring(0, words.length() - 1);
					String loadUrl = "javascript:synchronous('{\"userid\":\""
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + "\",\"data\":[" + words + "]}')";
					Intent combo = new Intent();
					combo.setClass(mContext, DiCombo.class);
					combo.putExtra("title", "违章提醒");
					combo.putExtra("url", "file://"
							+ mContext.getFilesDir().toString() + File.separator
							+ "assets/Foul/CarList.html");
					combo.putExtra("personalUrl", personalUrl);
					combo.putExtra("loadurl", loadUrl);
					combo.putExtra("curr_is_carlist", true);
					MemberModel memberModel = ClientApplication.getApplication()
							.getLoginInfo();
					// Marks the state as "1" and saves it, so later calls take the first branch.
					memberModel.setState("1");
					ClientApplication.getApplication().saveLoginInfo(memberModel);
					new VolationOperation(mContext).deleteFile(VolationOperation.VOLATIONNAME);
					Debug.d(TAG, loadUrl);
					mContext.startActivity(combo);
				} else {
					Debug.d("weizhanchaxun","--state!=1--words==null--");
					String loadUrl = "";
					loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
							+ "\",\"ver\":\"1.6.1\",\"longitude\":"
							+ ClientApplication.getLocationBean().getLongitude()
							+ ",\"latitude\":"
							+ ClientApplication.getLocationBean().getLatitude()
							+ ",\"userid\":"
							+ ClientApplication.getApplication().getLoginInfo()
									.getUserId() + "}')";
					Intent combo = new Intent();
					combo.setClass(mContext, DiCombo.class);
					// With no records and state not "1", the add-car page opens instead of the
					// list.
					combo.putExtra("title", "添加车辆");
					combo.putExtra("url", "file://"
							+ mContext.getFilesDir().toString() + File.separator
							+ "assets/Foul/AddCar.html");
					combo.putExtra("loadurl", loadUrl);
					Debug.d(TAG, loadUrl);
					mContext.startActivity(combo);

				}
			}
	} else {
		// 没登陆
		if (words != null && !"".equals(words)) {
			Debug.d("weizhanchaxun","--没登录--words！=null--" + words);
			// Same trimming as above; without a login the records are sent with userid 0.
			words = words.substring(0, words.length() - 1);
			Debug.d(TAG, "words:" + words);
			String personalUrl = "javascript:set('{\"host\":\""
					+ "http://203.0.113.10:9997/api4/" + "\",\"ver\":\"1.6.1\",\"longitude\":"
					+ ClientApplication.getLocationBean().getLongitude()
					+ ",\"latitude\":"
					+ ClientApplication.getLocationBean().getLatitude() + "}')";
			String loadUrl = "javascript:synchronous('{\"userid\":0,\"data\":["
					+ words + "]}')";
			Intent combo = new Intent();
			combo.setClass(mContext, DiCombo.class);
			combo.putExtra("title", "违章提醒");
			combo.putExtra("url", "file://"
					+ mContext.getFilesDir().toString() + File.separator
					+ "assets/Foul/CarList.html");
			Debug.d("weizhanchaxun","file://" + mContext.getFilesDir().toString()
					+ File.separator + "assets/Foul/CarList.html");
			combo.putExtra("loadurl", loadUrl);
			combo.putExtra("curr_is_carlist", true);
			Debug.d(TAG, personalUrl);
			Debug.d(TAG, loadUrl);
			mContext.startActivity(combo);

		} else {
			// 跳转到未添加车辆页面
			Debug.d("weizhanchaxun","--没登录--words==null--" + words);
			String loadUrl = "";
			// Without a login, the set() payload has no userid field at all.
			loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/"
					+ "\",\"ver\":\"1.6.1\",\"longitude\":"
					+ ClientApplication.getLocationBean().getLongitude()
					+ ",\"latitude\":"
					+ ClientApplication.getLocationBean().getLatitude() + "}')";
			Intent combo = new Intent();
			combo.setClass(mContext, DiCombo.class);
			combo.putExtra("title", "添加车辆");
			combo.putExtra("url", "file://"
					+ mContext.getFilesDir().toString() + File.separator
					+ "assets/Foul/AddCar.html");
			combo.putExtra("loadurl", loadUrl);
			Debug.d(TAG, loadUrl);
			mContext.startActivity(combo);
		}
	}
	}


	/* (non-Javadoc)
	 * @see com.qualarel.didi.client.didi.DiDiJsInterface#getState(java.lang.String)
	 */
	@JavascriptInterface
	@Override
	public void getState(String jsonstr) {
		Debug.d("weizhanchaxun","---获取  违章列表状态值----" + jsonstr);
		// A state of 0 is saved when parsing fails.
		int state = 0;
		Debug.d(TAG, "123456789");
		try {
			JSONHelpUtil json = new JSONHelpUtil(new JSONObject(jsonstr));
			state = json.getInt("state");
			Debug.d(TAG, "getstate" + state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MemberModel memberModel;
		memberModel = ClientApplication.getApplication().getLoginInfo();
		// Saved as text so that gotoViolate's comparison with "1" matches a state of 1 sent from
		// the page.
		memberModel.setState(String.valueOf(state));
		ClientApplication.getApplication().saveLoginInfo(memberModel);
	}
	
	/* (non-Javadoc)
	 * @see com.qualarel.didi.client.didi.DiDiJsInterface#send(java.lang.String)
	 */
	@JavascriptInterface
	@Override
	public void send(String jsonstr) {
		Debug.d("weizhangchaxun","----查询结果回调-"+jsonstr);
		try {
			JSONHelpUtil json  = new JSONHelpUtil(new JSONObject(jsonstr));
			// Whatever "msg" holds is shown in a dialog; the other fields of the payload are not
			// read.
			showErrorDlg(mContext,json.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
    private static String toJsonLiteral(String value) {
        if (value != null && value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        String quoted = JSONObject.quote(value);
        StringBuilder sb = new StringBuilder();
        for (char c : quoted.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * The dialog can be dismissed with Back or by touching outside it; it is shown on the given
     * context.
     */
    private void showErrorDlg(Context ct, String content) {
        DialogErrorShow errorShow = new DialogErrorShow(ct, content);
        errorShow.setCancelable(true);
        errorShow.setCanceledOnTouchOutside(true);
        errorShow.show();
    }
}
