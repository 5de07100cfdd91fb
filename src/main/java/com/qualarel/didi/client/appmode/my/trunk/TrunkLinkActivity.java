package com.qualarel.didi.client.appmode.my.trunk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.HashMap;

/**
 * 开通尾箱-网店链接
 */
public class TrunkLinkActivity extends BaseActivity {

    private static final String TAG = TrunkLinkActivity.class.getSimpleName();
    private TextView titleView;
    private EditText shopNameEdit, addressEdit;
    private TextView submitButton;

    /**
     * Values from the intent; having both trunkName and trunkLink non-empty is what selects edit
     * mode, here and again on submit.
     */
    private String trunkName, trunkId;
    private String trunkLink;

    private TrunkApi trunkApi;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_trunk_link);
        //标题栏
        TitleBarHelper.setTitle(this, "开通尾箱");

        titleView = (TextView) findViewById(R.id.titleView);
        shopNameEdit = (EditText) findViewById(R.id.linkShopNameEd);
        addressEdit = (EditText) findViewById(R.id.linkAddressEd);
        submitButton = (TextView) findViewById(R.id.openTxt);
    }

    @Override
    public void initData() {
        trunkName = getIntent().getStringExtra("trunkName");
        trunkLink = getIntent().getStringExtra("trunkLink");
        trunkId = getIntent().getStringExtra("id");
        // If either the link or the name is empty, the form is treated as new.
        if (TextUtils.isEmpty(trunkLink) || TextUtils.isEmpty(trunkName)) {//新增
            titleView.setText("开通尾箱");
            submitButton.setText("立即开通");
        } else {//编辑
            shopNameEdit.setText(trunkName);
            // The cursor is placed at the end of each prefilled field.
            shopNameEdit.setSelection(trunkName.length());
            addressEdit.setText(trunkLink);
            addressEdit.setSelection(trunkLink.length());
            titleView.setText("编辑资料");
            submitButton.setText("保存");
        }
        trunkApi = new TrunkApi(this);
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = shopNameEdit.getText().toString().trim();
                final String link = addressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(TrunkLinkActivity.this, "请输入网店名称", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(link) || (!link.startsWith("https://") && !link.startsWith("http://"))) {
                    ToastUtil.show(TrunkLinkActivity.this, "请填写正确网址链接", Toast.LENGTH_SHORT);
                } else {
                    if (!TextUtils.isEmpty(trunkName) && !TextUtils.isEmpty(trunkLink)) {//编辑
                        // Both trimmed inputs are compared with the original values; when they
                        // match, no request is sent.
                        if (name.equals(trunkName) && link.equals(trunkLink)) {
                            ToastUtil.show(TrunkLinkActivity.this, "内容无修改", Toast.LENGTH_SHORT);
                            return;
                        }
                        // trunkId can be null if the intent had no "id" extra; saveTrunk then
                        // sends no id and its success takes the new-trunk path.
                        saveTrunk(name, link, trunkId);
                    } else {//新增
                        saveTrunk(name, link, null);
                    }
                }
            }
        });
    }

    /**
     * The id decides both whether an "id" parameter is sent and which branch onSuccess takes.
     */
    private void saveTrunk(final String name, final String link, final String id) {//保存
        HashMap<String, String> paras = new HashMap<>();
        paras.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        paras.put("name", name);
        // The type is always "1" for this link-based form.
        paras.put("type", "1");
        paras.put("link", link);
        // A null or empty id leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(id)) paras.put("id", id);

        trunkApi.saveTrunkLink(paras, null, true, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                if (!TextUtils.isEmpty(id)) {//编辑成功
                    finish();
                } else {//新开通
                    // Opens the success screen with the link and the share data, then finishes so
                    // that Back does not return to the submitted form.
                    Intent intent = new Intent(TrunkLinkActivity.this, OpenSuccessActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("shareTitle", shareInfo.getShareTitle());
                    intent.putExtra("shareImage", shareInfo.getShareImage());
                    intent.putExtra("shareContent", shareInfo.getShareContent());
                    intent.putExtra("shareLink", shareInfo.getShareLink());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the server message is shown and the form stays open with its input.
                ToastUtil.show(TrunkLinkActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }
}
