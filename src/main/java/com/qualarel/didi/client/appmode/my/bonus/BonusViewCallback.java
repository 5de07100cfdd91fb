/*
 * Renders the bonus screen from a ProfileBean returned by a request. The bean is kept as
 * MyBountNew.bonusInfo, and layouts, texts, the progress bar, the frozen-price styling and the
 * grab button are then set from its string flags and values. In the running state a new
 * CountDownThread is started, and any earlier one is told to stop first.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProfileBean;
import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.screen.ScreenScale;

class BonusViewCallback extends GiftCallback {
    final MyBountNew activity;

    BonusViewCallback(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        bindBonus((ProfileBean) result);
    }

    public void bindBonus(ProfileBean bean) {
        // Stored first so that GrabBonusClick and BonusStatusCallback later read this same bean.
        activity.bonusInfo = bean;
        // An alpha byte of 00 makes the header fully transparent, whatever the RGB part.
        activity.headerLayout.setBackgroundColor(0x00ffffff);
        // An updateTime of "0" shows layer2Layout and writes the name into nameNText. Any other
        // value, null included, shows firstLayout with the full details.
        if ("0".equals(bean.getUpdateTime())) {
            activity.firstLayout.setVisibility(View.GONE);
            activity.layer2Layout.setVisibility(View.VISIBLE);
            activity.showUserName(activity.nameNText);
        } else {
            activity.firstLayout.setVisibility(View.VISIBLE);
            activity.layer2Layout.setVisibility(View.GONE);
            activity.showUserName(activity.nameText);
            // An email of "0" shows the expired text; otherwise the phone value is placed in the
            // sentence as the expiry.
            if ("0".equals(bean.getEmail())) {
                activity.timeText.setText("红包领取已到期");
            } else {
                activity.timeText.setText("红包领取 " + bean.getPhone() + " 到期");
            }

            activity.bonusNumText.setText(bean.getEmail());
            // A null or non-numeric city or address makes Float.valueOf throw. That is caught and
            // logged, so the bar may be left partly or wholly unchanged while the rest still
            // renders.
            try {
                activity.progressBar.setTotal(Float.valueOf(bean.getCity()));
                activity.progressBar.setAmount(Float.valueOf(bean.getAddress()));
                activity.progressBar.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 冻结金额
            String freezePrice = bean.getProvince();
            // With a dot, "12.50" gets "12" at design size 40 and ".50" at design size 20, both
            // scaled by ScreenScale. Without a dot, the plain string is shown.
            if (freezePrice.contains(".")) {
                SpannableString priceSpan = new SpannableString(bean.getProvince());
                // 整数部分用大字号
                priceSpan.setSpan(new AbsoluteSizeSpan(ScreenScale.scaleFromDesign(40)), 0, freezePrice.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 小数点及小数部分用小字号
                priceSpan.setSpan(new AbsoluteSizeSpan(ScreenScale.scaleFromDesign(20)), freezePrice.indexOf("."), freezePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                activity.freezePriceText.setText(priceSpan, TextView.BufferType.SPANNABLE);
            }else{
                activity.freezePriceText.setText(bean.getProvince());
            }

            activity.hintText.setText("你今日有" + bean.getRemark() + "次红包机会");
            // 还未开抢
            if ("0".equals(bean.getScore())) {
                activity.b1FirstLayout.setVisibility(View.VISIBLE);
                activity.b1SecondLayout.setVisibility(View.GONE);
                activity.todayOrderButton.setVisibility(View.GONE);
                // 0 关闭 1 开启
                if ("1".equals(bean.getZipCode())) {
                    activity.tixingOpenIcon.setImageResource(R.drawable.bonus_open);
                } else {
                    activity.tixingOpenIcon.setImageResource(R.drawable.bonus_off);
                }

                // The gray background marks the button as not yet active; GrabBonusClick answers a
                // click in this state with a toast.
                activity.getRedPageButton.setText("抢红包");
                activity.getRedPageButton.setBackgroundResource(R.drawable.bonus_bt_gray);
                // 开抢状态
            } else if ("1".equals(bean.getScore())) {
                activity.b1FirstLayout.setVisibility(View.GONE);
                activity.b1SecondLayout.setVisibility(View.VISIBLE);
                activity.countdownLayout.setVisibility(View.VISIBLE);
                activity.overTomorrowLayout.setVisibility(View.GONE);
                activity.todayOrderButton.setVisibility(View.GONE);
                activity.amountText.setText(bean.getAvatar());
                activity.getRedPageButton.setText("抢红包");
                activity.getRedPageButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);

                // These three are parsed as whole numbers. The countdown starts only when the
                // current value lies strictly between start and end.
                long currentTime = Long.valueOf(bean.getName());
                long startTime = Long.valueOf(bean.getStatus());
                long endTime = Long.valueOf(bean.getLevel());
                if (currentTime > startTime && currentTime < endTime) {
                    // The earlier thread is signalled to stop before a new one takes over the same
                    // text views.
                    if (activity.countDownThread != null) {
                        activity.countDownThread.running = false;
                    }
                    // The gap is multiplied by 1000, so a current value of 100 and an end of 160
                    // pass 60000 to the new thread.
                    activity.countDownThread = activity.new CountDownThread((endTime - currentTime) * 1000);
                    activity.countDownThread.start();
                }

                // remark is the count shown in the hint. At "0" the button switches to sharing and
                // todayOrderButton appears, which matches GrabBonusClick sharing in that same
                // case.
                if ("0".equals(bean.getRemark())) {
                    activity.todayOrderButton.setVisibility(View.VISIBLE);
                    activity.getRedPageButton.setText("向好友炫耀");
                    activity.getRedPageButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
                }
                // 时间已过
            } else {
                activity.b1FirstLayout.setVisibility(View.GONE);
                activity.b1SecondLayout.setVisibility(View.VISIBLE);
                activity.countdownLayout.setVisibility(View.GONE);
                activity.overTomorrowLayout.setVisibility(View.VISIBLE);
                activity.todayOrderButton.setVisibility(View.VISIBLE);
                activity.amountText.setText(bean.getAvatar());
                activity.getRedPageButton.setText("向好友炫耀");
                activity.getRedPageButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
            }
        }
    }
}
