/*
 * Edits one CityNode passed in as "SelectBean": a header icon shows and sets the node's own
 * status, and a list shows its children with their status icons. initData reads the node along
 * with its groupPosition and childPosition. The adapter reads items, the node's children, on each
 * call. Header icon taps go to SelectCityToggleAllListener and row icon taps go to
 * SelectCityToggleChildListener. Back returns the same node, with any status changes, and both
 * positions under result code 1002.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

import java.util.List;

public class SelectCityActivity extends BaseActivity {
    private ImageView checkIcon;
    private TextView titleText;
    private ListView listView;
    /**
     * The node being edited; it is written into the result on back press.
     */
    CityNode selectedBean;
    /**
     * Kept only to be sent back, so the caller knows which child to replace.
     */
    private int groupPosition;
    private int childPosition;
    SelectCityActivity.SelectCityAdapter adapter;
    List items;

    class CityItemHolder {
        TextView nameText;
        ImageView checkView;
        View lineView;
    }

    class SelectCityAdapter extends BaseAdapter {
        final SelectCityActivity outer = SelectCityActivity.this;

        @Override
        public int getCount() {
            // No rows until initData assigns items.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityNode node = (CityNode) items.get(position);
            CityItemHolder h = null;

            if (convertView == null) {
                h = new CityItemHolder();
                convertView = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_select_city_item, null);
                h.nameText = (TextView) convertView.findViewById(R.id.select_city_item_name);
                h.checkView = (ImageView) convertView.findViewById(R.id.select_city_item_check);
                h.lineView = convertView.findViewById(R.id.select_city_item_line);
                convertView.setTag(h);
            } else {
                h = (CityItemHolder) convertView.getTag();
            }
            // The divider line shows only above the first row.
            h.lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            h.nameText.setText(node.getCityName());
            // Same status-to-drawable mapping as setCheckState; any other value leaves a recycled
            // icon as it was.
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
            h.checkView.setOnClickListener(new SelectCityToggleChildListener(this, node));
            return convertView;
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_city);
        // The right label is empty and is wired to SelectCityNoopListener.
        CommonTitleBar.addTitleWithLabel(this, "选择地区", new SelectCityBackListener(this), "", new SelectCityNoopListener(this));
        checkIcon = (ImageView) findViewById(R.id.select_city_check);
        titleText = (TextView) findViewById(R.id.select_city_name);
        listView = (ListView) findViewById(R.id.select_city_listview);
    }

    @Override
    public void initData() {
        // SelectBean must be present, because the lines below use it without a null check.
        selectedBean = (CityNode) getIntent().getSerializableExtra("SelectBean");
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        // Runs before items is set, since it only touches the header icon and the bean.
        setCheckState(selectedBean.getStatus());
        titleText.setText(selectedBean.getCityName());
        // The adapter is created before items is assigned; this works because it reads the items
        // field only when the list asks for rows.
        adapter = new SelectCityActivity.SelectCityAdapter();
        items = selectedBean.getChildren();
        listView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        checkIcon.setOnClickListener(new SelectCityToggleAllListener(this));
    }

    /**
     * Writes the status into selectedBean first, so the node sent back on back press carries it,
     * and then updates the header icon; a value outside 0 to 2 changes only the bean.
     */
    final void setCheckState(int state) {
        selectedBean.setStatus(state);
        switch (state) {
            case 0:
                checkIcon.setImageResource(R.drawable.select_address_white);
                break;
            case 1:
                checkIcon.setImageResource(R.drawable.select_address_sel);
                break;
            case 2:
                checkIcon.setImageResource(R.drawable.select_address_none);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns result 1002, so the caller treats leaving this screen as keeping its
        // edits.
        Intent i = new Intent();
        i.putExtra("SelectBean", selectedBean);
        i.putExtra("groupPosition", groupPosition);
        i.putExtra("childPosition", childPosition);
        setResult(1002, i);
        finish();
    }
}
