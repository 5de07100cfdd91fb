/*
 * Shows a two-level region tree of CityNode groups and children in an expandable list, each with a
 * three-state check icon, and lets the user toggle entries or open them. initData takes the tree
 * from the "SelectBean" serializable extra and falls back to parsing the "SelectJson" string. With
 * neither it starts empty, and in every case it expands every group. Icon taps go to
 * AddressGroupToggleListener or AddressChildToggleListener, and child row clicks go to
 * SelectAddressChildClickListener. When a screen returns under request 1001 with result 1002, the
 * edited child replaces the old one and the group's status is recomputed from its children.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectAddressActivity extends BaseActivity {
    private ExpandableListView addressList;

    /**
     * Reads addressData directly on every call, so changes to the tree show up after
     * notifyDataSetChanged.
     */
    class AddressListAdapter extends BaseExpandableListAdapter {
        final SelectAddressActivity outer = SelectAddressActivity.this;
        @Override
        public int getGroupCount() {
            return addressData == null ? 0 : addressData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose children list is null counts as having none.
            return (addressData == null || addressData.get(groupPosition).getChildren() == null) ? 0 : addressData.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return addressData == null ? null : addressData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (addressData == null || addressData.get(groupPosition).getChildren() == null) ? null : addressData.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds returns false, so the ids are not kept
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final CityNode node = addressData.get(groupPosition);
            AddressViewHolder h = null;

            if (convertView == null) {
                h = new AddressViewHolder();
                convertView = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.item_select_address_group_item, null);
                h.nameText = (TextView) convertView.findViewById(R.id.select_address_item_name);
                h.checkView = (ImageView) convertView.findViewById(R.id.select_address_item_check);
                h.arrowView = (ImageView) convertView.findViewById(R.id.select_address_item_jiantou);
                convertView.setTag(h);
            } else {
                h = (AddressViewHolder) convertView.getTag();
            }
            h.nameText.setText(node.getCityName());
            // Status 0, 1 and 2 pick the white, sel and none drawables; any other value leaves a
            // recycled icon as it was.
            switch (node.getStatus()) {
                case 0:
                    h.checkView.setImageResource(R.drawable.select_address_white);
                    break;
                case 1:
                    h.checkView.setImageResource(R.drawable.select_address_sel);
                    break;
                case 2:
                    h.checkView.setImageResource(R.drawable.select_address_none);
                    break;
            }
            // The arrow follows the list's expansion state as read at bind time.
            if (addressList.isGroupExpanded(groupPosition)) {
                h.arrowView.setImageResource(R.drawable.select_address_up);
            } else {
                h.arrowView.setImageResource(R.drawable.select_address_down);
            }
            // A new listener on each bind ties the icon to this row's node, since the view may
            // have been recycled from another group.
            h.checkView.setOnClickListener(new AddressGroupToggleListener(this, node));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final CityNode node = addressData.get(groupPosition);
            final CityNode childNode = (CityNode) addressData.get(groupPosition).getChildren().get(childPosition);
            AddressViewHolder h = null;

            if (convertView == null) {
                h = new AddressViewHolder();
                convertView = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.item_select_address_child_item, null);
                h.nameText = (TextView) convertView.findViewById(R.id.select_address_item_name);
                h.checkView = (ImageView) convertView.findViewById(R.id.select_address_item_check);
                h.arrowView = (ImageView) convertView.findViewById(R.id.select_address_item_jiantou);
                h.lineView = convertView.findViewById(R.id.select_address_item_line);
                convertView.setTag(h);
            } else {
                h = (AddressViewHolder) convertView.getTag();
            }
            // The divider line shows only above the first child of each group.
            h.lineView.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            // A child with no children of its own hides the drill-down arrow.
            h.arrowView.setVisibility(childNode.getChildren() == null || childNode.getChildren().size() == 0 ? View.GONE : View.VISIBLE);
            h.nameText.setText(childNode.getCityName());
            switch (childNode.getStatus()) {
                case 0:
                    h.checkView.setImageResource(R.drawable.select_address_white);
                    break;
                case 1:
                    h.checkView.setImageResource(R.drawable.select_address_sel);
                    break;
                case 2:
                    h.checkView.setImageResource(R.drawable.select_address_none);
                    break;
            }
            // The child listener receives both the child node and its group node.
            h.checkView.setOnClickListener(new AddressChildToggleListener(this, childNode, node));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true keeps child rows clickable for the child click listener.
            return true;
        }
    }

    class AddressViewHolder {
        TextView nameText;
        ImageView checkView;
        ImageView arrowView;
        View lineView;
    }

    SelectAddressActivity.AddressListAdapter adapter;
    List<CityNode> addressData;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_address);
        // The title bar's left action goes to SelectAddressBackListener and the "完成" label goes to
        // SelectAddressConfirmListener.
        CommonTitleBar.addTitleWithLabel(this, "选择地区", new SelectAddressBackListener(this), "完成", new SelectAddressConfirmListener(this));
        addressList = (ExpandableListView) findViewById(R.id.select_address_expanlist);
    }

    @Override
    public void initData() {
        // The serializable extra wins; "SelectJson" is parsed only when that extra is absent.
        addressData = (ArrayList) getIntent().getSerializableExtra("SelectBean");
        if (addressData == null) {
            try {
                String selectJson = getIntent().getStringExtra("SelectJson");
                if (selectJson != null) {
                    addressData = CityNode.fromJsonArray(new JSONArray(selectJson));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // From here on addressData is non-null.
        if (addressData == null) {
            addressData = new ArrayList();
        }
        // Logs the tree serialized back to JSON.
        DebugLog.logObject("devuser", "json:" + CityNode.toJsonArray(addressData));
        adapter = new SelectAddressActivity.AddressListAdapter();
        addressList.setAdapter(adapter);
        // A null indicator removes the default group indicator; the custom arrow in getGroupView
        // is shown instead.
        addressList.setGroupIndicator(null);
        // Every group starts expanded.
        for (int i = 0; i < addressData.size(); i++) {
            addressList.expandGroup(i);
        }
    }

    @Override
    public void initEvents() {
        addressList.setOnChildClickListener(new SelectAddressChildClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    // 1002 is the result code that SelectCityActivity's onBackPressed sets, along
                    // with the edited node and both positions.
                    case 1002:
                        // Both positions default to 0 when the extras are missing; they locate the
                        // child that gets replaced.
                        int groupPosition = data.getIntExtra("groupPosition", 0);
                        int childPosition = data.getIntExtra("childPosition", 0);
                        CityNode childNode = (CityNode) data.getSerializableExtra("SelectBean");
                        addressData.get(groupPosition).getChildren().set(childPosition, childNode);
                        boolean allSelect = true;
                        // The group gets status 1 unless some child has status 0, so a child at
                        // status 2 does not block it. For children [1, 2] the group gets 1; for
                        // [1, 0] it gets 0.
                        for (Object c : addressData.get(groupPosition).getChildren()) {
                            if (((CityNode) c).getStatus() == 0) {
                                allSelect = false;
                                break;
                            }
                        }
                        addressData.get(groupPosition).setStatus(allSelect ? 1 : 0);
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }
}
