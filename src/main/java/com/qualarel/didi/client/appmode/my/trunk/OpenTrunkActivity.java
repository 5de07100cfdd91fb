/*
 * Shows the user's trunk screen with two modules, a linked trunk and a one-key shop trunk, each
 * with a selection checkbox, and keeps them in step with the server. initData creates the TrunkApi
 * helper, clears both checkboxes and calls loadTrunkStatus. applyTrunkStatus then turns the
 * returned status and trunk list into visibility, texts, checkbox state, the flags hasTrunk,
 * isTrunkLinked and needsShopSetup, and the two saved TrunkItem fields. The click handlers read
 * those flags to choose between editors, web views, login or the shop-status check. Each
 * successful server change made here triggers a reload. After the first pause, every onResume
 * clears the checkboxes and reloads.
 */
package com.qualarel.didi.client.appmode.my.trunk;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my._beans.TrunkResult;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.my.shopmanager.NoShopActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.NoticeDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾箱主界面
 */
public class OpenTrunkActivity extends BaseActivity {

    private static final String TAG = OpenTrunkActivity.class.getSimpleName();

    private LinearLayout openTrunkLayout; //尾箱模块
    private View titleBar;                //标题栏

    // 尾箱链接模块
    private LinearLayout trunkLinkLayout;        //尾箱链接Layout
    private LinearLayout trunkLinkCheckLayout;   //尾箱checkbox模块
    private ImageView trunkLinkCheckImage;
    private TextView trunkLinkCheckText;
    private TextView trunkLinkButton,trunkLinkTipText;

    // 一键开店模块
    private LinearLayout oneKeyLayout;            //一键开店Layout
    private LinearLayout oneKeyCheckLayout;       //一键开店checkbox模块
    private ImageView oneKeyCheckImage;
    private TextView oneKeyCheckText;
    private TextView oneKeyButton,oneKeyTipText;

    private ImageUploader shopStatusLoader;     //查询开店状态
    private TrunkApi trunkPresenter;            //尾箱处理类

    // 标志用户的尾箱状态
    private boolean hasTrunk = false;         //是否有一键开店尾箱
    /**
     * True when a type 1 trunk was loaded. It decides whether trunkLinkLayout opens the add screen
     * or the trunk's web page.
     */
    private boolean isTrunkLinked = false;    //尾箱是否已链接
    /**
     * Filled by applyTrunkStatus and null when no type 1 trunk was found. The handlers that read
     * it then do nothing.
     */
    private TrunkResult.TrunkItem linkedTrunk = null;  //保存已链接尾箱信息
    private TrunkResult.TrunkItem oneKeyTrunk = null;  //保存一键开店尾箱信息
    /**
     * False until the first onPause, so onResume reloads only when the user returns to this
     * screen. It is never cleared again, so each later resume reloads.
     */
    private boolean wasPaused = false;

    /**
     * True when the one-key trunk's shopStatus is anything other than "1". A one-key module click
     * then shows a NoticeDialog instead of calling checkShopStatus.
     */
    private boolean needsShopSetup = false;  //一键开店尾箱是否尚未开店

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_open_trunk);
        TitleBarHelper.initTitle(this, "");

        openTrunkLayout = (LinearLayout) findViewById(R.id.openTrunkLL);
        titleBar = findViewById(R.id.titleBar);
        // 尾箱链接模块
        trunkLinkLayout = (LinearLayout) findViewById(R.id.trunkLinkLL);
        trunkLinkCheckLayout = (LinearLayout) findViewById(R.id.trunkLinkCheckLL);
        trunkLinkCheckImage = (ImageView) findViewById(R.id.trunkLinkCheckImg);
        trunkLinkCheckText = (TextView) findViewById(R.id.trunkLinkCheckTxt);
        trunkLinkButton = (TextView) findViewById(R.id.trunkLinkBtn);
        trunkLinkTipText = (TextView) findViewById(R.id.trunkLinkTipTxt);
        // 一键开店模块
        oneKeyLayout = (LinearLayout) findViewById(R.id.trunkOneKeyLL);
        oneKeyCheckLayout = (LinearLayout) findViewById(R.id.trunkOneKeyCheckLL);
        oneKeyCheckImage = (ImageView) findViewById(R.id.trunkOneKeyCheckImg);
        oneKeyCheckText = (TextView) findViewById(R.id.trunkOneKeyCheckTxt);
        oneKeyButton = (TextView) findViewById(R.id.trunkOneKeyBtn);
        oneKeyTipText = (TextView) findViewById(R.id.trunkOneKeyTipTxt);

    }

    @Override
    public void initData() {

        // trunkPresenter must exist before loadTrunkStatus uses it. The checkboxes start cleared
        // until the response sets them.
        trunkPresenter = new TrunkApi(this);
        setTrunkLinkChecked(false);    //未选择尾箱链接
        setOneKeyChecked(false);       //未选择一键开店
        // This first load passes titleBar as the block view, while later reloads pass null.
        loadTrunkStatus(titleBar);    //获取用户状态
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(wasPaused){
            // Clears both checkboxes before reloading. applyTrunkStatus sets them again from the
            // fresh response.
            setTrunkLinkChecked(false);
            setOneKeyChecked(false);
            loadTrunkStatus(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void initListener() {

        // 尾箱链接
        trunkLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a linked trunk this opens TrunkLinkActivity with no extras. With one, it
                // opens the saved link in a web view, and does nothing if linkedTrunk is null.
                if (!isTrunkLinked) {
                    startActivity(new Intent(OpenTrunkActivity.this, TrunkLinkActivity.class));
                } else {
                    if (linkedTrunk != null) {
                        Intent intent = new Intent(OpenTrunkActivity.this, CommonWebview.class);
                        intent.putExtra("url", linkedTrunk.getLink());
                        startActivity(intent);
                    }
                }
            }
        });
        trunkLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When linked, this opens TrunkLinkActivity with the trunk's name, link and id as
                // extras. Otherwise it opens with no extras.
                if (isTrunkLinked) {
                    if (linkedTrunk != null) {
                        Intent intent = new Intent(OpenTrunkActivity.this, TrunkLinkActivity.class);
                        intent.putExtra("trunkName", linkedTrunk.getName());
                        intent.putExtra("trunkLink", linkedTrunk.getLink());
                        intent.putExtra("id", linkedTrunk.getId());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(OpenTrunkActivity.this, TrunkLinkActivity.class));
                }
            }
        });
        trunkLinkCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unselected checkbox sends a request, so clicking a selected one changes
                // nothing. The trunk id goes to submitTrunkLink, whose reload then sets the
                // checkbox from the server.
                if (!trunkLinkCheckImage.isSelected()) {
                    if (linkedTrunk != null) {
                        submitTrunkLink(linkedTrunk.getId());
                    }
                }
            }
        });

        // 一键开店
        oneKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a one-key trunk, a logged-in user whose shop is set up goes to
                // checkShopStatus, and one whose shop is not set up sees a NoticeDialog. A
                // logged-out user goes to login. Without a one-key trunk the click calls
                // unlinkTrunk, which sends type 0 and reloads.
                if (hasTrunk) {
                    if (LoginHelper.isLogin()) {
                        if(!needsShopSetup){
                            checkShopStatus();
                        }else{
                            new NoticeDialog(OpenTrunkActivity.this).show();
                        }
                    } else {
                        LoginNavigator.toLogin(OpenTrunkActivity.this);
                    }
                } else {
                    unlinkTrunk();
                }
            }
        });
        oneKeyCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the linked checkbox, but for oneKeyTrunk. When needsShopSetup forced
                // the image unselected, a click still submits the one-key trunk.
                if (!oneKeyCheckImage.isSelected()) {
                    if (oneKeyTrunk != null) {
                        submitTrunkLink(oneKeyTrunk.getId());
                    }
                }
            }
        });

    }


    /**
     * 载入尾箱信息(获取绑定状态)
     */
    private void loadTrunkStatus(View blockView) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
      // On success a null result is ignored and the views keep their current state. On failure the
      // message is shown as a toast, and both modules are hidden with their flags cleared.
      trunkPresenter.getTrunkStatus(params, blockView, true,new ResultCallback<TrunkResult>() {

            @Override
            public void onSuccess(TrunkResult result) {
                if (result != null) {
                    applyTrunkStatus(result);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT);
                hideTrunkViews();
            }
        });
    }

    /**
     * 改变尾箱状态(更新UI)
     *
     * @param result 返回的数据
     */
    private void applyTrunkStatus(TrunkResult result) {
        // Both modules are made visible first. Only an unknown status hides them again, through
        // hideTrunkViews.
        trunkLinkLayout.setVisibility(View.VISIBLE);        //链接尾箱
        oneKeyLayout.setVisibility(View.VISIBLE);           //一键开店

        // Status "0" clears every flag and saved trunk. Status "1" reads only the first list item
        // and fills the module matching its type. Status "2" needs at least two items and uses the
        // first item's type to tell them apart.
        String status = result.getStatus();   //  0没有尾箱 1有一个尾箱 2有两个尾箱
        if ("0".equals(status)) {
            trunkLinkCheckLayout.setVisibility(View.GONE);
            oneKeyCheckLayout.setVisibility(View.GONE);
            // 左右两边txt
            trunkLinkButton.setText("");
            trunkLinkTipText.setText("已有网店，添加网店链接");
            oneKeyButton.setText("");
            oneKeyTipText.setText("让好的产品让更多人发现");

            hasTrunk = false;
            isTrunkLinked = false;
            linkedTrunk = null;
            oneKeyTrunk = null;
            // 未选择
            setTrunkLinkChecked(false);
            setOneKeyChecked(false);
            needsShopSetup = false;
        } else if ("1".equals(status)) {    // 有尾箱的

            List<TrunkResult.TrunkItem> trunkList = result.getTrunkList();
            // A null or empty list here leaves the flags and saved trunks from the previous load
            // as they were, while both modules stay visible.
            if (trunkList != null && trunkList.size() > 0) {
                TrunkResult.TrunkItem trunk = trunkList.get(0);
                String trunkType = trunk.getType();  // 0. 一键，1 普通尾箱
                // Type 0 is the one-key trunk. Only its checkbox is shown, and linkedTrunk is
                // cleared.
                if ("0".equals(trunkType)) {  // 一键开通
                    trunkLinkCheckLayout.setVisibility(View.GONE);
                    oneKeyCheckLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(trunk.getSelected())) {
                        setOneKeyChecked(true);
                    } else {
                        setOneKeyChecked(false);
                    }
                    // 左右两边txt
                    trunkLinkButton.setText("");
                    trunkLinkTipText.setText("已有网店，添加网店链接");
                    oneKeyButton.setText("进入我的尾箱");
                    oneKeyTipText.setText("让好的产品让更多人发现");

                    hasTrunk = true;
                    isTrunkLinked = false;

                    oneKeyTrunk = trunk;
                    linkedTrunk = null;
                    // 是否开店
                   if ("1".equals(trunk.getShopStatus())) {
                        this.needsShopSetup = false;
                    } else {
                        this.needsShopSetup = true;
                        this.oneKeyCheckImage.setSelected(false);
                        this.oneKeyCheckText.setText("");
                        this.oneKeyCheckText.setTextColor(Color.parseColor(""));
                    }
                } else if ("1".equals(trunkType)) { // 尾箱开通
                    trunkLinkCheckLayout.setVisibility(View.VISIBLE);
                    oneKeyCheckLayout.setVisibility(View.GONE);
                    if ("1".equals(trunk.getSelected())) {
                        setTrunkLinkChecked(true);
                    } else {
                        setTrunkLinkChecked(false);
                    }
                    // 左右两边txt
                    trunkLinkButton.setText("");
                    trunkLinkTipText.setText("已有网店，添加网店链接");
                    oneKeyButton.setText("");
                    oneKeyTipText.setText("让好的产品让更多人发现");

                    hasTrunk = false;
                    isTrunkLinked = true;

                    linkedTrunk = trunk;  //链接尾箱
                    oneKeyTrunk = null;
                }
            }
        } else if ("2".equals(status)) {  // 尾箱和一键开通都有
            List<TrunkResult.TrunkItem> trunkList = result.getTrunkList();
            // A status "2" response with fewer than two items changes nothing beyond the
            // visibility set above.
            if (trunkList != null && trunkList.size() > 1) {
                trunkLinkCheckLayout.setVisibility(View.VISIBLE);
                oneKeyCheckLayout.setVisibility(View.VISIBLE);

                hasTrunk = true;
                isTrunkLinked = true;
                // 左右两边txt
                trunkLinkButton.setText("");
                trunkLinkTipText.setText("已有网店，添加网店链接");
                oneKeyButton.setText("进入我的尾箱");
                oneKeyTipText.setText("让好的产品让更多人发现");

                TrunkResult.TrunkItem firstItem = trunkList.get(0);
                // List order is not fixed. If the first item is type 0, it is the one-key trunk
                // and the second is the linked one; otherwise the roles swap. For types [1, 0],
                // item 0 goes to linkedTrunk and item 1 to oneKeyTrunk. The second item's type is
                // not checked.
                if ("0".equals(firstItem.getType())) {  // 第1个是一键开店, 第2个是尾箱
                    oneKeyTrunk = firstItem;
                    linkedTrunk = trunkList.get(1);

                    if ("1".equals(firstItem.getSelected())) {   //选择
                        setOneKeyChecked(true);
                    } else {
                        setOneKeyChecked(false);
                    }
                    if ("1".equals(linkedTrunk.getSelected())) {
                        setTrunkLinkChecked(true);
                    } else {
                        setTrunkLinkChecked(false);
                    }
                    if ("1".equals(firstItem.getShopStatus())) {  //开店
                        this.needsShopSetup = false;
                    } else {
                        // As in status "1", an unopened shop overrides the one-key checkbox to
                        // unselected after its selected flag was applied.
                        this.needsShopSetup = true;
                        this.oneKeyCheckImage.setSelected(false);
                        this.oneKeyCheckText.setText("");
                        this.oneKeyCheckText.setTextColor(Color.parseColor(""));
                    }
                } else {
                    linkedTrunk = firstItem;
                    oneKeyTrunk = trunkList.get(1);
                    if ("1".equals(firstItem.getSelected())) {
                        setTrunkLinkChecked(true);
                    } else {
                        setTrunkLinkChecked(false);
                    }
                    if ("1".equals(oneKeyTrunk.getSelected())) {
                        setOneKeyChecked(true);
                    } else {
                        setOneKeyChecked(false);
                    }
                    if ("1".equals(oneKeyTrunk.getShopStatus())) {  //开店
                        this.needsShopSetup = false;
                    } else {
                        this.needsShopSetup = true;
                        this.oneKeyCheckImage.setSelected(false);
                        this.oneKeyCheckText.setText("");
                        this.oneKeyCheckText.setTextColor(Color.parseColor(""));
                    }
                }
            }
        } else {
            // Any status other than "0", "1" or "2", including null, hides both modules.
            hideTrunkViews();
        }
    }

    /**
     * 隐藏尾箱模块
     */
    private void hideTrunkViews() {
        // Only visibility and the two flags change. linkedTrunk, oneKeyTrunk and needsShopSetup
        // keep their values.
        trunkLinkLayout.setVisibility(View.GONE);
        oneKeyLayout.setVisibility(View.GONE);

        hasTrunk = false;
        isTrunkLinked = false;
    }

    /**
     * 提交 type 为 0 的尾箱请求, 成功后刷新尾箱状态
     */
    private void unlinkTrunk() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        // Sends type "0" through openTrunk. The returned ShareInfo is not read; only success
        // matters, and it triggers a reload.
        params.put("type", "0");

      trunkPresenter.openTrunk(params, null, true,new ResultCallback<ShareInfo>() {

            @Override
            public void onSuccess(ShareInfo result) {
                loadTrunkStatus(null);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 选择尾箱, 成功后刷新尾箱状态
     */
    private void submitTrunkLink(String link) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        // Callers pass a trunk id here, not a link address, despite the parameter name.
        params.put("", link);

       trunkPresenter.selectTrunk(params, null, true,new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // The raw result is cast to String and handed to onTrunkSaved, which ignores the
                // message and only reloads the status.
                onTrunkSaved((String) result);
            }

        public void onTrunkSaved(String message) {
            loadTrunkStatus(null);
        }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 选择尾箱
     */
    private void setTrunkLinkChecked(boolean checked) {
        // The image's selected state is what the checkbox click handlers test before submitting.
        // Setting it here also decides whether the next click sends a request.
        if (checked) {
            this.trunkLinkCheckImage.setSelected(true);
            this.trunkLinkCheckText.setText("");
            this.trunkLinkCheckText.setTextColor(Color.parseColor(""));
        } else {
            this.trunkLinkCheckImage.setSelected(false);
            this.trunkLinkCheckText.setText("");
            this.trunkLinkCheckText.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * 选择一键开店
     */
    private void setOneKeyChecked(boolean checked) {
        // Same rule for the one-key checkbox: its selected state gates the submit in the
        // oneKeyCheckLayout handler.
        if (checked) {
            this.oneKeyCheckImage.setSelected(true);
            this.oneKeyCheckText.setText("");
            this.oneKeyCheckText.setTextColor(Color.parseColor(""));
        } else {
            this.oneKeyCheckImage.setSelected(false);
            this.oneKeyCheckText.setText("");
            this.oneKeyCheckText.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * 检查用户店铺状态
     */
    private void checkShopStatus() {
        // A new loader is built on each click. Toasts and navigation inside the callback are
        // posted through runOnUiThread, so they run on the UI thread whichever thread delivers the
        // response.
        this.shopStatusLoader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {
                    // The body is parsed before the status is checked. A body that is not valid
                    // JSON, for any status, ends in the JSONException catch with no toast.
                    JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getBody()));
                    final String message = response.getMessage();

                    Intent intent = null;
                    switch (response.getStatus()) {
                        case OK:
                            JsonWrapper data = new JsonWrapper(wrapper.getJsonObject("data"));
                            String status = data.getString("status");
                            String type = data.getString("type");

                            // Status "1" with type "1" opens ShopManagerActivity carrying the
                            // type. Status "1" with any other type leaves intent null, so nothing
                            // opens. Status "0" only shows the message. Any other status opens
                            // NoShopActivity.
                            switch (status) {
                                case "1": // 已开店
                                    if ("1".equals(type)) {
                                        intent = new Intent(OpenTrunkActivity.this, ShopManagerActivity.class);
                                        intent.putExtra("type", type);
                                    }
                                    break;
                                case "0": // 开店中
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    break;
                                default:
                                    intent = new Intent(OpenTrunkActivity.this, NoShopActivity.class);
                                    break;
                            }
                            // Reached by every branch of the OK case. A null intent is skipped
                            // inside launchIntentOnUi.
                            launchIntentOnUi(intent);
                            break;
                        case FAILED:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OpenTrunkActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The loader gets this activity before launchGet starts the request. The outcome arrives
        // only through the callback above.
        this.shopStatusLoader.setActivity(this);
        this.shopStatusLoader.launchGet();
    }

    private void launchIntentOnUi(final Intent intent)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The null check runs inside the posted Runnable, so callers may pass null when no
                // screen should open.
                if (intent != null)
                {
                    startActivity(intent);
                }

            }
        });
    }

}
