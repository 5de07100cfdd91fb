/*
 * Toggles a single model row when it is tapped in the expandable list and keeps the owner's
 * selection lists consistent with it. Unchecking removes the model and its brand from
 * selectedBrandIds, tempList, brandIdList, selectedModelIds and modelIdList. Checking adds the
 * model, turns "no limit" off and adds the brand id to returnIds once. Two counts over the group
 * follow. When every model is checked, the brand is marked checked and appended to the brand
 * lists. When every model is unchecked, the brand id leaves returnIds. The list is then refreshed
 * and false is returned.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;
import android.widget.ExpandableListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

class ModelCheckListener implements ExpandableListView.OnChildClickListener {
    final ShopCarObjectSelectType owner;

    ModelCheckListener(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // "ischeck": "2" marks a checked entry, "1" an unchecked one
        if ("2".equals(((HashMap<String, String>) owner.modelGroups
                .get(groupPosition).get(childPosition)).get("ischeck"))) {
            ((HashMap<String, String>) owner.modelGroups.get(groupPosition)
                    .get(childPosition)).put("ischeck", "1");
            ((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                    .get(groupPosition)).put("ischeck", "1");
            // Unchecking any one model means the brand is no longer fully checked. Its entries in
            // selectedBrandIds, tempList and brandIdList are therefore dropped even while other
            // models of the group stay checked. returnIds is left to the count further down.
            for (Iterator<String> it = owner.selectedBrandIds.iterator(); it
                    .hasNext(); ) {
                String li = it.next();
                if (((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                        .get(groupPosition)).get("brandid").toString().equals(li)) {
                    it.remove();
                }
            }
            for (Iterator<Integer> it1 = owner.tempList.iterator(); it1
                    .hasNext(); ) {
                int li = it1.next();
                if (groupPosition == li) {
                    it1.remove();
                }
            }
            for (Iterator<String> it2 = owner.brandIdList.iterator(); it2
                    .hasNext(); ) {
                String li = it2.next();
                if (((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                        .get(groupPosition)).get("brandname").toString().equals(li)) {
                    it2.remove();
                }
            }
            // Only the tapped model's id and name are removed, and every copy of each is removed.
            for (Iterator<String> it3 = owner.selectedModelIds.iterator(); it3
                    .hasNext(); ) {
                String li = it3.next();
                if (((HashMap<String, String>) owner.modelGroups
                        .get(groupPosition).get(childPosition)).get("modelid")
                        .toString().equals(li)) {
                    it3.remove();
                }
            }
            for (Iterator<String> it4 = owner.modelIdList.iterator(); it4
                    .hasNext(); ) {
                String li = it4.next();
                if (((HashMap<String, String>) owner.modelGroups
                        .get(groupPosition).get(childPosition)).get("modelname")
                        .toString().equals(li)) {
                    it4.remove();
                }
            }

        } else if ("1".equals(((HashMap<String, String>) owner.modelGroups
                .get(groupPosition).get(childPosition)).get("ischeck"))) {
            ((HashMap<String, String>) owner.modelGroups.get(groupPosition)
                    .get(childPosition)).put("ischeck", "2");
            // Checking a model switches "no limit" off, the same way that checking a brand does.
            if ("2".equals(owner.unlimitedFlag)) {
                owner.unlimitedFlag = "1";
                owner.unlimitedImage
                        .setImageResource(R.drawable.sel_ico_gray_carobject);
            }
            // The id and name are appended without a presence check. ConfirmClickListener removes
            // duplicate ids from selectedModelIds before returning.
            owner.selectedModelIds
                    .add(((HashMap<String, String>) owner.modelGroups.get(
                            groupPosition).get(childPosition)).get("modelid")
                            .toString());
            owner.modelIdList
                    .add(((HashMap<String, String>) owner.modelGroups.get(
                            groupPosition).get(childPosition)).get("modelname")
                            .toString());
            // The brand id is added to returnIds only if it is absent, so checking three models of
            // one brand still leaves a single entry.
            if (owner.returnIds.size() > 0) {
                if (!owner.returnIds.contains(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                        .get(groupPosition)).get("brandid").toString())) {
                    owner.returnIds.add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                            .get(groupPosition)).get("brandid").toString());
                }
            } else {
                owner.returnIds.add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                        .get(groupPosition)).get("brandid").toString());
            }
        }

        // count is the number of checked models in the group after the toggle.
        int count = 0;
        for (int i = 0; i < owner.modelGroups.get(groupPosition).size(); i++) {
            if ("2".equals(((HashMap<String, String>) owner.modelGroups
                    .get(groupPosition).get(i)).get("ischeck"))) {
                count++;
            }

        }
        DebugLog.logDebug(
                "ShopCarObjectSelectType", "count:" + count
                        + ">>list_modeladapter:"
                        + owner.modelGroups.get(groupPosition).size());
        // every model of the brand checked: the whole brand counts as checked
        if (count == owner.modelGroups.get(groupPosition).size()) {
            ((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                    .get(groupPosition)).put("ischeck", "2");
            // Appended without a presence check, so each click that leaves the group fully checked
            // adds the brand again. ConfirmClickListener later deduplicates selectedBrandIds and
            // tempList.
            owner.selectedBrandIds
                    .add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                            .get(groupPosition)).get("brandid").toString());
            owner.tempList.add(groupPosition);
            owner.brandIdList
                    .add(((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                            .get(groupPosition)).get("brandname").toString());
        }
        // countReturn counts unchecked models. For example, in a group of 3, unchecking the last
        // checked model gives 3, and then every copy of the brand id leaves returnIds.
        int countReturn = 0;
        for (int i = 0; i < owner.modelGroups.get(groupPosition).size(); i++) {
            if ("1".equals(((HashMap<String, String>) owner.modelGroups
                    .get(groupPosition).get(i)).get("ischeck"))) {
                countReturn++;

            }

        }
        DebugLog.logDebug(
                "ShopCarObjectSelectType", "countReturn:"
                        + countReturn + ">>" + owner.returnIds.size());
        if (countReturn == owner.modelGroups.get(groupPosition).size()) {
            for (Iterator<String> it = owner.returnIds.iterator(); it.hasNext(); ) {
                String li = it.next();
                if (((HashMap<String, String>) ShopCarObjectSelectType.brandNames2
                        .get(groupPosition)).get("brandid").toString().equals(li)) {
                    it.remove();
                }
            }
        }
        owner.adapter.notifyDataSetChanged();
        // Returning false reports the child click as not handled.
        return false;
    }

}
