/*
 * Handles the confirm button. It removes duplicates from the owner's selection lists and expands
 * each brand in tempList into all of its model ids. It then either returns the selection to the
 * calling activity or shows a tip. The result intent carries selectedBrandIds, selectedModelIds
 * and returnIds under the keys "branid", "modelid" and "returnid". The screen closes only when
 * some brand is selected or "no limit" is on.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ConfirmClickListener implements View.OnClickListener {
    final ShopCarObjectSelectType owner;

    ConfirmClickListener(ShopCarObjectSelectType controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        // drop duplicate entries from the selection lists
        List<String> listRemove = new ArrayList<String>();
        // Each deduplication loop keeps the first occurrence and removes later ones, using a
        // second list to record the values already seen, so ["3","5","3"] becomes ["3","5"].
        // ArrayList.contains scans linearly, which makes each pass quadratic in the list length.
        for (Iterator<String> it = owner.returnIds.iterator(); it.hasNext(); ) {
            String li = it.next();
            if (listRemove.contains(li)) {
                it.remove();
            } else
                listRemove.add(li);
        }
        List<String> secListRemove = new ArrayList<String>();
        for (Iterator<String> it = owner.selectedBrandIds.iterator(); it.hasNext(); ) {
            String li = it.next();
            if (secListRemove.contains(li)) {
                it.remove();
            } else
                secListRemove.add(li);
        }
        // tempList positions are deduplicated as well, so a brand checked twice is expanded only
        // once below.
        List<Integer> tempRemove = new ArrayList<Integer>();
        for (Iterator<Integer> it = owner.tempList.iterator(); it.hasNext(); ) {
            int li = it.next();
            if (tempRemove.contains(li)) {
                it.remove();
            } else
                tempRemove.add(li);
        }
        List<String> thrListRemove = new ArrayList<String>();
        for (Iterator<String> it = owner.selectedModelIds.iterator(); it.hasNext(); ) {
            String li = it.next();
            if (thrListRemove.contains(li)) {
                it.remove();
            } else
                thrListRemove.add(li);
        }
        // Runs after selectedModelIds was deduplicated. Model ids of fully checked brands are
        // therefore appended only when they are not already in the list.
        for (int j = 0; j < owner.tempList.size(); j++) {
            // Each position in tempList indexes owner.modelGroups, so every stored position must
            // still be a valid group index.
            for (int i = 0; i < owner.modelGroups.get(owner.tempList.get(j))
                    .size(); i++) {
                String modelId = ((HashMap<String, String>) owner.modelGroups
                        .get(owner.tempList.get(j)).get(i))
                        .get("modelid").toString();
                if (!owner.selectedModelIds.contains(modelId))
                    owner.selectedModelIds.add(modelId);
            }

        }
        DebugLog.logDebug("ShopCarObjectSelectType",
                "seclListedBrandName:" + owner.brandIdList.toString()
                        + ">>secListedModelId:"
                        + owner.selectedModelIds.toString()
                        + ">>seclListedReturnId" + owner.returnIds.size()
                        + owner.returnIds.toString() + ">>>"
                        + owner.tempList.toString());
        // The else branch is reached only when returnIds is empty and the flag is not "2". Its
        // first condition therefore always holds, and the tip is shown whenever the screen stays
        // open.
        if (owner.returnIds.size() > 0 || "2".equals(owner.unlimitedFlag)) {
            Intent secIntent = new Intent();
            secIntent.putStringArrayListExtra("branid", owner.selectedBrandIds);
            secIntent.putStringArrayListExtra("modelid", owner.selectedModelIds);
            secIntent.putStringArrayListExtra("returnid", owner.returnIds);
            // The result is set before finish() so that the caller's onActivityResult receives it
            // together with RESULT_OK.
            owner.setResult(Activity.RESULT_OK, secIntent);
            owner.finish();
        } else if (owner.returnIds.size() == 0 || "1".equals(owner.unlimitedFlag)) {
            TipsToast.showTips(
                    owner.getApplicationContext(),
                    owner.getResources().getString(R.string.carselector), Toast.LENGTH_SHORT);
        }
    }

}
