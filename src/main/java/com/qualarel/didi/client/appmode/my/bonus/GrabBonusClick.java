/*
 * Handles the grab button according to bonusInfo's score, which BonusViewCallback must already
 * have set. A score of "0" only shows a not-yet-open toast. A score of "1" shares when remark is
 * "0" and otherwise calls refreshBonus. Any other score shares. These branches mirror the button
 * text that BonusViewCallback chooses.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class GrabBonusClick implements View.OnClickListener {
    final MyBountNew activity;

    GrabBonusClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(activity.bonusInfo.getScore())) {
            TipsToast.showTips(activity, "还未开抢", Toast.LENGTH_LONG);
        } else if ("1".equals(activity.bonusInfo.getScore())) {
            if ("0".equals(activity.bonusInfo.getRemark())) {
                activity.share(v);
            } else {
                activity.refreshBonus(v);
            }
        } else {
            activity.share(v);
        }
    }
}
