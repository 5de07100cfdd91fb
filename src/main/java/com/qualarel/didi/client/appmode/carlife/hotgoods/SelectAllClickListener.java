/*
 * Toggles the "no limit" row. Turning it on (flag "1" to "2") unchecks every brand and model and
 * clears the selection lists. Turning it off only resets the flag to "1" and grays the icon, and
 * leaves every brand and model unchecked.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.R;

import java.util.HashMap;

class SelectAllClickListener implements View.OnClickListener {
    final ShopCarObjectSelectType owner;

    SelectAllClickListener(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if ("1".equals(owner.unlimitedFlag)) {
            // "no limit" chosen: uncheck every brand and model and clear the selections
            owner.unlimitedFlag = "2";
            owner.unlimitedImage.setImageResource(R.drawable.sel_ico_carobject);
            // The loop runs over brandNames2 and indexes modelGroups with the same j, so both
            // lists must have one entry per brand.
            for (int j = 0; j < ShopCarObjectSelectType.brandNames2.size(); j++) {
                ((HashMap<String, String>) ShopCarObjectSelectType.brandNames2.get(j)).put("ischeck",
                        "1");
                for (int i = 0; i < owner.modelGroups.get(j).size(); i++) {
                    ((HashMap<String, String>) owner.modelGroups.get(j).get(i))
                            .put("ischeck", "1");
                }
            }
            // The brand and model flags were reset just above, so the cleared lists match what the
            // list shows.
            owner.selectedBrandIds.clear();
            owner.brandIdList.clear();
            owner.selectedModelIds.clear();
            owner.returnIds.clear();
        } else {
            owner.unlimitedFlag = "1";
            owner.unlimitedImage
                    .setImageResource(R.drawable.sel_ico_gray_carobject);
        }
        owner.adapter.notifyDataSetChanged();
    }

}
