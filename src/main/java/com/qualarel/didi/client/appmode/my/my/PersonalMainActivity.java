/*
 * Tab screen showing the logged-in member's name and avatar, with each menu row bound to its own
 * click listener. Name and avatar are filled by initData through refreshUserView(false), again on
 * every onResume, and by onActivityResult for request 0 when the profile screen reports an avatar
 * change. msgIcon and msgNumView are inherited fields set here and bound with bindMsgIcon. The
 * activity is a MsgManager listener from initEvents until onDestroy, and openPurse passes a
 * JavaScript call plus a local page path to the purse screen.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.purse.PersonMyPurse;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.utils.IntentHelper;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class PersonalMainActivity extends BaseTabActivity {
   
    private MemberModel loginUser;
    
    private ImageLoader imageLoader;
    private PersonalRequest profileTask; 

    
    private TextView nameView;
    private CircleImageView avatarView; 
    private ImageView settingIcon;  
    private ImageView cartIcon;
    private ImageView tabhomeIcon;
    
    private FrameLayout fragmentContainer;

    private RelativeLayout messageRow;
    private RelativeLayout orderRow;
    /**
     * orderRow and myOrderRow are both found from rl_my_order; only orderRow gets a listener.
     */
    private RelativeLayout myOrderRow;
    private RelativeLayout growupRow;
    private RelativeLayout receiveGiftRow;
    private RelativeLayout sendGiftRow;
    private RelativeLayout shopRow;
    private RelativeLayout purseRow;
    private RelativeLayout couponRow;
    private RelativeLayout bonusRow;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_main);
        settingIcon = (ImageView)findViewById(R.id.im_setting);
        cartIcon = (ImageView)findViewById(R.id.im_gouwuche);

        
        msgIcon = (ImageView)findViewById(R.id.im_xinxi);
        msgNumView = (TextView)findViewById(R.id.iv_msgNum);
        messageRow = (RelativeLayout)findViewById(R.id.rl_personal_xinxi);
        tabhomeIcon = (ImageView)findViewById(R.id.me_tabhome_ll);
        avatarView = (CircleImageView)findViewById(R.id.me_main_comm_image);
        nameView = (TextView)findViewById(R.id.tv_user_name);

        orderRow = (RelativeLayout)findViewById(R.id.rl_my_order);
        growupRow = (RelativeLayout)findViewById(R.id.rl_growup_plan);
        receiveGiftRow = (RelativeLayout)findViewById(R.id.rl_receive_gift);
        sendGiftRow = (RelativeLayout)findViewById(R.id.rl_send_gift);
        shopRow = (RelativeLayout)findViewById(R.id.rl_shop_manager);
        purseRow = (RelativeLayout)findViewById(R.id.rl_my_purse);
        couponRow = (RelativeLayout)findViewById(R.id.rl_coupon);
        bonusRow = (RelativeLayout)findViewById(R.id.rl_bonus);
        myOrderRow = (RelativeLayout)findViewById(R.id.rl_my_order);
        

        fragmentContainer = (FrameLayout)findViewById(R.id.mine_fl);
        
        bindMsgIcon(this);
    }

    @Override
    public void initData() {
        refreshUserView(false);
    }

    /**
     * flag is true only when the profile screen reported an avatar change. Without a saved avatar
     * the default head is shown whatever the flag; with one and flag false the avatar is left
     * untouched.
     */
    private void refreshUserView(boolean flag) {
        loginUser = ClientApplication.getInstance().getLoginInfo(); // 初始化用户信息
        imageLoader = ImageLoader.getInstance(); // 初始化图片加载器
        if (loginUser != null) {
            nameView.setText(loginUser.getNickName()); // 显示用户名
            if (ClientApplication.getInstance().loadAvatar() != null) {
                if (flag) {
                    ClientApplication.getInstance().setAvatarUrl(ClientApplication.getInstance().getLoginInfo()
                            .getPhoto());
                    if (loginUser.getPhoto() != null && !loginUser.getPhoto().equals("")) {
                        // Absolute http or https photos load directly; any other non-empty value
                        // is rewritten onto the media base below.
                        if (loginUser.getPhoto().startsWith("http://") || loginUser.getPhoto().startsWith("https://")) {
                            imageLoader.displayImage(loginUser.getPhoto(), avatarView);
                        } else {
                            // Keeps the first 7 characters, drops indexes 7 to 20 and keeps the
                            // rest, e.g. 7 chars A, 14 chars B, then /p.jpg gives the base plus
                            // AAAAAAA/p.jpg; the photo must be at least 21 characters or substring
                            // throws.
                            imageLoader.displayImage(("http://src.app.example/media" + loginUser.getPhoto().substring(0, 7) + loginUser
                                    .getPhoto().substring(21, loginUser.getPhoto().length())), avatarView); // 显示头像
                        }

                    }
                }
            } else {
                avatarView.setImageResource(R.drawable.user_head);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays false when no data intent is returned, so the refresh then leaves the avatar as
        // is.
        boolean ischangedIcon = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                if (data != null) {
                    ischangedIcon = data.getBooleanExtra("ischangedIcon", false);
                }
                refreshUserView(ischangedIcon);
                break;
            }
        }
    }

   
    @Override
    protected void onResume() {
        refreshMsgCount(); // 刷新消息数
        // Logged in: name and avatar from stored info, with non-absolute photos prefixed by the
        // media base without the cut done in refreshUserView. Otherwise a not-logged-in label and
        // the default head are shown.
        if (LoginJudge.isLoggedIn()) {
            MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
            if (memberModel != null) {
                nameView.setText(memberModel.getNickName()); // 显示用户名
                if (memberModel.getPhoto() != null) {
                    if (memberModel.getPhoto().startsWith("http://") || memberModel.getPhoto().startsWith("https://")) 
                    	ImageLoader.getInstance().displayImage(memberModel.getPhoto(), avatarView);
                    else 
                    	ImageLoader.getInstance().displayImage(("http://src.app.example/media" + memberModel
                                .getPhoto()), avatarView); // 显示头像   
                }
            }
        } else {
            nameView.setText("未登录");
            avatarView.setImageResource(R.drawable.user_head);
        }

        super.onResume();
    }

    @Override
    public void initEvents() {
        // Removed again in onDestroy, after super.onDestroy.
        MsgManager.getInstance().addListener(this);
        settingIcon.setOnClickListener(new SettingClickListener(this));
        cartIcon.setOnClickListener(new NoOpClickListener(this));
        fragmentContainer.setOnClickListener(new PersonalInfoClickListener(this));
        orderRow.setOnClickListener(new OrderClickListener(this));
        growupRow.setOnClickListener(new MyRankClickListener(this));
        receiveGiftRow.setOnClickListener(new GiftBoxClickListener(this));
        sendGiftRow.setOnClickListener(new GoodsDetailClickListener(this));
        shopRow.setOnClickListener(new RefreshClickListener(this));
        purseRow.setOnClickListener(new LoadClickListener(this));
        couponRow.setOnClickListener(new PromoteRecordClickListener(this));
        bonusRow.setOnClickListener(new BountClickListener(this));
    }

    /**
     * Creates a new request with a ShopStatusCallback on each call, replacing profileTask, then
     * starts a GET.
     */
    final void requestUserInfo() {
        profileTask = new PersonalRequest(new ShopStatusCallback(this));
        profileTask.bindActivity(this);
        profileTask.launchGet();
    }

    /**
     * 启动Activity
     *
     * @param intent
     */
    void dispatchIntent(Intent intent) {
        // Posts a StartIntentRunnable to the UI thread, so callers on other threads can start
        // screens through this.
        runOnUiThread(new StartIntentRunnable(this, intent));
    }

    /**
     * 打开我的钱包页面
     */
    final void openPurse(){
         if (LoginJudge.isLoggedIn()) {
        	 // Builds javascript:set('{...}') with ApiConfig.commonParams inserted unquoted as
        	 // host, a fixed version string, the current longitude and latitude, and the user id;
        	 // getLoginInfo must be non-null once isLoggedIn is true.
        	 String param = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"" + "1.6.1" + "\"" + ",\"longitude\":"
                     + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
                     + ClientApplication.getInstance().getLoginInfo().userId + "}')";

            Intent myIntent = new Intent();
            myIntent.setClass(PersonalMainActivity.this, PersonMyPurse.class);
            // The page is read from assets/member/Purse.html under the app's files directory, not
            // from the packaged assets.
            myIntent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/member/Purse.html");
            myIntent.putExtra("loadurl", param);
            startActivity(myIntent);
        } else {
            // Not logged in: opens the login screen instead of the purse.
            IntentHelper.openLogin(PersonalMainActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgManager.getInstance().removeListener(this);
    }
}
