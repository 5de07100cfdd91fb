/*
 * Displays one bound bank card from values passed in the launching intent. It offers two actions,
 * making the card the default and unbinding it, each sent as its own ImageUploader request with
 * its own callback. The card id from the "cid" extra is kept in a field for those actions. Other
 * code can set the static hasPendingRefresh flag to make the next resume schedule a refresh.
 */
package com.qualarel.didi.client.purse;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;

/**
 * 用户银行卡详细信息
 */
public class PersonBankDetail extends BaseActivity {

    //标识银行卡的id
    String cid = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();

    //控件
    private ImageView bankIconView; //银行卡logo
    private TextView bankNameView;  //银行名称
    private TextView bankNumView; //银行卡号
    private TextView nameView;  //开户人姓名
    private TextView subBankView; //开户行
    private TextView setDefaultView;  //设置为默认银行卡
    private TextView cancelBindView;  //解除绑定

    //用于修改此页面显示
    public static boolean hasPendingRefresh = false;

    private ImageUploader bindTask;

    @Override
    protected void onResume() {
        super.onResume();

        // One set flag gives one refresh: DetailRefreshRunnable is posted one second later on a
        // Handler for the current thread, and the flag is cleared at once.
        if(hasPendingRefresh){
            new Handler().postDelayed( new  DetailRefreshRunnable(this), 1000);
            hasPendingRefresh = false;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static flag outlives the activity, so clearing it here keeps a leftover value from
        // triggering a refresh in a later instance.
        hasPendingRefresh = false;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_bank_detail);

        //标题
        TitleBarHelper.setupTitle(this, "我的银行卡", new DetailBackListener(this));

        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankNumView = (TextView) findViewById(R.id.bank_num);
        nameView = (TextView) findViewById(R.id.name);
        subBankView = (TextView) findViewById(R.id.bank_sub_name);
        setDefaultView = (TextView) findViewById(R.id.set_isdefault);
        cancelBindView = (TextView) findViewById(R.id.cancle_bind);


    }

    @Override
    public void initData() {

        Intent i = getIntent();
        // The icon is loaded only for a non-null, non-empty URL; otherwise the view keeps its
        // layout default.
        if(i.getStringExtra("bank_icon") != null
                && !"".equals(i.getStringExtra("bank_icon"))){
            imageLoader.displayImage(i.getStringExtra("bank_icon"), bankIconView);
        }

        bankNameView.setText(i.getStringExtra("bank_name"));
        // Shows "尾号" plus the last four characters of the "bank_num" extra, so 6222021234567890
        // gives 尾号7890.
        bankNumView.setText("尾号"+i.getStringExtra("bank_num").substring(i.getStringExtra("bank_num").length() - 4));
        nameView.setText(i.getStringExtra("name"));
        subBankView.setText(i.getStringExtra("bank_sub_name"));
        cid = i.getStringExtra("cid");





    }

    @Override
    public void initListener() {

        setDefaultView.setOnClickListener(new SetDefaultClickListener(this));

        cancelBindView.setOnClickListener(new UnbindClickListener(this));
    }

    public void setDefault(String cid){
        // setDefault and unbindCard each replace bindTask with a new request object, so only the
        // latest request stays referenced.
        bindTask = new ImageUploader(new SetDefaultCallback(this));
        bindTask.setContext(this);
        bindTask.setLoadingText("设置中");
        bindTask.requestSetDefault(cid, null,true);
    }

    public void unbindCard(String cid){
        bindTask = new ImageUploader(new UnbindCallback(this));
        bindTask.setContext(this);
        bindTask.setLoadingText("解绑中");
        bindTask.requestUnbind(cid, null,true);
    }

}
