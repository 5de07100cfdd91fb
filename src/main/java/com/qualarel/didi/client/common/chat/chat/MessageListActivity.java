package com.qualarel.didi.client.common.chat.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;
import com.qualarel.didi.client.common.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page screen: the chat list is at pager index 0 and notifications ("dynamic") are at index 1.
 * These indices are hard-coded in the tab clicks, the edit button, selectTab and both tip methods.
 * They must match the order of the fragments list.
 */
public class MessageListActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView editButton;
    private TextView messageTab;
    private TextView dynamicTab;
    private TextView messageTipView;
    private TextView dynamicTipView;
    private View messageLine;
    private View dynamicLine;
    private ViewPager viewPager;

    private ChatFragment messageFragment;
    private DynamicFragment dynamicFragment;
    private List<Fragment> fragments;
    private MessageListActivity.MessageListPagerAdapter pagerAdapter;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message_list);
        backButton = (ImageView)findViewById(R.id.message_list_back);
        editButton = (ImageView)findViewById(R.id.message_list_edit);
        messageTab = (TextView)findViewById(R.id.message_list_msg);
        dynamicTab = (TextView)findViewById(R.id.message_list_dynamic);
        messageLine = findViewById(R.id.message_list_msg_line);
        dynamicLine = findViewById(R.id.message_list_dynamic_line);
        messageTipView = (TextView)findViewById(R.id.message_list_msg_tip);
        dynamicTipView = (TextView)findViewById(R.id.message_list_dynamic_tip);
        viewPager = (ViewPager)findViewById(R.id.message_list_viewpager);
    }

    @Override
    public void initData() {
        // selectTab only runs from the pager listener, so the starting tab state for page 0 is set
        // by hand here.
        messageTab.setSelected(true);
        messageLine.setSelected(true);

        messageFragment = new ChatFragment();
        dynamicFragment = new DynamicFragment();
        fragments = new ArrayList<Fragment>();
        // List order fixes page order: index 0 is messageFragment and index 1 is dynamicFragment.
        fragments.add(messageFragment);
        fragments.add(dynamicFragment);
        pagerAdapter = new MessageListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are refreshed on every resume as well as on each page switch.
        updateMessageTip();
        updateDynamicTip();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit goes to the fragment of the visible page; any other index does nothing.
                if(viewPager.getCurrentItem() == 0){
                    messageFragment.onEditClick(view);
                }else if(viewPager.getCurrentItem() == 1){
                    dynamicFragment.onEditClick(view);
                }
            }
        });
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        dynamicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * The tips are updated first, reading getCurrentItem, then the tab highlight, underline and
     * edit icon for the new page. The icon follows that fragment's own editing state, so cancel
     * mode is never carried across pages.
     */
    private void selectTab(int position){
        updateMessageTip();
        updateDynamicTip();

        switch (position){
            case 0:
                messageTab.setSelected(true);
                dynamicTab.setSelected(false);
                messageLine.setSelected(true);
                dynamicLine.setSelected(false);
                if(messageFragment.isEditing()){
                    editButton.setImageResource(R.drawable.selector_bt_cancel);
                }else {
                    editButton.setImageResource(R.drawable.selector_bt_edit);
                }
                break;
            case 1:
                messageTab.setSelected(false);
                dynamicTab.setSelected(true);
                messageLine.setSelected(false);
                dynamicLine.setSelected(true);
                if(dynamicFragment.isEditing()){
                    editButton.setImageResource(R.drawable.selector_bt_cancel);
                }else {
                    editButton.setImageResource(R.drawable.selector_bt_edit);
                }
                // Notifications are synced only when switching to the dynamic page, not on resume.
                syncMessages();
                break;
        }
    }

    public void syncMessages(){
        // No sync is attempted while logged out.
        if(LoginHelper.isLoggedIn()){
            DynamicMsgManager.getInstance().clearAll();
        }
    }

    private void updateMessageTip(){
        // The chat badge shows only while page 1 is visible; on page 0 it is always hidden.
        if(viewPager.getCurrentItem() == 1){//只用来更新聊天消息提示
            // Negative counts clamp to 0 and hide the badge. Above 99 the text is capped: 7 shows
            // "7", 150 shows "99+".
            int unreadCount = Integer.parseInt(MsgCenterManager.getInstance().getLatestContent());
            if(unreadCount < 0){
                unreadCount = 0;
            }
            if(unreadCount > 0){
                messageTipView.setVisibility(View.VISIBLE);
                if(unreadCount > 99){
                    messageTipView.setText("99+");
                }else {
                    messageTipView.setText(""+unreadCount);
                }
            }else {
                messageTipView.setVisibility(View.GONE);
            }
        }else {
            messageTipView.setVisibility(View.GONE);
        }
    }

    private void updateDynamicTip(){
        // Mirror of updateMessageTip: the dynamic badge shows only while page 0 is visible, with
        // the same clamp to 0 and "99+" cap.
        if(viewPager.getCurrentItem() == 0){//只用来更新动态消息提示
            int unreadCount = DynamicMsgManager.getInstance().getMsgCount();
            if(unreadCount < 0){
                unreadCount = 0;
            }
            if(unreadCount > 0){
                dynamicTipView.setVisibility(View.VISIBLE);
                if(unreadCount > 99){
                    dynamicTipView.setText("99+");
                }else {
                    dynamicTipView.setText(""+unreadCount);
                }
            }else {
                dynamicTipView.setVisibility(View.GONE);
            }
        }else {
            dynamicTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the same fragment instances held in fragments; the page count is that list's size, 2.
     */
    class MessageListPagerAdapter extends FragmentPagerAdapter{

        public MessageListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
