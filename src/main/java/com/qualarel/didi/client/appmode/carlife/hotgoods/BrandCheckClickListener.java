/*
 * Toggles a brand group's check state when its brand checkbox is clicked, and keeps the owner's
 * selection lists in step with the "ischeck" flags of the brand row and its model rows. Unchecking
 * marks every model "1" and removes the brand and its models from selectedModelIds,
 * selectedBrandIds, tempList, brandIdList and returnIds. Checking marks the brand and its models
 * "2", turns "no limit" off and appends the brand to those lists. A final count of unchecked
 * models decides whether the brand id also leaves returnIds, and then the owner's list is
 * refreshed. ModelCheckListener, SelectAllClickListener and ConfirmClickListener read and write
 * the same owner fields.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One instance is bound to each brand group row, and position is the group index used for
 * brandItems, brandNames2, modelGroupItems, modelGroups and tempList.
 */
class BrandCheckClickListener implements View.OnClickListener {
    final ShopCarObjectSelectType.BrandListAdapter adapter;
    final int position;

    BrandCheckClickListener(ShopCarObjectSelectType.BrandListAdapter brandListAdapter,
                            int groupPosition) {
        adapter = brandListAdapter;
        position = groupPosition;
    }

    @Override
    public void onClick(View v) {
        int count = 0;
        // The current state is read from adapter.brandItems. A value of "2" takes the uncheck
        // path, and any other value, including "1", takes the check path.
        if ("2".equals(((HashMap<String, String>) adapter.brandItems
                .get(position)).get("ischeck").toString())) {
            // brand was checked: uncheck it with all its models
            ((HashMap<String, String>) ShopCarObjectSelectType.brandNames2.get(position)).put(
                    "ischeck", "1");

            // Every model row of the group is set to "1" first, so the count after the branch
            // finds the whole group unchecked.
            for (int k = 0; k < adapter.modelGroupItems.get(position).size(); k++) {
                ((HashMap<String, String>) adapter.modelGroupItems.get(position).get(
                        k)).put("ischeck", "1");

            }
            // Each model id of the group is matched against the whole list, and every copy is
            // removed through the iterator so the list can shrink while it is scanned.
            for (int k = 0; k < adapter.modelGroupItems.get(position).size(); k++) {
                for (Iterator<String> it3 = adapter.owner.selectedModelIds.iterator(); it3.hasNext(); ) {
                    String li = it3.next();
                    if (((HashMap<String, String>) adapter.modelGroupItems
                            .get(position).get(k)).get("modelid")
                            .toString().equals(li)) {
                        it3.remove();
                    }
                }
            }
            // Every copy of the brand id is dropped, including duplicates left by earlier repeated
            // appends.
            for (Iterator<String> it = adapter.owner.selectedBrandIds.iterator(); it.hasNext(); ) {
                String li = it.next();
                if (((HashMap<String, String>) adapter.brandItems
                        .get(position)).get("brandid").toString().equals(li)) {
                    it.remove();
                }
            }
            // tempList holds group positions, and removing this one stops ConfirmClickListener
            // from expanding this brand into all of its model ids.
            for (Iterator<Integer> it1 = adapter.owner.tempList.iterator(); it1.hasNext(); ) {
                int li = it1.next();
                if (position == li) {
                    it1.remove();
                }
            }
            // brandIdList holds brand names rather than ids, so it is matched on the "brandname"
            // key.
            for (Iterator<String> it2 = adapter.owner.brandIdList.iterator(); it2.hasNext(); ) {
                String li = it2.next();
                if (((HashMap<String, String>) adapter.brandItems
                        .get(position)).get("brandname").toString().equals(li)) {
                    it2.remove();
                }
            }

            for (Iterator<String> it5 = adapter.owner.returnIds.iterator(); it5.hasNext(); ) {
                String li = it5.next();
                if (((HashMap<String, String>) adapter.brandItems
                        .get(position)).get("brandid").toString().equals(li)) {
                    it5.remove();
                }
            }
        } else {
            ((HashMap<String, String>) ShopCarObjectSelectType.brandNames2.get(position)).put(
                    "ischeck", "2");
            // Picking a brand turns the "no limit" option off: flag "2" becomes "1" and its icon
            // is set to the gray drawable.
            if ("2".equals(adapter.owner.unlimitedFlag)) {
                adapter.owner.unlimitedFlag = "1";
                adapter.owner.unlimitedImage
                        .setImageResource(R.drawable.sel_ico_gray_carobject);
            }
            // selectedBrandIds is appended without a presence check, and ConfirmClickListener
            // removes any duplicates before returning.
            adapter.owner.selectedBrandIds
                    .add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2.get(position))
                            .get("brandid").toString());
            // Recording the position makes ConfirmClickListener add every model id of this brand
            // to selectedModelIds.
            adapter.owner.tempList.add(position);
            adapter.owner.brandIdList
                    .add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2.get(position))
                            .get("brandname").toString());
            // The model flags are set through owner.modelGroups, while the uncheck path and the
            // count below use adapter.modelGroupItems.
            for (int k = 0; k < adapter.owner.modelGroups.get(position).size(); k++) {
                ((HashMap<String, String>) adapter.owner.modelGroups.get(position)
                        .get(k)).put("ischeck", "2");

            }
            // The brand id is added only when it is absent. For example, returnIds ["7"] stays
            // unchanged for brand "7" and becomes ["7","9"] for brand "9". An empty list takes the
            // else branch and receives the id directly.
            if (adapter.owner.returnIds != null && adapter.owner.returnIds.size() > 0) {
                if (!adapter.owner.returnIds
                        .contains(((HashMap<String, String>) adapter.brandItems
                                .get(position)).get("brandid").toString())) {
                    adapter.owner.returnIds
                            .add(((HashMap<String, String>) adapter.brandItems
                                    .get(position)).get("brandid").toString());
                }

            } else {
                adapter.owner.returnIds
                        .add(((HashMap<String, String>) adapter.brandItems
                                .get(position)).get("brandid").toString());
            }
        }
        // Counts unchecked models after the toggle. After an uncheck this equals the group size.
        // After a check it is 0. An empty group is skipped, so a just-checked brand with no models
        // stays in returnIds.
        for (int k = 0; k < adapter.modelGroupItems.get(position).size(); k++) {
            if ("1".equals(((HashMap<String, String>) adapter.modelGroupItems
                    .get(position).get(k)).get("ischeck"))) {
                count++;
            }
        }
        // Every copy of the brand id leaves returnIds only when the non-empty group has all of its
        // models unchecked. On the uncheck path this repeats the earlier removal.
        if (count > 0 && count == adapter.modelGroupItems.get(position).size()) {
            for (Iterator<String> it5 = adapter.owner.returnIds.iterator(); it5.hasNext(); ) {
                String li = it5.next();
                if (((HashMap<String, String>) adapter.brandItems
                        .get(position)).get("brandid").toString().equals(li)) {
                    DebugLog.logDebug(
                            "ShopCarObjectSelectType",
                            "<<<<<<>>");
                    it5.remove();
                }
            }
        }
        DebugLog.logDebug(
                "ShopCarObjectSelectType",
                "seclListedReturnId><????:" + adapter.owner.returnIds.size());
        // The owner's list is redrawn so the changed check icons show.
        adapter.owner.adapter.notifyDataSetChanged();

    }

}
